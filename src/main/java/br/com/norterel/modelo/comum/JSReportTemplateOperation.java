/*
 * Describes one template operation as a type string plus a nested template and three merge or
 * render flags. The nested template is created when the operation is constructed, so it can be
 * filled in directly. The flags are Boolean wrappers that start as null, which keeps "not set"
 * apart from an explicit false.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public class JSReportTemplateOperation implements Serializable {

	private static final long serialVersionUID = 6068548842703477352L;
	private String type;
	private JSReportTemplate template = new JSReportTemplate();
	private Boolean mergeToFront;
	private Boolean mergeWholeDocument;
	private Boolean renderForEveryPage;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public JSReportTemplate getTemplate() {
		return template;
	}

	public void setTemplate(JSReportTemplate template) {
		this.template = template;
	}

	public Boolean getMergeToFront() {
		return mergeToFront;
	}

	public void setMergeToFront(Boolean mergeToFront) {
		this.mergeToFront = mergeToFront;
	}

	public Boolean getMergeWholeDocument() {
		return mergeWholeDocument;
	}

	public void setMergeWholeDocument(Boolean mergeWholeDocument) {
		this.mergeWholeDocument = mergeWholeDocument;
	}

	public Boolean getRenderForEveryPage() {
		return renderForEveryPage;
	}

	public void setRenderForEveryPage(Boolean renderForEveryPage) {
		this.renderForEveryPage = renderForEveryPage;
	}

}
