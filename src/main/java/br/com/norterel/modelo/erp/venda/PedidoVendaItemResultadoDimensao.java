/*
 * Audited JPA entity that records how one PedidoVendaItem is spread within one ResultadoDimensao,
 * with a value and a percentual. It owns two child lists, centro de resultado entries and
 * distribution-rule entries. Each child points back through its pedidoVendaItemResultadoDimensao
 * field, and every JPA operation cascades to the children. Both lists load eagerly and are
 * validated along with this entity through @Valid. Valor and percentual are stored as given: no
 * accessor derives one from the other or sums the children.
 */
package br.com.norterel.modelo.erp.venda;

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
import org.hibernate.envers.Audited;
import org.springframework.lang.NonNull;

/**
 * The id sequence is drawn one value per insert (allocationSize = 1), and Envers writes revisions
 * to vendas_pedidovendaitemresultadodimensao.
 */
@Entity
@Table(name = "pedidovendaitemresultadodimensao", schema = "vendas",
        indexes = {
                @Index(name = "pedidovendaitemresultadodimensao_pkey", unique = true, columnList = "id"),
                @Index(name = "pedidovendaitemresultadodimensao_pedidovendaitem_fkey", columnList = "pedidovendaitemid"),
                @Index(name = "pedidovendaitemresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemresultadodimensao_id_seq", allocationSize = 1)
@Audited
@org.hibernate.envers.AuditTable(value = "vendas_pedidovendaitemresultadodimensao")
public class PedidoVendaItemResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1768926347434728783L;

    @Column
    private String codigo;

    // Valor and percentual are both required and are set independently of each other; validation
    // fails if either is null, and both columns are not null.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Bean validation rejects an entry without a result dimension. The join column
    // lacks nullable = false, unlike the item reference below.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // This is the required owning link to the item; the not-null foreign key pedidovendaitemid is
    // stored in this table.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidovendaitemid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItem pedidoVendaItem;

    // This list is the inverse side, so before saving, each child's
    // pedidoVendaItemResultadoDimensao must be set to this entity: under mappedBy, the child's
    // not-null join column is the one written. @Size rejects an empty list with the message shown.
    // @OrderBy with no value sorts by the children's primary key. SUBSELECT fills these lists for
    // all parents returned by one query in a single extra select.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-item-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "pedidoVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaItemResultadoDimensaoCentroResultado> pedidoVendaItemResultadoDimensaoCentroResultados = new ArrayList<>();

    // The same contract applies as for the centro de resultado list: each child must point back
    // here, and at least one entry is required. The managed reference name matches the back
    // reference on the distribution-rule child, so Jackson can restore the parent when reading
    // JSON.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-item-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "pedidoVendaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra> pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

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

    public PedidoVendaItem getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItem pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }

    // Returns the field itself rather than a copy, so elements added through it are the ones the
    // cascade saves.
    public List<PedidoVendaItemResultadoDimensaoCentroResultado> getPedidoVendaItemResultadoDimensaoCentroResultados() {
        return pedidoVendaItemResultadoDimensaoCentroResultados;
    }

    public void setPedidoVendaItemResultadoDimensaoCentroResultados(List<PedidoVendaItemResultadoDimensaoCentroResultado> pedidoVendaItemResultadoDimensaoCentroResultados) {
        this.pedidoVendaItemResultadoDimensaoCentroResultados = pedidoVendaItemResultadoDimensaoCentroResultados;
    }

    public List<PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra> getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras() {
        return pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras(List<PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra> pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras) {
        this.pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras = pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
