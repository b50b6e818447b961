/*
 * Checks the purchase ABC curve end to end. Three entry notes are fully closed, each for its own
 * product with quantities 4, 3 and 3. The curve is filtered by emission window and those products,
 * then the same filter is reused grouped by the favoured party and printed.
 */
package br.com.norterel.compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.estoque.CenarioEstoque;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Curva ABC de compra: lê as notas de entrada fechadas, classifica os produtos pela parte de cada
 * um na quantidade comprada (A até 50% acumulado, B até 79%, C o resto) e imprime o PDF do
 * modelo CurvaABCCompra.
 */
public class CurvaABCCompraTest extends CenarioEstoque {

    @Test
    public void curvaClassificaAsNotasFechadasEImprime() throws Exception {
        preparar();
        long[][] produtos = {produto(true), produto(true), produto(true)};
        // The 10 units split 40%, 30% and 30%. The first product at 40% is A, the next reaches 70%
        // cumulative and is B, and the last reaches 100% and is C.
        int[] quantidades = {4, 3, 3};
        for (int i = 0; i < 3; i++) {
            // Notes are built with the package-private NotaEntradaTest.nota, so every note names
            // the scenario's pessoa and deposit.
            long nota = criar(C + "nfentrada/salvar-aberto", NotaEntradaTest.nota("nfEntrada", "ABC" + i, produtos[i], quantidades[i], operacaoEntrada));
            put(C + "nfentrada/autorizar", List.of(ref(nota)));
            Resposta fechada = put(C + "nfentrada/fechar", List.of(ref(nota)));
            // Each note must reach situacao 400 (closed), since only closed notes feed the curve.
            assertEquals(fechada.toString(), 400, fechada.resultado().path(0).path("situacao").asInt());
        }
        // The window runs from two days before now to one day after it.
        long fim = System.currentTimeMillis() + DIA;
        Map<String, Object> filtro = m("emissao", m("startDate", fim - 3 * DIA, "endDate", fim),
                "produtos", List.of(ref(produtos[0][0]), ref(produtos[1][0]), ref(produtos[2][0])));

        Resposta curva = post(C + "curva-abc-compra/filtro", filtro);
        JsonNode lista = curva.resultado().path("lista");
        assertEquals(curva.toString(), 3, lista.size());
        assertEquals(produtos[0][0], lista.path(0).path("produto").path("id").asLong());
        assertEquals(4, lista.path(0).path("quantidade").asInt());
        assertEquals("A", lista.path(0).path("classificacao").asText());
        // The two 3-unit products tie, so their order is not fixed. Only the set of their classes
        // is compared.
        Set<String> demais = new TreeSet<>(List.of(lista.path(1).path("classificacao").asText(), lista.path(2).path("classificacao").asText()));
        assertEquals(Set.of("B", "C"), demais);
        assertEquals(3, curva.resultado().path("resumos").size());

        // The same filter map is reused, keeping the dates and products and adding the grouping.
        filtro.put("agrupamento", m("codigo", "FAVORECIDO"));
        JsonNode porFavorecido = post(C + "curva-abc-compra/filtro", filtro).resultado().path("lista");
        assertEquals(3, porFavorecido.size());
        // Every note was issued to the scenario's pessoa, so each grouped row must carry that
        // party.
        porFavorecido.forEach(linha -> assertEquals(pessoa, linha.path("pessoa").path("id").asLong()));
        Resposta impressa = post(C + "curva-abc-compra/imprimir", filtro);
        assertTrue(impressa.toString(), impressa.resultado().asText().startsWith("data:application/pdf;base64,"));
        assertEquals(5, get(C + "curva-abc-compra/tipo-agrupamento").resultado().size());
    }
}
