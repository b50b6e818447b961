/*
 * Exercises the sales quotation and sales delivery endpoints on the shared DadosVenda
 * registrations. Each body is the common movement header with one item and one payment for the
 * whole net amount, walked through 200 (open), 300 (authorized), 400 (closed) and 500 (cancelled).
 * Stock is checked through PedidoVendaTest.estoqueMovimentado by document id and type. A quotation
 * (401500) never moves stock. A delivery (400500) moves it when authorized and also closes its
 * source order (400400), and cancelling it gives the stock back to that order.
 */
package br.com.norterel.venda;

import static br.com.norterel.venda.PedidoVendaTest.estoqueMovimentado;
import static br.com.norterel.venda.PedidoVendaTest.situacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cotação de venda (sem estoque) e entrega da venda (com estoque e o pedido de origem fechado e
 * reaberto).
 */
public class CotacaoEntregaTest extends DadosVenda {

    /**
     * Suffixes name the action; a bare PUT with a list of ids deletes.
     */
    private static final String COTACAO = "/api/v1/venda/cotacao";
    private static final String ENTREGA = "/api/v1/venda/entrega-venda";

    @BeforeClass
    public static void preparar() throws Exception {
        // Needed in every class so that the session token belongs to this class.
        prepararCadastros();
    }

    /**
     * The item list is copied into an ArrayList so the body stays mutable; the payment takes the
     * header's net total, 14 for the 2 x 7 item that salvarCotacao uses.
     */
    static Map<String, Object> cotacao(String codigo, Map<String, Object> item) {
        Map<String, Object> c = movimento(codigo, operacao, List.of(item));
        c.put("cotacaoVendaItens", new ArrayList<>(List.of(item)));
        c.put("cotacaoVendaPagamentos", List.of(pagamento(((Number) c.get("valorLiquido")).doubleValue())));
        return c;
    }

    /**
     * Saves straight to open and fails the test unless the reply is 200.
     */
    static long salvarCotacao(String codigo) throws Exception {
        Resposta r = post(COTACAO + "/salvar-aberto", cotacao(codigo, item(2, 7)));
        assertEquals(r.toString(), 200, r.status);
        return r.resultado().path("id").asLong();
    }

    /**
     * Same shape as cotacao, under the delivery's list names.
     */
    static Map<String, Object> entrega(String codigo, Map<String, Object> item) {
        Map<String, Object> e = movimento(codigo, operacao, List.of(item));
        e.put("entregaVendaItens", new ArrayList<>(List.of(item)));
        e.put("entregaVendaPagamentos", List.of(pagamento(((Number) e.get("valorLiquido")).doubleValue())));
        return e;
    }

    @Test
    public void cotacaoDoAbertoAoCanceladoSemMovimentarEstoque() throws Exception {
        String codigo = codigo("CT");
        long id = salvarCotacao(codigo);
        JsonNode lida = get(COTACAO + "/" + id).resultado();
        assertEquals(200, lida.path("situacao").asInt());
        assertEquals(200, lida.path("cotacaoVendaItens").path(0).path("situacao").asInt());
        assertEquals(1, post(COTACAO + "/filtro", m("codigo", codigo)).resultado().size());

        // Authorize, unauthorize and authorize again, through single and batch routes alike,
        // before trying to cancel.
        assertEquals(300, situacao(put(COTACAO + "/autorizar", List.of(id(id)))));
        assertEquals(200, situacao(put(COTACAO + "/desautorizar-lote", List.of(id(id)))));
        assertEquals(300, situacao(put(COTACAO + "/autorizar-lote", List.of(id(id)))));
        // Cancelling is only allowed from closed, so the authorized quotation is refused.
        Resposta cancelarAutorizada = put(COTACAO + "/cancelar", List.of(id(id)));
        assertEquals("Operação permitida somente para registros na situação 'FECHADO'.", cancelarAutorizada.json().path("mensagem").asText());
        assertEquals(400, situacao(put(COTACAO + "/fechar-lote", List.of(id(id)))));
        assertEquals(500, situacao(put(COTACAO + "/cancelar", List.of(id(id)))));
        // Even after closing and cancelling, the quotation has moved no stock.
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, 401500));

        // The clone comes back unsaved: no id and situation 100.
        JsonNode clone = get(COTACAO + "/clonar/" + id).resultado();
        assertTrue(clone.path("id").isNull());
        assertEquals(100, clone.path("situacao").asInt());
    }

    @Test
    public void cotacaoRecusaPrecoZeradoEExcluiSoRascunho() throws Exception {
        Map<String, Object> semPreco = item(1, 5);
        // A zero unit price is rejected with 422, its message inside the errors list.
        semPreco.put("valorUnitario", 0);
        Resposta zerada = post(COTACAO + "/salvar-aberto", cotacao(codigo("CT"), semPreco));
        assertEquals(422, zerada.status);
        assertTrue(zerada.corpo(), zerada.json().path("erros").toString().contains("Valor unitário deve ser Maior que 0."));

        long aberta = salvarCotacao(codigo("CT"));
        // An open quotation cannot be deleted; only drafts can.
        Resposta excluir = put(COTACAO, List.of(id(aberta)));
        assertEquals("Operação permitida somente para registros na situação 'RASCUNHO'.", excluir.json().path("mensagem").asText());

        // A plain POST makes a draft (201), which the delete accepts with 204; filtering by its
        // code then finds nothing and also answers 204.
        Resposta rascunho = post(COTACAO, cotacao(codigo("CT"), item(1, 3)));
        assertEquals(rascunho.toString(), 201, rascunho.status);
        long id = rascunho.resultado().path("id").asLong();
        assertEquals(204, put(COTACAO, List.of(id(id))).status);
        assertEquals(204, post(COTACAO + "/filtro", m("codigo", rascunho.resultado().path("codigo").asText())).status);

        // Saving and authorizing in one call returns 300 directly.
        Resposta salvaEAutoriza = post(COTACAO + "/salvar-e-autorizar", cotacao(codigo("CT"), item(1, 3)));
        assertEquals(salvaEAutoriza.toString(), 200, salvaEAutoriza.status);
        assertEquals(300, salvaEAutoriza.resultado().path("situacao").asInt());
    }

    @Test
    public void entregaDoPedidoFechaOPedidoECancelarReabreEDevolveOEstoque() throws Exception {
        // Authorized order of 5 x 2; the delivery of the same item names it as origin with type
        // 400400.
        long pedido = post("/api/v1/venda/pedido-venda/salvar-e-autorizar", pedido(codigo("PV"), item(5, 2))).resultado().path("id").asLong();
        Map<String, Object> e = entrega(codigo("EV"), item(5, 2));
        e.put("documentoOrigemId", pedido);
        e.put("documentoOrigemTipo", 400400);
        Resposta salva = post(ENTREGA + "/salvar-aberto", e);
        assertEquals(salva.toString(), 200, salva.status);
        long id = salva.resultado().path("id").asLong();
        // Saved open, the delivery has not moved stock yet.
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, 400500));

        // Authorizing takes out the 5 units (shown as -5), closes the order with the delivery as
        // its destination and leaves the order's own figure at zero.
        assertEquals(300, situacao(put(ENTREGA + "/autorizar", List.of(id(id)))));
        assertEquals(new BigDecimal("-5"), estoqueMovimentado(id, 400500));
        JsonNode pedidoLido = get("/api/v1/venda/pedido-venda/" + pedido).resultado();
        assertEquals(400, pedidoLido.path("situacao").asInt());
        assertEquals(id, pedidoLido.path("documentoDestinoId").asLong());
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(pedido, 400400));
        assertTrue(post(ENTREGA + "/filtro-autorizado", m()).corpo().contains((String) e.get("codigo")));

        // Closing then cancelling brings the delivery back to zero, reopens the order as
        // authorized and gives the order back its -5.
        assertEquals(400, situacao(put(ENTREGA + "/fechar", List.of(id(id)))));
        assertEquals(500, situacao(put(ENTREGA + "/cancelar", List.of(id(id)))));
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, 400500));
        assertEquals("o pedido volta a autorizado", 300, get("/api/v1/venda/pedido-venda/" + pedido).resultado().path("situacao").asInt());
        assertEquals(new BigDecimal("-5"), estoqueMovimentado(pedido, 400400));
    }

    @Test
    public void cepAlteradoCopiaOEnderecoDeEntregaParaOClienteSemTocarOutraPessoa() throws Exception {
        // The delivery goes to a new client with one delivery address, which will be copied to the
        // client once its CEP changes.
        Map<String, Object> e = entrega(codigo("EV"), item(1, 2));
        long cliente = clienteComEnderecoDeEntrega(e, "entregaVendaEnderecoEntregaTransportes");
        long id = post(ENTREGA + "/salvar-aberto", e).resultado().path("id").asLong();
        cepAlteradoCopiaOEnderecoParaOCliente(ENTREGA, id, "entregaVendaEnderecoEntregaTransportes", cliente);
    }

    @Test
    public void entregaPedeItemEPagamento() throws Exception {
        // An empty payment list is refused with 422; a valid open delivery then cannot be
        // unauthorized, since it was never authorized.
        Map<String, Object> e = entrega(codigo("EV"), item(1, 2));
        e.put("entregaVendaPagamentos", List.of());
        Resposta r = post(ENTREGA + "/salvar-aberto", e);
        assertEquals(422, r.status);
        assertTrue(r.corpo(), r.corpo().contains("Deve informar no mínimo uma forma de pagamento na entrega da venda."));
        long id = post(ENTREGA + "/salvar-aberto", entrega(codigo("EV"), item(1, 2))).resultado().path("id").asLong();
        Resposta desautorizar = put(ENTREGA + "/desautorizar", List.of(id(id)));
        assertEquals("Operação permitida somente para registro na situação 'AUTORIZADO'.", desautorizar.json().path("mensagem").asText());
    }
}
