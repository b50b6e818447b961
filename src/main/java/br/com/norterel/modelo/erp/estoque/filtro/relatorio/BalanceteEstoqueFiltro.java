/*
 * Holds the options for the stock balance report: an emission date, how rows are grouped and
 * ordered, which establishments, product groups and deposits to include, and the output format.
 * Grouping, ordering and format are stored as the Integer value of their enums, so they travel as
 * plain numbers through serialization and JSON. Every field is set through its setter, with no
 * cross-checks between fields.
 */
package br.com.norterel.modelo.erp.estoque.filtro.relatorio;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque.BalanceteEstoqueAgrupadoPorEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque.BalanceteEstoqueOrdenarPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, so a request body
 * with extra keys still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceteEstoqueFiltro implements Serializable {

	private static final long serialVersionUID = 6685055673653830966L;
	private DataDTO emissao;
	/**
	 * Defaults are taken from each enum's getValue(): grouping by product group, ordering by name,
	 * and PDF output; the setters accept any Integer without checking it against those enums.
	 */
	private Integer agruparPor = BalanceteEstoqueAgrupadoPorEnum.GRUPO_PRODUTO.getValue();
	private Integer ordenarPor = BalanceteEstoqueOrdenarPorEnum.NOME.getValue();
	/**
	 * Establishments and product groups start as empty lists, so an unset filter reads as an empty
	 * selection rather than null.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<ProdutoGrupoR> produtoGrupos = new ArrayList<ProdutoGrupoR>();
	/**
	 * Unlike the other two lists, depositos has no initializer and stays null until setDepositos
	 * is called, so readers must handle null here.
	 */
	private List<ModeloDTO> depositos;
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

	/**
	 * Leaves every field at its initializer, so a new instance already carries the default
	 * grouping, ordering and format.
	 */
	public BalanceteEstoqueFiltro() {	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public Integer getAgruparPor() {
		return agruparPor;
	}

	public void setAgruparPor(Integer agruparPor) {
		this.agruparPor = agruparPor;
	}

	public Integer getOrdenarPor() {
		return ordenarPor;
	}

	public void setOrdenarPor(Integer ordenarPor) {
		this.ordenarPor = ordenarPor;
	}

	public List<ProdutoGrupoR> getProdutoGrupos() {
		return produtoGrupos;
	}

	public void setProdutoGrupos(List<ProdutoGrupoR> produtoGrupos) {
		this.produtoGrupos = produtoGrupos;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<ModeloDTO> getDepositos() {
		return depositos;
	}

	public void setDepositos(List<ModeloDTO> depositos) {
		this.depositos = depositos;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}
}
