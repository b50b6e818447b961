/*
 * Tests the purchasing endpoints end to end over HTTP, using the records that CenarioEstoque
 * builds once per JVM. Each test creates its own product, so the stock balances it reads start
 * from zero and change only through the documents that test saves. The pedido and recebimento
 * bodies come from the two static builders at the bottom, which fill in every required reference.
 * To provoke a rejection, a test removes one key from such a body and checks the service's
 * message. Situation codes are checked only against the values the endpoints return after each
 * transition.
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
 * Pedido de compra e recebimento: o cadastro, o pedido autorizado como entrada pendente no
 * estoque, e o recebimento autorizado como entrada confirmada que o cancelamento desfaz.
 */
public class PedidoRecebimentoTest extends CenarioEstoque {

    @BeforeClass
    public static void antes() throws Exception {
        // preparar is guarded by a static flag, so when other subclasses have already run it, this
        // class reuses the same records.
        preparar();
    }

    @Test
    public void pedidoDeCompra() throws Exception {
        long[] produto = produto(false);
        String base = C + "pedido-compra";
        // Two records are created so that one can be deleted while the other is still used for
        // reading, filtering and cloning.
        long um = criar(base, pedido("1", produto, 5, 100));
        long dois = criar(base, pedido("2", produto, 5, 100));
        JsonNode lido = ler(base, um);
        assertEquals(5, lido.path("pedidoCompraItens").path(0).path("quantidade").asInt());
        // Codes are "PC" plus the JVM suffix plus the given code, so filtering on "PC" + S + "1"
        // matches only this run's first pedido.
        assertEquals(um, post(base + "/filtro", m("codigo", "PC" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));

        ((ObjectNode) lido).put("observacao", "alterado");
        // The JSON read back is sent whole, so the PUT carries the record's own ids and items
        // along with the changed observacao.
        Resposta atualizado = put(base + "/" + um, lido);
        assertEquals(atualizado.toString(), 200, atualizado.status);
        assertEquals("alterado", ler(base, um).path("observacao").asText());
        JsonNode clone = get(base + "/clonar/" + um).resultado();
        assertTrue(semId(clone));
        assertTrue("o clone não leva as datas", clone.path("emissao").isNull() && clone.path("previsao").isNull());
        // Deletion is a PUT of a list of id references to the base path; it returns 204, and
        // afterwards a GET by id returns 404.
        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);

        Map<String, Object> semMoeda = pedido("3", produto, 1, 200);
        // Only moeda is removed and every other reference stays valid, so the rejection can be
        // tied to the missing currency.
        semMoeda.remove("moeda");
        Resposta engano = post(base + "/salvar-aberto", semMoeda);
        assertTrue(engano.toString(), engano.json().path("mensagem").asText().contains("Moeda não foi informada"));
    }

    @Test
    public void pedidoAutorizadoEEntradaPendenteEOFechamentoAEncerra() throws Exception {
        long[] produto = produto(false);
        // The builder's last argument becomes the situacao that is sent, here 200, and the record
        // is saved through salvar-aberto.
        long pedido = criar(C + "pedido-compra/salvar-aberto", pedido("P", produto, 6, 200));
        // Deleting this pedido is refused; the test only expects the message to contain
        // 'RASCUNHO'.
        Resposta apagar = put(C + "pedido-compra", List.of(ref(pedido)));
        assertTrue(apagar.toString(), apagar.json().path("mensagem").asText().contains("'RASCUNHO'"));

        // Authorizing takes the same list-of-references body and returns the updated records, the
        // first with situacao 300.
        assertEquals(300, put(C + "pedido-compra/autorizar", List.of(ref(pedido))).resultado().path(0).path("situacao").asInt());
        // With a fresh product and a quantity of 6, the authorized pedido shows 6 pending entry
        // and 6 available, while confirmed stays 0.
        JsonNode saldo = saldo(produto[0]);
        assertEquals(6, saldo.path("pendenteEntrada").asDouble(), 0);
        assertEquals(0, saldo.path("confirmado").asDouble(), 0);
        assertEquals(6, saldo.path("disponivel").asDouble(), 0);
        assertTrue(post(C + "pedido-compra/filtro-autorizado", m("codigo", "PC" + S + "P")).resultado().size() == 1);

        // Closing moves the pedido to situacao 400 and brings the pending entry back to 0.
        assertEquals(400, put(C + "pedido-compra/fechar", List.of(ref(pedido))).resultado().path(0).path("situacao").asInt());
        assertEquals(0, saldo(produto[0]).path("pendenteEntrada").asDouble(), 0);
    }

    @Test
    public void recebimentoAutorizadoEntraNoEstoqueEOCancelamentoDesfaz() throws Exception {
        long[] produto = produto(false);
        String base = C + "recebimento-compra";
        // salvar-e-autorizar saves and authorizes in one call, so the 4 units are confirmed in
        // deposito1 at once.
        long recebimento = criar(base + "/salvar-e-autorizar", recebimento("R", produto, 4));
        assertEquals("o recebimento entra no estoque ao autorizar", 4, estoque(produto[0], deposito1), 0);
        assertTrue(post(base + "/filtro-autorizado", m("codigo", "RC" + S + "R")).resultado().size() == 1);
        // Closing leaves the confirmed stock at 4; only cancelling, which returns 500, brings it
        // back to 0.
        assertEquals(400, put(base + "/fechar", List.of(ref(recebimento))).resultado().path(0).path("situacao").asInt());
        assertEquals(4, estoque(produto[0], deposito1), 0);
        assertEquals(500, put(base + "/cancelar", List.of(ref(recebimento))).resultado().path(0).path("situacao").asInt());
        assertEquals(0, estoque(produto[0], deposito1), 0);

        Map<String, Object> semPagamento = recebimento("S", produto, 1);
        semPagamento.remove("recebimentoCompraPagamentos");
        Resposta engano = post(base + "/salvar-aberto", semPagamento);
        // This check searches the whole response text, not just the mensagem field.
        assertTrue(engano.toString(), engano.toString().contains("forma de pagamento"));
    }

    /**
     * Takes the first row of the current-stock filter for this product in deposito1, which holds
     * pendenteEntrada, confirmado and disponivel; if there is no row, path(0) gives a missing node
     * whose asDouble is 0.
     */
    private static JsonNode saldo(long produto) throws Exception {
        return post(E + "estoque-atual/filtro", m("produtos", List.of(ref(produto)), "depositos", List.of(ref(deposito1)))).resultado().path(0);
    }

    static Map<String, Object> pedido(String codigo, long[] produto, int quantidade, int situacao) {
        // The unit value is fixed at 10, so a quantity of 5 gives a bruto and liquido of 50 on
        // both the item and the header.
        int total = quantidade * 10;
        Map<String, Object> item = item(produto, quantidade, "quantidadeTotal", quantidade, "valorUnitario", 10, "valorBruto", total,
                "valorLiquido", total, "documentoOrigemItemId", 0);
        // previsao is three days (3 * DIA milliseconds) after emissao.
        return m("codigo", "PC" + S + codigo, "situacao", situacao, "emissao", emissao(), "previsao", emissao() + 3 * DIA,
                "valorBruto", total, "valorLiquido", total, "estabelecimento", ref(estabelecimento1), "pessoa", ref(pessoa),
                "deposito", ref(deposito1), "operacao", ref(operacaoEntrada), "comprador", ref(comprador), "moeda", ref(moeda),
                "pedidoCompraItens", List.of(item));
    }

    static Map<String, Object> recebimento(String codigo, long[] produto, int quantidade) {
        int total = quantidade * 10;
        // The extras after the quantity are merged over the item that item() builds.
        Map<String, Object> item = item(produto, quantidade, "recebimento", emissao(), "quantidadeTotal", quantidade, "valorUnitario", 10,
                "valorBruto", total, "valorLiquido", total, "documentoOrigemItemId", 0);
        // situacao is always 200 here, and one payment with the scenario's plan and form covers
        // the whole total.
        return m("codigo", "RC" + S + codigo, "situacao", 200, "emissao", emissao(), "recebimento", emissao(), "valorBruto", total, "valorLiquido", total,
                "estabelecimento", ref(estabelecimento1), "pessoa", ref(pessoa), "deposito", ref(deposito1), "operacao", ref(operacaoEntrada),
                "comprador", ref(comprador), "moeda", ref(moeda), "recebimentoCompraItens", List.of(item),
                "recebimentoCompraPagamentos", List.of(m("valor", total, "planoPagamento", ref(plano), "formaPagamento", ref(forma))));
    }
}
