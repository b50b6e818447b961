/*
 * Turns a PedidoVendaPOSR order into a DTO, mapping each of its items through the
 * PedidoVendaItemPosDTO mapping constructor. It reduces the vendedor to an id-and-nome ModeloDTO
 * and gives desconto a zero default when the source has none. The no-argument constructor and
 * setters leave every field as given, so that zero default applies only on the mapping path.
 */
package br.com.norterel.modelo.pos.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaPOSR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PedidoVendaPosDTO extends MzkEntidade {

	private static final long serialVersionUID = -3848129550249044820L;

	private Long id;

	private String codigo;
	
	@MozaikoData
	private Calendar inclusao;
	
	private Long status = 0L;

	private Integer situacao;

	private ModeloDTO vendedor;
	
	/**
	 * Starts empty and is filled in place by the mapping constructor, which keeps the source
	 * order.
	 */
	private List<PedidoVendaItemPosDTO> pedidoVendaItens = new ArrayList<>();
	
	/**
	 * Never null after the mapping constructor, but still null after the no-argument constructor
	 * until setDesconto is called.
	 */
	private BigDecimal desconto;
	
	public PedidoVendaPosDTO() {

	}

	/**
	 * The vendedor must be non-null, or building the ModeloDTO throws. Each item needs a non-null
	 * produto and produtoGrupo because of the item constructor. A null source desconto becomes
	 * BigDecimal.ZERO, while a value such as 5.00 is kept as is.
	 */
	public PedidoVendaPosDTO(PedidoVendaPOSR pedidoVenda) {
		this.id = pedidoVenda.getId();
		this.codigo = pedidoVenda.getCodigo();
		this.status = pedidoVenda.getStatus();
		this.situacao = pedidoVenda.getSituacao();
		this.inclusao = pedidoVenda.getInclusao();
		this.vendedor = new ModeloDTO(pedidoVenda.getVendedor().getId(), pedidoVenda.getVendedor().getNome());
		this.pedidoVendaItens.addAll(pedidoVenda.getPedidoVendaItens().stream()
			.map(PedidoVendaItemPosDTO::new).collect(Collectors.toList()));
		this.desconto = Objects.nonNull(pedidoVenda.getDesconto()) ? pedidoVenda.getDesconto() : BigDecimal.ZERO;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}
	
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public ModeloDTO getVendedor() {
		return vendedor;
	}

	public void setVendedor(ModeloDTO vendedor) {
		this.vendedor = vendedor;
	}

	public List<PedidoVendaItemPosDTO> getPedidoVendaItens() {
		return pedidoVendaItens;
	}

	public void setPedidoVendaItens(List<PedidoVendaItemPosDTO> pedidoVendaItens) {
		this.pedidoVendaItens = pedidoVendaItens;
	}

	public BigDecimal getDesconto() {
		return this.desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}
	
}
