/*
 * Starts license creation: each adicionarToken call returns a new AdicionarTokenBuilder.
 */
package br.com.norterel.builder;

public class LicencaBuilder {

	public AdicionarTokenBuilder adicionarToken(byte[] token){
		return new AdicionarTokenBuilder(token);
	}
}
