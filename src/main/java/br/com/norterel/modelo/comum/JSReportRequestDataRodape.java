/*
 * Report footer section, holding the application version and the user who printed the report as
 * plain strings, both null until set.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public class JSReportRequestDataRodape implements Serializable {

	private static final long serialVersionUID = -6779668643433178462L;
	private String appVersao;
	private String usuarioImpressao;

	public String getAppVersao() {
		return appVersao;
	}

	public void setAppVersao(String appVersao) {
		this.appVersao = appVersao;
	}

	public String getUsuarioImpressao() {
		return usuarioImpressao;
	}

	public void setUsuarioImpressao(String usuarioImpressao) {
		this.usuarioImpressao = usuarioImpressao;
	}

}
