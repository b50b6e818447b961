/*
 * Persists one entry that ties an amount and a percentage to an optional ContaGerencialR under a
 * required parent NFEntradaDevolucaoItem, as an Envers-audited JPA entity. This entity owns two
 * child collections through cascade and loads them with itself: the NFEntradaItemCentroResultado
 * links and the ResultadoDistribuicaoRegra links. A third list exists only in memory. Each child
 * stores the foreign key back to this row in its own non-null column, so the back reference of
 * every child must be set before saving. Otherwise validation or the insert rejects that child.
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

/**
 * Each insert draws one value from the compras sequence, because allocationSize is 1. The
 * generator is registered under the name id. Every change is also written as a revision to the
 * named audit table.
 */
@Entity
@SequenceGenerator(sequenceName = "compras.nfentradadevolucaoitemcontagerencial_id_seq", name = "id", allocationSize = 1, schema = "compras")
@Table(name = "nfentradadevolucaoitemcontagerencial", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoitemcontagerencial_pkey", unique = true, columnList = "id"),
        @Index(name = "nfentradadevolucaoitemcontagerencial_nfentradadevolucit_fkey", columnList = "nfentradadevolucaoitemid"),
        @Index(name = "nfentradadevolucaoitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@AuditTable(value = "compra_nfentradadevolucaoitemcontagerencial")
@Audited
public class NFEntradaDevolucaoItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -9063396974850106130L;

    // Plain optional text column with no length or format check, so it may stay null.
    @Column
    private String codigo;
    // Required twice, by the not-null column and by Bean Validation, so a null amount is rejected
    // before the flush reaches the database.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal valor;
    // Carries the same double requirement as valor. Nothing here checks its range or that it
    // agrees with valor.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal percentual;

    // Optional link: the join column allows null and has no @NotNull, so an entry can be saved
    // without an account.
    @OneToOne
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    @MozaikoJoin
    private ContaGerencialR contaGerencial;

    // Required parent link. The foreign key column is not nullable, so the parent must be assigned
    // before the entity is validated or persisted.
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoitemid", referencedColumnName = "id", nullable = false)
    @NotNull
    private NFEntradaDevolucaoItem nfEntradaDevolucaoItem;

    // Cascade ALL carries persist, merge and remove from this entity to each cost-center link.
    // Because of mappedBy, the child's nfEntradaDevolucaoItemContaGerencial field decides the
    // stored relation, not this list. EAGER with SUBSELECT loads these collections for every
    // parent read in one query with a single extra query. The empty @OrderBy sorts elements by
    // primary key. @Valid validates each element. The managed reference name must equal the
    // child's back reference name.
    @OneToMany(mappedBy = "nfEntradaDevolucaoItemContaGerencial", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @Valid
    @JsonManagedReference(value = "nfentradadevolucao-item-conta-gerencial-nfentrada-item-centro-resultado")
    private List<NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado> nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados = new ArrayList<>();

    // Same mapping for the distribution-rule links. Its reference name pairs with the back
    // reference in
    // NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra, so
    // renaming either side alone breaks JSON round trips.
    @OneToMany(mappedBy = "nfEntradaDevolucaoItemContaGerencial", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @Valid
    @JsonManagedReference(value = "nfentradadevolucao-item-conta-gerencial-nfentradadevolucao-item-resultado-distribuicao-regra")
    private List<NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra> nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras = new ArrayList<>();

    // Marked @Transient, so it is neither stored nor audited. It starts as a new empty list on
    // each instance and holds only what callers place there in memory. @Valid still checks its
    // elements whenever this entity is validated.
    @Transient
    @Valid
    private List<NFEntradaDevolucaoItemResultadoDimensao> nfEntradaDevolucaoItemContaGerencialResultadoDimensoes = new ArrayList<>();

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

    public NFEntradaDevolucaoItem getNfEntradaDevolucaoItem() {
        return nfEntradaDevolucaoItem;
    }

    public void setNfEntradaDevolucaoItem(NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
        this.nfEntradaDevolucaoItem = nfEntradaDevolucaoItem;
    }

    public List<NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado> getNfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados() {
        return nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados;
    }

    // Replaces the list object itself. The elements of the new list do not get their back
    // reference set here, so callers must set it on each one.
    public void setNfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados(List<NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado> nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados) {
        this.nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados = nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados;
    }

    public List<NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra> getNfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras() {
        return nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras;
    }

    // Same rule as the other list setter: it swaps the reference only, and each element's parent
    // field must already point at this entity.
    public void setNfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras(List<NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra> nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras) {
        this.nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras = nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras;
    }

    public List<NFEntradaDevolucaoItemResultadoDimensao> getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes() {
        return nfEntradaDevolucaoItemContaGerencialResultadoDimensoes;
    }

    public void setNfEntradaDevolucaoItemContaGerencialResultadoDimensoes(List<NFEntradaDevolucaoItemResultadoDimensao> nfEntradaDevolucaoItemContaGerencialResultadoDimensoes) {
        this.nfEntradaDevolucaoItemContaGerencialResultadoDimensoes = nfEntradaDevolucaoItemContaGerencialResultadoDimensoes;
    }
}
