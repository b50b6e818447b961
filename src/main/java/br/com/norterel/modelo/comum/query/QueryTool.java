package br.com.norterel.modelo.comum.query;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Entry point: select or selectDistinct clears the builder and starts a statement. Every later
 * state writes into that same builder, so toSQL on this tool returns the whole text. For example,
 * select("a").from("T") gives " SELECT a  FROM T ".
 */
public class QueryTool extends QueryBase {

	public QueryTool() {
		super(new StringBuilder());
	}

	public QuerySelect select(String sql) {
		// Clearing first means reusing the tool discards the previous statement.
		sb.setLength(0);
		sb.append(" SELECT ".concat(sql).concat(" "));
		return new QuerySelect(sb);
	}

	public QuerySelectDistinct selectDistinct(String sql) {
		sb.setLength(0);
		sb.append(" SELECT DISTINCT ".concat(sql).concat(" "));
		return new QuerySelectDistinct(sb);
	}

	public String toSQL() {
		return validate(sb).toString();
	}

	/**
	 * Throws AplicacaoException when nothing was built, such as when toSQL is called on a new
	 * tool.
	 */
	private StringBuilder validate(StringBuilder sb) {
		if (sb.length() == 0 || sb.toString().isEmpty())
			throw new AplicacaoException("Defina uma instrunção HQL antes de chamar o método toSQL()");

		return sb;
	}
}
