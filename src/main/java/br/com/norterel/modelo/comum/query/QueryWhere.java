package br.com.norterel.modelo.comum.query;

/**
 * State after WHERE: AND conditions may follow, or the query can close with GROUP BY or ORDER BY.
 * OR is only reachable after at least one AND, because this state offers no or method.
 */
public class QueryWhere extends QueryBase {

	QueryWhere(StringBuilder sb) {
		super(sb);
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
