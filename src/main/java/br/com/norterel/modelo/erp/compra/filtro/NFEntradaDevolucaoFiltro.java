/*
 * Holds search criteria on top of the code and record number kept by Filtro: lists of favored
 * parties, establishments, deposits and statuses, issue and receipt date ranges, and a value
 * range. Lists start empty and the value bounds start at 0, so a default instance has no null
 * lists. The full constructor and the setters store caller references as given, so later changes
 * to those lists show through the filter.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class NFEntradaDevolucaoFiltro extends Filtro {

	
	private static final long serialVersionUID = 3525046294876948131L;
	
	private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<DepositoR> depositos = new ArrayList<DepositoR>();
	private DataDTO emissao;
	private DataDTO recebimento;
	/**
	 * These are boxed Doubles starting at 0d. A setter or the full constructor can store null
	 * here, so readers must handle null as well as the 0..0 default.
	 */
	private Double valorInicial = 0d;
	private Double valorFinal = 0d;
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();


	/**
	 * Leaves every field at its initializer, and Filtro's no-argument constructor runs implicitly.
	 */
	public NFEntradaDevolucaoFiltro(){
	}

	public NFEntradaDevolucaoFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Sets codigo and registro through Filtro's setters instead of a super(...) constructor call,
	 * so Filtro's no-argument constructor runs first. Each list argument is stored by reference;
	 * passing null leaves that criterion null instead of empty.
	 */
	public NFEntradaDevolucaoFiltro(String codigo, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos,
			List<DepositoR> depositos, DataDTO emissao, DataDTO recebimento, Double valorInicial, Double valorFinal,
			Integer natureza, Integer registro, List<StatusDTO> situacoes) {

		super.setCodigo(codigo);
		this.favorecidos = favorecidos;
		this.estabelecimentos = estabelecimentos;
		this.depositos = depositos;
		this.emissao = emissao;
		this.recebimento = recebimento;
		this.valorInicial = valorInicial;
		this.valorFinal = valorFinal;
		// Runs after the field assignments; neither step depends on the other, so their order can
		// change freely.
		super.setRegistro(registro);
		this.situacoes = situacoes;
	}




	public List<PessoaR> getFavorecidos() {
		return favorecidos;
	}

	public void setFavorecidos(List<PessoaR> favorecidos) {
		this.favorecidos = favorecidos;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<DepositoR> getDepositos() {
		return depositos;
	}

	public void setDepositos(List<DepositoR> depositos) {
		this.depositos = depositos;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public DataDTO getRecebimento() {
		return recebimento;
	}

	public void setRecebimento(DataDTO recebimento) {
		this.recebimento = recebimento;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	/**
	 * Hands out the live list, so a caller adding a StatusDTO here alters this filter's criteria.
	 */
	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}
	
}
