package br.com.norterel.modelo.comum.query;

/**
 * Terminal state after a descending ORDER BY; it offers no more clauses.
 */
public class QueryOrderByDesc extends QueryBase {

	QueryOrderByDesc(StringBuilder sb) {
		super(sb);
	}

}
