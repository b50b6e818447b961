/*
 * Serializable column definition for a grid, filled either through its public constructors and
 * setters or through the nested builder. Jackson omits null fields when serializing, so any
 * property left unset never appears in the output. The builder copies its collected values into
 * the private constructor in a single step. When the aggregation is SUM, the builder also fills in
 * a footer template.
 */
package br.com.norterel.modelo.comum.iterator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;

/**
 * With NON_NULL, a DTO made by the one-argument constructor serializes only its "field" key,
 * because every other property is still null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UIGridcolumnDefsDTO implements Serializable {

	private static final long serialVersionUID = 266452899419004120L;

	private String field;
	private String name;
	private String displayName;
	private String cellFilter;
	private String type;// boolean, date, number string
	/**
	 * Holds the integer code, not the enum constant, so SUM arrives here as 2.
	 */
	private Integer aggregationType;
	/**
	 * Set only through the builder: no setter exists and the public constructors leave it null.
	 */
	private String footerCellTemplate;

	/**
	 * Stored by reference in both the builder and the DTO, so later edits to the caller's map show
	 * up in the serialized column.
	 */
	private HashMap<String, String> grouping;

	private String width;
	private String cellTemplate;

	/**
	 * Copies every builder field. Building twice from one builder yields two distinct DTOs that
	 * share the same grouping map.
	 */
	private UIGridcolumnDefsDTO(UIGridcolumnDefsDTOBuilder builder) {
		field = builder.field;
		name = builder.name;
		displayName = builder.displayName;
		cellFilter = builder.cellFilter;
		type = builder.type;
		aggregationType = builder.aggregationType;
		footerCellTemplate = builder.footerCellTemplate;
		grouping = builder.grouping;
		width = builder.width;
		cellTemplate = builder.cellTemplate;
	}

	/**
	 * The remaining properties stay null and are therefore left out of the JSON.
	 */
	public UIGridcolumnDefsDTO(String field) {
		this.field = field;
	}

	public UIGridcolumnDefsDTO(String field, String name) {

		this.field = field;
		this.name = name;
	}

	public UIGridcolumnDefsDTO(String field, String name, String displayName) {
		this.field = field;
		this.name = name;
		this.displayName = displayName;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCellFilter() {
		return cellFilter;
	}

	public void setCellFilter(String cellFilter) {
		this.cellFilter = cellFilter;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(Integer aggregationType) {
		this.aggregationType = aggregationType;
	}

	public String getFooterCellTemplate() {
		return footerCellTemplate;
	}

	public HashMap<String, String> getGrouping() {
		return grouping;
	}

	public void setGrouping(HashMap<String, String> grouping) {
		this.grouping = grouping;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCellTemplate() {
		return cellTemplate;
	}

	public void setCellTemplate(String cellTemplate) {
		this.cellTemplate = cellTemplate;
	}

	/**
	 * Each call returns a fresh builder with all fields null.
	 */
	public static UIGridcolumnDefsDTOBuilder builder() {
		return new UIGridcolumnDefsDTOBuilder();
	}

	/**
	 * Mirrors the DTO's fields, and each setter returns this for chaining. Nothing is validated,
	 * so calling build() with no setters gives a DTO whose fields are all null.
	 */
	public static class UIGridcolumnDefsDTOBuilder {

		private String field;
		private String name;
		private String displayName;
		private String cellFilter;
		private String type;// boolean, date, number string
		private Integer aggregationType;
		private String footerCellTemplate;

		private HashMap<String, String> grouping;

		private String width;
		private String cellTemplate;

		public UIGridcolumnDefsDTOBuilder field(String field) {
			this.field = field;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder name(String name) {
			this.name = name;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder displayName(String displayName) {
			this.displayName = displayName;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder cellFilter(String cellFilter) {
			this.cellFilter = cellFilter;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder type(String type) {
			this.type = type;
			return this;
		}

		/**
		 * Stores the enum's integer code, so a null argument throws NullPointerException. For
		 * example, SUM stores 2 and sets a "Total:" footer that formats the aggregation value
		 * through number:2. A later footerCellTemplate call overrides that footer, while an
		 * earlier one is overwritten by it. COUNT, AVG, MIN and MAX leave the footer untouched.
		 */
		public UIGridcolumnDefsDTOBuilder aggregationType(AggregationTypeEnum aggregationType) {
			this.aggregationType = aggregationType.getValue();
			if (aggregationType == AggregationTypeEnum.SUM) {
				// The template is stored verbatim, including the single quotes that wrap it.
				this.footerCellTemplate(
						"'<div class=\"ui-grid-cell-contents\" >Total: {{col.getAggregationValue() | number:2 }}</div>'");
			}
			return this;
		}

		public UIGridcolumnDefsDTOBuilder footerCellTemplate(String footerCellTemplate) {
			this.footerCellTemplate = footerCellTemplate;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder grouping(HashMap<String, String> grouping) {
			this.grouping = grouping;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder width(String width) {
			this.width = width;
			return this;
		}

		public UIGridcolumnDefsDTOBuilder cellTemplate(String cellTemplate) {
			this.cellTemplate = cellTemplate;
			return this;
		}

		/**
		 * Hands the whole builder to the private constructor, which reads every field.
		 */
		public UIGridcolumnDefsDTO build() {
			return new UIGridcolumnDefsDTO(this);
		}
	}

}
