/*
 * Collects grid column definitions in a fluent style. The setters fill pending values, and add()
 * snapshots them into a new DTO appended to the list. Pending values are not reset after add(), so
 * each following column inherits every setting the caller does not overwrite.
 */
package br.com.norterel.modelo.comum.iterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class UIGridcolumnDefsIterator {

	private String field;
	private String name;
	private String displayName;
	private String cellFilter;
	private String type;//boolean, date, number string
	private Integer aggregationType;
	private String width;
	private String cellTemplate;
	private HashMap<String, String> grouping;

	private List<UIGridcolumnDefsDTO> columns = new ArrayList<>();

	public UIGridcolumnDefsIterator field(String field) {
		this.field = field;
		return this;
	}

	public UIGridcolumnDefsIterator name(String name) {
		this.name = name;
		return this;
	}

	public UIGridcolumnDefsIterator displayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public UIGridcolumnDefsIterator cellFilter(String cellFilter) {
		this.cellFilter = cellFilter;
		return this;
	}

	/**
	 * A null type clears the pending type to null.
	 */
	public UIGridcolumnDefsIterator type(UIGridDateEnum type) {
		this.type = Objects.nonNull(type) ? type.getName() : null;
		return this;
	}

	/**
	 * Appends the suffix to the type name, so type(NUMBER, "Str") gives "numberStr". A null suffix
	 * keeps the plain name, and a null type yields null.
	 */
	public UIGridcolumnDefsIterator type(UIGridDateEnum type, String decimal) {

		this.type = Objects.nonNull(decimal) && Objects.nonNull(type) ? type.getName().concat(decimal)
				: Objects.nonNull(type) ? type.getName() : null;
		return this;
	}

	public UIGridcolumnDefsIterator aggregationType(Integer aggregationType) {

		this.aggregationType = aggregationType;
		return this;
	}

	public UIGridcolumnDefsIterator width(String width) {
		this.width = width;
		return this;
	}

	public UIGridcolumnDefsIterator cellTemplate(String cellTemplate) {
		this.cellTemplate = cellTemplate;
		return this;
	}

	public UIGridcolumnDefsIterator grouping(HashMap<String, String> grouping) {
		this.grouping = grouping;
		return this;
	}

	/**
	 * Builds the column from the current pending values. The grouping map is shared by reference,
	 * not copied.
	 */
	public UIGridcolumnDefsIterator add() {

		UIGridcolumnDefsDTO column = new UIGridcolumnDefsDTO(this.field, this.name, this.displayName);
		column.setCellFilter(this.cellFilter);
		if(Objects.nonNull(this.type))
			column.setType(this.type);
		column.setAggregationType(this.aggregationType);
		column.setWidth(this.width);
		column.setCellTemplate(this.cellTemplate);
		column.setGrouping(this.grouping);

		columns.add(column);
		return this;
	}

	/**
	 * Removal uses equals. The DTO does not override it, so only the same instance that was added
	 * is removed.
	 */
	public void remove(UIGridcolumnDefsDTO column) {
		if (!columns.isEmpty())
			columns.remove(column);
	}

	/**
	 * Throws IndexOutOfBoundsException when no column has been added.
	 */
	public UIGridcolumnDefsDTO findFirst() {
		return columns.get(0);
	}

	/**
	 * Returns the internal list itself, so changes the caller makes alter this collector's
	 * columns.
	 */
	public List<UIGridcolumnDefsDTO> toList() {
		return columns;
	}

}
