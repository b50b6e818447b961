/*
 * Holds a reduced view of a product: the id and name kept by ModeloDTO, a quantity and the
 * product's units of measure.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Modelo de dados com informações reduzidas do Produto de acordo com a
 * necessidade de cada componente.
 */
public class ProdutoReDTO extends ModeloDTO {

	private static final long serialVersionUID = 2415694023616418269L;

	@MozaikoDecimalPrecision(precision=PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidade;

	/**
	 * Starts empty so the no-arg constructor yields a usable list. The four-argument constructor
	 * and the setter replace it with the caller's list reference, which may be null.
	 */
	private List<UnidadeMedidaReDTO> unidadeMedidas = new ArrayList<UnidadeMedidaReDTO>();

	public ProdutoReDTO() {
		super();
	}

	public ProdutoReDTO(Long id, String nome, BigDecimal quantidade, List<UnidadeMedidaReDTO> unidadeMedidas) {
		super(id, nome);
		this.quantidade = quantidade;
		this.unidadeMedidas = unidadeMedidas;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public List<UnidadeMedidaReDTO> getUnidadeMedidas() {
		return unidadeMedidas;
	}

	public void setUnidadeMedidas(List<UnidadeMedidaReDTO> unidadeMedidas) {
		this.unidadeMedidas = unidadeMedidas;
	}

}
