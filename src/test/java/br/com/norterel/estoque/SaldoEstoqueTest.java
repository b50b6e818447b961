/*
 * Tests that stock balances change only when movements are closed, and that cancellation reverses
 * them, through the HTTP endpoints. The test fixtures, endpoint prefixes and stock reader come
 * from CenarioEstoque, prepared once before the class runs. Each test creates its own products, so
 * balances start at zero and do not depend on test order. Status codes are checked as seen here:
 * authorize gives 300, de-authorize 200, close 400 and cancel 500.
 */
package br.com.norterel.estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * O saldo do estoque segue as entradas, saídas e transferências fechadas, o cancelamento as
 * desfaz, e as consultas do estoque, do extrato e os relatórios leem esse saldo.
 */
public class SaldoEstoqueTest extends CenarioEstoque {

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
    }

    @Test
    public void entradaESaidaMovemOSaldoSoAoFecharEOCancelamentoDesfaz() throws Exception {
        long[] produto = produto(false);
        long entrada = criar(E + "entrada-mercadoria/salvar-e-autorizar", movimento("EA", "entradaMercadoriaItens", operacaoEntrada, produto, 10, emissao()));
        // The entry is created already authorized, at 300, and the balance stays 0 until it is
        // closed.
        assertEquals("autorizada ainda não move", 0, estoque(produto[0], deposito1), 0);
        fechar("entrada-mercadoria", entrada);
        // After closing, the entry of 10 units is the balance.
        assertEquals(10, estoque(produto[0], deposito1), 0);

        long saida = criar(E + "saida-mercadoria/salvar-aberto", movimento("SA", "saidaMercadoriaItens", operacaoSaida, produto, 3, emissao()));
        // The exit was saved open, not authorized, so closing is refused with a message naming the
        // required 'AUTORIZADO' state.
        Resposta semAutorizar = put(E + "saida-mercadoria/fechar", List.of(ref(saida)));
        assertTrue(semAutorizar.toString(), semAutorizar.json().path("mensagem").asText().contains("'AUTORIZADO'"));
        assertEquals(300, put(E + "saida-mercadoria/autorizar", List.of(ref(saida))).resultado().path(0).path("situacao").asInt());
        assertEquals(200, put(E + "saida-mercadoria/desautorizar", List.of(ref(saida))).resultado().path(0).path("situacao").asInt());
        // It is authorized again after the round trip, because closing needs 300.
        put(E + "saida-mercadoria/autorizar", List.of(ref(saida)));
        fechar("saida-mercadoria", saida);
        // Closing the exit of 3 gives 10 - 3 = 7.
        assertEquals(7, estoque(produto[0], deposito1), 0);

        Resposta cancelada = put(E + "saida-mercadoria/cancelar", List.of(ref(saida)));
        assertEquals(cancelada.toString(), 500, cancelada.resultado().path(0).path("situacao").asInt());
        // Cancelling the closed exit restores the 3 units: 7 + 3 = 10.
        assertEquals(10, estoque(produto[0], deposito1), 0);
        put(E + "entrada-mercadoria/cancelar", List.of(ref(entrada)));
        assertEquals(0, estoque(produto[0], deposito1), 0);
        // A second cancel on the same entry is refused, and the message names the 'FECHADO' state
        // it requires.
        Resposta deNovo = put(E + "entrada-mercadoria/cancelar", List.of(ref(entrada)));
        assertTrue(deNovo.toString(), deNovo.json().path("mensagem").asText().contains("'FECHADO'"));
    }

    @Test
    public void transferenciaTiraDaOrigemEPoeNoDestino() throws Exception {
        long[] produto = produto(false);
        fechar("entrada-mercadoria", criar(E + "entrada-mercadoria/salvar-e-autorizar",
                movimento("ET", "entradaMercadoriaItens", operacaoEntrada, produto, 5, emissao())));
        long transferencia = criar(E + "transferencia/salvar-e-autorizar", m("codigo", "TS" + S, "situacao", 200, "emissao", emissao(),
                "estabelecimentoOrigem", ref(estabelecimento1), "estabelecimentoDestino", ref(estabelecimento2),
                "depositoOrigem", ref(deposito1), "depositoDestino", ref(deposito2), "operacao", ref(operacaoSaida),
                "transferenciaItens", List.of(item(produto, 2))));
        fechar("transferencia", transferencia);
        // Of the 5 units that entered, 2 move from deposito1 to deposito2: 5 - 2 = 3 at the
        // origin.
        assertEquals(3, estoque(produto[0], deposito1), 0);
        assertEquals(2, estoque(produto[0], deposito2), 0);

        put(E + "transferencia/cancelar", List.of(ref(transferencia)));
        // Cancelling the closed transfer returns both deposits to their state before it: 5 and 0.
        assertEquals(5, estoque(produto[0], deposito1), 0);
        assertEquals(0, estoque(produto[0], deposito2), 0);
    }

    @Test
    public void movimentoComEmissaoFuturaNaoEntraNoEstoque() throws Exception {
        long[] produto = produto(false);
        // The issue date is two days after now, which the close step must reject.
        long entrada = criar(E + "entrada-mercadoria/salvar-e-autorizar",
                movimento("EF", "entradaMercadoriaItens", operacaoEntrada, produto, 4, System.currentTimeMillis() + 2 * DIA));
        Resposta fechada = put(E + "entrada-mercadoria/fechar", List.of(ref(entrada)));
        assertTrue(fechada.toString(), fechada.json().path("mensagem").asText().contains("superior a data atual"));
        assertEquals(0, estoque(produto[0], deposito1), 0);
        // The rejected close leaves the entry authorized (300), not closed.
        assertEquals(300, ler(E + "entrada-mercadoria", entrada).path("situacao").asInt());
    }

    @Test
    public void consultasDoEstoqueExtratoERelatorios() throws Exception {
        long[] produto = produto(false);
        fechar("entrada-mercadoria", criar(E + "entrada-mercadoria/salvar-e-autorizar",
                movimento("EX", "entradaMercadoriaItens", operacaoEntrada, produto, 9, emissao())));
        fechar("saida-mercadoria", criar(E + "saida-mercadoria/salvar-e-autorizar",
                movimento("SX", "saidaMercadoriaItens", operacaoSaida, produto, 4, emissao())));

        // The stock filter needs a product or a product group, and also a deposit; each of the
        // next two calls leaves out one of them.
        Resposta semProduto = post(E + "estoque-atual/filtro", m("depositos", List.of(ref(deposito1))));
        assertTrue(semProduto.toString(), semProduto.json().path("mensagem").asText().contains("Informe o grupo de produtos ou o produto"));
        Resposta semDeposito = post(E + "estoque-atual/filtro", m("produtos", List.of(ref(produto[0]))));
        assertTrue(semDeposito.toString(), semDeposito.json().path("mensagem").asText().contains("Deposito deve ser informado"));
        // 501 is one above the 500-record limit that the message states.
        assertTrue(get(E + "estoque-atual/registro/501").json().path("mensagem").asText().contains("Máximo de 500 registros"));
        JsonNode porGrupo = post(E + "estoque-atual/filtro", m("produtoGrupos", List.of(ref(grupo)), "depositos", List.of(ref(deposito1)))).resultado();
        assertTrue(porGrupo.toString(), porGrupo.findValues("produtoId").stream().anyMatch(v -> v.asLong() == produto[0]));
        // Com o grupo, a lista de produtos pode vir nula.
        Resposta produtosNulos = post(E + "estoque-atual/filtro", m("produtos", null, "produtoGrupos", List.of(ref(grupo)), "depositos", List.of(ref(deposito1))));
        assertEquals(produtosNulos.toString(), 200, produtosNulos.status);
        // A exportação traz em CSV uma linha por produto e depósito do /filtro.
        Map<String, Object> filtro = m("produtos", List.of(ref(produto[0])), "depositos", List.of(ref(deposito1), ref(deposito2)));
        JsonNode atual = post(E + "estoque-atual/filtro", filtro).resultado();
        String exportado = csv(post(E + "estoque-atual/exportar", filtro));
        // Splitting on "\n" drops a trailing empty line, so the CSV has exactly one line more than
        // the /filtro rows.
        assertEquals(exportado, atual.size() + 1, exportado.split("\n").length);
        for (JsonNode linha : atual) {
            assertTrue(exportado, exportado.contains(linha.path("produtoNome").asText() + ";" + linha.path("depositoNome").asText() + ";"
                    + linha.path("produtoId").asText() + ";" + linha.path("depositoId").asText()));
        }

        // The window runs from two days before now to one day after it, so today's movements fall
        // inside it.
        long fim = System.currentTimeMillis() + DIA;
        Resposta extrato = post(E + "extrato-movimentacao/filtro", m("movimentacao", m("startDate", fim - 3 * DIA, "endDate", fim),
                "produtos", List.of(ref(produto[0]))));
        JsonNode linhas = extrato.resultado().path("lista");
        // Two rows are expected, the entry and then the exit. The running balance after the exit
        // is 9 - 4 = 5.
        assertEquals(extrato.toString(), 2, linhas.size());
        assertEquals(9, linhas.path(0).path("quantidade").asDouble(), 0);
        assertEquals(-4, linhas.path(1).path("quantidade").asDouble(), 0);
        assertEquals(5, linhas.path(1).path("saldo").asDouble(), 0);
        assertEquals(4, get(E + "extrato-movimentacao/tipo-agrupamento").resultado().size());

        // O filtro dos movimentos lê só o nome do depósito; cada produto vem com seus movimentos.
        JsonNode movimentos = post(E + "estoque-atual/estoque/filtro", m("nome", "Deposito A " + S)).resultado().path("produtoExtrato");
        String nome = ler(A + "produto", produto[0]).path("nome").asText();
        JsonNode doProduto = null;
        // The loop keeps the last product whose name matches. If none matches, doProduto stays
        // null and the next assertion fails.
        for (JsonNode p : movimentos) {
            doProduto = p.path("nome").asText().equals(nome) ? p : doProduto;
        }
        assertTrue(movimentos.toString(), doProduto != null);
        // The product has two movements in deposit A: its entry and its exit.
        assertEquals(2, doProduto.path("detalhe").size());
        // Agrupado por produto, os movimentos de cada produto vêm juntos.
        Resposta agrupado = post(E + "estoque-atual/estoque/filtro", m("nome", "Deposito A " + S, "agrupar", "PRODUTO"));
        // Grouping by product must give the same number of products as the ungrouped query.
        assertEquals(agrupado.toString(), movimentos.size(), agrupado.resultado().path("produtoExtrato").size());

        Resposta balancete = post(E + "balancete-estoque/imprimir", m("emissao", m("startDate", fim - 3 * DIA, "endDate", fim),
                "estabelecimentos", List.of(ref(estabelecimento1))));
        assertTrue(balancete.toString(), balancete.resultado().asText().startsWith("data:application/pdf;base64,"));
        Resposta custo = post(E + "custo-avaliacao-relatorio/filtro", m("produto", ref(produto[0])));
        assertEquals(custo.toString(), 200, custo.status);
    }

    /**
     * A saída de um kit (lista de vendas) baixa os componentes do kit, e a lista de montagem de um
     * componente não é explodida de novo.
     */
    @Test
    public void saidaDeKitBaixaOsComponentesSemExplodirAListaDeCadaUm() throws Exception {
        // The component list is also exploded on a sale, so the test would catch a missing guard:
        // materia would then drop to -6.
        long[] kit = produto(false), componente = produto(false), materia = produto(false);
        long tabela = criar(A + "tabela-preco", m("nome", "Tabela " + S, "fator", 1));
        // The kit's list has tipo 20, with 2 components for each kit.
        lista(kit, 20, tabela, componente, 2);
        // The component's own list has tipo 10, with 3 units of materia for each component.
        lista(componente, 10, tabela, materia, 3);
        fechar("saida-mercadoria", criar(E + "saida-mercadoria/salvar-e-autorizar", movimento("SK", "saidaMercadoriaItens", operacaoSaida, kit, 1, emissao())));
        // Selling 1 kit moves 1 × 2 = 2 components out of an empty deposit, so the balance is -2.
        assertEquals(-2, estoque(componente[0], deposito1), 0);
        // Materia stays at 0, which shows the component's list was not exploded in turn.
        assertEquals(0, estoque(materia[0], deposito1), 0);
    }

    /** Lista de materiais do tipo dado com um item baixado por explosão. */
    private static void lista(long[] produto, int tipo, long tabela, long[] item, int quantidade) throws Exception {
        // Each item gives the product's id at produto[0] and the unit factor at produto[1]. The
        // list code and name include the product id, so each product gets its own list.
        criar("/api/v1/manufatura/lista-material", m("codigo", "LM" + produto[0], "nome", "Lista " + produto[0], "tipo", tipo, "quantidadeBase", 1,
                "produto", ref(produto[0]), "tabelaPreco", ref(tabela), "unidadeMedida", ref(unidade),
                "listaMaterialItens", List.of(m("quantidade", quantidade, "produto", ref(item[0]), "produtoUnidadeMedidaFator", ref(item[1]),
                        "quantidadeTipo", 10, "baixaEstoqueTipo", 20, "valorUnitario", 0, "inicio", "2026-01-01T00:00:00",
                        "unidadeMedida", ref(unidade), "tabelaPreco", ref(tabela)))));
    }

    static Map<String, Object> movimento(String prefixo, String itens, long operacao, long[] produto, int quantidade, long emissao) {
        // The code ends with nanoTime modulo 100000, which keeps codes apart within a run. For
        // example, a nanoTime of 123456789 adds 56789.
        return m("codigo", prefixo + S + System.nanoTime() % 100000, "situacao", 200, "emissao", emissao, "estabelecimento", ref(estabelecimento1),
                "deposito", ref(deposito1), "operacao", ref(operacao), itens, List.of(item(produto, quantidade)));
    }

    static void fechar(String recurso, long id) throws Exception {
        Resposta fechado = put(E + recurso + "/fechar", List.of(ref(id)));
        // Closing answers with one entry for each reference, and only the first one is checked,
        // which must be closed (400).
        assertEquals(fechado.toString(), 400, fechado.resultado().path(0).path("situacao").asInt());
    }
}
