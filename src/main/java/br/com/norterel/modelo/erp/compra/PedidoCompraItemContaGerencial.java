/*
 * Links one PedidoCompraItem to a ContaGerencialR, holding the valor and percentual given to that
 * link, and owns two child lists that split this share further. One list holds
 * PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado rows and the other holds
 * PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra rows. JPA persists,
 * merges and removes both lists together with this entity. Each child writes the foreign key
 * through its own pedidoCompraItemContaGerencial field, so that field must be set on every child
 * added here. Envers copies each change into the audit table, and a third list lives only in
 * memory.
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
 * The id index is unique and both foreign-key columns are indexed. allocationSize = 1 makes every
 * new row take its id from one call to the sequence.
 */
@Entity
@Table(name = "pedidocompraitemcontagerencial", schema = "compras", indexes = {
    @Index(name = "pedidocompraitemcontagerencial_pkey", columnList = "id", unique = true),
    @Index(name = "pedidocompraitemcontagerencial_pedidocompraitem_fkey", columnList = "pedidocompraitemid"),
    @Index(name = "pedidocompraitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.pedidocompraitemcontagerencial_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraitemcontagerencial")
public class PedidoCompraItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8995201333069136196L;
    // Optional text with no validation; the column name comes from the field name.
    @Column
    private String codigo;
    // Bean Validation rejects null, and the column is also declared NOT NULL.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Same rules as valor; nothing in this class checks percentual against valor, so callers must
    // keep the two consistent.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;
    // Optional link, because contagerencialid is nullable. Nothing cascades to ContaGerencialR, so
    // the referenced row must already be persisted when this entity is flushed.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;
    // Required owning side: JPA writes pedidocompraitemid from this field. It has no Jackson
    // reference annotation, so Jackson writes it like any other property.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidocompraitemid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItem pedidoCompraItem;
    // EAGER with SUBSELECT loads these children for every parent returned by one query in a single
    // extra query, not in one query per parent. The empty @OrderBy sorts by the child's primary
    // key. @Valid validates each child along with this entity. The managed-reference name matches
    // the child's back reference, so Jackson writes the children here and fills in their parent
    // when reading.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-item-conta-gerencial-pedidocompra-item-centro-resultado")
    @OneToMany(mappedBy = "pedidoCompraItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado> pedidoCompraItemContaGerencialPedidoCompraItemCentroResultados = new ArrayList<>();
    // Same loading, ordering, cascade and validation rules as the list above. The reference name
    // pairs it with the back reference in the distribution-rule child.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-item-conta-gerencial-pedidocompra-item-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "pedidoCompraItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra> pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras = new ArrayList<>();
    // @Transient keeps this list out of every column, so JPA never saves or loads it. An entity
    // read from the database holds the empty list from this initializer. @Valid still validates
    // its elements.
    @Valid
    @Transient
    private List<PedidoCompraItemResultadoDimensao> pedidoCompraItemContaGerencialResultadoDimensoes = new ArrayList<>();

    // JPA calls this no-arg constructor when it builds instances from query results.
    public PedidoCompraItemContaGerencial() {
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

    public PedidoCompraItem getPedidoCompraItem() {
        return pedidoCompraItem;
    }

    public void setPedidoCompraItem(PedidoCompraItem pedidoCompraItem) {
        this.pedidoCompraItem = pedidoCompraItem;
    }

    // Returns the field itself, not a copy, so elements added here cascade on the next flush,
    // provided each child's parent field points back to this entity.
    public List<PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado> getPedidoCompraItemContaGerencialPedidoCompraItemCentroResultados() {
        return pedidoCompraItemContaGerencialPedidoCompraItemCentroResultados;
    }

    // Passing null leaves the field null, and the getter then returns null.
    public void setPedidoCompraItemContaGerencialPedidoCompraItemCentroResultados(List<PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado> pedidoCompraItemContaGerencialPedidoCompraItemCentroResultados) {
        this.pedidoCompraItemContaGerencialPedidoCompraItemCentroResultados = pedidoCompraItemContaGerencialPedidoCompraItemCentroResultados;
    }

    public List<PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra> getPedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras() {
        return pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras;
    }

    public void setPedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras(List<PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra> pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras) {
        this.pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras = pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras;
    }

    public List<PedidoCompraItemResultadoDimensao> getPedidoCompraItemContaGerencialResultadoDimensoes() {
        return pedidoCompraItemContaGerencialResultadoDimensoes;
    }

    public void setPedidoCompraItemContaGerencialResultadoDimensoes(List<PedidoCompraItemResultadoDimensao> pedidoCompraItemContaGerencialResultadoDimensoes) {
        this.pedidoCompraItemContaGerencialResultadoDimensoes = pedidoCompraItemContaGerencialResultadoDimensoes;
    }

}
