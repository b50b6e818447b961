package br.com.norterel.modelo.comum.dto;

import java.math.BigDecimal;

/**
 * The type Modelo com codigo ehAtivo ehTipo ehQuantidadeBase dto.
 */
public class ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -8344993968824738895L;
	/**
	 * tipo and quantidadeBase are not compared by equals or hashCode.
	 */
	private Integer tipo;
	private BigDecimal quantidadeBase;
	
	/**
	 * Instantiates a new Modelo com codigo eh ativo eh tipo eh quantidade base dto.
	 */
	public ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO() {
	}
	
	/**
	 * Instantiates a new Modelo com codigo eh ativo eh tipo eh quantidade base dto.
	 *
	 * @param id             the id
	 * @param codigo         the codigo
	 * @param descricao      the descricao
	 * @param tipo           the tipo
	 * @param quantidadeBase the quantidade base
	 */
	public ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO(Long id, String codigo, String descricao, Integer tipo, BigDecimal quantidadeBase) {
		// The parameter order is codigo before descricao, but the parent expects nome before
		// codigo. descricao therefore becomes nome, and swapping the two arguments would mix the
		// fields. This constructor always sets ativo to TRUE.
		super(id, descricao , codigo, Boolean.TRUE);
		this.tipo = tipo;
		this.quantidadeBase = quantidadeBase;
	}

	/**
	 * Gets tipo.
	 *
	 * @return the tipo
	 */
	public Integer getTipo() {
		return tipo;
	}

	/**
	 * Sets tipo.
	 *
	 * @param tipo the tipo
	 */
	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	/**
	 * Gets quantidade base.
	 *
	 * @return the quantidade base
	 */
	public BigDecimal getQuantidadeBase() {
		return quantidadeBase;
	}

	/**
	 * Sets quantidade base.
	 *
	 * @param quantidadeBase the quantidade base
	 */
	public void setQuantidadeBase(BigDecimal quantidadeBase) {
		this.quantidadeBase = quantidadeBase;
	}
}
