/*
 * Carries one row of a per-CFOP tax report as a mutable bean: a CFOP code and name, an origem
 * value, and, for each of ICMS, IPI, PIS and COFINS, a CST/CSOSN code, an aliquota, a valor and a
 * BC valor. Callers fill it through the setters and read it back through the getters. No field is
 * computed, validated or defaulted, so each one stays null until it is set.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every field is a String or a BigDecimal, and both types are serializable, so Java serialization
 * of an instance needs no extra code.
 */
public class TotalizadorCFOPRelatorioDTO implements Serializable{
	
	/**
	 * With a fixed value, a stream written before a field change still deserializes: a removed
	 * field is dropped and a new field reads as null, where a changed value would make the stream
	 * be rejected.
	 */
	private static final long serialVersionUID = 1554848930565563816L;

	private String codigoCFOP;
	
	private String nomeCFOP;
	
	private String origem;
	
	private String cstCsosnICMS;
	
	private String cstCsosnIPI;
	
	private String cstCsosnPIS;
	
	private String cstCsosnCOFINS;
	
	/**
	 * The BigDecimal fields keep whatever scale the caller passes, and no rounding happens here,
	 * so 18 and 18.00 are stored as given and are unequal under BigDecimal.equals.
	 */
	private BigDecimal aliquotaICMS;
	
	private BigDecimal aliquotaIPI;
	
	private BigDecimal aliquotaPIS;
	
	private BigDecimal aliquotaCOFINS;
	
	/**
	 * Each valor is set independently of its BC and aliquota, and nothing checks them against each
	 * other; BC 100.00 at aliquota 18 with valor 17.00 is accepted unchanged.
	 */
	private BigDecimal valorICMS;
	
	private BigDecimal valorIPI;
	
	private BigDecimal valorPIS;
	
	private BigDecimal valorCOFINS;
	
	private BigDecimal valorBCICMS;
	
	private BigDecimal valorBCIPI;
	
	private BigDecimal valorBCPIS;
	
	private BigDecimal valorBCCOFINS;

	public String getCodigoCFOP() {
		return codigoCFOP;
	}

	public void setCodigoCFOP(String codigoCFOP) {
		this.codigoCFOP = codigoCFOP;
	}

	public String getNomeCFOP() {
		return nomeCFOP;
	}

	public void setNomeCFOP(String nomeCFOP) {
		this.nomeCFOP = nomeCFOP;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getCstCsosnICMS() {
		return cstCsosnICMS;
	}

	public void setCstCsosnICMS(String cstCsosnICMS) {
		this.cstCsosnICMS = cstCsosnICMS;
	}

	public String getCstCsosnIPI() {
		return cstCsosnIPI;
	}

	public void setCstCsosnIPI(String cstCsosnIPI) {
		this.cstCsosnIPI = cstCsosnIPI;
	}

	public String getCstCsosnPIS() {
		return cstCsosnPIS;
	}

	public void setCstCsosnPIS(String cstCsosnPIS) {
		this.cstCsosnPIS = cstCsosnPIS;
	}

	public String getCstCsosnCOFINS() {
		return cstCsosnCOFINS;
	}

	public void setCstCsosnCOFINS(String cstCsosnCOFINS) {
		this.cstCsosnCOFINS = cstCsosnCOFINS;
	}

	public BigDecimal getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(BigDecimal aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

	public BigDecimal getAliquotaIPI() {
		return aliquotaIPI;
	}

	public void setAliquotaIPI(BigDecimal aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	public BigDecimal getAliquotaPIS() {
		return aliquotaPIS;
	}

	public void setAliquotaPIS(BigDecimal aliquotaPIS) {
		this.aliquotaPIS = aliquotaPIS;
	}

	public BigDecimal getAliquotaCOFINS() {
		return aliquotaCOFINS;
	}

	public void setAliquotaCOFINS(BigDecimal aliquotaCOFINS) {
		this.aliquotaCOFINS = aliquotaCOFINS;
	}

	public BigDecimal getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(BigDecimal valorICMS) {
		this.valorICMS = valorICMS;
	}

	public BigDecimal getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(BigDecimal valorPIS) {
		this.valorPIS = valorPIS;
	}

	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(BigDecimal valorCOFINS) {
		this.valorCOFINS = valorCOFINS;
	}

	public BigDecimal getValorBCICMS() {
		return valorBCICMS;
	}

	public void setValorBCICMS(BigDecimal valorBCICMS) {
		this.valorBCICMS = valorBCICMS;
	}

	public BigDecimal getValorBCIPI() {
		return valorBCIPI;
	}

	public void setValorBCIPI(BigDecimal valorBCIPI) {
		this.valorBCIPI = valorBCIPI;
	}

	public BigDecimal getValorBCPIS() {
		return valorBCPIS;
	}

	public void setValorBCPIS(BigDecimal valorBCPIS) {
		this.valorBCPIS = valorBCPIS;
	}

	public BigDecimal getValorBCCOFINS() {
		return valorBCCOFINS;
	}

	public void setValorBCCOFINS(BigDecimal valorBCCOFINS) {
		this.valorBCCOFINS = valorBCCOFINS;
	}

	
	
}
