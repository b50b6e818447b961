/*
 * Carries the search criteria on top of Filtro's code and record number: lists of favored parties,
 * establishments, deposits and statuses, issue and receipt date ranges, and a value range. Its
 * fields, defaults and constructors match NFEntradaDevolucaoFiltro one for one. A change to one of
 * the two classes is therefore not reflected in the other.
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

public class NFEntradaFiltro extends Filtro {

	private static final long serialVersionUID = -5297854616285605231L;
	
	private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<DepositoR> depositos = new ArrayList<DepositoR>();
	private DataDTO emissao;
	private DataDTO recebimento;
	/**
	 * Both bounds start at 0d but are boxed, so null is also a possible value after a setter call.
	 */
	private Double valorInicial = 0d;
	private Double valorFinal = 0d;
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();

	/**
	 * Keeps every initializer: empty lists, null date ranges and zero value bounds.
	 */
	public NFEntradaFiltro(){
	}
	
	public NFEntradaFiltro(Integer registro) {
		super(registro);
	}
	
	/**
	 * Assigns codigo and registro through Filtro's setters after Filtro's implicit no-argument
	 * constructor has run. List and DataDTO arguments are stored by reference without copying, and
	 * null arguments are kept as null.
	 */
	public NFEntradaFiltro(String codigo, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos,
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
		super.setRegistro(registro);
		this.situacoes = situacoes;
	}


	/**
	 * Returns the stored list itself rather than a copy.
	 */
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

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

}
