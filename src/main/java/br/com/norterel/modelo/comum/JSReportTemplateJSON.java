package br.com.norterel.modelo.comum;

/**
 * Template lido de um arquivo JSON importado (content, helpers, engine, recipe, chrome...), no
 * mesmo formato do template enviado ao JSReport.
 */
public class JSReportTemplateJSON extends JSReportTemplate {

	private static final long serialVersionUID = -6591380522645613014L;

}
