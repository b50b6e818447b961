/*
 * Exercises the financial registers through their REST endpoints, against records that the shared
 * cadastros() setup creates once for the class. One table drives a full cycle for each simple
 * register: two inserts, read, filters, export, typeahead, update, clone, a rejected empty name
 * and delete. Each row gets its own code, so no two rows share names or codes. The remaining tests
 * check per-establishment lists and one business rule per register, including the split a
 * distribution rule produces and the period grid of budget planning.
 */
package br.com.norterel.financeiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cadastros do financeiro pelos endpoints genéricos e próprios: cada um inclui dois registros,
 * lê, filtra, exporta, atualiza o que leu, clona, exclui e recusa um corpo sem nome; depois as
 * listas por estabelecimento e as regras de cada cadastro.
 */
public class CadastrosFinanceirosTest extends TesteFinanceiro {

    @BeforeClass
    public static void preparar() throws Exception {
        // Runs once before any test, because the table and the assertions below read the ids it
        // fills: fornecedor, planoPagamento, dimensao, centroVendas, estabelecimento, plano and
        // contaVendas.
        cadastros();
    }

    /** Recurso, corpo (%1$s nome, %2$s código), caminho de inclusão e de atualização. */
    private static Object[][] cadastrosSimples() {
        // The table is built inside a method, not a static field, so the ids that cadastros() sets
        // are read after preparar has run. A static field would capture them before that. Each
        // body takes %1$s for the name and %2$s for the code; the centro-resultado-grupo row
        // reuses the code as its nivel. A recurso starting with "/" is a full path, and the others
        // are placed under FIN.
        return new Object[][] {
                {"banco", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", "", ""},
                {"bandeira-cartao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":10}", "", ""},
                {"operadora-cartao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"pessoa\":{\"id\":" + fornecedor + "}}", "", ""},
                {"resultado-dimensao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", "", ""},
                {"conta", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":2}", "/caixa", "/caixa"},
                {"plano-pagamento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"totalParcela\":1,\"vencimentoQuantidadeDia\":0,\"vencimentoQuantidadeMes\":0,"
                        + "\"planoPagamentoParcelas\":[{\"numero\":1,\"percentual\":100,\"calculo\":10,\"vencimentoQuantidadeDia\":0,\"vencimentoQuantidadeMes\":0}]}", "", ""},
                {"forma-pagamento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"especie\":80,\"formaPagamentoPlanoPagamentos\":[{\"planoPagamento\":{\"id\":" + planoPagamento + "}}]}", "", ""},
                {"plano-conta-gerencial", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"contaGerenciais\":[{\"codigo\":\"9\",\"nome\":\"Geral\",\"nivel\":\"9\",\"analitico\":true}]}", "", ""},
                {"centro-resultado-grupo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"centroResultados\":[{\"codigo\":\"%2$s\",\"nome\":\"Centro %2$s\",\"nivel\":\"%2$s\","
                        + "\"centroResultadoResultadoDimensaos\":[{\"resultadoDimensao\":{\"id\":" + dimensao + "}}]}]}", "", ""},
                {"resultado-distribuicao-regra", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"valorTotal\":10,\"resultadoDistribuicaoRegraResultadoDimensao\":{\"resultadoDimensao\":{\"id\":"
                        + dimensao + "}},\"resultadoDistribuicaoRegraItens\":[{\"valor\":10,\"percentual\":100,\"centroResultado\":{\"id\":" + centroVendas + "}}]}", "", ""},
                {"planejamento-orcamentario", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"inicio\":\"2026-01-01T12:00:00\",\"conclusao\":\"2026-02-01T12:00:00\",\"tipoPeriodo\":20,"
                        + "\"estabelecimento\":{\"id\":" + estabelecimento + "},\"planoContaGerencial\":{\"id\":" + plano + "},\"planoOrcamentarioItens\":[{\"id\":" + contaVendas
                        + ",\"nome\":\"Vendas\",\"nivel\":\"1.1\",\"periodos\":[{\"nome\":\"Jan_2026\",\"data\":\"2026-01-01T12:00:00\",\"valor\":1000},"
                        + "{\"nome\":\"Fev_2026\",\"data\":\"2026-02-01T12:00:00\",\"valor\":1200}]}]}", "", ""},
                {"/api/v1/contabil/utilizacao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", "", ""},
        };
    }

    @Test
    public void cadaCadastroIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        Object[][] cadastros = cadastrosSimples();
        for (int i = 0; i < cadastros.length; i++) {
            // The row index makes each code unique: row 4 gets K04 plus SUFIXO, and its two
            // records get codes ending in 1 and 2.
            verificar((String) cadastros[i][0], (String) cadastros[i][1], (String) cadastros[i][2], (String) cadastros[i][3],
                    String.format("K%02d%s", i, SUFIXO));
        }
    }

    private void verificar(String recurso, String modelo, String inclusao, String atualizacao, String codigo) throws Exception {
        // Only the row whose recurso already starts with "/" skips the FIN prefix.
        String base = recurso.startsWith("/") ? recurso : FIN + recurso;
        String nome = "cad " + codigo;
        // The names differ only in the trailing " um" or " dois", so nome alone is a common prefix
        // for both.
        long um = criar(base + inclusao, String.format(modelo, nome + " um", codigo + "1"));
        long dois = criar(base + inclusao, String.format(modelo, nome + " dois", codigo + "2"));
        // Requires valid ids and requires the second id to be greater than the first, so ids must
        // grow in insertion order.
        assertTrue(recurso, um > 0 && dois > um);

        assertEquals(recurso, nome + " um", ler(base + "/" + um).path("nome").asText());
        // Filtering by the full first name must exclude the second record, while the shared prefix
        // on the next line must return both.
        List<Long> filtrados = ids(post(base + "/filtro", "{\"nome\":\"" + nome + " um\"}"));
        assertTrue(recurso + " " + filtrados, filtrados.contains(um) && !filtrados.contains(dois));
        assertTrue(recurso, ids(post(base + "/filtro", "{\"nome\":\"" + nome + "\"}")).containsAll(List.of(um, dois)));
        assertTrue(recurso, csv(post(base + "/exportar", "{}")).contains(nome + " dois"));
        // Typeahead is looked up by the first record's code, for example K04 plus SUFIXO plus 1,
        // and must resolve to that record.
        assertEquals(recurso, um, ler(base + "/typeahead/" + codigo + "1").path("id").asLong());

        JsonNode lido = ler(base + "/" + um);
        // The update sends back the record just read, with only the name changed by text
        // replacement. Every other field goes round-trip unchanged, and atualizacao supplies the
        // conta row's extra /caixa segment.
        Resposta atualizada = put(base + atualizacao + "/" + um, lido.toString().replace(nome + " um", nome + " alterado"));
        assertEquals(recurso + " " + atualizada, 200, atualizada.status);
        assertEquals(recurso, nome + " alterado", ler(base + "/" + um).path("nome").asText());

        JsonNode clone = ler(base + "/clonar/" + um);
        // A clone comes back with a null id and the current, already altered name, so it is a
        // template for a new record.
        assertTrue(recurso, clone.path("id").isNull());
        assertEquals(recurso, nome + " alterado", clone.path("nome").asText());

        // Same body with an empty name: the register must answer 422 with an error that mentions
        // nome.
        Resposta semNome = post(base + inclusao, String.format(modelo, "", codigo + "3"));
        assertEquals(recurso + " " + semNome, 422, semNome.status);
        assertTrue(recurso, semNome.json().path("erros").toString().contains("nome"));

        // Deletion is a PUT of an id array on the base path and answers 204. After it, an
        // unfiltered search must no longer list the second record.
        assertEquals(recurso, 204, put(base, "[{\"id\":" + dois + "}]").status);
        assertFalse(recurso, ids(post(base + "/filtro", "{}")).contains(dois));
    }

    @Test
    public void listasDoPlanoDeContasEDosCentrosPorEstabelecimento() throws Exception {
        List<Long> contas = ids(get(FIN + "plano-conta-gerencial/estabelecimento/" + estabelecimento + "/lista"));
        // The list must come back in exactly this order, so a change in the endpoint's sort breaks
        // the assertion.
        assertEquals(List.of(contaReceitas, contaVendas, contaDespesas, contaAluguel), contas);
        assertEquals(List.of(plano), ids(get(FIN + "plano-conta-gerencial/estabelecimento/" + estabelecimento + "/listaPrincipal")));
        // Consulta returns only two of the four accounts, while the paginated query below, keyed
        // by the establishment id, must cover all four.
        assertEquals(List.of(contaVendas, contaAluguel), ids(post(FIN + "plano-conta-gerencial/estabelecimento/" + estabelecimento + "/consulta", "{}")));
        assertTrue(ids(post(FIN + "plano-conta-gerencial/consulta-paginada-conta-gerencial", "{\"id\":" + estabelecimento + "}")).containsAll(contas));
        // The typeahead segment 2.1 is the nivel that the planning test below also gives the
        // aluguel account.
        assertEquals(contaAluguel, ler(FIN + "plano-conta-gerencial/estabelecimento/" + estabelecimento + "/typeahead/2.1").path("id").asLong());
        assertEquals(4, ler(FIN + "plano-conta-gerencial/" + plano + "/conta-gerencial").size());

        assertTrue(ids(get(FIN + "centro-resultado-grupo/estabelecimento/" + estabelecimento + "/lista")).containsAll(List.of(centroVendas, centroLoja)));
        // The name goes through url() because it contains a space. Only the group or centre named
        // Loja plus SUFIXO must match.
        assertEquals(List.of(centroLoja), ids(get(FIN + "centro-resultado-grupo/estabelecimento/" + estabelecimento + "/nome/" + url("Loja " + SUFIXO))));
        assertTrue(ids(get(FIN + "centro-resultado/estabelecimento/" + estabelecimento + "/lista")).containsAll(List.of(centroVendas, centroLoja)));
        assertEquals(List.of(centroLoja), ids(get(FIN + "centro-resultado/estabelecimento/" + estabelecimento + "/nome/" + url("Loja " + SUFIXO))));
        assertTrue(ids(get(FIN + "centro-resultado-grupo/lista-centro")).containsAll(List.of(centroVendas, centroLoja)));
    }

    @Test
    public void contaPorNomeDevolveSoOsRegistrosPedidos() throws Exception {
        criar(FIN + "conta/caixa", "{\"codigo\":\"CN" + SUFIXO + "\",\"nome\":\"Caixa nome " + SUFIXO + "\",\"tipo\":2}");
        // The final path segment and the expected size are both two.
        assertEquals(2, ler(FIN + "conta/nome/" + SUFIXO + "/registro/2").size());
    }

    @Test
    public void centroDeResultadoRecusaNivelRepetido() throws Exception {
        // The body holds %1$s in the code and the name but a fixed nivel, so a second centre built
        // from it repeats the nivel.
        String corpo = "{\"codigo\":\"N%1$s" + SUFIXO + "\",\"nome\":\"Nível %1$s" + SUFIXO + "\",\"nivel\":\"N" + SUFIXO + "\",\"centroResultadoGrupo\":{\"id\":" + grupoCentros + "}}";
        long centro = criar(FIN + "centro-resultado", String.format(corpo, "1"));
        assertEquals(centro, ler(FIN + "centro-resultado/" + centro).path("id").asLong());
        // The repeated nivel answers 409, not 422, with the duplicate message.
        assertMensagem(post(FIN + "centro-resultado", String.format(corpo, "2")), 409, "nível informado já foi cadastrado");
        assertTrue(ids(post(FIN + "centro-resultado/consulta", "{}")).contains(centro));
        // Replacing the N that opens the nivel with M gives the third centre a level no other
        // centre has, so it is accepted.
        criar(FIN + "centro-resultado", String.format(corpo, "3").replace("\"nivel\":\"N", "\"nivel\":\"M"));
        // The export, filtered by the first centre's name, must include it and leave out the
        // third.
        String exportado = csv(post(FIN + "centro-resultado/exportar", "{\"nome\":\"Nível 1" + SUFIXO + "\"}"));
        assertTrue(exportado, exportado.contains("Nível 1" + SUFIXO) && !exportado.contains("Nível 3" + SUFIXO));
    }

    @Test
    public void planoDePagamentoRecusaParcelaNegativa() throws Exception {
        // A single installment of -100 percent must be refused with 422 and the message on
        // percentual.
        assertMensagem(post(FIN + "plano-pagamento", "{\"codigo\":\"PN" + SUFIXO + "\",\"nome\":\"Negativo " + SUFIXO + "\",\"totalParcela\":1,\"vencimentoQuantidadeDia\":0,"
                + "\"vencimentoQuantidadeMes\":0,\"planoPagamentoParcelas\":[{\"numero\":1,\"percentual\":-100,\"calculo\":10,\"vencimentoQuantidadeDia\":0,\"vencimentoQuantidadeMes\":0}]}"),
                422, "percentual deve ser maior do que 0");
    }

    @Test
    public void regraDeDistribuicaoExigeItensQueCubramOTotal() throws Exception {
        // The item values 40 + 50 = 90 fall short of valorTotal 100, so the rule is refused with
        // 422.
        assertMensagem(post(FIN + "resultado-distribuicao-regra", "{\"codigo\":\"RX" + SUFIXO + "\",\"nome\":\"Curta " + SUFIXO + "\",\"valorTotal\":100,"
                + "\"resultadoDistribuicaoRegraResultadoDimensao\":{\"resultadoDimensao\":{\"id\":" + dimensao + "}},\"resultadoDistribuicaoRegraItens\":["
                + "{\"valor\":40,\"centroResultado\":{\"id\":" + centroVendas + "}},{\"valor\":50,\"centroResultado\":{\"id\":" + centroLoja + "}}]}"),
                422, "Soma dos Valores não pode ser inferior ao Valor Total");
    }

    @Test
    public void rateioGeradoPelaRegraDistribuiOValorEntreOsCentros() throws Exception {
        // Asks the rule held in regra to split 250 over its centres for the given dimension.
        Resposta resposta = post(FIN + "titulo-pagar/gerar-resultado-dimensao-centro-resultado", "{\"valor\":250,\"resultadoDimensao\":{\"id\":" + dimensao
                + "},\"movimentoResultadoDimensaoResultadoDistribuicaoRegras\":[{\"resultadoDistribuicaoRegra\":{\"id\":" + regra + "}}]}");
        JsonNode centros = resposta.resultado();
        assertEquals(resposta.toString(), 2, centros.size());
        // The rule's centres must receive 150 and 100, which add up to the 250 sent, in that
        // order.
        assertEquals(150.0, centros.get(0).path("valor").asDouble(), 0.001);
        assertEquals(100.0, centros.get(1).path("valor").asDouble(), 0.001);
        // The item-level call with valorLiquido 250 must include the dimension created in setup.
        JsonNode dimensoes = post(FIN + "titulo-pagar/gerar-resultado-dimensao-item", "{\"valorLiquido\":250,\"situacao\":100}").resultado();
        assertTrue(dimensoes.toString(), dimensoes.toString().contains("\"id\":" + dimensao));
    }

    @Test
    public void planejamentoOrcamentarioMontaOsPeriodosEGuardaOsValores() throws Exception {
        // inicio and conclusao are two months apart at tipoPeriodo 20. The grid comes back with
        // two rows of three periods each, so both end months count.
        JsonNode grade = post(FIN + "planejamento-orcamentario/conta-gerencial/filtro", "{\"planoContaGerencial\":{\"id\":" + plano
                + "},\"inicio\":\"2026-01-01T12:00:00\",\"conclusao\":\"2026-03-01T12:00:00\",\"tipoPeriodo\":20}").resultado();
        assertEquals(2, grade.size());
        assertEquals("Jan_2026", grade.get(0).path("periodos").get(0).path("nome").asText());
        assertEquals(3, grade.get(0).path("periodos").size());

        // Saves a plan with two period values for the aluguel account, and then reads it back to
        // check that values and nivel persist.
        long orcamento = criar(FIN + "planejamento-orcamentario", "{\"codigo\":\"O" + SUFIXO + "\",\"nome\":\"Orçamento " + SUFIXO + "\",\"inicio\":\"2026-01-01T12:00:00\","
                + "\"conclusao\":\"2026-02-01T12:00:00\",\"tipoPeriodo\":20,\"estabelecimento\":{\"id\":" + estabelecimento + "},\"planoContaGerencial\":{\"id\":" + plano
                + "},\"planoOrcamentarioItens\":[{\"id\":" + contaAluguel + ",\"nome\":\"Aluguel\",\"nivel\":\"2.1\",\"periodos\":[{\"nome\":\"Jan_2026\",\"data\":\"2026-01-01T12:00:00\",\"valor\":300},"
                + "{\"nome\":\"Fev_2026\",\"data\":\"2026-02-01T12:00:00\",\"valor\":350}]}]}");
        JsonNode lido = ler(FIN + "planejamento-orcamentario/" + orcamento);
        JsonNode periodos = lido.path("planoOrcamentarioItens").get(0).path("periodos");
        assertEquals(300.0, periodos.get(0).path("valor").asDouble(), 0.001);
        assertEquals(350.0, periodos.get(1).path("valor").asDouble(), 0.001);
        assertEquals("2.1", lido.path("planoOrcamentarioItens").get(0).path("nivel").asText());
        assertEquals(1, ler(FIN + "planejamento-orcamentario/nome/" + url("Orçamento " + SUFIXO)).size());
        // A plan without inicio and conclusao must be refused with 422 and the dates message.
        assertMensagem(post(FIN + "planejamento-orcamentario", "{\"codigo\":\"OX" + SUFIXO + "\",\"nome\":\"Sem datas " + SUFIXO + "\",\"tipoPeriodo\":20,"
                + "\"estabelecimento\":{\"id\":" + estabelecimento + "},\"planoContaGerencial\":{\"id\":" + plano + "}}"), 422, "Datas de Início ou conclusão");
    }
}
