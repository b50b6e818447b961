/*
 * Holds the integration sequence's single code, XXX, set to 90000 and read through getCodigo.
 */
package br.com.quademex.parametro.enumerador.erp.integracao;

public enum SequenciaIntegracaoEnum {
	
	/*
	 * Não alterar a sequencia.
	 * */
	
	XXX(90000L);
	
	private long codigo;

	public long getCodigo() {
		return codigo;
	}

	private SequenciaIntegracaoEnum(long codigo) {
		this.codigo = codigo;
	}

}
