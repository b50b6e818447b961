/*
 * Serializable holder with one string property, css, read and written through plain accessors.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

/**
 * CSS do modelo de impressão.
 */
public class JSReportRequestDataEstilo implements Serializable {

	private static final long serialVersionUID = -3424066512497755932L;
	/**
	 * Stored as given; nothing here validates the CSS text.
	 */
	private String css;

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

}
