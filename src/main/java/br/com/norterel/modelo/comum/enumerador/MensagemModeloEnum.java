/*
 * Holds fixed Portuguese user-facing texts as public static final String constants, each reporting
 * that one kind of value, such as a document, person, product, fiscal, vehicle, commission or
 * agenda setting, was rejected. The class has no methods and keeps no state; callers read the
 * constants by class name and pass the text on wherever the error is reported. It extends
 * Mensagem, inheriting what that class declares, and adds only these constants and a
 * serialVersionUID. Most texts say a supplied value is not valid, while a few say a required value
 * was not supplied.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.modelo.comum.Mensagem;

public class MensagemModeloEnum extends Mensagem {


	/**
	 * A fixed serialVersionUID keeps the serialized form's identity stable across recompiles, as
	 * long as the class stays serialization-compatible with what it inherits from Mensagem.
	 */
	private static final long serialVersionUID = -505144343995104015L;
	/**
	 * Each constant initialised with a literal is a compile-time constant, so Java copies its text
	 * into every class that references it. After editing a text, recompile the callers as well, or
	 * they keep showing the old wording.
	 */
	public static final String MENSAGEM_DOCUMENTO_CAMPO = "Tipo de documento campo informado não é válido.";
	public static final String MENSAGEM_DOCUMENTO = "Tipo de documento informado não é válido.";
	public static final String MENSAGEM_PESSOA = "Tipo de pessoa informada não é válido.";
	public static final String MENSAGEM_PESSOA_FUNCAO = "Função informada não é válida";
	public static final String MENSAGEM_PRODUTO = "Tipo de produto informado não é válido.";
	public static final String MENSAGEM_PRODUTO_GRUPO_COMPOSICAO = "Produto grupo composição item informado não é válido.";
	public static final String MENSAGEM_UNIDADE = "Tipo de unidade informada não é válida.";
	/**
	 * The texts hold accented characters such as "é" and "ã", so the compiler must read this
	 * source in the encoding it was saved in. A mismatched encoding produces garbled messages
	 * without any compile error.
	 */
	public static final String MENSAGEM_STATUS_COMPRA =  "Status da compra informado não é válido.";
	public static final String MENSAGEM_STATUS_MOVIMENTO_INVALIDO = "Status do movimento informado não é válido.";
	public static final String MENSAGEM_CONTAGEM_INVALIDO = "Tipo de contagem informado não é válido.";
	public static final String MENSAGEM_NATUREZA_TITULO_INVALIDO = "Natureza do titulo informada não é válida.";
	public static final String MENSAGEM_MOVIMENTO_INVALIDO = "Tipo de movimento informado não é válido.";
	public static final String MENSAGEM_STATUS_TITULO_INVALIDO = "Status do titulo informado não é válido.";
	public static final String MENSAGEM_TIPO_ENCERRAMENTO_INVALIDO = "Tipo de encerramento informado não é válido.";
	public static final String MENSAGEM_TIPO_ENCERRAMENTO_ACAO_INVALIDO = "Tipo de ação do encerramento informado não é válido.";
	public static final String MENSAGEM_STATUS_FLUXO_MOVIMENTO= "Status informado não é válido.";
	/**
	 * MENSAGEM_TIPO_INTEGRACAO and MENSAGEM_TIPO_INTREGACAO carry identical text, so a caller
	 * cannot tell from the message which of the two constants produced it. Equal literals are also
	 * interned to one String instance, so the two compare equal even with ==.
	 */
	public static final String MENSAGEM_TIPO_INTEGRACAO = "Tipo de integração informado não é válido.";
	public static final String MENSAGEM_TIPO_UPLOAD = "Tipo de upload informado não é válido.";
	public static final String MENSAGEM_TIPO_ARMAZENAMENTO = "Tipo de armazenamento informado não é válido.";
	/**
	 * Odd spellings in constant names, as in INTREGADOR, are part of the public names. Renaming
	 * one breaks every reference to it.
	 */
	public static final String MENSAGEM_TIPO_INTREGADOR = "Tipo de integrador informado não é válido.";
	public static final String MENSAGEM_TIPO_INTREGACAO = "Tipo de integração informado não é válido.";
	public static final String MENSAGEM_FLUXO_INTREGACAO = "Fluxo de integração informado não é válido.";
	public static final String MENSAGEM_FORMULA_IMPRESSAO = "Tipo de fórmula informada não é válida.";
	public static final String MENSAGEM_MOTOR_IMPRESSAO = "Tipo de motor informado não é válido.";
	public static final String MENSAGEM_FORMATO_IMPRESSAO = "Tipo de formato informado não é válido.";
	public static final String MENSAGEM_ORIENTACAO_IMPRESSAO = "Tipo de orientação informado não é válido.";
	/**
	 * The printing-related messages here (formula, engine, format, orientation, PDF operation)
	 * differ only in the noun they name, so each rejected printing setting can be reported on its
	 * own.
	 */
	public static final String MENSAGEM_OPERACAO_IMPRESSAO_PDF = "Tipo de operação informado não é válido.";
	public static final String MENSAGEM_TIPO_RESOLUCAO = "Tipo de resolução informado não é válido.";
	public static final String MENSAGEM_TIPO_ENTIDADE  = "Tipo de entidade informado não é válido.";
	public static final String MENSAGEM_SINCRONIZADOR  = "Tipo de tabela informada não é válida.";
	public static final String MENSAGEM_TIPO_UNIDADE_MEDIDA  = "Tipo não é válido.";
	public static final String MENSAGEM_TIPO_TABELA_PRECO  = "Tipo de preço informado não é válido.";
	/**
	 * From here a few texts end in "não informado!" or "deve ser informado!" and report that a
	 * value is absent rather than invalid. A caller choosing between the two wordings should match
	 * the case it actually detected.
	 */
	public static final String MENSAGEM_DFSEQUENCIA  = "Ambiente não informado!";
	public static final String MENSAGEM_DISTRIBUICAO_DFE_LOG_TIPO = "Tipo da distribuição log não informado!";
	public static final String MENSAGEM_DISTRIBUICAO_DFE_LOG_SITUACAO = "Situação da distribuição log não informado!";
	public static final String MENSAGEM_RECURSO_PRODUTIVO = "Tipo deve ser informado!";
	public static final String MENSAGEM_TIPO_ESTABELECIMENTO_INVALIDO = "Tipo de estabelecimento informado não é válido.";
	/**
	 * The three CRT texts (federal, state, municipal) are separate constants, so each level's
	 * missing value can be reported on its own.
	 */
	public static final String MENSAGEM_CRT_FEDERAL = "CRT Federal deve ser informado!";
	public static final String MENSAGEM_CRT_ESTADUAL = "CRT Estadual deve ser informado!";
	public static final String MENSAGEM_CRT_MUNICIPAL = "CRT Municipal deve ser informado!";
	public static final String MENSAGEM_PERFIL_EFD = "Perfil EFD deve ser informado!";
	public static final String MENSAGEM_PRODUTO_ESPECIFICO = "Tipo de produto específico informado não é válido.";
	public static final String MENSAGEM_ESTABELECIMENTO_CNAE = "Tipo de CNAE informado não é válido.";
	public static final String MENSAGEM_AMBIENTE = "Ambiente selecionado não é válido.";
	public static final String MENSAGEM_REGRA_COMISSAO="Tipo de regra de comissão selecionado não é válido.";
	public static final String MENSAGEM_DOWNLOAD="O tipo de arquivo informado não é válido.";
	public static final String MENSAGEM_TIPO_INDICADOR_ESCALA_RELEVANTE="O Tipo de Indicador de Escala Relevante não é válido.";
	public static final String MENSAGEM_TIPO_IMPRESSAO="O Tipo de impressão selecionado não é válido.";
	public static final String MENSAGEM_PROCESSO_EMISSAO="O Tipo de processo de emissão selecionado não é válido.";
	public static final String MENSAGEM_TIPO_EMISSAO="O Tipo de emissão selecionado não é válido.";
	public static final String MENSAGEM_FINALIDADE_NFE="A finalidade selecionada não é válida.";
	public static final String MENSAGEM_MODALIDADE_FRETE="A modalidade de frete selecionada não é válida.";
	public static final String MENSAGEM_PRESENCA_COMPRADOR="O Tipo da presença do comprador selecionado não é válido.";
	public static final String MENSAGEM_REGIME_TRIBUTARIO="O Regime Tributário selecionado não é válido.";
	/**
	 * MENSAGEM_TIPO is generic and names no subject. "Tipo selecionado não é válido." also appears
	 * under MENSAGEM_EMCERRAMENTO_MOTIVO_TIPO, so the text alone does not show which check failed.
	 */
	public static final String MENSAGEM_TIPO="Tipo selecionado não é válido.";
	public static final String MENSAGEM_MENU_TIPO="Tipo do menu é inválido.";
	public static final String MENSAGEM_OPERACAO_FISCAL="O Tipo de Operação selecionado não é válido.";
	public static final String MENSAGEM_TIPO_VALOR_ATRIBUTO_FISCAL="O Tipo de valor selecionado não é válido.";
	public static final String MENSAGEM_TIPO_VIA_TRANSPORTE="O Tipo de Transporte selecionado não é válido.";
	/**
	 * Texts are shown to users exactly as written, so any spelling change here changes what the
	 * user sees in every place that reports this value.
	 */
	public static final String MENSAGEM_TIPO_COMBUSTIVEL="O Tipo de Combústivel selecionado não é válido.";
	public static final String MENSAGEM_TIPO_INTERMEDIACAO="O Tipo de dia intermediação selecionado não é válido.";
	public static final String MENSAGEM_TIPO_VEICULO="O Tipo de Veículo selecionada não é válido.";
	public static final String MENSAGEM_TIPO_ESPECIE_VEICULO="O Tipo de Espécie do Veículo selecionada não é válida.";
	public static final String MENSAGEM_TIPO_CONDICAO_VEICULO="O Tipo de Condição do Veículo selecionada não é válida.";
	public static final String MENSAGEM_CODIGO_COR_DENATRAN="A Cor selecionada não é válido.";
	public static final String MENSAGEM_TIPO_RESTRICAO="O Tipo de Restrição selecionada não é válida.";
	public static final String MENSAGEM_TIPO_ARMA="O Tipo de Arma selecionada não é válida.";
	public static final String MENSAGEM_TIPO_INTEGRACAO_FISCAL="Tipo de integração selecionada não é válida.";
	public static final String MENSAGEM_BANDEIRA_OPERADORA="A Bandeira selecionada não é válida.";
	public static final String MENSAGEM_TIPO_OPERADORA="O Tipo de Operadora selecionada não é válida.";
	public static final String MENSAGEM_STATUS_RECEBIMENTO_CARTAO="O Status de recebimento de cartão selecionado não é válido.";
	public static final String MENSAGEM_TIPO_RODADO_VEICULO="O Tipo de Rodado selecionado não é válido.";
	public static final String MENSAGEM_TIPO_CARROCERIA_VEICULO="O Tipo de Carroceria selecionada não é válida.";
	public static final String MENSAGEM_TIPO_PROPRIETARIO_VEICULO="O Tipo de Proprietário selecionada não é válida.";
	/**
	 * The transport-document group starting here uses a _CTE suffix. MENSAGEM_TIPO_EMISSAO_CTE and
	 * MENSAGEM_TIPO_CTE share the same text, "O Tipo de Emissão selecionada não é válida.", so
	 * both checks show the user the same wording.
	 */
	public static final String MENSAGEM_TIPO_FORMA_PAGAMENTO_CTE="O Tipo de Forma de Pagamento selecionada não é válida.";
	public static final String MENSAGEM_TIPO_EMISSAO_CTE="O Tipo de Emissão selecionada não é válida.";
	public static final String MENSAGEM_TIPO_CTE="O Tipo de Emissão selecionada não é válida.";
	public static final String MENSAGEM_TIPO_MODALIDADE_CTE="O Tipo de Modalidade selecionada não é válida.";
	public static final String MENSAGEM_TIPO_SERVICO_CTE="O Tipo de Serviço selecionado não é válido.";
	public static final String MENSAGEM_TIPO_TOMADOR_CTE="O Tipo de Tomador selecionado não é válido.";
	public static final String MENSAGEM_TIPO_ENTREGA_CTE="O Tipo de Entrega selecionada não é válida.";
	public static final String MENSAGEM_TIPO_PERIODO_CTE="O Tipo de Período selecionado não é válido.";
	public static final String MENSAGEM_TIPO_HORA_CTE="O Tipo de Hora selecionado não é válido.";
	public static final String MENSAGEM_TIPO_UNIDADE_TRANSPORTE_CTE="O Unidade de Transporte selecionada não é válida.";
	public static final String MENSAGEM_RESPONSAVEL_PELO_SEGURO_CTE ="O Responsável pelo seguro selecionado não é válido.";
	/**
	 * MENSAGEM_REGESPTRIBISSQN is used by that exact name, without separators. Its text reports
	 * the selected tax registration as invalid.
	 */
	public static final String MENSAGEM_REGESPTRIBISSQN ="Registro tributário selecionado não é válido.";
	public static final String MENSAGEM_INTERFACE_REDE = "A interface de rede selecionada não é válida.";
	public static final String MENSAGEM_TIPO_REDE_LAN = "Tipo de rede lan selecionada não é válida.";
	public static final String MENSAGEM_TIPO_SEGURANCA_WIFI = "Tipo de segurança WIFI selecionada não é válida.";
	public static final String MENSAGEM_TRIBUTO_ATRIBUTO ="Tipo de tributo atributo informado não é válido.";
	public static final String MENSAGEM_PODER_TERCEIRO ="Poder terceiro informado não é válido.";
	public static final String MENSAGEM_LIVRO_FISCAL ="Livro fiscal informado não é válido.";
	public static final String MENSAGEM_TIPO_TRIBUTO ="Tipo de tributo informado não é válido.";
	public static final String MENSAGEM_TIPO_ESPECIE ="Espécie de tributo informado não é válido.";
	public static final String MENSAGEM_TIPO_CLASSIFICACAO ="Classificação de tributo informado não é válido.";
	public static final String MENSAGEM_TIPO_ABRANGENCIA ="Abrangência de tributo informado não é válido.";
	public static final String MENSAGEM_TIPO_VALOR ="Tipo de valor informado não é válido.";
	/**
	 * MENSAGEM_DIA_SEMANA and MENSAGEM_TIPO_AGENDAMENTO_INTEGRACAO_HORARIO both hold "Dia da
	 * semana inválido.", so changing one does not change the other even though users see the same
	 * message.
	 */
	public static final String MENSAGEM_DIA_SEMANA ="Dia da semana inválido.";
	public static final String MENSAGEM_ORIGEM_MQ ="Origem informada não é válida.";
	public static final String MENSAGEM_TIPO_MQ_RETORNO ="Tipo informada não é válida.";
	public static final String MENSAGEM_TIPO_AGENDAMENTO_INTEGRACAO_HORARIO ="Dia da semana inválido.";
	public static final String MENSAGEM_TIPO_MODALIDADE ="O Tipo da modalidade informado não é válido.";
	/**
	 * Constants without a trailing blank-line group above belong to the same flat namespace as the
	 * rest. Placement in the file carries no meaning to the compiler.
	 */
	public static final String MENSAGEM_MODELO_DOCUMENTO = "Modelo de documento não é válido.";
	
	/**
	 * This constant and RELATORIO_PERSONALIZADO_OPCAO_INVALIDO, RESPONSAVEL_PAGAMENTO,
	 * RESPONSAVEL_TRANSPORTE and SUMARIZACAO_TIPO_INVALIDO lack the MENSAGEM_ prefix. Searching by
	 * prefix alone misses them.
	 */
	public static final String RELATORIO_CONDICOES_ENUM = "Condição informada não é válida.";
	

	public static final String MENSAGEM_ENDERECO ="Tipo de endereço informado não é válido.";
	public static final String MENSAGEM_CONTA_INVALIDO = "Tipo de conta informada não é válida.";
	
	/**
	 * The text for MENSAGEM_REGISTRO_TIPO speaks of a quantity. Callers get exactly this wording
	 * whatever the constant's name suggests.
	 */
	public static final String MENSAGEM_REGISTRO_TIPO = "Quantidade informada não é válida.";
	
	public static final String MENSAGEM_USUARIO_TIPO = "Tipo de usuário informado não é válido.";
	public static final String RESPONSAVEL_PAGAMENTO = "Responsável do Pagamento não é válido.";
	public static final String RESPONSAVEL_TRANSPORTE = "Responsável do Transporte não é válido.";
	public static final String RELATORIO_PERSONALIZADO_OPCAO_INVALIDO = "Relatorio Personalizado Opção informado não é válido.";
	
	/**
	 * The preparation-time and operation-time texts end with "!" rather than ".", and each pair
	 * splits the kind of time from its unit of measure, so the two can be rejected separately.
	 */
	public static final String MENSAGEM_TEMPO_PREPARACAO_TIPO = "Tipo de Tempo de Preparação selecionado não é válido!";
	public static final String MENSAGEM_TEMPO_PREPARACAO_TIPO_MEDIDA = "Tipo de Médida do Tempo de Preparação selecionado não é válido!";
	
	public static final String MENSAGEM_TEMPO_OPERACAO_TIPO = "Tipo de Tempo de Operação selecionado não é válido!";
	public static final String MENSAGEM_TEMPO_OPERACAO_TIPO_MEDIDA = "Tipo de Médida do Tempo de Operação selecionado não é válido!";
	public static final String MENSAGEM_LAYOUT = "Tipo de layout não é válido.";
	
	/**
	 * MENSAGEM_WIDGET and MENSAGEM_LAYOUT are the only texts that name screen elements. Like the
	 * rest, they report only that the chosen kind is not valid.
	 */
	public static final String MENSAGEM_WIDGET = "Tipo de widget não é válido.";
	public static final String SUMARIZACAO_TIPO_INVALIDO = "Tipo de sumarização não é válida.";
	
	/**
	 * The cost group (kind, value kind, classification, appropriation) keeps one constant per
	 * attribute so each rejected field gets its own message.
	 */
	public static final String MENSAGEM_CUSTO = "Tipo de custo não é válido.";
	public static final String MENSAGEM_CUSTO_TIPO_VALOR = "Tipo valor do custo não é válido.";
	public static final String MENSAGEM_CUSTO_TIPO_CLASSIFICACAO = "Classificação de custo informado não é válido.";
	public static final String MENSAGEM_TIPO_APROPRIACAO = "Apropriação de custo informado não é válido.";
	/**
	 * "Tipo informado não é válido." is shared by this constant,
	 * MENSAGEM_TRIBUTACAO_LEI_12741_TIPO, MENSAGEM_EXPORTACAO_TIPO and MENSAGEM_AUDITORIA_ORIGEM.
	 * A user seeing it cannot tell which of these four checks failed, so context must come from
	 * where it is shown.
	 */
	public static final String MENSAGEM_TIPO_WEB_SERVICE_ENDERECO = "Tipo informado não é válido.";
	public static final String MENSAGEM_EMISSAO_MODALIDADE_WEB_SERVICE_ENDERECO = "Emissão modalidade informado não é válido.";
	public static final String MENSAGEM_CUSTO_AVALIACAO_REGRA_TIPO = "Tipo do Custo de Avaliação não é válido.";
	public static final String MENSAGEM_DISTRIBUICAO_TIPO = "Tipo da Distribuição não é válido.";
	public static final String MENSAGEM_TIPO_DESPESA_ADICIONAL_INVALIDO ="Tipo de Despesa Adicional não é válido.";
	public static final String MENSAGEM_TIPO_DISTRIBUICAO_INVALIDO ="Tipo de Distribuição não é válido.";
	/**
	 * MENSAGEM_MODALIDADEBC and MENSAGEM_MODALIDADEBCST are distinct constants with distinct
	 * texts, so the two calculation-base modes are reported separately.
	 */
	public static final String MENSAGEM_MODALIDADEBC ="Modalidade BC não é válida.";
	public static final String MENSAGEM_STATUS_NF ="Status da NF não é válida.";
	public static final String MENSAGEM_MODALIDADEBCST ="Modalidade BCST não é válida.";
	public static final String MENSAGEM_MOTIVO_DESONERACAO ="Motivo de Desoneração não é válido.";
	public static final String MENSAGEM_INDICADOR_PAGAMENTO ="Indicador de Pagamento não é válido.";
	public static final String MENSAGEM_INDICADOR_IE ="Indicador da Inscrição Estadual não é válido.";
	public static final String MENSAGEM_INDICADOR_LOCAL_DESTINO_OPERACAO="Indicador do Local de Destino não é válido.";
	public static final String MENSAGEM_BASE_CALCULO_TIPO ="Tipo de Base de Calculo não é válido.";
	/**
	 * The three commission texts (processing, release, calculation base) are separate so that each
	 * commission setting rejected can be named to the user.
	 */
	public static final String MENSAGEM_PROCESSAMENTO_COMISSAO_TIPO ="Tipo de Processamento de Comissão não é válido.";
	public static final String MENSAGEM_LIBERACAO_COMISSAO_TIPO ="Tipo de Liberação de Comissão não é válido.";
	public static final String MENSAGEM_BASE_CALCULO_COMISSAO_TIPO="Tipo de Base de Calculo da Comissão não é válido.";
	public static final String MENSAGEM_HORARIO_TIPO="Tipo de Horário não é válido.";
	public static final String MENSAGEM_SITUACAO_COMISSAO="Situação não é válido.";
	public static final String MENSAGEM_DIA_DISPONIBILIDADE = "Dia de disponibilidade não é válido.";
	public static final String MENSAGEM_DESCONTO_TIPO = "Tipo de Desconto não é válido.";
	public static final String MENSAGEM_ENDERECO_TRANSPORTE_TIPO = "Tipo de endereço não é válido.";
	/**
	 * The constant name reads COMBRANCA while its text says "cobrança". The name must be used as
	 * spelled.
	 */
	public static final String MENSAGEM_COMBRANCA_TIPO = "Tipo de cobrança não é válida.";
	public static final String MENSAGEM_TRIBUTACAO_LEI_12741_TIPO = "Tipo informado não é válido.";
	/**
	 * The export group (purpose, date indicator, reason, kind, situation) gives one message per
	 * rejected export field. Only MENSAGEM_EXPORTACAO_TIPO uses the generic text shared with other
	 * groups.
	 */
	public static final String MENSAGEM_EXPORTACAO_FINALIDADE = "Tipo de finalidade informada não é válida.";
	public static final String MENSAGEM_EXPORTACAO_INDICADOR_DATA = "Tipo de indicador informado não é válido.";
	public static final String MENSAGEM_EXPORTACAO_MOTIVO = "Tipo de motivo informado não é válido.";
	public static final String MENSAGEM_EXPORTACAO_TIPO = "Tipo informado não é válido.";
	public static final String MENSAGEM_AUDITORIA_ORIGEM = "Tipo informado não é válido.";
	public static final String MENSAGEM_EXPORTACAO_SITUACAO = "Situação informada não é válida.";
	/**
	 * The name is spelled EMCERRAMENTO, unlike MENSAGEM_TIPO_ENCERRAMENTO_INVALIDO above. The two
	 * are separate constants with different texts, so references must use the exact spelling.
	 */
	public static final String MENSAGEM_EMCERRAMENTO_MOTIVO_TIPO = "Tipo selecionado não é válido.";
	
	/**
	 * The four agenda event texts cover notification situation, notification kind, recurrence kind
	 * and related-item kind. They are separated by blank lines only for layout, and each is an
	 * independent constant.
	 */
	public static final String MENSAGEM_SITUACAO_AGENDA_EVENTO_NOTIFICACAO = "Situação da Agenda Evento Notificação não é válida.";
	
	public static final String MENSAGEM_TIPO_AGENDA_EVENTO_NOTIFICACAO = "Tipo da Agenda Evento Notificação não é válido.";
	
	public static final String MENSAGEM_TIPO_AGENDA_EVENTO_RECORRENCIA = "Tipo da Agenda Evento Recorrência não é válido.";
	
	/**
	 * Being the last constant has no special role. New texts can be added anywhere in the class
	 * without affecting existing references.
	 */
	public static final String MENSAGEM_TIPO_AGENDA_EVENTO_RELACIONADO = "Tipo da Agenda Evento Relacionado não é válido.";
}
