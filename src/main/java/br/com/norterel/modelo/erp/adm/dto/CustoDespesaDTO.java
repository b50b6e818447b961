/*
 * Ties a cost line to an expense by despesaId, with a BigDecimal valor and an Integer tipoValor
 * that nothing here interprets. It extends ModeloDTO, so it carries only id and name from the
 * parent.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class CustoDespesaDTO extends ModeloDTO {
	
	private Long despesaId;
	private Integer tipoValor;
	private BigDecimal valor;
	
	public CustoDespesaDTO() {
	}
	
	/**
	 * Arguments arrive as tipoValor, valor, despesaId, which is not the field declaration order.
	 */
	public CustoDespesaDTO(Long id, String nome, Integer tipoValor, BigDecimal valor, Long despesaId) {
		super(id, nome);
		this.tipoValor = tipoValor;
		this.valor = valor;
		this.despesaId = despesaId;
	}


	public Long getDespesaId() {
		return despesaId;
	}


	public void setDespesaId(Long despesaId) {
		this.despesaId = despesaId;
	}


	public Integer getTipoValor() {
		return tipoValor;
	}


	public void setTipoValor(Integer tipoValor) {
		this.tipoValor = tipoValor;
	}


	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
