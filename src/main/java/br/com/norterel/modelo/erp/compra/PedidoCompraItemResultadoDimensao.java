/*
 * Maps one result-dimension allocation of a purchase order item to the audited
 * compras.pedidocompraitemresultadodimensao table. Each row belongs to one PedidoCompraItem. It
 * owns two child lists, of centro-resultado rows and of distribuição-regra rows, which are
 * persisted, loaded and validated together with it. The children hold the foreign key back to this
 * row, so each child must have its back field set to this instance before saving. Jackson writes
 * both lists but leaves out each child's pointer back here.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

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
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.springframework.lang.NonNull;

/**
 * allocationSize 1 makes every insert take its id from the sequence one value at a time. The index
 * columnList strings are plain text and must keep matching the join column names used below.
 */
@Entity
@Table(name = "pedidocompraitemresultadodimensao", schema = "compras", indexes = {
    @Index(columnList = "id", unique = true, name = "pedidocompraitemresultadodimensao_pkey"),
    @Index(columnList = "pedidocompraitemid", name = "pedidocompraitemresultadodimensao_pedidocomprait_fkey"),
    @Index(columnList = "resultadodimensaoid", name = "pedidocompraitemresultadodimensao_resultadodimensao_fkey")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraitemresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompraitemresultadodimensao")
public class PedidoCompraItemResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7407939045276318126L;

    @Column
    private String codigo;

    // valor and percentual are checked by Bean Validation and also declared not null on the
    // column, so a missing value fails at validation or, if validation is skipped, in the
    // database.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Bean Validation rejects a row without a dimension, although the join column allows null.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // This is the owning side of the link to the item, since the pedidocompraitemid column is
    // written from this field. Validation and the column both require it, so set it before
    // persisting.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidocompraitemid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItem pedidoCompraItem;

    // Cascade ALL persists, merges and removes these rows along with this one. EAGER with
    // SUBSELECT loads the lists of all parents fetched by one query in one extra query, not one
    // query per parent. @OrderBy with no property sorts by the child's primary key. @Size(min = 1)
    // rejects an empty list, and @Valid runs each child's own constraints.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-item-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "pedidoCompraItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraItemResultadoDimensaoCentroResultado> pedidoCompraItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // Loading, cascade and validation work as in the list above. The JsonManagedReference name
    // must equal the one on the child's JsonBackReference, or Jackson cannot pair the two sides.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-item-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "pedidoCompraItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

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

    public ResultadoDimensao getResultadoDimensao() {
        return resultadoDimensao;
    }

    public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public PedidoCompraItem getPedidoCompraItem() {
        return pedidoCompraItem;
    }

    public void setPedidoCompraItem(PedidoCompraItem pedidoCompraItem) {
        this.pedidoCompraItem = pedidoCompraItem;
    }

    // Returns the live list. A caller adding a child must also call
    // setPedidoCompraItemResultadoDimensao on that child, because the child's field is the mapped
    // side and its @NotNull fails otherwise.
    public List<PedidoCompraItemResultadoDimensaoCentroResultado> getPedidoCompraItemResultadoDimensaoCentroResultados() {
        return pedidoCompraItemResultadoDimensaoCentroResultados;
    }

    // Replaces the list reference outright. The field starts as an empty ArrayList, so the getter
    // returns null on a new instance only if null is passed here.
    public void setPedidoCompraItemResultadoDimensaoCentroResultados(List<PedidoCompraItemResultadoDimensaoCentroResultado> pedidoCompraItemResultadoDimensaoCentroResultados) {
        this.pedidoCompraItemResultadoDimensaoCentroResultados = pedidoCompraItemResultadoDimensaoCentroResultados;
    }

    public List<PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras() {
        return pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras(List<PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras) {
        this.pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras = pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
