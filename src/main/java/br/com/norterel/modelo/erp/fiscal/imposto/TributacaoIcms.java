/*
 * Groups the ICMS substitution values of one item in a Serializable holder: the ST rate, base and
 * amount, the base modality code, the end-consumer rate, the base and amount retained earlier, the
 * substitute's own ICMS, and the poverty-fund ST rate, base and amount. Callers fill it through
 * the setters and read it through the getters, and the order in which they do so does not matter.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * ICMS-ST values of an item as received (e.g. read from a supplier's NF-e). Every value starts
 * null and is stored as given; nothing here derives one field from another.
 */
public class TributacaoIcms implements Serializable {

	private static final long serialVersionUID = 4391065230187743702L;

	/**
	 * The rate is kept as given, so the scale used (for example 18 against 0.18) is set by whoever
	 * fills it, since nothing here converts it.
	 */
	private BigDecimal percentualIcmsST;

	private BigDecimal valorBaseCalcST;

	private BigDecimal valorIcmsST;

	// Code of the ST base modality as text, e.g. "4" for MVA.
	private String modalidadeBCICMSST;

	/**
	 * End-consumer rate, kept apart from percentualIcmsST; nothing checks one against the other.
	 */
	private BigDecimal percentualAliquotaICMSSTConsumidorFinal;

	/**
	 * Base and amount of ST retained at an earlier stage, held apart from valorBaseCalcST and
	 * valorIcmsST so both pairs can be present on the same item.
	 */
	private BigDecimal valorBcStRetido;

	private BigDecimal valorIcmsStRetido;

	/**
	 * Stored next to the retained pair, and no rule here ties its value to them.
	 */
	private BigDecimal valorICMSSubstituto;

	/**
	 * Start of the poverty-fund ST trio of rate, base and value, each independent of the ICMS-ST
	 * fields above and of one another.
	 */
	private BigDecimal percentualFundoCombatePobrezaST;

	private BigDecimal valorBCFundoCombatePobrezaST;

	private BigDecimal valorFundoCombatePobrezaST;

	public BigDecimal getPercentualIcmsST() {
		return percentualIcmsST;
	}

	public void setPercentualIcmsST(BigDecimal percentualIcmsST) {
		this.percentualIcmsST = percentualIcmsST;
	}

	public BigDecimal getValorBaseCalcST() {
		return valorBaseCalcST;
	}

	public void setValorBaseCalcST(BigDecimal valorBaseCalcST) {
		this.valorBaseCalcST = valorBaseCalcST;
	}

	public BigDecimal getValorIcmsST() {
		return valorIcmsST;
	}

	public void setValorIcmsST(BigDecimal valorIcmsST) {
		this.valorIcmsST = valorIcmsST;
	}

	public String getModalidadeBCICMSST() {
		return modalidadeBCICMSST;
	}

	public void setModalidadeBCICMSST(String modalidadeBCICMSST) {
		this.modalidadeBCICMSST = modalidadeBCICMSST;
	}

	public BigDecimal getPercentualAliquotaICMSSTConsumidorFinal() {
		return percentualAliquotaICMSSTConsumidorFinal;
	}

	public void setPercentualAliquotaICMSSTConsumidorFinal(BigDecimal percentualAliquotaICMSSTConsumidorFinal) {
		this.percentualAliquotaICMSSTConsumidorFinal = percentualAliquotaICMSSTConsumidorFinal;
	}

	public BigDecimal getValorBcStRetido() {
		return valorBcStRetido;
	}

	public void setValorBcStRetido(BigDecimal valorBcStRetido) {
		this.valorBcStRetido = valorBcStRetido;
	}

	public BigDecimal getValorIcmsStRetido() {
		return valorIcmsStRetido;
	}

	public void setValorIcmsStRetido(BigDecimal valorIcmsStRetido) {
		this.valorIcmsStRetido = valorIcmsStRetido;
	}

	public BigDecimal getValorICMSSubstituto() {
		return valorICMSSubstituto;
	}

	public void setValorICMSSubstituto(BigDecimal valorICMSSubstituto) {
		this.valorICMSSubstituto = valorICMSSubstituto;
	}

	public BigDecimal getPercentualFundoCombatePobrezaST() {
		return percentualFundoCombatePobrezaST;
	}

	public void setPercentualFundoCombatePobrezaST(BigDecimal percentualFundoCombatePobrezaST) {
		this.percentualFundoCombatePobrezaST = percentualFundoCombatePobrezaST;
	}

	public BigDecimal getValorBCFundoCombatePobrezaST() {
		return valorBCFundoCombatePobrezaST;
	}

	public void setValorBCFundoCombatePobrezaST(BigDecimal valorBCFundoCombatePobrezaST) {
		this.valorBCFundoCombatePobrezaST = valorBCFundoCombatePobrezaST;
	}

	public BigDecimal getValorFundoCombatePobrezaST() {
		return valorFundoCombatePobrezaST;
	}

	public void setValorFundoCombatePobrezaST(BigDecimal valorFundoCombatePobrezaST) {
		this.valorFundoCombatePobrezaST = valorFundoCombatePobrezaST;
	}

}
