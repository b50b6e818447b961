package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Base64;

/**
 * Apoio dos testes fiscais: corpos JSON escritos com aspas simples e chamadas que conferem o
 * status antes de devolver o resultado.
 */
abstract class TesteFiscal extends TesteBase {

    static final long HOJE = System.currentTimeMillis();
    /** Sufixo desta rodada: o banco conjunto guarda os registros de outras classes e rodadas. */
    static final String S = DadosFiscais.SUFIXO;
    private static String sessao;

    /**
     * Sessão própria dos testes fiscais, que outra classe não encerra.
     */
    static synchronized String sessao() throws Exception {
        if (sessao == null) {
            sessao = assinar("admin");
        }
        return sessao;
    }

    protected static Resposta get(String caminho) throws Exception {
        return enviar(requisicao(caminho).GET(), sessao());
    }

    protected static Resposta post(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).POST(corpo(corpo)), sessao());
    }

    protected static Resposta put(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).PUT(corpo(corpo)), sessao());
    }

    /**
     * Formata o modelo e troca as aspas simples por duplas.
     */
    static String j(String modelo, Object... valores) {
        return String.format(modelo, valores).replace('\'', '"');
    }

    static JsonNode ok(int status, Resposta resposta) throws Exception {
        assertEquals(resposta.toString(), status, resposta.status);
        return resposta.resultado();
    }

    static long criar(String caminho, String corpo) throws Exception {
        return ok(201, post(caminho, corpo)).path("id").asLong();
    }

    /**
     * Mensagem de uma resposta de erro, conferido o status.
     */
    static String erro(int status, Resposta resposta) throws Exception {
        assertEquals(resposta.toString(), status, resposta.status);
        return resposta.json().path("mensagem").asText();
    }

    /**
     * Conteúdo de um data URI em base64 ("data:...;base64,...").
     */
    static byte[] dataUri(JsonNode resultado) {
        String texto = resultado.asText();
        return Base64.getDecoder().decode(texto.substring(texto.indexOf(',') + 1));
    }

    static boolean temId(JsonNode lista, long id) {
        for (JsonNode item : lista) {
            if (item.path("id").asLong() == id) {
                return true;
            }
        }
        return false;
    }
}
