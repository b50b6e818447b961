/*
 * Extends CertificadoDigitalModeloDTO, which receives the id and name, with the certificate code
 * and four Calendar dates marked with MozaikoData. With the three-argument constructor the dates
 * stay null, so code that reads them must allow for null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

/**
 * Certificate row with its code and dates.
 */
public class CertificadoDigitalDTO extends CertificadoDigitalModeloDTO {

	private static final long serialVersionUID = 7841902547713395236L;

	private String codigo;
	@MozaikoData
	private Calendar validade;
	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	@MozaikoData
	private Calendar emissao;

	/**
	 * Short form: validade, inicio, conclusao and emissao are left null.
	 */
	public CertificadoDigitalDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	/**
	 * Dates follow field order: validade, inicio, conclusao, emissao. All four are Calendar, so
	 * swapping two of them compiles without warning.
	 */
	public CertificadoDigitalDTO(Long id, String nome, String codigo, Calendar validade, Calendar inicio,
			Calendar conclusao, Calendar emissao) {
		super(id, nome);
		this.codigo = codigo;
		this.validade = validade;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.emissao = emissao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getValidade() {
		return validade;
	}

	public void setValidade(Calendar validade) {
		this.validade = validade;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

}
