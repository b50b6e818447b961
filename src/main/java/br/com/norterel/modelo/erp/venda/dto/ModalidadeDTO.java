/*
 * Describes a payment modality. The numeric tipo passes through ModalidadeEnum on read and write,
 * and the readable tipoNome is derived only by the constructor that takes an Integer tipo; the
 * other constructors leave it null.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ModalidadeDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 1986515235402329154L;

	/**
	 * Kept out of JSON, so tipoNome is what clients see.
	 */
	@JsonIgnore
	private Integer tipo;

	private String tipoNome;

	public ModalidadeDTO() {
		// Default constructor
	}

	public ModalidadeDTO(Long id, String nome) {
		super(id, nome);
	}

	public ModalidadeDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public ModalidadeDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}

	public ModalidadeDTO(Long id, String nome, String codigo, Integer tipo) {
		super(id, nome, codigo, null);
		this.tipo = tipo;
		this.tipoNome = ModalidadeEnum.fromValue(tipo).getDescricao();
	}

	public Integer getTipo() {
		return ModalidadeEnum.fromValue(tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		// Stores the enum's value rather than the raw argument, and leaves tipoNome untouched, so
		// the two can disagree after this call.
		this.tipo = ModalidadeEnum.fromValue(tipo).getValue();
	}

	public String getTipoNome() {
		return tipoNome;
	}

	public void setTipoNome(String tipoNome) {
		this.tipoNome = tipoNome;
	}

	@Override
	@JsonIgnore
	public Boolean getAtivo() {
		return super.getAtivo();
	}
}
