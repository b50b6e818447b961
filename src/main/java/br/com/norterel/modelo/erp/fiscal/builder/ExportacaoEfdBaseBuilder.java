/*
 * Assembles an ExportacaoEfdBaseDTO through chained setters followed by build(). The DTO holds
 * contabilista, versaoLeiaute, dataPagamentoImposto and five Boolean flags. build() copies all
 * eight into a new DTO without validation.
 */
package br.com.norterel.modelo.erp.fiscal.builder;

import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdBaseDTO;

import java.util.Calendar;

public class ExportacaoEfdBaseBuilder {

	private ContabilistaR contabilista;
	/**
	 * Stored as the String given, with no format check.
	 */
	private String versaoLeiaute;
	private Calendar dataPagamentoImposto;
	/**
	 * These are boxed Booleans, so a flag that is never set is passed to the DTO as null, not
	 * false. Readers of the DTO can therefore see null as well as true or false.
	 */
	private Boolean notaFiscalEntrada;
	private Boolean notaFiscalSaida;
	private Boolean cupomFiscal;
	private Boolean cfeSat;
	private Boolean nfCe;

	public ExportacaoEfdBaseBuilder contabilista(ContabilistaR contabilista) {
		this.contabilista = contabilista;
		return this;
	}

	public ExportacaoEfdBaseBuilder versaoLeiaute(String versaoLeiaute) {
		this.versaoLeiaute = versaoLeiaute;
		return this;
	}

	public ExportacaoEfdBaseBuilder dataPagamentoImposto(Calendar dataPagamentoImposto) {
		this.dataPagamentoImposto = dataPagamentoImposto;
		return this;
	}

	public ExportacaoEfdBaseBuilder notaFiscalEntrada(Boolean notaFiscalEntrada) {
		this.notaFiscalEntrada = notaFiscalEntrada;
		return this;
	}

	public ExportacaoEfdBaseBuilder notaFiscalSaida(Boolean notaFiscalSaida) {
		this.notaFiscalSaida = notaFiscalSaida;
		return this;
	}

	public ExportacaoEfdBaseBuilder cupomFiscal(Boolean cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
		return this;
	}

	public ExportacaoEfdBaseBuilder cfeSat(Boolean cfeSat) {
		this.cfeSat = cfeSat;
		return this;
	}

	public ExportacaoEfdBaseBuilder nfCe(Boolean nfCe) {
		this.nfCe = nfCe;
		return this;
	}

	/**
	 * No field is required. Calling build() on a fresh builder gives a DTO whose eight properties
	 * are all set to null.
	 */
	public ExportacaoEfdBaseDTO build() {
		ExportacaoEfdBaseDTO exportacaoEfdBase = new ExportacaoEfdBaseDTO();
		exportacaoEfdBase.setContabilista(contabilista);
		exportacaoEfdBase.setVersaoLeiaute(versaoLeiaute);
		exportacaoEfdBase.setDataPagamentoImposto(dataPagamentoImposto);
		exportacaoEfdBase.setNotaFiscalEntrada(notaFiscalEntrada);
		exportacaoEfdBase.setNotaFiscalSaida(notaFiscalSaida);
		exportacaoEfdBase.setCupomFiscal(cupomFiscal);
		exportacaoEfdBase.setCfeSat(cfeSat);
		exportacaoEfdBase.setNfCe(nfCe);
		return exportacaoEfdBase;
	}

}
