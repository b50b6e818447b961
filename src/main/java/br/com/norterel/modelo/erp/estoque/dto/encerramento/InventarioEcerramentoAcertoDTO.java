/*
 * Mutable bean for an inventory-closing adjustment: closing type and action codes, the operations
 * for positive and negative differences, and the counted items to adjust. tipoEncerramento has
 * only a getter, while the other fields have setters.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;

import java.util.List;

public class InventarioEcerramentoAcertoDTO {

	private Long id;
	private Integer tipoEncerramento;
	private Integer tipoEncerramentoAcao;
	private OperacaoRR operacaoPositiva;
	private OperacaoRR operacaoNegativa;
	/**
	 * Null until setItens is called; the list is stored and returned as the same reference, so
	 * changes made through the getter affect this DTO.
	 */
	private List<InventarioContagemItemDiferencaDTO> itens;
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Integer getTipoEncerramento() {
		return this.tipoEncerramento;
	}

	public Integer getTipoEncerramentoAcao() {
		return this.tipoEncerramentoAcao;
	}

	public void setTipoEncerramentoAcao(Integer tipoEncerramentoAcao) {
		this.tipoEncerramentoAcao = tipoEncerramentoAcao;
	}

	public OperacaoRR getOperacaoPositiva() {
		return this.operacaoPositiva;
	}

	public void setOperacaoPositiva(OperacaoRR operacaoPositiva) {
		this.operacaoPositiva = operacaoPositiva;
	}
	
	public OperacaoRR getOperacaoNegativa() {
		return this.operacaoNegativa;
	}

	public void setOperacaoNegativa(OperacaoRR operacaoNegativa) {
		this.operacaoNegativa = operacaoNegativa;
	}
	
	public List<InventarioContagemItemDiferencaDTO> getItens() {
		return this.itens;
	}

	public void setItens(List<InventarioContagemItemDiferencaDTO> itens) {
		this.itens = itens;
	}
	
	
}
