/*
 * Carries a material-list item group between layers: codigo, nome, an ativo flag, observacao, seq
 * and the parent list as a ListaMaterialDTO, plus the base id, status, inclusao and uuid held by
 * EntidadeBaseDTO.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;

import java.util.Calendar;

/**
 * Group of items of a material list, as sent to and from the screen. seq numbers the groups of
 * one list.
 */
public class ListaMaterialItemGrupoDTO extends EntidadeBaseDTO<Long> {
	private static final long serialVersionUID = -6005916473585741937L;

	private String codigo;

	private String nome;

	/**
	 * Defaults to TRUE, so a group built with the no-argument constructor counts as active.
	 */
	private Boolean ativo = Boolean.TRUE;

	private String observacao;

	private Integer seq;

	/**
	 * The parent is held as a DTO, and nothing here keeps it in step with that list's own groups.
	 */
	private ListaMaterialDTO listaMaterial;

	public ListaMaterialItemGrupoDTO() {
	}

	/**
	 * Sets the base fields through the inherited setters and the rest straight into the fields. A
	 * null ativo passed here replaces the TRUE default, which the no-argument constructor keeps.
	 */
	public ListaMaterialItemGrupoDTO(Long id, Long status, Calendar inclusao, String uuid, String codigo, String nome,
			Boolean ativo, String observacao, Integer seq, ListaMaterialDTO listaMaterial) {
		this.setId(id);
		this.setStatus(status);
		this.setInclusao(inclusao);
		this.setUuid(uuid);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.observacao = observacao;
		this.seq = seq;
		this.listaMaterial = listaMaterial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public ListaMaterialDTO getListaMaterial() {
		return listaMaterial;
	}

	public void setListaMaterial(ListaMaterialDTO listaMaterial) {
		this.listaMaterial = listaMaterial;
	}

}
