/*
 * Gathers fixed message texts for login, token, permission, user and request-error situations as
 * public constants on a Mensagem subclass; all are Portuguese except one English text. Because
 * they are static final String literals, javac copies their values into each class that uses them.
 * Editing a text therefore takes effect in those classes only after they are recompiled too.
 */
package br.com.norterel.modelo.erp.seguranca.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class SegurancaMensagem extends Mensagem {

    private static final long serialVersionUID = -5024901336358909489L;



    public static final String VALIDA_LOGIN = "As credenciais informadas estão inválidas, expiradas ou revogadas.";

    /**
     * Ends with a colon and a space, so any detail appended to it reads on directly after it.
     */
    public static final String JSON_INVALIDO_MENSAGEM = "JSON inválido! Corrija e tente novamente: ";

    public static final String MENSAGEM_ERRO_GERAL = "Não foi possível atender sua solicitação.";

    public static final String MENSAGEM_DADOS_INVALIDOS = "Os dados informados não são válidos.";

    /**
     * Two literals joined with + still form one compile-time constant; the space after the comma
     * keeps the words apart.
     */
    public static final String ERRO_VIOLACAO_DADOS_MENSAGEM = "Sua solicitação não pode ser atendida, " +
            "pois houve uma tentativa de violação de integridade dos dados.";

    public static final String MENSAGEM_TOKEN_EXPIRADO = "Acesso expirado, faça login novamente.";

    public static final String MENSAGEM_TOKEN_PUBLICO_INVALIDO = "Token publico não é válido.";

    public static final String MENSAGEM_TOKEN_NAO_INFORMADO = "Token não informado.";

    public static final String ACESSO_NAO_AUTORIZADO = "Recurso não disponível, verifique sua permissão para acessá-lo.";

    public static final String MENSAGEM_ERRO_NAO_VALIDO = "Status inválido.";

    public static final String MENSAGEM_ERRO_METODO_NAO_IMPLEMENTADO = "Metodo não implementado";

    public static final String MENSAGEM_INSTALACAO_ACESSO = "Informe uma instalação para acesso!";

    public static final String MENSAGEM_EXCLUIR_ADMINISTRADOR = "Usuário ADMINISTRADOR não pode ser excluir.";

    public static final String MENSAGEM_EXCLUIR_SUPORTE = "Usuário SUPORTE não pode ser excluir.";

    /**
     * Contains a %s placeholder, so it must go through String.format or similar with one argument,
     * the HTTP method name. Used raw, the %s appears literally in the message.
     */
    public static final String MENSAGEM_METODO_HTTP_NAO_SUPORTADO = "Método http %s não suportado para a requisição.";

    /**
     * Also a %s template, to be filled with the column name before use.
     */
    public static final String MENSAGEM_VIOLACAO_COLUNA = "Problema de violação da coluna %s.";

    public static final String MENSAGEM_REGISTRO_NAO_ENCONTRADO_NA_BASE_PRINCIPAL = "Registro não encontrado na base principal.";

    public static final String MENSAGEM_ALTERADO_CADASTRO_DO_ADMIN = "Somente o usuário administrador pode alterar os dados do ADMIN.";

    public static final String MENSAGEM_INSTALACAO_EMPTY = "Usuário informado não está configurado para um banco de dados.";

    public static final String MENSAGEM_USUARIO_NAO_DEFINIDO_NO_INTEGRADOR = "Usuário definido no integrador não é válido.";

    /**
     * The only English text among these constants.
     */
    public static final String FULL_AUTENTICATION_REQUIRED = "Full authentication is required to access this resource";

    public static final String USUARIO_NAO_AUTENTICADO = "Usuário não foi autenticado";

    public static final String MENSAGEM_USUARIO_NAO_ENCONTRADO = "Usuário não encontrado.";

    public static final String MENSAGEM_USUARIO_API ="Alteração do usuário para API não é permitido para " +
            "usuários do tipo USUARIO SUPER E USUARIO SUPORTE.";

    public static final String MENSAGEM_USUARIO_API_LOGIN ="Desculpe, usuário não permitido para esse contexto.";

}
