package br.com.norterel.compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.estoque.CenarioEstoque;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Curva ABC de compra: lê as notas de entrada fechadas, classifica os produtos pelo valor
 * comprado e imprime o PDF do modelo CurvaABCCompra.
 */
public class CurvaABCCompraTest extends CenarioEstoque {

    @Test
    public void curvaClassificaAsNotasFechadasEImprime() throws Exception {
        preparar();
        long[] grande = produto(true);
        long[] pequeno = produto(true);
        for (Object[] compra : new Object[][] {{grande, 9, "G"}, {pequeno, 1, "Q"}}) {
            long nota = criar(C + "nfentrada/salvar-aberto", NotaEntradaTest.nota("nfEntrada", "ABC" + compra[2], (long[]) compra[0],
                    (Integer) compra[1], operacaoEntrada));
            put(C + "nfentrada/autorizar", List.of(ref(nota)));
            Resposta fechada = put(C + "nfentrada/fechar", List.of(ref(nota)));
            assertEquals(fechada.toString(), 400, fechada.resultado().path(0).path("situacao").asInt());
        }
        long fim = System.currentTimeMillis() + DIA;
        Map<String, Object> filtro = m("emissao", m("startDate", fim - 3 * DIA, "endDate", fim),
                "produtos", List.of(ref(grande[0]), ref(pequeno[0])));

        Resposta curva = post(C + "curva-abc-compra/filtro", filtro);
        JsonNode lista = curva.resultado().path("lista");
        assertEquals(curva.toString(), 2, lista.size());
        JsonNode primeiro = lista.path(0);
        assertEquals(grande[0], primeiro.path("produto").path("id").asLong());
        assertEquals(9, primeiro.path("quantidade").asInt());
        assertEquals("A", primeiro.path("classificacao").asText());
        assertEquals(pequeno[0], lista.path(1).path("produto").path("id").asLong());
        assertTrue(curva.resultado().path("resumos").size() >= 3);

        filtro.put("agrupamento", m("codigo", "FAVORECIDO"));
        assertEquals(1, post(C + "curva-abc-compra/filtro", filtro).resultado().path("lista").size());
        Resposta impressa = post(C + "curva-abc-compra/imprimir", filtro);
        assertTrue(impressa.toString(), impressa.resultado().asText().startsWith("data:application/pdf;base64,"));
        assertEquals(5, get(C + "curva-abc-compra/tipo-agrupamento").resultado().size());
    }
}
