/*
 * State after an AND condition. Each method appends its keyword, the fragment and a trailing space
 * to the shared builder, then returns a new state wrapping that same builder. AND and OR may
 * alternate freely, and GROUP BY or ORDER BY may close the condition list.
 */
package br.com.norterel.modelo.comum.query;

public class QueryAnd extends QueryBase {

	QueryAnd(StringBuilder sb) {
		super(sb);
	}

	public QueryAnd and(String sql) {
		sb.append(" AND ".concat(sql).concat(" "));
		return new QueryAnd(sb);
	}

	public QueryOr or(String sql) {
		sb.append(" OR ".concat(sql).concat(" "));
		return new QueryOr(sb);
	}

	public QueryGroupBy groupBy(String sql) {
		sb.append(" GROUP BY ".concat(sql).concat(" "));
		return new QueryGroupBy(sb);
	}

	public QueryOrderByAsc orderByAsc(String sql) {
		sb.append(String.format(" ORDER BY %s ASC ", sql));
		return new QueryOrderByAsc(sb);
	}

	public QueryOrderByDesc orderByDesc(String sql) {
		sb.append(String.format(" ORDER BY %s DESC ", sql));
		return new QueryOrderByDesc(sb);
	}

}
