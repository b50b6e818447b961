/*
 * Maps the share of an EntregaVendaItem assigned to one ContaGerencialR as an audited JPA entity
 * in vendas.entregavendaitemcontagerencial. Each row carries an amount and a percentage and keeps
 * foreign keys to the account and the parent item. It owns two child lists, of
 * EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado and
 * EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra rows, and each child
 * keeps the key back here. Both lists load eagerly and receive every persistence operation by
 * cascade. A third list, of EntregaVendaItemResultadoDimensao, exists in memory only.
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

/**
 * Envers writes changes into vendas_entregavendaitemcontagerencial. With allocationSize 1, each
 * new id is a separate sequence call.
 */
@Entity
@Table(name = "entregavendaitemcontagerencial", schema = "vendas", indexes = {
    @Index(name = "entregavendaitemcontagerencial_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaitemcontagerencial_entregavendaitem_fkey", columnList = "entregavendaitemid"),
    @Index(name = "entregavendaitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitemcontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaitemcontagerencial")
public class EntregaVendaItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -3166742032813282999L;

    @Column
    private String codigo;

    // Required both by bean validation and by the column mapping, as is percentual below.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Here @NotNull is enforced only by bean validation, because the join column itself is left
    // nullable. The key is stored in this table's contagerencialid column.
    @MozaikoJoin
    @NotNull
    @OneToOne
    @JoinColumn(referencedColumnName = "id", name = "contagerencialid")
    private ContaGerencialR contaGerencial;

    // The key to the parent item lives in this table, and both validation and the column mark it
    // required.
    @NotNull
    @ManyToOne
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemid", nullable = false)
    private EntregaVendaItem entregaVendaItem;

    // Each child holds the key entregavendaitemcontagerencialid, so every element added must have
    // its entregaVendaItemContaGerencial set to this instance. @OrderBy with no value sorts by the
    // child's primary key. SUBSELECT loads this list for all parents read by one query with a
    // single extra select, instead of one select per parent.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("entregavenda-item-conta-gerencial-entregavenda-item-centro-resultado")
    @OneToMany(mappedBy = "entregaVendaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado> entregaVendaItemContaGerencialEntregaVendaItemCentroResultados = new ArrayList<>();

    // Mapped like the list above, with its own subselect. Removing the parent cascades to these
    // rows. Removing an element from the list does not by itself delete that row, because
    // orphanRemoval is not set.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("entregavenda-item-conta-gerencial-entregavenda-item-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "entregaVendaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra> entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras = new ArrayList<>();

    // @Transient keeps this list out of the table and the audit. It is therefore empty on every
    // freshly loaded instance, while @Valid still validates its elements with this row.
    @Valid
    @Transient
    private List<EntregaVendaItemResultadoDimensao> entregaVendaItemContaGerencialResultadoDimensoes = new ArrayList<>();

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

    public EntregaVendaItem getEntregaVendaItem() {
        return entregaVendaItem;
    }

    public void setEntregaVendaItem(EntregaVendaItem entregaVendaItem) {
        this.entregaVendaItem = entregaVendaItem;
    }

    public List<EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado> getEntregaVendaItemContaGerencialEntregaVendaItemCentroResultados() {
        return entregaVendaItemContaGerencialEntregaVendaItemCentroResultados;
    }

    // Replaces the managed list, so each element must reference this instance. Passing null makes
    // the getter return null instead of an empty list.
    public void setEntregaVendaItemContaGerencialEntregaVendaItemCentroResultados(List<EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado> entregaVendaItemContaGerencialEntregaVendaItemCentroResultados) {
        this.entregaVendaItemContaGerencialEntregaVendaItemCentroResultados = entregaVendaItemContaGerencialEntregaVendaItemCentroResultados;
    }

    public List<EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra> getEntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras() {
        return entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras;
    }

    public void setEntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras(List<EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra> entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras) {
        this.entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras = entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras;
    }

    public List<EntregaVendaItemResultadoDimensao> getEntregaVendaItemContaGerencialResultadoDimensoes() {
        return entregaVendaItemContaGerencialResultadoDimensoes;
    }

    public void setEntregaVendaItemContaGerencialResultadoDimensoes(List<EntregaVendaItemResultadoDimensao> entregaVendaItemContaGerencialResultadoDimensoes) {
        this.entregaVendaItemContaGerencialResultadoDimensoes = entregaVendaItemContaGerencialResultadoDimensoes;
    }

}
