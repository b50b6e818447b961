/*
 * Carries report filter input for material lists: product and product-group lists of ModeloDTO, a
 * numeric tipo, a StatusCheckBoxDTO and a numeric print model, each with a getter and setter on
 * top of Filtro.
 */
package br.com.norterel.modelo.erp.manufatura.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson's NON_EMPTY leaves out null fields and empty lists, so the two lists, which start empty,
 * appear in the JSON only once something is added or a non-empty list is set.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RelatorioListaMaterialFiltro extends Filtro {

	private static final long serialVersionUID = -5932636261985326822L;

	private List<ModeloDTO> produtos = new ArrayList<>();
	
	private List<ModeloDTO> produtoGrupos = new ArrayList<>();
	
	private Integer tipo;
	
	private StatusCheckBoxDTO listaStatus;
	
	private Integer modeloImpressao;

	public List<ModeloDTO> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ModeloDTO> produtos) {
		this.produtos = produtos;
	}

	public List<ModeloDTO> getProdutoGrupos() {
		return produtoGrupos;
	}

	public void setProdutoGrupos(List<ModeloDTO> produtoGrupos) {
		this.produtoGrupos = produtoGrupos;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public StatusCheckBoxDTO getListaStatus() {
		return listaStatus;
	}

	public void setListaStatus(StatusCheckBoxDTO listaStatus) {
		this.listaStatus = listaStatus;
	}

	public Integer getModeloImpressao() {
		return modeloImpressao;
	}

	public void setModeloImpressao(Integer modeloImpressao) {
		this.modeloImpressao = modeloImpressao;
	}

}
