/*
 * Holds manufacturing search criteria on top of the shared Filtro base: establishments, one
 * product, three DataDTO dates and a list of StatusDTO situations, each with a plain getter and
 * setter. The three constructors differ only in what they pass to the Filtro constructor, and only
 * the widest one also sets establishments and product.
 */
package br.com.norterel.modelo.erp.manufatura.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import java.util.ArrayList;
import java.util.List;

public class FiltroManufatura extends Filtro {

	private static final long serialVersionUID = 3456816717284176536L;

	/**
	 * Starts as an empty list so callers can add to it directly; the full constructor and the
	 * setter replace it with whatever list they get, null included.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
	
	private ProdutoR produto;
	
	/**
	 * The three date fields start null and no constructor sets them; only the setters do.
	 */
	private DataDTO emissao;
	
	private DataDTO entrega;
	
	private DataDTO encerramento;
	
	private List<StatusDTO> situacoes = new ArrayList<>();

	public FiltroManufatura() {
		super();
	}

	public FiltroManufatura(Integer registro) {
		super(registro);
	}

	/**
	 * Passes id, codigo, nome, status and registro to Filtro and keeps the given list itself, not
	 * a copy; situacoes stays an empty list.
	 */
	public FiltroManufatura(Long id, List<EstabelecimentoR> estabelecimentos, ProdutoR produto,
							String codigo, String nome, StatusCheckBoxDTO status,
							Integer registro) {
		super(id, codigo, nome, status, registro);
		this.estabelecimentos = estabelecimentos;
		this.produto = produto;
	}
	
	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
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

	public DataDTO getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(DataDTO encerramento) {
		this.encerramento = encerramento;
	}

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

}
