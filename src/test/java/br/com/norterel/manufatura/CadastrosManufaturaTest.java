/*
 * Drives each manufacturing register through the generic endpoints. It creates two records, reads,
 * filters, queries, searches by name, exports, updates, clones, rejects an empty name and deletes.
 * Then it checks the bill-of-materials and routing routes keyed by product, and a CSV import of a
 * routing. preparar() first calls the shared cadastros(), then builds an operator, a machine, an
 * area and a productive resource. The bodies in cadastrosSimples() and the later tests reference
 * those records by id. Codes carry SUFIXO so they do not clash with rows left by other runs.
 */
package br.com.norterel.manufatura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cadastros da manufatura pelos endpoints genéricos: cada um inclui dois registros, lê, filtra,
 * consulta, busca pelo nome, exporta, atualiza o que leu, clona, exclui e recusa um corpo sem
 * nome; depois as rotas próprias de lista de materiais e roteiro por produto.
 */
public class CadastrosManufaturaTest extends TesteManufatura {

    /**
     * Filled once in preparar() and read when request bodies are built.
     */
    private static long operador, maquina, recurso, area;

    @BeforeClass
    public static void preparar() throws Exception {
        // Must come first: pessoa and calendario, used in the bodies below, are only set by it.
        cadastros();
        operador = criar(MAN + "operador", "{\"codigo\":\"OA" + SUFIXO + "\",\"nome\":\"Operador " + SUFIXO + "\",\"pessoa\":{\"id\":" + pessoa + "}}");
        maquina = criar(MAN + "maquina", "{\"codigo\":\"MA" + SUFIXO + "\",\"nome\":\"Torno " + SUFIXO + "\"}");
        area = criar(MAN + "area-producao", "{\"codigo\":\"AA" + SUFIXO + "\",\"nome\":\"Área " + SUFIXO + "\"}");
        // Created last because its body links the machine and operator ids created just above.
        recurso = criar(MAN + "recurso-produtivo", "{\"codigo\":\"RA" + SUFIXO + "\",\"nome\":\"Recurso " + SUFIXO + "\",\"tipo\":30,\"calendario\":{\"id\":" + calendario
                + "},\"recursoProdutivoMaquinas\":[{\"maquina\":{\"id\":" + maquina + "}}],\"recursoProdutivoOperadores\":[{\"operador\":{\"id\":" + operador + "}}]}");
    }

    /** Recurso e corpo (%1$s nome, %2$s código). */
    private static Object[][] cadastrosSimples() {
        // Built in a method, not a static field, so the operator, machine, area and resource ids
        // are read after preparar() has set them rather than as 0.
        return new Object[][] {
                {"area-producao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}"},
                {"atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":20}"},
                {"calendario", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"inicio\":\"2026-01-01T00:00:00\",\"conclusao\":\"2026-12-31T00:00:00\",\"calendarioDias\":[{\"diaSemana\":2}]}"},
                {"maquina", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}"},
                {"operador", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"pessoa\":{\"id\":" + pessoa + "}}"},
                {"grupo-operador", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"grupoOperadorOperadores\":[{\"operador\":{\"id\":" + operador + "}}]}"},
                {"recurso-produtivo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":10,\"calendario\":{\"id\":" + calendario + "},\"recursoProdutivoMaquinas\":[{\"maquina\":{\"id\":"
                        + maquina + "}}]}"},
                {"centro-trabalho", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"areaProducao\":{\"id\":" + area + "},\"centroTrabalhoRecursoProdutivos\":[{\"recursoProdutivo\":{\"id\":"
                        + recurso + "}}]}"},
        };
    }

    @Test
    public void cadaCadastroIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        Object[][] cadastros = cadastrosSimples();
        for (int i = 0; i < cadastros.length; i++) {
            // The index makes codes unique per register: with i = 3 and suffix "ab12cd" the code
            // is "M03ab12cd".
            verificar((String) cadastros[i][0], (String) cadastros[i][1], String.format("M%02d%s", i, SUFIXO));
        }
    }

    /**
     * Runs the full lifecycle for one register. Record "um" ends up renamed, and record "dois" is
     * deleted at the end.
     */
    private void verificar(String recurso, String modelo, String codigo) throws Exception {
        String base = MAN + recurso;
        String nome = "cad " + codigo;
        long um = criar(base, String.format(modelo, nome + " um", codigo + "1"));
        long dois = criar(base, String.format(modelo, nome + " dois", codigo + "2"));
        // Expects ids to grow, so the second record gets a larger id than the first.
        assertTrue(recurso, um > 0 && dois > um);

        assertEquals(recurso, nome + " um", ler(base + "/" + um).path("nome").asText());
        // Filtering by the full name of "um" must select it and leave "dois" out.
        List<Long> filtrados = ids(post(base + "/filtro", "{\"nome\":\"" + nome + " um\"}"));
        assertTrue(recurso + " " + filtrados, filtrados.contains(um) && !filtrados.contains(dois));
        assertTrue(recurso, ids(get(base)).containsAll(List.of(um, dois)));
        assertTrue(recurso, ids(post(base + "/consulta", "{\"nome\":\"" + nome + "\"}")).containsAll(List.of(um, dois)));
        // Searching by the shared code prefix must return both records.
        assertTrue(recurso, ids(get(base + "/nome/" + codigo)).containsAll(List.of(um, dois)));
        assertTrue(recurso, csv(post(base + "/exportar", "{}")).contains(nome + " dois"));
        // The typeahead with code + "1" resolves to the first record only.
        assertEquals(recurso, um, ler(base + "/typeahead/" + codigo + "1").path("id").asLong());

        JsonNode lido = ler(base + "/" + um);
        // The update body is the JSON just read with only the name text swapped, so every other
        // field is sent back unchanged.
        Resposta atualizada = put(base + "/" + um, lido.toString().replace(nome + " um", nome + " alterado"));
        assertEquals(recurso + " " + atualizada, 200, atualizada.status);
        assertEquals(recurso, nome + " alterado", ler(base + "/" + um).path("nome").asText());

        JsonNode clone = ler(base + "/clonar/" + um);
        assertTrue(recurso, clone.path("id").isNull());
        assertEquals(recurso, nome + " alterado", clone.path("nome").asText());

        // Formatting the template with an empty nome must give 422 with an error that mentions
        // nome.
        Resposta semNome = post(base, String.format(modelo, "", codigo + "3"));
        assertEquals(recurso + " " + semNome, 422, semNome.status);
        assertTrue(recurso, semNome.json().path("erros").toString().contains("nome"));

        // A PUT on the collection with a list of ids is the delete route, checked by the 404 and
        // by the filter no longer listing it.
        assertEquals(recurso, 204, put(base, "[{\"id\":" + dois + "}]").status);
        assertEquals(recurso, 404, get(base + "/" + dois).status);
        assertFalse(recurso, ids(post(base + "/filtro", "{}")).contains(dois));
    }

    @Test
    public void listaDeMateriaisERoteiroPorProduto() throws Exception {
        // Each product helper returns {product id, unit factor id}.
        long[] acabado = produto("LA", "Mesa");
        long[] tampo = produto("LT", "Tampo");
        long[] perna = produto("LP", "Perna");
        // The first list uses base 1 with one tampo and four pernas; the second uses base 2 with
        // two tampos. Both belong to the same finished product.
        long lista = criar(MAN + "lista-material", lista("LM", acabado, 1, new Object[] {tampo, 1}, new Object[] {perna, 4}));
        long outra = criar(MAN + "lista-material", lista("LN", acabado, 2, new Object[] {tampo, 2}));
        JsonNode lida = ler(MAN + "lista-material/" + lista);
        assertEquals(2, lida.path("listaMaterialItens").size());
        // Lists by product are expected in creation order.
        assertEquals(List.of(lista, outra), ids(get(MAN + "lista-material/produto/" + acabado[0])));
        assertTrue(ids(get(MAN + "lista-material/produto/" + acabado[0] + "/nome/" + url("Lista LN"))).contains(outra));
        assertTrue(ids(post(MAN + "lista-material/listar-por-id", "[" + lista + "]")).contains(lista));
        assertTrue(ids(post(MAN + "lista-material/filtro", "{\"codigo\":\"LA" + SUFIXO + "\"}")).contains(acabado[0]));
        assertEquals(200, put(MAN + "lista-material/" + lista, lida.toString().replace("Lista LM", "Lista LM alterada")).status);
        assertTrue(ler(MAN + "lista-material/" + lista).path("nome").asText().startsWith("Lista LM alterada"));
        assertTrue(ler(MAN + "lista-material/clonar/" + lista).path("id").isNull());
        // A list built with no items is refused with 422.
        assertMensagem(post(MAN + "lista-material", lista("LX", acabado, 1)), 422, "no mínimo um item");
        assertEquals(204, put(MAN + "lista-material", "[{\"id\":" + outra + "}]").status);
        // After deleting the second list, only the first remains for the product.
        assertEquals(List.of(lista), ids(get(MAN + "lista-material/produto/" + acabado[0])));

        long roteiro = roteiro("RT", acabado[0]);
        assertEquals(List.of(roteiro), ids(get(MAN + "roteiro-producao/produto/" + acabado[0])));
        assertTrue(ids(get(MAN + "roteiro-producao/produto/" + acabado[0] + "/nome/" + url("Roteiro RT"))).contains(roteiro));
        assertTrue(ids(post(MAN + "roteiro-producao/produto/" + acabado[0] + "/filtro", "{}")).contains(roteiro));
        assertTrue(ids(post(MAN + "roteiro-producao/filtro", "{\"nome\":\"Roteiro RT " + SUFIXO + "\"}")).contains(roteiro));
        JsonNode roteiroLido = ler(MAN + "roteiro-producao/" + roteiro);
        // The routing helper always creates exactly one operation.
        assertEquals(1, roteiroLido.path("roteiroProducaoOperacoes").size());
        assertEquals(200, put(MAN + "roteiro-producao/" + roteiro, roteiroLido.toString().replace("Roteiro RT", "Roteiro RT novo")).status);
        assertEquals(204, put(MAN + "roteiro-producao", "[{\"id\":" + roteiro + "}]").status);
        assertEquals(404, get(MAN + "roteiro-producao/" + roteiro).status);
    }

    @Test
    public void importarLeAListaDentroDoItemDoRoteiro() throws Exception {
        // The import references the product and the work centre by uuid, not by id.
        String produto = ler(ADM + "produto/" + produto("RI", "Banco")[0]).path("uuid").asText();
        String centro = ler(MAN + "centro-trabalho/" + criar(MAN + "centro-trabalho", "{\"nome\":\"Centro importado " + SUFIXO + "\",\"areaProducao\":{\"id\":" + area
                + "},\"centroTrabalhoRecursoProdutivos\":[{\"recursoProdutivo\":{\"id\":" + recurso + "}}]}")).path("uuid").asText();
        String item = UUID.randomUUID().toString();
        // Semicolon-separated header plus one data row. Nested columns are prefixed by their
        // collection name, and "null" fills the collection columns themselves.
        String linhas = "uuid;nome;produto;roteiroProducaoOperacoes;roteiroProducaoOperacoes_uuid;roteiroProducaoOperacoes_codigo;roteiroProducaoOperacoes_nome;roteiroProducaoOperacoes_roteiroProducaoOperacaoCentroTrabalhos;"
                + "roteiroProducaoOperacaoCentroTrabalhos_uuid;roteiroProducaoOperacaoCentroTrabalhos_centroTrabalho\n" + UUID.randomUUID() + ";Roteiro importado " + SUFIXO + ";" + produto
                + ";null;" + UUID.randomUUID() + ";OP1;Montagem;null;" + item + ";" + centro + "\n";
        // A hand-built multipart body using boundary "limite", with the CSV sent as form field
        // "file".
        Resposta resposta = enviar(requisicao(MAN + "roteiro-producao/importar").setHeader("Content-Type", "multipart/form-data; boundary=limite").POST(HttpRequest.BodyPublishers.ofString(
                "--limite\r\nContent-Disposition: form-data; name=\"file\"; filename=\"roteiro.csv\"\r\nContent-Type: text/csv\r\n\r\n" + linhas + "\r\n--limite--\r\n")), token());
        assertEquals(resposta.toString(), 200, resposta.status);
        // The nested work-centre row must have been stored exactly once, under the generated item
        // uuid.
        assertEquals(1, valor("SELECT count(*) FROM manufatura.roteiroproducaooperacao_centrotrabalho WHERE uuid = ?", item));
    }
}
