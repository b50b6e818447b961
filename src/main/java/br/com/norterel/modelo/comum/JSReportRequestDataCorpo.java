/*
 * Serializable holder with a single list property, item, that is set and read back as-is.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;
import java.util.List;

/**
 * Corpo do relatório: os registros a imprimir.
 */
public class JSReportRequestDataCorpo implements Serializable {

	private static final long serialVersionUID = 2046711932717045389L;
	/**
	 * The wildcard type accepts lists of any record type; the setter keeps the caller's list, not
	 * a copy.
	 */
	private List<?> item;

	public List<?> getItem() {
		return item;
	}

	public void setItem(List<?> item) {
		this.item = item;
	}

}
