/*
 * Drives the sales order API and checks, by SQL, the stock that each situation change moves.
 * estoqueMovimentado and situacao are static and are also imported by NFSaidaTest: the first sums
 * the signed stock movements a document left, and the second reads the situacao of the first
 * record a batch route returns. The tests take an order from open to cancelled and check refusals
 * of out-of-order changes and of missing header fields. They also cover editing, drafts, cloning
 * and deletion, title generation with save-and-authorize, and a bill of materials producing a
 * production order.
 */
package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pedido de venda: gravação, mudanças de situação com o estoque que cada uma movimenta, e as
 * validações do serviço.
 */
@SuppressWarnings("unchecked")
public class PedidoVendaTest extends DadosVenda {

    private static final String PEDIDO = "/api/v1/venda/pedido-venda";

    @BeforeClass
    public static void preparar() throws Exception {
        prepararCadastros();
    }

    /** Saldo do estoque movimentado pelo documento: soma de natureza x quantidade. */
    static BigDecimal estoqueMovimentado(long documentoId, int documentoTipo) throws Exception {
        // Only rows with even status count, and COALESCE gives 0 when the document moved nothing.
        // stripTrailingZeros makes the result equal BigDecimal.ZERO or new BigDecimal("-3") under
        // BigDecimal.equals, which also compares scale.
        return numero("SELECT COALESCE(SUM(natureza * quantidade), 0) FROM estoque.produtoestoquemovimento "
                + "WHERE documentoorigemid = ? AND documentoorigemtipo = ? AND status % 2 = 0", documentoId, documentoTipo).stripTrailingZeros();
    }

    /**
     * Batch routes answer with an array of the changed records; this reads the situacao of the
     * first one, and every caller here sends a single id.
     */
    static int situacao(Resposta r) throws Exception {
        return r.resultado().path(0).path("situacao").asInt();
    }

    @Test
    public void pedidoDoAbertoAoCanceladoMovimentaEDesfazOEstoque() throws Exception {
        String codigo = codigo("PV");
        // Items 2 x 10 and 1 x 5. salvar-aberto answers 200, not 201, and the saved order is in
        // situacao 200.
        Resposta salvo = post(PEDIDO + "/salvar-aberto", pedido(codigo, item(2, 10), item(1, 5)));
        assertEquals(salvo.toString(), 200, salvo.status);
        long id = salvo.resultado().path("id").asLong();
        assertEquals(200, salvo.resultado().path("situacao").asInt());

        JsonNode lido = get(PEDIDO + "/" + id).resultado();
        assertEquals(2, lido.path("pedidoVendaItens").size());
        JsonNode item = lido.path("pedidoVendaItens").path(0);
        // On a fresh item the net-value and quantity balances equal their totals; the quantities
        // are compared after stripTrailingZeros because their scales can differ.
        assertEquals(item.path("valorLiquido").decimalValue(), item.path("valorLiquidoSaldo").decimalValue());
        assertEquals(item.path("quantidadeTotal").decimalValue().stripTrailingZeros(), item.path("quantidadeSaldo").decimalValue().stripTrailingZeros());
        assertEquals("o vendedor, a moeda e o depósito do pedido vão para os itens", vendedor, item.path("vendedor").path("id").asLong());
        assertEquals(moeda, item.path("moeda").path("id").asLong());
        assertEquals(deposito, item.path("deposito").path("id").asLong());
        // The unit's sigla is read from its own route; fatorStr may show the factor as 1.0, so
        // that prefix is changed to 1 before comparing.
        assertEquals("1 " + get("/api/v1/administrativo/unidade-medida/" + unidade).resultado().path("sigla").asText(),
                item.path("fatorStr").asText().replace("1.0 ", "1 "));

        JsonNode filtrado = post(PEDIDO + "/filtro", m("codigo", codigo)).resultado();
        assertEquals(1, filtrado.size());
        assertEquals("Cliente " + sufixo, filtrado.path(0).path("favorecido").asText());
        // exportar returns a string whose part after the first comma is Base64; decoded as UTF-8,
        // it must contain the order code.
        String csv = post(PEDIDO + "/exportar", m("codigo", codigo)).resultado().asText();
        assertTrue(new String(Base64.getDecoder().decode(csv.substring(csv.indexOf(',') + 1)), StandardCharsets.UTF_8).contains(codigo));

        // An open order moves no stock. autorizar reserves the 3 units (-3) and makes the order
        // visible to filtro-autorizado.
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, 400400));
        assertEquals(300, situacao(put(PEDIDO + "/autorizar", List.of(id(id)))));
        assertEquals(new BigDecimal("-3"), estoqueMovimentado(id, 400400));
        assertTrue(post(PEDIDO + "/filtro-autorizado", m("codigo", codigo)).corpo().contains(codigo));

        // desautorizar goes back to 200 and clears the reserve; filtro-autorizado then answers 204
        // because nothing matches.
        assertEquals(200, situacao(put(PEDIDO + "/desautorizar", List.of(id(id)))));
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, 400400));
        assertEquals(204, post(PEDIDO + "/filtro-autorizado", m("codigo", codigo)).status);

        assertEquals(300, situacao(put(PEDIDO + "/autorizar-lote", List.of(id(id)))));
        // Closing (400) the order releases its reserve, so the balance returns to 0; cancelar then
        // accepts the closed order.
        assertEquals(400, situacao(put(PEDIDO + "/fechar-lote", List.of(id(id)))));
        assertEquals("ao fechar, a reserva do pedido volta ao estoque", BigDecimal.ZERO, estoqueMovimentado(id, 400400));
        assertEquals(500, situacao(put(PEDIDO + "/cancelar", List.of(id(id)))));
        assertEquals(500, get(PEDIDO + "/" + id).resultado().path("situacao").asInt());
    }

    @Test
    public void mudancasDeSituacaoForaDeOrdemSaoRecusadas() throws Exception {
        // Each change is tried on an order in situacao 200, and each message names the situation
        // that the route requires. The desautorizar-lote text says registro in the singular and is
        // matched exactly.
        long id = post(PEDIDO + "/salvar-aberto", pedido(codigo("PV"), item(1, 10))).resultado().path("id").asLong();
        Resposta fechar = put(PEDIDO + "/fechar", List.of(id(id)));
        assertEquals(422, fechar.status);
        assertEquals("Operação permitida somente para registros na situação 'AUTORIZADO'.", fechar.json().path("mensagem").asText());
        Resposta desautorizar = put(PEDIDO + "/desautorizar-lote", List.of(id(id)));
        assertEquals("Operação permitida somente para registro na situação 'AUTORIZADO'.", desautorizar.json().path("mensagem").asText());
        Resposta cancelar = put(PEDIDO + "/cancelar", List.of(id(id)));
        assertEquals("Operação permitida somente para registros na situação 'FECHADO'.", cancelar.json().path("mensagem").asText());
        Resposta excluir = put(PEDIDO, List.of(id(id)));
        assertEquals("Operação permitida somente para registros na situação 'RASCUNHO'.", excluir.json().path("mensagem").asText());
        // After one autorizar, a second one is refused and the order stays at 300.
        put(PEDIDO + "/autorizar", List.of(id(id)));
        Resposta autorizarDeNovo = put(PEDIDO + "/autorizar", List.of(id(id)));
        assertEquals("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.", autorizarDeNovo.json().path("mensagem").asText());
        assertEquals(300, get(PEDIDO + "/" + id).resultado().path("situacao").asInt());
    }

    @Test
    public void pedidoSemMoedaVendedorTabelaOuDepositoNoCabecalhoENosItensERecusado() throws Exception {
        // Each row pairs a header field to remove with the exact message expected alongside 422. A
        // fresh order is built on every pass, so only one field is missing at a time.
        Object[][] faltas = {
            {"moeda", "Moeda não foi informada."},
            {"vendedor", "Vendedor não foi informado."},
            {"tabelaPreco", "Tabela de Preco não foi informada."},
            {"deposito", "Depósito não foi informado."},
            {"estabelecimento", "Estabelecimento não informado!"},
        };
        for (Object[] falta : faltas) {
            Map<String, Object> p = pedido(codigo("PV"), item(1, 10));
            p.remove((String) falta[0]);
            Resposta r = post(PEDIDO + "/salvar-aberto", p);
            assertEquals(falta[0] + " " + r, 422, r.status);
            assertEquals((String) falta[1], r.json().path("mensagem").asText());
        }
        // With moeda removed from the header and set on the item instead, the save succeeds.
        Map<String, Object> p = pedido(codigo("PV"), item(1, 10));
        p.remove("moeda");
        ((Map<String, Object>) ((List<?>) p.get("pedidoVendaItens")).get(0)).put("moeda", id(moeda));
        assertEquals("a moeda do item basta", 200, post(PEDIDO + "/salvar-aberto", p).status);
    }

    @Test
    public void cepAlteradoCopiaOEnderecoDeEntregaParaOClienteSemTocarOutraPessoa() throws Exception {
        Map<String, Object> p = pedido(codigo("PV"), item(1, 2));
        long cliente = clienteComEnderecoDeEntrega(p, "pedidoVendaEnderecoEntregaTransportes");
        long id = post(PEDIDO + "/salvar-aberto", p).resultado().path("id").asLong();
        cepAlteradoCopiaOEnderecoParaOCliente(PEDIDO, id, "pedidoVendaEnderecoEntregaTransportes", cliente);
    }

    @Test
    public void alterarPedidoPedeAoMenosUmItemAtivo() throws Exception {
        long id = post(PEDIDO + "/salvar-aberto", pedido(codigo("PV"), item(1, 10))).resultado().path("id").asLong();
        // An order read back is edited and sent whole with PUT to its id path.
        ObjectNode lido = (ObjectNode) get(PEDIDO + "/" + id).resultado();
        lido.put("observacao", "entregar pela manhã");
        assertEquals(200, put(PEDIDO + "/" + id, lido.toString()).status);
        assertEquals("entregar pela manhã", get(PEDIDO + "/" + id).resultado().path("observacao").asText());

        // Setting status 1 on the only item makes the PUT to salvar-aberto fail with 422 and the
        // message requiring at least one item.
        ObjectNode semItens = (ObjectNode) get(PEDIDO + "/" + id).resultado();
        ((ObjectNode) ((ArrayNode) semItens.path("pedidoVendaItens")).get(0)).put("status", 1);
        Resposta r = put(PEDIDO + "/salvar-aberto", semItens.toString());
        assertEquals(422, r.status);
        assertEquals("Deve informar no mínimo um item no pedido de venda.", r.json().path("mensagem").asText());
    }

    @Test
    public void rascunhoPeloCaixaClonaEExclui() throws Exception {
        // quantidadeTotal is sent as 99, but the saved item reports 3, taken from the quantity.
        Map<String, Object> p = pedido(codigo("PV"), item(3, 2));
        ((Map<String, Object>) ((List<?>) p.get("pedidoVendaItens")).get(0)).put("quantidadeTotal", 99);
        // Posting to the base path creates a draft: it answers 201 and the order is in situacao
        // 100.
        Resposta r = post(PEDIDO, p);
        assertEquals(r.toString(), 201, r.status);
        long id = r.resultado().path("id").asLong();
        JsonNode lido = get(PEDIDO + "/" + id).resultado();
        assertEquals(100, lido.path("situacao").asInt());
        assertEquals("a quantidade total vem da quantidade", 3, lido.path("pedidoVendaItens").path(0).path("quantidadeTotal").asInt());

        // A clone clears id, codigo and the item ids and resets the situacao to 100.
        JsonNode clone = get(PEDIDO + "/clonar/" + id).resultado();
        assertTrue(clone.path("id").isNull());
        assertTrue(clone.path("codigo").isNull());
        assertEquals(100, clone.path("situacao").asInt());
        assertTrue(clone.path("pedidoVendaItens").path(0).path("id").isNull());

        // A draft can be deleted (204), and reading it afterwards answers 404.
        assertEquals(204, put(PEDIDO, List.of(id(id))).status);
        assertEquals(404, get(PEDIDO + "/" + id).status);
    }

    @Test
    public void salvarEAutorizarEGerarTitulos() throws Exception {
        // One item of 4 x 25 gives a single title of 100; salvar-e-autorizar then saves straight
        // into 300 and reserves 4 units.
        Map<String, Object> p = pedido(codigo("PV"), item(4, 25));
        JsonNode titulos = post(PEDIDO + "/gerar-titulo", p).resultado();
        assertEquals(1, titulos.size());
        assertEquals(0, new BigDecimal("100").compareTo(titulos.path(0).path("valorLiquido").decimalValue()));

        Resposta r = post(PEDIDO + "/salvar-e-autorizar", p);
        assertEquals(r.toString(), 200, r.status);
        long id = r.resultado().path("id").asLong();
        assertEquals(300, get(PEDIDO + "/" + id).resultado().path("situacao").asInt());
        assertEquals(new BigDecimal("-4"), estoqueMovimentado(id, 400400));

        // An order sent already at situacao 400 is refused by salvar-e-autorizar with the
        // RASCUNHO/ABERTO message.
        Map<String, Object> fechado = pedido(codigo("PV"), item(1, 1));
        fechado.put("situacao", 400);
        Resposta recusado = post(PEDIDO + "/salvar-e-autorizar", fechado);
        assertEquals("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.", recusado.json().path("mensagem").asText());
    }

    /**
     * O pedido de um produto com lista de materiais gera, ao autorizar, a ordem de produção; a
     * saída é a quantidade da lista pela quantidade pedida sobre a base.
     */
    @Test
    public void pedidoDeProdutoComListaDeMateriaisGeraAOrdemDeProducao() throws Exception {
        // The bill of materials has base quantity 2 and one material line of quantity 3, so an
        // order of 4 must give an output of 3 x 4 / 2 = 6.
        String s = codigo("");
        long[] acabado = criarProduto("Acabado " + s);
        long[] materia = criarProduto("Materia " + s);
        criar("/api/v1/manufatura/lista-material", m("codigo", "LM" + s, "nome", "Lista " + s, "tipo", 30, "quantidadeBase", 2,
                "produto", id(acabado[0]), "tabelaPreco", id(tabelaPreco), "unidadeMedida", id(unidade),
                "listaMaterialItens", List.of(m("quantidade", 3, "produto", id(materia[0]), "produtoUnidadeMedidaFator", id(materia[1]),
                        "quantidadeTipo", 10, "baixaEstoqueTipo", 10, "valorUnitario", 0, "inicio", "2026-01-01T00:00:00",
                        "unidadeMedida", id(unidade), "tabelaPreco", id(tabelaPreco)))));
        criar("/api/v1/manufatura/roteiro-producao", m("codigo", "RP" + s, "nome", "Roteiro " + s, "produto", id(acabado[0]),
                "roteiroProducaoOperacoes", List.of(m("codigo", "OP1", "nome", "Montagem"))));
        Resposta r = post(PEDIDO + "/salvar-e-autorizar", pedido(codigo("PV"), item(acabado, 4, 10)));
        assertEquals(r.toString(), 200, r.status);
        // The production order item is found by its origin: the authorized order's id with type
        // 400400.
        BigDecimal saida = numero("SELECT s.quantidade FROM manufatura.ordemproducaoitemsaida s JOIN manufatura.ordemproducaoitem i "
                + "ON i.id = s.ordemproducaoitemid WHERE i.documentoorigemid = ? AND i.documentoorigemtipo = 400400", r.resultado().path("id").asLong());
        assertEquals(0, new BigDecimal("6").compareTo(saida));
    }
}
