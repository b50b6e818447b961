package br.com.norterel.framework.security.permissoes.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Level-0 entry of the permission tree sent to and received from the client, with its modules.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class PacoteDTO implements Serializable{

	private Long id;
	private String descricao;
	private List<ModuloDTO> modulos;

	/**
	 * Starts as TRUE, like ModuloDTO; montarPermissoesDTO changes it only when there are modules.
	 */
	private Boolean check = Boolean.TRUE;

	public PacoteDTO() {
	}

	public PacoteDTO(String descricao) {
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<ModuloDTO> getModulos() {
		return modulos;
	}

	public void setModulos(List<ModuloDTO> modulos) {
		this.modulos = modulos;
	}

	public Boolean getCheck() {
		return check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

}
