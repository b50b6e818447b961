/*
 * Holds one counted quantity of a product in a given unit of measure, with the user who entered
 * it. Empty values are left out of the JSON, and the user field is never written on its own. The
 * full constructor builds id/name pairs for the product and the unit and precomputes a display
 * text from quantity and user. With no setters, all state comes from the constructors.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class InventarioContagemItemDiferencaDTO {

	private Long id;
	private ModeloDTO produto;
	private ModeloDTO unidadeMedida;
	private Long produtoUnidadeMedidaFatorId;
	private Double fator;
	/**
	 * Kept out of the JSON, though its value still reaches the output inside quantidadeUsuario.
	 */
	@JsonIgnore
	private String usuario;
	private BigDecimal quantidade;
	private String quantidadeUsuario;

	public InventarioContagemItemDiferencaDTO() {
	}
	
	public InventarioContagemItemDiferencaDTO(Long id, Long produtoId, String produtoNome, Long unidadeMedidaId,	String unidadeMedidaNome, Long produtoUnidadeMedidaFatorId, Double fator, BigDecimal quantidade, String usuario) {
		this.id = id;
		this.produto = new ModeloDTO(produtoId, produtoNome);
		this.unidadeMedida = new ModeloDTO(unidadeMedidaId, unidadeMedidaNome);
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.fator = fator;
		this.quantidade = quantidade;
		this.usuario = usuario;
		// Needs non-null quantidade and usuario, or doubleValue or concat throws
		// NullPointerException; e.g. 12.50 and "user1" give "12.5 - user1", since the double form
		// drops trailing zeros.
		this.quantidadeUsuario = Double.toString(quantidade.doubleValue()).concat(" - ").concat(usuario);
	}

	public Long getId() {
		return this.id;
	}
	
	public ModeloDTO getProduto() {
		return this.produto;
	}

	public ModeloDTO getUnidadeMedida() {
		return this.unidadeMedida;
	}

	public Long getProdutoUnidadeMedidaFatorId() {
		return this.produtoUnidadeMedidaFatorId;
	}
	
	public Double getFator() {
		return this.fator;
	}

	public String getUsuario() {
		return this.usuario;
	}

	public BigDecimal getQuantidade() {
		return this.quantidade;
	}

	public String getQuantidadeUsuario() {
		return this.quantidadeUsuario;
	}

	
}
