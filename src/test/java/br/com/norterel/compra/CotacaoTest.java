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
 * Cotação de compra: a oferta com seus itens e fornecedores, as propostas dos fornecedores, a
 * escolha da proposta ganhadora e o encerramento que gera o pedido de compra do fornecedor.
 */
public class CotacaoTest extends CenarioEstoque {

    private static long[] produto;

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
        produto = produto(false);
    }

    @Test
    public void ofertaEProposta() throws Exception {
        String base = C + "cotacao-oferta";
        long um = criar(base + "/salvar-aberto", cotacao("1", true));
        long dois = criar(base + "/salvar-aberto", cotacao("2", true));
        JsonNode lido = ler(base, um);
        assertEquals(1, lido.path("cotacaoItens").path(0).path("cotacaoItemCotacaoFornecedores").size());
        assertEquals(um, post(base + "/filtro", m("codigo", "CT" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        ((ObjectNode) lido).put("observacao", "alterada");
        assertEquals(200, put(base + "/" + um, lido).status);
        assertEquals("alterada", ler(base, um).path("observacao").asText());
        assertTrue(semId(get(base + "/clonar/" + um).resultado()));
        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);
        long semFornecedor = criar(base + "/salvar-aberto", cotacao("3", false));
        Resposta engano = put(base + "/autorizar", List.of(ref(semFornecedor)));
        assertTrue(engano.toString(), engano.json().path("mensagem").asText().contains("no mínimo um fornecedor"));

        put(base + "/autorizar", List.of(ref(um)));
        long item = ler(base, um).path("cotacaoItens").path(0).path("id").asLong();
        assertEquals(item, get(base + "/item/" + item).resultado().path("id").asLong());
        assertTrue(post(base + "/item/proposta/filtro", m()).resultado().findValues("cotacaoId").stream().anyMatch(v -> v.asLong() == um));

        String propostas = C + "cotacao-proposta";
        long proposta = criar(propostas + "/salvar-aberto", proposta("1", um, item, 10));
        JsonNode lida = ler(propostas, proposta);
        assertEquals(40, lida.path("cotacaoPropostaItens").path(0).path("valorLiquido").asInt());
        assertEquals(proposta, post(propostas + "/filtro", m("codigo", "PP" + S + "1")).resultado().path(0).path("id").asLong());
        assertTrue(post(propostas + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        for (int i = 0; i < 6; i++) {
            ObjectNode alterada = (ObjectNode) ler(propostas, proposta);
            alterada.put("observacao", "proposta " + i);
            Resposta r = put(propostas + (i % 2 == 0 ? "/salvar-aberto" : "/" + proposta), alterada);
            assertEquals(r.toString(), 200, r.status);
            assertEquals("proposta " + i, ler(propostas, proposta).path("observacao").asText());
        }

        Map<String, Object> outroItem = proposta("2", um, item, 10);
        outroItem.put("fornecedor", ref(criar(A + "pessoa", m("nome", "Sem oferta " + S, "codigo", "SO" + S, "tipo", 20))));
        Resposta semOferta = post(propostas + "/salvar-aberto", outroItem);
        assertTrue(semOferta.toString(), semOferta.json().path("mensagem").asText().contains("Não existe oferta do fornecedor"));
    }

    @Test
    public void encerramentoEscolheAMenorPropostaEGeraOPedido() throws Exception {
        long cotacao = criar(C + "cotacao-oferta/salvar-e-autorizar", cotacao("E", true));
        long item = ler(C + "cotacao-oferta", cotacao).path("cotacaoItens").path(0).path("id").asLong();
        long cara = criar(C + "cotacao-proposta/salvar-e-autorizar", proposta("EC", cotacao, item, 12));
        long barata = criar(C + "cotacao-proposta/salvar-e-autorizar", proposta("EB", cotacao, item, 9));

        JsonNode itens = post(C + "cotacao-oferta/item/proposta-ganhadora", m("cotacaoId", cotacao, "valor", true, "previsaoEntrega", false,
                "prazoPagamento", false, "condicaoPagamento", false)).resultado();
        JsonNode propostasDoItem = itens.path(0).path("cotacaoPropostaItens");
        assertEquals(2, propostasDoItem.size());
        for (JsonNode p : propostasDoItem) {
            long dono = valor("SELECT cotacaopropostaid FROM compras.cotacaopropostaitem WHERE id = ?", p.path("id").asLong());
            assertEquals("só a mais barata é selecionada", dono == barata, p.path("selecionada").asBoolean());
        }
        assertTrue(cara != barata);

        ObjectNode oferta = (ObjectNode) ler(C + "cotacao-oferta", cotacao);
        oferta.set("cotacaoItens", itens);
        Resposta encerrada = put(C + "cotacao-oferta/encerrar", oferta);
        assertEquals(encerrada.toString(), 400, encerrada.resultado().path("situacao").asInt());

        JsonNode pedidos = post(C + "pedido-compra/filtro", m("codigo", "PP" + S + "EB")).resultado();
        assertEquals(pedidos.toString(), 1, pedidos.size());
        JsonNode pedido = ler(C + "pedido-compra", pedidos.path(0).path("id").asLong());
        assertEquals(36, pedido.path("valorLiquido").asInt());
        assertEquals(pessoa, pedido.path("pessoa").path("id").asLong());
        assertEquals(4, pedido.path("pedidoCompraItens").path(0).path("quantidade").asInt());
        assertEquals(400, ler(C + "cotacao-proposta", barata).path("situacao").asInt());
    }

    private static Map<String, Object> cotacao(String codigo, boolean comFornecedor) {
        Map<String, Object> item = item(produto, 4, "necessidade", emissao() + 5 * DIA);
        if (comFornecedor) {
            item.put("cotacaoItemCotacaoFornecedores", List.of(m("cotacaoFornecedor", m("fornecedor", ref(pessoa)))));
        }
        return m("codigo", "CT" + S + codigo, "situacao", 200, "nome", "Cotacao " + S + codigo, "inicio", emissao(), "vencimento", emissao() + 10 * DIA,
                "necessidade", emissao() + 5 * DIA, "estabelecimento", ref(estabelecimento1), "deposito", ref(deposito1),
                "operacao", ref(operacaoEntrada), "cotacaoItens", List.of(item),
                "cotacaoFornecedores", comFornecedor ? List.of(m("fornecedor", ref(pessoa))) : List.of());
    }

    private static Map<String, Object> proposta(String codigo, long cotacao, long item, int unitario) {
        int total = 4 * unitario;
        Map<String, Object> itemProposta = m("valorUnitario", unitario, "fator", 1, "quantidade", 4, "quantidadetotal", 4,
                "valorBruto", total, "valorLiquido", total, "previsaoEntrega", emissao() + 3 * DIA, "fornecedor", ref(pessoa),
                "fornecedorContato", ref(contato), "produto", ref(produto[0]), "unidadeMedida", ref(unidade),
                "cotacaoItem", m("id", item, "cotacao", ref(cotacao)), "moeda", ref(moeda), "produtoUnidadeMedidaFator", ref(produto[1]));
        return m("codigo", "PP" + S + codigo, "situacao", 200, "valorBruto", total, "valorLiquido", total, "previsaoEntrega", emissao() + 3 * DIA,
                "fornecedor", ref(pessoa), "fornecedorContato", ref(contato), "moeda", ref(moeda), "cotacao", ref(cotacao),
                "cotacaoPropostaItens", List.of(itemProposta), "cotacaoPropostaPagamentos", List.of(m("parcela", 1, "totalParcela", 1,
                        "quantidade", 1, "valor", total, "emissao", emissao(), "vencimento", emissao() + 30 * DIA,
                        "planoPagamento", ref(plano), "formaPagamento", ref(forma))));
    }
}
