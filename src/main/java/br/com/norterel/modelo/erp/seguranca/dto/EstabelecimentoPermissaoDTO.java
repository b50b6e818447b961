/*
 * Carries a single establishment entry of a permission grant for JSON exchange. It holds the row
 * id plus an establishment reduced to a ModeloDTO, and PermissaoDTO keeps a list of them.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstabelecimentoPermissaoDTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -1509521345173375310L;

	private Long id;

	/**
	 * Creation time and uuid never appear in JSON in either direction, so they are filled only
	 * through the constructors or setters.
	 */
	@JsonIgnore
	private Calendar inclusao;

	@JsonIgnore
	private String uuid;

	private ModeloDTO estabelecimento;

	public EstabelecimentoPermissaoDTO() {
	}

	public EstabelecimentoPermissaoDTO(Long id, ModeloDTO estabelecimento) {
		this.id = id;
		this.estabelecimento = estabelecimento;
	}

	public EstabelecimentoPermissaoDTO(Long id, Calendar inclusao, String uuid, ModeloDTO estabelecimento) {
		this.id = id;
		this.inclusao = inclusao;
		this.uuid = uuid;
		this.estabelecimento = estabelecimento;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public ModeloDTO getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(ModeloDTO estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Object.clone copies the fields, so the clone shares the same Calendar and ModeloDTO
	 * instances as the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
