/*
 * Holds the Portuguese user-facing texts that the application reports for successful operations,
 * validation failures, integration settings, status rules and fiscal document checks, each as a
 * public static final String grouped under short section comments. The class has no instance state
 * or behaviour, and callers read the constants directly. Every constant is initialised from a
 * literal, so the Java compiler inlines its value into each class that uses it, and a changed text
 * only reaches those classes once they are recompiled. A few entries are prefixes or format
 * templates that the caller must complete rather than show as they stand.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

/**
 *
 * @descrition Classe das constantes de mensagens
 *
 *
 */
public class Mensagem implements Serializable {

    /**
     * Fixed serialization version identifier; the class holds only static fields, which Java
     * serialization does not write, so a serialized instance carries no message text.
     */
    private static final long serialVersionUID = 2224828982747749688L;

    /**
     * The text asks the user to insert at least one entry, so it reads correctly where the failing
     * condition is an empty set of records rather than a single missing one.
     */
    public static final String MENSAGEM_PLANO_DE_CONTAS_SEM_REGISTRO = "Plano de contas sem registro! Insira pelo menos um registro";

    //Geral
    public static final String MENSAGEM_RETORNO_VAZIO_OU_NULO = "Registro não encontrado.";
    /**
     * Differs from the not-found text above: it says the principal record does not exist yet, not
     * that a lookup returned nothing.
     */
    public static final String MENSAGEM_REGISTRO_MODELO = "Registro principal não existe ainda.";
    /**
     * Mensagens de retorno das operações realizadas
     */
    public static final String MENSAGEM_INCLUSAO_SUCESSO = "Registro incluído com sucesso.";
    /**
     * This text and MENSAGEM_ALTERACAO_SUCESSO differ only in the verb; the variant worded for one
     * or more records is MENSAGEM_ALTERACOES_SUCESSO further down.
     */
    public static final String MENSAGEM_ATUALIZACAO_SUCESSO = "Registro atualizado com sucesso.";
    /**
     * Worded with "(s)" so the same text fits the removal of one record or of several.
     */
    public static final String MENSAGEM_REMOCAO_SUCESSO = "Registro(s) removido(s) com sucesso.";
    /**
     * Reports a removal refused because the record is still in use, as opposed to a record that
     * was not found.
     */
    public static final String MENSAGEM_REMOCAO_NAO_PERMITIDA = "Não foi possível remover o registro pois está em uso.";
    public static final String MENSAGEM_ALTERACAO_SUCESSO = "Registro alterado com sucesso.";
    /**
     * The "greater than 0" texts from here down state a strictly positive rule: a value of exactly
     * 0 breaks it as well as any negative, while 0.01 satisfies it.
     */
    public static final String MENSAGEM_VALOR = "Valor deve ser Maior que 0.";
    public static final String MENSAGEM_VALOR_UNITARIO = "Valor unitário deve ser Maior que 0.";
    public static final String MENSAGEM_VALOR_LIQUIDO = "Valor líquido deve ser Maior que 0.";

    /**
     * Requires three amounts to match: the sum of the items, the amount paid and the amount of the
     * titles. For example, items of 60 and 40 with 100 paid and 100 in titles satisfy it, while 90
     * paid does not.
     */
    public static final String MENSAGEM_VALOR_ITENS_PAGAMENTO = "Não foi possível autorizar, pois, o valor da soma dos itens, deve ser igual ao valor pago e o valor dos títulos.";
    public static final String MENSAGEM_SALDO_LIQUIDO = "Valor do saldo líquido deve ser Maior que 0.";
    public static final String MENSAGEM_SALDO = "Valor do saldo deve ser Maior que 0.";
    public static final String MENSAGEM_VALOR_BRUTO = "Total deve ser Maior que 0.";
    /**
     * Unlike the neighbouring texts this rule allows equality: a sum of 100 against a total of 100
     * passes, and only a sum below the total, such as 99, is reported.
     */
    public static final String MENSAGEM_VALOR_TOTAL = "Soma dos Valores não pode ser inferior ao Valor Total!";
    public static final String MENSAGEM_VALOR_QUANTIDADE = "Quantidade deve ser Maior que 0.";
    public static final String MENSAGEM_VALOR_QUANTIDADE_TOTAL = "Quantidade total deve ser Maior que 0.";
    public static final String MENSAGEM_VALOR_QUANTIDADE_SALDO = "Saldo deve ser Maior que 0.";
    public static final String MENSAGEM_ALTERACOES_SUCESSO = "Registro(s) alterado(s) com sucesso.";
    public static final String MENSAGEM_SERVICO_INICIALIZADO = "Serviço inicializado";
    public static final String MENSAGEM_SERVICO_FINALIZADO = "Serviço finalizado";
    /**
     * Ends with a space and no screen name, so it is a prefix: the caller appends the screen's
     * name, e.g. concatenating "Produto" gives "...já está em uso para a tela de Produto".
     */
    public static final String MENSAGEM_CODIGO_CADASTRADO = "O código informado já está em uso para a tela de ";
    /**
     * Same prefix pattern as the code text above, applied to a duplicated name.
     */
    public static final String MENSAGEM_NOME_CADASTRADO = "O nome informado já está em uso para a tela de ";
    public static final String MENSAGEM_DEPOSITO_NAO_INFORMADO = "Depósito não foi informado.";
    public static final String MENSAGEM_EMISSAO_NAO_INFORMADA = "Emissão não foi informada.";
    public static final String MENSAGEM_OPERACAO_NAO_INFORMADO = "Operação não foi informado.";
    public static final String MENSAGEM_COMPRADOR_NAO_INFORMADO = "Comprador não foi informado.";
    public static final String MENSAGEM_NECESSIDADE_NAO_INFORMADA = "Necessidade não foi informada.";
    public static final String MENSAGEM_MOEDA_NAO_INFORMADA = "Moeda não foi informada.";
    public static final String MENSAGEM_VENDEDOR_NAO_INFORMADA = "Vendedor não foi informado.";
    /**
     * Embeds the property name documentoOrigemTipo verbatim, so the text stays as written even if
     * a property of that name is renamed.
     */
    public static final String MENSAGEM_DOCUMENTO_ORIGEM_NAO_INFORMADO = "A propriedade documentoOrigemTipo não foi informada.";
    /**
     * Limits the operation to records in the 'RASCUNHO' status; MENSAGEM_OPERACAO_RASCUNHO_ABERTO
     * further down also admits 'ABERTO'.
     */
    public static final String MENSAGEM_SO_EXCLUI_STATUS_RASCUNHO = "Operação permitida somente para registros na situação 'RASCUNHO'.";
    /**
     * States the accepted postal code input: digits 0 to 9 only, with or without the hyphen
     * separator.
     */
    public static final String MENSAGEM_CEP_DADOS_INVALIDOS = "Dados inválidos, digite apenas numeros de 0 à 9, com ou sem o dígito(-).";
    public static final String MENSAGEM_CEP_NAO_ENCONTRADO = "CEP não encontrado!";

    /**
     * Mensagens de erros para operação de integração
     */
    public static final String MENSAGEM_AMBIENTE_RABBITMQ = "Ambiente de integração já está em produção.";
    /**
     * Each integration text from here to the exchange one names a single missing setting (header
     * key and value, server address, queues, exchange), so the caller can say exactly which
     * setting is absent.
     */
    public static final String MENSAGEM_HEADER_RABBITMQ = "Deve informar chave e valor no parametro Header.";
    public static final String MENSAGEM_URL_RABBITMQ = "Deve informar o endereço do servidor de integração.";
    public static final String MENSAGEM_QUEUE_RABBITMQ = "Deve informar as filas dessa integração.";
    public static final String MENSAGEM_EXCHANGE_RABBITMQ = "Deve informar exchange dessa integração.";
    public static final String MENSAGEM_TIPO_INTEGRACAO = "Tipo de integração informado não é válido.";

    //Auditoria
    public static final String MENSAGEM_RETORNO_REGISTRO = "Máximo de 500 registros.";

    //Erros padrões
    public static final String MENSAGEM_SERIALIZE_ERRO = "Erro ao tentar serializar uma lista.";
    /**
     * Reported when the connection pool cannot be created.
     */
    public static final String MENSAGEM_CONEXAO_ERRO = "Erro ao criar o Pool de Conexões.";
    //Produto
    public static final String MENSAGEM_UNIDADE_MEDIDA = "Unidade Medida inserida está duplicada.";
    public static final String MENSAGEM_UNIDADE_MEDIDA_VALIDA = "Unidade Medida não foi inserida.";
    /**
     * Refers to a duplicated conversion factor, while MENSAGEM_UNIDADE_MEDIDA covers a duplicated
     * unit of measure itself.
     */
    public static final String MENSAGEM_UNIDADE_MEDIDA_FATOR = "Fator inserido está duplicado.";
    public static final String MENSAGEM_TABELA_PRECO = "Tabela de Preco está duplicada.";
    public static final String MENSAGEM_TABELA_PRECO_N_INFORMADA = "Tabela de Preco não foi informada.";
    public static final String MENSAGEM_IMAGEM_NAO_INFORMADA = "Informe todos os arquivos de imagem.";

    public static final String MENSAGEM_ESTABELECIMENTO_N_INFORMADO = "Estabelecimento não informado!";
    public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR = "O fator de conversão do produto não foi informado.";

    /**
     * Covers a unit of measure given without a default factor; the two texts around it cover a
     * factor that is missing or not above zero.
     */
    public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR_PADRAO = "Unidade de medida informada sem fator padrão.";

    public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR_ZERO = "O fator de conversão do produto deve ser maior do que 0.";

    public static final String MENSAGEM_GRUPO_PRODUTO_N_INFORMADO = "Grupo do Produto não foi informado.";

    public static final String MENSAGEM_ERRO_CLASS_NAME = "Houve um erro ao tentar obter o nome da classe.";

    public static final String MENSAGEM_NIVEL_DUPLICADO = "O nível informado já foi cadastrado.";
    //Status
    public static final String MENSAGEM_OPERACAO_RASCUNHO_ABERTO = "Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.";
    public static final String MENSAGEM_OPERACAO_DESAUTORIZADO = "Operação permitida somente para registro na situação 'AUTORIZADO'.";
    public static final String MENSAGEM_OPERACAO_AUTORIZADO = "Operação permitida somente para registros na situação 'AUTORIZADO'.";
    /**
     * Single quotes wrap the status name as the user sees it; a slash inside the quotes joins
     * alternative statuses, so 'AUTORIZADO/NÃO CONCILIADO' admits either one.
     */
    public static final String MENSAGEM_OPERACAO_AUTORIZADO_NAO_CONCILIADO = "Operação permitida somente para registros na situação 'AUTORIZADO/NÃO CONCILIADO'.";

    public static final String MENSAGEM_USUARIO_NOME_DUPLICADO = "O nome informado já existe.";

    public static final String MENSAGEM_PERCENTUAL_NAO_INFORMADO = "O campo percentual não foi informado.";

    /**
     * Applies to ICMS case 101 and says neither the SN credit value nor the SN credit percentage
     * may be null.
     */
    public static final String MENSAGEM_PERCENTUAL_VALOR_SN_NAO_INFORMADO = "O campo, Valor de Crédito SN ou Percentual de Crédito SN não podem ser nulos para o icms 101!";

    /**
     * Together with MENSAGEM_PERCENTUAL_NAO_INFORMADO this separates an absent percentage from one
     * that is present but not above zero; the valor pair below follows the same split.
     */
    public static final String MENSAGEM_PERCENTUAL_ZERO = "O campo percentual deve ser maior do que 0.";

    public static final String MENSAGEM_VALOR_NAO_INFORMADO = "O campo valor não foi informado.";

    public static final String MENSAGEM_VALOR_ZERO = "O campo valor deve ser maior do que 0.";

    /**
     * Reported when a record cannot be added to the synchronization queue.
     */
    public static final String MENSAGEM_INCLUSAO_NA_FILA_DE_SINCRONIZACAO = "Erro ao tentar inserir o registro na fila de sincronização.";

    // Logout
    public static final String MENSAGEM_LOGOUT_SEM_SESSAO = "Não existe sessão de login aberta para efetuar o logout";

    // Token Inválido
    public static final String TOKEN_SEM_SESSAO = "Não existe sessão ativa";

    /**
     * Differs from TOKEN_SEM_SESSAO above: this one covers a session that existed but has ended,
     * and asks the user to log in again.
     */
    public static final String TOKEN_COM_SESSAO_FECHADA = "Sessão finalizada, faça login novamente";

    // Arquivo
    public static final String MENSAGEM_ARQUIVO = "Arquivo enviado inválido.";
    public static final String MENSAGEM_EXTENSAO_INVALIDA = "Extensão do arquivo inválida.";
    public static final String MENSAGEM_NOME_ORIGINAL = "Nome original do arquivo não foi informado.";

    // Relatório
    public static final String MENSAGEM_RELATORIO_PARAM_INVALIDO = "Selecione pelo menos uma opção de filtro para o relatório";
    /**
     * Paired with the filter text above: one asks for at least one filter option, this one for at
     * least one visualization option.
     */
    public static final String MENSAGEM_RELATORIO_PARAM_VIZUALIZACAO_INVALIDA = "Selecione pelo menos uma opção de visualização para o relatório";

    // Sequencia Entidade
    public static final String MENSAGEM_ENTIDADE_SEQUENCIA_ALTERADA = "A sequência não pode ser alterada.";

    public static final String MENSAGEM_DASHBOARD = "Não foi possível salvar os dashboards";

    /**
     * Same meaning as MENSAGEM_ESTABELECIMENTO_N_INFORMADO but without the exclamation mark; they
     * are separate strings, so code comparing message texts must pick the matching one.
     */
    public static final String MENSAGEM_ESTABELECIMENTO_NAO_INFORMADO = "Estabelecimento não informado";

    public static final String MENSAGEM_PLANOCG_NAO_ENCONTRADO = "Não existe Plano de Conta Gerencial padrão no estabelecimento";

    /**
     * Mensagens de erros de usuário, inventário e transferência
     */
    public static final String MENSAGEM_USUARIO_NAO_INFORMADO = "Usuário não foi informado.";
    public static final String MENSAGEM_INVENTARIO_NAO_INFORMADO = "Inventário não foi informado.";
    public static final String TRANSFERENCIA_DEPOSITO_ORIGEM_DESTINO_IGUAIS = "Depósito de origem não pode ser igual ao depósito de destino.";
    /**
     * Per-product counterpart of the text above: that one compares the transfer's depots, this one
     * a product's own origin and destination depots.
     */
    public static final String TRANSFERENCIA_DEPOSITO_PRODUTO_ORIGEM_DESTINO_IGUAIS = "Depósito de origem do produto não pode ser igual ao seu depósito de destino.";

    //DFParâmetro
    public static final String DF_PARAMETRO_SEM_REGISTRO = "Parâmetro do Documento Fiscal sem registro! Insira pelo menos um registro";

    //DFSequência
    public static final String DF_SEQUENCIA_SEM_REGISTRO = "Sequência do Documento Fiscal sem registro! Insira pelo menos um registro";

    //Impressão
    public static final String IMPRESSORA_NAO_DISPONIVEL = "Nenhuma impressora disponível";

    //Cotação
    public static final String MENSAGEM_COTACAO_PRAZO_PAGAMENTO = "Prazo Pgo. em Dias, deve ser preenchido no cabeçalho!";

    //Plano de Comissão
    public static final String MENSAGEM_SITUACAO_COMISSAO_MOVIMENTO_LIBERACAO = "A situação do status deve ser não libera para a liberação.";
    /**
     * Paired with the liberation text above: one requires a not-yet-released status before
     * release, this one a released status before payment.
     */
    public static final String MENSAGEM_SITUACAO_COMISSAO_MOVIMENTO_PAGO = "A situação do status deve ser liberada.";

    //Fiscal
    public static final String MODALIDADE_PADRAO_NAO_EXISTE = "Não existe modalidade com o tipo balcão cadastrada";

    public static final String ESPECIE_NAO_INFORMADA = "Espécie não informada.";

    /**
     * Erros de VFPe
     */
    public static final String VFPE_ESTABERLECIMENTO_SEM_REGISTRO = "Configuração de estabelecimento fiscal VFPe sem registro! Insira pelo menos um registro";

    //Documento Fiscal
    public static final String MENSAGEM_NF_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento.";
    public static final String MODALIDADE_NAO_INFORMADA = "Modalidade não informada.";
    public static final String MODALIDADE_ATENDIMENTO_NAO_INFORMADOS = "Modalidade e Atendimentos não informados.";

    public static final String MENSAGEM_MODELODF = "Modelo documento fiscal não pode estar vazio ou nome do modelo não se encontra na base dados.";
    public static final String MENSAGEM_EXCHANGE_NAO_ENCONTRADA = "Exchage informada não é válida.";

    public static final String MENSAGEM_PAGAMENTO_CARTAO_TIPO_INTEGRACAO = "O campo Tipo Integração é obrigatório, caso existe informações do cartão.";
    /**
     * Makes a payment method mandatory only when the fiscal document monitor is an electronic
     * invoice.
     */
    public static final String MENSAGEM_PAGAMENTO_SE_NOTA_FISCAL_ELETRONICA = "É necessário informar a forma de pagamento, caso o Monitor Documento Fiscal seja Nota Fiscal Eletrônica!";
    /**
     * This text and MENSAGEM_FATURA express a two-way rule: a fatura requires a duplicata and a
     * duplicata requires a fatura.
     */
    public static final String MENSAGEM_DUPLICATA = "Duplicata deve ser preenchida caso exista fatura.";
    public static final String MENSAGEM_FATURA = "Fatura deve ser preenchida caso exista Duplicata.";
    /**
     * Lists every address field the recipient must have, and applies only when the recipient has
     * an address at all.
     */
    public static final String MENSAGEM_ENDERECO_DESTINATARIO = "Os campo, logradouro, número, bairro, código do município, descrição do município e uf, precisam estar preenchidos no destinário para emissão da NOTA FISCAL, caso exista um endereço para o destinatário.";
    public static final String MENSAGEM_ARQUIVO_EXTENSAO = "Arquivo sem Extensão xml!";
    /**
     * Rejects only numbers below 0, so 0 itself is accepted by this wording.
     */
    public static final String MENSAGEM_NUM_DOC = "Número do documento não pode ser menor que 0!";
    /**
     * Format template with a %d placeholder for the document number; String.format must receive an
     * integral argument there, or it throws IllegalFormatConversionException.
     */
    public static final String MENSAGEM_DF_DELECAO = "O documento fiscal, cujo o número é %d, não pode ser deletado pois, já foi emitido para a SEFAZ!";
    /**
     * Refuses a whole number range for voiding as soon as any number inside it is already
     * authorized.
     */
    public static final String MENSAGEM_NUM_INUTILIZADO = "Essa faixa de valores não pode ser utilizada, pois existem números que já foram autorizados!";
    public static final String MENSAGEM_NUM_INUTILIZADO_SERIE = "Série deve ser preenchida!";
    public static final String MENSAGEM_NUM_INUTILIZADO_NUM_INICIAL = "Número Final deve ser preenchido!";
    public static final String MENSAGEM_NUM_INUTILIZADO_NUM_FINAL = "Número Inicial deve ser preenchido!";
    /**
     * For example, an initial number of 10 with a final number of 5 is refused, while 10 to 10 is
     * allowed.
     */
    public static final String MENSAGEM_NUM_INUTILIZADO_NUM_INICIAL_FINAL = "Número Final não pode ser menor que o Número Inicial!";
    public static final String MENSAGEM_NUM_INUTILIZADO_ANO = "Data da inutilização deve ser preenchida!";
    public static final String MENSAGEM_NUM_INUTILIZADO_JUSTIFICA = "A Justificativa deve ser preenchida!";
    public static final String MENSAGEM_TITULO_NAO_AUTORIZADO = "Operação não permitida, caso o título esteja autorizado!";

    public static final String MENSAGEM_TIPO_STATUS = "Tipo do status informado não é válido!";

    /**
     * Reported when a sequence value cannot be incremented.
     */
    public static final String MENSAGEM_PROPRIEDADE_SEQUENCIA = "Não foi possível incrementar a sequência.";

    /**
     * Format template: the %s is filled with the product code that was looked up, via
     * String.format.
     */
    public static final String MENSAGEM_PRODUTO_UUID_NAO_ENCONTRADO = "Desculpe! Produto não encontrado para o código informado: %s.";

    /**
     * Same %s template pattern as the product text; this one and the establishment text below end
     * with a trailing space after the placeholder.
     */
    public static final String MENSAGEM_DEPOSITO_UUID_NAO_ENCONTRADO = "Desculpe! Depósito não encontrado para o código informado: %s ";

    public static final String MENSAGEM_ESTABELECIMENTO_UUID_NAO_ENCONTRADO = "Desculpe! Estabelecimento não encontrado para o código informado: %s ";
    /**
     * Reported when a product added to an inventory is already in it.
     */
    public static final String MENSAGEM_ADD_INVENTARIO_ITEM = "Esse produto já existe no inventário!";
}
