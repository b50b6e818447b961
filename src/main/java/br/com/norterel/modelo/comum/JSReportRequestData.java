/*
 * Data payload of a report request: header, body, style and footer sections, plus a logo string.
 * Each section object is created when the payload is constructed, so callers can fill in nested
 * values without creating the sections first. A section is null only if its setter was given null.
 * The logo starts as null.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public class JSReportRequestData implements Serializable {

	private static final long serialVersionUID = 5129224056823609507L;
	/**
	 * Created here so that getCabecalho().getFiltro() works on a new payload without any setup.
	 */
	private JSReportRequestDataCabecalho cabecalho = new JSReportRequestDataCabecalho();
	private JSReportRequestDataCorpo corpo = new JSReportRequestDataCorpo();
	private String logo;
	private JSReportRequestDataEstilo estilo = new JSReportRequestDataEstilo();
	private JSReportRequestDataRodape rodape = new JSReportRequestDataRodape();

	public JSReportRequestDataCabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(JSReportRequestDataCabecalho cabecalho) {
		this.cabecalho = cabecalho;
	}

	public JSReportRequestDataCorpo getCorpo() {
		return corpo;
	}

	public void setCorpo(JSReportRequestDataCorpo corpo) {
		this.corpo = corpo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public JSReportRequestDataEstilo getEstilo() {
		return estilo;
	}

	public void setEstilo(JSReportRequestDataEstilo estilo) {
		this.estilo = estilo;
	}

	public JSReportRequestDataRodape getRodape() {
		return rodape;
	}

	public void setRodape(JSReportRequestDataRodape rodape) {
		this.rodape = rodape;
	}

}
