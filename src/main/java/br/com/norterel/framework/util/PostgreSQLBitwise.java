package br.com.norterel.framework.util;

import java.util.List;

import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.type.Type;

/**
 * Função bitwise(a, b) do HQL, gerada no PostgreSQL como o E bit a bit (a & b).
 */
public class PostgreSQLBitwise extends StandardSQLFunction {

	public PostgreSQLBitwise(String name, Type type) {
		super(name, type);
	}

	@Override
	public String render(Type firstArgumentType, List arguments, SessionFactoryImplementor factory) {
		return "(" + arguments.get(0) + " & " + arguments.get(1) + ")";
	}
}
