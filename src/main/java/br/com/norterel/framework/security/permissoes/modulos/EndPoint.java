/*
 * Holds the string constants for the application's route paths and screen labels, with one nested
 * class per module, and prebuilt lists of EnumPermissoes for that module's forms and view screens.
 * Path and label values are literal compile-time constants, so reading one is inlined and does not
 * initialize the class that declares it. The permission lists are computed only when their nested
 * class is first initialized. At that point each list field either wraps a value from the module's
 * matching Permissoes class with Arrays.asList, or stores whatever that class's
 * getPermissoesVisualizar method returns. getPermissoesArray joins several such lists into one new
 * list.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Final, with only static members and no instance fields. Each nested class is initialized on its
 * own, so an error thrown while building one module's lists does not stop another module's lists
 * from loading.
 */
public final class EndPoint {

    /**
     * Label and path form a pair, and every module class below follows the same DESCRICAO plus
     * RAIZ pattern. The label texts contain accented letters here and further down, so the source
     * encoding must be kept consistent or the labels will change.
     */
    public static final String CALENDARIO_DESCRICAO = "Calendário";
    /**
     * Manufatura.CALENDARIO is a separate field with the same value. Changing one literal does not
     * change the other.
     */
    public static final String CALENDARIO = "/calendario";

    public static final String DASHBOARD_DESCRICAO = "Dashboard";
    public static final String DASHBOARD = "/dashboard";

    public static final String KANBAN_DESCRICAO = "Kanban";
    public static final String KANBAN = "/kanban";

    /**
     * Holds only the home path and labels. It has no RAIZ or DESCRICAO pair and no permission
     * lists, so nothing here causes the class to be initialized.
     */
    public static final class Home {

        /**
         * Unlike HOME_DESCRICAO, this value is the constant's own name in upper case rather than a
         * readable label. Keep it as it is, because code elsewhere may compare the exact text.
         */
        public static final String ACESSAR_ESTABELECIMENTO_DESCRICAO = "ACESSAR_ESTABELECIMENTO";

        public static final String HOME = "/home";
        public static final String HOME_DESCRICAO = "Home";
    }

    /**
     * Administrative module. DESCRICAO is the label, RAIZ is the module root, and each sub-path is
     * one segment with a leading slash and no root prefix. Joining them, if needed, is up to the
     * caller. The permission fields further down are built when Adm is first initialized.
     */
    public static final class Adm {

        public static final String DESCRICAO = "Administrativo";

        /**
         * RAIZ is a separate value and is not a prefix of the sub-path constants. For example,
         * CATALOGO is "/catalogo", not "/administrativo/catalogo".
         */
        public static final String RAIZ = "/administrativo";
        public static final String CATALOGO = "/catalogo";
        public static final String DEPOSITO = "/deposito";
        public static final String EMPRESA = "/empresa";
        public static final String PESSOA = "/pessoa";
        public static final String PRODUTO = "/produto";
        public static final String GRUPO_ESTABELECIMENTO = "/grupo-estabelecimento";
        public static final String GRUPO_EMPRESA = "/grupo-empresa";
        public static final String UNIDADE_MEDIDA = "/unidade-medida";
        public static final String GRUPO_PRODUTO = "/grupo-produto";
        public static final String TABELA_PRECO = "/tabela-preco";
        public static final String GRUPO_COMPOSICAO = "/grupo-composicao";
        public static final String TIPO_EMAIL = "/tipo-email";
        public static final String TIPO_ENDERECO = "/tipo-endereco";
        public static final String TIPO_TELEFONE = "/tipo-telefone";
        public static final String TIPO_DOCUMENTO = "/tipo-documento";
        public static final String TURNO = "/turno";
        public static final String OPERACAO = "/operacao";
        public static final String CERTIFICADO_DIGITAL = "/certificado-digital";
        public static final String TIPO_FRETE = "/tipo-frete";
        public static final String TRANSPORTADOR = "/transportador";
        public static final String CUSTO = "/custo";
        public static final String CUSTO_GRUPO = "/custo-grupo";
        public static final String CUSTO_AVALIACAO_REGRA = "/custo-avaliacao-regra";
        public static final String DESPESA_ADICIONAL = "/despesa-adicional";
        public static final String CONTABILISTA = "/contabilista";
        public static final String PRIORIDADE_ATIVIDADE = "/prioridade-atividade";
        public static final String SITUACAO_ATIVIDADE = "/situacao-atividade";

        /**
         * These agenda and activity paths share Adm's RAIZ. ATIVIDADE has the same value as
         * Manufatura.ATIVIDADE, so only the module root tells them apart.
         */
        public static final String AGENDA = "/agenda";
        public static final String TIPO_ATIVIDADE = "/tipo-atividade";
        public static final String TIPO_AGENDA_EVENTO = "/tipo-agenda-evento";
        public static final String ATIVIDADE = "/atividade";
        public static final String AGENDA_EVENTO = "/agenda-evento";



        /**
         * Arrays.asList returns a fixed-size list. add and remove throw
         * UnsupportedOperationException, and set writes through to whatever backs the list. Being
         * final only fixes the reference, so the list's contents can still be changed with set by
         * any caller.
         */
        public static final List<EnumPermissoes> blocoPessoaForm = Arrays.asList(PermissoesAdm.blocoPessoaForm);
        public static final List<EnumPermissoes> blocoProdutoForm = Arrays.asList(PermissoesAdm.blocoProdutoForm);
        public static final List<EnumPermissoes> blocoEmpresaForm = Arrays.asList(PermissoesAdm.blocoEmpresaForm);
        public static final List<EnumPermissoes> blocoOperacaoForm = Arrays.asList(PermissoesAdm.blocoOperacaoForm);


        /**
         * Each getter is called exactly once, during Adm's initialization. The field keeps the
         * returned reference unchanged, so later calls to the getter are not reflected here.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarEmpresa = PermissoesAdm.getPermissoesVisualizarEmpresa();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarPessoa = PermissoesAdm.getPermissoesVisualizarPessoa();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarProduto = PermissoesAdm.getPermissoesVisualizarProduto();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarUnidadeDeMedida = PermissoesAdm.getPermissoesVisualizarUnidadeDeMedida();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarGrupoProduto = PermissoesAdm.getPermissoesVisualizarGrupoProduto();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTabelaPreco = PermissoesAdm.getPermissoesVisualizarTabelaPreco();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCatalogo = PermissoesAdm.getPermissoesVisualizarCatalogo();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarDeposito = PermissoesAdm.getPermissoesVisualizarDeposito();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarEmail = PermissoesAdm.getPermissoesVisualizarEmail();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarEndereco = PermissoesAdm.getPermissoesVisualizarEndereco();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTelefone = PermissoesAdm.getPermissoesVisualizarTelefone();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarDocumento = PermissoesAdm.getPermissoesVisualizarDocumento();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarMoeda = PermissoesAdm.getPermissoesVisualizarMoeda();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCep = PermissoesAdm.getPermissoesVisualizarCep();
        /**
         * The field is named ModeloDF, but its getter is getPermissoesVisualizarDF. Search for
         * both names when following this list.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarModeloDF = PermissoesAdm.getPermissoesVisualizarDF();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCnae = PermissoesAdm.getPermissoesVisualizarCnae();
        /**
         * The field and getter say Cofis, and the related path constant in Uniao is CST_COFIS.
         * Keep all three names aligned when renaming.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCofis = PermissoesAdm.getPermissoesVisualizarCofis();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarGeneroItem = PermissoesAdm.getPermissoesVisualizarGeneroItem();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarOrigemMercadoria = PermissoesAdm.getPermissoesVisualizarOrigemMercadoria();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCfop = PermissoesAdm.getPermissoesVisualizarCfop();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarIPI = PermissoesAdm.getPermissoesVisualizarIPI();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarICMS = PermissoesAdm.getPermissoesVisualizarICMS();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarNaturezaJuridica = PermissoesAdm.getPermissoesVisualizarNaturezaJuridica();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarNCM = PermissoesAdm.getPermissoesVisualizarNCM();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarEnquadramentoLegalIPI = PermissoesAdm.getPermissoesVisualizarEnquadramentoLegalIPI();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarSimp = PermissoesAdm.getPermissoesVisualizarSimp();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTipi = PermissoesAdm.getPermissoesVisualizarTipi();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCest = PermissoesAdm.getPermissoesVisualizarCest();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarPis = PermissoesAdm.getPermissoesVisualizarPis();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarOperacao = PermissoesAdm.getPermissoesVisualizarOperacao();
        /**
         * Last list that Adm's initialization builds. A failure in any getter above it surfaces as
         * ExceptionInInitializerError on first access to Adm's list fields.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCertificadoDigital = PermissoesAdm.getPermissoesVisualizarCertificadoDigital();
    }

    /**
     * Holds only path literals and labels, with no permission lists. Its RAIZ comes before
     * DESCRICAO, unlike the other modules; the order has no effect since both are plain constants.
     */
    public static final class Uniao {
        public static final String RAIZ = "/uniao";
        public static final String DESCRICAO = "União";

        /**
         * Some values here are hyphenated and others are written as one run of letters, such as
         * "/cstcofins", "/modelodf" and "/uffecop". Copy each literal exactly rather than
         * normalizing it.
         */
        public static final String MOEDA = "/moeda";
        public static final String CEP = "/cep";
        public static final String CEST = "/cest";
        public static final String CFOP = "/cfop";
        public static final String CNAE = "/cnae";
        /**
         * The constant name has COFIS, while the value has "cofins". Code compares by value, so
         * the value's spelling is what counts.
         */
        public static final String CST_COFIS = "/cstcofins";
        public static final String CST_ICMS = "/csticms";
        public static final String CST_IPI = "/cstipi";
        public static final String CST_PIS = "/cstpis";
        public static final String UF = "/uf";
        public static final String WEB_SERVICE_DFE_AUTORIZADOR = "/web-service-dfe-autorizador";
        public static final String ENQUADRAMENTO_LEGAL_IPI = "/enquadramento-legal-ipi";
        public static final String GENERO_ITEM = "/genero-item";
        public static final String MODELO_DF = "/modelodf";
        public static final String NATUREZA_JURIDICA = "/natureza-juridica";
        public static final String NCM = "/ncm";
        public static final String ORIGEM_MERCADORIA = "/origem-mercadoria";
        public static final String SIMP_PRODUTO = "/simp-produto";
        public static final String TIPI = "/tipi";
        public static final String UFFECOP = "/uffecop";

    }

    /**
     * Has no RAIZ or DESCRICAO. EMPRESA packs two segments into one literal, unlike the
     * single-segment sub-paths in the module classes.
     */
    public static final class Relatorio {

        /**
         * The value shares its last segment with Adm.EMPRESA ("/empresa"), but the whole string is
         * different. An equality test will not confuse the two.
         */
        public static final String EMPRESA = "/relatorio/empresa";
    }

    /**
     * Purchasing module. It follows the same label, root, sub-path and permission-list layout as
     * Adm.
     */
    public static final class Compra {

        public static final String DESCRICAO = "Compra";

        public static final String RAIZ = "/compra";
        public static final String PEDIDO_COMPRA = "/pedido-compra";
        public static final String RECEBIMENTO_COMPRA = "/recebimento-compra";
        public static final String LISTA_PRODUTO = "/lista-produto";
        public static final String COMPRADOR = "/comprador";
        public static final String COMPRADOR_GRUPO = "/grupo-comprador";
        public static final String COTACAO_OFERTA = "/cotacao-oferta";
        public static final String COTACAO_PROPOSTA = "/cotacao-proposta";
        /**
         * NF_ENTRADA is a prefix of NF_ENTRADA_DEVOLUCAO. Any prefix test on these strings would
         * match both.
         */
        public static final String NF_ENTRADA = "/nfentrada";
        public static final String NF_ENTRADA_DEVOLUCAO = "/nfentradadevolucao";
        public static final String CURVA_ABC_COMPRA = "/curva-abc-compra";

        /**
         * Wrapped with Arrays.asList, so the list is fixed-size and shared as a static. Do not try
         * to add or remove entries through it.
         */
        public static final List<EnumPermissoes> blocoPedidoCompraForm = Arrays.asList(PermissoesCompra.blocoPedidoCompraForm);
        public static final List<EnumPermissoes> blocoRecebimentoCompraForm = Arrays.asList(PermissoesCompra.blocoRecebimentoCompraForm);
        public static final List<EnumPermissoes> blocoCotacaoPropostaForm = Arrays.asList(PermissoesCompra.blocoCotacaoPropostaForm);
        public static final List<EnumPermissoes> blocoCotacaoEncerramentoForm = Arrays.asList(PermissoesCompra.blocoCotacaoEncerramentoForm);
        public static final List<EnumPermissoes> blocoCotacaoOfertaForm = Arrays.asList(PermissoesCompra.blocoCotacaoOfertaForm);
        public static final List<EnumPermissoes> blocoListProdutoForm = Arrays.asList(PermissoesCompra.blocoListProdutoForm);
        public static final List<EnumPermissoes> blocoCompradorForm = Arrays.asList(PermissoesCompra.blocoCompradorForm);
        public static final List<EnumPermissoes> blocoCompradorGrupoForm = Arrays.asList(PermissoesCompra.blocoCompradorGrupoForm);
        /**
         * The only getter-based list in Compra. It sits between the Form lists, and it is fetched
         * once when Compra initializes, like the others.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCotacaoOferta = PermissoesCompra.getPermissoesVisualizarCotacaoOferta();
        public static final List<EnumPermissoes> blocoNotaFiscalEntradaForm = Arrays.asList(PermissoesCompra.blocoNotaFiscalEntradaForm);

    }

    /**
     * Sales module. Paths and labels are inert literals, and the five Form lists at the end are
     * built when Venda is first initialized.
     */
    public static final class Venda {

        public static final String DESCRICAO = "Venda";

        public static final String RAIZ = "/venda";
        public static final String PEDIDO_VENDA = "/pedido-venda";
        public static final String ENTREGA_VENDA = "/entrega-venda";
        public static final String NF_SAIDA = "/nfsaida";
        public static final String VENDEDOR = "/vendedor";
        public static final String VENDEDOR_GRUPO = "/grupo-vendedor";
        public static final String CURVA_ABC_VENDA = "/curva-abc-venda";
        public static final String FATURAMENTO_DIARIO = "/faturamento-diario";
        public static final String COMISSAO_VENDEDOR = "/comissao-vendedor";
        public static final String LEDGER_VENDA = "/ledger-venda";
        public static final String MODALIDADE = "/modalidade";
        public static final String PRECO_REGRA = "/preco-regra";
        public static final String ETAPA_MONTAGEM = "/etapa-montagem";
        /**
         * COMISSAO_DISTRIBUICAO_ESTRUTURA, COMISSAO_MOVIMENTO, COMISSAO_LIBERACAO and
         * COMISSAO_REGRA all begin with "/comissao-". Match them by full value, not by prefix.
         */
        public static final String COMISSAO_DISTRIBUICAO_ESTRUTURA = "/comissao-distribuicao-estrutura";
        public static final String COMISSAO_MOVIMENTO = "/comissao-movimento";
        public static final String COMISSAO_LIBERACAO = "/comissao-liberacao";
        /**
         * "/cotacao" is a leading fragment of Compra's "/cotacao-oferta" and "/cotacao-proposta".
         * Those live in another module with a different RAIZ.
         */
        public static final String COTACAO = "/cotacao";
        public static final String COMISSAO_REGRA = "/comissao-regra";
        public static final String NIVEL_INTERESSE = "/nivel-interesse";
        public static final String NIVEL_PROGRESSO = "/nivel-progresso";
        public static final String NIVEL_AMEACA = "/nivel-ameaca";
        public static final String CONCORRENTE = "/concorrente";
        public static final String ENCERRAMENTO_MOTIVO = "/encerramento-motivo";
        public static final String FONTE_OPORTUNIDADE = "/fonte-oportunidade";
        public static final String CAMPANHA = "/campanha";

        /**
         * Only the Form lists appear in Venda. Unlike Compra and Adm, there are no getter-based
         * view lists.
         */
        public static final List<EnumPermissoes> blocoPedidoVendaForm = Arrays.asList(PermissoesVenda.blocoPedidoVendaForm);
        public static final List<EnumPermissoes> blocoEntregavendaForm = Arrays.asList(PermissoesVenda.blocoEntregavendaForm);
        public static final List<EnumPermissoes> blocoNotaFiscalSaidaForm = Arrays.asList(PermissoesVenda.blocoNotaFiscalSaidaForm);
        public static final List<EnumPermissoes> blocoComissaoMovimentoForm = Arrays.asList(PermissoesVenda.blocoComissaoMovimentoForm);
        public static final List<EnumPermissoes> blocoComissaoLiberacaoForm = Arrays.asList(PermissoesVenda.blocoComissaoLiberacaoForm);

    }

    /**
     * Finance module. It has the most getter-based lists after Adm, and all of them are fetched
     * from PermissoesFinanceiro once, when this class initializes.
     */
    public static final class Financeiro {

        public static final String DESCRICAO = "Financeiro";

        public static final String RAIZ = "/financeiro";
        public static final String BANCO = "/banco";
        public static final String CONTA = "/conta";
        public static final String CENTRO_RESULTADO = "/centro-resultado";
        public static final String CENTRO_RESULTADO_GRUPO = "/centro-resultado-grupo";
        public static final String PLANO_PAGAMENTO = "/plano-pagamento";
        public static final String FORMA_PAGAMENTO = "/forma-pagamento";
        public static final String PLANO_CONTA_GERENCIAL = "/plano-conta-gerencial";
        public static final String PLANEJAMENTO_ORCAMENTARIO = "/planejamento-orcamentario";
        public static final String TITULO_PAGAR = "/titulo-pagar";
        public static final String PAGAMENTO = "/pagamento";
        public static final String TITULO_RECEBER = "/titulo-receber";
        public static final String RECEBIMENTO = "/recebimento";
        public static final String FLUXO_CAIXA = "/fluxo-caixa";
        /**
         * Same literal as Estoque.TRANSFERENCIA. The string alone does not say which module is
         * meant; the two RAIZ values differ.
         */
        public static final String TRANSFERENCIA = "/transferencia";
        public static final String ENTRADA = "/entrada";
        public static final String SAIDA = "/saida";
        public static final String RESULTADO_DIMENSAO = "/resultado-dimensao";
        public static final String RESULTADO_DISTRIBUICAO_REGRA = "/resultado-distribuicao-regra";
        public static final String BALANCETE_FINANCEIRO = "/balancete-financeiro";
        public static final String MOVIMENTACAO_FINANCEIRA = "/movimentacao-financeira";
        public static final String MOVIMENTACAO_FINANCEIRA_ANALITICA = "/movimentacao-financeira-analitica";
        public static final String EXTRATO_CONTA_CORRENTE = "/extrato-conta-corrente";
        public static final String BANDEIRA_CARTAO = "/bandeira-cartao";
        public static final String OPERADORA_CARTAO = "/operadora-cartao";
        public static final String CARTAO_RECEBER = "/cartao-receber";

        /**
         * The value starts with the full text of CARTAO_RECEBER, so a lookup by string prefix
         * would match both constants.
         */
        public static final String CARTAO_RECEBER_RECEBIMENTO = "/cartao-receber-recebimento";

        /**
         * The Form lists are fixed-size wrappers built with Arrays.asList. The view lists further
         * down keep the getters' own returned lists.
         */
        public static final List<EnumPermissoes> blocoPlanejamentoOrcamentarioForm = Arrays.asList(PermissoesFinanceiro.blocoPlanejamentoOrcamentarioForm);
        public static final List<EnumPermissoes> blocoTituloPagarForm = Arrays.asList(PermissoesFinanceiro.blocoTituloPagarForm);
        public static final List<EnumPermissoes> blocoTituloReceberForm = Arrays.asList(PermissoesFinanceiro.blocoTituloReceberForm);
        public static final List<EnumPermissoes> blocoContaForm = Arrays.asList(PermissoesFinanceiro.blocoContaForm);
        public static final List<EnumPermissoes> blocoFormaPagamentoForm = Arrays.asList(PermissoesFinanceiro.blocoFormaPagamentoForm);
        public static final List<EnumPermissoes> blocoPagamentoForm = Arrays.asList(PermissoesFinanceiro.blocoPagamentoForm);
        public static final List<EnumPermissoes> blocoRecebimentoForm = Arrays.asList(PermissoesFinanceiro.blocoRecebimentoForm);
        public static final List<EnumPermissoes> blocoEntradaFinanceiraForm = Arrays.asList(PermissoesFinanceiro.blocoEntradaFinanceiraForm);
        /**
         * Each getter runs once, in declaration order, during Financeiro's initialization. A
         * getter that depends on another Financeiro list would see null if that list is declared
         * further down.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarBanco = PermissoesFinanceiro.getPermissoesVisualizarBanco();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarConta = PermissoesFinanceiro.getPermissoesVisualizarConta();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCentroResultado = PermissoesFinanceiro.getPermissoesVisualizarCentroResultado();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCentroResultadoGrupo = PermissoesFinanceiro.getPermissoesVisualizarCentroResultadoGrupo();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarPlanoPagamento = PermissoesFinanceiro.getPermissoesVisualizarPlanoPagamento();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarFormaPagamento = PermissoesFinanceiro.getPermissoesVisualizarFormaPagamento();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarPlanoContaGerencial = PermissoesFinanceiro.getPermissoesVisualizarPlanoContaGerencial();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTituloPagar = PermissoesFinanceiro.getPermissoesVisualizarTituloPagar();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTituloReceber = PermissoesFinanceiro.getPermissoesVisualizarTituloReceber();

    }

    /**
     * Fiscal module. Here the getter-based view lists come before the Form lists, the reverse of
     * Compra's and Financeiro's order. Within a class, initialization follows declaration order.
     */
    public static final class Fiscal {

        public static final String DESCRICAO = "Fiscal";

        public static final String RAIZ = "/fiscal";
        public static final String DF_SEQUENCIA = "/dfsequencia";
        public static final String DF_PARAMETRO = "/dfparametro";
        /**
         * ECF is a two-letter-plus-one name kept exactly as its literal. Its meaning is not
         * expressed anywhere in this class.
         */
        public static final String ECF = "/ecf";
        public static final String DFCTE = "/dfcte";
        public static final String TRIBUTACAO_GRUPO = "/tributacao-grupo";
        public static final String TRIBUTO_ATRIBUTO = "/tributo-atributo";
        public static final String EQUIPAMENTO_CFE = "/equipamento-cfe";
        public static final String TRIBUTO_CONFIGURACAO = "/tributo-configuracao";
        public static final String TRIBUTO = "/tributo";
        public static final String TRIBUTO_COMBINACAO = "/tributo-combinacao";
        public static final String DOCUMENTO_FISCAL = "/documento-fiscal";
        public static final String DFE = "/dfe";
        public static final String MONITOR_DOCUMENTO_FISCAL = "/monitor-documento-fiscal";
        public static final String EXPORTACAO = "/exportacao";
        public static final String DOCUMENTO_FISCAL_NFE = "/documento-fiscal-nfe";
        public static final String EQUIPAMENTO_POS = "/equipamento-pos";
        public static final String RELATORIO_DOCUMENTO_FISCAL = "/relatorio-documento-fiscal";

        /**
         * All five view lists come from PermissoesFiscal getters. Their references are stored
         * unchanged.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTributoAtributo = PermissoesFiscal.getPermissoesVisualizarTributoAtributo();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTributacaoGrupo = PermissoesFiscal.getPermissoesVisualizarTributacaoGrupo();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTributoConfiguracao = PermissoesFiscal.getPermissoesVisualizarTributoConfiguracao();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTributo = PermissoesFiscal.getPermissoesVisualizarTributo();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarTributoCombinacao = PermissoesFiscal.getPermissoesVisualizarTributoCombinacao();
        /**
         * The Form lists below are fixed-size Arrays.asList wrappers. blocoMonitorDocumentoFiscal
         * follows the same pattern even though its name lacks the Form suffix.
         */
        public static final List<EnumPermissoes> blocoTributoConfiguracaoForm = Arrays.asList(PermissoesFiscal.blocoTributoConfiguracaoForm);
        public static final List<EnumPermissoes> blocoTributoCombinacaoForm = Arrays.asList(PermissoesFiscal.blocoTributoCombinacaoForm);
        public static final List<EnumPermissoes> blocoDocumentoFiscalForm = Arrays.asList(PermissoesFiscal.blocoDocumentoFiscalForm);
        public static final List<EnumPermissoes> blocoDFCTEForm = Arrays.asList(PermissoesFiscal.blocoDFCTEForm);
        public static final List<EnumPermissoes> blocoMonitorDocumentoFiscal = Arrays.asList(PermissoesFiscal.blocoMonitorDocumentoFiscal);
        public static final List<EnumPermissoes> blocoDFSequenciaForm = Arrays.asList(PermissoesFiscal.blocoDFSequenciaForm);
        public static final List<EnumPermissoes> blocoDFParametroForm = Arrays.asList(PermissoesFiscal.blocoDFParametroForm);

    }


    /**
     * Accounting module with one sub-path and one list. That list is filled when Contabil is first
     * initialized.
     */
    public static final class Contabil {

        public static final String DESCRICAO = "Contábil";

        public static final String RAIZ = "/contabil";
        public static final String UTILIZACAO = "/utilizacao";

        /**
         * The list is filled from PermissoesContabil.getPermissoesVisualizarPlanoContaGerencial,
         * whose name does not match the field name. Follow the getter, not the field name, when
         * tracing which permissions land here.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarUtilizacao = PermissoesContabil.getPermissoesVisualizarPlanoContaGerencial();
    }

    /**
     * Declares only a label and a root path. It has no sub-paths and no permission lists, so
     * reading these constants never initializes the class.
     */
    public static final class Franquia {

        public static final String DESCRICAO = "Franquia";
        public static final String RAIZ = "/franquia";

    }

    /**
     * Security module. Its Form and view lists are built from PermissoesSeguranca when the class
     * first initializes.
     */
    public static final class Seguranca {

        public static final String DESCRICAO = "Segurança";

        public static final String RAIZ = "/seguranca";
        public static final String USUARIO = "/usuario";
        public static final String GRUPO_PERMISSAO = "/grupo-permissao";
        public static final String AUDITORIA = "/auditoria";
        public static final String PERFIL = "/perfil";

        public static final List<EnumPermissoes> blocoGrupoPermissaoForm = Arrays.asList(PermissoesSeguranca.blocoGrupoPermissaoForm);
        /**
         * The path for local installation, INSTALACAO_LOCAL, is declared in Integracao, while this
         * Form list is declared in Seguranca. Look in both classes when changing that screen.
         */
        public static final List<EnumPermissoes> blocoInstalacaoLocalForm = Arrays.asList(PermissoesSeguranca.blocoInstalacaoLocalForm);
        public static final List<EnumPermissoes> blocoUsuarioForm = Arrays.asList(PermissoesSeguranca.blocoUsuarioForm);
        /**
         * Getter-based, so each field keeps the exact list that PermissoesSeguranca returned at
         * initialization time.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarUsuario = PermissoesSeguranca.getPermissoesVisualizarUsuario();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarGrupoPermissao = PermissoesSeguranca.getPermissoesVisualizarGrupoPermissao();

    }

    /**
     * Integration module. It has only getter-based view lists and no Form lists.
     */
    public static final class Integracao {

        public static final String DESCRICAO = "Integração";

        public static final String RAIZ = "/integracao";
        public static final String SERVIDOR = "/servidor";
        public static final String FILA = "/fila";
        public static final String INSTALACAO_LOCAL = "/instalacao-local";
        public static final String AGENDAMENTO_INTEGRACAO = "/agendamento-integracao";
        public static final String MONITOR_INTEGRACAO = "/monitor-integracao";

        /**
         * These three getters run once each, in order, when Integracao initializes. A getter that
         * throws leaves the class unusable, with ExceptionInInitializerError on first access and
         * NoClassDefFoundError after that.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarServidor = PermissoesIntegracao.getPermissoesVisualizarServidor();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarFila = PermissoesIntegracao.getPermissoesVisualizarFila();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarInstalacaoLocal = PermissoesIntegracao.getPermissoesVisualizarInstalacaoLocal();

    }

    /**
     * Inventory module. Its sub-paths and five Form lists follow the same layout as the other
     * modules.
     */
    public static final class Estoque {

        public static final String DESCRICAO = "Estoque";

        public static final String RAIZ = "/estoque";
        public static final String ENTRADA_MERCADORIA = "/entrada-mercadoria";
        public static final String SAIDA_MERCADORIA = "/saida-mercadoria";
        public static final String TRANSFERENCIA = "/transferencia";
        /**
         * INVENTARIO is a prefix of INVENTARIO_CONTAGEM and INVENTARIO_RELATORIO. Compare full
         * values to tell them apart.
         */
        public static final String INVENTARIO = "/inventario";
        public static final String INVENTARIO_CONTAGEM = "/inventario-contagem";
        public static final String SOLICITACAO_MATERIAL = "/solicitacao-material";
        public static final String ESTOQUE_ATUAL = "/estoque-atual";
        public static final String EXTRATO_MOVIMENTACAO = "/extrato-movimentacao";
        public static final String CUSTO_AVALIACAO_RELATORIO = "/custo-avaliacao-relatorio";
        public static final String BALANCETE_ESTOQUE = "/balancete-estoque";
        public static final String INVENTARIO_RELATORIO = "/inventario-relatorio";

        /**
         * All five lists are fixed-size Arrays.asList wrappers. set() on one writes through to
         * what backs it, and add or remove throws.
         */
        public static final List<EnumPermissoes> blocoSolicitacaoMaterialForm = Arrays.asList(PermissoesEstoque.blocoSolicitacaoMaterialForm);
        public static final List<EnumPermissoes> blocoEntradaMercadoriaForm = Arrays.asList(PermissoesEstoque.blocoEntradaMercadoriaForm);
        public static final List<EnumPermissoes> blocoSaidaMercadoriaForm = Arrays.asList(PermissoesEstoque.blocoSaidaMercadoriaForm);
        public static final List<EnumPermissoes> blocoTransferenciaForm = Arrays.asList(PermissoesEstoque.blocoTransferenciaForm);
        public static final List<EnumPermissoes> blocoInventarioForm = Arrays.asList(PermissoesEstoque.blocoInventarioForm);

    }

    /**
     * Manufacturing module. It has the longest mix of Form lists and getter-based view lists after
     * Adm.
     */
    public static final class Manufatura {

        public static final String DESCRICAO = "Manufatura";

        public static final String RAIZ = "/manufatura";
        /**
         * LISTA_MATERIAL ("/lista-material") and LISTA_MATERIAIS ("/lista-materiais") are distinct
         * values, and so are ORDEM_PRODUCAO and ORDENS_PRODUCAO. Renaming one of them does not
         * touch the other.
         */
        public static final String LISTA_MATERIAL = "/lista-material";
        public static final String OPERADOR = "/operador";
        public static final String GRUPO_OPERADOR = "/grupo-operador";
        public static final String MAQUINA = "/maquina";
        public static final String AREA_PRODUCAO = "/area-producao";
        /**
         * Same value as the top-level EndPoint.CALENDARIO. blocoPermissoesVisualizarCalendario
         * below belongs to this module's class.
         */
        public static final String CALENDARIO = "/calendario";
        public static final String RECURSO_PRODUTIVO = "/recurso-produtivo";
        public static final String ROTEIRO_PRODUCAO = "/roteiro-producao";
        public static final String CENTRO_TRABALHO = "/centro-trabalho";
        public static final String ORDEM_PRODUCAO = "/ordem-producao";
        public static final String LISTA_MATERIAIS = "/lista-materiais";
        public static final String ORDENS_PRODUCAO = "/ordens-producao";
        public static final String ATIVIDADE = "/atividade";

        /**
         * The Form lists are built first, then the view getters, all during Manufatura's single
         * initialization.
         */
        public static final List<EnumPermissoes> blocoOperadorForm = Arrays.asList(PermissoesManufatura.blocoOperadorForm);
        public static final List<EnumPermissoes> blocoGrupoOperadorForm = Arrays.asList(PermissoesManufatura.blocoGrupoOperadorForm);
        public static final List<EnumPermissoes> blocoRecursoProdutivoForm = Arrays.asList(PermissoesManufatura.blocoRecursoProdutivoForm);
        public static final List<EnumPermissoes> blocoMaquinaForm = Arrays.asList(PermissoesManufatura.blocoMaquinaForm);
        public static final List<EnumPermissoes> blocoCentroTrabalhoForm = Arrays.asList(PermissoesManufatura.blocoCentroTrabalhoForm);
        public static final List<EnumPermissoes> blocoRoteiroProducaoForm = Arrays.asList(PermissoesManufatura.blocoRoteiroProducaoForm);
        public static final List<EnumPermissoes> blocoListaMaterialForm = Arrays.asList(PermissoesManufatura.blocoListaMaterialForm);
        public static final List<EnumPermissoes> blocoPermissoesVisualizarOperador = PermissoesManufatura.getPermissoesVisualizarOperador();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarGrupoOperador = PermissoesManufatura.getPermissoesVisualizarGrupoOperador();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarMaquina = PermissoesManufatura.getPermissoesVisualizarMaquina();
        /**
         * Fetched from PermissoesManufatura, not from a top-level calendar permission source. The
         * top-level CALENDARIO has no list of its own in this class.
         */
        public static final List<EnumPermissoes> blocoPermissoesVisualizarCalendario = PermissoesManufatura.getPermissoesVisualizarCalendario();
        public static final List<EnumPermissoes> blocoPermissoesVisualizarRecursoProdutivo = PermissoesManufatura.getPermissoesVisualizarRecursoProdutivo();

    }

    /**
     * Point-of-sale module, with six sub-paths and two Form lists.
     */
    public static final class Pos {

        /**
         * The label is upper case, unlike the mixed-case labels of the other modules.
         */
        public static final String DESCRICAO = "POS";

        public static final String RAIZ = "/pos";
        public static final String AMBIENTE = "/ambiente";
        public static final String ATENDIMENTO = "/atendimento";
        public static final String IMPRESSORA = "/impressora";
        public static final String SESSAO = "/sessao";
        public static final String PEDIDO = "/pedido";
        public static final String OCUPACAO = "/ocupacao";

        /**
         * Only two Form lists, both fixed-size wrappers over PermissoesPos values.
         */
        public static final List<EnumPermissoes> blocoAmbienteForm = Arrays.asList(PermissoesPos.blocoAmbienteForm);
        public static final List<EnumPermissoes> blocoAtendimentoForm = Arrays.asList(PermissoesPos.blocoAtendimentoForm);


    }

    /**
     * System module. Its report, filter, print-model, upload, entity, device and parameter paths
     * share this root.
     */
    public static final class Sistema {

        public static final String DESCRICAO = "Sistema";

        public static final String RAIZ = "/sistema";
        /**
         * RELATORIO_PERSONALIZADO is a prefix of RELATORIO_PERSONALIZADO_GRUPO, and
         * MODELO_IMPRESSAO is a prefix of MODELO_IMPRESSAO_CONFIGURACAO. Match on full values.
         */
        public static final String RELATORIO_PERSONALIZADO = "/relatorio-personalizado";
        public static final String RELATORIO_PERSONALIZADO_GRUPO = "/relatorio-personalizado-grupo";
        public static final String FILTRO_PERSONALIZADO = "/filtro-personalizado";
        public static final String MODELO_IMPRESSAO_CONFIGURACAO = "/modelo-impressao-configuracao";
        public static final String MODELO_IMPRESSAO = "/modelo-impressao";
        public static final String UPLOAD = "/upload";
        public static final String UPLOADGRUPO = "/upload-grupo";
        public static final String ENTIDADE = "/entidade";
        public static final String ENTIDADE_SEQUENCIA = "/entidade-sequencia";
        public static final String DISPOSITIVO = "/dispositivo";
        public static final String INTEGRADOR = "/integrador";
        /**
         * The constant is named PARAMETRO, but its value is "/parametro-sistema". Code that uses
         * it gets the longer value.
         */
        public static final String PARAMETRO = "/parametro-sistema";

        /**
         * These two Form lists are the only lists in Sistema. They are built when the class first
         * initializes.
         */
        public static final List<EnumPermissoes> blocoRelatorioPersonalizadoForm = Arrays.asList(PermissoesSistema.blocoRelatorioPersonalizadoForm);
        public static final List<EnumPermissoes> blocoRelatorioPersonalizadoGrupoForm = Arrays.asList(PermissoesSistema.blocoRelatorioPersonalizadoGrupoForm);

    }


    /**
     * Junta as listas informadas em uma nova lista.
     *
     * @param permissoes permissoes
     * @return array de permissoes
     */
    protected static final List<EnumPermissoes> getPermissoesArray(List<EnumPermissoes>... permissoes) {
        // Builds a fresh ArrayList, so the caller can freely add to or remove from the result
        // without touching the inputs; the enum values themselves are shared. With no arguments
        // the result is empty. Protected inside a final class, it is reachable only from this
        // package and from the nested classes.
        List<EnumPermissoes> lista = new ArrayList<>();
        // Goes through the arguments in the order given, so the result keeps that order. For
        // example, ([A, B], [B]) yields [A, B, B], because duplicates are not removed.
        for (List<EnumPermissoes> p : permissoes) {
            // A null element among the arguments makes addAll throw NullPointerException. An empty
            // list adds nothing.
            lista.addAll(p);
        }
        // The result is a new list every time. Two calls with the same inputs return equal but
        // separate lists.
        return lista;
    }
}
