/*
 * Wraps a single NFSaidaItemResultadoDimensao reference with no logic or copying. Unlike several
 * of the DTOs beside it, the class does not implement Serializable.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.erp.venda.NFSaidaItemResultadoDimensao;

public class NFSaidaItemContaGerencialResultadoDimensaoDTO {

	private NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao;

	/**
	 * Leaves the wrapped reference null until the setter is called.
	 */
	public NFSaidaItemContaGerencialResultadoDimensaoDTO() {

	}

	public NFSaidaItemContaGerencialResultadoDimensaoDTO(
		NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao) {
		this.nfSaidaItemResultadoDimensao = nfSaidaItemResultadoDimensao;
	}

	public NFSaidaItemResultadoDimensao getNfSaidaItemResultadoDimensao() {
		return nfSaidaItemResultadoDimensao;
	}

	public void setNfSaidaItemResultadoDimensao(
		NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao) {
		this.nfSaidaItemResultadoDimensao = nfSaidaItemResultadoDimensao;
	}
}
