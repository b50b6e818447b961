/*
 * Describes a productive resource as a coded, activatable model plus an integer tipo and a
 * calendar. The calendar can arrive either as a ModeloDTO or as a flat id and name pair. The flat
 * pair is ignored by Jackson, so beyond the inherited fields only tipo and calendario take part in
 * JSON.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class RecursoProdutivoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -4845507301774349133L;

	@JsonIgnore
	private Long idCalendario;
	
	@JsonIgnore
	private String nomeCalendario;
	
	private Integer tipo;	
	private ModeloDTO calendario;


	public RecursoProdutivoDTO() { }

	/**
	 * Callers pass codigo second and nome third, and the order is reversed when both are forwarded
	 * to the superclass as nome, codigo.
	 */
	public RecursoProdutivoDTO(Long id, String codigo, String nome, Boolean ativo, Integer tipo, ModeloDTO calendario) {
		super(id, nome, codigo, ativo);

		this.tipo = tipo;
		this.calendario = calendario;
	}
	
	/**
	 * Short form that takes nome before codigo, unlike the other constructors, and fixes ativo to
	 * true. tipo and calendario stay null.
	 */
	public RecursoProdutivoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, true);
		
		this.tipo = null;
		this.calendario = null;
	}
	
	/**
	 * Sets only the flat calendar id and name, which Jackson ignores, and leaves calendario null,
	 * so JSON built from this object holds no calendar data.
	 */
	public RecursoProdutivoDTO(Long id, String codigo, String nome, Boolean ativo, Integer tipo, Long idCalendario, String nomeCalendario) {
		super(id, nome, codigo, ativo);

		this.tipo = tipo;
		this.idCalendario = idCalendario;
		this.nomeCalendario = nomeCalendario;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public ModeloDTO getCalendario() {
		return calendario;
	}

	public void setCalendario(ModeloDTO calendario) {
		this.calendario = calendario;
	}

	public Long getIdCalendario() {
		return idCalendario;
	}

	public void setIdCalendario(Long idCalendario) {
		this.idCalendario = idCalendario;
	}

	public String getNomeCalendario() {
		return nomeCalendario;
	}

	public void setNomeCalendario(String nomeCalendario) {
		this.nomeCalendario = nomeCalendario;
	}

}
