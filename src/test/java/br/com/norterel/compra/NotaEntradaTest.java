/*
 * Exercises entry notes and their returns through the REST endpoints. The tests check stock
 * movement on authorisation, cost posting on closing, reversal on cancelling, and rejection of
 * notes whose totals differ or whose fiscal operation has no fiscal parameter. A separate test
 * covers additional-expense distribution and result-dimension apportionment. The nota builders
 * first ask the server to generate the titles from the payments, then attach them, so every note
 * body is ready to save. comCentroDeResultado creates a result centre and dimension once per class
 * run and reuses them in later calls.
 */
package br.com.norterel.compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.estoque.CenarioEstoque;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Nota fiscal de entrada e sua devolução: títulos gerados dos pagamentos, o cadastro, a entrada
 * e a saída do estoque ao autorizar, o fechamento com o custo, o cancelamento e a validação
 * fiscal de uma operação fiscal.
 */
public class NotaEntradaTest extends CenarioEstoque {

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
    }

    @Test
    public void notaDeEntrada() throws Exception {
        // Index 0 of the pair is the product; both indices are passed into the item builder.
        long[] produto = produto(false);
        String base = C + "nfentrada";
        long um = criar(base + "/salvar-aberto", nota("nfEntrada", "1", produto, 2, operacaoEntrada));
        long dois = criar(base + "/salvar-aberto", nota("nfEntrada", "2", produto, 2, operacaoEntrada));
        JsonNode lido = ler(base, um);
        // Quantity 2 at the default unit price 10 yields one title of 20.
        assertEquals(1, lido.path("nfEntradaTituloPagos").size());
        assertEquals(20, lido.path("nfEntradaTituloPagos").path(0).path("valorLiquido").asInt());
        assertEquals(um, post(base + "/filtro", m("codigo", "NE" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));

        ((ObjectNode) lido).put("observacao", "alterada");
        Resposta atualizado = put(base + "/" + um, lido);
        assertEquals(atualizado.toString(), 200, atualizado.status);
        assertEquals("alterada", ler(base, um).path("observacao").asText());
        assertTrue(semId(get(base + "/clonar/" + um).resultado()));
        Resposta apagar = put(base, List.of(ref(dois)));
        // Deletion may either succeed with 204 or be refused with a message mentioning 'RASCUNHO';
        // both outcomes pass.
        assertTrue(apagar.toString(), apagar.status == 204 || apagar.json().path("mensagem").asText().contains("'RASCUNHO'"));

        // Without the generated titles, saving must fail with "Título não informado".
        Map<String, Object> semTitulo = nota("nfEntrada", "3", produto, 2, operacaoEntrada);
        semTitulo.remove("nfEntradaTituloPagos");
        Resposta engano = post(base + "/salvar-aberto", semTitulo);
        assertTrue(engano.toString(), engano.json().path("mensagem").asText().contains("Título não informado"));
    }

    @Test
    public void notaAutorizadaEntraNoEstoqueFechaComCustoEOCancelamentoDesfaz() throws Exception {
        long[] produto = produto(true);
        String base = C + "nfentrada";
        long nota = criar(base + "/salvar-aberto", comCentroDeResultado(nota("nfEntrada", "A", produto, 3, operacaoEntrada), "nfEntrada"));
        // Authorising moves the note to situacao 300 and puts its 3 units into deposito1.
        assertEquals(300, put(base + "/autorizar", List.of(ref(nota))).resultado().path(0).path("situacao").asInt());
        assertEquals(3, estoque(produto[0], deposito1), 0);
        // O movimento do centro de resultado tem o item da nota como item de origem.
        assertEquals(300701, valor("SELECT documentoorigemitemtipo FROM financeiro.centroresultadomovimento WHERE documentoorigemid = ? AND documentoorigemtipo = 300700", nota));

        Resposta fechada = put(base + "/fechar", List.of(ref(nota)));
        // Closing must reach situacao 400 before any cost movement is looked up.
        assertEquals(fechada.toString(), 400, fechada.resultado().path(0).path("situacao").asInt());
        assertTrue("o fechamento grava o custo", valor("SELECT count(*) FROM adm.customovimento WHERE produtoid = ?", produto[0]) > 0);
        assertTrue(post(base + "/filtro-fechar", m("codigo", "NE" + S + "A")).resultado().size() == 1);

        // Cancelling moves the note to 500 and takes the 3 units back out, leaving stock at 0.
        assertEquals(500, put(base + "/cancelar", List.of(ref(nota))).resultado().path(0).path("situacao").asInt());
        assertEquals(0, estoque(produto[0], deposito1), 0);
    }

    @Test
    public void custoMaterialPercentualSomaOPercentualAoValorDaCompra() throws Exception {
        long[] produto = produto(true);
        // The product's cost record is found by "CU" plus the product's codigo and rewritten
        // before the note is created, so closing uses the new rule.
        valor("UPDATE adm.custo SET tipovalor = 10, valor = 5 WHERE codigo = ? RETURNING id", "CU" + ler(A + "produto", produto[0]).path("codigo").asText());
        // Quantity 10 at the default unit price 10 gives the 100 the percentage is applied to.
        long nota = criar(C + "nfentrada/salvar-aberto", nota("nfEntrada", "P", produto, 10, operacaoEntrada));
        put(C + "nfentrada/autorizar", List.of(ref(nota)));
        assertEquals(400, put(C + "nfentrada/fechar", List.of(ref(nota))).resultado().path(0).path("situacao").asInt());
        // A compra de 100 com custo material de 5% custa 105.
        assertEquals(105, numero("SELECT valorliquido FROM adm.customovimento WHERE produtoid = ?", produto[0]).doubleValue(), 0.001);
    }

    @Test
    public void devolucaoAutorizadaTiraDoEstoqueFechaBaixandoOCustoEOCancelamentoDevolve() throws Exception {
        long[] produto = produto(true);
        // Entram 10 a 5,00 e 5 a 8,00 (custo médio 90 / 15 = 6,00); voltam 2 a 5,00.
        for (long nota : new long[] {criar(C + "nfentrada/salvar-aberto", nota("nfEntrada", "D", produto, 10, 5, operacaoEntrada)),
                criar(C + "nfentrada/salvar-aberto", nota("nfEntrada", "D2", produto, 5, 8, operacaoEntrada))}) {
            put(C + "nfentrada/autorizar", List.of(ref(nota)));
            // Both entry notes are authorised and closed before the return, so stock is 15 and the
            // average cost is 6.00 when the return is posted.
            put(C + "nfentrada/fechar", List.of(ref(nota)));
        }
        String base = C + "nfentradadevolucao";
        // The return uses the outgoing operation and the same product, two units at 5.00.
        long devolucao = criar(base + "/salvar-aberto", comCentroDeResultado(nota("nfEntradaDevolucao", "D", produto, 2, 5, operacaoSaida), "nfEntradaDevolucao"));
        assertEquals(devolucao, post(base + "/filtro", m("codigo", "DV" + S + "D")).resultado().path(0).path("id").asLong());
        assertEquals(1, ler(base, devolucao).path("nfEntradaDevolucaoItens").size());

        assertEquals(300, put(base + "/autorizar", List.of(ref(devolucao))).resultado().path(0).path("situacao").asInt());
        // O movimento do centro de resultado tem a devolução e o seu item como origem.
        assertEquals(300801, valor("SELECT documentoorigemitemtipo FROM financeiro.centroresultadomovimento WHERE documentoorigemid = ? AND documentoorigemtipo = 300800", devolucao));
        // Authorising the return takes 2 of the 15 units out, leaving 13.
        assertEquals(13, estoque(produto[0], deposito1), 0);
        assertEquals(400, put(base + "/fechar", List.of(ref(devolucao))).resultado().path(0).path("situacao").asInt());
        // O custo lançado também tem a devolução e o seu item como origem.
        assertEquals(300801, valor("SELECT documentoorigemitemtipo FROM adm.customovimento WHERE documentoorigemid = ? AND documentoorigemtipo = 300800", devolucao));
        // No relatório de avaliação do custo, o fechamento tira o que volta (média 80 / 13 = 6,15)
        // e o cancelamento o repõe.
        long custo = valor("SELECT id FROM adm.custo WHERE codigo = ?", "CU" + ler(A + "produto", produto[0]).path("codigo").asText());
        // The report rule covers the product's cost record in estabelecimento1. It is created
        // once, and the same request is sent before and after cancelling.
        Map<String, Object> relatorio = m("produto", ref(produto[0]), "custoAvaliacaoRegra", ref(criar(A + "custo-avaliacao-regra", m("codigo", "RD" + S,
                "nome", "Regra " + S, "tipo", 40, "periodo", 1, "custoAvaliacaoRegraCustos", List.of(m("custo", ref(custo), "estabelecimento", ref(estabelecimento1)))))));
        String medio = E + "custo-avaliacao-relatorio/filtro";
        assertEquals(6.15, post(medio, relatorio).resultado().path("totalizadores").path("custoMedio").asDouble(), 0.005);
        assertEquals(500, put(base + "/cancelar", List.of(ref(devolucao))).resultado().path(0).path("situacao").asInt());
        // After cancelling the return, the average cost is back to 90 / 15 = 6.00 and stock is
        // back to 15.
        assertEquals(6, post(medio, relatorio).resultado().path("totalizadores").path("custoMedio").asDouble(), 0.005);
        assertEquals(15, estoque(produto[0], deposito1), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void totaisDivergentesEOperacaoFiscalSemParametroFiscalNaoAutorizam() throws Exception {
        long[] produto = produto(false);
        String base = C + "nfentrada";
        // Quantity 2 at 10 gives a total of 20, while the payment is raised to 25 so the totals
        // disagree.
        Map<String, Object> divergente = nota("nfEntrada", "V", produto, 2, operacaoEntrada);
        ((Map<String, Object>) ((List<?>) divergente.get("nfEntradaPagamentos")).get(0)).put("valor", 25);
        long nota = criar(base + "/salvar-aberto", divergente);
        Resposta autorizar = put(base + "/autorizar", List.of(ref(nota)));
        // Authorisation must be refused, and the note stays at situacao 200.
        assertTrue(autorizar.toString(), autorizar.json().path("mensagem").asText().contains("deve ser igual ao valor pago"));
        assertEquals(200, ler(base, nota).path("situacao").asInt());

        // O modelo 55 é dado da união, que não tem endpoint de inclusão.
        valor("INSERT INTO uniao.modelodf (id, inclusao, status, uuid, codigo, nome, inicio, instalacaoid) SELECT nextval('uniao.modelodf_id_seq'), "
                + "now(), 0, gen_random_uuid(), '55', 'NF-e', '2020-01-01', ui.instalacaoid FROM sistema.usuarioctrl ui JOIN seguranca.usuario u "
                + "ON u.id = ui.usuarioid WHERE u.login = 'admin' AND NOT EXISTS (SELECT 1 FROM uniao.modelodf WHERE codigo = '55') RETURNING id");
        // The same note shape with operacaoFiscal must fail because the establishment lacks its
        // fiscal parameter and sequence.
        long fiscal = criar(base + "/salvar-aberto", nota("nfEntrada", "F", produto, 2, operacaoFiscal));
        Resposta semParametro = put(base + "/autorizar", List.of(ref(fiscal)));
        assertTrue(semParametro.toString(), semParametro.json().path("mensagem").asText().contains("Deve informar o parâmeto e a sequência fiscal no estabelecimento"));
        assertEquals(200, ler(base, fiscal).path("situacao").asInt());
        // Neither refused note moved any stock.
        assertEquals(0, estoque(produto[0], deposito1), 0);
    }

    @Test
    public void despesaAdicionalEhRepartidaPelaQuantidadeERateioIgnoraDimensaoSemRegra() throws Exception {
        long[] produto = produto(false);
        long frete = criar(A + "despesa-adicional", m("nome", "Frete " + S, "codigo", "FR" + S, "tipo", 10, "tipoDistribuicao", 20));
        Map<String, Object> nota = nota("nfEntrada", "R", produto, 1, operacaoEntrada);
        // Two items at unit price 10: the builder's item with quantity 1 and a second with
        // quantity 3.
        nota.put("nfEntradaItens", List.of(((List<?>) nota.get("nfEntradaItens")).get(0),
                item(produto, 3, "recebimento", emissao(), "quantidadeTotal", 3, "valorUnitario", 10, "valorBruto", 30, "valorLiquido", 30,
                        "valorLiquidoSaldo", 30, "documentoOrigemItemId", 0)));
        nota.put("nfEntradaDespesaAdicionais", List.of(m("valor", 8, "distribuicaoTipo", 20,
                "despesaAdicional", m("id", frete, "nome", "Frete " + S, "tipo", 10))));
        // Freight of 8 split by quantity 1 : 3 gives 2 and 6, so the item values become 10 + 2 =
        // 12 and 30 + 6 = 36.
        JsonNode itens = post(C + "nfentrada/calcula-despesa-adicional/0", nota).resultado().path("nfEntradaItens");
        assertEquals(itens.toString(), 2, itens.path(0).path("valorFrete").asDouble(), 0);
        assertEquals(12, itens.path(0).path("valorLiquido").asDouble(), 0);
        assertEquals(6, itens.path(1).path("valorFrete").asDouble(), 0);
        assertEquals(36, itens.path(1).path("valorLiquido").asDouble(), 0);

        // O tributo não entra no frete; recalcular a nota já repartida mantém o frete pela
        // quantidade, mesmo com unitários diferentes.
        long tributo = criar(A + "despesa-adicional", m("nome", "Tributo " + S, "codigo", "TB" + S, "tipo", 30, "tipoDistribuicao", 30));
        // The first item now costs 30, matching the second item's 30. A split by value would give
        // 4 and 4; the expected 2 and 6 show the split is still by quantity.
        nota.put("nfEntradaItens", List.of(item(produto, 1, "recebimento", emissao(), "quantidadeTotal", 1, "valorUnitario", 30, "valorBruto", 30,
                "valorLiquido", 30, "valorLiquidoSaldo", 30, "documentoOrigemItemId", 0), ((List<?>) nota.get("nfEntradaItens")).get(1)));
        // A tax expense of 4 is added next to the freight, and must not change the freight shares.
        nota.put("nfEntradaDespesaAdicionais", List.of(((List<?>) nota.get("nfEntradaDespesaAdicionais")).get(0), m("valor", 4, "distribuicaoTipo", 30,
                "despesaAdicional", m("id", tributo, "nome", "Tributo " + S, "tipo", 30))));
        JsonNode repartida = post(C + "nfentrada/calcula-despesa-adicional/0", nota).resultado();
        assertEquals(repartida.toString(), 2, repartida.path("nfEntradaItens").path(0).path("valorFrete").asDouble(), 0);
        assertEquals(6, repartida.path("nfEntradaItens").path(1).path("valorFrete").asDouble(), 0);
        // Sending the already distributed note back must give the same 2 and 6, so repeating the
        // calculation does not add freight twice.
        itens = post(C + "nfentrada/calcula-despesa-adicional/0", repartida).resultado().path("nfEntradaItens");
        assertEquals(itens.toString(), 2, itens.path(0).path("valorFrete").asDouble(), 0);
        assertEquals(6, itens.path(1).path("valorFrete").asDouble(), 0);

        // A dimension is created with no distribution rule, so none of the returned rows may
        // reference it.
        long semRegra = criar("/api/v1/financeiro/resultado-dimensao", m("nome", "Sem regra " + S));
        Resposta dimensao = post(C + "nfentrada/gerar-resultado-dimensao-item", m("valorLiquido", 20, "situacao", 200));
        assertEquals(dimensao.toString(), 200, dimensao.status);
        for (JsonNode linha : dimensao.resultado()) {
            assertTrue("dimensão sem regra fica fora do rateio", linha.path("resultadoDimensao").path("id").asLong() != semRegra);
            // Every returned row carries the full 20 sent as valorLiquido.
            assertEquals(20, linha.path("valor").asDouble(), 0);
        }
        // An empty list yields an empty result.
        assertEquals(0, post(C + "nfentrada/gerar-resultado-dimensao-por-conta-gerencial", List.of()).resultado().size());
    }

    /**
     * Created on the first comCentroDeResultado call and shared by every later call in the class
     * run; 0 means not yet created.
     */
    private static long centroResultado, resultadoDimensao;

    /**
     * A nota com todo o valor do seu item num centro de resultado, por uma dimensão de resultado.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> comCentroDeResultado(Map<String, Object> nota, String tipo) throws Exception {
        if (centroResultado == 0) {
            centroResultado = criar("/api/v1/financeiro/centro-resultado", m("nome", "Centro " + S, "nivel", "CR" + S,
                    "centroResultadoGrupo", ref(criar("/api/v1/financeiro/centro-resultado-grupo", m("nome", "Grupo CR " + S)))));
            resultadoDimensao = criar("/api/v1/financeiro/resultado-dimensao", m("nome", "Dimensao " + S));
        }
        // Only the first item is touched. The key is built from tipo, so "nfEntrada" reads
        // nfEntradaItens.
        Map<String, Object> item = (Map<String, Object>) ((List<?>) nota.get(tipo + "Itens")).get(0);
        Object valor = item.get("valorLiquido");
        // The dimension, its result centre and its distribution rule each take 100% of the item's
        // valorLiquido. The item map is changed in place, and the same nota is returned.
        item.put("movimentoResultadoDimensoes", List.of(m("valor", valor, "percentual", 100, "resultadoDimensao", ref(resultadoDimensao),
                "movimentoResultadoDimensaoCentroResultados", List.of(m("valor", valor, "percentual", 100, "centroResultado", ref(centroResultado), "situacao", 100)),
                "movimentoResultadoDimensaoResultadoDistribuicaoRegras", List.of(m("valor", valor, "percentual", 100, "situacao", 100)))));
        return nota;
    }

    static Map<String, Object> nota(String tipo, String codigo, long[] produto, int quantidade, long operacao) throws Exception {
        // Uses a default unit price of 10, so quantity 2 gives a total of 20.
        return nota(tipo, codigo, produto, quantidade, 10, operacao);
    }

    /**
     * Nota (de entrada ou de devolução) de um item ao unitário dado com um pagamento à vista; os
     * títulos vêm do /gerar-titulo, como a tela os pede antes de gravar.
     */
    static Map<String, Object> nota(String tipo, String codigo, long[] produto, int quantidade, double unitario, long operacao) throws Exception {
        // For example, quantity 10 at 5 gives 50, used for the item, the note totals and the
        // single payment.
        double total = quantidade * unitario;
        // Selects the endpoint path: only "nfEntradaDevolucao" uses the return path, and any other
        // tipo uses the entry-note path.
        String devolucao = tipo.equals("nfEntradaDevolucao") ? "nfentradadevolucao" : "nfentrada";
        Map<String, Object> item = item(produto, quantidade, "recebimento", emissao(), "quantidadeTotal", quantidade, "valorUnitario", unitario,
                "valorBruto", total, "valorLiquido", total, "valorLiquidoSaldo", total, "documentoOrigemItemId", 0);
        // The code prefix is NE only for "nfEntrada" and DV for any other tipo.
        Map<String, Object> nota = m("codigo", (tipo.equals("nfEntrada") ? "NE" : "DV") + S + codigo, "emissao", emissao(), "recebimento", emissao(),
                "valorBruto", total, "valorLiquido", total, "estabelecimento", ref(estabelecimento1), "pessoa", ref(pessoa),
                "deposito", ref(deposito1), "operacao", ref(operacao), "comprador", ref(comprador), "moeda", ref(moeda),
                tipo + "Itens", List.of(item), tipo + "Pagamentos", List.of(m("valor", total, "planoPagamento", ref(plano),
                        "formaPagamento", ref(forma), "conta", ref(conta))));
        Resposta titulos = post(C + devolucao + "/gerar-titulo", nota);
        // Title generation must succeed, or the note would be saved without titles.
        assertEquals(titulos.toString(), 200, titulos.status);
        // A tela grava títulos e suas ligações com o pagamento na situação da nota.
        JsonNode lista = titulos.resultado();
        // Each title, and each element of every array field inside it, is set to situacao 200
        // before being attached.
        for (JsonNode titulo : lista) {
            ((ObjectNode) titulo).put("situacao", 200);
            titulo.forEach(campo -> {
                if (campo.isArray()) {
                    campo.forEach(ligacao -> ((ObjectNode) ligacao).put("situacao", 200));
                }
            });
        }
        // Entry notes carry paid titles and returns carry received titles, each under its own key.
        nota.put(tipo.equals("nfEntrada") ? "nfEntradaTituloPagos" : "nfEntradaDevolucaoTituloRecebidos", lista);
        return nota;
    }
}
