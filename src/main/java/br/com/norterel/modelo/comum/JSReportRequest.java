/*
 * Top-level report request body, pairing a data payload that exists from construction with a
 * template that stays null until set.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Null fields such as an unset template are left out of the serialized JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JSReportRequest implements Serializable {

	private static final long serialVersionUID = -9055888795603213762L;
	private JSReportRequestData data = new JSReportRequestData();
	private JSReportTemplate template;

	public JSReportRequestData getData() {
		return data;
	}

	public void setData(JSReportRequestData data) {
		this.data = data;
	}

	public JSReportTemplate getTemplate() {
		return template;
	}

	public void setTemplate(JSReportTemplate template) {
		this.template = template;
	}

}
