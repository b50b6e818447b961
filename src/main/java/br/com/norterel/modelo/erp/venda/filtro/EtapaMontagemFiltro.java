/*
 * Filter that carries one extra text criterion, produto, on top of what Filtro holds, and Jackson
 * skips unknown JSON properties when reading it instead of failing.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EtapaMontagemFiltro extends Filtro {

	private static final long serialVersionUID = -8031904075667796718L;
	
	private String produto;

	public EtapaMontagemFiltro() {
		super();
	}

	public EtapaMontagemFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Relies on the implicit no-argument Filtro constructor, so only produto is set.
	 */
	public EtapaMontagemFiltro(String produto) {
		this.produto = produto;
	}
	
	/**
	 * Forwards the five shared values to Filtro and keeps produto in this class.
	 */
	public EtapaMontagemFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro, String produto) {
		super(id, codigo, nome, status, registro);
		this.produto = produto;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

}
