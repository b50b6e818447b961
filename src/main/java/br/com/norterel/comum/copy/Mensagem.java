/*
 * Collects user-facing Portuguese message texts as public static final String constants for
 * validation errors, success notices, session and file problems, integration settings and report
 * filters. The class has no methods or instance state; callers refer to the constants by name.
 * Each constant is a compile-time string, so javac copies its text into the classes that use it,
 * and changing a text takes effect there only after those classes are recompiled.
 */
package br.com.norterel.comum.copy;

import java.io.Serializable;

public class Mensagem implements Serializable {

	/**
	 * The class declares only static members, so a serialized instance carries no fields; this id
	 * only pins the class version.
	 */
	private static final long serialVersionUID = 2224828982747749688L;
	
	/**
	 * Chart of accounts has no entries; asks the user to insert at least one record.
	 */
	public static final String MENSAGEM_PLANO_DE_CONTAS_SEM_REGISTRO = "Plano de contas sem registro! Insira pelo menos um registro";
	/**
	 * Generic text for a lookup that found nothing: "Record not found."
	 */
	public static final String MENSAGEM_RETORNO_VAZIO_OU_NULO = "Registro não encontrado.";
	public static final String MENSAGEM_REGISTRO_MODELO = "Registro principal não existe ainda.";
	/**
	 * Success notices for insert, update and removal; the removal text and the plural update text
	 * further down use the "(s)" form so one message covers one or many records.
	 */
	public static final String MENSAGEM_INCLUSAO_SUCESSO = "Registro incluído com sucesso.";
	public static final String MENSAGEM_ATUALIZACAO_SUCESSO = "Registro atualizado com sucesso.";
	public static final String MENSAGEM_REMOCAO_SUCESSO = "Registro(s) removido(s) com sucesso.";
	/**
	 * Removal refused because the record is still in use.
	 */
	public static final String MENSAGEM_REMOCAO_NAO_PERMITIDA = "Não foi possível remover o registro pois está em uso.";
	public static final String MENSAGEM_ALTERACAO_SUCESSO = "Registro alterado com sucesso.";
	/**
	 * Each of these says the named amount must be greater than 0: value, unit value, net value,
	 * net balance, balance and total.
	 */
	public static final String MENSAGEM_VALOR = "Valor deve ser Maior que 0.";
	public static final String MENSAGEM_VALOR_UNITARIO = "Valor unitário deve ser Maior que 0.";
	public static final String MENSAGEM_VALOR_LIQUIDO = "Valor líquido deve ser Maior que 0.";
	public static final String MENSAGEM_SALDO_LIQUIDO = "Valor do saldo líquido deve ser Maior que 0.";
	public static final String MENSAGEM_SALDO = "Valor do saldo deve ser Maior que 0.";
	public static final String MENSAGEM_VALOR_BRUTO = "Total deve ser Maior que 0.";
	/**
	 * Differs from its neighbours: the sum of the values may not be lower than the total value.
	 */
	public static final String MENSAGEM_VALOR_TOTAL = "Soma dos Valores não pode ser inferior ao Valor Total!";
	/**
	 * Quantity, total quantity and balance must each be greater than 0.
	 */
	public static final String MENSAGEM_VALOR_QUANTIDADE = "Quantidade deve ser Maior que 0.";
	public static final String MENSAGEM_VALOR_QUANTIDADE_TOTAL = "Quantidade total deve ser Maior que 0.";
	public static final String MENSAGEM_VALOR_QUANTIDADE_SALDO = "Saldo deve ser Maior que 0.";
	public static final String MENSAGEM_ALTERACOES_SUCESSO = "Registro(s) alterado(s) com sucesso.";
	/**
	 * Notices that a service has started or finished.
	 */
	public static final String MENSAGEM_SERVICO_INICIALIZADO = "Serviço inicializado";
	public static final String MENSAGEM_SERVICO_FINALIZADO = "Serviço finalizado";
	/**
	 * The code entered is already registered.
	 */
	public static final String MENSAGEM_CODIGO_CADASTRADO = "Código já cadastrado";
	/**
	 * Missing-field texts, each saying a required field was not provided.
	 */
	public static final String MENSAGEM_DEPOSITO_NAO_INFORMADO = "Depósito não foi informado.";
	public static final String MENSAGEM_EMISSAO_NAO_INFORMADA = "Emissão não foi informada.";
	public static final String MENSAGEM_OPERACAO_NAO_INFORMADO = "Operação não foi informado.";
	public static final String MENSAGEM_COMPRADOR_NAO_INFORMADO = "Comprador não foi informado.";
	public static final String MENSAGEM_NECESSIDADE_NAO_INFORMADA = "Depósito não foi informado.";
	public static final String MENSAGEM_MOEDA_NAO_INFORMADA = "Moeda não foi informada.";
	public static final String MENSAGEM_VENDEDOR_NAO_INFORMADA = "Vendedor não foi informado.";
	public static final String MENSAGEM_DOCUMENTO_ORIGEM_NAO_INFORMADO = "A propriedade documentoOrigemTipo não foi informada.";
	/**
	 * The operation is allowed only for records in the 'RASCUNHO' status; a later constant widens
	 * this to 'RASCUNHO/ABERTO'.
	 */
	public static final String MENSAGEM_SO_EXCLUI_STATUS_RASCUNHO = "Operação permitida somente para registros na situação 'RASCUNHO'.";
	/**
	 * Postal code (CEP) input must hold only digits 0 to 9, with or without the hyphen; the next
	 * text reports a code that was not found.
	 */
	public static final String MENSAGEM_CEP_DADOS_INVALIDOS = "Dados inválidos, digite apenas numeros de 0 à 9, com ou sem o dígito(-).";
	public static final String MENSAGEM_CEP_NAO_ENCONTRADO = "CEP não encontrado!";
	/**
	 * Integration settings texts: environment already in production, header needs a key and a
	 * value, and server address, queues, exchange and a valid integration type are required.
	 */
	public static final String MENSAGEM_AMBIENTE_RABBITMQ = "Ambiente de integração já está em produção.";
	public static final String MENSAGEM_HEADER_RABBITMQ = "Deve informar chave e valor no parametro Header.";
	public static final String MENSAGEM_URL_RABBITMQ = "Deve informar o endereço do servidor de integração.";
	public static final String MENSAGEM_QUEUE_RABBITMQ = "Deve informar as filas dessa integração.";
	public static final String MENSAGEM_EXCHANGE_RABBITMQ = "Deve informar exchange dessa integração.";
	public static final String MENSAGEM_TIPO_INTEGRACAO = "Tipo de integração informado não é válido.";
	/**
	 * The 500 limit exists only as text here; any cap enforced elsewhere has to agree with this
	 * number by hand.
	 */
	public static final String MENSAGEM_RETORNO_REGISTRO = "Máximo de 500 registros.";
	/**
	 * Failures while serializing a list and while creating the connection pool.
	 */
	public static final String MENSAGEM_SERIALIZE_ERRO = "Erro ao tentar serializar uma lista.";
	public static final String MENSAGEM_CONEXAO_ERRO = "Erro ao criar o Pool de Conexões.";
	/**
	 * Unit of measure is duplicated or missing, or its conversion factor is duplicated.
	 */
	public static final String MENSAGEM_UNIDADE_MEDIDA = "Unidade Medida inserida está duplicada.";
	public static final String MENSAGEM_UNIDADE_MEDIDA_VALIDA = "Unidade Medida não foi inserida.";
	public static final String MENSAGEM_UNIDADE_MEDIDA_FATOR = "Fator inserido está duplicado.";
	/**
	 * Price table is duplicated or not provided.
	 */
	public static final String MENSAGEM_TABELA_PRECO = "Tabela de Preco está duplicada.";
	public static final String MENSAGEM_TABELA_PRECO_N_INFORMADA = "Tabela de Preco não foi informada.";
	/**
	 * All image files must be supplied.
	 */
	public static final String MENSAGEM_IMAGEM_NAO_INFORMADA = "Informe todos os arquivos de imagem.";
	public static final String MENSAGEM_ESTABELECIMENTO_N_INFORMADO = "Estabelecimento não informado!";
	/**
	 * Product unit conversion factor: missing, missing a default, or not greater than 0.
	 */
	public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR = "O fator de conversão do produto não foi informado.";
	public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR_PADRAO = "Unidade de medida informada sem fator padrão.";
	public static final String MENSAGEM_PRODUTOUNIDADE_MEDIDA_FATOR_ZERO = "O fator de conversão do produto deve ser maior do que 0.";
	public static final String MENSAGEM_GRUPO_PRODUTO_N_INFORMADO = "Grupo do Produto não foi informado.";
	/**
	 * Failure while reading a class name.
	 */
	public static final String MENSAGEM_ERRO_CLASS_NAME = "Houve um erro ao tentar obter o nome da classe.";
	/**
	 * Duplicate level or duplicate user name.
	 */
	public static final String MENSAGEM_NIVEL_DUPLICADO = "O nível informado já foi cadastrado.";
	public static final String MENSAGEM_OPERACAO_RASCUNHO_ABERTO = "Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.";
	public static final String MENSAGEM_USUARIO_NOME_DUPLICADO = "O nome informado já existe.";
	/**
	 * Percentage and value fields: either missing or not greater than 0.
	 */
	public static final String MENSAGEM_PERCENTUAL_NAO_INFORMADO = "O campo percentual não foi informado.";
	public static final String MENSAGEM_PERCENTUAL_ZERO = "O campo percentual deve ser maior do que 0.";
	public static final String MENSAGEM_VALOR_NAO_INFORMADO = "O campo valor não foi informado.";
	public static final String MENSAGEM_VALOR_ZERO = "O campo valor deve ser maior do que 0.";
	/**
	 * A record could not be added to the synchronization queue.
	 */
	public static final String MENSAGEM_INCLUSAO_NA_FILA_DE_SINCRONIZACAO = "Erro ao tentar inserir o registro na fila de sincronização.";
	/**
	 * Session texts: logout with no open login session, no active session, and a closed session
	 * that needs a new login.
	 */
	public static final String MENSAGEM_LOGOUT_SEM_SESSAO = "Não existe sessão de login aberta para efetuar o logout";
	public static final String TOKEN_SEM_SESSAO = "Não existe sessão ativa";
	public static final String TOKEN_COM_SESSAO_FECHADA = "Sessão finalizada, faça login novamente";
	/**
	 * Uploaded file checks: invalid file, invalid extension, missing original file name.
	 */
	public static final String MENSAGEM_ARQUIVO = "Arquivo enviado inválido.";
	public static final String MENSAGEM_EXTENSAO_INVALIDA = "Extensão do arquivo inválida.";
	public static final String MENSAGEM_NOME_ORIGINAL = "Nome original do arquivo não foi informado.";
	/**
	 * Reports need at least one filter option and at least one view option.
	 */
	public static final String MENSAGEM_RELATORIO_PARAM_INVALIDO = "Selecione pelo menos uma opção de filtro para o relatório";
	public static final String MENSAGEM_RELATORIO_PARAM_VIZUALIZACAO_INVALIDA = "Selecione pelo menos uma opção de visualização para o relatório";
	/**
	 * A sequence value may not be changed.
	 */
	public static final String MENSAGEM_ENTIDADE_SEQUENCIA_ALTERADA = "A sequência não pode ser alterada.";
	public static final String MENSAGEM_DASHBOARD= "Não foi possível salvar os dashboards";
	public static final String MENSAGEM_ESTABELECIMENTO_NAO_INFORMADO = "Estabelecimento não informado";
	/**
	 * The establishment has no default management chart of accounts.
	 */
	public static final String MENSAGEM_PLANOCG_NAO_ENCONTRADO = "Não existe Plano de Conta Gerencial padrão no estabelecimento";
	public static final String MENSAGEM_USUARIO_NAO_INFORMADO = "Usuário não foi informado.";
	public static final String MENSAGEM_INVENTARIO_NAO_INFORMADO = "Inventário não foi informado.";
	/**
	 * Transfers may not use the same deposit as origin and destination, for the whole transfer or
	 * per product.
	 */
	public static final String TRANSFERENCIA_DEPOSITO_ORIGEM_DESTINO_IGUAIS = "Depósito de origem não pode ser igual ao depósito de destino.";
	public static final String TRANSFERENCIA_DEPOSITO_PRODUTO_ORIGEM_DESTINO_IGUAIS = "Depósito de origem do produto não pode ser igual ao seu depósito de destino.";
	/**
	 * Fiscal document parameters or sequences are empty; the user must insert at least one record.
	 */
	public static final String DF_PARAMETRO_SEM_REGISTRO = "Parâmetro do Documento Fiscal sem registro! Insira pelo menos um registro";
	public static final String DF_SEQUENCIA_SEM_REGISTRO = "Sequência do Documento Fiscal sem registro! Insira pelo menos um registro";
	/**
	 * No printer is available.
	 */
	public static final String IMPRESSORA_NAO_DISPONIVEL = "Nenhuma impressora disponível";
	/**
	 * In a quotation, the payment term in days must be filled in the header.
	 */
	public static final String MENSAGEM_COTACAO_PRAZO_PAGAMENTO = "Prazo Pgo. em Dias, deve ser preenchido no cabeçalho!";
	/**
	 * Commission movement status: it must be not released before release, and released before
	 * payment.
	 */
	public static final String MENSAGEM_SITUACAO_COMISSAO_MOVIMENTO_LIBERACAO = "A situação do status deve ser não libera para a liberação.";
	public static final String MENSAGEM_SITUACAO_COMISSAO_MOVIMENTO_PAGO = "A situação do status deve ser liberada.";
	/**
	 * No modality of the counter type exists; a later constant covers a modality that was not
	 * provided.
	 */
	public static final String MODALIDADE_PADRAO_NAO_EXISTE = "Não existe modalidade com o tipo balcão cadastrada";
	public static final String ESPECIE_NAO_INFORMADA = "Espécie não informada.";
	/**
	 * VFPe fiscal establishment configuration is empty; the user must insert at least one record.
	 */
	public static final String VFPE_ESTABERLECIMENTO_SEM_REGISTRO = "Configuração de estabelecimento fiscal VFPe sem registro! Insira pelo menos um registro";
	/**
	 * At least one payment form must be given.
	 */
	public static final String MENSAGEM_NF_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento.";
	public static final String MODALIDADE_NAO_INFORMADA = "Modalidade não informada.";
}
