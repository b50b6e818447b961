/*
 * Report header section, holding a nested filter object, an ordering text and the report name. The
 * filter object is created when the header is constructed, while both strings stay null until set.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public class JSReportRequestDataCabecalho implements Serializable {

	private static final long serialVersionUID = 7622121336241031789L;
	/**
	 * Created here so that filter values can be set directly on a new header.
	 */
	private JSReportRequestDataCabecalhoFiltro filtro = new JSReportRequestDataCabecalhoFiltro();
	private String ordem;
	private String relatorioNome;

	public JSReportRequestDataCabecalhoFiltro getFiltro() {
		return filtro;
	}

	public void setFiltro(JSReportRequestDataCabecalhoFiltro filtro) {
		this.filtro = filtro;
	}

	public String getOrdem() {
		return ordem;
	}

	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}

	public String getRelatorioNome() {
		return relatorioNome;
	}

	public void setRelatorioNome(String relatorioNome) {
		this.relatorioNome = relatorioNome;
	}

}
