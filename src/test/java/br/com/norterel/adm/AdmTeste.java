package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Apoio dos testes do administrativo: inclusão pelos endpoints e leitura das respostas.
 */
abstract class AdmTeste extends TesteBase {

    static final String ADM = "/api/v1/administrativo/";

    /** Data fixa (epoch em ms) para os campos Calendar obrigatórios. */
    static final long DATA = 1767225600000L;

    /**
     * Inclui pelo POST do recurso e devolve o id da resposta.
     */
    static long incluir(String recurso, String corpo) throws Exception {
        Resposta resposta = post(ADM + recurso, corpo);
        assertEquals(resposta.toString(), 201, resposta.status);
        return resposta.resultado().path("id").asLong();
    }

    /**
     * Ids dos itens de um resultado em lista.
     */
    static List<Long> ids(Resposta resposta) throws Exception {
        assertEquals(resposta.toString(), 200, resposta.status);
        List<Long> ids = new ArrayList<>();
        resposta.resultado().forEach(item -> ids.add(item.path("id").asLong()));
        return ids;
    }

    /**
     * Conteúdo do CSV que /exportar devolve em data URI base64.
     */
    static String csv(Resposta resposta) throws Exception {
        assertEquals(resposta.toString(), 200, resposta.status);
        String uri = resposta.resultado().asText();
        assertTrue(uri, uri.startsWith("data:application/csv;base64,"));
        return new String(Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1)), StandardCharsets.UTF_8);
    }

    /**
     * Item de id informado num resultado em lista, ou um nó ausente.
     */
    static JsonNode item(Resposta resposta, long id) throws Exception {
        for (JsonNode item : resposta.resultado()) {
            if (item.path("id").asLong() == id) {
                return item;
            }
        }
        return resposta.resultado().path(-1);
    }

    static void assertMensagem(Resposta resposta, int status, String trecho) throws Exception {
        assertEquals(resposta.toString(), status, resposta.status);
        assertTrue(resposta.toString(), resposta.corpo().contains(trecho));
    }

    static JsonNode ler(String recurso, long id) throws Exception {
        Resposta resposta = get(ADM + recurso + "/" + id);
        assertEquals(resposta.toString(), 200, resposta.status);
        return resposta.resultado();
    }
}
