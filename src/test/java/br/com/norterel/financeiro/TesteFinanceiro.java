/*
 * Builds, once per JVM, the shared records that the finance tests post against: people, a bank, a
 * result dimension, a cost-center group with two centers, a chart of managerial accounts with four
 * accounts, a company with one establishment tied to that chart and group, cash and bank accounts,
 * a one-installment payment plan, a cash payment method, a currency, a 60/40 distribution rule and
 * entry and exit operations. Each id lands in a static field, and the body builders titulo, rateio
 * and baixa read those fields, so cadastros must run before any of them is called. SUFIXO goes
 * into codes and names so that repeated runs don't collide on existing data.
 */
package br.com.norterel.financeiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Apoio dos testes do financeiro: os cadastros de que os lançamentos dependem, incluídos uma vez
 * por JVM pelos endpoints das suas partes, e a leitura das respostas.
 */
abstract class TesteFinanceiro extends TesteBase {

    /**
     * Prefix joined to finance resource names: FIN + "banco" gives /api/v1/financeiro/banco.
     */
    static final String FIN = "/api/v1/financeiro/";

    /** Sufixo dos códigos e nomes desta JVM, para conviver com os dados de outros testes. */
    static final String SUFIXO = UUID.randomUUID().toString().substring(0, 6);

    /**
     * Ids set by cadastros; they hold no valid id until it has run, and every test body that
     * references a person, account or center reads them from here.
     */
    static long fornecedor, cliente, empresa, estabelecimento, banco, dimensao, grupoCentros, centroVendas, centroLoja;
    static long plano, contaReceitas, contaVendas, contaDespesas, contaAluguel, caixa, contaBanco;
    static long planoPagamento, dinheiro, moeda, regra, operacaoEntrada, operacaoSaida;

    /**
     * Set only as the last step of cadastros, so a failure midway leaves it false and the next
     * call starts again from the first record.
     */
    private static boolean incluidos;

    /**
     * Inclui os cadastros de apoio uma vez: pessoas, empresa com um estabelecimento ligado ao plano
     * de contas e ao grupo de centros, contas, forma e plano de pagamento, dimensão e regra.
     */
    static synchronized void cadastros() throws Exception {
        // Test classes share the JVM, so the second and later callers return here and reuse the
        // ids already stored; synchronized keeps two classes from creating everything twice.
        if (incluidos) {
            return;
        }
        iniciar();
        fornecedor = criar("/api/v1/administrativo/pessoa", "{\"nome\":\"Fornecedor " + SUFIXO + "\",\"tipo\":20}");
        cliente = criar("/api/v1/administrativo/pessoa", "{\"nome\":\"Cliente " + SUFIXO + "\",\"tipo\":10}");
        // The establishment's own person is kept local; it is only used in the company update
        // below.
        long pessoaEstabelecimento = criar("/api/v1/administrativo/pessoa", "{\"nome\":\"Matriz " + SUFIXO + "\",\"tipo\":20}");
        banco = criar(FIN + "banco", "{\"codigo\":\"B" + SUFIXO + "\",\"nome\":\"Banco " + SUFIXO + "\"}");
        // The dimension must exist before the group, since centro embeds dimensao into each
        // center.
        dimensao = criar(FIN + "resultado-dimensao", "{\"codigo\":\"D" + SUFIXO + "\",\"nome\":\"Dimensão " + SUFIXO + "\"}");
        // Both centers are sent inside the group body, each linked to the dimension, with levels F
        // plus SUFIXO and that plus ".1".
        grupoCentros = criar(FIN + "centro-resultado-grupo", "{\"codigo\":\"G" + SUFIXO + "\",\"nome\":\"Centros " + SUFIXO + "\",\"centroResultados\":["
                + centro("Vendas " + SUFIXO, "F" + SUFIXO) + "," + centro("Loja " + SUFIXO, "F" + SUFIXO + ".1") + "]}");
        // criar returns only the group id, so the group is read back and the center ids are taken
        // by position, in the order they were sent.
        JsonNode centros = get(FIN + "centro-resultado-grupo/" + grupoCentros).resultado().path("centroResultados");
        centroVendas = centros.get(0).path("id").asLong();
        centroLoja = centros.get(1).path("id").asLong();
        // Four accounts with analitico false at levels 1 and 2 and true at 1.1 and 2.1;
        // contaAluguel, at 2.1, is the one later tests put in movimentoContaGerenciais.
        plano = criar(FIN + "plano-conta-gerencial", "{\"codigo\":\"P" + SUFIXO + "\",\"nome\":\"Plano " + SUFIXO + "\",\"contaGerenciais\":["
                + conta("Receitas", "1", false) + "," + conta("Vendas", "1.1", true) + "," + conta("Despesas", "2", false) + "," + conta("Aluguel", "2.1", true) + "]}");
        // Same read-back as for the centers: ids come from the saved plan, by position.
        JsonNode contas = get(FIN + "plano-conta-gerencial/" + plano).resultado().path("contaGerenciais");
        contaReceitas = contas.get(0).path("id").asLong();
        contaVendas = contas.get(1).path("id").asLong();
        contaDespesas = contas.get(2).path("id").asLong();
        contaAluguel = contas.get(3).path("id").asLong();

        // The company is created bare and then updated with PUT carrying its one establishment,
        // which links the person above, the chart of accounts and the cost-center group marked as
        // default.
        empresa = criar("/api/v1/administrativo/empresa", "{\"codigo\":\"E" + SUFIXO + "\",\"nome\":\"Empresa " + SUFIXO + "\",\"razaoSocial\":\"Empresa " + SUFIXO + " Ltda\"}");
        Resposta comEstabelecimento = put("/api/v1/administrativo/empresa/" + empresa, "{\"id\":" + empresa + ",\"codigo\":\"E" + SUFIXO
                + "\",\"nome\":\"Empresa " + SUFIXO + "\",\"razaoSocial\":\"Empresa " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz " + SUFIXO
                + "\",\"codigo\":\"01\",\"pessoa\":{\"id\":" + pessoaEstabelecimento + "},\"estabelecimentoPlanoContaGerenciais\":[{\"planoContaGerencial\":{\"id\":" + plano
                + "}}],\"estabelecimentoCentroResultadoGrupos\":[{\"centroResultadoGrupo\":{\"id\":" + grupoCentros + "},\"padrao\":true}]}]}");
        // The response text is the assert message, so a failure shows why the update was refused.
        assertEquals(comEstabelecimento.toString(), 200, comEstabelecimento.status);
        // The establishment id is not taken from the PUT reply but from the database by company
        // id; the query expects the single establishment sent above.
        estabelecimento = valor("SELECT id FROM adm.estabelecimento WHERE empresaid = ?", empresa);

        caixa = criar(FIN + "conta/caixa", "{\"codigo\":\"CX" + SUFIXO + "\",\"nome\":\"Caixa " + SUFIXO + "\",\"tipo\":2}");
        contaBanco = criar(FIN + "conta/bancaria", "{\"codigo\":\"CB" + SUFIXO + "\",\"nome\":\"Conta " + SUFIXO + "\",\"tipo\":1,\"agencia\":\"1\",\"agenciaDV\":\"0\","
                + "\"numero\":\"123\",\"numeroDV\":\"4\",\"operacao\":\"1\",\"banco\":{\"id\":" + banco + "}}");
        // One installment at 100%, due after zero days and zero months.
        planoPagamento = criar(FIN + "plano-pagamento", "{\"codigo\":\"AV" + SUFIXO + "\",\"nome\":\"À vista " + SUFIXO + "\",\"totalParcela\":1,\"vencimentoQuantidadeDia\":0,"
                + "\"vencimentoQuantidadeMes\":0,\"planoPagamentoParcelas\":[{\"numero\":1,\"percentual\":100,\"calculo\":10,\"vencimentoQuantidadeDia\":0,\"vencimentoQuantidadeMes\":0}]}");
        // The cash method is bound to the plan, so planoPagamento must be created first; baixa
        // pays with this method.
        dinheiro = criar(FIN + "forma-pagamento", "{\"codigo\":\"DN" + SUFIXO + "\",\"nome\":\"Dinheiro " + SUFIXO + "\",\"especie\":10,"
                + "\"formaPagamentoPlanoPagamentos\":[{\"planoPagamento\":{\"id\":" + planoPagamento + "}}]}");
        moeda = criar("/api/v1/uniao/moeda", "{\"codigo\":\"M" + SUFIXO + "\",\"nome\":\"Moeda " + SUFIXO + "\",\"codigoISO\":\"BRL\",\"simbolo\":\"R$\"}");
        // The rule splits 100 as 60 to centroVendas and 40 to centroLoja under the dimension, the
        // same split rateio writes into each title.
        regra = criar(FIN + "resultado-distribuicao-regra", "{\"codigo\":\"R" + SUFIXO + "\",\"nome\":\"Regra " + SUFIXO + "\",\"valorTotal\":100,"
                + "\"resultadoDistribuicaoRegraResultadoDimensao\":{\"resultadoDimensao\":{\"id\":" + dimensao + "}},\"resultadoDistribuicaoRegraItens\":["
                + "{\"valor\":60,\"percentual\":60,\"centroResultado\":{\"id\":" + centroVendas + "}},{\"valor\":40,\"percentual\":40,\"centroResultado\":{\"id\":" + centroLoja + "}}]}");
        // Entry and exit operations differ, besides code and name, only in natureza 1 and -1.
        operacaoEntrada = criar("/api/v1/administrativo/operacao", "{\"codigo\":\"OE" + SUFIXO + "\",\"nome\":\"Entrada " + SUFIXO + "\",\"natureza\":1,\"inicio\":\"2026-01-01T00:00:00\"}");
        operacaoSaida = criar("/api/v1/administrativo/operacao", "{\"codigo\":\"OS" + SUFIXO + "\",\"nome\":\"Saída " + SUFIXO + "\",\"natureza\":-1,\"inicio\":\"2026-01-01T00:00:00\"}");
        incluidos = true;
    }

    private static String centro(String nome, String nivel) {
        // dimensao must already be set when this runs, or the center is linked to no valid
        // dimension.
        return "{\"codigo\":\"" + nivel + "\",\"nome\":\"" + nome + "\",\"nivel\":\"" + nivel + "\",\"centroResultadoResultadoDimensaos\":[{\"resultadoDimensao\":{\"id\":" + dimensao + "}}]}";
    }

    private static String conta(String nome, String nivel, boolean analitico) {
        // Code and nivel are both the given level; only the name gets SUFIXO.
        return "{\"codigo\":\"" + nivel + "\",\"nome\":\"" + nome + " " + SUFIXO + "\",\"nivel\":\"" + nivel + "\",\"analitico\":" + analitico + "}";
    }

    /**
     * Rateio do título inteiro na dimensão de apoio, 60% e 40% nos dois centros pela regra.
     */
    static String rateio(int valor) {
        // The whole value goes to the one dimension at 100% and to the rule at full value; center
        // shares are computed as doubles, so valor 100 writes 60.0 and 40.0 for the two centers.
        return "\"movimentoResultadoDimensoes\":[{\"valor\":" + valor + ",\"percentual\":100,\"resultadoDimensao\":{\"id\":" + dimensao + "},"
                + "\"movimentoResultadoDimensaoCentroResultados\":[{\"valor\":" + valor * 0.6 + ",\"percentual\":60,\"situacao\":1,\"centroResultado\":{\"id\":" + centroVendas + "}},"
                + "{\"valor\":" + valor * 0.4 + ",\"percentual\":40,\"situacao\":1,\"centroResultado\":{\"id\":" + centroLoja + "}}],"
                + "\"movimentoResultadoDimensaoResultadoDistribuicaoRegras\":[{\"valor\":" + valor + ",\"percentual\":100,\"situacao\":1,\"resultadoDistribuicaoRegra\":{\"id\":" + regra + "}}]}]";
    }

    /**
     * Título de valor inteiro (bruto igual ao líquido), com ou sem rateio, e os campos extras.
     */
    static String titulo(String codigo, long pessoa, int valor, boolean comRateio, String extras) {
        // Every date is a fixed constant and desconto, juros, multa and acrescimo are zero, so
        // valorLiquido equals valorBruto; callers change those by string replace on the result.
        // extras must be bare JSON members without braces and is joined after a comma only when
        // non-empty.
        return "{\"codigo\":\"" + codigo + "\",\"emissao\":\"2026-12-01T12:00:00\",\"previsao\":\"2026-12-10T12:00:00\",\"vencimento\":\"2026-12-10T12:00:00\","
                + "\"vencimentoReal\":\"2026-12-10T12:00:00\",\"competencia\":\"2026-12-01T12:00:00\",\"desconto\":0,\"juros\":0,\"multa\":0,\"acrescimo\":0,"
                + "\"valorBruto\":" + valor + ",\"valorLiquido\":" + valor + ",\"pessoa\":{\"id\":" + pessoa + "},\"estabelecimento\":{\"id\":" + estabelecimento + "},"
                + "\"moeda\":{\"id\":" + moeda + "}" + (comRateio ? "," + rateio(valor) : "") + (extras.isEmpty() ? "" : "," + extras) + "}";
    }

    /**
     * Baixa (pagamento ou recebimento) dos títulos lidos do recurso, em dinheiro, na conta dada.
     */
    static String baixa(String recursoTitulo, long conta, double valor, long... titulos) throws Exception {
        // Each title is fetched whole and embedded, so the body carries the server's current state
        // of the title, not just its id.
        ObjectNode corpo = JSON.createObjectNode();
        // Every baixa in this JVM gets the same code BX plus SUFIXO, so a filter by that code
        // matches all of them.
        corpo.put("codigo", "BX" + SUFIXO).put("dataMovimento", "2026-12-11T12:00:00").put("valor", valor);
        // With no title ids the loop never runs and the body has no titulos array.
        for (long titulo : titulos) {
            corpo.withArray("titulos").add(get(FIN + recursoTitulo + "/" + titulo).resultado());
        }
        // A single line pays the whole valor in cash into the given account; callers needing a
        // split parse this string and edit the array.
        ObjectNode rateio = corpo.withArray("formaPagamentoRateios").addObject();
        rateio.put("valor", valor);
        rateio.putObject("formaPagamento").put("id", dinheiro);
        rateio.putObject("conta").put("id", conta);
        return corpo.toString();
    }

    static void assertPdf(Resposta resposta) throws Exception {
        // Only the first five bytes are checked, decoded as ISO-8859-1 so each byte maps to one
        // char, for the %PDF signature.
        assertTrue(new String(arquivo(resposta, "application/pdf"), 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }
}
