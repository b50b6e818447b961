package br.com.norterel.modelo.comum.query;

/**
 * After SELECT, only FROM may follow; it appends the source fragment verbatim.
 */
public class QuerySelect extends QueryBase {

	QuerySelect(StringBuilder sb) {
		super(sb);
	}

	public QueryFrom from(String sql) {
		sb.append(" FROM ".concat(sql).concat(" "));
		return new QueryFrom(sb);
	}

}
