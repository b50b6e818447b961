/*
 * Holds what a user may see: an installation id, administrator and support flags, and lists of
 * companies and establishments. getAcessoGeral combines the two flags into one grant. The list of
 * EstabelecimentoRR is the source from which getEstabelecimento derives EstabelecimentoR
 * references by id.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Visibilidade implements Serializable {

	private static final long serialVersionUID = -4419086477008442102L;

	private Integer instalacaoId;

	/**
	 * Starts as FALSE so getAcessoGeral can unbox it when never set; the four-argument constructor
	 * overwrites it with whatever is passed, null included.
	 */
	private Boolean administrador = Boolean.FALSE;

	/**
	 * No constructor sets this, so it stays FALSE unless setSuporte is called.
	 */
	private Boolean suporte = Boolean.FALSE;

	private List<EmpresaR> empresa = new ArrayList<>();

	private List<EstabelecimentoRR> estabelecimentos = new ArrayList<>();

	private List<EstabelecimentoR> estabelecimento = new ArrayList<>();

	public Visibilidade() {
	}

	/**
	 * Stores the lists as given, without copying them.
	 */
	public Visibilidade(Integer instalacaoId, Boolean administrador, List<EmpresaR> empresas,
			List<EstabelecimentoRR> estabelecimentos) {
		this.instalacaoId = instalacaoId;
		this.administrador = administrador;
		this.empresa = empresas;
		this.estabelecimentos = estabelecimentos;
	}

	/**
	 * @return the instalacaoId
	 */
	public Integer getInstalacaoId() {
		return this.instalacaoId;
	}

	/**
	 * @param instalacaoId
	 *            the instalacaoId to set
	 */
	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	/**
	 * @return the empresa
	 */
	public List<EmpresaR> getEmpresa() {
		return this.empresa;
	}

	/**
	 * @param empresa
	 *            the empresa to set
	 */
	public void setEmpresa(List<EmpresaR> empresa) {
		this.empresa = empresa;
	}

	public List<EstabelecimentoRR> getEstabelecimentos() {
		return this.estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoRR> estabelecimento) {
		this.estabelecimentos = estabelecimento;
	}

	/**
	 * @return the administrador
	 */
	public Boolean getAdministrador() {
		return this.administrador;
	}

	/**
	 * @param administrador
	 *            the administrador to set
	 */
	public void setAdministrador(Boolean administrador) {
		this.administrador = administrador;
	}

	/**
	 * @return the suporte
	 */
	public Boolean getSuporte() {
		return this.suporte;
	}

	/**
	 * @param suporte
	 *            the suporte to set
	 */
	public void setSuporte(Boolean suporte) {
		this.suporte = suporte;
	}

	/**
	 * Builds a new list on each call, with one EstabelecimentoR per entry of estabelecimentos
	 * carrying only that entry's id.
	 */
	public List<EstabelecimentoR> getEstabelecimento() {
		return this.estabelecimentos.stream().map(m -> new EstabelecimentoR(m.getId())).collect(Collectors.toList());
	}

	public Boolean getAcessoGeral() {
		// Unboxes both flags, so a null in either throws NullPointerException; otherwise the
		// result is true when either flag is true.
		return this.administrador || this.suporte;
	}

}
