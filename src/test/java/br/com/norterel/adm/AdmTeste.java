package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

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

    static JsonNode ler(String recurso, long id) throws Exception {
        return ler(ADM + recurso + "/" + id);
    }
}
