/*
 * Holds the criteria for an ABC-curve sales report: two date ranges, eight multi-select lists, a
 * grouping choice, an output format code and two print flags. Callers fill it through the
 * constructors or setters and read it back through the getters, and no method here filters or
 * validates anything. Every list starts empty, so an unset criterion reads as an empty list rather
 * than null. The getters return the stored list itself, so changes made through a returned list
 * are seen by the filter.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.AgrupamentoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurvaABCVendaFiltro extends Filtro implements Serializable {

	private static final long serialVersionUID = 8556186316644795175L;

	/**
	 * Issue-date and delivery-date ranges both start null, and only emissao can be set by a
	 * constructor.
	 */
	private DataDTO emissao, entrega;

	/**
	 * Every selection list is created empty at construction. A setter or the eight-argument
	 * constructor replaces the instance outright, so passing null there leaves the field null
	 * instead of empty.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<DepositoR> depositos = new ArrayList<DepositoR>();
	private List<ProdutoGrupoR> produtoGrupos = new ArrayList<ProdutoGrupoR>();
	private List<VendedorR> vendedores = new ArrayList<VendedorR>();
	private List<ModalidadeR> modalidades = new ArrayList<ModalidadeR>();
	private List<ProdutoR> produtos = new ArrayList<ProdutoR>();
	private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
	private List<OperacaoRR> operacoes = new ArrayList<>();

	/**
	 * Grouping is PRODUTO when the caller never picks one.
	 */
	private AgrupamentoCurvaABCEnum agrupamento = AgrupamentoCurvaABCEnum.PRODUTO;

	/**
	 * Stored as the integer from ModeloImpressaoEnum rather than the enum itself, starting at the
	 * PDF value. setFormatoExtensao accepts any Integer without checking it against the enum.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

	/**
	 * Both flags start false, the Java default for primitives.
	 */
	private boolean imprimirListaMaterial, agrupamentoSintetico;

	public CurvaABCVendaFiltro() {
		super();
	}

	/**
	 * Passes registro straight to the Filtro constructor, and every field declared here keeps its
	 * initializer.
	 */
	public CurvaABCVendaFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Sets the codes through Filtro and seven criteria here. entrega stays null, favorecidos and
	 * operacoes stay empty, and the grouping, format and flags keep their defaults. The given
	 * lists are stored by reference, not copied.
	 */
	public CurvaABCVendaFiltro(List<String> codigos, DataDTO emissao, List<EstabelecimentoR> estabelecimentos,
			List<DepositoR> depositos, List<ProdutoGrupoR> produtoGrupos, List<VendedorR> vendedores,
			List<ModalidadeR> modalidades, List<ProdutoR> produtos) {

		super(codigos);

		this.emissao = emissao;
		this.estabelecimentos = estabelecimentos;
		this.depositos = depositos;
		this.produtoGrupos = produtoGrupos;
		this.vendedores = vendedores;
		this.modalidades = modalidades;
		this.produtos = produtos;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public DataDTO getEntrega() {
		return entrega;
	}

	public void setEntrega(DataDTO entrega) {
		this.entrega = entrega;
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

	public List<ProdutoGrupoR> getProdutoGrupos() {
		return produtoGrupos;
	}

	public void setProdutoGrupos(List<ProdutoGrupoR> produtoGrupos) {
		this.produtoGrupos = produtoGrupos;
	}

	public List<VendedorR> getVendedores() {
		return vendedores;
	}

	public void setVendedores(List<VendedorR> vendedores) {
		this.vendedores = vendedores;
	}

	public List<ModalidadeR> getModalidades() {
		return modalidades;
	}

	public void setModalidades(List<ModalidadeR> modalidades) {
		this.modalidades = modalidades;
	}

	public List<ProdutoR> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ProdutoR> produtos) {
		this.produtos = produtos;
	}

	public List<PessoaR> getFavorecidos() {
		return favorecidos;
	}

	public void setFavorecidos(List<PessoaR> favorecidos) {
		this.favorecidos = favorecidos;
	}

	public List<OperacaoRR> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(List<OperacaoRR> operacoes) {
		this.operacoes = operacoes;
	}

	public AgrupamentoCurvaABCEnum getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(AgrupamentoCurvaABCEnum agrupamento) {
		this.agrupamento = agrupamento;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}

	public boolean isImprimirListaMaterial() {
		return imprimirListaMaterial;
	}

	public void setImprimirListaMaterial(boolean imprimirListaMaterial) {
		this.imprimirListaMaterial = imprimirListaMaterial;
	}

	public boolean isAgrupamentoSintetico() {
		return agrupamentoSintetico;
	}

	public void setAgrupamentoSintetico(boolean agrupamentoSintetico) {
		this.agrupamentoSintetico = agrupamentoSintetico;
	}
}
