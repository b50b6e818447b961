/*
 * Creates a chain of integration records as the tenant administrator: a servidor, a fila on it, a
 * local installation tied to a new estabelecimento and to that fila, and a schedule for the
 * installation. After each creation it checks that exactly one row with the same uuid exists in
 * the main database. Along the way it checks lists, searches, cloning and renaming, then removes
 * the four records in reverse order of creation and expects 404 for each. monitorSemMensagens
 * checks the empty replies of the message monitor.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;


import org.junit.Test;

/**
 * Os registros da integração pelo administrador do tenant: servidor MQ, fila, instalação local e
 * agendamento, cada um copiado para o banco principal, e o monitor das mensagens.
 */
public class IntegracaoTest extends SegurancaTesteBase {

    /**
     * Common path prefix for every request in this class.
     */
    private static final String I = "/api/v1/integracao/";

    private static int copiasNoPrincipal(String tabela, String uuid) throws Exception {
        // Counts rows of sistema.<tabela> in the main database that have the given uuid; 1 means
        // exactly one copy.
        return (int) valorPrincipal("SELECT count(*) FROM sistema." + tabela + " WHERE uuid = ?", uuid);
    }

    private static long criar(String caminho, String corpo) throws Exception {
        Resposta resposta = postTenant(caminho, corpo);
        assertEquals(caminho + " " + resposta, 201, resposta.status);
        return resposta.resultado().get("id").asLong();
    }

    private static void alterarNome(String caminho, long id, String nome) throws Exception {
        // Reads the record, changes the name, writes it back, then reads again to confirm that the
        // change was stored.
        ObjectNode registro = (ObjectNode) getTenant(caminho + "/" + id).resultado();
        registro.put("nome", nome);
        assertEquals(caminho, 200, putTenant(caminho + "/" + id, registro.toString()).status);
        assertEquals(caminho, nome, getTenant(caminho + "/" + id).resultado().get("nome").asText());
    }

    @Test
    public void servidorFilaInstalacaoLocalEAgendamento() throws Exception {
        prepararTenant();
        long servidor = criar(I + "servidor", "{\"codigo\":\"SV" + SUFIXO + "\",\"nome\":\"Servidor " + SUFIXO
                + "\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}");
        assertEquals(1, copiasNoPrincipal("servidormq", getTenant(I + "servidor/" + servidor).resultado().get("uuid").asText()));

        long fila = criar(I + "fila", "{\"codigo\":\"FL" + SUFIXO + "\",\"nome\":\"Fila " + SUFIXO + "\",\"servidorMQ\":{\"id\":" + servidor + "}}");
        assertEquals(1, copiasNoPrincipal("filamq", getTenant(I + "fila/" + fila).resultado().get("uuid").asText()));
        // The trailing comma in the search text keeps id 12 from matching inside 123.
        assertTrue(getTenant(I + "fila/lista").resultado().toString().contains("\"id\":" + fila + ","));
        assertEquals(fila, getTenant(I + "fila/lista/Fila%20" + SUFIXO).resultado().get(0).get("id").asLong());
        assertEquals(fila, postTenant(I + "fila/consulta", "{\"nome\":\"Fila " + SUFIXO + "\"}").resultado().get(0).get("id").asLong());
        alterarNome(I + "fila", fila, "Fila alterada " + SUFIXO);

        long empresa = criar("/api/v1/administrativo/empresa", "{\"nome\":\"Loja " + SUFIXO + "\",\"codigo\":\"IE" + SUFIXO
                + "\",\"razaoSocial\":\"Loja " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Loja Matriz\",\"codigo\":\"IM" + SUFIXO + "\",\"tipo\":10}]}");
        long estabelecimento = getTenant("/api/v1/administrativo/empresa/" + empresa).resultado().get("estabelecimentos").get(0).get("id").asLong();
        // Lists the estabelecimentos still free for an installation; the new one must appear until
        // the installation below takes it.
        String livres = I + "instalacao-local/estabelecimento/instalacao";
        assertTrue(getTenant(livres).resultado().toString().contains("\"id\":" + estabelecimento + ","));

        // An installation with an empty fila list is refused with 422.
        Resposta semFila = postTenant(I + "instalacao-local", "{\"codigo\":\"X" + SUFIXO + "\",\"nome\":\"Sem fila\",\"instalacaoLocalEstabelecimentos\":"
                + "[{\"nome\":\"Loja\",\"estabelecimento\":{\"id\":" + estabelecimento + "}}],\"instalacaoLocalFilaMQs\":[]}");
        assertEquals(422, semFila.status);
        long local = criar(I + "instalacao-local", "{\"codigo\":\"IL" + SUFIXO + "\",\"nome\":\"Caixa " + SUFIXO + "\",\"instalacaoLocalEstabelecimentos\":"
                + "[{\"nome\":\"Loja\",\"estabelecimento\":{\"id\":" + estabelecimento + "}}],\"instalacaoLocalFilaMQs\":[{\"nome\":\"Fila\",\"tipo\":10,\"filaMQ\":{\"id\":" + fila + "}}]}");
        // Once tied to the installation, the estabelecimento is no longer in the free list.
        assertFalse(getTenant(livres).resultado().toString().contains("\"id\":" + estabelecimento + ","));
        assertEquals(1, copiasNoPrincipal("instalacaolocal", getTenant(I + "instalacao-local/" + local).resultado().get("uuid").asText()));
        assertEquals(local, postTenant(I + "instalacao-local/filtro", "{\"nome\":\"Caixa " + SUFIXO + "\"}").resultado().get(0).get("id").asLong());
        assertEquals(local, getTenant(I + "instalacao-local/nome/Caixa%20" + SUFIXO).resultado().get(0).get("id").asLong());
        alterarNome(I + "instalacao-local", local, "Caixa alterado " + SUFIXO);

        long agendamento = criar(I + "agendamento-integracao", "{\"codigo\":\"AG" + SUFIXO + "\",\"nome\":\"Agenda " + SUFIXO
                + "\",\"agendamentoIntegracaoInstalacaoLocais\":[{\"instalacaoLocal\":{\"id\":" + local + "}}],\"agendamentoIntegracaoDias\":[]}");
        assertEquals(1, copiasNoPrincipal("agendamentointegracao", getTenant(I + "agendamento-integracao/" + agendamento).resultado().get("uuid").asText()));
        assertTrue(getTenant(I + "agendamento-integracao/lista").resultado().toString().contains("\"id\":" + agendamento + ","));
        // The clone comes back with a null id.
        assertTrue(getTenant(I + "agendamento-integracao/clonar/" + agendamento).resultado().get("id").isNull());
        alterarNome(I + "agendamento-integracao", agendamento, "Agenda alterada " + SUFIXO);

        // Deletes in reverse order of creation (schedule, installation, fila, servidor), so each
        // record goes before the one it references.
        for (String[] registro : new String[][] {{"agendamento-integracao", "" + agendamento}, {"instalacao-local", "" + local},
                {"fila", "" + fila}, {"servidor", "" + servidor}}) {
            assertEquals(registro[0], 204, putTenant(I + registro[0], "[{\"id\":" + registro[1] + "}]").status);
            assertEquals(registro[0], 404, getTenant(I + registro[0] + "/" + registro[1]).status);
        }
    }

    @Test
    public void monitorSemMensagens() throws Exception {
        prepararTenant();
        // With no messages, the monitor lists answer 204.
        assertEquals(204, getTenant(I + "monitor-integracao").status);
        assertEquals(204, postTenant(I + "monitor-integracao/filtro", "{}").status);
        assertEquals(204, getTenant(I + "monitor-integracao/mensagemmq").status);
        assertEquals(204, postTenant(I + "monitor-integracao/mensagemmq/filtro", "{}").status);
        // An id of Long.MAX_VALUE is not found, giving 404 on both item paths.
        assertEquals(404, getTenant(I + "monitor-integracao/mensagemmq/" + Long.MAX_VALUE).status);
        assertEquals(404, getTenant(I + "monitor-integracao/" + Long.MAX_VALUE).status);
    }
}
