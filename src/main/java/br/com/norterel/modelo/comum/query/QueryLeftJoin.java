/*
 * State after LEFT JOIN, offering the same choices as the other join states: chain further joins
 * or move on to WHERE. Every method writes into the builder shared with QueryTool.
 */
package br.com.norterel.modelo.comum.query;

public class QueryLeftJoin extends QueryBase {

	QueryLeftJoin(StringBuilder sb) {
		super(sb);
	}

	public QueryInnerJoin innerJoin(String sql) {
		sb.append(" INNER JOIN ".concat(sql).concat(" "));
		return new QueryInnerJoin(sb);
	}

	public QueryRightJoin rightJoin(String sql) {
		sb.append(" RIGHT JOIN ".concat(sql).concat(" "));
		return new QueryRightJoin(sb);
	}

	public QueryLeftJoin leftJoin(String sql) {
		sb.append(" LEFT JOIN ".concat(sql).concat(" "));
		return new QueryLeftJoin(sb);
	}

	public QueryWhere where(String sql) {
		sb.append(" WHERE ".concat(sql).concat(" "));
		return new QueryWhere(sb);
	}

}
