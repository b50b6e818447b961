package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * Integração de uma instalação local pelo RabbitMQ (rabbitmq-server com usuário e vhost mozaiko,
 * como o .ci/run prepara): ligada pelo endpoint, ela importa o que chega na fila IN, responde na OUT
 * o que se pede na REQ_IN e, ao sincronizar, manda na OUT as mensagens guardadas (MensagemMQ).
 */
public class IntegracaoMQTest extends TesteBase {

    private static final String SFX = Long.toString(System.nanoTime() % 1_000_000, 36).toUpperCase();
    private static final String BASE = "/api/v1/integracao/instalacao-local";
    /** EntidadeEnum: PERFIL e PESSOA. */
    private static final int PERFIL = 1100300;
    private static final int PESSOA = 1600;

    private static long id(Resposta resposta) throws Exception {
        if (resposta.status / 100 != 2) {
            throw new AssertionError(resposta.toString());
        }
        return resposta.resultado().path("id").asLong();
    }

    /** Instalação local de um estabelecimento novo, com as quatro filas (IN, OUT, REQ_IN, REQ_OUT). */
    private static long instalacaoLocal() throws Exception {
        String adm = "/api/v1/administrativo/";
        long loja = id(post(adm + "pessoa", "{\"nome\":\"Loja MQ " + SFX + "\",\"codigo\":\"LMQ" + SFX + "\",\"tipo\":20}"));
        long empresa = id(post(adm + "empresa", "{\"nome\":\"Empresa MQ " + SFX + "\",\"codigo\":\"EMQ" + SFX + "\",\"razaoSocial\":\"Empresa MQ Ltda\","
                + "\"estabelecimentos\":[{\"nome\":\"Loja MQ " + SFX + "\",\"codigo\":\"SMQ" + SFX + "\",\"tipo\":10,\"pessoa\":{\"id\":" + loja + "}}]}"));
        long estabelecimento = get(adm + "empresa/" + empresa).resultado().path("estabelecimentos").path(0).path("id").asLong();
        long servidor = id(post("/api/v1/integracao/servidor", "{\"nome\":\"Rabbit " + SFX + "\",\"codigo\":\"R" + SFX
                + "\",\"servidor\":\"localhost\",\"usuario\":\"mozaiko\",\"senha\":\"mozaiko\"}"));
        StringBuilder filas = new StringBuilder();
        for (int tipo = 1; tipo <= 4; tipo++) {
            long fila = id(post("/api/v1/integracao/fila", "{\"nome\":\"Fila " + tipo + " " + SFX + "\",\"codigo\":\"F" + tipo + SFX
                    + "\",\"servidorMQ\":{\"id\":" + servidor + "}}"));
            filas.append(tipo > 1 ? "," : "").append("{\"nome\":\"Fila ").append(tipo).append("\",\"tipo\":").append(tipo).append(",\"filaMQ\":{\"id\":")
                    .append(fila).append("}}");
        }
        return id(post(BASE, "{\"nome\":\"Loja " + SFX + "\",\"codigo\":\"IL" + SFX + "\",\"instalacaoLocalEstabelecimentos\":[{\"nome\":\"Loja\","
                + "\"estabelecimento\":{\"id\":" + estabelecimento + "}}],\"instalacaoLocalFilaMQs\":[" + filas + "]}"));
    }

    /** Primeira mensagem da fila cujo corpo contém o texto, esperando até 20 s. */
    private static JsonNode esperar(Channel canal, String fila, String texto, Map<String, Object> cabecalhos) throws Exception {
        for (int i = 0; i < 100; i++) {
            GetResponse resposta = canal.basicGet(fila, true);
            if (resposta == null) {
                Thread.sleep(200);
            } else if (new String(resposta.getBody(), StandardCharsets.UTF_8).contains(texto)) {
                cabecalhos.putAll(resposta.getProps().getHeaders());
                return JSON.readTree(new String(resposta.getBody(), StandardCharsets.UTF_8));
            }
        }
        throw new AssertionError("nenhuma mensagem com " + texto + " em " + fila);
    }

    private static void publicar(Channel canal, String exchange, String fila, int codigo, String corpo) throws Exception {
        canal.basicPublish(exchange, fila, new AMQP.BasicProperties.Builder().headers(Map.of("codigo", codigo)).contentType("application/json").build(),
                corpo.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void instalacaoLigadaImportaRespondeESincroniza() throws Exception {
        long id = instalacaoLocal();
        JsonNode instalacao = get(BASE + "/" + id).resultado();
        String exchange = instalacao.path("uuid").asText();
        String[] filas = new String[5];
        instalacao.path("instalacaoLocalFilaMQs").forEach(f -> filas[f.path("tipo").asInt()] = f.path("uuid").asText());

        assertEquals(200, post(BASE + "/iniciar/" + id, "{}").status);
        ConnectionFactory fabrica = new ConnectionFactory();
        fabrica.setUri("amqp://mozaiko:mozaiko@localhost/mozaiko");
        try (Connection conexao = fabrica.newConnection(); Channel canal = conexao.createChannel()) {
            assertEquals("Ambiente de integração já está em produção.", post(BASE + "/iniciar/" + id, "{}").json().path("mensagem").asText());
            assertNotNull("a chave de ativação leva as filas e o servidor", get(BASE + "/chave-ativacao/" + id).resultado().textValue());
            Map<String, Object> cabecalhos = new java.util.HashMap<>();

            // IN: o perfil enviado é gravado e a resposta vai para a OUT
            String uuid = UUID.randomUUID().toString();
            publicar(canal, exchange, filas[1], PERFIL, "[{\"uuid\":\"" + uuid + "\",\"nome\":\"Perfil MQ " + SFX + "\",\"codigo\":\"PMQ" + SFX + "\",\"status\":0}]");
            JsonNode importado = esperar(canal, filas[2], uuid, cabecalhos);
            assertEquals(importado.toString(), 10, importado.path("status").asInt());
            assertEquals("importado", 10, importado.path("tipo").asInt());
            assertEquals(uuid, importado.path("sucessos").path(0).path("uuid").asText());
            try (java.sql.Connection banco = conexao();
                 PreparedStatement consulta = banco.prepareStatement("SELECT nome FROM seguranca.perfil WHERE uuid = ?")) {
                consulta.setString(1, uuid);
                try (ResultSet rs = consulta.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals("Perfil MQ " + SFX, rs.getString(1));
                }
            }

            // REQ_IN: o pedido de pessoas é respondido na OUT com as pessoas da instalação
            long pessoa = id(post("/api/v1/administrativo/pessoa", "{\"nome\":\"Cliente MQ " + SFX + "\",\"codigo\":\"CMQ" + SFX + "\"}"));
            String pessoaUuid = get("/api/v1/administrativo/pessoa/" + pessoa).resultado().path("uuid").asText();
            publicar(canal, exchange, filas[3], PESSOA, "{}");
            JsonNode exportado = esperar(canal, filas[2], "\"nome\":\"Cliente MQ " + SFX + "\"", cabecalhos);
            assertEquals(exportado.toString(), 10, exportado.path("status").asInt());
            assertEquals("exportado", 20, exportado.path("tipo").asInt());

            // Saída guardada: a pessoa incluída com a instalação ativa vira MensagemMQ, que sincronizar envia
            assertEquals(200, post(BASE + "/sincronizar/" + id, "{}").status);
            cabecalhos.clear();
            esperar(canal, filas[2], pessoaUuid, cabecalhos);
            assertEquals(PESSOA, ((Number) cabecalhos.get("codigo")).intValue());
            assertEquals(instalacao.path("instalacaoLocalEstabelecimentos").path(0).path("uuid").asText(), cabecalhos.get("estabelecimento").toString());
            assertEquals("SINCRONIZADO", 20, valor("SELECT situacao FROM sistema.mensagemmq WHERE itemuuid = ?", pessoaUuid));

            assertEquals(200, post(BASE + "/parar/" + id, "{}").status);
            assertEquals("Serviço de mensageria não está ativo.", post(BASE + "/parar/" + id, "{}").json().path("mensagem").asText());
        } finally {
            post(BASE + "/parar/" + id, "{}");
            // fora da lista de ativas, a instalação não recebe as mensagens dos próximos testes
            put(BASE, "[{\"id\":" + id + "}]");
        }
    }

    @Test
    public void servidorAlteradoComCodigoUsadoEmOutraInstalacao() throws Exception {
        String caminho = "/api/v1/integracao/servidor";
        long servidor = id(post(caminho, "{\"nome\":\"Servidor " + SFX + "\",\"codigo\":\"S" + SFX + "\",\"servidor\":\"localhost\",\"usuario\":\"mozaiko\",\"senha\":\"mozaiko\"}"));
        // o mesmo código e nome num servidor de outra instalação do tenant, com id fora da sequência,
        // que a cópia no banco principal acompanha
        try (java.sql.Connection banco = conexao();
             PreparedStatement outra = banco.prepareStatement("INSERT INTO sistema.servidormq (id, inclusao, status, uuid, ativo, codigo, instalacaoid, nome, senha, "
                     + "servidor, url, usuario) SELECT LEAST(MIN(id), 0) - 1, now(), 0, gen_random_uuid(), true, ?, 999999, ?, 'mozaiko', 'localhost', "
                     + "'amqp://mozaiko:mozaiko@localhost', 'mozaiko' FROM sistema.servidormq")) {
            outra.setString(1, "S" + SFX);
            outra.setString(2, "Servidor " + SFX);
            outra.executeUpdate();
        }
        ObjectNode lido = (ObjectNode) get(caminho + "/" + servidor).resultado();
        lido.put("servidor", "127.0.0.1");
        Resposta alterado = put(caminho + "/" + servidor, lido.toString());
        assertEquals(alterado.toString(), 200, alterado.status);
    }
}
