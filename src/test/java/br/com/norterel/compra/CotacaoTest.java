/*
 * Drives the purchase-quotation flow through the REST endpoints. First a quotation offer is
 * created with its items and suppliers, then authorised. Suppliers post proposals against its
 * items, the winning proposal per item is chosen by value, and closing the offer produces one
 * purchase order per winning supplier. Offers must be authorised before proposals are attached.
 * The cotacao and proposta builders share the class-level product pair and quantity 4, so every
 * derived value below is 4 times a unit price.
 */
package br.com.norterel.compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.estoque.CenarioEstoque;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cotação de compra: a oferta com seus itens e fornecedores, as propostas dos fornecedores, a
 * escolha da proposta ganhadora e o encerramento que gera o pedido de compra do fornecedor.
 */
public class CotacaoTest extends CenarioEstoque {

    /**
     * Product pair from the scenario. Index 0 is the product and index 1 its unit-of-measure
     * factor, used by both body builders.
     */
    private static long[] produto;

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
        produto = produto(false);
    }

    @Test
    public void ofertaEProposta() throws Exception {
        String base = C + "cotacao-oferta";
        // Both offers name the scenario's pessoa as their only supplier. The second one exists
        // only to be deleted later.
        long um = criar(base + "/salvar-aberto", cotacao("1", 1, pessoa));
        long dois = criar(base + "/salvar-aberto", cotacao("2", 1, pessoa));
        JsonNode lido = ler(base, um);
        // One item offered to one supplier gives exactly one item-supplier link.
        assertEquals(1, lido.path("cotacaoItens").path(0).path("cotacaoItemCotacaoFornecedores").size());
        assertEquals(um, post(base + "/filtro", m("codigo", "CT" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        ((ObjectNode) lido).put("observacao", "alterada");
        assertEquals(200, put(base + "/" + um, lido).status);
        assertEquals("alterada", ler(base, um).path("observacao").asText());
        // The clone comes back without an id, so saving it would create a new offer.
        assertTrue(semId(get(base + "/clonar/" + um).resultado()));
        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);
        // Without varargs, the offer has empty supplier and item-supplier lists. Authorising it
        // must fail asking for at least one supplier.
        long semFornecedor = criar(base + "/salvar-aberto", cotacao("3", 1));
        Resposta engano = put(base + "/autorizar", List.of(ref(semFornecedor)));
        assertTrue(engano.toString(), engano.json().path("mensagem").asText().contains("no mínimo um fornecedor"));

        // The first offer is authorised before any proposal is posted against its item; its
        // response is not checked.
        put(base + "/autorizar", List.of(ref(um)));
        long item = ler(base, um).path("cotacaoItens").path(0).path("id").asLong();
        assertEquals(item, get(base + "/item/" + item).resultado().path("id").asLong());
        // The item-proposal filter must list the authorised offer among the quotation ids it
        // returns.
        assertTrue(post(base + "/item/proposta/filtro", m()).resultado().findValues("cotacaoId").stream().anyMatch(v -> v.asLong() == um));

        String propostas = C + "cotacao-proposta";
        // One item at unit price 10 and quantity 4 gives 40 per item, which the read-back
        // valorLiquido must equal.
        long proposta = criar(propostas + "/salvar-aberto", proposta("1", um, pessoa, new long[] {item}, 10));
        JsonNode lida = ler(propostas, proposta);
        assertEquals(40, lida.path("cotacaoPropostaItens").path(0).path("valorLiquido").asInt());
        assertEquals(proposta, post(propostas + "/filtro", m("codigo", "PP" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(propostas + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        // Six saves alternate between /salvar-aberto (even i) and /{id} (odd i), so each path
        // updates the same proposal three times. Each round rereads the proposal first, so the
        // body always carries the latest saved state.
        for (int i = 0; i < 6; i++) {
            ObjectNode alterada = (ObjectNode) ler(propostas, proposta);
            alterada.put("observacao", "proposta " + i);
            Resposta r = put(propostas + (i % 2 == 0 ? "/salvar-aberto" : "/" + proposta), alterada);
            assertEquals(r.toString(), 200, r.status);
            assertEquals("proposta " + i, ler(propostas, proposta).path("observacao").asText());
        }

        // A new supplier is created that was never offered this quotation. Swapping it into an
        // otherwise valid proposal must be rejected with the "no offer from the supplier" message.
        Map<String, Object> outroItem = proposta("2", um, pessoa, new long[] {item}, 10);
        outroItem.put("fornecedor", ref(criar(A + "pessoa", m("nome", "Sem oferta " + S, "codigo", "SO" + S, "tipo", 20))));
        Resposta semOferta = post(propostas + "/salvar-aberto", outroItem);
        assertTrue(semOferta.toString(), semOferta.json().path("mensagem").asText().contains("Não existe oferta do fornecedor"));
    }

    @Test
    public void encerramentoEscolheAMenorPropostaEGeraUmPedidoPorFornecedor() throws Exception {
        // Second supplier, so each offered item has two competing proposals.
        long outro = criar(A + "pessoa", m("nome", "Fornecedor B " + S, "codigo", "FB" + S, "tipo", 20));
        // Two items, each offered to both suppliers, saved and authorised in one call.
        long cotacao = criar(C + "cotacao-oferta/salvar-e-autorizar", cotacao("E", 2, pessoa, outro));
        JsonNode itensCotacao = ler(C + "cotacao-oferta", cotacao).path("cotacaoItens");
        long[] itensIds = {itensCotacao.path(0).path("id").asLong(), itensCotacao.path(1).path("id").asLong()};
        // O outro fornecedor ganha o primeiro item (50 contra 60) e o fornecedor do cenário o
        // segundo (36 contra 48); as propostas somam 98 e 96.
        long cara = criar(C + "cotacao-proposta/salvar-e-autorizar", proposta("EC", cotacao, outro, itensIds, 12.5, 12));
        long barata = criar(C + "cotacao-proposta/salvar-e-autorizar", proposta("EB", cotacao, pessoa, itensIds, 15, 9));

        // Only value is enabled as the choice criterion, so the lowest valorLiquido per item wins.
        JsonNode itens = post(C + "cotacao-oferta/item/proposta-ganhadora", m("cotacaoId", cotacao, "valor", true, "previsaoEntrega", false,
                "prazoPagamento", false, "condicaoPagamento", false)).resultado();
        // Each item lists both suppliers' proposal items.
        assertEquals(2, itens.path(0).path("cotacaoPropostaItens").size());
        for (JsonNode item : itens) {
            for (JsonNode p : item.path("cotacaoPropostaItens")) {
                // A proposal item must be selected exactly when its value is one of the two
                // winners. For the first item, 50 beats 60; for the second, 36 beats 48.
                assertEquals("só a mais barata é selecionada", List.of(50, 36).contains(p.path("valorLiquido").asInt()), p.path("selecionada").asBoolean());
            }
        }
        assertTrue(cara != barata);

        ObjectNode oferta = (ObjectNode) ler(C + "cotacao-oferta", cotacao);
        // The offer is closed with the item list returned by proposta-ganhadora, carrying the
        // selected flags.
        oferta.set("cotacaoItens", itens);
        Resposta encerrada = put(C + "cotacao-oferta/encerrar", oferta);
        // Closing moves the offer to situacao 400.
        assertEquals(encerrada.toString(), 400, encerrada.resultado().path("situacao").asInt());

        // The generated order is found by the winning proposal's code, so the order takes its
        // codigo from the proposal.
        JsonNode pedidos = post(C + "pedido-compra/filtro", m("codigo", "PP" + S + "EB")).resultado();
        assertEquals(pedidos.toString(), 1, pedidos.size());
        JsonNode pedido = ler(C + "pedido-compra", pedidos.path(0).path("id").asLong());
        assertEquals(pessoa, pedido.path("pessoa").path("id").asLong());
        // The order item keeps the quoted quantity of 4.
        assertEquals(4, pedido.path("pedidoCompraItens").path(0).path("quantidade").asInt());
        // The proposal that produced an order also ends in situacao 400.
        assertEquals(400, ler(C + "cotacao-proposta", barata).path("situacao").asInt());
        // A proposta e o seu item ganhador apontam para o pedido e o item gerados.
        assertEquals(pedido.path("id").asLong(), valor("SELECT documentodestinoid FROM compras.cotacaoproposta WHERE id = ?", barata));
        assertEquals(pedido.path("pedidoCompraItens").path(0).path("id").asLong(),
                valor("SELECT documentodestinoitemid FROM compras.cotacaopropostaitem WHERE cotacaopropostaid = ? AND documentodestinoid IS NOT NULL", barata));
        // Cada pedido soma só os itens que ganhou, e seu pagamento cobre essa soma.
        JsonNode outroPedido = ler(C + "pedido-compra", post(C + "pedido-compra/filtro", m("codigo", "PP" + S + "EC")).resultado().path(0).path("id").asLong());
        // The scenario supplier won only the second item, so its order totals 36 rather than the
        // proposal's 96. The other supplier's order totals 50 rather than 98.
        assertEquals(36, pedido.path("valorLiquido").asDouble(), 0);
        assertEquals(36, pedido.path("pedidoCompraPagamentos").path(0).path("valor").asDouble(), 0);
        assertEquals(50, outroPedido.path("valorBruto").asDouble(), 0);
        assertEquals(50, outroPedido.path("valorLiquido").asDouble(), 0);
        assertEquals(50, outroPedido.path("pedidoCompraPagamentos").path(0).path("valor").asDouble(), 0);
    }

    /**
     * Cotação com os itens pedidos (4 do produto cada), todos oferecidos aos fornecedores dados.
     */
    private static Map<String, Object> cotacao(String codigo, int itens, long... fornecedores) {
        // The same ofertas list is attached to every item, so each item is offered to every
        // supplier given.
        List<Object> ofertas = Arrays.stream(fornecedores).mapToObj(f -> m("cotacaoFornecedor", m("fornecedor", ref(f)))).collect(Collectors.toList());
        List<Object> lista = new ArrayList<>();
        for (int i = 0; i < itens; i++) {
            lista.add(item(produto, 4, "necessidade", emissao() + 5 * DIA, "cotacaoItemCotacaoFornecedores", ofertas));
        }
        // The offer is saved with situacao 200, and its codigo "CT"+S+codigo is what the tests
        // filter by.
        return m("codigo", "CT" + S + codigo, "situacao", 200, "nome", "Cotacao " + S + codigo, "inicio", emissao(), "vencimento", emissao() + 10 * DIA,
                "necessidade", emissao() + 5 * DIA, "estabelecimento", ref(estabelecimento1), "deposito", ref(deposito1),
                "operacao", ref(operacaoEntrada), "cotacaoItens", lista,
                "cotacaoFornecedores", Arrays.stream(fornecedores).mapToObj(f -> m("fornecedor", ref(f))).collect(Collectors.toList()));
    }

    /**
     * Proposta do fornecedor para os itens dados, 4 de cada ao unitário da mesma posição, com um
     * pagamento do total.
     */
    private static Map<String, Object> proposta(String codigo, long cotacao, long fornecedor, long[] itens, double... unitarios) {
        List<Object> itensProposta = new ArrayList<>();
        double total = 0;
        // Values are paired by position, so unitarios needs at least as many entries as itens; a
        // shorter array throws ArrayIndexOutOfBoundsException. For example, itens {a, b} with
        // unitarios 12.5 and 12 give 50 + 48 = 98.
        for (int i = 0; i < itens.length; i++) {
            double valor = 4 * unitarios[i];
            total += valor;
            itensProposta.add(m("valorUnitario", unitarios[i], "fator", 1, "quantidade", 4, "quantidadetotal", 4,
                    "valorBruto", valor, "valorLiquido", valor, "previsaoEntrega", emissao() + 3 * DIA, "fornecedor", ref(fornecedor),
                    "fornecedorContato", ref(contato), "produto", ref(produto[0]), "unidadeMedida", ref(unidade),
                    "cotacaoItem", m("id", itens[i], "cotacao", ref(cotacao)), "moeda", ref(moeda), "produtoUnidadeMedidaFator", ref(produto[1])));
        }
        // The proposal totals and its single payment all equal the summed item values, and the
        // codigo is "PP"+S+codigo.
        return m("codigo", "PP" + S + codigo, "situacao", 200, "valorBruto", total, "valorLiquido", total, "previsaoEntrega", emissao() + 3 * DIA,
                "fornecedor", ref(fornecedor), "fornecedorContato", ref(contato), "moeda", ref(moeda), "cotacao", ref(cotacao),
                "cotacaoPropostaItens", itensProposta, "cotacaoPropostaPagamentos", List.of(m("parcela", 1, "totalParcela", 1,
                        "quantidade", 1, "valor", total, "emissao", emissao(), "vencimento", emissao() + 30 * DIA,
                        "planoPagamento", ref(plano), "formaPagamento", ref(forma))));
    }
}
