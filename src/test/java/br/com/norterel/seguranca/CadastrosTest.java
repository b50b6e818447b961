/*
 * Runs one create, read, search, clone, update, export and delete cycle as the tenant
 * administrator over each resource listed in CADASTROS, then checks that perfis sent without
 * codigo are numbered by an entidade-sequencia. Each row drives one pass of the loop: inserir
 * fills its body template, and the third column turns the /consulta check on or off. Names carry
 * SUFIXO so that the name filters match only the records of this run. Each test calls
 * prepararTenant before its first request.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * Os cadastros simples de segurança e sistema pelo administrador do tenant: dois registros,
 * leitura, busca, filtro, consulta, clonagem, alteração, exclusão lógica e o nome obrigatório; e o
 * perfil numerado pela sequência da entidade.
 */
public class CadastrosTest extends SegurancaTesteBase {

    /** Caminho, corpo com NOME no lugar do nome, e se o recurso tem POST /consulta. */
    private static final String[][] CADASTROS = {
        {"/api/v1/seguranca/perfil", "{\"codigo\":\"CODIGO\",\"nome\":\"NOME\"}", "sim"},
        {"/api/v1/seguranca/grupo-permissao", "{\"codigo\":\"CODIGO\",\"nome\":\"NOME\",\"grupoUsuarioPermissoes\":[]}", "nao"},
        {"/api/v1/sistema/dispositivo", "{\"nome\":\"NOME\"}", "sim"},
        {"/api/v1/sistema/relatorio-personalizado-grupo", "{\"nome\":\"NOME\"}", "sim"},
        {"/api/v1/sistema/modelo-impressao-configuracao", "{\"nome\":\"NOME\",\"motor\":1,\"formula\":1,\"formato\":1,\"altura\":29.7,"
                + "\"largura\":21,\"alturaCabecalho\":2,\"alturaRodape\":2,\"margemSuperior\":1,\"margemInferior\":1,\"margemEsquerda\":1,\"margemDireita\":1}", "sim"},
        {"/api/v1/sistema/modelo-impressao", "{\"nome\":\"NOME\",\"orientacao\":1}", "sim"},
        {"/api/v1/sistema/integrador", "{\"codigo\":\"CODIGO\",\"nome\":\"NOME\",\"tipo\":10,\"integracaoTipo\":10,\"integracaoFluxo\":10}", "sim"},
        {"/api/v1/integracao/servidor", "{\"codigo\":\"CODIGO\",\"nome\":\"NOME\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}", "sim"},
        {"/api/v1/sistema/entidade-sequencia", "{\"nome\":\"NOME\",\"inicio\":\"2024-01-01T00:00:00-03:00\",\"numeroInicial\":1,\"numeroAtual\":1,"
                + "\"entidadeTipo\":{\"id\":300}}", "nao"},
    };

    private static long inserir(String caminho, String corpo, String nome) throws Exception {
        // CODIGO becomes the name without spaces and NOME the name itself, so "Alfa X" gives
        // codigo "AlfaX"; templates without CODIGO are unchanged by the first replace.
        Resposta resposta = postTenant(caminho, corpo.replace("CODIGO", nome.replace(" ", "")).replace("NOME", nome));
        assertEquals(caminho + " " + resposta, 201, resposta.status);
        return resposta.resultado().get("id").asLong();
    }

    private static boolean contemId(JsonNode lista, long id) {
        // Linear scan over the id field of each element; an empty list gives false.
        for (JsonNode item : lista) {
            if (item.get("id").asLong() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cadastrosSimplesDoInicioAoFim() throws Exception {
        prepararTenant();
        for (String[] cadastro : CADASTROS) {
            String caminho = cadastro[0];
            String nomeA = "Alfa " + SUFIXO;
            long a = inserir(caminho, cadastro[1], nomeA);
            long b = inserir(caminho, cadastro[1], "Beta " + SUFIXO);

            Resposta lido = getTenant(caminho + "/" + a);
            assertEquals(caminho, 200, lido.status);
            assertEquals(caminho, nomeA, lido.resultado().get("nome").asText());
            JsonNode lista = getTenant(caminho).resultado();
            assertTrue(caminho, contemId(lista, a) && contemId(lista, b));
            // The filter by the Alfa name must return only record a, which relies on the name
            // being unique to this run.
            JsonNode filtrados = postTenant(caminho + "/filtro", "{\"nome\":\"Alfa " + SUFIXO + "\"}").resultado();
            assertEquals(caminho, 1, filtrados.size());
            assertEquals(caminho, a, filtrados.get(0).get("id").asLong());
            // The space in the name is sent as %20 in the path.
            assertTrue(caminho, contemId(getTenant(caminho + "/nome/Alfa%20" + SUFIXO).resultado(), a));
            // Only rows marked "sim" have POST /consulta.
            if ("sim".equals(cadastro[2])) {
                assertTrue(caminho, contemId(postTenant(caminho + "/consulta", "{\"nome\":\"Alfa " + SUFIXO + "\"}").resultado(), a));
            }

            JsonNode clone = getTenant(caminho + "/clonar/" + a).resultado();
            // The clone has a null id but the same name, so it has not been saved.
            assertTrue(caminho, clone.get("id").isNull());
            assertEquals(caminho, nomeA, clone.get("nome").asText());

            // The reply of the read is reused as the update body, so every field the server
            // returned is sent back unchanged except the name.
            ObjectNode alterado = (ObjectNode) lido.resultado();
            alterado.put("nome", "Gama " + SUFIXO);
            assertEquals(caminho, 200, putTenant(caminho + "/" + a, alterado.toString()).status);
            assertEquals(caminho, "Gama " + SUFIXO, getTenant(caminho + "/" + a).resultado().get("nome").asText());

            // The export is a data URL; the text after the first comma is Base64 CSV, which must
            // hold the new name.
            String csv = postTenant(caminho + "/exportar", "{}").resultado().asText();
            assertTrue(caminho, csv.startsWith("data:application/csv;base64,"));
            assertTrue(caminho, new String(Base64.getDecoder().decode(csv.substring(csv.indexOf(',') + 1)), StandardCharsets.UTF_8).contains("Gama " + SUFIXO));

            // Deletion is a PUT of an id list on the collection path; reading b afterwards gives
            // 404.
            assertEquals(caminho, 204, putTenant(caminho, "[{\"id\":" + b + "}]").status);
            assertEquals(caminho, 404, getTenant(caminho + "/" + b).status);

            // Replacing "NOME" together with its quotes yields a JSON null name, and CODIGO gets a
            // fresh value, so only the missing name can cause the 422.
            Resposta semNome = postTenant(caminho, cadastro[1].replace("CODIGO", "X" + SUFIXO).replace("\"NOME\"", "null"));
            assertEquals(caminho + " " + semNome, 422, semNome.status);
        }
    }

    @Test
    public void perfilSemCodigoNumeradoPelaSequencia() throws Exception {
        prepararTenant();
        // The sequence starts at numeroAtual 1 with a three-character mask.
        long sequencia = inserir("/api/v1/sistema/entidade-sequencia", "{\"nome\":\"NOME\",\"mascara\":\"***\",\"inicio\":\"2024-01-01T00:00:00-03:00\","
                + "\"numeroInicial\":1,\"numeroAtual\":1,\"entidadeTipo\":{\"id\":1100300}}", "Perfis " + SUFIXO);
        // Two perfis without codigo get 002 and 003: the numbers after numeroAtual 1, padded to
        // the three places of the mask.
        for (String codigo : new String[] {"002", "003"}) {
            Resposta perfil = postTenant("/api/v1/seguranca/perfil", "{\"nome\":\"Numerado " + codigo + " " + SUFIXO + "\",\"entidadeSequencia\":{\"id\":" + sequencia + "}}");
            assertEquals(perfil.toString(), 201, perfil.status);
            assertEquals(codigo, perfil.resultado().get("codigo").asText());
        }
        // Typing 003 by hand clashes with the generated code and is refused with 422.
        Resposta repetido = postTenant("/api/v1/seguranca/perfil", "{\"codigo\":\"003\",\"nome\":\"Repetido " + SUFIXO + "\"}");
        assertEquals(repetido.toString(), 422, repetido.status);
        assertTrue(repetido.toString(), repetido.json().get("mensagem").asText().startsWith("O código informado já está em uso"));
    }

    @Test
    public void perfilNumeradoPelaEntradaAtivaDoEstabelecimento() throws Exception {
        prepararTenant();
        long estabelecimento = matriz("Numeradora", "NE");
        // Template for an estabelecimento entry: PADRAO fills both padrao and ativo, and MASCARA
        // fills the mask.
        String entrada = "{\"padrao\":PADRAO,\"ativo\":PADRAO,\"numeroInicial\":1,\"numeroAtual\":1,\"mascara\":\"MASCARA\",\"estabelecimento\":{\"id\":" + estabelecimento + "}}";
        // Two entries for the same estabelecimento: an inactive one with mask I*** and an active
        // default one with mask A***.
        long sequencia = inserir("/api/v1/sistema/entidade-sequencia", "{\"nome\":\"NOME\",\"mascara\":\"***\",\"inicio\":\"2024-01-01T00:00:00-03:00\","
                + "\"numeroInicial\":1,\"numeroAtual\":1,\"entidadeTipo\":{\"id\":1100300},\"entidadeSequenciaEstabelecimentos\":["
                + entrada.replace("PADRAO", "false").replace("MASCARA", "I***") + "," + entrada.replace("PADRAO", "true").replace("MASCARA", "A***") + "]}",
                "Perfis da matriz " + SUFIXO);
        // With estabelecimentoGeralId the code follows the active entry and comes out as A002, not
        // I002 or plain 002.
        Resposta perfil = postTenant("/api/v1/seguranca/perfil", "{\"nome\":\"Da matriz " + SUFIXO + "\",\"entidadeSequencia\":{\"id\":" + sequencia
                + "},\"estabelecimentoGeralId\":" + estabelecimento + "}");
        assertEquals(perfil.toString(), 201, perfil.status);
        assertEquals("A002", perfil.resultado().get("codigo").asText());
    }
}
