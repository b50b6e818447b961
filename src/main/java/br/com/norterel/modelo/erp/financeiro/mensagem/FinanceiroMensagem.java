/*
 * Extends Mensagem with fixed Portuguese texts for financial validation and status errors:
 * payment-method totals, title and payment situations, account plans, transfers, entries and
 * exits, required query dates and card settlements. Every member is a public static final String
 * constant read directly by callers, and this class adds no instance state of its own.
 */
package br.com.norterel.modelo.erp.financeiro.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

/**
 * 
 * <b>Título:</b> FinanceiroMensagem.<br>
 * 
 */
public class FinanceiroMensagem extends Mensagem {

	/**
	 * Fixed so serialized instances stay readable across recompilation while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 6633351473871435212L;

	public static final String MENSAGEM_ESTORNO_SUCESSO = "Registro estornado com sucesso.";
	public static final String MENSAGEM_TITULO_INFORMAR_FORMA_PAGAMENTO = "Informe pelo menos uma Forma de Pagamento.";
	public static final String MENSAGEM_TITULO_NAO_INFORMAR_FORMA_PAGAMENTO = "Nenhuma Forma de Pagamento deve ser informada.";
	/**
	 * Same text as MENSAGEM_TITULO_STATUS_AUTORIZADO; the two constants are separate, so editing
	 * one does not change the other.
	 */
	public static final String MENSAGEM_TITULO_NAO_AUTORIZADO = "Operação permitida somente para registros na situação 'AUTORIZADO'.";
	/**
	 * Ends in a space, as do the next two constants, so text concatenated after it stays
	 * separated; appending 123 yields "...Detalhes: Título 123".
	 */
	public static final String MENSAGEM_TITULO_TOTAL_FORMA_PGO_INVALIDA = "O valor total de pagamento deve ser igual ao valor total do título. Detalhes: Título ";
	public static final String MENSAGEM_PAGAMENTO_TOTAL_FORMA_PGO_INVALIDA = "O valor total do(s) pagamento(s) deve ser igual ao valor total do(s) título(s) ";
	/**
	 * Unlike the previous constant, this one lets the payment total fall below the title balance
	 * and only forbids exceeding it.
	 */
	public static final String MENSAGEM_PAGAMENTO_TOTAL_FORMA_PGO_SALDO_INVALIDO = "O valor total do(s) pagamento(s) deve ser menor ou igual ao valor total do(s) do saldo do(s) título(s) ";
	public static final String MENSAGEM_TITULO_STATUS_AUTORIZADO = "Operação permitida somente para registros na situação 'AUTORIZADO'.";
	public static final String MENSAGEM_TITULO_STATUS_ABERTO = "Operação permitida somente para registros na situação 'ABERTO'.";
	/**
	 * Shares its text with MENSAGEM_TITULO_RECEBIMENTO_NAO_ESTONAR; both require the 'PAGO'
	 * situation.
	 */
	public static final String MENSAGEM_TITULO_PAGAMENTO_NAO_ESTONAR = "Operação permitida somente para registros na situação 'PAGO'.";
	/**
	 * Rejects registers in the 'PAGO' situation, while the next constant covers partially paid
	 * ones with its own text.
	 */
	public static final String MENSAGEM_TITULO_NAO_CANCELAR = "Operação permitida somente para registros que não estejam na situação 'PAGO'.";
	public static final String MENSAGEM_TITULO_NAO_CANCELAR_PARCIALMENTE_PAGO = "Operação permitida somente para registros que não estejam na situação parcialmente 'PAGO'.";
	public static final String MENSAGEM_TITULO_RECEBIMENTO_NAO_ESTONAR = "Operação permitida somente para registros na situação 'PAGO'.";
	public static final String MENSAGEM_NIVEL_DUPLICADO = "Nível já informado no Plano de Contas.";
	public static final String MENSAGEM_TIPO_PERIODO = "Período sem registro.";
	public static final String MENSAGEM_VENCIMENTO_DATA_BASE = "Tipo de Data Base do Vencimento inválida.";
	public static final String MENSAGEM_VENCIMENTO_INICIO_PERIODO_MES = "Tipo de Data de Início do Período de Vencimento inválida.";
	public static final String MENSAGEM_CALCULO = "Tipo de cálculo inválido.";
	public static final String MENSAGEM_ESPECIE = "Espécie inválida.";
	public static final String MENSAGEM_TOTAL_PARCELA = "Total de parcelas deve ser preenchido.";
	public static final String MENSAGEM_PLANO_PAGAMENTO_INATIVO_EXCLUIDO = "Plano de pagamento informado está inativo ou excluído, atualize a página e tente novamente.";
	public static final String MENSAGEM_CONTA_CODIGO = "Código já existente! Insira outro por gentileza!";
	public static final String MENSAGEM_CONTA_TIPO = "Nenhuma conta cadastrada.";
	/**
	 * This text asks for the result center only; the next constant accepts either a result center
	 * or a managerial account.
	 */
	public static final String NECESSARIO_INFORMAR_PLANOCONTAGERENCIAL = "É necessário informar o centro de resultado";
	public static final String NECESSARIO_INFORMAR_PLANOCONTAGERENCIAL_OU_CENTRO_RESULTADO = "É necessário informar o centro de resultado ou conta gerencial";
	public static final String NECESSARIO_INFORMAR_PLANO_DE_CONTA = "É necessário informar o plano de conta";
	public static final String MENSAGEM_TITULO_TOTAL_FORMA_PGO_MAIOR_QUE_TITULO ="O valor das formas de pagamento não pode ultrapassar o valor do título.";
	public static final String MENSAGEM_CONTA_CAIXA ="Deve informar uma conta caixa para gerar o(s) recebimento(s).";
	public static final String MENSAGEM_VALOR_TOTAL_FORMA_PAGAMENTO = "O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).";
	/**
	 * Covers two conditions in one text: a payment of zero, or change equal to or greater than the
	 * amount entered.
	 */
	public static final String MENSAGEM_NF_SAIDA_PAGAMENTOS_COM_VALOR_ZERO = "Existe(m) pagamento(s) que o valor é zero, ou o valor do troco é igual ou superior ao valor informado.";
	public static final String MENSAGEM_NF_SAIDA_UNITARIO_ZERO = "Valor(es) Unitário dos itens, não pode conter valor 0!";
	
	public static final String SITUACAO_MOVIMENTO_PLANO_CONTA_GERENCIAL_NAO_INFORMADA = "A situação do plano de conta não foi informada";
	public static final String NATUREZA_MOVIMENTO_PLANO_CONTA_GERENCIAL_NAO_INFORMADA = "A natureza do plano de conta não foi informada";
	public static final String CUSTO_MOVIMENTO_PLANO_CONTA_GERENCIAL_NAO_INFORMADA = "A natureza do custo não foi informada";
	/**
	 * Carries a literal {min} placeholder, as does the next constant; nothing here fills it, so
	 * whatever displays the text must substitute the minimum count.
	 */
	public static final String MENSAGEM_CENTRO_RESULTADO_MOVIMENTO_TAMANHO = "Você deve inserir pelo menos {min} centro(s) de resultado(s)";
	public static final String MENSAGEM_RESULTADO_DISTRIBUICAO_TAMANHO = "Você deve inserir pelo menos {min} distribuição(ões)";
	public static final String MENSAGEM_FORMA_PAGAMENTO_INVALIDA = "Forma de pagamento inválida";
	public static final String MENSAGEM_TITULO_NFSAIDA_PAGAMENTO = "Titulo não encontrado com o documento de origem da nota fiscal de saida.";
	public static final String MENSAGEM_TITULO_SEM_REFERENCIA_DE_ORIGEM = "Não foi possível gerar o titulo motivo: Documento de origem do título não foi persistido na base de dados.";
	public static final String MENSAGEM_INICIO_CONCLUSAO = "Datas de Início ou conclusão devem ser preenchidos!";
	public static final String MENSAGEM_CONTA_NAO_INFORMADO = "Conta não foi informada.";
	public static final String MENSAGEM_CONTA_ORIGEM_NAO_INFORMADO = "Conta origem não foi informada.";
	public static final String MENSAGEM_CONTA_DESTINO_NAO_INFORMADO = "Conta destino não foi informada.";
	public static final String TRANSFERENCIA_CONTA_ORIGEM_DESTINO_IGUAIS = "Conta de origem não pode ser igual a conta de destino.";
	public static final String MENSAGEM_TRANSFERENCIA_INFORMAR_VALOR_A_TRANSFERIR = "Informe um registro a ser transferido.";
	/**
	 * These three texts name different required date combinations: emission or due date;
	 * competence, emission, inclusion or due date; emission or inclusion.
	 */
	public static final String MENSAGEM_EMISSAO_VENCIMENTO_NAO_INFORMADO = "Deve informar a data de emissão ou de vencimento para consultar.";
	public static final String MENSAGEM_EMISSAO_COMPETENCIA_VENCIMENTO_INCLUSAO_NAO_INFORMADO = "Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.";
	public static final String MENSAGEM_EMISSAO_INCLUSAO_NAO_INFORMADO = "Deve informar a data de emissão ou inclusão para consultar.";
	public static final String MENSAGEM_TRANSFERENCIA = "Transferência não foi informada.";
	/**
	 * MENSAGEM_TRANSFERENCIA_ITEM, MENSAGEM_ENTRADA_ITEM and MENSAGEM_SAIDA_ITEM share the same
	 * minimum-one-item text but are separate constants.
	 */
	public static final String MENSAGEM_TRANSFERENCIA_ITEM = "Deve informar no mínimo um item.";
	public static final String MENSAGEM_ENTRADA = "Entrada não foi informada.";
	public static final String MENSAGEM_ENTRADA_ITEM = "Deve informar no mínimo um item.";
	public static final String MENSAGEM_SAIDA = "Saída não foi informada.";
	public static final String MENSAGEM_SAIDA_ITEM = "Deve informar no mínimo um item.";
	/**
	 * Allows three situations, RASCUNHO, ABERTO and NÃO CONCILIADO, unlike the single-situation
	 * texts above.
	 */
	public static final String MENSAGEM_AUTORIZAR_CARTAO_RECEBER = "Operação permitida somente para registros na situação 'RASCUNHO/ABERTO/NÃO CONCILIADO'.";
	/**
	 * Names the NFSaidaPagamentoCartao table directly, so renaming that table leaves this text out
	 * of date.
	 */
	public static final String MENSAGEM_BAIXA_CARTAO_RECEBER = "Desculpe! Não foi possível finalizar a baixa, motivo, não encontrou informações do cartão na tabela de NFSaidaPagamentoCartao da Nota Fiscal de saída.";
	public static final String MENSAGEM_BAIXA_CARTAO_RECEBER_VAZIO = "Deve informar pelo menos um cartão a receber na rotina de baixa.";

}
