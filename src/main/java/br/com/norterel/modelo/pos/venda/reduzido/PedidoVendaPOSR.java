/*
 * Maps an order header of vendas.pedidovenda for the POS flow, with code, status, situation,
 * seller, discount and its items. It is the root of a cascade: saving or deleting an order reaches
 * its PedidoVendaItemPOSR items and, through them, their commissions. Items and commissions load
 * eagerly with SUBSELECT fetching. Jackson writes the order with nested items and omits the items'
 * back references.
 */
package br.com.norterel.modelo.pos.venda.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovenda", schema = "vendas")
@Audited
@AuditTable("vendas_pedidovenda")
@MozaikoAtributoPrincipal("codigo")
public class PedidoVendaPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = 4275026898741598591L;

    @Column
    private String codigo;

    /**
     * Defaults to 0 for new orders; this field backs the overridden status accessors of
     * EntidadeBaseR.
     */
    @Column
    private Long status = 0L;

	@Column
    private Integer situacao;

    /**
     * Has no nullable = false, so an order may be saved without a seller.
     */
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
    private VendedorR vendedor;

    @Valid
    @Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("pedido-venda-item")
    @Size(min = 1, message = "Deve informar no mínimo um item no pedido de venda.")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaItemPOSR> pedidoVendaItens = new ArrayList<>();

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2, nullable = false)
    private BigDecimal desconto;

    public PedidoVendaPOSR() {
	}

    public PedidoVendaPOSR(Long id, String codigo, Integer situacao) {
        super(id);
        this.codigo = codigo;
        this.situacao = situacao;
    }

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

	public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
    }

    public List<PedidoVendaItemPOSR> getPedidoVendaItens() {
        return pedidoVendaItens;
    }

    public void setPedidoVendaItens(List<PedidoVendaItemPOSR> pedidoVendaItens) {
        this.pedidoVendaItens = pedidoVendaItens;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }
}
