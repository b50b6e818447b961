/*
 * Carries the search criteria for stock transfers: origin and destination establishments, origin
 * and destination deposits, an emission date and a list of statuses, on top of the code and
 * registro kept by the Filtro superclass. The no-argument and registro constructors leave every
 * list as a new empty ArrayList. The full constructor and the setters store whatever list
 * reference they are given. Callers therefore read and fill the criteria through the getters and
 * setters in any order.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferenciaFiltro extends Filtro implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized instances stay readable only while this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = -3883318463445342210L;
	/**
	 * Each list starts empty, so a filter built with the no-argument or registro constructor can
	 * be filled through its getters without a null check; a null passed to a setter or the full
	 * constructor replaces that list and is kept as null.
	 */
	private List<EstabelecimentoR> estabelecimentosOrigem = new ArrayList<EstabelecimentoR>();
	private List<EstabelecimentoR> estabelecimentosDestino = new ArrayList<EstabelecimentoR>();
	private List<DepositoR> depositoOrigens = new ArrayList<DepositoR>();
	private List<DepositoR> depositoDestinos = new ArrayList<DepositoR>();	
	private DataDTO emissao;
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();

	public TransferenciaFiltro() {
		super();
	}

	public TransferenciaFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Calls super() and then sets codigo and registro through the superclass setters; each list
	 * argument is stored by reference without copying, so later changes to the caller's list show
	 * up in this filter.
	 */
	public TransferenciaFiltro(String codigo, List<EstabelecimentoR> estabelecimentoOrigems,
			List<EstabelecimentoR> estabelecimentoDestinos, List<DepositoR> depositoOrigens, List<DepositoR> depositoDestinos,
			DataDTO emissao, Integer registro, List<StatusDTO> situacoes) {
		super();
		super.setCodigo(codigo);
		this.estabelecimentosOrigem = estabelecimentoOrigems;
		this.estabelecimentosDestino = estabelecimentoDestinos;
		this.depositoOrigens = depositoOrigens;
		this.depositoDestinos = depositoDestinos;
		this.emissao = emissao;
		super.setRegistro(registro);
		this.situacoes = situacoes;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes the filter's
	 * criteria directly.
	 */
	public List<EstabelecimentoR> getEstabelecimentosOrigem() {
		return estabelecimentosOrigem;
	}

	public void setEstabelecimentosOrigem(List<EstabelecimentoR> estabelecimentosOrigem) {
		this.estabelecimentosOrigem = estabelecimentosOrigem;
	}

	public List<EstabelecimentoR> getEstabelecimentosDestino() {
		return estabelecimentosDestino;
	}

	public void setEstabelecimentosDestino(List<EstabelecimentoR> estabelecimentosDestino) {
		this.estabelecimentosDestino = estabelecimentosDestino;
	}

	public List<DepositoR> getDepositoOrigens() {
		return depositoOrigens;
	}

	public void setDepositoOrigens(List<DepositoR> depositoOrigens) {
		this.depositoOrigens = depositoOrigens;
	}

	public List<DepositoR> getDepositoDestinos() {
		return depositoDestinos;
	}

	public void setDepositoDestinos(List<DepositoR> depositoDestinos) {
		this.depositoDestinos = depositoDestinos;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

}
