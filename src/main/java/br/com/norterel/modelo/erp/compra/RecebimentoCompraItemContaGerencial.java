/*
 * Maps one row of compras.recebimentocompraitemcontagerencial, holding a required value and
 * percentage, an optional ContaGerencialR and a required parent RecebimentoCompraItem. Two child
 * collections hang off it, the centro-resultado lines and the distribuicao-regra lines. In each
 * case the child entity holds the foreign key back to this row, and cascade ALL carries persist,
 * merge and remove from this entity down to them. A third list is transient and lives only in
 * memory. Envers records changes to the persisted fields in the audit table named on the class.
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
 * With an allocation size of 1, each insert takes the next value straight from the sequence rather
 * than reserving a block in memory. Besides the unique key index, the other two indexes cover the
 * two foreign key columns.
 */
@Entity
@Table(name = "recebimentocompraitemcontagerencial", schema = "compras", indexes = {
        @Index(name = "recebimentocompraitemcontagerencial_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompraitemcontagerencial_recebimentocompraitem_fkey", columnList = "recebimentocompraitemid"),
        @Index(name = "recebimentocompraitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")})
@SequenceGenerator(name = "id", schema = "compras", allocationSize = 1, sequenceName = "compras.recebimentocompraitemcontagerencial_id_seq")
@Audited
@AuditTable(value = "compras_recebimentocompraitemcontagerencial")
public class RecebimentoCompraItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7616356808220496135L;

    // Optional text with no constraint, so it may stay null.
    @Column
    private String codigo;
    // Required twice over: @NotNull rejects a null during bean validation, before the database NOT
    // NULL constraint would fail at flush.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Required like valor. Nothing in this class checks it against valor or against the children's
    // percentages, so any such consistency is up to the caller.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional link: the join column is nullable and no cascade is declared, so the referenced
    // account must already be persisted when this row is flushed.
    @OneToOne
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    @MozaikoJoin
    private ContaGerencialR contaGerencial;

    // Owning side of the parent link, so the recebimentocompraitemid column is written from this
    // field. It must be set before saving, or validation fails.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraitemid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompraItem recebimentoCompraItem;

    // Inverse side: each child's recebimentoCompraItemContaGerencial field writes the foreign key,
    // so adding a child here without pointing it back at this entity fails its @NotNull check.
    // EAGER with SUBSELECT loads the children of every parent from one query in a single extra
    // query. The empty @OrderBy sorts them by primary key. The JSON name must match the child's
    // back reference, so that Jackson drops the back-pointer on output and restores it on input.
    @Valid
    @OrderBy
    @OneToMany(mappedBy = "recebimentoCompraItemContaGerencial", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompra-item-conta-gerencial-recebimentocompra-item-centro-resultado")
    private List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado> recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados = new ArrayList<>();

    // Follows the same ownership, cascade, loading and ordering rules as the centro-resultado
    // list, paired by name with the back reference in the distribuicao-regra child.
    @Valid
    @OrderBy
    @OneToMany(mappedBy = "recebimentoCompraItemContaGerencial", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompra-item-conta-gerencial-recebimentocompra-item-resultado-distribuicao-regra")
    private List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra> recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras = new ArrayList<>();

    // Not mapped to any column, so it is never saved and is empty after loading. @Valid still
    // validates its elements whenever this entity is validated.
    @Valid
    @Transient
    private List<RecebimentoCompraItemResultadoDimensao> recebimentoCompraItemContaGerencialResultadoDimensoes = new ArrayList<>();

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

    public RecebimentoCompraItem getRecebimentoCompraItem() {
        return recebimentoCompraItem;
    }

    public void setRecebimentoCompraItem(RecebimentoCompraItem recebimentoCompraItem) {
        this.recebimentoCompraItem = recebimentoCompraItem;
    }

    public List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado> getRecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados() {
        return recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados;
    }

    // Stores the caller's list itself rather than copying it, so later changes to that list change
    // what is cascaded from this entity.
    public void setRecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados(List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado> recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados) {
        this.recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados = recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados;
    }

    public List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra> getRecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras() {
        return recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras;
    }

    public void setRecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras(List<RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra> recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras) {
        this.recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras = recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras;
    }

    public List<RecebimentoCompraItemResultadoDimensao> getRecebimentoCompraItemContaGerencialResultadoDimensoes() {
        return recebimentoCompraItemContaGerencialResultadoDimensoes;
    }

    public void setRecebimentoCompraItemContaGerencialResultadoDimensoes(List<RecebimentoCompraItemResultadoDimensao> recebimentoCompraItemContaGerencialResultadoDimensoes) {
        this.recebimentoCompraItemContaGerencialResultadoDimensoes = recebimentoCompraItemContaGerencialResultadoDimensoes;
    }
}
