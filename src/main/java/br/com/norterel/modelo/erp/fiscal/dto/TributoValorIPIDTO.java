/*
 * Groups the data for an IPI tax entry: a nested EnquadramentoLegalIpiDTO, classification and
 * stamp fields, base and rate amounts, a unit quantity and value, and valor. Fields start null and
 * are set one by one, and nothing here is derived or checked.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;

import java.io.Serializable;

public class TributoValorIPIDTO implements Serializable {
	private static final long serialVersionUID = 7183273468966875826L;

	/**
	 * Holds the passed object itself, not a copy, so changes made through either reference are
	 * seen by both. That object must be Serializable, or serializing this holder fails with
	 * NotSerializableException.
	 */
	private EnquadramentoLegalIpiDTO enquadramentoLegalIPI;
	private Double classeEnquadramento;
	/**
	 * Held as a Double rather than text, so any integer of up to 15 digits is stored exactly, but
	 * leading zeros are not kept.
	 */
	private Double cnpjProdutor;
	/**
	 * The only text field here; any string, empty or null, is accepted.
	 */
	private String codigoSelo;
	private Double quantidadeSelo;
	private Double valorBCProduto;
	private Double aliquotaBCProduto;
	private Double valor;
	private Double quantidadeUnidade;
	private Double valorUnidade;

	public EnquadramentoLegalIpiDTO getEnquadramentoLegalIPI() {
		return enquadramentoLegalIPI;
	}

	public void setEnquadramentoLegalIPI(EnquadramentoLegalIpiDTO enquadramentoLegalIPI) {
		this.enquadramentoLegalIPI = enquadramentoLegalIPI;
	}

	public Double getClasseEnquadramento() {
		return classeEnquadramento;
	}

	public void setClasseEnquadramento(Double classeEnquadramento) {
		this.classeEnquadramento = classeEnquadramento;
	}

	public Double getCnpjProdutor() {
		return cnpjProdutor;
	}

	public void setCnpjProdutor(Double cnpjProdutor) {
		this.cnpjProdutor = cnpjProdutor;
	}

	public String getCodigoSelo() {
		return codigoSelo;
	}

	public void setCodigoSelo(String codigoSelo) {
		this.codigoSelo = codigoSelo;
	}

	public Double getQuantidadeSelo() {
		return quantidadeSelo;
	}

	public void setQuantidadeSelo(Double quantidadeSelo) {
		this.quantidadeSelo = quantidadeSelo;
	}

	public Double getValorBCProduto() {
		return valorBCProduto;
	}

	public void setValorBCProduto(Double valorBCProduto) {
		this.valorBCProduto = valorBCProduto;
	}

	public Double getAliquotaBCProduto() {
		return aliquotaBCProduto;
	}

	public void setAliquotaBCProduto(Double aliquotaBCProduto) {
		this.aliquotaBCProduto = aliquotaBCProduto;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getQuantidadeUnidade() {
		return quantidadeUnidade;
	}

	public void setQuantidadeUnidade(Double quantidadeUnidade) {
		this.quantidadeUnidade = quantidadeUnidade;
	}

	public Double getValorUnidade() {
		return valorUnidade;
	}

	public void setValorUnidade(Double valorUnidade) {
		this.valorUnidade = valorUnidade;
	}

}
