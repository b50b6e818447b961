package br.com.norterel.modelo.comum.query;

/**
 * Terminal state after an ascending ORDER BY; it offers no more clauses.
 */
public class QueryOrderByAsc extends QueryBase {

	QueryOrderByAsc(StringBuilder sb) {
		super(sb);
	}

}
