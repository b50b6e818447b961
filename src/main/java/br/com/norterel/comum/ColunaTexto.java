package br.com.norterel.comum;

import br.com.norterel.enumerador.AlinhamentoEnum;

import java.io.Serializable;

/**
 * One column of a Linha: its text, width and alignment. index is its position in the line, set
 * by ImpressoraFacade when the column is added.
 */
public class ColunaTexto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String texto;
	private Integer tamanho;
	private AlinhamentoEnum alinhamento;
	private Integer index;

	public ColunaTexto(String texto, Integer tamanho, AlinhamentoEnum alinhamento) {
		this.texto = texto;
		this.tamanho = tamanho;
		this.alinhamento = alinhamento;
	}

	public String getTexto() {
		return texto;
	}

	public Integer getTamanho() {
		return tamanho;
	}

	public AlinhamentoEnum getAlinhamento() {
		return alinhamento;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}
