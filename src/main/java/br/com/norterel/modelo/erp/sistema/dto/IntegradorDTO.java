/*
 * Integrator transfer object that stores its type as the description text from TipoIntegradorEnum
 * rather than the numeric code. It also keeps an integration type number that only the
 * six-argument constructor sets.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegradorEnum;

public class IntegradorDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -1977467610439463125L;

	/**
	 * Holds a description string; the setter accepts any text without going through the enum.
	 */
	private String tipo;
	private Integer integracaoTipo;
	
	public IntegradorDTO() {}

	public IntegradorDTO(final Long codigo, final String nome, final Boolean ativo) {
		super(codigo, nome, ativo);
	}

	public IntegradorDTO(final Long id, final String nome, final String origemCodigo, final Integer tipo, final Boolean ativo) {
		super(id, nome, origemCodigo, ativo);
		// The integer code passes through TipoIntegradorEnum.fromValue and only its description is
		// kept.
		this.tipo = TipoIntegradorEnum.fromValue(tipo).getDescricao();
	}
	
	/**
	 * Sets the code through the inherited setter after the two-argument superclass call, leaving
	 * the active flag at the superclass default.
	 */
	public IntegradorDTO(final Long id, final String nome, final String origemCodigo) {
		super(id, nome);
		this.setCodigo(origemCodigo);
	}

	public IntegradorDTO(final Long id, final String nome, final String codigo, final Boolean ativo, final Integer tipo, final Integer integracaoTipo) {
		super(id, nome, codigo, ativo);
		this.tipo = TipoIntegradorEnum.fromValue(tipo).getDescricao();
		this.integracaoTipo = integracaoTipo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
}
