/*
 * State after FROM: it allows WHERE or any kind of join. Each method appends its keyword and the
 * fragment verbatim, plus a trailing space, then moves to the matching state that wraps the same
 * builder.
 */
package br.com.norterel.modelo.comum.query;

public class QueryFrom extends QueryBase {

	QueryFrom(StringBuilder sb) {
		super(sb);
	}

	public QueryWhere where(String sql) {
		sb.append(" WHERE ".concat(sql).concat(" "));
		return new QueryWhere(sb);
	}

	public QueryInnerJoin innerJoin(String sql) {
		sb.append(" INNER JOIN ".concat(sql).concat(" "));
		return new QueryInnerJoin(sb);
	}

	public QueryLeftJoin leftJoin(String sql) {
		sb.append(" LEFT JOIN ".concat(sql).concat(" "));
		return new QueryLeftJoin(sb);
	}

	public QueryRightJoin rightJoin(String sql) {
		sb.append(" RIGHT JOIN ".concat(sql).concat(" "));
		return new QueryRightJoin(sb);
	}

}
