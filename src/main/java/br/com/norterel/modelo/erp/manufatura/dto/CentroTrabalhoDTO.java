/*
 * Transfer object for a work centre that can carry its production area in two shapes. One is a
 * nested ModeloDTO, which is serialized. The other is a flat id and name, which Jackson ignores.
 * The caller picks the shape through the constructor it uses.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class CentroTrabalhoDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 438626874730212252L;

	/**
	 * The flat area fields are excluded from JSON. Only the six-argument constructor or the
	 * setters fill them, and that constructor leaves areaProducao null.
	 */
	@JsonIgnore
	private Long idAreaProducao;

	@JsonIgnore
	private String nomeAreaProducao;

	private ModeloDTO areaProducao;

	public CentroTrabalhoDTO() {
	}

	/**
	 * Sets codigo through the setter after calling the two-argument superclass constructor; ativo
	 * is not passed.
	 */
	public CentroTrabalhoDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.setCodigo(codigo);
	}

	/**
	 * Nested form: the area arrives as a ready ModeloDTO, and the flat id and name stay null.
	 */
	public CentroTrabalhoDTO(Long id, String codigo, String nome, Boolean ativo, ModeloDTO areaProducao) {
		super(id, nome, codigo, ativo);
		this.areaProducao = areaProducao;
	}

	public CentroTrabalhoDTO(Long id, String codigo, String nome, Boolean ativo, Long idAreaProducao,
			String nomeAreaProducao) {
		super(id, nome, codigo, ativo);
		this.idAreaProducao = idAreaProducao;
		this.nomeAreaProducao = nomeAreaProducao;
	}

	public ModeloDTO getAreaProducao() {
		return areaProducao;
	}

	public void setAreaProducao(ModeloDTO areaProducao) {
		this.areaProducao = areaProducao;
	}

	public Long getIdAreaProducao() {
		return idAreaProducao;
	}

	public void setIdAreaProducao(Long idAreaProducao) {
		this.idAreaProducao = idAreaProducao;
	}

	public String getNomeAreaProducao() {
		return nomeAreaProducao;
	}

	public void setNomeAreaProducao(String nomeAreaProducao) {
		this.nomeAreaProducao = nomeAreaProducao;
	}

}
