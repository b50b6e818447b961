/*
 * Gathers the user-facing Portuguese message texts of the sales module as public string constants,
 * in a class extending Mensagem. The texts cover orders, deliveries, outgoing and incoming
 * invoices, cost-center and account splits, quotations, order closing and billing filters. Most
 * are plain sentences, but a few carry a {min} placeholder or a %s format specifier that the
 * caller fills in before display. As compile-time constants, their values are copied into every
 * class that reads them, so a changed text reaches those classes only when they are recompiled.
 */
package br.com.norterel.modelo.erp.venda.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

/**
 * Mensagens para o modulo de vendas
 */
public class VendaMensagem extends Mensagem {

    private static final long serialVersionUID = 7705926045675940152L;

    public static final String MENSAGEM_PEDIDO = "Pedido de venda não pode ser nullo";

    public static final String MENSAGEM_PEDIDO_VENDA_ITEM = "Deve informar no mínimo um item no pedido de venda.";

    public static final String MENSAGEM_ENTREGA = "Entrega de venda não pode ser nulo.";

    public static final String MENSAGEM_EMISSAO = "Data de emissão deve ser informada.";

    public static final String MENSAGEM_ENTREGA_VENDA_ITEM = "Deve informar no mínimo um item na entrega da venda.";

    public static final String MENSAGEM_NF_SAIDA = "Nota fiscal de saída não pode ser nulo.";

    public static final String MENSAGEM_NF_SAIDA_ITEM = "Deve informar no mínimo um item na nota fiscal de saída.";
    
    public static final String MENSAGEM_NF_SAIDA_PAGAMENTO_SEM_VALOR = "O valor da forma de pagamento não foi informado.";
    
    public static final String MENSAGEM_NF_SAIDA_PAGAMENTO_SEM_CONTA = "A Conta da forma de pagamento não foi informada.";

    public static final String MENSAGEM_NF_ENTRADA = "Nota fiscal de entrada não pode ser nulo.";

    public static final String MENSAGEM_NF_ENTRADA_ITEM = "Deve informar no mínimo um item na nota fiscal de entrada.";

    public static final String MENSAGEM_ENTREGA_VENDA_PAGAMENTO = "Deve informar no mínimo uma forma de pagamento na entrega da venda.";

    public static final String MENSAGEM_ENTREGA_VENDA_SEM_PARCELAS_PLANO = "Não há parcela(s) configurada(s) para o plano de pagamento informado.";

    /**
     * The status names are written into the text, so renaming a status elsewhere does not update
     * this message.
     */
    public static final String MENSAGEM_ENTREGA_VENDA_FECHAMENTO_NAO_AUTORIZADO = "Operação permitida somente para registros na situação 'AUTORIZADO'.";

    public static final String MENSAGEM_ENTREGA_VENDA_NAO_PERMITIDA_CANCELAR =
            "Operação permitida somente para registros na situação 'FECHADO'.";

    public static final String MENSAGEM_ENTREGA_VENDA_NAO_PERMITIDA_CANCELAR_TITULO_DESFACA =
            "Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.";

    /**
     * Built from two literals joined at compile time, so it is still one constant; the trailing
     * space of the first literal keeps the words apart.
     */
    public static final String MENSAGEM_ENTREAGA_VENDA_ERRO_NA_AUTORIZACAO = "Não foi possível autorizar a(s) entrega(s) de venda(s), verifique os dados " +
            "e tente novamente.";

    /**
     * Ends with a space, and the percent sign is plain text with no argument expected.
     */
    public static final String MENSAGEM_ENTREAGA_VENDA_RATEIO_CENTRO_RESULTADO_MAIOR_QUE_CEM_PORCENTO = "Não é possível que o somatorio do rateio no centro de resultado seja maior que 100% ";
    
    public static final String MENSAGEM_ENTREAGA_VENDA_RATEIO_PLANO_CONTAS_MAIOR_QUE_CEM_PORCENTO = "Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ";
    
    /**
     * mensagens do centro de resultado
     */
    public static final String MENSAGEM_CENTRO_RESULTADO_MOVIMENTO_TAMANHO = 
            "Você deve inserir pelo menos {min} centro(s) de resultado(s)";
    
    /**
     * {min} stays literally in the text until the code showing it substitutes a number; with 1,
     * for example, it reads "pelo menos 1 distribuição(ões)".
     */
    public static final String MENSAGEM_RESULTADO_DISTRIBUICAO_TAMANHO = 
            "Você deve inserir pelo menos {min} distribuição(ões)";
    /**
     * mensagens do plano de conta gerencial
     */
    public static final String MENSAGEM_PLANO_CONTA_MOVIMENTO_TAMANHO = 
            "Você deve inserir pelo menos {min} plano(s) de contas gerencial";
    
    /**
     * A separate constant from MENSAGEM_NF_SAIDA with different wording, so changing one leaves
     * the other as it is.
     */
    public static final String MENSAGEM_NFSAIDA = "Nota Fiscal de Saída não pode ser nullo";

    public static final String MENSAGEM_NFSAIDA_ITEM = "Deve informar no mínimo um item na Nota Fiscal de Saída.";

    /**
     * mensagens de distribuicao no centro de resultado
     */
    public static final String MENSAGEM_RATEIO_RESULTADO_DIMENSAO_TOTAL = 
            "O valor total da(s) dimensão(ões) deve ser igual ao valor total do(s) produto(s).";
    
    /**
     * Pairs with the dimension-total rule above: that one compares dimensions with products, while
     * this one compares centers with the dimension.
     */
    public static final String MENSAGEM_RATEIO_CENTRO_RESULTADO_TOTAL = 
            "O valor total do(s) centro de resultado(s) deve ser igual ao valor total da dimensão.";

    public static final String NFS_TITULO_NAO_INFORMADO = "Título não informado!";

    /**
     * Joined from two literals at compile time; the space before the join keeps "na" and
     * "impressão" apart.
     */
    public static final String MENSAGEM_FALHA_NA_IMPRESSAO = 
            "Não foi possível gravar o pedido, motivo: Falha na "
            + "impressão da comanda de produção, impressora não encontrada.";

    /**
     * quando não informar a dimensão na distribuição dos itens de venda
     */
    public static final String MENSAGEM_CENTRO_RESULTADO_E_PLANO_CONTA_GERENCIAL = 
            "Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.";

    /**
     * mensagens da cotacao de venda
     */
    public static final String MENSAGEM_COTACAO_VENDA = "Cotação de venda não pode ser nula.";
    
    public static final String MENSAGEM_COTACAO_VENDA_ITEM = "Deve informar no mínimo um item na cotação de venda.";
    
    /**
     * Same text as MENSAGEM_NF_SAIDA_PAGAMENTO_SEM_CONTA but a separate constant, so each can
     * change without the other.
     */
    public static final String MENSAGEM_COTACAO_VENDA_PAGAMENTO_SEM_CONTA = "A Conta da forma de pagamento não foi informada.";

    public static final String MENSAGEM_CONCORRENTE_ITEM = "Deve informar no mínimo um item.";
    
    /**
     * mensagens de pedido de venda
     */
    public static final String MENSAGEM_PEDIDO_ENCERRAMENTO = "Deve ser informado um pedido de venda no encerramento.";
    
    public static final String MENSAGEM_PEDIDO_ENCERRAMENTO_PAGAMENTO = "Deve ser informado pelo menos um pagamento para esse pedido.";
    
    public static final String MENSAGEM_PEDIDO_ENCERRAMENTO_PAGAMENTO_TOTAL = "O valor do(s) pagamento(s) não pode(m) ser menor que o total do pedido.";
 
    /**
     * %s is a String.format specifier for one argument; for example,
     * String.format(MENSAGEM_PEDIDO_ENCERRAMENTO_PAGAMENTO_CONTA, 2) yields "A conta deve ser
     * informada no pagamento 2.".
     */
    public static final String MENSAGEM_PEDIDO_ENCERRAMENTO_PAGAMENTO_CONTA = "A conta deve ser informada no pagamento %s.";
 
    public static final String MENSAGEM_PEDIDO_OCUPACAO = "Nenhuma ocupação encontrada com o parâmetro informado.";
    
    /**
     * Also a one-argument format string, with the %s placed at the end after "estabelecimento".
     */
    public static final String MENSAGEM_PEDIDO_OCUPACAO_NAO_ENCONTRADO = 
            "Nenhum pedido encontrado para essa ocupacao, verifique as permissões para o estabelecimento %s";
    
    /**
     * mensagens do faturamento
     */
    public static final String MENSAGEM_FATURAMENTO_FILTRO_MODALIDADES_NAO_INFORMADO = 
            "Informe pelo menos uma modalidade.";
    
    /**
     * Like the modalities message above, it asks for at least one selection in the billing filter,
     * here a payment form.
     */
    public static final String MENSAGEM_FATURAMENTO_FILTRO_FORMA_PAGAMENTO_NAO_INFORMADO = 
            "Informe pelo menos uma Forma de Pagamento.";
    
    public static final String MENSAGEM_TIPO_FATURAMENTO_FILTRO_NAO_INFORMADO = "Tipo de faturamento não informado.";
}
