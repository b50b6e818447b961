/*
 * Drives the simple sales registers through the shared CRUD routes, then checks rules specific to
 * some of them, against records prepared once by prepararCadastros in DadosVenda. CADASTROS pairs
 * each route with a function that builds the smallest accepted body from a name.
 * cadastrosPelasRotasGenericas sends every pair through insert, read, filter, name search, query,
 * export, typeahead, update, clone, bulk delete and an empty insert. The other tests each take one
 * register and check one rule, reading the database directly where the API hides a value, as with
 * the vendor's stored password.
 */
package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os cadastros simples da venda pelas rotas genéricas (inserir, ler, filtrar, nome, consulta,
 * exportar, typeahead, atualizar, clonar, excluir) e as regras próprias de cada um.
 */
public class CadastrosVendaTest extends DadosVenda {

    /**
     * Runs once before all tests, so every test of the class shares the records created by
     * prepararCadastros.
     */
    @BeforeClass
    public static void preparar() throws Exception {
        prepararCadastros();
    }

    /** Caminho e corpo mínimo (a partir do nome e do código) de cada cadastro. */
    private static final Object[][] CADASTROS = {
        {"campanha", (Function<String, Map<String, Object>>) n -> m("nome", n)},
        {"encerramento-motivo", (Function<String, Map<String, Object>>) n -> m("nome", n, "tipo", 20)},
        {"etapa-montagem", (Function<String, Map<String, Object>>) n -> m("nome", n, "produto", id(produto))},
        {"fonte-oportunidade", (Function<String, Map<String, Object>>) n -> m("nome", n, "fonteOportunidadeItems", List.of(m("nome", n + " site")))},
        {"nivel-ameaca", (Function<String, Map<String, Object>>) n -> m("nome", n)},
        {"nivel-interesse", (Function<String, Map<String, Object>>) n -> m("nome", n, "ordem", 1)},
        {"nivel-progresso", (Function<String, Map<String, Object>>) n -> m("nome", n, "ordem", 90, "percentual", 25)},
        {"concorrente", (Function<String, Map<String, Object>>) n -> m("nome", n, "concorrenteItens", List.of(m("nome", n + " linha")))},
        {"grupo-vendedor", (Function<String, Map<String, Object>>) n -> m("nome", n)},
        {"modalidade", (Function<String, Map<String, Object>>) n -> m("nome", n)},
        {"preco-regra", (Function<String, Map<String, Object>>) n -> m("nome", n, "prioridade", 1, "baseCalculotipo", 20, "horarioTipo", 10)},
        {"vendedor", (Function<String, Map<String, Object>>) n -> m("nome", n, "senha", "segredo")},
        {"comissao-regra", (Function<String, Map<String, Object>>) n -> regra(n)},
        {"comissao-distribuicao-estrutura", (Function<String, Map<String, Object>>) n -> m("nome", n)},
    };

    /**
     * Smallest commission rule body; it is used both in CADASTROS and in the commission test,
     * which adds distribution structures to it.
     */
    static Map<String, Object> regra(String nome) {
        return m("nome", nome, "processamentoTipo", 10, "baseCalculoTipo", 10, "liberacaoTipo", 10,
                "liberacaoFaturamentoPercentual", 100, "liberacaopagamentopercentual", 0, "percentual", 2, "valor", 0);
    }

    /**
     * The cast of cadastro[1] from Object to Function is unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void cadastrosPelasRotasGenericas() throws Exception {
        for (Object[] cadastro : CADASTROS) {
            String base = "/api/v1/venda/" + cadastro[0];
            Function<String, Map<String, Object>> corpo = (Function<String, Map<String, Object>>) cadastro[1];
            String nome = "Cad " + cadastro[0] + " " + sufixo;
            // Only record A gets a codigo, built from sufixo and the route, e.g. sufixo "x1" and
            // campanha give "Ax1campanha"; the typeahead check later finds A by that code.
            Map<String, Object> a = corpo.apply(nome + " A");
            a.put("codigo", "A" + sufixo + cadastro[0]);
            long idA = criar(base, a);
            long idB = criar(base, corpo.apply(nome + " B"));

            Resposta lido = get(base + "/" + idA);
            assertEquals(base, nome + " A", lido.resultado().path("nome").asText());
            // Every list-valued field of A's body must come back as an array of the same size,
            // which shows that nested items were saved.
            for (Map.Entry<String, Object> campo : a.entrySet()) {
                if (campo.getValue() instanceof List) {
                    assertEquals(base + " " + campo.getKey(), ((List<?>) campo.getValue()).size(), lido.resultado().path(campo.getKey()).size());
                }
            }

            // Both names start with the shared nome, so the filter must return exactly the two
            // records just created.
            JsonNode filtrado = post(base + "/filtro", m("nome", nome)).resultado();
            assertEquals(base + " " + filtrado, 2, filtrado.size());
            assertEquals(base, 200, get(base).status);
            // Spaces are encoded by hand as %20 because the name goes into the path.
            assertTrue(base, get(base + "/nome/" + (nome + " A").replace(" ", "%20")).corpo().contains(nome + " A"));
            assertEquals(base, 200, post(base + "/consulta", m("nome", nome)).status);
            // Export answers a data URL; the text after its first comma is base64 of the UTF-8
            // CSV.
            String csv = post(base + "/exportar", m("nome", nome)).resultado().asText();
            String texto = new String(Base64.getDecoder().decode(csv.substring(csv.indexOf(',') + 1)), StandardCharsets.UTF_8);
            assertTrue(base, texto.contains(nome + " B"));
            String[] linhas = texto.split("\n");
            // The -1 limit keeps trailing empty fields, so "a;b;" counts 3 columns instead of 2,
            // and the header and first row are compared fairly.
            assertEquals(base + " o cabeçalho tem as colunas das linhas\n" + linhas[0] + "\n" + linhas[1],
                    linhas[0].split(";", -1).length, linhas[1].split(";", -1).length);
            assertEquals(base, idA, get(base + "/typeahead/A" + sufixo + cadastro[0]).resultado().path("id").asLong());

            ObjectNode alterado = (ObjectNode) lido.resultado();
            alterado.put("nome", nome + " A2");
            // The vendor read returns no password, and an update without one is refused, so the
            // password is put back before the PUT.
            if (a.containsKey("senha")) {
                alterado.put("senha", "segredo");
            }
            assertEquals(base + " " , 200, put(base + "/" + idA, alterado.toString()).status);
            assertEquals(base, nome + " A2", get(base + "/" + idA).resultado().path("nome").asText());

            JsonNode clone = get(base + "/clonar/" + idA).resultado();
            assertTrue(base, clone.path("id").isNull());
            assertEquals(base, nome + " A2", clone.path("nome").asText());

            // Removes B through the bulk delete route; the filter afterwards must find only A.
            assertEquals(base, 204, put(base, List.of(id(idB))).status);
            JsonNode restante = post(base + "/filtro", m("nome", nome)).resultado();
            assertEquals(base + " " + restante, 1, restante.size());
            assertEquals(base, idA, restante.path(0).path("id").asLong());

            // An empty body must be refused with 422, and the message must mention nome.
            Resposta vazio = post(base, m());
            assertEquals(base, 422, vazio.status);
            assertTrue(base + " " + vazio, vazio.corpo().contains("nome"));
        }
    }

    @Test
    public void nomeRepetidoERecusado() throws Exception {
        String nome = "Campanha repetida " + sufixo;
        criar("/api/v1/venda/campanha", m("nome", nome));
        Resposta repetida = post("/api/v1/venda/campanha", m("nome", nome));
        assertEquals(422, repetida.status);
        assertTrue(repetida.corpo(), repetida.corpo().contains("O nome informado já está em uso"));
    }

    @Test
    public void motivoDeEncerramentoComTipoDesconhecidoERecusado() throws Exception {
        // An unknown tipo is refused with 400, not 422. A valid tipo is returned as the text
        // "Ambos" by the filter but as the number 30 by the plain read.
        Resposta r = post("/api/v1/venda/encerramento-motivo", m("nome", "Motivo " + sufixo, "tipo", 15));
        assertEquals(400, r.status);
        assertEquals("Tipo selecionado não é válido.", r.json().path("mensagem").asText());
        long id = criar("/api/v1/venda/encerramento-motivo", m("nome", "Motivo ok " + sufixo, "tipo", 30));
        assertEquals("Ambos", post("/api/v1/venda/encerramento-motivo/filtro", m("nome", "Motivo ok " + sufixo))
                .resultado().path(0).path("tipo").asText());
        assertEquals(30, get("/api/v1/venda/encerramento-motivo/" + id).resultado().path("tipo").asInt());
    }

    @Test
    public void nivelDeAmeacaEmUsoNumConcorrenteNaoSaiEOLivreSai() throws Exception {
        long usado = criar("/api/v1/venda/nivel-ameaca", m("nome", "Ameaca usada " + sufixo));
        long livre = criar("/api/v1/venda/nivel-ameaca", m("nome", "Ameaca livre " + sufixo));
        long rival = criar("/api/v1/venda/concorrente", m("nome", "Rival " + sufixo, "concorrenteItens", List.of(m("nome", "Rival linha",
                "concorrenteItemNiveisAmeacas", List.of(m("nivelAmeaca", id(usado)))))));
        JsonNode niveis = get("/api/v1/venda/concorrente/" + rival).resultado().path("concorrenteItens").path(0).path("concorrenteItemNiveisAmeacas");
        assertEquals(niveis.toString(), usado, niveis.path(0).path("nivelAmeaca").path("id").asLong());
        // A level linked to a competitor line cannot be deleted (422, "em uso"), while the unused
        // one is deleted with 204.
        Resposta emUso = put("/api/v1/venda/nivel-ameaca", List.of(id(usado)));
        assertEquals(422, emUso.status);
        assertTrue(emUso.corpo(), emUso.corpo().contains("em uso"));
        assertEquals(204, put("/api/v1/venda/nivel-ameaca", List.of(id(livre))).status);
    }

    @Test
    public void senhaDoVendedorGuardadaEmMD5EPedidaNaAlteracao() throws Exception {
        long id = criar("/api/v1/venda/vendedor", m("nome", "Vendedor senha " + sufixo, "senha", "abc"));
        // The stored column is compared with a fixed hex digest, and the read at 353 must not
        // expose the password.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", senhaGuardada(id));
        JsonNode lido = get("/api/v1/venda/vendedor/" + id).resultado();
        assertTrue(lido.toString(), lido.path("senha").isNull());
        ((ObjectNode) lido).put("nome", "Vendedor senha 2 " + sufixo);
        Resposta semSenha = put("/api/v1/venda/vendedor/" + id, lido.toString());
        // Updating the vendor without sending the password is refused.
        assertEquals(422, semSenha.status);
        assertTrue(semSenha.corpo(), semSenha.corpo().contains("senha"));
        ((ObjectNode) lido).put("senha", "xyz");
        assertEquals(200, put("/api/v1/venda/vendedor/" + id, lido.toString()).status);
        // Saving with a new password replaces the stored digest.
        assertEquals("d16fb36f0911f878998c136191af705e", senhaGuardada(id));
    }

    /**
     * Reads the password column straight from the database. If the id has no row, rs.next()
     * returns false and getString throws SQLException.
     */
    private static String senhaGuardada(long vendedorId) throws Exception {
        try (java.sql.Connection cx = conexao();
             java.sql.PreparedStatement ps = cx.prepareStatement("SELECT senha FROM vendas.vendedor WHERE id = ?")) {
            ps.setLong(1, vendedorId);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getString(1);
            }
        }
    }

    @Test
    public void comissaoDoVendedorVemDaRegraEDaEstruturaDeDistribuicao() throws Exception {
        long estrutura = criar("/api/v1/venda/comissao-distribuicao-estrutura", m("nome", "Estrutura " + sufixo,
                "comissaoDistribuicaoEstruturaItens", List.of(m("nome", "Captador " + sufixo, "tipoValor", 10, "valor", 5))));
        long itemEstrutura = get("/api/v1/venda/comissao-distribuicao-estrutura/" + estrutura).resultado()
                .path("comissaoDistribuicaoEstruturaItens").path(0).path("id").asLong();
        assertTrue(get("/api/v1/venda/comissao-distribuicao-estrutura/" + estrutura + "/nome-item/Captador").corpo().contains("Captador " + sufixo));
        assertEquals(200, post("/api/v1/venda/comissao-distribuicao-estrutura/consulta-item/" + estrutura, m()).status);
        // Without the structure id in the path, the item query answers 404.
        assertEquals(404, post("/api/v1/venda/comissao-distribuicao-estrutura/consulta-item", m()).status);
        Map<String, Object> corpoRegra = regra("Regra " + sufixo);
        // The rule links the structure's only item to pessoa, so the vendor's commission is
        // computed for that person.
        corpoRegra.put("comissaoRegraComissaoDistribuicaoEstruturas", List.of(m("comissaoDistribuicaoEstrutura", id(estrutura), "tipovalor", 10, "valor", 0,
                        "comissaoRegraComissaoDistribuicaoEstruturaItens", List.of(m("comissaoDistribuicaoEstruturaItem", id(itemEstrutura), "tipovalor", 10, "valor", 0,
                                "comissaoRegraComissaoDistribuicaoEstruturaItemPessoa", m("pessoa", id(pessoa)))))));
        long regra = criar("/api/v1/venda/comissao-regra", corpoRegra);
        long vendedorId = criar("/api/v1/venda/vendedor", m("nome", "Vendedor comissao " + sufixo, "senha", "1",
                "vendedorComissoes", List.of(m("estabelecimento", id(estabelecimento), "comissaoRegra", id(regra),
                        "comissaoDistribuicaoEstrutura", id(estrutura), "comissaoPercentual", 3, "comissaoValor", 0))));
        // One entry is expected, for pessoa, with percentual 3: the vendor's comissaoPercentual,
        // not the rule's 2 or the item's 5.
        JsonNode comissao = get("/api/v1/venda/vendedor/" + vendedorId + "/comissao").resultado();
        assertEquals(comissao.toString(), 1, comissao.size());
        assertEquals(pessoa, comissao.path(0).path("pessoa").path("id").asLong());
        assertEquals(3.0, comissao.path(0).path("percentual").asDouble(), 0.001);
    }

    @Test
    public void modalidadeDeBalcaoPadrao() throws Exception {
        long mesa = criar("/api/v1/venda/modalidade", m("nome", "Mesa " + sufixo, "tipo", 20));
        Resposta padrao = get("/api/v1/venda/modalidade/padrao");
        // The padrao route fails while no tipo 10 modality exists; in that case the test checks
        // the message, creates one and asks again.
        if (padrao.status != 200) {
            assertEquals("Não existe modalidade com o tipo balcão cadastrada", padrao.json().path("mensagem").asText());
            criar("/api/v1/venda/modalidade", m("nome", "Balcao padrao " + sufixo, "tipo", 10));
            padrao = get("/api/v1/venda/modalidade/padrao");
        }
        long balcao = padrao.resultado().path("id").asLong();
        assertEquals("a padrão é a de balcão", 10, get("/api/v1/venda/modalidade/" + balcao).resultado().path("tipo").asInt());
        Resposta comAtendimento = get("/api/v1/venda/modalidade/com-atendimento/reduzido");
        assertEquals(200, comAtendimento.status);
        // The trailing comma keeps the id check exact, e.g. mesa 12 does not match "\"id\":123,".
        assertFalse("a modalidade sem atendimento fica de fora", comAtendimento.corpo().contains("\"id\":" + mesa + ","));
    }
}
