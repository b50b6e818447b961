/*
 * Maps one account allocation of an NFEntradaItem to a row of compras.nfentradaitemcontagerencial,
 * with Envers history in compras_nfentradaitemcontagerencial. It links a required parent item and
 * an optional ContaGerencialR, and stores a valor and a percentual. It owns two child lists that
 * JPA loads eagerly and cascades every operation into. The children hold the foreign key, so each
 * child needs its nfEntradaItemContaGerencial set to this instance before the parent is persisted
 * or merged. A third list is transient: it is validated with the entity but never written.
 */
package br.com.norterel.modelo.erp.compra;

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
@Table(name = "nfentradaitemcontagerencial", schema = "compras", indexes = {
        @Index(name = "nfentradaitemcontagerencial_pkey", unique = true, columnList = "id")
        , @Index(name = "nfentradaitemcontagerencial_nfentradaitem_fkey", columnList = "nfentradaitemid")
        , @Index(name = "nfentradaitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemcontagerencial_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemcontagerencial")
public class NFEntradaItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 4674897787924408686L;

    @Column
    private String codigo;

    // Enforced both by bean validation and by the column; the column's precision only shapes
    // generated DDL and does not round the value in memory.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // The join column is nullable, so an allocation can be saved without an account.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // No cascade is declared, so the parent item must already be persistent when this row is
    // flushed. No back-reference annotation is present, so Jackson writes the parent as an
    // ordinary property.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaitemid", referencedColumnName = "id", nullable = false)
    private NFEntradaItem nfEntradaItem;

    // This is the inverse side of the child's nfEntradaItemContaGerencial field. Adding a child
    // here without setting that field leaves its not-null foreign key empty. SUBSELECT fills this
    // list for every parent returned by a query in one extra query. The empty @OrderBy sorts
    // children by primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-item-conta-gerencial-nfentrada-item-centro-resultado")
    @OneToMany(mappedBy = "nfEntradaItemContaGerencial", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaItemContaGerencialNFEntradaItemCentroResultado> nfEntradaItemContaGerencialNFEntradaItemCentroResultados = new ArrayList<>();

    // The same rules apply as for the list above. Loading both eager lists by separate subselects
    // instead of joins keeps them from multiplying each other's rows.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-item-conta-gerencial-nfentrada-item-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "nfEntradaItemContaGerencial", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra> nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras = new ArrayList<>();

    // Because the no-arg constructor runs this initializer, the list starts empty rather than
    // null, both for a new instance and for one loaded by Hibernate.
    @Transient
    @Valid
    private List<NFEntradaItemResultadoDimensao> nfEntradaItemContaGerencialResultadoDimensoes = new ArrayList<>();

    public NFEntradaItemContaGerencial() {
    }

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

    public NFEntradaItem getNfEntradaItem() {
        return nfEntradaItem;
    }

    public void setNfEntradaItem(NFEntradaItem nfEntradaItem) {
        this.nfEntradaItem = nfEntradaItem;
    }

    public List<NFEntradaItemContaGerencialNFEntradaItemCentroResultado> getNfEntradaItemContaGerencialNFEntradaItemCentroResultados() {
        return nfEntradaItemContaGerencialNFEntradaItemCentroResultados;
    }

    // Replaces the whole list reference. Without orphanRemoval, children dropped this way are not
    // deleted, and each new element still needs its back pointer set.
    public void setNfEntradaItemContaGerencialNFEntradaItemCentroResultados(List<NFEntradaItemContaGerencialNFEntradaItemCentroResultado> nfEntradaItemContaGerencialNFEntradaItemCentroResultados) {
        this.nfEntradaItemContaGerencialNFEntradaItemCentroResultados = nfEntradaItemContaGerencialNFEntradaItemCentroResultados;
    }

    public List<NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra> getNfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras() {
        return nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras;
    }

    public void setNfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras(List<NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra> nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras) {
        this.nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras = nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras;
    }

    public List<NFEntradaItemResultadoDimensao> getNfEntradaItemContaGerencialResultadoDimensoes() {
        return nfEntradaItemContaGerencialResultadoDimensoes;
    }

    public void setNfEntradaItemContaGerencialResultadoDimensoes(List<NFEntradaItemResultadoDimensao> nfEntradaItemContaGerencialResultadoDimensoes) {
        this.nfEntradaItemContaGerencialResultadoDimensoes = nfEntradaItemContaGerencialResultadoDimensoes;
    }
}
