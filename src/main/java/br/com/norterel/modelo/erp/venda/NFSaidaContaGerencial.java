/*
 * A JPA entity, audited by Envers, for the vendas.nfsaidacontagerencial table, with a row per
 * ContaGerencialR charged on one NFSaida, holding a valor and a percentual. It owns two child
 * lists, centro de resultado rows and distribution-rule rows, whose own nfSaidaContaGerencial
 * field holds the foreign key. Because the lists are mappedBy, adding a child to a list does not
 * write its key column: each child must also have setNfSaidaContaGerencial pointing here before
 * saving, or its NOT NULL column fails. CascadeType.ALL then carries persist, merge and remove
 * from this row to both lists.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfsaidacontagerencial", schema = "vendas", indexes = {
        @Index(columnList = "id", name = "nfsaidacontagerencial_pkey", unique = true),
        @Index(columnList = "nfsaidaid", name = "nfsaidacontagerencial_nfsaida_fkey"),
        @Index(columnList = "contagerencialid", name = "nfsaidacontagerencial_contagerencial_fkey")
})

@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidacontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidacontagerencial")
public class NFSaidaContaGerencial extends EntidadeBaseSituacaoMovimento {
    private static final long serialVersionUID = -5743071621668663705L;

    @Column
    private String codigo;

    // @NotNull is checked by Bean Validation before flush, while nullable = false only shapes the
    // generated column, so both are kept for valor and percentual.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Required by validation even though the contagerencialid column itself is not declared NOT
    // NULL.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Owning side of the link to the note; the children reach the NFSaida only through this field.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
    private NFSaida nfSaida;

    // EAGER with SUBSELECT loads these children for every parent fetched by one query in a single
    // extra query, and the empty @OrderBy sorts them by primary key. @Valid makes validating this
    // entity also validate each child.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-conta-gerencial-nfsaida-centro-resultado")
    @OneToMany(mappedBy = "nfSaidaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaContaGerencialNFSaidaCentroResultado> nfSaidaContaGerencialNFSaidaCentroResultados = new ArrayList<>();

    // Same fetch pattern as the list above; with SUBSELECT the two eager List collections are not
    // join-fetched together. The Jackson reference name must match the one on the child's back
    // reference.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-conta-gerencial-nfsaida-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "nfSaidaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra> nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras = new ArrayList<>();

    // @Transient keeps this list out of the table and the audit table, so a loaded instance starts
    // with it empty and it holds only what a caller sets; Jackson still serializes it through its
    // getter.
    @Transient
    private List<NFSaidaResultadoDimensao> nfSaidaContaGerencialResultadoDimensoes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public NFSaida getNfSaida() {
        return nfSaida;
    }

    public void setNfSaida(NFSaida nfSaida) {
        this.nfSaida = nfSaida;
    }

    public List<NFSaidaContaGerencialNFSaidaCentroResultado> getNfSaidaContaGerencialNFSaidaCentroResultados() {
        return nfSaidaContaGerencialNFSaidaCentroResultados;
    }

    public void setNfSaidaContaGerencialNFSaidaCentroResultados(
            List<NFSaidaContaGerencialNFSaidaCentroResultado> nfSaidaContaGerencialNFSaidaCentroResultados) {
        // The given list is stored as is, not copied, so later changes the caller makes to it show
        // up in this entity and in what cascades.
        this.nfSaidaContaGerencialNFSaidaCentroResultados = nfSaidaContaGerencialNFSaidaCentroResultados;
    }

    public List<NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra> getNfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras() {
        return nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras;
    }

    public void setNfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras(
            List<NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra> nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras) {
        this.nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras = nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras;
    }

    public List<NFSaidaResultadoDimensao> getNfSaidaContaGerencialResultadoDimensoes() {
        return nfSaidaContaGerencialResultadoDimensoes;
    }

    public void setNfSaidaContaGerencialResultadoDimensoes(List<NFSaidaResultadoDimensao> nfSaidaContaGerencialResultadoDimensoes) {
        this.nfSaidaContaGerencialResultadoDimensoes = nfSaidaContaGerencialResultadoDimensoes;
    }
}
