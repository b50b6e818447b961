/*
 * Maps one row of compras.nfentradadevolucaocontagerencial, which assigns a value and a percentage
 * of an NFEntradaDevolucao to a ContaGerencialR. The row owns two child collections, the centro
 * resultado rows and the distribuição regra rows. Each child points back through its
 * nfEntradaDevolucaoContaGerencial field, and cascade ALL saves and removes the children with this
 * row. A third list is transient and lives only in memory. The three list getters return a new
 * empty list in place of null, so callers can iterate without null checks. Envers records every
 * change in compra_nfentradadevolucaocontagerencial.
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
 * allocationSize 1 makes Hibernate take one sequence value per insert, so ids match the sequence
 * exactly with no preallocated gaps.
 */
@Entity
@Table(name = "nfentradadevolucaocontagerencial", schema = "compras",
        indexes = {
            @Index(name = "nfentradadevolucaocontagerencial_pkey", columnList = "id", unique = true),
            @Index(name = "nfentradadevolucaocontagerencial_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid"),
            @Index(name = "nfentradadevolucaocontagerencial_contagerencial_fkey", columnList = "contagerencialid")
        })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaocontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compra_nfentradadevolucaocontagerencial")
public class NFEntradaDevolucaoContaGerencial extends EntidadeBaseSituacaoMovimento {

    // Keep this constant unchanged, or previously serialized instances will fail to deserialize
    // with InvalidClassException.
    private static final long serialVersionUID = -1992782435679580244L;
    // Optional, with no validation; it is stored as given.
    @Column
    private String codigo;

    // Required twice: bean validation rejects null before flush, and the column is declared
    // not-null.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Only non-null is checked here; no range is enforced, so values above 100 or below 0 pass
    // validation.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional link, since neither the field nor its join column contagerencialid is marked
    // required.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Required owner; many of these rows can reference one NFEntradaDevolucao through
    // nfentradadevolucaoid.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    // mappedBy makes the child's nfEntradaDevolucaoContaGerencial field own the foreign key, so
    // each element must have that field set to this row before saving, or its NotNull check fails.
    // @Valid extends validation to each element. @OrderBy with no value sorts by primary key.
    // EAGER with SUBSELECT loads these lists when the parent rows load, in one extra query for all
    // of those parents. @JsonManagedReference pairs with the child's @JsonBackReference of the
    // same name, which keeps the back-pointer out of the JSON.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfentradadevolucao-conta-gerencial-nfentradadevolucao-centro-resultado")
    @OneToMany(mappedBy = "nfEntradaDevolucaoContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado> nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado;

    // Same mapping rules as the centro resultado list. The JSON reference name here must match the
    // one on NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfentradadevolucao-conta-gerencial-nfentradadevolucao-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "nfEntradaDevolucaoContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra> nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra;

    // Not persisted and not audited, so it is null after every load until code sets it.
    @Transient
    private List<NFEntradaDevolucaoResultadoDimensao> nfEntradaDevolucaoContaGerencialResultadoDimensao;

    // JPA needs this no-argument constructor to build instances when loading.
    public NFEntradaDevolucaoContaGerencial() {
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * @return the percentual
     */
    public BigDecimal getPercentual() {
        return percentual;
    }

    /**
     * @param percentual the percentual to set
     */
    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    /**
     * @return the contaGerencial
     */
    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    /**
     * @param contaGerencial the contaGerencial to set
     */
    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    /**
     * @return the nfEntradaDevolucao
     */
    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    /**
     * @param nfEntradaDevolucao the nfEntradaDevolucao to set
     */
    public void setNfEntradaDevolucao(NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
    }

    /**
     * @return the nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado
     */
    public List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado> getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado() {
        // Because the mapping annotations sit on the fields, Hibernate reads the field directly
        // and ignores this substitution. Elements added to the empty list returned for a null
        // field are lost; use the setter instead.
        return Objects.isNull(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado) ? new ArrayList<>() : nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado;
    }

    /**
     * @param nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado
     */
    public void setNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado(List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado> nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado) {
        // Replaces the whole collection; with cascade ALL, the new elements are persisted on flush
        // once each one points back to this row.
        this.nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado = nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado;
    }

    /**
     * @return the nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra
     */
    public List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra> getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra() {
        // Returns a new empty list when the field is null, so changes to that list do not reach
        // the entity.
        return Objects.isNull(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra) ? new ArrayList<>() : nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra;
    }

    /**
     * @param nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra to set
     */
    public void setNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra(List<NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra> nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra) {
        this.nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra = nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra;
    }

    /**
     * @return the nfEntradaDevolucaoContaGerencialResultadoDimensao
     */
    public List<NFEntradaDevolucaoResultadoDimensao> getNfEntradaDevolucaoContaGerencialResultadoDimensao() {
        // Returns a new empty list until the setter is called, which is always the case right
        // after a load.
        return Objects.isNull(nfEntradaDevolucaoContaGerencialResultadoDimensao) ? new ArrayList<>() : nfEntradaDevolucaoContaGerencialResultadoDimensao;
    }

    /**
     * @param nfEntradaDevolucaoContaGerencialResultadoDimensao to set
     */
    public void setNfEntradaDevolucaoContaGerencialResultadoDimensao(List<NFEntradaDevolucaoResultadoDimensao> nfEntradaDevolucaoContaGerencialResultadoDimensao) {
        this.nfEntradaDevolucaoContaGerencialResultadoDimensao = nfEntradaDevolucaoContaGerencialResultadoDimensao;
    }
}
