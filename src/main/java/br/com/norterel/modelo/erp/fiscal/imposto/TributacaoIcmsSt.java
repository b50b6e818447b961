/*
 * Stores a cst string and thirteen BigDecimal bases, rates and amounts for the IcmsSt slot of
 * Tributacao. The class has only the implicit no-argument constructor, so an instance starts with
 * every field null and is filled through its setters. No method computes or checks anything: each
 * getter returns the stored value, null included. Nothing ties a base, its rate and its amount
 * together, so keeping them consistent falls to the code that fills them.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TributacaoIcmsSt implements Serializable {

	private static final long serialVersionUID = -1577317570341158217L;
	/**
	 * The cst string is kept exactly as given, with no check on its format or length.
	 */
	private String cst;
	/**
	 * This RetidoUFRemetente base pairs with the valorICMSSTRetidoUFRemetente amount below.
	 * aliqSuportadaConsFinal and valorICMSSubstituto sit between them, and none of the four is
	 * derived from another.
	 */
	private BigDecimal valorBCICMSSTRetidoUFRemetente;
	private BigDecimal aliqSuportadaConsFinal;
	private BigDecimal valorICMSSubstituto;
	private BigDecimal valorICMSSTRetidoUFRemetente;
	/**
	 * The three FundoCombatePobrezaRetidoST fields hold a base, a percentual and a valor. Setting
	 * the percentual does not update the valor, so after a change to the base or the rate the
	 * caller must set the valor again.
	 */
	private BigDecimal valorBCFundoCombatePobrezaRetidoST;
	private BigDecimal percentualFundoCombatePobrezaRetidoST;
	private BigDecimal valorFundoCombatePobrezaRetidoST;
	/**
	 * The UFDestino base and amount form a pair separate from the RetidoUFRemetente ones, and each
	 * is set on its own.
	 */
	private BigDecimal valorBCICMSSTUFDestino;
	private BigDecimal valorICMSSTUFDestino;
	/**
	 * The Efetiva group holds a reduction percentual, a base, a rate percentual and an amount.
	 * Each is stored as passed, with no rounding or scale applied.
	 */
	private BigDecimal percentualReducaoBCEfetiva;
	private BigDecimal valorBCEfetiva;
	private BigDecimal percentualAliquotaICMSEfetiva;
	private BigDecimal valorICMSEfetivo;
	
	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	/**
	 * Unlike TributacaoIpi, a getter here returns null, not zero, for an amount that was never
	 * set.
	 */
	public BigDecimal getValorBCICMSSTRetidoUFRemetente() {
		return valorBCICMSSTRetidoUFRemetente;
	}
	
	public void setValorBCICMSSTRetidoUFRemetente(BigDecimal valorBCICMSSTRetidoUFRemetente) {
		this.valorBCICMSSTRetidoUFRemetente = valorBCICMSSTRetidoUFRemetente;
	}
	
	public BigDecimal getAliqSuportadaConsFinal() {
		return aliqSuportadaConsFinal;
	}
	
	public void setAliqSuportadaConsFinal(BigDecimal aliqSuportadaConsFinal) {
		this.aliqSuportadaConsFinal = aliqSuportadaConsFinal;
	}
	
	public BigDecimal getValorICMSSubstituto() {
		return valorICMSSubstituto;
	}
	
	public void setValorICMSSubstituto(BigDecimal valorICMSSubstituto) {
		this.valorICMSSubstituto = valorICMSSubstituto;
	}
	
	public BigDecimal getValorICMSSTRetidoUFRemetente() {
		return valorICMSSTRetidoUFRemetente;
	}
	
	public void setValorICMSSTRetidoUFRemetente(BigDecimal valorICMSSTRetidoUFRemetente) {
		this.valorICMSSTRetidoUFRemetente = valorICMSSTRetidoUFRemetente;
	}
	
	public BigDecimal getValorBCFundoCombatePobrezaRetidoST() {
		return valorBCFundoCombatePobrezaRetidoST;
	}
	
	public void setValorBCFundoCombatePobrezaRetidoST(BigDecimal valorBCFundoCombatePobrezaRetidoST) {
		this.valorBCFundoCombatePobrezaRetidoST = valorBCFundoCombatePobrezaRetidoST;
	}
	
	public BigDecimal getPercentualFundoCombatePobrezaRetidoST() {
		return percentualFundoCombatePobrezaRetidoST;
	}
	
	public void setPercentualFundoCombatePobrezaRetidoST(BigDecimal percentualFundoCombatePobrezaRetidoST) {
		this.percentualFundoCombatePobrezaRetidoST = percentualFundoCombatePobrezaRetidoST;
	}
	
	public BigDecimal getValorFundoCombatePobrezaRetidoST() {
		return valorFundoCombatePobrezaRetidoST;
	}
	
	public void setValorFundoCombatePobrezaRetidoST(BigDecimal valorFundoCombatePobrezaRetidoST) {
		this.valorFundoCombatePobrezaRetidoST = valorFundoCombatePobrezaRetidoST;
	}
	
	public BigDecimal getValorBCICMSSTUFDestino() {
		return valorBCICMSSTUFDestino;
	}
	
	public void setValorBCICMSSTUFDestino(BigDecimal valorBCICMSSTUFDestino) {
		this.valorBCICMSSTUFDestino = valorBCICMSSTUFDestino;
	}
	
	public BigDecimal getValorICMSSTUFDestino() {
		return valorICMSSTUFDestino;
	}
	
	public void setValorICMSSTUFDestino(BigDecimal valorICMSSTUFDestino) {
		this.valorICMSSTUFDestino = valorICMSSTUFDestino;
	}
	
	public BigDecimal getPercentualReducaoBCEfetiva() {
		return percentualReducaoBCEfetiva;
	}
	
	public void setPercentualReducaoBCEfetiva(BigDecimal percentualReducaoBCEfetiva) {
		this.percentualReducaoBCEfetiva = percentualReducaoBCEfetiva;
	}
	
	public BigDecimal getValorBCEfetiva() {
		return valorBCEfetiva;
	}
	
	public void setValorBCEfetiva(BigDecimal valorBCEfetiva) {
		this.valorBCEfetiva = valorBCEfetiva;
	}
	
	public BigDecimal getPercentualAliquotaICMSEfetiva() {
		return percentualAliquotaICMSEfetiva;
	}
	
	public void setPercentualAliquotaICMSEfetiva(BigDecimal percentualAliquotaICMSEfetiva) {
		this.percentualAliquotaICMSEfetiva = percentualAliquotaICMSEfetiva;
	}
	
	public BigDecimal getValorICMSEfetivo() {
		return valorICMSEfetivo;
	}
	
	public void setValorICMSEfetivo(BigDecimal valorICMSEfetivo) {
		this.valorICMSEfetivo = valorICMSEfetivo;
	}
}
