/*
 * Creates, once per JVM, the records that stock and purchase documents refer to, by calling the
 * application's own create endpoints. Each returned id is kept in a static field for the
 * subclasses to use. Every name and code carries the suffix S, so repeated runs against the same
 * database do not collide. preparar must run before any helper that reads those fields: produto
 * calls it itself, and the test classes call it in @BeforeClass. The remaining helpers build
 * request bodies (item, ref) and read results back (estoque, ler, semId).
 */
package br.com.norterel.estoque;

import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

/**
 * Cadastros de outras partes que as movimentações de estoque e compra pedem (depósitos, unidade,
 * operações, pessoa, empresa e estabelecimentos, produtos, moeda e pagamento, comprador), criados
 * uma vez por JVM pelos próprios endpoints, com nomes únicos.
 */
public abstract class CenarioEstoque extends TesteBase {

    /**
     * One hour and one day in milliseconds: 3,600,000 and 86,400,000.
     */
    protected static final long HORA = 3_600_000L;
    protected static final long DIA = 24 * HORA;
    /**
     * Path prefixes for the administrative, stock and purchase APIs; the paths of other modules
     * are written out in full where they are used.
     */
    protected static final String A = "/api/v1/administrativo/";
    protected static final String E = "/api/v1/estoque/";
    protected static final String C = "/api/v1/compra/";
    /** Sufixo dos nomes e códigos desta JVM. */
    protected static final String S = Long.toString(System.nanoTime() % 1_000_000L, 36).toUpperCase();

    /**
     * Ids of the scenario records, set by preparar and read by every subclass; they stay 0 until
     * preparar has run.
     */
    protected static long deposito1, deposito2, unidade, operacaoEntrada, operacaoSaida, operacaoFiscal, grupo, pessoa, contato;
    protected static long estabelecimento1, estabelecimento2, moeda, plano, forma, conta, compradorGrupo, comprador;

    /**
     * Subquery that returns the admin user's installation, so rows inserted directly belong to the
     * same installation.
     */
    private static final String INSTALACAO = "(SELECT ui.instalacaoid FROM sistema.usuarioctrl ui "
            + "JOIN seguranca.usuario u ON u.id = ui.usuarioid WHERE u.login = 'admin')";

    /**
     * Set only at the end of preparar, so if a step fails partway through, the next call runs
     * every step again.
     */
    private static boolean preparado;
    /**
     * Count of products created in this JVM, used to keep each product code unique.
     */
    private static int produtos;

    /**
     * Emissão de uma hora atrás: o estoque recusa movimento com data futura.
     */
    protected static long emissao() {
        return System.currentTimeMillis() - HORA;
    }

    /**
     * The method is synchronized and checks the preparado flag inside, so the setup runs once even
     * when several test classes call it at the same time.
     */
    protected static synchronized void preparar() throws Exception {
        if (preparado) {
            return;
        }
        iniciar();
        deposito1 = criar(A + "deposito", m("nome", "Deposito A " + S, "codigo", "DA" + S));
        deposito2 = criar(A + "deposito", m("nome", "Deposito B " + S, "codigo", "DB" + S));
        unidade = criar(A + "unidade-medida", m("nome", "Unidade " + S, "codigo", "UN" + S, "sigla", "U" + S));
        // Each operation starts a day before emissao(), so documents dated an hour ago come after
        // that start.
        operacaoEntrada = criar(A + "operacao", m("nome", "Entrada " + S, "codigo", "OE" + S, "inicio", emissao() - DIA, "natureza", 1, "fiscal", false));
        operacaoSaida = criar(A + "operacao", m("nome", "Saida " + S, "codigo", "OS" + S, "inicio", emissao() - DIA, "natureza", -1, "fiscal", false));
        operacaoFiscal = criar(A + "operacao", m("nome", "Compra fiscal " + S, "codigo", "OF" + S, "inicio", emissao() - DIA, "natureza", 1));
        grupo = criar(A + "grupo-produto", m("nome", "Grupo " + S, "codigo", "G" + S, "nivel", "9" + S, "analitico", true));
        pessoa = criar(A + "pessoa", m("nome", "Fornecedor " + S, "codigo", "F" + S, "tipo", 20, "pessoaContatos", List.of(m("nome", "Contato " + S))));
        // The pessoa is created with exactly one contact, so this query finds that contact's id.
        contato = valor("SELECT id FROM adm.pessoacontato WHERE pessoaid = ?", pessoa);
        Resposta empresa = post(A + "empresa", m("nome", "Empresa " + S, "codigo", "E" + S, "razaoSocial", "Empresa " + S + " Ltda",
                "estabelecimentos", List.of(m("nome", "Matriz " + S, "codigo", "M" + S, "tipo", 10), m("nome", "Filial " + S, "codigo", "L" + S, "tipo", 20))));
        // When the company endpoint returns 201, the two establishments are found by their name
        // suffix; the lower id becomes the first establishment, which the movement tests expect to
        // be the Matriz.
        if (empresa.status == 201) {
            estabelecimento1 = valor("SELECT min(id) FROM adm.estabelecimento WHERE nome LIKE ?", "%" + S);
            estabelecimento2 = valor("SELECT max(id) FROM adm.estabelecimento WHERE nome LIKE ?", "%" + S);
        } else {
            // O endpoint da empresa (parte adm) falhou: os dois estabelecimentos entram direto no banco.
            long idEmpresa = valor("INSERT INTO adm.empresa (id, inclusao, status, uuid, ativo, codigo, nome, instalacaoid) VALUES "
                    + "(nextval('adm.empresa_id_seq'), now(), 0, gen_random_uuid(), true, ?, ?, " + INSTALACAO + ") RETURNING id", "E" + S, "Empresa " + S);
            estabelecimento1 = estabelecimento(idEmpresa, "Matriz " + S, "M" + S, 10);
            estabelecimento2 = estabelecimento(idEmpresa, "Filial " + S, "L" + S, 20);
        }
        // Next come the currency, a payment plan with one parcel at 100 percent, a payment form,
        // an account, a buyer group and a buyer linked to both the pessoa and that group.
        moeda = criar("/api/v1/uniao/moeda", m("nome", "Real " + S, "codigo", "R" + S, "codigoISO", "BRL", "simbolo", "R$"));
        plano = criar("/api/v1/financeiro/plano-pagamento", m("nome", "A vista " + S, "codigo", "AV" + S, "totalParcela", 1,
                "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0, "planoPagamentoParcelas",
                List.of(m("numero", 1, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0, "percentual", 100, "calculo", 10))));
        forma = criar("/api/v1/financeiro/forma-pagamento", m("nome", "Dinheiro " + S, "codigo", "DI" + S, "especie", 10));
        conta = criar("/api/v1/financeiro/conta", m("nome", "Caixa " + S, "codigo", "CX" + S, "tipo", 2));
        compradorGrupo = criar(C + "grupo-comprador", m("nome", "Compradores " + S, "codigo", "GC" + S));
        comprador = criar(C + "comprador", m("nome", "Comprador " + S, "codigo", "C" + S, "senha", "abc", "pessoa", ref(pessoa),
                "compradorCompradorGrupos", List.of(m("compradorGrupo", ref(compradorGrupo)))));
        // Set last, so the early return happens only after every id above has been assigned.
        preparado = true;
    }

    /**
     * Produto novo na unidade do cenário, fator 1; com custo, ganha um grupo de custo do tipo
     * material (o valor da compra, com acréscimo fixo de zero) nos dois estabelecimentos. Devolve
     * {id do produto, id do fator}.
     */
    protected static long[] produto(boolean comCusto) throws Exception {
        // Calling preparar here lets a test create products without its own setup; after the first
        // run it returns at once.
        preparar();
        // For example, the third product with the suffix 2N9C gets the code P32N9C.
        String codigo = "P" + (++produtos) + S;
        Map<String, Object> corpo = m("nome", "Produto " + codigo, "codigo", codigo, "produtoGrupo", ref(grupo),
                "produtoUnidadeMedidas", List.of(m("base", true, "unidadeMedida", ref(unidade), "tipoCompra", true, "tipoVenda", true,
                        "produtoUnidadeMedidaFatores", List.of(m("fator", 1, "padrao", true, "unidadeMedida", ref(unidade))))));
        // The cost group is attached to both establishments.
        if (comCusto) {
            long custo = criar(A + "custo", m("nome", "Custo " + codigo, "codigo", "CU" + codigo, "tipo", 40, "tipoValor", 20, "valor", 0,
                    "classificacaoTipo", 10, "apropriacaoTipo", 10));
            long custoGrupo = criar(A + "custo-grupo", m("nome", "Grupo custo " + codigo, "codigo", "GU" + codigo,
                    "custoGrupoCustos", List.of(m("padrao", true, "custo", ref(custo)))));
            corpo.put("custoGrupoProdutos", List.of(m("padrao", true, "custoGrupo", ref(custoGrupo), "estabelecimento", ref(estabelecimento1)),
                    m("padrao", true, "custoGrupo", ref(custoGrupo), "estabelecimento", ref(estabelecimento2))));
        }
        long id = criar(A + "produto", corpo);
        // The product has one unit with one factor, so this join returns that factor's id.
        long fator = valor("SELECT f.id FROM adm.produtounidademedidafator f JOIN adm.produto_unidademedida pu "
                + "ON pu.id = f.produtounidademedidaid WHERE pu.produtoid = ?", id);
        return new long[] {id, fator};
    }

    /**
     * Saldo confirmado do produto no depósito, pela consulta do estoque atual.
     */
    protected static double estoque(long produto, long deposito) throws Exception {
        // The filter covers one product and one deposit, but the loop still matches on depositoId
        // and returns 0 when no row matches, as for a product never moved there.
        Resposta resposta = post(E + "estoque-atual/filtro", m("produtos", List.of(ref(produto)), "depositos", List.of(ref(deposito))));
        assertTrue(resposta.toString(), resposta.status == 200);
        for (JsonNode linha : resposta.resultado()) {
            if (linha.path("depositoId").asLong() == deposito) {
                return linha.path("confirmado").asDouble();
            }
        }
        return 0;
    }

    /**
     * Item de movimento com produto, unidade e fator.
     */
    protected static Map<String, Object> item(long[] produto, Object quantidade, Object... extras) {
        // A fator of 1 matches the single factor that produto() creates.
        Map<String, Object> item = m("quantidade", quantidade, "produto", ref(produto[0]), "unidadeMedida", ref(unidade),
                "produtoUnidadeMedidaFator", ref(produto[1]), "fator", 1);
        // The extras are applied after the defaults, so any key given in extras replaces the
        // default value.
        item.putAll(m(extras));
        return item;
    }

    /**
     * Lê o registro pelo GET /{id} e devolve seu JSON para ser alterado e reenviado.
     */
    protected static JsonNode ler(String recurso, long id) throws Exception {
        return ler(recurso + "/" + id);
    }

    /**
     * O clone volta sem id (nulo, ou ausente nas entidades que omitem campos vazios).
     */
    protected static boolean semId(JsonNode clone) {
        // path never returns null, so these two checks cover both an explicit JSON null and an
        // absent field.
        return clone.path("id").isNull() || clone.path("id").isMissingNode();
    }

    protected static Map<String, Object> ref(long id) {
        return m("id", id);
    }

    private static long estabelecimento(long empresa, String nome, String codigo, int tipo) throws Exception {
        // Inserts one establishment for the given company, with the given type and the scenario's
        // pessoa, and returns its new id.
        return valor("INSERT INTO adm.estabelecimento (id, inclusao, status, uuid, ativo, codigo, nome, instalacaoid, tipo, empresaid, pessoaid) "
                + "VALUES (nextval('adm.estabelecimento_id_seq'), now(), 0, gen_random_uuid(), true, ?, ?, " + INSTALACAO + ", ?, ?, ?) RETURNING id",
                codigo, nome, tipo, empresa, pessoa);
    }
}
