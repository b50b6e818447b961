/*
 * Hibernate calls nullSafeSet when binding the mapped field and nullSafeGet when reading a row,
 * and the value is always a plain String. Because the type reports itself immutable, the copy,
 * cache and merge hooks all hand back the very same object.
 */
package br.com.norterel.modelo.comum.utilitario;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Tipo Hibernate que grava um String em coluna json/jsonb do PostgreSQL. O texto vai como
 * Types.OTHER, para o PostgreSQL converter para o tipo da coluna, e volta como String.
 */
public class StringJsonUserType implements UserType {

	/**
	 * Reports JAVA_OBJECT as the column's SQL type, which differs from the OTHER used when
	 * binding.
	 */
	@Override
	public int[] sqlTypes() {
		return new int[] { Types.JAVA_OBJECT };
	}

	@Override
	public Class<String> returnedClass() {
		return String.class;
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException {
		return Objects.equals(x, y);
	}

	@Override
	public int hashCode(Object x) throws HibernateException {
		return Objects.hashCode(x);
	}

	/**
	 * Reads only the first mapped column as text. An SQL null comes back as null.
	 */
	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
			throws HibernateException, SQLException {
		return rs.getString(names[0]);
	}

	/**
	 * Types.OTHER leaves the parameter untyped for the PostgreSQL driver, so the server casts the
	 * text to the json or jsonb column. A varchar bind would be refused by such a column. Null
	 * takes the same route through setNull.
	 */
	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
			throws HibernateException, SQLException {
		if (value == null) {
			st.setNull(index, Types.OTHER);
		} else {
			st.setObject(index, value, Types.OTHER);
		}
	}

	/**
	 * Returning the same String is enough because Strings cannot change. This also lets dirty
	 * checking compare the old and new values with equals.
	 */
	@Override
	public Object deepCopy(Object value) throws HibernateException {
		return value;
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	/**
	 * The cast succeeds because the value is a String, which is Serializable. The cached form is
	 * the String itself.
	 */
	@Override
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable) value;
	}

	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return cached;
	}

	@Override
	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return original;
	}

}
