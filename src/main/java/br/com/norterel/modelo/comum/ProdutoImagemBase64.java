package br.com.norterel.modelo.comum;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProdutoImagemBase64 implements Serializable {

	private static final long serialVersionUID = -2604490095507551846L;

	private String uuid;

	@MozaikoData
	private Calendar edicao;

	private List<ProdutoGrupoImagemBase64> grupos = new ArrayList<>();

	public ProdutoImagemBase64() {

	}

	public ProdutoImagemBase64(String uuid, Calendar edicao, List<ProdutoGrupoImagemBase64> grupos) {
		this.uuid = uuid;
		this.edicao = edicao;
		this.grupos = grupos;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the edicao
	 */
	public Calendar getEdicao() {
		return edicao;
	}

	/**
	 * @param edicao
	 *            the edicao to set
	 */
	public void setEdicao(Calendar edicao) {
		this.edicao = edicao;
	}

	/**
	 * @return the grupos
	 */
	public List<ProdutoGrupoImagemBase64> getGrupos() {
		return grupos;
	}

	/**
	 * @param grupos
	 *            the grupos to set
	 */
	public void setGrupos(List<ProdutoGrupoImagemBase64> grupos) {
		this.grupos = grupos;
	}

}
