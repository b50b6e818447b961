package br.com.norterel.modelo.comum.query;

/**
 * After GROUP BY only one ORDER BY, ascending or descending, may follow. It leads to a state with
 * no further clauses.
 */
public class QueryGroupBy extends QueryBase {

	QueryGroupBy(StringBuilder sb) {
		super(sb);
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
