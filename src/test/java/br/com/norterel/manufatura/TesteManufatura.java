/*
 * Shared support for the manufacturing tests. cadastros() creates, through the administrative and
 * manufacturing endpoints, the person, company, establishment, unit, group, price table, deposit,
 * cost chain and calendar. Their ids go into static fields, and a flag makes later calls return at
 * once. The builder methods turn those ids into JSON bodies: produto() creates a product and
 * returns its id with its unit factor, which lista() and ordem() read as item[0] and item[1].
 * custoDeCompra() writes a cost movement straight to the database. Every code and name carries
 * SUFIXO.
 */
package br.com.norterel.manufatura;

import static org.junit.Assert.assertEquals;

import br.com.norterel.TesteBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

/**
 * Apoio dos testes da manufatura: pessoa, estabelecimento, unidade, grupo, tabela de preço,
 * depósito e as regras de custo incluídos uma vez por JVM pelos endpoints do administrativo, e a
 * leitura das respostas.
 */
abstract class TesteManufatura extends TesteBase {

    /**
     * Both prefixes end in a slash, so callers append the resource directly.
     */
    static final String MAN = "/api/v1/manufatura/";
    static final String ADM = "/api/v1/administrativo/";

    /** Sufixo dos códigos e nomes desta JVM, para conviver com os dados de outros testes. */
    static final String SUFIXO = UUID.randomUUID().toString().substring(0, 6);

    /**
     * All stay 0 until cadastros() has run.
     */
    static long pessoa, estabelecimento, unidade, grupo, tabela, deposito, custo, custoGrupo, regraCusto, calendario;

    private static boolean incluidos;

    /**
     * synchronized so that test classes calling it in the same JVM do not create the base data
     * twice.
     */
    static synchronized void cadastros() throws Exception {
        if (incluidos) {
            return;
        }
        iniciar();
        pessoa = criar(ADM + "pessoa", "{\"nome\":\"Cliente " + SUFIXO + "\",\"tipo\":20}");
        long pessoaEstabelecimento = criar(ADM + "pessoa", "{\"nome\":\"Fábrica " + SUFIXO + "\",\"tipo\":20}");
        long empresa = criar(ADM + "empresa", "{\"codigo\":\"E" + SUFIXO + "\",\"nome\":\"Indústria " + SUFIXO + "\",\"razaoSocial\":\"Indústria " + SUFIXO + " Ltda\"}");
        // The establishment is created as a nested entry of the company update, not through its
        // own endpoint.
        Resposta comEstabelecimento = put(ADM + "empresa/" + empresa, "{\"id\":" + empresa + ",\"codigo\":\"E" + SUFIXO + "\",\"nome\":\"Indústria " + SUFIXO
                + "\",\"razaoSocial\":\"Indústria " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Fábrica " + SUFIXO + "\",\"codigo\":\"01\",\"pessoa\":{\"id\":"
                + pessoaEstabelecimento + "}}]}");
        assertEquals(comEstabelecimento.toString(), 200, comEstabelecimento.status);
        // The establishment id is then read back from the database by company id.
        estabelecimento = valor("SELECT id FROM adm.estabelecimento WHERE empresaid = ?", empresa);
        unidade = criar(ADM + "unidade-medida", "{\"codigo\":\"U" + SUFIXO + "\",\"nome\":\"Unidade " + SUFIXO + "\",\"sigla\":\"UN\"}");
        grupo = criar(ADM + "grupo-produto", "{\"codigo\":\"G" + SUFIXO + "\",\"nome\":\"Grupo " + SUFIXO + "\",\"nivel\":\"G" + SUFIXO + "\",\"analitico\":true}");
        tabela = criar(ADM + "tabela-preco", "{\"codigo\":\"T" + SUFIXO + "\",\"nome\":\"Tabela " + SUFIXO + "\",\"fator\":1}");
        deposito = criar(ADM + "deposito", "{\"codigo\":\"D" + SUFIXO + "\",\"nome\":\"Depósito " + SUFIXO + "\"}");
        // Cost, cost group and valuation rule are chained: each body references the id created
        // just before it.
        custo = criar(ADM + "custo", "{\"codigo\":\"C" + SUFIXO + "\",\"nome\":\"Custo " + SUFIXO + "\",\"tipo\":20,\"tipoValor\":10,\"valor\":0,\"classificacaoTipo\":10,\"apropriacaoTipo\":20}");
        custoGrupo = criar(ADM + "custo-grupo", "{\"codigo\":\"CG" + SUFIXO + "\",\"nome\":\"Grupo de custo " + SUFIXO + "\",\"custoGrupoCustos\":[{\"custo\":{\"id\":" + custo + "},\"padrao\":true}]}");
        regraCusto = criar(ADM + "custo-avaliacao-regra", "{\"codigo\":\"CR" + SUFIXO + "\",\"nome\":\"Regra de custo " + SUFIXO + "\",\"tipo\":40,\"periodo\":1,"
                + "\"custoAvaliacaoRegraCustos\":[{\"custo\":{\"id\":" + custo + "},\"estabelecimento\":{\"id\":" + estabelecimento + "}}]}");
        calendario = criar(MAN + "calendario", "{\"codigo\":\"CA" + SUFIXO + "\",\"nome\":\"Calendário " + SUFIXO + "\",\"inicio\":\"2026-01-01T00:00:00\",\"conclusao\":\"2026-12-31T00:00:00\"}");
        // Set only at the end, so if any step throws, the next call starts over from the
        // beginning.
        incluidos = true;
    }

    /**
     * Produto com a unidade de apoio (fator 1), no grupo de custo e na regra de avaliação do
     * estabelecimento. Devolve o id do produto e o do fator da unidade.
     */
    static long[] produto(String codigo, String nome) throws Exception {
        // The product gets one base unit with factor 1 and is linked to the support cost group and
        // valuation rule for the establishment.
        long id = criar(ADM + "produto", "{\"codigo\":\"" + codigo + SUFIXO + "\",\"nome\":\"" + nome + " " + SUFIXO + "\",\"produtoGrupo\":{\"id\":" + grupo + "},"
                + "\"produtoUnidadeMedidas\":[{\"unidadeMedida\":{\"id\":" + unidade + "},\"base\":true,\"produtoUnidadeMedidaFatores\":[{\"fator\":1,\"padrao\":true,"
                + "\"unidadeMedida\":{\"id\":" + unidade + "}}]}],\"custoGrupoProdutos\":[{\"custoGrupo\":{\"id\":" + custoGrupo + "},\"estabelecimento\":{\"id\":" + estabelecimento
                + "},\"padrao\":true}],\"custoAvaliacaoRegraProdutos\":[{\"custoAvaliacaoRegra\":{\"id\":" + regraCusto + "},\"estabelecimento\":{\"id\":" + estabelecimento
                + "},\"padrao\":true}]}");
        // The factor id is not read from the creation response; it comes from the database by
        // joining the factor to the product's unit.
        long fator = valor("SELECT f.id FROM adm.produtounidademedidafator f JOIN adm.produto_unidademedida pu ON pu.id = f.produtounidademedidaid WHERE pu.produtoid = ?", id);
        return new long[] {id, fator};
    }

    /**
     * Lista de materiais de produção do produto, com quantidade base e itens {produto, fator,
     * quantidade}.
     */
    static String lista(String codigo, long[] produto, double quantidadeBase, Object[]... itens) {
        // Every list is created as tipo 30; one test in CustoProducaoTest switches it to 40
        // through a string replace.
        StringBuilder corpo = new StringBuilder("{\"codigo\":\"" + codigo + SUFIXO + "\",\"nome\":\"Lista " + codigo + " " + SUFIXO + "\",\"tipo\":30,\"quantidadeBase\":" + quantidadeBase
                + ",\"produto\":{\"id\":" + produto[0] + "},\"tabelaPreco\":{\"id\":" + tabela + "},\"unidadeMedida\":{\"id\":" + unidade + "},\"listaMaterialItens\":[");
        for (int i = 0; i < itens.length; i++) {
            // Each item is {produto() result, quantity}; element 0 of the long[] is the product id
            // and element 1 the factor id.
            long[] item = (long[]) itens[i][0];
            // The comma is added before every item except the first, so the JSON array stays
            // valid.
            corpo.append(i > 0 ? "," : "").append("{\"quantidade\":").append(itens[i][1]).append(",\"produto\":{\"id\":").append(item[0])
                    .append("},\"produtoUnidadeMedidaFator\":{\"id\":").append(item[1]).append("},\"quantidadeTipo\":10,\"baixaEstoqueTipo\":10,\"valorUnitario\":0,")
                    .append("\"inicio\":\"2026-01-01T00:00:00\",\"unidadeMedida\":{\"id\":").append(unidade).append("},\"tabelaPreco\":{\"id\":").append(tabela).append("}}");
        }
        // Closes the items array and the list object.
        return corpo.append("]}").toString();
    }

    static long roteiro(String codigo, long produto) throws Exception {
        // Always creates one operation, OP1 "Montagem".
        return criar(MAN + "roteiro-producao", "{\"codigo\":\"" + codigo + SUFIXO + "\",\"nome\":\"Roteiro " + codigo + " " + SUFIXO + "\",\"produto\":{\"id\":" + produto
                + "},\"roteiroProducaoOperacoes\":[{\"codigo\":\"OP1\",\"nome\":\"Montagem\"}]}");
    }

    /**
     * Ordem de produção padrão de um item, consumindo as saídas {produto, fator, quantidade}.
     */
    static String ordem(String codigo, long[] produto, long lista, long roteiro, double quantidade, Object[]... saidas) {
        // The same date fills emission, delivery and both forecast fields.
        String data = "\"2026-12-05T12:00:00\"";
        StringBuilder corpo = new StringBuilder("{\"codigo\":\"" + codigo + SUFIXO + "\",\"situacao\":100,\"tipo\":10,\"pessoa\":{\"id\":" + pessoa + "},\"estabelecimento\":{\"id\":"
                + estabelecimento + "},\"emissao\":" + data + ",\"entrega\":" + data + ",\"previsaoInicio\":" + data + ",\"previsaoEncerramento\":" + data
                + ",\"ordemProducaoItens\":[{\"quantidade\":" + quantidade + ",\"quantidadeBase\":" + quantidade + ",\"fator\":1,\"baixaEstoqueTipo\":10,\"situacao\":100,"
                + "\"produto\":{\"id\":" + produto[0] + "},\"produtoUnidadeMedidaFator\":{\"id\":" + produto[1] + "},\"unidadeMedida\":{\"id\":" + unidade + "},"
                + "\"listaMaterial\":{\"id\":" + lista + "},\"roteiroProducao\":{\"id\":" + roteiro + "},\"depositoOrigem\":{\"id\":" + deposito + "},"
                + "\"depositoProcesso\":{\"id\":" + deposito + "},\"depositoFinal\":{\"id\":" + deposito + "},\"ordemProducaoItemSaidas\":[");
        for (int i = 0; i < saidas.length; i++) {
            long[] saida = (long[]) saidas[i][0];
            // Each output's quantity is repeated as quantidade, quantidadeSaldo and
            // quantidadeTotal.
            corpo.append(i > 0 ? "," : "").append("{\"quantidade\":").append(saidas[i][1]).append(",\"quantidadeSaldo\":").append(saidas[i][1])
                    .append(",\"quantidadeTotal\":").append(saidas[i][1]).append(",\"baixaEstoqueTipo\":10,\"situacao\":100,\"produto\":{\"id\":").append(saida[0])
                    .append("},\"produtoUnidadeMedidaFator\":{\"id\":").append(saida[1]).append("},\"unidadeMedida\":{\"id\":").append(unidade).append("}}");
        }
        // Closes the outputs array, the item object, the items array and the order object, in that
        // order.
        return corpo.append("]}]}").toString();
    }

    /**
     * Entrada de custo de uma compra da matéria-prima (quantidade pelo valor total). Só a nota de
     * entrada da parte de compras grava esse movimento; aqui ele vai direto ao banco, com o custo
     * de apoio.
     */
    static void custoDeCompra(long produto, double quantidade, double valor) throws Exception {
        // A single statement: the CTE inserts the movement and returns its id, and the second
        // insert attaches the support cost to it.
        try (Connection conexao = conexao();
             PreparedStatement insere = conexao.prepareStatement("WITH m AS (INSERT INTO adm.customovimento (id, inclusao, status, uuid, fator, movimento, natureza, "
                     + "quantidade, quantidadetotal, situacao, valorbruto, valorbrutototal, valorliquido, valorliquidototal, depositoid, estabelecimentoid, produtoid, unidademedidaid) "
                     + "VALUES (nextval('adm.customovimento_id_seq'), now(), 0, gen_random_uuid(), 1, now(), 1, ?, ?, 100, ?, ?, ?, ?, ?, ?, ?, ?) RETURNING id) "
                     + "INSERT INTO adm.customovimento_custo (id, inclusao, status, uuid, valor, custoid, customovimentoid) "
                     + "SELECT nextval('adm.customovimento_custo_id_seq'), now(), 0, gen_random_uuid(), ?, ?, id FROM m")) {
            // The order follows the placeholders: quantity twice, the value for the four gross/net
            // fields, then deposit, establishment, product and unit, and finally value and cost
            // for the cost row.
            Object[] valores = {quantidade, quantidade, valor, valor, valor, valor, deposito, estabelecimento, produto, unidade, valor, custo};
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters start at 1, so index i goes to position i + 1.
                insere.setObject(i + 1, valores[i]);
            }
            insere.executeUpdate();
        }
    }
}
