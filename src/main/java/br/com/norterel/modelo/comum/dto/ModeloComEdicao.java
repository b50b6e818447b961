package br.com.norterel.modelo.comum.dto;

import java.util.Calendar;

/**
 * The type Modelo com edicao.
 */
public class ModeloComEdicao extends ModeloComUuidDTO{
	
	private static final long serialVersionUID = -3388371050361468630L;
	private Calendar edicao;

	/**
	 * Instantiates a new Modelo com edicao.
	 *
	 * @param edicao the edicao
	 */
	public ModeloComEdicao(Calendar edicao) {
		// uuid, id and nome stay null; only edicao is set.
		this.edicao = edicao;
	}

	/**
	 * Instantiates a new Modelo com edicao.
	 *
	 * @param uuid   the uuid
	 * @param edicao the edicao
	 */
	public ModeloComEdicao(String uuid, Calendar edicao) {
		// id and nome are passed as null, so only uuid and edicao are populated.
		super(null, null, uuid);
		this.edicao = edicao;
	}

	/**
	 * Gets edicao.
	 *
	 * @return the edicao
	 */
	public Calendar getEdicao() {
		return edicao;
	}

	/**
	 * Sets edicao.
	 *
	 * @param edicao the edicao
	 */
	public void setEdicao(Calendar edicao) {
		this.edicao = edicao;
	}

}
