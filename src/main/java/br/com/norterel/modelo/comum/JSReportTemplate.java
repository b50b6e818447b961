/*
 * Bean that Jackson serialises into a JSReport template object, with page options in a nested
 * JSReportChromeTemplate and PDF steps in a list of JSReportTemplateOperation. The static
 * getUrlJsreport supplies the address to send it to.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.util.classpath.ClassPathUtilitario;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Template enviado ao servidor JSReport no corpo de POST /api/report. Campos nulos não vão no
 * JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JSReportTemplate implements Serializable {

	private static final long serialVersionUID = -2153532908154766236L;

	/**
	 * content and helpers are passed through unchanged, and engine and recipe are free strings;
	 * nothing here checks any of them.
	 */
	private String content;
	private String helpers;
	private String engine;
	private String recipe;
	private JSReportChromeTemplate chrome;
	/**
	 * A null list leaves pdfOperations out of the JSON; an empty list is still sent as [].
	 */
	private List<JSReportTemplateOperation> pdfOperations;

	/**
	 * URL completa de renderização (POST .../api/report), lida da chave jsreport.url do
	 * hibernate.properties.
	 */
	public static String getUrlJsreport() {
		// A new ClassPathUtilitario is created on every call and the result is not cached here;
		// Properties.getProperty returns null when the key is absent.
		return new ClassPathUtilitario().getProperties().getProperty("jsreport.url");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHelpers() {
		return helpers;
	}

	public void setHelpers(String helpers) {
		this.helpers = helpers;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getRecipe() {
		return recipe;
	}

	public void setRecipe(String recipe) {
		this.recipe = recipe;
	}

	public JSReportChromeTemplate getChrome() {
		return chrome;
	}

	public void setChrome(JSReportChromeTemplate chrome) {
		this.chrome = chrome;
	}

	public List<JSReportTemplateOperation> getPdfOperations() {
		return pdfOperations;
	}

	public void setPdfOperations(List<JSReportTemplateOperation> pdfOperations) {
		this.pdfOperations = pdfOperations;
	}

}
