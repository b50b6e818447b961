/*
 * Gathers the purchasing module's fixed Portuguese user-facing texts as public static final String
 * constants, in addition to whatever Mensagem supplies. The class holds no behavior or state of
 * its own. Each constant is a compile-time constant, so javac copies its text into every class
 * that references it. Editing a message therefore takes effect only after those callers are
 * recompiled.
 */
package br.com.norterel.modelo.erp.compra.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

/**
 * Classe utilizada para padronização da mensagens e textos usados globalmente
 * do modulo compra;
 */
public class CompraMensagem extends Mensagem {

    /**
     * Changing this breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = 5460087256734594930L;

    public static final String MENSAGEM_PEDIDO = "Pedido de compra não pode ser nulo.";

    public static final String MENSAGEM_PEDIDO_COMPRA_ITEM = "Deve informar no mínimo um item no pedido de compra.";

    public static final String MENSAGEM_RECEBIMENTO = "Recebimento de compra não pode ser nullo";

    public static final String MENSAGEM_COMPRA_ITEM = "Deve informar no mínimo um item.";

    /**
     * This text is identical to the text of MENSAGEM_PEDIDO_COMPRA_PAGAMENTO. The two constants
     * are independent, so editing one leaves the other unchanged.
     */
    public static final String MENSAGEM_RECEBIMENTO_COMPRA_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento no pedido de compra.";

    public static final String MENSAGEM_PEDIDO_COMPRA_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento no pedido de compra.";

    /**
     * The text states that payment is required only when the totals sum to more than 0. The
     * constant itself enforces nothing.
     */
    public static final String MENSAGEM_NFENTRADA_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento na nota fiscal de entrada, caso a soma dos total seja maior que 0.";

    public static final String MENSAGEM_PEDIDO_COMPRA_PAGAMENTO_SEM_CONTA = "A Conta da forma de pagamento não foi informada.";

    /**
     * The state names inside quotes are literal text and do not change when any state enum is
     * renamed.
     */
    public static final String MENSAGEM_COTACAO_NAO_RASCUNHO_ABERTO = "Operação permitida somente para registros nas situações 'RASCUNHO' ou 'ABERTO'.";

    /**
     * This text is the same as MENSAGEM_COTACAO_NAO_FECHAR and
     * MENSAGEM_RECEBIMENTO_COMPRA_NOTA_NAO_PERMITIDA_FECHAR; each must be edited separately.
     */
    public static final String MENSAGEM_COTACAO_NAO_AUTORIZADA = "Operação permitida somente para registros na situação 'AUTORIZADO'.";

    /**
     * The same 'FECHADO' text is repeated in MENSAGEM_PROPOSTA_NAO_CANCELAR and
     * MENSAGEM_RECEBIMENTO_COMPRA_NOTA_NAO_PERMITIDA_CANCELAR.
     */
    public static final String MENSAGEM_COTACAO_NAO_CANCELAR = "Operação permitida somente para registros na situação 'FECHADO'.";

    public static final String MENSAGEM_COTACAO_NAO_FECHAR = "Operação permitida somente para registros na situação 'AUTORIZADO'.";

    public static final String MENSAGEM_COTACAO_PROPOSTA_ITEM_NAO_INFORMADO = "Não foi informado nenhum item de cotação.";

    public static final String MENSAGEM_COTACAO_PROPOSTA_ITEM_NAO_ENCONTRADO = "O item de cotação informado não foi encontrado.";

    /**
     * This text is duplicated in MENSAGEM_ITEM_COTACAO_REPETIDO.
     */
    public static final String MENSAGEM_COTACAO_PROPOSTA_ITEM_REPETIDO = "Existem itens que foram informados mais de uma vez, verifique-os e tente novamente.";

    public static final String MENSAGEM_ITEM_COTACAO_REPETIDO = "Existem itens que foram informados mais de uma vez, verifique-os e tente novamente.";

    /**
     * This and the next two texts describe three separate proposal-selection cases: items spread
     * over different proposals, items with no proposal, and items with more than one proposal.
     */
    public static final String MENSAGEM_ITEMS_COTACAO_DEVE_PERTENCER_A_MESMA_COTACAO = "O itens informados devem pertencer a uma mesma proposta.";

    public static final String MENSAGEM_ITEMS_COTACAO_SEM_PROPOSTA = "Existem itens informados sem proposta selecionada.";

    public static final String MENSAGEM_ITENS_COTACAO_COM_MAIS_DE_UMA_PROPOSTA = "Existem itens informados com mais de uma proposta selecionada.";

    /**
     * This is a success text rather than a validation error, even though it sits among the error
     * messages.
     */
    public static final String MENSAGEM_COTACAO_ENCERRADA_COM_SUCESSO = "Cotação encerrada com sucesso.";

    public static final String MENSAGEM_COTACAO_PROPOSTA_ITEM_SEM_OFERTA_FORNECEDOR = "Não existe oferta do fornecedor informado para o item selecionado.";

    public static final String MENSAGEM_PROPOSTA_NAO_CANCELAR = "Operação permitida somente para registros na situação 'FECHADO'.";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_NOTA_NAO_PERMITIDA_FECHAR = "Operação permitida somente para registros na situação 'AUTORIZADO'.";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_SEM_PARCELAS_PLANO_PAGAMENTO = "Não há parcela(s) configurada(s) para o plano de pagamento informado.";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_NOTA_NAO_PERMITIDO_CANCELAR_TITULO_PAGO = "Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_NOTA_NAO_PERMITIDA_CANCELAR = "Operação permitida somente para registros na situação 'FECHADO'.";

    /**
     * The text ends with a space after "100%", as does the next constant, so anything appended to
     * it follows that space directly.
     */
    public static final String MENSAGEM_RECEBIMENTO_COMPRA_RATEIO_CENTRO_RESULTADO_MAIOR_QUE_CEM_PORCENTO = "Não é possível que o somatorio do rateio no centro de resultado seja maior que 100% ";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_RATEIO_PLANO_CONTAS_MAIOR_QUE_CEM_PORCENTO = "Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ";

    public static final String MENSAGEM_RECEBIMENTO_COMPRA_ERRO_NA_AUTORIZACAO = "Não foi possível autorizar a(s) entrega(s) de venda(s), verifique os dados e tente novamente.";

    public static final String MENSAGEM_NFENTRADA = "Nota Fiscal de Entrada não pode ser nullo";

    public static final String MENSAGEM_NFENTRADA_ITEM = "Deve informar no mínimo um item na Nota Fiscal de Entrada.";

    public static final String MENSAGEM_NF_ENTRADA_PAGAMENTO_SEM_CONTA = "A Conta da forma de pagamento não foi informada.";

    public static final String MENSAGEM_NFENTRADA_DEVOLUCAO = "Nota Fiscal de Devolução não pode ser nullo";

    public static final String MENSAGEM_NFENTRADA_DEVOLUCAO_ITEM = "Deve informar no mínimo um item na Nota Fiscal de Devolução.";

    public static final String MENSAGEM_NF_ENTRADA_DEVOLUCAO_PAGAMENTO_SEM_CONTA = "A Conta da forma de pagamento não foi informada.";

    public static final String MENSAGEM_COTACAO_ITEM = "Deve informar no mínimo um item na cotação.";

    public static final String MENSAGEM_COTACAO_FORNECEDOR = "Deve informar no mínimo um fornecedor na cotação.";

    public static final String MENSAGEM_COTACAO_FORNECEDOR_ITEM = "Deve informar no mínimo um fornecedor nos itens da cotação.";

    public static final String MENSAGEM_COTACAO_PROPOSTA_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento na proposta de cotação.";

    /**
     * {min} is left as a literal placeholder here. Whatever shows this text must substitute it;
     * otherwise users see the braces.
     */
    public static final String MENSAGEM_CENTRO_RESULTADO_MOVIMENTO_TAMANHO = "Você deve inserir pelo menos {min} centro(s) de resultado(s)";

    public static final String MENSAGEM_RESULTADO_DISTRIBUICAO_TAMANHO = "Você deve inserir pelo menos {min} distribuição(ões)";

    /**
     * This constant and the next one lack the MENSAGEM_ prefix, so prefix-based searches for
     * messages miss them.
     */
    public static final String SITUACAO_MOVIMENTO_PLANO_CONTA_GERENCIAL_NAO_INFORMADA = "A situação do plano de conta não foi informada";

    public static final String NATUREZA_MOVIMENTO_PLANO_CONTA_GERENCIAL_NAO_INFORMADA = "A natureza do plano de conta não foi informada";

    public static final String MENSAGEM_COTACAO_PROPOSTA_PREVISAO_ENTREGA = "Data de pervisão de entrega deve ser informada na autorização.";

    public static final String NFE_TITULO_NAO_INFORMADO = "Título não informado!";

}
