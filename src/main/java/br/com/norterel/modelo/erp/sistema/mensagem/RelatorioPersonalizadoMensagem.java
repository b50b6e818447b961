/*
 * Holds the error text for a custom report request that arrives without an entity.
 */
package br.com.norterel.modelo.erp.sistema.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class RelatorioPersonalizadoMensagem extends Mensagem {

	private static final long serialVersionUID = -4763188265351024552L;

	public static final String ENTIDADE_NAO_INFORMADA = "Entidade não foi informada";

}
