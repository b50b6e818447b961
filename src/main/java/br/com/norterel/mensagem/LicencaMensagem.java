/*
 * Holds fixed Portuguese message texts for license validation outcomes as public constants on a
 * Mensagem subclass, so callers return or compare the same literal wording.
 */
package br.com.norterel.mensagem;

import br.com.norterel.comum.copy.Mensagem;

public class LicencaMensagem extends Mensagem {
	/**
	 * Stands apart from the MENSAGEM_-prefixed group below, which covers a missing type, an
	 * invalid license, an offline server, a rejection, an installation mismatch and expiry.
	 */
	public static final String SOFTWARE_NAO_LICENCIADO = "Software não licenciado.";

	public static final String MENSAGEM_TIPO_NAO_INFORMADO = "Tipo não informado.";
	public static final String MENSAGEM_LICENCA_INVALIDA = "Licença inválida.";
	public static final String MENSAGEM_SERVIDOR_OFFLINE = "Servidor não está respondendo.";
	public static final String MENSAGEM_API_LICENCA_REJEICAO = "Requisição recusada pela api de Licença";
	public static final String MENSAGEM_API_LICENCA_INSTALACAO = "Licença informada não é valida para essa instalação.";
	public static final String MENSAGEM_LICENCA_EXPIRA = "Essa licença expirou.";

	public static final String MENSAGEM_INSTALACAO = "Instalação não foi informada, ou não é válida.";
	public static final String MENSAGEM_TOKEN = "Token não foi informado, ou não é válido.";

}
