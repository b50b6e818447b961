/*
 * Lists the operations a permission can grant, each with a numeric code and a text description.
 * The nested Operacao class offers the same codes as plain int and String constants. Those nested
 * constants are compile-time constants, so they can appear where enum getters cannot, such as
 * annotation values or switch labels. fromValue maps a code back to its constant by scanning in
 * declaration order.
 */
package br.com.norterel.framework.security.permissoes;

import br.com.norterel.framework.exception.estoque.TipoException;

public enum OperacaoEnum {
    //Geral
    RAIZ(0),
    /**
     * The general operations use codes 1 to 6, with DESAUTORIZAR out of sequence at 44.
     */
    VISUALIZAR(1, "VISUALIZAR"),
    NOVO(2, "NOVO"),
    EDITAR(3, "EDITAR"),
    EXCLUIR(4, "EXCLUIR"),
    CLONAR(5, "CLONAR"),
    AUTORIZAR(6, "AUTORIZAR"),
    DESAUTORIZAR(44, "DESAUTORIZAR"),


    //Específicas
    NOVO_RASCUNHO(7, "NOVO_RASCUNHO"),
    NOVO_ABERTO(8, "NOVO_ABERTO"),
    NOVO_AUTORIZAR(9, "NOVO_AUTORIZAR"),
    EDITAR_RASCUNHO(10, "EDITAR_RASCUNHO"),
    EDITAR_ABERTO(11, "EDITAR_ABERTO"),
    EDITAR_AUTORIZAR(12, "EDITAR_AUTORIZAR"),
    EDITAR_ENCERRAR(13, "EDITAR_ENCERRAR"),
    ESTORNAR(14, "ESTORNAR"),
    BAIXAR(15, "BAIXAR"),
    FECHAR(16, "FECHAR"),
    CANCELAR(17, "CANCELAR"),
    ENCERRAR(18, "ENCERRAR"),
    CHAVE(19, "CHAVE"),
    INICIAR(20, "INICIAR"),
    PARAR(21, "PARAR"),
    IMPRIMIR(22, "IMPRIMIR"),
    /**
     * Several descriptions drop the name's group prefix, e.g. NFE_ENVIAR_SEFAZ is described as
     * ENVIAR_SEFAZ, so getDescricao() and name() are not interchangeable.
     */
    NFE_STATUS_DO_SERVIVO(23, "STATUS_DO_SERVICO"),
    NFE_VERIFICAR_SITUACAO(24, "VERIFICAR_SITUACAO"),
    NFE_ENVIAR_SEFAZ(25, "ENVIAR_SEFAZ"),
    NFE_CARTA_DE_CORRECAO(26, "CARTA_DE_CORRECAO"),
    NFE_CANCELAMENTO(27, "CANCELAMENTO"),
    NFE_IMPRIMIR_DANFE(28, "IMPRIMIR_DANFE"),
    NFE_ENVIAR_POR_EMAIL(29, "ENVIAR_POR_EMAIL"),
    /**
     * Descriptions may hold a slash or a space, as here and in the next constant.
     */
    COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO(30, "LIBERADA/AUTORIZACAO"),
    COMISSAO_MOVIMENTO_NAO_LIBERADA(31, "NAO LIBERADA"),
    COMISSAO_PAGA(32, "PAGA"),
    PEDIDO_VENDA_TRANSFERIR(33, "TRANSFERIR"),
    PEDIDO_VENDA_CONFERIR(34, "CONFERIR"),
    PEDIDO_VENDA_DESCONTO(35, "DESCONTO"),
    PEDIDO_VENDA_EXCLUIR_TAXA_COMISSAO(36, "EXCLUIR_TAXA_DE_COMISSAO"),
    PEDIDO_VENDA_DESBLOQUEAR(37, "DESBLOQUEAR"),
    CAIXA_ADIANTAMENTO(38, "ADIANTAMENTO"),
    CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA(39, "APONTAMENTO_SUPRIMENTO_SANGRIA"),
    GERAR_SPED(40, "GERAR_SPED"),
    NFE_INUTILIZACAO_NUMERO(41, "INUTILIZACAO_NUMERO"),
    REABRIR_ENCERRAMENTO(42, "REABRIR_ENCERRAMENTO"),
    ENCERRAR_ATENDIMENTO(43, "ENCERRAR_ATENDIMENTO"),
    /**
     * Code 44 repeats DESAUTORIZAR's. Since fromValue scans in declaration order, fromValue(44)
     * returns DESAUTORIZAR and never this constant. No enum constant has code 45 or 47.
     */
    ATENDIMENTO_TRANSFERIR(44, "ATENDIMENTO_TRANSFERIR"),
    ATENDIMENTO_CONFERIR(46, "ATENDIMENTO_CONFERIR"),
    ATENDIMENTO_ADIANTAR(48, "ATENDIMENTO_ADIANTAR");
    /**
     * Stored boxed; getValue unboxes it into an int.
     */
    private Integer value;
    private String descricao;

    /**
     * Used only by RAIZ, the one constant declared without a description argument.
     */
    OperacaoEnum(Integer value) {
        this.value = value;
        this.descricao = "";
    }

    OperacaoEnum(Integer value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Every constructor call passes a literal code, so the unboxing here never meets null.
     */
    public int getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Decimal text of the code, e.g. "1" for VISUALIZAR, the same digits that the Operacao strings
     * embed.
     */
    public String getString() {
        return String.valueOf(value);
    }

    /**
     * Fixed labels kept next to the operations; nothing in the enum itself reads them.
     */
    public static class Constantes {

        public static final String CADASTRO = "Cadastro";
        public static final String OPERACAO = "Operação";
        public static final String RELATORIO = "Relatório";
    }


    /**
     * Mirrors the enum codes as int constants, with nothing tying, say, Operacao.VISUALIZAR to
     * OperacaoEnum.VISUALIZAR, so a code changed in one place must be changed in the other too.
     * The class is abstract, so it cannot be instantiated and serves only as a holder of
     * constants.
     */
    public static abstract class Operacao {
        //Geral
        public static final int RAIZ = 0;
        public static final int VISUALIZAR = 1;
        public static final int NOVO = 2;
        public static final int EDITAR = 3;
        public static final int EXCLUIR = 4;
        public static final int CLONAR = 5;
        public static final int AUTORIZAR = 6;
        /**
         * Same value, 44, as ATENDIMENTO_TRANSFERIR below.
         */
        public static final int DESAUTORIZAR = 44;


        //Específicas

        public static final int NOVO_RASCUNHO = 7;
        public static final int NOVO_ABERTO = 8;
        public static final int NOVO_AUTORIZAR = 9;
        public static final int EDITAR_RASCUNHO = 10;
        public static final int EDITAR_ABERTO = 11;
        public static final int EDITAR_AUTORIZAR = 12;
        public static final int EDITAR_ENCERRAR = 13;
        public static final int ESTORNAR = 14;
        public static final int BAIXAR = 15;
        public static final int FECHAR = 16;
        public static final int CANCELAR = 17;
        public static final int ENCERRAR = 18;
        public static final int CHAVE = 19;
        public static final int INICIAR = 20;
        public static final int PARAR = 21;
        public static final int IMPRIMIR = 22;
        public static final int NFE_STATUS_DO_SERVIVO = 23;
        public static final int NFE_VERIFICAR_SITUACAO = 24;
        public static final int NFE_ENVIAR_SEFAZ = 25;
        public static final int NFE_CARTA_DE_CORRECAO = 26;
        /**
         * Has no matching enum constant and shares 43 with ENCERRAR_ATENDIMENTO, so fromValue(43)
         * returns ENCERRAR_ATENDIMENTO.
         */
        public static final int NFE_IMPORTACAO_INSERIR = 43;
        public static final int NFE_CANCELAMENTO = 27;
        public static final int NFE_IMPRIMIR_DANFE = 28;
        public static final int NFE_ENVIAR_POR_EMAIL = 29;
        public static final int GERAR_SPED = 40;
        public static final int NFE_INUTILIZACAO_NUMERO = 41;
        public static final int COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO = 30;
        public static final int COMISSAO_MOVIMENTO_NAO_LIBERADA = 31;
        public static final int COMISSAO_PAGA = 32;
        public static final int PEDIDO_VENDA_TRANSFERIR = 33;
        public static final int PEDIDO_VENDA_CONFERIR = 34;
        public static final int PEDIDO_VENDA_DESCONTO = 35;
        public static final int PEDIDO_VENDA_EXCLUIR_TAXA_COMISSAO = 36;
        public static final int PEDIDO_VENDA_DESBLOQUEAR = 37;
        public static final int CAIXA_ADIANTAMENTO = 38;
        public static final int CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA = 39;
        public static final int ENCERRAR_ATENDIMENTO = 43;
        public static final int ATENDIMENTO_TRANSFERIR = 44;
        public static final int ATENDIMENTO_CONFERIR = 46;
        public static final int ATENDIMENTO_ADIANTAR = 48;

        /**
         * Declared apart from its neighbours but still 42, matching REABRIR_ENCERRAMENTO in the
         * enum.
         */
        public static final int REABRIR_ENCERRAMENTO = 42;


        /**
         * Each string wraps a code in autorizar(...), e.g. _VISUALIZAR is "autorizar(1)". Being
         * built only from constants, these strings are themselves compile-time constants and can
         * be used as annotation attribute values.
         */
        public static final String _VISUALIZAR = "autorizar(" + Operacao.VISUALIZAR + ")";
        public static final String _NOVO = "autorizar(" + Operacao.NOVO + ")";
        public static final String _EDITAR = "autorizar(" + Operacao.EDITAR + ")";
        public static final String _EXCLUIR = "autorizar(" + Operacao.EXCLUIR + ")";
        public static final String _CLONAR = "autorizar(" + Operacao.CLONAR + ")";
        public static final String _AUTORIZAR = "autorizar(" + Operacao.AUTORIZAR + ")";
        public static final String _DESAUTORIZAR = "autorizar(" + Operacao.DESAUTORIZAR + ")";

        public static final String _NOVO_RASCUNHO = "autorizar(" + Operacao.NOVO_RASCUNHO + ")";
        public static final String _NOVO_ABERTO = "autorizar(" + Operacao.NOVO_ABERTO + ")";
        public static final String _NOVO_AUTORIZAR = "autorizar(" + Operacao.NOVO_AUTORIZAR + ")";
        public static final String _EDITAR_RASCUNHO = "autorizar(" + Operacao.EDITAR_RASCUNHO + ")";
        public static final String _EDITAR_ABERTO = "autorizar(" + Operacao.EDITAR_ABERTO + ")";
        public static final String _EDITAR_AUTORIZAR = "autorizar(" + Operacao.EDITAR_AUTORIZAR + ")";
        public static final String _EDITAR_ENCERRAR = "autorizar(" + Operacao.EDITAR_ENCERRAR + ")";
        public static final String _REABRIR_ENCERRAMENTO = "autorizar(" + Operacao.REABRIR_ENCERRAMENTO + ")";

        public static final String _ESTORNAR = "autorizar(" + Operacao.ESTORNAR + ")";
        public static final String _BAIXAR = "autorizar(" + Operacao.BAIXAR + ")";
        public static final String _FECHAR = "autorizar(" + Operacao.FECHAR + ")";
        public static final String _CANCELAR = "autorizar(" + Operacao.CANCELAR + ")";
        public static final String _ENCERRAR = "autorizar(" + Operacao.ENCERRAR + ")";
        public static final String _CHAVE = "autorizar(" + Operacao.CHAVE + ")";
        public static final String _INICIAR = "autorizar(" + Operacao.INICIAR + ")";
        public static final String _PARAR = "autorizar(" + Operacao.PARAR + ")";
        public static final String _IMPRIMIR = "autorizar(" + Operacao.IMPRIMIR + ")";

        /**
         * Combines two codes in a list form, giving "autorizarLista({2,3})".
         */
        public static final String _NOVO_EDITAR = "autorizarLista({" + Operacao.NOVO + "," + Operacao.EDITAR + "})";
        /**
         * From here on the code is wrapped in single quotes, e.g. _NFE_ENVIAR_SEFAZ is
         * "autorizar('25')", whereas the entries above embed the number unquoted.
         */
        public static final String _NFE_STATUS_DO_SERVIVO = "autorizar('" + Operacao.NFE_STATUS_DO_SERVIVO + "')";
        public static final String _NFE_VERIFICAR_SITUACAO = "autorizar('" + Operacao.NFE_VERIFICAR_SITUACAO + "')";
        public static final String _NFE_ENVIAR_SEFAZ = "autorizar('" + Operacao.NFE_ENVIAR_SEFAZ + "')";
        public static final String _NFE_CARTA_DE_CORRECAO = "autorizar('" + Operacao.NFE_CARTA_DE_CORRECAO + "')";
        public static final String _NFE_IMPORTACAO_INSERIR = "autorizar('" + Operacao.NFE_IMPORTACAO_INSERIR + "')";
        public static final String _NFE_INUTILIZACAO_NUMERO = "autorizar('" + Operacao.NFE_INUTILIZACAO_NUMERO + "')";

        public static final String _NFE_CANCELAMENTO = "autorizar('" + Operacao.NFE_CANCELAMENTO + "')";
        public static final String _NFE_IMPRIMIR_DANFE = "autorizar('" + Operacao.NFE_IMPRIMIR_DANFE + "')";
        public static final String _NFE_ENVIAR_POR_EMAIL = "autorizar('" + Operacao.NFE_ENVIAR_POR_EMAIL + "')";
        public static final String _COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO = "autorizar('" + Operacao.COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO + "')";
        public static final String _COMISSAO_MOVIMENTO_NAO_LIBERADA = "autorizar('" + Operacao.COMISSAO_MOVIMENTO_NAO_LIBERADA + "')";
        public static final String _COMISSAO_PAGA = "autorizar('" + Operacao.COMISSAO_PAGA + "')";

        public static final String _PEDIDO_VENDA_TRANSFERIR = "autorizar('" + Operacao.PEDIDO_VENDA_TRANSFERIR + "')";
        public static final String _PEDIDO_VENDA_CONFERIR = "autorizar('" + Operacao.PEDIDO_VENDA_CONFERIR + "')";
        public static final String _PEDIDO_VENDA_DESCONTO = "autorizar('" + Operacao.PEDIDO_VENDA_DESCONTO + "')";
        public static final String _PEDIDO_VENDA_EXCLUIR_TAXA_COMISSAO = "autorizar('" + Operacao.PEDIDO_VENDA_EXCLUIR_TAXA_COMISSAO + "')";
        public static final String _PEDIDO_VENDA_DESBLOQUEAR = "autorizar('" + Operacao.PEDIDO_VENDA_DESBLOQUEAR + "')";
        public static final String _CAIXA_ADIANTAMENTO = "autorizar('" + Operacao.CAIXA_ADIANTAMENTO + "')";
        public static final String _CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA = "autorizar('" + Operacao.CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA + "')";
        public static final String _GERAR_SPED = "autorizar('" + Operacao.GERAR_SPED + "')";
        public static final String _ENCERRAR_ATENDIMENTO = "autorizar('" + Operacao.ENCERRAR_ATENDIMENTO + "')";
        public static final String _ATENDIMENTO_TRANSFERIR = "autorizar('" + Operacao.ATENDIMENTO_TRANSFERIR + "')";
        public static final String _ATENDIMENTO_CONFERIR = "autorizar('" + Operacao.ATENDIMENTO_CONFERIR + "')";
        public static final String _ATENDIMENTO_ADIANTAR = "autorizar('" + Operacao.ATENDIMENTO_ADIANTAR + "')";
    }

    /**
     * Scans values() linearly in declaration order and returns the first constant whose code
     * matches.
     */
    public static OperacaoEnum fromValue(int value) {
        for (OperacaoEnum tipo : values()) {
            if (value == tipo.getValue())
                return tipo;
        }
        // Reached for any code with no constant, e.g. 45. The message is fixed and does not
        // include the rejected value.
        throw new TipoException("Tipo do menu é inválido.");
    }
}
