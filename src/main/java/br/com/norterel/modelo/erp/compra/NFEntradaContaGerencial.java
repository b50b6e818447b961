/*
 * Maps one managerial-account line of an NFEntrada as a JPA entity in
 * compras.nfentradacontagerencial, with Envers history kept in compras_nfentradacontagerencial.
 * Each line holds a valor, a percentual, a required NFEntrada and an optional ContaGerencialR. It
 * owns two child lists whose rows hold the foreign key back to this line, so persist, merge and
 * remove cascade down to them. A third list exists only in memory. The list getters never return
 * null, but only the setters attach a list.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

/**
 * allocationSize 1 means no block of ids is cached, so each insert draws one value straight from
 * the sequence.
 */
@Entity
@Table(indexes = {
    @Index(name = "nfentradacontagerencial_pkey", columnList = "id", unique = true),
    @Index(name = "nfentradacontagerencial_nfentrada_fkey", columnList = "nfentradaid"),
    @Index(name = "nfentradacontagerencial_contagerencial_fkey", columnList = "contagerencialid")
}, schema = "compras", name = "nfentradacontagerencial")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradacontagerencial_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable(value = "compras_nfentradacontagerencial")
public class NFEntradaContaGerencial extends EntidadeBaseSituacaoMovimento {
    
    private static final long serialVersionUID = -3224122055750924617L;
    
    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional, because the join column allows null, so a line can be saved before an account is
    // chosen.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Required twice over, by bean validation and by the non-null join column. Many lines may
    // share one NFEntrada.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
    private NFEntrada nfEntrada;

    // The children own the foreign key (mappedBy), so each child needs
    // setNfEntradaContaGerencial(this) before a flush, or its non-null column is left empty.
    // SUBSELECT loads the children of every fetched parent in one extra query. @OrderBy with no
    // value sorts them by primary key. The JSON name must match the child's @JsonBackReference
    // exactly.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-conta-gerencial-nfentrada-centro-resultado")
    @OneToMany(mappedBy = "nfEntradaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaContaGerencialNFEntradaCentroResultado> nfEntradaContaGerencialNFEntradaCentroResultado;

    // Follows the same ownership, cascade and loading rules as the list above, paired by name with
    // NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-conta-gerencial-nfentrada-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "nfEntradaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra> nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra;

    // Has no column, so it is neither saved nor audited, and it reads as null again whenever the
    // entity is loaded.
    @Transient
    private List<NFEntradaResultadoDimensao> nfEntradaContaGerencialResultadoDimensao;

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

    public NFEntrada getNfEntrada() {
        return nfEntrada;
    }

    public void setNfEntrada(NFEntrada nfEntrada) {
        this.nfEntrada = nfEntrada;
    }

    // On null this returns a new ArrayList that is not stored in the field, so anything added to
    // it is lost. The other two list getters behave the same way.
    public List<NFEntradaContaGerencialNFEntradaCentroResultado> getNfEntradaContaGerencialNFEntradaCentroResultado() {
        return Objects.isNull(nfEntradaContaGerencialNFEntradaCentroResultado) ? new ArrayList<>() : nfEntradaContaGerencialNFEntradaCentroResultado;
    }

    public void setNfEntradaContaGerencialNFEntradaCentroResultado(List<NFEntradaContaGerencialNFEntradaCentroResultado> nfEntradaContaGerencialNFEntradaCentroResultado) {
        this.nfEntradaContaGerencialNFEntradaCentroResultado = nfEntradaContaGerencialNFEntradaCentroResultado;
    }

    public List<NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra> getNfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra() {
        return Objects.isNull(nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra) ? new ArrayList<>() : nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra;
    }

    public void setNfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra(List<NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra> nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra) {
        this.nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra = nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra;
    }

    public List<NFEntradaResultadoDimensao> getNfEntradaContaGerencialResultadoDimensao() {
        return Objects.isNull(nfEntradaContaGerencialResultadoDimensao) ? new ArrayList<>() : nfEntradaContaGerencialResultadoDimensao;
    }

    public void setNfEntradaContaGerencialResultadoDimensao(List<NFEntradaResultadoDimensao> nfEntradaContaGerencialResultadoDimensao) {
        this.nfEntradaContaGerencialResultadoDimensao = nfEntradaContaGerencialResultadoDimensao;
    }
    
}
