/*
 * Attendance DTO that identifies an attendance by identificador instead of a name. Its
 * constructors that take identificador pass null as the parent's nome.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AtendimentoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 8594323802594260129L;

	private String identificador;

	public AtendimentoDTO() {
		super();
	}

	public AtendimentoDTO(Long id, String identificador, Boolean ativo) {
		super(id, null, ativo);
		this.identificador = identificador;
	}

	public AtendimentoDTO(Long id, String identificador, String codigo, Boolean ativo) {
		super(id, null, codigo, ativo);
		this.identificador = identificador;
	}

	/**
	 * This constructor still hands nome to the parent, but getNome below hides it.
	 */
	public AtendimentoDTO(Long id, String nome) {
		super(id, nome);
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	/**
	 * Always returns null and is excluded from JSON, so no nome is exposed even when one was given
	 * to the constructor.
	 */
	@Override
	@JsonIgnore
	public String getNome() {
		return null;
	}

}
