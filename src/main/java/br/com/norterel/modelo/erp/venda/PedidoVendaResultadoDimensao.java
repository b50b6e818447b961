/*
 * Maps a sales order's row in vendas.pedidovendaresultadodimensao, holding a value, a percentage
 * and two child lists of PedidoVendaResultadoDimensaoCentroResultado and
 * PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra entries. The foreign key for each child
 * lives in the child's pedidoVendaResultadoDimensao field. This class holds the lists so that
 * persistence, validation and JSON cascade to the children. Saving, merging or deleting a row
 * cascades to both lists, and loading a row fetches both lists eagerly.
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
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovendaresultadodimensao", schema = "vendas",
    indexes = {
        @Index(name = "pedidovendaresultadodimensao_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaresultadodimensao_pedidovenda_fkey", columnList = "pedidovendaid"),
        @Index(name = "pedidovendaresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")
    }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.pedidovendaresultadodimensao_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendaresultadodimensao")
public class PedidoVendaResultadoDimensao extends EntidadeBase<Long> {
	private static final long serialVersionUID = 8402912935557988560L;
	
	@Column
	private String codigo;
	
	// valor and percentual are both required. Nothing in this class derives one from the other, so
	// whoever sets them must keep them consistent.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;
	
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;
	
	// The foreign key resultadodimensaoid is stored in this table, and with no NotNull it may be
	// null.
	@OneToOne
    @MozaikoJoin
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;
	
	// Every row must belong to one PedidoVenda. NotNull fails validation before the NOT NULL
	// column would reject the insert.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
	private PedidoVenda pedidoVenda;

    // These children load eagerly through one extra subselect query for all parents fetched
    // together, not one query per parent. Because OrderBy names no column, they are ordered by
    // primary key. Valid runs each child's own constraints, and Size(min = 1) rejects an empty
    // list with the message "Você deve inserir pelo menos 1 centro(s) de resultado(s)".
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "pedidovenda-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "pedidoVendaResultadoDimensao", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoVendaResultadoDimensaoCentroResultado> pedidoVendaResultadoDimensaoCentroResultados = new ArrayList<>();

    // The same rules as the list above apply here. Both mappings use mappedBy with no
    // orphanRemoval, so removing an element from either list neither deletes its row nor clears
    // its foreign key. An added child is linked only once its own pedidoVendaResultadoDimensao
    // field is set.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "pedidovenda-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "pedidoVendaResultadoDimensao", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra> pedidoVendaResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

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

    public PedidoVenda getpedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public List<PedidoVendaResultadoDimensaoCentroResultado> getPedidoVendaResultadoDimensaoCentroResultados() {
        return pedidoVendaResultadoDimensaoCentroResultados;
    }

    // This replaces the list reference itself. Each child in the new list still needs its back
    // field set to this object, or NotNull on that field fails validation.
    public void setPedidoVendaResultadoDimensaoCentroResultados(List<PedidoVendaResultadoDimensaoCentroResultado> pedidoVendaResultadoDimensaoCentroResultados) {
        this.pedidoVendaResultadoDimensaoCentroResultados = pedidoVendaResultadoDimensaoCentroResultados;
    }

    public List<PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra> getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegras() {
        return pedidoVendaResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setPedidoVendaResultadoDimensaoResultadoDistribuicaoRegras(List<PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra> pedidoVendaResultadoDimensaoResultadoDistribuicaoRegras) {
        this.pedidoVendaResultadoDimensaoResultadoDistribuicaoRegras = pedidoVendaResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
