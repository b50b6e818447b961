/*
 * Two long status codes, compared with an entity's status during deserialization.
 */
package br.com.norterel.modelo.comum;

public final class Status {

	public static final long INCLUSAO = 0;
	public static final long EXCLUIR = 1;

}
