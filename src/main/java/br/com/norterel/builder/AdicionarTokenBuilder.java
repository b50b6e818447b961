/*
 * Wraps the given token in a LicencaImp when constructed; build returns that same instance on
 * every call.
 */
package br.com.norterel.builder;

import br.com.norterel.Licenca;
import br.com.norterel.licenca.LicencaImp;

public class AdicionarTokenBuilder {

	private Licenca licenca;

	AdicionarTokenBuilder(byte[] token) {
		this.licenca = new LicencaImp(token);
	}

	public Licenca build() {
		return licenca;
	}
}
