/*
 * Converts between semicolon-separated text and entity objects by reflection. It is configured
 * through chained setters that store the entity class and either an input stream or a data list.
 * Import, through toList, splits the first line into column names and each later line into cells,
 * then fills entities field by field; consecutive lines whose first cell equals the current
 * entity's uuid are folded into that one entity, so several lines can add items to its list
 * fields. Export, through toString, writes a header of field names and then one line per element,
 * writing each null as the text "null".
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public final class CSVMapper {

	/**
	 * Used in both directions: import splits each line on it, and export joins cells with it and
	 * quotes any cell that contains it.
	 */
	private final String DELIMITADOR = ";";
	/**
	 * INIT and END are removed from a list field's generic type name to get the item class:
	 * "java.util.List<br.x.Item>" becomes "br.x.Item".
	 */
	private final String INIT = "java.util.List<";
	private final String END = ">";
	private final String EMPTY = "";
	/**
	 * These are read through getUuid and getInclusao, built by formatMethodGet, so imported
	 * entities need both getters; writes go straight to the fields.
	 */
	private final String PROPERTY_UUID = "uuid";
	private final String PROPERTY_INCLUSAO = "inclusao";

	private Class<?> clazz;
	private InputStream inputStream;
	private List list;
	/**
	 * Rebuilt by each toList. headerList holds one single-key map per column (name to null) in
	 * column order. rowList holds, for each data line, the same shape with the cell text as the
	 * value.
	 */
	private List<Map<String, Object>> headerList;
	private List<List<Map<String, Object>>> rowList;
	private List<String> ignoreList;

	public CSVMapper mapToEntity(Class<?> clazz) {
		this.clazz = clazz;
		return this;
	}

	public CSVMapper mapFromEntity(Class<?> clazz) {
		this.clazz = clazz;
		return this;
	}

	public CSVMapper stream(InputStream inputStream) {
		this.inputStream = inputStream;
		return this;
	}

	public CSVMapper data(List list) {
		this.list = list;
		return this;
	}

	/**
	 * Needs mapToEntity and stream first. header must run before rows, because rows checks every
	 * line against the header's column count.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List toList() throws IOException {
		rowList = new ArrayList<>();
		headerList = new ArrayList<>();
		List<CSVRecord> records = getRecords();
		header(records);
		rows(records);
		return getListToEntity();
	}

	private List<Field> retornaCamposEmOrdem(Class<?> classe) {
		List<Class<?>> listClass = ObjetoUtilitario.retornaSuperClasses(classe);
		Collections.reverse(listClass);
		List<Field> fields = new ArrayList<Field>();
		for (Class c : listClass) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String toString() {
		initListIgnore();
		List<Field> fields = retornaCamposEmOrdem(clazz).stream()
				.filter(f1 -> !ignoreList.contains(f1.getName()) && !f1.isAnnotationPresent(JsonIgnore.class))
				.collect(Collectors.toList());
		StringBuilder csv = new StringBuilder();
		for (int i = 0; i <= fields.size() - 1; i++) {
			if (i < fields.size() - 1) {
				csv.append(fields.get(i).getName()).append(DELIMITADOR);
			} else {
				csv.append(fields.get(i).getName()).append("\n");
			}
		}
		for (int i = 0; i <= list.size() - 1; i++) {
			List<Field> values = retornaCamposEmOrdem(list.get(i).getClass()).stream()
					.filter(f1 -> !ignoreList.contains(f1.getName()) && !f1.isAnnotationPresent(JsonIgnore.class))
					.collect(Collectors.toList());
			for (int f = 0; f <= values.size() - 1; f++) {
				Object valor = ObjetoUtilitario.getInstanciaDaPropriedade(list.get(i), values.get(f).getName());
				if (f < values.size() - 1) {
					csv.append(formatExportValue(valor, values.get(f))).append(DELIMITADOR);
				} else {
					csv.append(formatExportValue(valor, values.get(f))).append("\n");
				}
			}
		}
		return csv.toString();
	}

	private List<CSVRecord> getRecords() throws IOException {
		if (Objects.isNull(inputStream)) {
			throw new AplicacaoException("A propriedade inputStream não foi informada no construtor do método stream().");
		}
		// CSVFormat.EXCEL splits on commas, not semicolons. Each whole semicolon-separated line is
		// therefore expected in a record's first cell, which header and rows split on DELIMITADOR.
		CSVParser csvRecords = CSVParser.parse(inputStream, Charset.forName("UTF-8"), CSVFormat.EXCEL);
		List<CSVRecord> records = csvRecords.getRecords();
		if (records.isEmpty()) {
			throw new AplicacaoException("Nenhum registro encontrado.");
		}
		return records;
	}

	private void header(List<CSVRecord> records) {
		// Only the first record's first cell is read. Each column name becomes a map key, and the
		// map value stays null.
		List<String> columns = Arrays.asList(records.get(0).get(0).split(DELIMITADOR));
		columns.forEach(c -> {
			Map<String, Object> row = new HashMap<>();
			int index = columns.indexOf(c);
			row.put(c, null);
			headerList.add(index, row);
		});
	}

	private void rows(List<CSVRecord> records) {
		// Commons CSV numbers records from 1, so this filter skips the header line.
		records.stream().filter(ff -> ff.getRecordNumber() > 1L).forEach(linha -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			// String.split drops trailing empty strings, so "a;b;" gives two cells, not three, and
			// fails the first check against a three-column header.
			List<String> registerOfRows = Arrays.asList(linha.get(0).split(DELIMITADOR));
			if (headerList.size() > registerOfRows.size()) {
				throw new AplicacaoException(String.format("O cabeçalho contem mais colunas que a linha %d.", linha.getRecordNumber()));
			}
			if (headerList.size() < registerOfRows.size()) {
				throw new AplicacaoException(String.format("A linha na posição %d, contem mais registros que o cabeçalho.",
						linha.getRecordNumber()));
			}
			for (int index = 0; index <= registerOfRows.size() - 1; index++) {
				String nome = headerList.get(index).keySet().stream().findFirst().get();
				Map<String, Object> row = new HashMap<>();
				Object value = registerOfRows.toArray()[index];
				row.put(nome, value);
				rows.add(row);
			}
			rowList.add(rows);
		});
	}

	private List getListToEntity() {
		if (Objects.isNull(clazz)) {
			throw new AplicacaoException("Entidade não informada no construtor do método mapToEntity().");
		}
		List<Object> list = new ArrayList<>();
		AtomicReference<Object> object = new AtomicReference<>();
		rowList.forEach(row -> {
			try {
				// Needs an accessible no-arg constructor; otherwise the import fails.
				Object newInstance = clazz.newInstance();
				// If this line's first cell equals the uuid of the entity being built, the line
				// keeps filling that entity and the fresh instance is dropped; otherwise the fresh
				// instance becomes current. Lines starting u1, u1, u2 give two entities.
				if (Objects.nonNull(object.get())) {
					String currentyUuid = (String) getValue(object.get(), PROPERTY_UUID);
					if (!row.get(0).values().iterator().next().equals(currentyUuid)) {
						object.set(newInstance);
					}
				} else {
					object.set(newInstance);
				}
				AtomicReference<Object> currentyInstance = new AtomicReference<>();
				// Each cell is applied to the current entity. addValue returns the same entity it
				// was given, and that entity is kept once the last column is reached.
				row.forEach(col -> {
					AtomicReference<Object> newObject = new AtomicReference<>();
					col.forEach((key, value) -> newObject.set(addValue(object.get(), null, key, value, row)));
					if (col.keySet().iterator().next().equals(row.get(row.size() - 1).keySet().iterator().next())) {
						if (Objects.nonNull(newObject.get())) {
							currentyInstance.set(newObject.get());
						}
					}
				});

				// An entity without inclusao gets the current UTC date. One that already has it,
				// such as an entity reached again through a repeated uuid, goes through
				// EntidadeBase.merge instead.
				Calendar inclusao = (Calendar) getValue(object.get(), PROPERTY_INCLUSAO);
				if (Objects.isNull(inclusao)) {
					object.set(addValue(object.get(), null, PROPERTY_INCLUSAO, DataHoraUtilitario.dataUTC(), null));
				} else {
					EntidadeBase.merge(currentyInstance.get(), object.get());
				}
				if (!list.contains(object.get())) {
					list.add(object.get());
				}
			} catch (InstantiationException | IllegalAccessException e) {
				throw new AplicacaoException(String.format("Não foi possível instanciar a entidade %s.", clazz.getName()));
			}
		});
		return list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object addValue(Object currentyInstance, Object previousInstance, String key, Object value,
			List<Map<String, Object>> row) {
		// A column with no matching field, as looked up by ObjetoUtilitario.getFieldAninhado, is
		// ignored.
		Field field = ObjetoUtilitario.getFieldAninhado(currentyInstance.getClass(), key);
		if (Objects.nonNull(field)) {
			field.setAccessible(Boolean.TRUE);
			try {
				// The cell text "null", which export writes for nulls, leaves plain and entity
				// fields unset. For an entity-typed field the cell is taken as a uuid: a new
				// instance of the field's type, with only its uuid set, becomes the value.
				if (isObject(field) && !value.toString().equals("null")) {
					Field fieldProperty = ObjetoUtilitario.getFieldAninhado(field.getType(), PROPERTY_UUID);
					Object newPropertyInstance = field.getType().newInstance();
					fieldProperty.setAccessible(Boolean.TRUE);
					fieldProperty.set(newPropertyInstance, value);
					value = newPropertyInstance;
				} else if (isList(field)) {
					try {
						String nameOfClass = field.getAnnotatedType().getType().getTypeName().replace(INIT, EMPTY).replace(END, EMPTY);
						// The item class needs a no-arg constructor. When the item class equals
						// the owner's class, the owner itself is used as the item.
						Object newInstanceItem = Class.forName(nameOfClass).newInstance();
						if (currentyInstance.getClass().equals(newInstanceItem.getClass())) {
							newInstanceItem = currentyInstance;
						}
						Object finalNewInstanceItem = newInstanceItem;
						// After this step previousInstance is either null or currentyInstance, so
						// every ternary below resolves to currentyInstance as the owner of the
						// list.
						if (Objects.nonNull(previousInstance)) {
							previousInstance = currentyInstance;
						}
						Object finalPreviousInstance = previousInstance;
						// From the list column onward, every other cell is applied to the item
						// with the list name plus "_" removed from its key. With key "itens", the
						// column "itens_qtd" sets qtd on the item; an unprefixed column is set
						// only if the item has that field.
						row.stream().skip(getIndex(row, key)).forEach(col -> {
							col.forEach((newKey, newValue) -> {
								if (!newKey.equals(key)) {
									String currentyKey = removeNameObject(key, newKey);
									addValue(finalNewInstanceItem, Objects.isNull(finalPreviousInstance) ? currentyInstance : finalPreviousInstance,
											currentyKey, newValue, row);
								}
							});
						});
						// getList links the item to its owner and adds it to the owner's current
						// list; the setter then stores that list back.
						ArrayList list = getList(newInstanceItem, Objects.isNull(previousInstance) ? currentyInstance : previousInstance,
								key, finalNewInstanceItem);
						ObjetoUtilitario.executarMetodo(Objects.isNull(previousInstance) ? currentyInstance : previousInstance,
								Objects.isNull(previousInstance) ? currentyInstance.getClass() : previousInstance.getClass(),
								formatMethodSet(key), list);
					} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
						throw new AplicacaoException(String.format("Não foi possível instanciar os itens da lista %s.", key));
					}
				}
				if (!isList(field) && !value.toString().equals("null"))
					field.set(currentyInstance, formatValue(value, field));
			} catch (IllegalAccessException | InstantiationException e) {
				e.printStackTrace();
			}
		}
		return currentyInstance;
	}

	/**
	 * A type counts as an entity if EntidadeEnum knows it, or if its no-arg instance is an
	 * EntidadeBase or EntidadeBaseR. A type that cannot be instantiated this way, such as an
	 * interface or a class without a no-arg constructor, does not count.
	 */
	private Boolean isObject(Field field) {
		try {
			return Objects.nonNull(EntidadeEnum.fromClassType(field.getType())) || field.getType().newInstance() instanceof EntidadeBase
					|| field.getType().newInstance() instanceof EntidadeBaseR;
		} catch (InstantiationException | IllegalAccessException e) {
			return false;
		}
	}

	/**
	 * Only fields declared exactly as List qualify, so a field typed ArrayList is handled as a
	 * plain value.
	 */
	private Boolean isList(Field field) {
		return field.getType().equals(List.class);
	}

	private String removeNameObject(String objectName, String value) {
		return value.replace(objectName.concat("_"), EMPTY);
	}

	@SuppressWarnings("deprecation")
	private Object formatValue(Object value, Field field) {
		Object newValue = value;
		switch (field.getType().getSimpleName()) {
			case "Calendar":
			case "Date":
				newValue = value.getClass().getSimpleName().equals("String")
						? DataHoraUtilitario.stringToCalendar(DataHoraUtilitario.formataDataPerfil(value.toString()))
						: value;
				if (field.getType().equals(Date.class) && newValue instanceof Calendar) {
					newValue = ((Calendar) newValue).getTime();
				}
				break;
			case "Boolean":
			case "boolean":
				newValue = Boolean.parseBoolean(value.toString());
				break;
			case "Integer":
			case "int":
				// The numeric parses throw NumberFormatException on bad text, and that exception
				// escapes addValue and toList.
				newValue = Integer.parseInt(value.toString());
				break;
			case "Long":
			case "long":
				newValue = Long.parseLong(value.toString());
				break;
			case "Double":
			case "double":
				newValue = Double.parseDouble(value.toString());
				break;
			case "BigDecimal":
				// Parsing through double drops trailing zeros, so "10.50" becomes 10.5. A decimal
				// comma, as in "10,5", fails to parse.
				newValue = BigDecimal.valueOf(Double.parseDouble(value.toString()));
				break;
		}
		return newValue;
	}

	@SuppressWarnings("deprecation")
	private Object formatExportValue(Object value, Field field) {
		Object newValue = value;
		switch (field.getType().getSimpleName()) {
			case "Calendar":
			case "Date":
				newValue = Objects.isNull(value) ? "null"
						: value.getClass().getSimpleName().equals("String") ? value
								: field.getType().getSimpleName().equals("Calendar")
										? DataHoraUtilitario.formataDataParaRelatorio((Calendar) value)
										: DataHoraUtilitario.formataDataParaRelatorio((Date) value);
				break;
			case "Boolean":
			case "boolean":
				newValue = Objects.isNull(value) ? "null" : Boolean.parseBoolean(value.toString());
				break;
			case "Integer":
				newValue = Objects.isNull(value) ? "null" : Integer.parseInt(value.toString());
				break;
			case "Long":
				newValue = Objects.isNull(value) ? "null" : Long.parseLong(value.toString());
				break;
			case "Double":
				newValue = Objects.isNull(value) ? "null" : DoubleUtilitario.formatDoubleParaString(Double.parseDouble(value.toString()));
				break;
			case "BigDecimal":
				newValue = Objects.isNull(value) ? "null" : DoubleUtilitario.formatDoubleParaString(Double.parseDouble(value.toString()));
				break;
		}
		// A value holding the delimiter or a line break is quoted, its quotes doubled, so that it
		// stays in one cell.
		String texto = String.valueOf(newValue);
		// Example: a;b is written as "a;b", and say "hi"; ok is written as "say ""hi""; ok".
		return texto.contains(DELIMITADOR) || texto.contains("\n") || texto.contains("\r") ? "\"" + texto.replace("\"", "\"\"") + "\"" : newValue;
	}

	/**
	 * Capitalises the first letter: "itens" gives "setItens", and formatMethodGet gives "getItens"
	 * the same way.
	 */
	private String formatMethodSet(String key) {
		return "set".concat(key.replaceFirst(key.substring(0, 1), key.substring(0, 1).toUpperCase()));
	}

	private String formatMethodGet(String key) {
		return "get".concat(key.replaceFirst(key.substring(0, 1), key.substring(0, 1).toUpperCase()));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ArrayList getList(Object newInstance, Object previousInstance, String key, Object value) {
		try {
			Field field = ObjetoUtilitario.getFieldByAnnotation(newInstance.getClass(), JsonBackReference.class);
			if (Objects.nonNull(field)) {
				field.setAccessible(Boolean.TRUE);
				field.set(newInstance, previousInstance);
			}
		} catch (IllegalAccessException e) {
		}
		ArrayList list = (ArrayList) ObjetoUtilitario.executarMetodo(Objects.isNull(previousInstance) ? newInstance : previousInstance,
				Objects.isNull(previousInstance) ? newInstance.getClass() : previousInstance.getClass(), formatMethodGet(key), null);
		if (Objects.isNull(list)) {
			list = new ArrayList<>();
		}
		if (list.stream().noneMatch(f -> ((EntidadeBase) f).getUuid().equals(((EntidadeBase) value).getUuid()))) {
			list.add(value);
		}
		return list;
	}

	public Object getValue(Object object, String property) {
		return ObjetoUtilitario.executarMetodo(object, object.getClass(), formatMethodGet(property), null);
	}

	private int getIndex(List<Map<String, Object>> rows, String key) {
		for (int index = 0; index <= rows.size() - 1; index++) {
			if (rows.get(index).keySet().iterator().next().equals(key)) {
				return index;
			}
		}
		// A list inside a list item comes in with its key stripped of the owner's prefix: the
		// column "itens_subitens" gives the key "subitens".
		for (int index = 0; index <= rows.size() - 1; index++) {
			if (rows.get(index).keySet().iterator().next().endsWith("_".concat(key))) {
				return index;
			}
		}
		// Returns -1 when no cell has this key, bare or after a prefix.
		return -1;
	}

	private void initListIgnore() {
		ignoreList = new ArrayList<>();
		ignoreList.add("serialVersionUID");
	}
}
