/*
 * JSON form of one user permission grant: the row id, the permission id, a numeric status and the
 * establishment entries it covers. It mirrors the UsuarioPermissao entity with its set of
 * children.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PermissaoDTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -2273749200638913363L;

	private Long id;

	@JsonIgnore
	private Calendar inclusao;

	@JsonIgnore
	private String uuid;

	private Long permissaoId;

	/**
	 * Status starts at 0 when no value is supplied, as with the no-argument constructor or JSON
	 * that omits the field.
	 */
	private Long status = 0L;

	/**
	 * Starts as an empty list. The constructors and the setter replace it with the caller's list
	 * reference, which may be null.
	 */
	private List<EstabelecimentoPermissaoDTO> estabelecimentos = new ArrayList<>();

	public PermissaoDTO() {
	}

	public PermissaoDTO(Long id,
			Long permissaoId,
			Long status,
			List<EstabelecimentoPermissaoDTO> estabelecimentos) {
		this.id = id;
		this.permissaoId = permissaoId;
		this.status = status;
		this.estabelecimentos = estabelecimentos;
	}

	public PermissaoDTO(Long id,
			Calendar inclusao,
			String uuid,
			Long permissaoId,
			Long status,
			List<EstabelecimentoPermissaoDTO> estabelecimentos) {
		this.id = id;
		this.inclusao = inclusao;
		this.uuid = uuid;
		this.permissaoId = permissaoId;
		this.status = status;
		this.estabelecimentos = estabelecimentos;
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

	public Long getPermissaoId() {
		return permissaoId;
	}

	public void setPermissaoId(Long permissaoId) {
		this.permissaoId = permissaoId;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public List<EstabelecimentoPermissaoDTO> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoPermissaoDTO> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	/**
	 * The copy is shallow, so the clone and the original share one estabelecimentos list. Adding
	 * an entry through either one is visible in both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
