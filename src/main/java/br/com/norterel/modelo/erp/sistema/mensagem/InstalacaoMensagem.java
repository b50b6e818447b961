/*
 * Groups the user-facing texts for installation rules: blocking, messaging queue and establishment
 * setup, limits on starting and editing the service, uniqueness of the active installation, lookup
 * by code and a missing administrator user. All of them are fixed sentences except one format
 * pattern, and none depends on state.
 */
package br.com.norterel.modelo.erp.sistema.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class InstalacaoMensagem extends Mensagem {

	private static final long serialVersionUID = -7880763199518394572L;

	public static final String MENSAGEM_INSTALACAO_BLOQUEADA = "Instalação bloqueada com sucesso.";

	public static final String MENSAGEM_INSTALACAO_LOCAL_FILAMQ = "Informe pelo menos uma fila.";

	public static final String MENSAGEM_INSTALACAO_LOCAL_ESTABELECIMENTO = "Informe pelo menos um estabelecimento.";

	public static final String MENSAGEM_INSTALACAO_CONFIGURACAO = "Servidor de mensageria ou fila não configurada.";

	/**
	 * The queue minimum of four is written into the sentence itself, so a change to that minimum
	 * needs this text updated as well.
	 */
	public static final String MENSAGEM_INSTALACAO_QUANTIDADE_FILA = "Deve ter no minimo 4 filas para a integração.";

	public static final String MENSAGEM_INSTALACAO_EDICAO = "Não é possível realizar essa operação com o serviço iniciado.";

	public static final String MENSAGEM_INSTALACAO_DESATIVADO = "Instalação está desativada, não é possível iniciar o serviço.";

	public static final String MENSAGEM_INSTALACAO_REGISTRO_ATIVO = "Já existe um registro de instalação local ativo.";

	public static final String MENSAGEM_INSTALACAO_ONLINE_DESATIVADO = "Serviço de mensageria não está ativo.";

	public static final String MENSAGEM_INSTALACAO_LOCAL_BASE_COMMON = "Registro indisponível na base principal. Possivelmente devido à uma operação posterior realizada fora da API.";

	public static final String MENSAGEM_INSTALACAO_LOCAL_ATIVA = "Deve ter somente uma instalação ativa por cliente.";

	/**
	 * Format pattern with a single %s, meant for String.format with a value naming the local
	 * installation. Shown without formatting, it would display the literal %s.
	 */
	public static final String MENSAGEM_INSTALACAO_LOCAL_ESTABELECIMENTO_EM_USO = "Um ou mais estabelecimentos estão em uso na instalação local %s";

	public static final String MENSAGEM_INSTALACAO_NAO_ENCONTRADA = "Instalação não encontrada para o código informado.";

	public static final String MENSAGEM_ADMIN_DA_INSTALACAO = "Não foi encontrado um usuário ADMINISTRADOR para essa instalação.";
}
