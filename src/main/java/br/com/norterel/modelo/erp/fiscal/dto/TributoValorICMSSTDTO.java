/*
 * Carries the figures of one ICMS ST tax calculation as a plain serializable holder: a
 * modalidadeBC code plus seventeen Double amounts, rates and bases, set apart into retained,
 * destination, own, FCP and retained FCP groups. Nothing is computed here. Values come in through
 * the all-arguments constructor, or through the no-argument constructor followed by setters, and
 * leave through getters unchanged. Every field is a boxed type, so null stands for a value never
 * set.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorICMSSTDTO implements Serializable {
	/**
	 * This fixed stream identifier lets Java serialization keep reading older streams when fields
	 * are added or removed; a field missing from a stream is left null.
	 */
	private static final long serialVersionUID = -2357415076760827017L;
	
	/**
	 * The sole Integer field is accepted as given, null included, with no range check.
	 */
	private Integer modalidadeBC;               
	
	private Double valorBCRetido;
	private Double valorRetido;
	
	private Double valorBCDestino;
    private Double valorDestino;
    /**
     * No scale is fixed for percentages and rates: 40 and 0.40 both pass through unchanged, so
     * whoever writes and whoever reads these values must agree on one.
     */
    private Double percMargemValorAdicional;
    private Double percReducaoBC;
	
	private Double valorBC;
	private Double aliquota;
	private Double valor;
	
	private Double valorBCFCP;
	private Double percFCP;
	private Double valorFCP;
	private Double percConsumidorFinal;
	
	private Double valorBCFCPRetido;
	private Double percFCPRetido;
	private Double valorFCPRetido;
	private Double valorSubstituto;
	
	/**
	 * Leaves all eighteen fields null, for callers that fill the object one setter at a time.
	 */
	public TributoValorICMSSTDTO() {
		super();
	}
	
	/**
	 * Parameters follow field declaration order, and seventeen of them are Double. Swapping two,
	 * such as aliquota and valor, still compiles and silently stores each value in the other's
	 * field.
	 */
	public TributoValorICMSSTDTO(Integer modalidadeBC, Double valorBCRetido, Double valorRetido,
			Double valorBCDestino, Double valorDestino, Double percMargemValorAdicional, Double percReducaoBC,
			Double valorBC, Double aliquota, Double valor, Double valorBCFCP, Double percFCP, Double valorFCP,
			Double percConsumidorFinal, Double valorBCFCPRetido, Double percFCPRetido, Double valorFCPRetido,
			Double valorSubstituto) {
		super();
		this.modalidadeBC = modalidadeBC;
		this.valorBCRetido = valorBCRetido;
		this.valorRetido = valorRetido;
		this.valorBCDestino = valorBCDestino;
		this.valorDestino = valorDestino;
		this.percMargemValorAdicional = percMargemValorAdicional;
		this.percReducaoBC = percReducaoBC;
		this.valorBC = valorBC;
		this.aliquota = aliquota;
		this.valor = valor;
		this.valorBCFCP = valorBCFCP;
		this.percFCP = percFCP;
		this.valorFCP = valorFCP;
		this.percConsumidorFinal = percConsumidorFinal;
		this.valorBCFCPRetido = valorBCFCPRetido;
		this.percFCPRetido = percFCPRetido;
		this.valorFCPRetido = valorFCPRetido;
		this.valorSubstituto = valorSubstituto;
	}

	public Integer getModalidadeBC() {
		return modalidadeBC;
	}

	/**
	 * This setter, like every other setter here, stores its argument as is, with no validation, so
	 * null or negative values are kept.
	 */
	public void setModalidadeBC(Integer modalidadeBC) {
		this.modalidadeBC = modalidadeBC;
	}

	public Double getValorBCRetido() {
		return valorBCRetido;
	}

	public void setValorBCRetido(Double valorBCRetido) {
		this.valorBCRetido = valorBCRetido;
	}

	public Double getValorRetido() {
		return valorRetido;
	}

	public void setValorRetido(Double valorRetido) {
		this.valorRetido = valorRetido;
	}

	public Double getValorBCDestino() {
		return valorBCDestino;
	}

	public void setValorBCDestino(Double valorBCDestino) {
		this.valorBCDestino = valorBCDestino;
	}

	public Double getValorDestino() {
		return valorDestino;
	}

	public void setValorDestino(Double valorDestino) {
		this.valorDestino = valorDestino;
	}

	public Double getPercMargemValorAdicional() {
		return percMargemValorAdicional;
	}

	public void setPercMargemValorAdicional(Double percMargemValorAdicional) {
		this.percMargemValorAdicional = percMargemValorAdicional;
	}

	public Double getPercReducaoBC() {
		return percReducaoBC;
	}

	public void setPercReducaoBC(Double percReducaoBC) {
		this.percReducaoBC = percReducaoBC;
	}

	/**
	 * Getters return the boxed value directly. Using a null one in double arithmetic throws
	 * NullPointerException, so check before unboxing.
	 */
	public Double getValorBC() {
		return valorBC;
	}

	public void setValorBC(Double valorBC) {
		this.valorBC = valorBC;
	}

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorBCFCP() {
		return valorBCFCP;
	}

	public void setValorBCFCP(Double valorBCFCP) {
		this.valorBCFCP = valorBCFCP;
	}

	public Double getPercFCP() {
		return percFCP;
	}

	public void setPercFCP(Double percFCP) {
		this.percFCP = percFCP;
	}

	public Double getValorFCP() {
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	public Double getPercConsumidorFinal() {
		return percConsumidorFinal;
	}

	public void setPercConsumidorFinal(Double percConsumidorFinal) {
		this.percConsumidorFinal = percConsumidorFinal;
	}

	public Double getValorBCFCPRetido() {
		return valorBCFCPRetido;
	}

	public void setValorBCFCPRetido(Double valorBCFCPRetido) {
		this.valorBCFCPRetido = valorBCFCPRetido;
	}

	public Double getPercFCPRetido() {
		return percFCPRetido;
	}

	public void setPercFCPRetido(Double percFCPRetido) {
		this.percFCPRetido = percFCPRetido;
	}

	public Double getValorFCPRetido() {
		return valorFCPRetido;
	}

	public void setValorFCPRetido(Double valorFCPRetido) {
		this.valorFCPRetido = valorFCPRetido;
	}

	public Double getValorSubstituto() {
		return valorSubstituto;
	}

	public void setValorSubstituto(Double valorSubstituto) {
		this.valorSubstituto = valorSubstituto;
	}
}
