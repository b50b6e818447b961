/*
 * State after an OR condition. It accepts further OR or AND conditions, or a closing GROUP BY or
 * ORDER BY. Each call appends to the shared builder and returns a fresh state object, never this
 * one.
 */
package br.com.norterel.modelo.comum.query;

public class QueryOr extends QueryBase {

	QueryOr(StringBuilder sb) {
		super(sb);
	}

	public QueryOr or(String sql) {
		sb.append(" OR ".concat(sql).concat(" "));
		return new QueryOr(sb);
	}

	public QueryAnd and(String sql) {
		sb.append(" AND ".concat(sql).concat(" "));
		return new QueryAnd(sb);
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
