/*
 * Plain bean that Jackson maps into the chrome object of a JSReport template; JSReportTemplate
 * holds one instance. Each getter and setter pair becomes a JSON property of the same name.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Opções de página do template (campo chrome): cabeçalho, rodapé, margens e tamanhos em texto
 * com unidade ("2cm"), orientação, formato e tempos em milissegundos. Campos nulos não vão no
 * JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JSReportChromeTemplate implements Serializable {

	private static final long serialVersionUID = 4869232146708957383L;
	/**
	 * header and footer are sent as given; nothing here escapes or checks their content.
	 */
	private String header;
	private String footer;
	/**
	 * Nothing parses or checks the margin strings, so a malformed value is sent to the server
	 * exactly as set.
	 */
	private String marginTop;
	private String marginRight;
	private String marginBottom;
	private String marginLeft;
	private String headerHeight;
	private String footerHeight;
	/**
	 * Free text, not tied to ReportLayoutEnum, so any value is serialised unchanged.
	 */
	private String orientation;
	private String format;
	/**
	 * width and height are strings like the margins; when null they are left out of the JSON.
	 */
	private String width;
	private String height;
	/**
	 * Integer rather than int, so an unset delay stays null and is omitted instead of being sent
	 * as 0.
	 */
	private Integer printDelay;
	private Integer resourceTimeout;
	/**
	 * Boolean wrapper for the same reason: null leaves the field out, while false is sent
	 * explicitly.
	 */
	private Boolean printBackground;

	/**
	 * Jackson takes the JSON property names from these getter names, so renaming one changes what
	 * is sent.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(String marginTop) {
		this.marginTop = marginTop;
	}

	public String getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(String marginRight) {
		this.marginRight = marginRight;
	}

	public String getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(String marginBottom) {
		this.marginBottom = marginBottom;
	}

	public String getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(String marginLeft) {
		this.marginLeft = marginLeft;
	}

	public String getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(String headerHeight) {
		this.headerHeight = headerHeight;
	}

	public String getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(String footerHeight) {
		this.footerHeight = footerHeight;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public Integer getPrintDelay() {
		return printDelay;
	}

	public void setPrintDelay(Integer printDelay) {
		this.printDelay = printDelay;
	}

	public Integer getResourceTimeout() {
		return resourceTimeout;
	}

	public void setResourceTimeout(Integer resourceTimeout) {
		this.resourceTimeout = resourceTimeout;
	}

	public Boolean getPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(Boolean printBackground) {
		this.printBackground = printBackground;
	}

}
