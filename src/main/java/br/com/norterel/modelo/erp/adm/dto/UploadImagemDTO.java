/*
 * Carries an uploaded image's id, uuid and edit time. Its only constructor requires all three, and
 * the parent receives just the id.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

public class UploadImagemDTO extends ModeloDTO {

	private static final long serialVersionUID = -8527688604260158263L;

	private String uuid;

	@MozaikoData
	private Calendar edicao;

	public UploadImagemDTO(final Long id, final Calendar edicao, final String uuid) {
		super(id);
		this.uuid = uuid;
		// Keeps the caller's Calendar reference, so later changes to that object show through
		// getEdicao.
		this.edicao = edicao;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public Calendar getEdicao() {
		return edicao;
	}

	public void setEdicao(final Calendar edicao) {
		this.edicao = edicao;
	}

}
