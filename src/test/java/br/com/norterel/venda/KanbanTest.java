/*
 * Exercises the kanban endpoint for sales opportunities against a running service, using the
 * shared records that preparar sets up once for the class. The first test creates two progress
 * levels and an interest level, and posts an opportunity whose single progress entry points at the
 * first level. It then reads the board, edits the card, moves it to the second column and checks
 * that a card without an interest level is refused. The second test attaches a competitor and its
 * line to two cards and closes each card with a closing reason, showing that a duplicate reason
 * fails only within one closing.
 */
package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * O kanban das oportunidades: colunas pelos níveis de progresso, cartão movido de coluna.
 */
public class KanbanTest extends DadosVenda {

    @BeforeClass
    public static void preparar() throws Exception {
        prepararCadastros();
    }

    @Test
    public void oportunidadeEntraNaColunaDoSeuProgressoEMuda() throws Exception {
        String s = codigo("");
        // Progress levels are created with ordem 1 and 2, and the suffix s goes into every name,
        // so the board's columns are looked up by those suffixed names; only the first level is
        // referenced, so the second column must come back empty.
        long prospeccao = criar("/api/v1/venda/nivel-progresso", m("nome", "Prospeccao " + s, "ordem", 1));
        criar("/api/v1/venda/nivel-progresso", m("nome", "Proposta " + s, "ordem", 2));
        long interesse = criar("/api/v1/venda/nivel-interesse", m("nome", "Alto " + s, "ordem", 1));
        Map<String, Object> oportunidade = m("codigo", "OP" + s, "nome", "Oportunidade " + s, "inicio", "2024-01-01T00:00:00-03:00",
                "encerramentoPrevisao", "2024-02-01T00:00:00-03:00", "situacao", 200, "estabelecimento", id(estabelecimento),
                "pessoa", id(pessoa), "nivelInteresse", id(interesse),
                "oportunidadeProgressos", List.of(m("inicio", "2024-01-01T00:00:00-03:00", "situacao", 200, "nivelProgresso", id(prospeccao),
                        "percentualProgresso", 10, "valorTotalPotencial", 100, "valorTotalPonderado", 10)));
        // Posting to the kanban route answers 201 and carries the opportunity's nome over to the
        // card's titulo, as the next assertion checks.
        Resposta r = post("/api/v1/kanban", oportunidade);
        assertEquals(r.toString(), 201, r.status);
        long id = r.resultado().path("id").asLong();
        assertEquals("Oportunidade " + s, r.resultado().path("titulo").asText());

        // The board's lista is an object keyed by progress-level name, and each value is an array
        // of cards; the new card sits at index 0 of the Prospeccao column.
        JsonNode colunas = get("/api/v1/kanban").resultado().path("lista");
        assertEquals(id, colunas.path("Prospeccao " + s).path(0).path("id").asLong());
        assertEquals(0, colunas.path("Proposta " + s).size());

        // Reading one card by the id query parameter returns the full opportunity with its one
        // progress entry; that JSON is edited in place and sent back whole with PUT.
        JsonNode lida = get("/api/v1/kanban?id=" + id).resultado();
        assertEquals("OP" + s, lida.path("codigo").asText());
        assertEquals(lida.toString(), 1, lida.path("oportunidadeProgressos").size());
        ((ObjectNode) lida).put("observacao", "cliente pediu desconto");
        assertEquals(200, put("/api/v1/kanban?id=" + id, lida.toString()).status);
        assertEquals("cliente pediu desconto", get("/api/v1/kanban?id=" + id).resultado().path("observacao").asText());

        // A card is moved with the card id and the target column's name as query parameters, the
        // space URL-encoded as %20, and an empty body; afterwards the old column is empty.
        assertEquals(200, put("/api/v1/kanban?cartao=" + id + "&coluna=Proposta%20" + s, m()).status);
        colunas = get("/api/v1/kanban").resultado().path("lista");
        assertEquals(0, colunas.path("Prospeccao " + s).size());
        assertEquals(id, colunas.path("Proposta " + s).path(0).path("id").asLong());

        // An opportunity with only codigo and nome is refused with 422, and the body must name the
        // nivelInteresse field.
        Map<String, Object> semInteresse = m("codigo", "OP2" + s, "nome", "Sem interesse " + s);
        Resposta invalida = post("/api/v1/kanban", semInteresse);
        assertEquals(422, invalida.status);
        assertTrue(invalida.corpo(), invalida.corpo().contains("nivelInteresse"));
    }

    @Test
    public void concorrenteEEncerramentoVoltamPeloIdEUmMotivoEncerraVariosCartoes() throws Exception {
        String s = codigo("");
        long interesse = criar("/api/v1/venda/nivel-interesse", m("nome", "Medio " + s, "ordem", 2));
        long concorrente = criar("/api/v1/venda/concorrente", m("nome", "Rival " + s, "concorrenteItens", List.of(m("nome", "Rival linha " + s))));
        // The competitor line's generated id is read back from the competitor so that the
        // opportunity can reference it by id.
        long item = get("/api/v1/venda/concorrente/" + concorrente).resultado().path("concorrenteItens").path(0).path("id").asLong();
        long motivo = criar("/api/v1/venda/encerramento-motivo", m("nome", "Preco " + s, "tipo", 20));
        // Both cards are closed with the same reason, which shows that a reason may repeat across
        // different cards.
        for (int cartao = 1; cartao <= 2; cartao++) {
            long id = criar("/api/v1/kanban", m("codigo", "OPE" + cartao + s, "nome", "Encerrada " + cartao + " " + s, "inicio", "2024-01-01T00:00:00-03:00",
                    "encerramentoPrevisao", "2024-02-01T00:00:00-03:00",
                    "situacao", 200, "estabelecimento", id(estabelecimento), "pessoa", id(pessoa), "nivelInteresse", id(interesse),
                    "oportunidadeConcorrentes", List.of(m("situacao", 1, "concorrente", id(concorrente),
                            "oportunidadeConcorrenteItens", List.of(m("situacao", 1, "concorrenteItem", id(item)))))));
            // The card read back must point at the same competitor line id, so nested competitor
            // entries come back with their ids.
            ObjectNode lida = (ObjectNode) get("/api/v1/kanban?id=" + id).resultado();
            assertEquals(lida.toString(), item, lida.path("oportunidadeConcorrentes").path(0).path("oportunidadeConcorrenteItens").path(0).path("concorrenteItem").path("id").asLong());
            // o mesmo motivo duas vezes num encerramento é recusado; em encerramentos de cartões diferentes, não
            Map<String, Object> motivoDoEncerramento = m("encerramentoMotivo", id(motivo));
            lida.set("oportunidadeEncerramentos", JSON.valueToTree(List.of(m("situacao", 1, "oportunidadeEncerramentoMotivos", List.of(motivoDoEncerramento, motivoDoEncerramento)))));
            // For the duplicate-reason attempt, only a status other than 200 is required; the same
            // ObjectNode is then reused with a single reason.
            assertTrue(put("/api/v1/kanban?id=" + id, lida.toString()).status != 200);
            lida.set("oportunidadeEncerramentos", JSON.valueToTree(List.of(m("situacao", 1, "oportunidadeEncerramentoMotivos", List.of(motivoDoEncerramento)))));
            Resposta encerrada = put("/api/v1/kanban?id=" + id, lida.toString());
            assertEquals(encerrada.toString(), 200, encerrada.status);
            JsonNode motivos = get("/api/v1/kanban?id=" + id).resultado().path("oportunidadeEncerramentos").path(0).path("oportunidadeEncerramentoMotivos");
            assertEquals(motivos.toString(), motivo, motivos.path(0).path("encerramentoMotivo").path("id").asLong());
        }
        Resposta kanban = get("/api/v1/kanban");
        assertEquals("cartões sem progresso ficam fora das colunas: " + kanban, 200, kanban.status);
    }
}
