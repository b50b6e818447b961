/*
 * Stores the licence service endpoints for validating and for licensing software, one per
 * environment, as byte arrays encoded with the platform default charset when the enum loads.
 */
package br.com.norterel.enumerador;

public enum LicencaURLEnum {
	
	URL_VALIDAR_AWS_HOMOLOG 		("http://api-licenca-h.fornecedor.example/api/v1/sistema/software-licenciado".getBytes()), 
	URL_VALIDAR_AWS_PROD 			("https://api-licenca.fornecedor.example/api/v1/sistema/software-licenciado".getBytes()), 
	URL_VALIDAR_DEV 				("http://192.168.0.32/servico-licenca/api/v1/sistema/software-licenciado".getBytes()), 
	URL_VALIDAR_LOCAL 				("http://localhost:8080/servico-licenca/api/v1/sistema/software-licenciado".getBytes()), 
	
	URL_LICENCIAR_AWS_HOMOLOG 		("http://api-licenca-h.fornecedor.example/api/v1/sistema/licenciar-software".getBytes()),
	URL_LICENCIAR_AWS_PROD_LICENCIAR	("https://api-licenca.fornecedor.example//api/v1/sistema/licenciar-software".getBytes()),
	URL_LICENCIAR_DEV_LICENCIAR 		("http://192.168.0.32/servico-licenca/api/v1/sistema/licenciar-software".getBytes()), 
	URL_LICENCIAR_LOCAL_LICENCIAR 		("http://localhost:8080/servico-licenca/api/v1/sistema/licenciar-software".getBytes()), 
	;
	
	
	private byte[] value;
	
	/**
	 * Returns the stored array itself, not a copy, so any change a caller makes to its bytes is
	 * seen by every later caller. Callers should only read it.
	 */
	public byte[] getValue() {
		return value;
	}

	LicencaURLEnum(final byte[] value) {
		this.value = value;
	}
	

}
