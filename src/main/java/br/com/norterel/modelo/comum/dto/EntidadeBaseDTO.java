/*
 * Abstract base that entity-mirroring DTOs extend, with a generic id type; unknown JSON properties
 * are ignored when reading.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Base dos DTOs que espelham uma entidade: id, uuid, status e as datas de inclusão e edição.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EntidadeBaseDTO<ID> implements Serializable, Cloneable {

	private static final long serialVersionUID = -3150745527913486532L;

	private ID id;

	private String uuid;

	/**
	 * Starts at 0L rather than null, so a DTO that never sets status still carries 0.
	 */
	private Long status = 0L;

	@MozaikoData
	private Calendar inclusao;

	@MozaikoData
	private Calendar edicao;

	public ID getId() {
		return id;
	}

	public void setId(ID id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

	public Calendar getEdicao() {
		return edicao;
	}

	public void setEdicao(Calendar edicao) {
		this.edicao = edicao;
	}

	/**
	 * Public override of the protected Object.clone. Because the class implements Cloneable, the
	 * copy is shallow: the clone shares the same Calendar instances for inclusao and edicao, so
	 * changing one in place changes both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
