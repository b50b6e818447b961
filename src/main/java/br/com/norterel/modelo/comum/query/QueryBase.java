package br.com.norterel.modelo.comum.query;

/**
 * Base of every query state, holding the StringBuilder all states append to.
 */
public abstract class QueryBase {

	protected StringBuilder sb;

	protected QueryBase(StringBuilder sb) {
		this.sb = sb;
	}

}
