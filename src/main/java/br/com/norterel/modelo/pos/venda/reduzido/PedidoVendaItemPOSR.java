/*
 * Maps an order item row of vendas.pedidovendaitem for the POS order, holding product, unit price,
 * quantity, discount, status and the id of a parent item. It sits between PedidoVendaPOSR, which
 * owns a list of these items, and PedidoVendaItemComissaoPOSR, whose rows it owns. Both links are
 * bidirectional: the child holds the foreign key, and Jackson managed and back reference pairs
 * keep the JSON acyclic. Saving or deleting an item cascades to its commissions. PedidoVendaItemR
 * maps the same table with a smaller set of columns.
 */
package br.com.norterel.modelo.pos.venda.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The declared index on pedidovendaid backs lookups of items by their order; it only affects the
 * generated schema.
 */
@Entity
@Table(name = "pedidovendaitem", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitem_pedidovenda_fkey", columnList = "pedidovendaid")
})
@Audited
@AuditTable("vendas_pedidovendaitem")
public class PedidoVendaItemPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = 8460186463499238286L;

    @Column
    private String codigo;

    // Starts at 0 so a new item has a status even when none is set; this field backs the
    // overridden status accessors of EntidadeBaseR.
    @Column
    private Long status = 0L;

	@Column
    private Integer situacao;

    // Stored as a plain id rather than a relation, so JPA neither loads nor checks any parent
    // entity.
    @Column(name = "pedidovendaitempaiid")
    private Long pedidoVendaItemPaiId;

    // Because the order's item list carries @Valid, these constraints are also checked when a
    // whole order is validated; the DecimalBig message states the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor unitário deve ser Maior que 0.")
    @Column(name = "valorunitario", precision = 2, nullable = false)
    private BigDecimal valorUnitario;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2, nullable = false)
    private BigDecimal desconto;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid",
            referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    // The item holds the pedidovendaid key, so it must point at its order before saving. Jackson
    // skips this field on output and sets it from the order when reading the order's JSON.
    @NotNull
    @ManyToOne
	@JsonBackReference("pedido-venda-item")
    @JoinColumn(name = "pedidovendaid",
            referencedColumnName = "id", nullable = false)
    private PedidoVendaPOSR pedidoVenda;

    // With eager SUBSELECT fetching, loading a set of items brings the commissions of all of them
    // in one extra query that reuses the item query as a subselect, instead of one query per item.
    @JsonManagedReference("pedidovendaitem-comissao-pos")
	@OneToMany(mappedBy = "pedidoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
    private List<PedidoVendaItemComissaoPOSR> pedidoVendaItemComissoes = new ArrayList<>();

	// Neither persisted nor audited; it starts empty on every loaded instance and is filled only
	// by code that sets it.
	@Transient
	private List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicoes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public PedidoVendaPOSR getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVendaPOSR pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

	public List<PedidoVendaItemComissaoPOSR> getPedidoVendaItemComissoes() {
		return pedidoVendaItemComissoes;
	}

	public void setPedidoVendaItemComissoes(List<PedidoVendaItemComissaoPOSR> pedidoVendaItemComissoes) {
		this.pedidoVendaItemComissoes = pedidoVendaItemComissoes;
	}

	public List<PedidoVendaItemComposicaoDTO> getPedidoVendaItemComposicoes() {
		return pedidoVendaItemComposicoes;
	}

	public void setPedidoVendaItemComposicoes(List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicoes) {
		this.pedidoVendaItemComposicoes = pedidoVendaItemComposicoes;
	}

	public Long getPedidoVendaItemPaiId() {
		return pedidoVendaItemPaiId;
	}

	public void setPedidoVendaItemPaiId(Long pedidoVendaItemPaiId) {
		this.pedidoVendaItemPaiId = pedidoVendaItemPaiId;
	}
}
