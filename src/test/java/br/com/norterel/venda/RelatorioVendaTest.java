/*
 * Builds, once for the class, two closed notes and one only authorized note, all emitted on 15
 * March 2023. It then calls the sales report endpoints over March and checks the JSON figures and
 * the text taken from the printed PDFs. The product names set in preparar are the keys searched
 * for in rows and text. Every expected amount comes from the two closed notes, which sum to 100.
 * Some tests also check the answer to an empty period or a missing filter.
 */
package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Os relatórios da venda (curva ABC, faturamento diário por forma de pagamento e por modalidade,
 * ledger e comissão do vendedor) sobre notas fechadas num mês só delas, impressos em PDF pelos
 * modelos Jasper.
 */
public class RelatorioVendaTest extends DadosVenda {

    private static final Map<String, Object> MARCO = m("startDate", "2023-03-01T00:00:00-03:00", "endDate", "2023-03-31T23:59:59-03:00");
    /**
     * One day from 00:00 to 23:59, used as the hours window; the notes are emitted on the 15th at
     * 10:00 and are still expected in the totals.
     */
    private static final Map<String, Object> HORAS = m("startDate", "2023-03-01T00:00:00-03:00", "endDate", "2023-03-01T23:59:00-03:00");
    /**
     * Set once in preparar and read by the tests to find each product in rows and PDF text.
     */
    private static String nomeCaro, nomeBarato;

    @BeforeClass
    public static void preparar() throws Exception {
        prepararCadastros();
        String s = codigo("");
        nomeCaro = "Caro " + s;
        nomeBarato = "Barato " + s;
        long[] caro = criarProduto(nomeCaro);
        long[] barato = criarProduto(nomeBarato);
        // Duas notas fechadas em março de 2023: o produto caro vende 5 por 90 e o barato 4 por 10.
        fecharNota(emMarco(nota(codigo("NFR"), operacao, comDimensao(item(caro, 3, 20)), comDimensao(item(barato, 1, 4)))));
        // Caro: 3 x 20 + 2 x 15 = 90 over 5 units; barato: 1 x 4 + 3 x 2 = 10 over 4 units;
        // together 100.
        fecharNota(emMarco(nota(codigo("NFR"), operacao, comDimensao(item(caro, 2, 15)), comDimensao(item(barato, 3, 2)))));
        // Uma nota só autorizada não entra nos relatórios.
        long aberta = NFSaidaTest.salvarNota(emMarco(nota(codigo("NFR"), operacao, comDimensao(item(barato, 50, 1)))));
        // If counted, its 50 x 1 would lift the curve total to 150, so the 100 asserted later also
        // shows it is left out.
        put("/api/v1/venda/nfsaida/autorizar", List.of(id(aberta)));
    }

    private static Map<String, Object> emMarco(Map<String, Object> nota) {
        nota.put("emissao", "2023-03-15T10:00:00-03:00");
        nota.put("entrega", "2023-03-16T10:00:00-03:00");
        return nota;
    }

    private static void fecharNota(Map<String, Object> nota) throws Exception {
        long id = NFSaidaTest.salvarNota(nota);
        put("/api/v1/venda/nfsaida/autorizar", List.of(id(id)));
        Resposta r = put("/api/v1/venda/nfsaida/fechar", List.of(id(id)));
        // Closing follows authorizing, and situacao 400 on the first returned note is the state
        // taken as closed; the response text is the failure message.
        assertEquals(r.toString(), 400, r.resultado().path(0).path("situacao").asInt());
    }

    @Test
    public void curvaABCClassificaPeloValorVendidoDasNotasFechadas() throws Exception {
        JsonNode curva = post("/api/v1/venda/curva-abc-venda/filtro", m("emissao", MARCO, "produtoGrupos", List.of(id(grupoProduto)))).resultado();
        JsonNode lista = curva.path("lista");
        assertEquals(curva.toString(), 2, lista.size());
        assertEquals(nomeCaro, lista.path(0).path("produto").path("nome").asText());
        assertEquals(0, new BigDecimal("90").compareTo(lista.path(0).path("valorTotalVendido").decimalValue()));
        assertEquals(0, new BigDecimal("5").compareTo(lista.path(0).path("quantidade").decimalValue()));
        // Share by quantity: 5 of 9 units is 55.555..., rounded to 55.56, where the share by value
        // would be 90.
        assertEquals("no agrupamento por produto a parte é pela quantidade", 0,
                new BigDecimal("55.56").compareTo(lista.path(0).path("percentualPorProduto").decimalValue()));
        // With 90 of 100 in value the expensive product is expected in B, and the cheap one, with
        // 10 of 100, in C.
        assertEquals("B", lista.path(0).path("classe").asText());
        assertEquals(0, new BigDecimal("10").compareTo(lista.path(1).path("valorTotalVendido").decimalValue()));
        assertEquals("C", lista.path(1).path("classe").asText());
        assertEquals(0, new BigDecimal("100").compareTo(curva.path("valorTotal").decimalValue()));

        String pdf = textoDoPdf(post("/api/v1/venda/curva-abc-venda/imprimir", m("emissao", MARCO)));
        assertTrue(pdf, pdf.contains(nomeCaro) && pdf.contains(nomeBarato));
        // Grouping by GRUPO_PRODUTO prints the group, named Grupo plus the shared suffix.
        String porGrupo = textoDoPdf(post("/api/v1/venda/curva-abc-venda/imprimir", m("emissao", MARCO, "agrupamento", m("codigo", "GRUPO_PRODUTO"))));
        assertTrue(porGrupo, porGrupo.contains("Grupo " + sufixo));

        // A period without closed notes answers 204 instead of an empty list.
        assertEquals(204, post("/api/v1/venda/curva-abc-venda/filtro",
                m("emissao", m("startDate", "2022-01-01T00:00:00-03:00", "endDate", "2022-01-31T00:00:00-03:00"))).status);
        assertEquals(7, get("/api/v1/venda/curva-abc-venda/tipo-agrupamento").resultado().size());
    }

    /** A curva de hoje (da meia-noite UTC até agora) traz a nota emitida há um minuto e fechada agora. */
    @Test
    public void curvaABCDeHojeTrazANotaEmitidaHaUmMinuto() throws Exception {
        String nome = "Hoje " + codigo("");
        OffsetDateTime agora = OffsetDateTime.now(ZoneOffset.UTC);
        // Steps back 60 seconds but never past UTC midnight: at 00:00:30 UTC only 30 seconds are
        // taken, giving 00:00:00Z, written 21:00:00-03:00 on the previous date yet the same
        // instant, so it stays inside today's range.
        String emissao = agora.minusSeconds(Math.min(60, agora.toLocalTime().toSecondOfDay()))
                .atZoneSameInstant(ZoneOffset.ofHours(-3)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
        Map<String, Object> nota = nota(codigo("NFH"), operacao, comDimensao(item(criarProduto(nome), 1, 7)));
        nota.put("emissao", emissao);
        nota.put("entrega", emissao);
        fecharNota(nota);
        // No filter is sent, so the default period applies, and the raw body is searched for the
        // name.
        Resposta hoje = get("/api/v1/venda/curva-abc-venda");
        assertTrue(hoje.toString(), hoje.corpo().contains(nome));
    }

    @Test
    public void faturamentoDiarioPorFormaDePagamentoEPorModalidade() throws Exception {
        String porForma = textoDoPdf(post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "FormaPagamento",
                "emissaoPagamento", MARCO, "periodoHorasPagamento", HORAS, "estabelecimentosPagamento", List.of(id(estabelecimento)))));
        // 64.00 is the first note (3 x 20 + 1 x 4), 36.00 the second (2 x 15 + 3 x 2), and 100.00
        // their sum.
        assertTrue(porForma, porForma.contains("64.00") && porForma.contains("36.00") && porForma.contains("100.00"));
        String porModalidade = textoDoPdf(post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "Modalidade",
                "emissaoModalidade", MARCO, "periodoHorasModalidade", HORAS, "estabelecimentosModalidade", List.of(id(estabelecimento)))));
        // Expected row: 100.00 over 2 notes averages 50.00, and the day total repeats the same
        // three figures.
        assertTrue("o total do dia soma os valores da linha: " + porModalidade, porModalidade.contains("2023-03-15")
                && porModalidade.contains("100.00 2 50.00 100.00 2 50.00"));
        Resposta semTipo = post("/api/v1/venda/faturamento-diario/imprimir", m("emissaoPagamento", MARCO));
        assertEquals(422, semTipo.status);
        assertEquals("Tipo de faturamento não informado.", semTipo.json().path("mensagem").asText());
    }

    @Test
    public void ledgerDaVenda() throws Exception {
        String ledger = textoDoPdf(post("/api/v1/venda/ledger-venda/imprimir", m("emissao", MARCO, "estabelecimentos", List.of(m("id", estabelecimento, "nome", "Loja " + sufixo)))));
        // 15 March 2023 is a Wednesday (Qua) in the third week of the month; the extracted text
        // runs the cells together, hence the missing spaces.
        assertTrue(ledger, ledger.contains("15/Mar  Qua3ª Semana100.00") && ledger.contains("Loja " + sufixo));
    }

    @Test
    public void comissaoDoVendedorPedeEstabelecimentoEEmissao() throws Exception {
        String comissao = textoDoPdf(post("/api/v1/venda/comissao-vendedor/imprimir", m("emissao", MARCO,
                "estabelecimentos", List.of(m("id", estabelecimento, "nome", "Loja " + sufixo)))));
        assertTrue(comissao, comissao.contains("Vendedor " + sufixo));
        // Each required filter is dropped in turn and its own message checked.
        Resposta semEstabelecimento = post("/api/v1/venda/comissao-vendedor/imprimir", m("emissao", MARCO));
        assertEquals("Estabelecimento não informado!", semEstabelecimento.json().path("mensagem").asText());
        Resposta semEmissao = post("/api/v1/venda/comissao-vendedor/imprimir", m("estabelecimentos", List.of(id(estabelecimento))));
        assertEquals("Data de emissão deve ser informada.", semEmissao.json().path("mensagem").asText());
    }
}
