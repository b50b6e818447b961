/*
 * Defines fixed Portuguese message texts for point-of-sale validation cases as public constants on
 * a Mensagem subclass. The cases are missing closure data, apportionment above 100%, cancellation
 * limits and cash-session requirements.
 */
package br.com.norterel.modelo.erp.pos.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class PosMensagem extends Mensagem {
	
	private static final long serialVersionUID = 7697583043729515690L;

	public static final String MENSAGEM_ENCERRAMENTO							= "Encerramento de compra não pode ser nullo";
	public static final String MENSAGEM_ENCERRAMENTO_ITEM						= "Deve informar no mínimo um item no encerramento.";
	/**
	 * Only the text of the rule is held here: the chart-of-accounts apportionment must not add up
	 * to more than 100%. No check is performed in this class.
	 */
	public static final String MENSAGEM_ENCERRAMENTO_RATEIO_PLANO_CONTAS_MAIOR_QUE_CEM_PORCENTO
																				= "Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ";
	public static final String MENSAGEM_ENCERRAMENTO_SEM_PARCELAS_PLANO_PAGAMENTO
																				= "Não há parcela(s) configurada(s) para o plano de pagamento informado.";
	public static final String MENSAGEM_COTACAO_NAO_CANCELAR					= "Operação permitida somente para registros na situação 'FECHADO'.";
	public static final String MENSAGEM_COTACAO_JA_CANCELADA					= "Registro(s) cancelado(s) .";
	public static final String MENSAGEM_ENCERRAMENTO_NAO_PERMITIDO_CANCELAR_TITULO_RECEBER		= "Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.";
	/**
	 * Lists what recovering a cash session needs: a device, a profile, and one action out of open,
	 * close, withdrawal, supply or entry.
	 */
	public static final String MENSAGEM_SESSAO_ATIVA							= "Para recuperar a sessão de caixa deve ser informado o dispositivo, perfil e a ação Abrir/Fechar/Sangria/Suprimento/Lançamento.";
	public static final String MENSAGEM_SESSAO_FORMA_PAGAMENTO_ESPECIE			= "Deve cadastrar uma forma de pagamento com a especie dinheiro.";
}
