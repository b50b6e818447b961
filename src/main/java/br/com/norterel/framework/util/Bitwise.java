/*
 * A Hibernate PostgreSQL 9.4 dialect that also registers a query function named "bitwise", typed
 * to return BIG_INTEGER.
 */
package br.com.norterel.framework.util;

import org.hibernate.dialect.PostgreSQL94Dialect;
import org.hibernate.type.StandardBasicTypes;

public class Bitwise extends PostgreSQL94Dialect {
	public Bitwise() {
		super();
		this.registerFunction("bitwise", new PostgreSQLBitwise("bitwise", StandardBasicTypes.BIG_INTEGER));
	}	
}
