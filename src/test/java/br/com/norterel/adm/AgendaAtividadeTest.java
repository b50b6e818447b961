/*
 * Exercises the agenda-evento and atividade endpoints through the AdmTeste helpers. Each test
 * first creates its own lookup records. It then checks include, read, filter, search, by-name
 * lookup, CSV export, update, clone and bulk delete, and a 422 when a required field is left out.
 * The calendar endpoint is checked to list events and narrow them by agenda, by event type or by
 * both. The activity test also checks that the usuario sent in the body is replaced by the admin
 * whose session TesteBase signs.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.Test;

/**
 * Eventos de agenda e o calendário que os lista por agenda e tipo; atividades de venda, gravadas
 * em nome do usuário que as inclui.
 */
public class AgendaAtividadeTest extends AdmTeste {

    /**
     * Builds the JSON of an event lasting one hour, from DATA to DATA + 3600000 ms, tied to one
     * event type and one agenda; nome is pasted in as it is, without escaping.
     */
    private static String evento(String nome, long tipo, long agenda) {
        return "{\"nome\":\"" + nome + "\",\"inicio\":" + DATA + ",\"conclusao\":" + (DATA + 3600000L) + ",\"notificacao\":false,\"recorrencia\":false,"
                + "\"cor\":\"#3366ff\",\"tipoAgendaEvento\":{\"id\":" + tipo + "},\"agendaEventoAgendas\":[{\"agenda\":{\"id\":" + agenda + "}}]}";
    }

    @Test
    public void eventoIncluiLeFiltraAtualizaClonaEExcluiEOCalendarioFiltraPorAgenda() throws Exception {
        // Two types and two agendas, one of each per event, so the calendar filters can tell the
        // two events apart.
        long reuniao = incluir("tipo-agenda-evento", "{\"nome\":\"Reuniao calendario adm\"}");
        long visita = incluir("tipo-agenda-evento", "{\"nome\":\"Visita calendario adm\"}");
        long comercial = incluir("agenda", "{\"nome\":\"Agenda comercial adm\"}");
        long tecnica = incluir("agenda", "{\"nome\":\"Agenda tecnica adm\"}");
        long um = incluir("agenda-evento", evento("Evento Phi", reuniao, comercial));
        long dois = incluir("agenda-evento", evento("Evento Chi", visita, tecnica));

        String eventos = ADM + "agenda-evento";
        // The node read here is also reused below as the body of the update.
        JsonNode phi = ler("agenda-evento", um);
        assertEquals(comercial, phi.path("agendaEventoAgendas").path(0).path("agenda").path("id").asLong());
        // An exact name gives only the first event, while the looser search and the name path must
        // include both events.
        assertEquals(List.of(um), ids(post(eventos + "/filtro", "{\"nome\":\"Evento Phi\"}")));
        assertTrue(ids(post(eventos + "/consulta", "{\"nome\":\"Evento\"}")).containsAll(List.of(um, dois)));
        assertTrue(ids(get(eventos + "/nome/Evento")).containsAll(List.of(um, dois)));
        // An empty filter exports every event, so the CSV must hold the second name.
        assertTrue(csv(post(eventos + "/exportar", "{}")).contains("Evento Chi"));

        String calendario = "/api/v1/calendario";
        assertTrue(ids(get(calendario)).containsAll(List.of(um, dois)));
        // Agenda comercial matches only event um, and type visita matches only event dois.
        assertEquals(List.of(um), ids(post(calendario, "{\"agenda\":{\"id\":" + comercial + "}}")));
        assertEquals(List.of(dois), ids(post(calendario, "{\"tipoEvento\":{\"id\":" + visita + "}}")));
        // No event has both comercial and visita, and an empty result comes back as 204.
        assertEquals(204, post(calendario, "{\"agenda\":{\"id\":" + comercial + "},\"tipoEvento\":{\"id\":" + visita + "}}").status);

        // replace changes every occurrence of the old name in the body.
        assertEquals(200, put(eventos + "/" + um, phi.toString().replace("Evento Phi", "Evento Phi 2")).status);
        assertEquals("Evento Phi 2", ler("agenda-evento", um).path("nome").asText());
        JsonNode clone = get(eventos + "/clonar/" + um).resultado();
        // The clone comes back with null ids, both on the event and on its agenda links.
        assertTrue(clone.path("id").isNull() && clone.path("agendaEventoAgendas").path(0).path("id").isNull());
        assertEquals(204, put(eventos, "[{\"id\":" + dois + "}]").status);
        // PUT on the collection with a list of ids deletes them; after that, visita has no event
        // left, so the answer is 204.
        assertEquals(204, post(calendario, "{\"tipoEvento\":{\"id\":" + visita + "}}").status);
        // Dropping the cor field must fail validation, naming the field.
        assertMensagem(post(eventos, evento("Evento Psi", reuniao, comercial).replace("\"cor\":\"#3366ff\",", "")), 422, "cor");
    }

    @Test
    public void atividadeFicaEmNomeDoUsuarioQueAInclui() throws Exception {
        long pessoa = incluir("pessoa", "{\"nome\":\"Cliente atividade adm\"}");
        long tipo = incluir("tipo-atividade", "{\"nome\":\"Ligacao atividade adm\"}");
        long prioridade = incluir("prioridade-atividade", "{\"nome\":\"Alta atividade adm\",\"ordem\":1}");
        long situacao = incluir("situacao-atividade", "{\"nome\":\"Aberta atividade adm\",\"ordem\":1}");
        // Só os ativos, pelo nome: a situação e a prioridade incluídas aparecem.
        String ativos = "\",\"status\":{\"ativo\":true,\"inativo\":false}}";
        // ativos closes the nome string and adds a filter on active status.
        assertTrue(ids(post(ADM + "situacao-atividade/filtro", "{\"nome\":\"Aberta atividade adm" + ativos)).contains(situacao));
        assertTrue(ids(post(ADM + "prioridade-atividade/filtro", "{\"nome\":\"Alta atividade adm" + ativos)).contains(prioridade));
        // %s takes the activity name and %d the usuario id sent in the body.
        String modelo = "{\"nome\":\"%s\",\"inicioPrevisao\":" + DATA + ",\"conclusaoPrevisao\":" + DATA + ",\"responsavel\":{\"id\":" + pessoa
                + "},\"pessoa\":{\"id\":" + pessoa + "},\"tipoAtividade\":{\"id\":" + tipo + "},\"prioridadeAtividade\":{\"id\":" + prioridade
                + "},\"situacaoAtividade\":{\"id\":" + situacao + "},\"usuario\":{\"id\":%d}}";
        // Na inclusão o usuário enviado é trocado pelo usuário da sessão.
        long um = incluir("atividade", String.format(modelo, "Atividade Omega", 999));
        // 999 is an arbitrary usuario id that the server must ignore.
        long dois = incluir("atividade", String.format(modelo, "Atividade Omega dois", 999));

        // valor reads from the tenant database, where the admin user lives.
        long admin = valor("SELECT id FROM seguranca.usuario WHERE login = ?", "admin");
        JsonNode omega = ler("atividade", um);
        assertEquals(admin, omega.path("usuario").path("id").asLong());

        String atividades = ADM + "atividade";
        // Both activities match this filter; subList checks that um comes first.
        assertEquals(List.of(um), ids(post(atividades + "/filtro", "{\"nome\":\"Atividade Omega\"}")).subList(0, 1));
        assertTrue(ids(post(atividades + "/consulta", "{\"nome\":\"Omega\"}")).containsAll(List.of(um, dois)));
        assertTrue(ids(get(atividades + "/nome/Omega")).containsAll(List.of(um, dois)));
        assertTrue(csv(post(atividades + "/exportar", "{}")).contains("Atividade Omega dois"));
        assertEquals(200, put(atividades + "/" + um, omega.toString().replace("Atividade Omega", "Atividade Omega 2")).status);
        JsonNode relida = ler("atividade", um);
        assertEquals("Atividade Omega 2", relida.path("nome").asText());
        // The update keeps the session user as well.
        assertEquals(admin, relida.path("usuario").path("id").asLong());
        assertTrue(get(atividades + "/clonar/" + um).resultado().path("id").isNull());
        assertEquals(204, put(atividades, "[{\"id\":" + dois + "}]").status);
        // After the bulk delete, reading the activity gives 404.
        assertEquals(404, get(atividades + "/" + dois).status);
        // Removing responsavel must give a 422 that names it.
        assertMensagem(post(atividades, String.format(modelo, "Atividade sem responsavel", 1).replace("\"responsavel\":{\"id\":" + pessoa + "},", "")), 422, "responsavel");
    }
}
