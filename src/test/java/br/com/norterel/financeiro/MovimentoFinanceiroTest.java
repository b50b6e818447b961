/*
 * Drives financial entries, exits, transfers and card receivables through their status endpoints.
 * It checks the cash movements written on closing by summing them straight from the database.
 * Closing must add the signed value to the account, cancelling must bring the sum back to zero,
 * and out-of-order transitions must answer 422 with the required status in the message. The report
 * tests first post entries and payments, then read the PDF text or pass the response to assertPdf.
 * The two accounts made in preparar belong to the entry and exit tests only; the other tests that
 * check balances or totals create their own accounts.
 */
package br.com.norterel.financeiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Entradas, saídas e transferências financeiras e cartões a receber: o ciclo de situações, os
 * movimentos de caixa que o fechamento grava (e o cancelamento desfaz) e os relatórios
 * financeiros gerados sobre esses movimentos.
 */
public class MovimentoFinanceiroTest extends TesteFinanceiro {

    /**
     * Situation codes as the read endpoints return them. A document moves from aberto to
     * autorizado to fechado, and only a closed one goes to cancelado.
     */
    private static final int ABERTO = 200, AUTORIZADO = 300, FECHADO = 400, CANCELADO = 500;
    private static final String PERIODO = "{\"startDate\":\"2026-12-01T00:00:00\",\"endDate\":\"2026-12-31T23:59:59\"}";

    /**
     * Shared by all tests of the class. The entry and exit balance assertions assume that no other
     * test closes a document on these accounts.
     */
    private static long contaEntrada, contaSaida;

    @BeforeClass
    public static void preparar() throws Exception {
        cadastros();
        contaEntrada = criar(FIN + "conta/caixa", "{\"codigo\":\"CE" + SUFIXO + "\",\"nome\":\"Caixa entrada " + SUFIXO + "\",\"tipo\":2}");
        contaSaida = criar(FIN + "conta/caixa", "{\"codigo\":\"CS" + SUFIXO + "\",\"nome\":\"Caixa saída " + SUFIXO + "\",\"tipo\":2}");
    }

    /** Saldo da conta: soma de valor × natureza dos movimentos. */
    private static BigDecimal saldo(long conta) throws Exception {
        // Reads the movement table directly. coalesce turns an account with no movements into 0
        // instead of null. The expected balances, +50 after closing an entry and -30 after closing
        // an exit, rest on this signed sum.
        return numero("SELECT coalesce(sum(valor * natureza), 0) FROM financeiro.financeiromovimento WHERE contaid = ?", conta);
    }

    private static String lancamento(String codigo, String itens, long conta, long operacao, long pessoa, int valor) {
        // Builds an entry or exit with a single item whose gross and net values equal valor, with
        // no discount or surcharge. itens names the item array, so the same builder serves both
        // document kinds.
        return "{\"codigo\":\"" + codigo + "\",\"situacao\":100,\"emissao\":\"2026-12-05T12:00:00\",\"desconto\":0,\"acrescimo\":0,\"valorBruto\":" + valor + ",\"valorLiquido\":" + valor
                + ",\"conta\":{\"id\":" + conta + "},\"estabelecimento\":{\"id\":" + estabelecimento + "},\"moeda\":{\"id\":" + moeda + "},\"operacao\":{\"id\":" + operacao
                + "},\"favorecido\":{\"id\":" + pessoa + "},\"" + itens + "\":[{\"desconto\":0,\"acrescimo\":0,\"valorBruto\":" + valor + ",\"valorLiquido\":" + valor + "}]}";
    }

    /**
     * Reads the document back and returns only its situacao code.
     */
    private static int situacao(String recurso, long id) throws Exception {
        return ler(FIN + recurso + "/" + id).path("situacao").asInt();
    }

    @Test
    public void entradaFechadaCreditaACaixaECanceladaDesfaz() throws Exception {
        // salvar-aberto stores the entry directly as aberto, which the assertion below checks.
        long entrada = criar(FIN + "entrada/salvar-aberto", lancamento("EF" + SUFIXO, "entradaFinanceiraItens", contaEntrada, operacaoEntrada, cliente, 50));
        String origem = UUID.randomUUID().toString();
        // The replace hits only the item, because there valorLiquido 20 is followed by "}]". In
        // the header it is followed by the conta field.
        long outra = criar(FIN + "entrada", lancamento("EG" + SUFIXO, "entradaFinanceiraItens", contaEntrada, operacaoEntrada, cliente, 20)
                .replace("\"valorLiquido\":20}]", "\"valorLiquido\":20,\"documentoOrigemItemUuid\":\"" + origem + "\"}]"));
        assertEquals(ABERTO, situacao("entrada", entrada));
        // O item guarda o uuid do item de origem como texto, como os demais uuids.
        assertEquals(origem, ler(FIN + "entrada/" + outra).path("entradaFinanceiraItens").path(0).path("documentoOrigemItemUuid").asText());
        assertTrue(ids(post(FIN + "entrada/filtro", "{}")).containsAll(List.of(entrada, outra)));
        assertTrue(ids(post(FIN + "entrada/consulta", "{}")).containsAll(List.of(entrada, outra)));
        assertTrue(csv(post(FIN + "entrada/exportar", "{}")).contains("EF" + SUFIXO));
        // Setting observacao only works if the read JSON contains observacao as null; otherwise
        // the replace changes nothing and the next assertion fails.
        assertEquals(200, put(FIN + "entrada/salvar-aberto", ler(FIN + "entrada/" + entrada).toString().replace("\"observacao\":null", "\"observacao\":\"x\"")).status);
        assertEquals("x", ler(FIN + "entrada/" + entrada).path("observacao").asText());

        // Closing before authorizing must be refused, with the required status named in the
        // message.
        assertMensagem(put(FIN + "entrada/fechar", "[{\"id\":" + entrada + "}]"), 422, "AUTORIZADO");
        put(FIN + "entrada/autorizar", "[{\"id\":" + entrada + "}]");
        assertEquals(AUTORIZADO, situacao("entrada", entrada));
        put(FIN + "entrada/fechar", "[{\"id\":" + entrada + "}]");
        assertEquals(FECHADO, situacao("entrada", entrada));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // the sum may come back as 50.00. Entries EG and EH sit on the same account but are never
        // closed, so they add nothing.
        assertEquals(0, new BigDecimal("50").compareTo(saldo(contaEntrada)));

        put(FIN + "entrada/cancelar", "[{\"id\":" + entrada + "}]");
        assertEquals(CANCELADO, situacao("entrada", entrada));
        // Cancelling removes the movements that closing wrote, so the sum returns to zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo(contaEntrada)));
        // A second cancellation is refused because the entry is no longer fechado.
        assertMensagem(put(FIN + "entrada/cancelar", "[{\"id\":" + entrada + "}]"), 422, "FECHADO");

        // salvar-e-autorizar saves and authorizes in one call and returns the document already
        // autorizado.
        assertEquals(AUTORIZADO, post(FIN + "entrada/salvar-e-autorizar", lancamento("EH" + SUFIXO, "entradaFinanceiraItens", contaEntrada, operacaoEntrada, cliente, 5))
                .resultado().path("situacao").asInt());
        // Stripping the establishment from the body must give a 422 that names it.
        assertMensagem(post(FIN + "entrada", lancamento("EI" + SUFIXO, "entradaFinanceiraItens", contaEntrada, operacaoEntrada, cliente, 5)
                .replace("\"estabelecimento\":{\"id\":" + estabelecimento + "},", "")), 422, "estabelecimento");
    }

    @Test
    public void saidaFechadaDebitaACaixaECanceladaDesfaz() throws Exception {
        // The exit uses its own account, so the balance below reflects only this exit.
        long saida = criar(FIN + "saida/salvar-aberto", lancamento("SF" + SUFIXO, "saidaFinanceiraItens", contaSaida, operacaoSaida, fornecedor, 30));
        assertTrue(ids(post(FIN + "saida/consulta", "{}")).contains(saida));
        assertTrue(csv(post(FIN + "saida/exportar", "{}")).contains("SF" + SUFIXO));
        // The batch endpoints take the same id array as the single ones.
        put(FIN + "saida/autorizar-lote", "[{\"id\":" + saida + "}]");
        put(FIN + "saida/fechar-lote", "[{\"id\":" + saida + "}]");
        assertEquals(FECHADO, situacao("saida", saida));
        // A closed exit of 30 leaves the account at -30.
        assertEquals(0, new BigDecimal("-30").compareTo(saldo(contaSaida)));
        put(FIN + "saida/cancelar", "[{\"id\":" + saida + "}]");
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo(contaSaida)));
    }

    @Test
    public void transferenciaTiraDaOrigemEPoeNoDestino() throws Exception {
        long origem = criar(FIN + "conta/caixa", "{\"codigo\":\"TO" + SUFIXO + "\",\"nome\":\"Origem " + SUFIXO + "\",\"tipo\":2}");
        long destino = criar(FIN + "conta/caixa", "{\"codigo\":\"TD" + SUFIXO + "\",\"nome\":\"Destino " + SUFIXO + "\",\"tipo\":2}");
        String corpo = "{\"codigo\":\"TF" + SUFIXO + "\",\"emissao\":\"2026-12-06T12:00:00\",\"valorBruto\":25,\"acrescimo\":0,\"desconto\":0,\"valorLiquido\":25,"
                + "\"estabelecimento\":{\"id\":" + estabelecimento + "},\"pessoa\":{\"id\":" + fornecedor + "},\"moeda\":{\"id\":" + moeda + "},\"contaOrigem\":{\"id\":" + origem
                + "},\"contaDestino\":{\"id\":" + destino + "},\"transferenciaFinanceiraItens\":[{\"valorBruto\":25,\"acrescimo\":0,\"desconto\":0,\"valorLiquido\":25}]}";
        // The transfer is saved as aberto first and then authorized by sending back the full
        // record as read.
        long transferencia = criar(FIN + "transferencia/salvar-aberto", corpo);
        assertTrue(ids(post(FIN + "transferencia/filtro", "{}")).contains(transferencia));
        JsonNode lida = ler(FIN + "transferencia/" + transferencia);
        assertEquals(1, lida.path("transferenciaFinanceiraItens").size());
        assertEquals(200, put(FIN + "transferencia/salvar-e-autorizar", lida.toString()).status);
        assertEquals(AUTORIZADO, ler(FIN + "transferencia/" + transferencia).path("situacao").asInt());
        // A PUT of an id array on the base path is refused here, because it accepts only documents
        // still in RASCUNHO.
        assertMensagem(put(FIN + "transferencia", "[{\"id\":" + transferencia + "}]"), 422, "RASCUNHO");

        // Closing moves 25 out of the origin and into the destination; cancelling returns both
        // accounts to zero.
        put(FIN + "transferencia/fechar", "[{\"id\":" + transferencia + "}]");
        assertEquals(0, new BigDecimal("-25").compareTo(saldo(origem)));
        assertEquals(0, new BigDecimal("25").compareTo(saldo(destino)));
        put(FIN + "transferencia/cancelar", "[{\"id\":" + transferencia + "}]");
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo(origem)));
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo(destino)));

        // Without a destination account in either the header or the item, the transfer is refused.
        assertMensagem(post(FIN + "transferencia", corpo.replace("\"contaDestino\":{\"id\":" + destino + "},", "")), 422, "Conta destino não foi informada");
        // Sem a conta origem no cabeçalho, só o primeiro dos dois itens a traz.
        assertMensagem(post(FIN + "transferencia", corpo.replace("\"contaOrigem\":{\"id\":" + origem + "},", "")
                .replace("[{", "[{\"contaOrigem\":{\"id\":" + origem + "},\"valorBruto\":25,\"acrescimo\":0,\"desconto\":0,\"valorLiquido\":25},{")), 422, "Conta não foi informada");
        // Sem contas no cabeçalho e com as duas no item, a transferência é gravada.
        assertTrue(criar(FIN + "transferencia/salvar-aberto", corpo.replace("TF" + SUFIXO, "TI" + SUFIXO)
                .replace("\"contaOrigem\":{\"id\":" + origem + "},\"contaDestino\":{\"id\":" + destino + "},", "")
                .replace("[{", "[{\"contaOrigem\":{\"id\":" + origem + "},\"contaDestino\":{\"id\":" + destino + "},")) > 0);
    }

    @Test
    public void cartaoAReceberAutorizadoEConciliadoSoComNotaDeVenda() throws Exception {
        // The card brand and the operator are created here with SUFIXO in their codes, so they do
        // not clash with the setup records.
        long bandeira = criar(FIN + "bandeira-cartao", "{\"codigo\":\"BV" + SUFIXO + "\",\"nome\":\"Visa " + SUFIXO + "\",\"tipo\":10}");
        long operadora = criar(FIN + "operadora-cartao", "{\"codigo\":\"OC" + SUFIXO + "\",\"nome\":\"Cielo " + SUFIXO + "\",\"pessoa\":{\"id\":" + fornecedor
                + "},\"operadoraCartaoBandeiraCartoes\":[{\"bandeiraCartao\":{\"id\":" + bandeira + "},\"operadoraTipo\":10,\"taxaAdministrativaFixa\":0,"
                + "\"taxaAdministrativaPercentual\":2,\"quantidadeMaximaParcela\":3,\"parcelamentoSugestao\":1,\"recebimentoPrimeiraParcela\":30,\"intervalodiaParcela\":30}]}");
        assertEquals(1, ler(FIN + "operadora-cartao/" + operadora).path("operadoraCartaoBandeiraCartoes").size());
        // The template takes the code and valorLiquido. The gross value stays 100, and a 2 percent
        // administrative fee fits a net value of 98.
        String cartao = "{\"codigo\":\"%s\",\"operacaoTipo\":10,\"taxaAdministrativaFixa\":0,\"taxaAdministrativaPercentual\":2,\"valorBruto\":100,\"valorLiquido\":%s,"
                + "\"previsao\":\"2026-12-20T12:00:00\",\"recebimento\":\"2026-12-20T12:00:00\",\"conclusao\":\"2026-12-20T12:00:00\",\"estabelecimento\":{\"id\":" + estabelecimento
                + "},\"operadoraCartao\":{\"id\":" + operadora + "},\"bandeiraCartao\":{\"id\":" + bandeira + "},\"moeda\":{\"id\":" + moeda + "}}";
        // The plain endpoint and salvar-aberto each store one card, and both are then authorized
        // together.
        long rascunho = criar(FIN + "cartao-receber", String.format(cartao, "CR" + SUFIXO, 98));
        long aberto = criar(FIN + "cartao-receber/salvar-aberto", String.format(cartao, "CS" + SUFIXO, 98));
        // A net value of 0 is refused with the message that it must be greater than 0.
        assertMensagem(post(FIN + "cartao-receber", String.format(cartao, "CT" + SUFIXO, 0)), 422, "maior do que 0");
        assertTrue(ids(post(FIN + "cartao-receber/filtro", "{}")).containsAll(List.of(rascunho, aberto)));

        put(FIN + "cartao-receber/autorizar-lote", "[{\"id\":" + rascunho + "},{\"id\":" + aberto + "}]");
        assertTrue(ids(post(FIN + "cartao-receber/filtro-autorizado", "{}")).containsAll(List.of(rascunho, aberto)));
        // Authorizing a card that is already authorized is refused; the message lists the
        // situations from which authorizing is allowed.
        assertMensagem(put(FIN + "cartao-receber/autorizar", "[{\"id\":" + aberto + "}]"), 422, "RASCUNHO/ABERTO/NÃO CONCILIADO");
        put(FIN + "cartao-receber/desautorizar", "[{\"id\":" + aberto + "}]");
        // Deleting the authorized card is refused because deletion needs RASCUNHO.
        assertMensagem(put(FIN + "cartao-receber", "[{\"id\":" + rascunho + "}]"), 422, "RASCUNHO");

        String recebimento = "{\"codigo\":\"RC" + SUFIXO + "\",\"situacao\":100,\"movimento\":\"2026-12-21T12:00:00\",\"cartaoReceberCartaoReceberRecebimentos\":[{\"valor\":98,\"cartaoReceber\":{\"id\":"
                + rascunho + "}}]}";
        // Conciliates 98 of the authorized card and authorizes the conciliation in the same call.
        long conciliacao = criar(FIN + "cartao-receber-recebimento/salvar-e-autorizar", recebimento);
        assertTrue(ids(post(FIN + "cartao-receber-recebimento/filtro", "{}")).contains(conciliacao));
        // Settlement fails because the card was not created from a sales note, so it has no row in
        // NFSaidaPagamentoCartao.
        assertMensagem(put(FIN + "cartao-receber-recebimento/baixar-lote", "[{\"id\":" + conciliacao + "}]"), 422,
                "não encontrou informações do cartão na tabela de NFSaidaPagamentoCartao");
        put(FIN + "cartao-receber-recebimento/desautorizar-lote", "[{\"id\":" + conciliacao + "}]");
        // After the batch deauthorization the conciliation is no longer autorizado, so the single
        // call is refused.
        assertMensagem(put(FIN + "cartao-receber-recebimento/desautorizar", "[{\"id\":" + conciliacao + "}]"), 422, "AUTORIZADO");
    }

    @Test
    public void extratoSomaOSaldoInicialDeCadaConta() throws Exception {
        // Um recebimento em novembro põe 10 em cada conta (saldo inicial igual) e outro, 5 em dezembro.
        long um = criar(FIN + "conta/caixa", "{\"codigo\":\"CI" + SUFIXO + "\",\"nome\":\"Caixa saldo um " + SUFIXO + "\",\"tipo\":2}");
        // Two fresh accounts keep other tests' movements out of the statement total.
        long outro = criar(FIN + "conta/caixa", "{\"codigo\":\"CJ" + SUFIXO + "\",\"nome\":\"Caixa saldo outro " + SUFIXO + "\",\"tipo\":2}");
        for (String mes : List.of("2026-11", "2026-12")) {
            // The earlier month's title is 20 and the period's title is 10. Each is split in half
            // between the two accounts.
            int valor = mes.equals("2026-11") ? 20 : 10;
            // Shifts every date in the title body into the loop's month, so one title falls before
            // the statement period and one inside it.
            long titulo = criar(FIN + "titulo-receber/salvar-aberto", titulo("XR" + mes + SUFIXO, cliente, valor, true, "").replace("2026-12", mes));
            put(FIN + "titulo-receber/autorizar", "[{\"id\":" + titulo + "}]");
            // The settlement body's first rateio is cut to half the value, paid into the first
            // account.
            ObjectNode corpo = (ObjectNode) JSON.readTree(baixa("titulo-receber", um, valor, titulo).replace("2026-12", mes));
            ((ObjectNode) corpo.withArray("formaPagamentoRateios").get(0)).put("valor", valor / 2);
            // The second rateio pays the other half in cash into the second account. For 20 this
            // is 10 and 10, for 10 it is 5 and 5, with integer division being exact here.
            ObjectNode segunda = corpo.withArray("formaPagamentoRateios").addObject().put("valor", valor / 2);
            segunda.putObject("formaPagamento").put("id", dinheiro);
            segunda.putObject("conta").put("id", outro);
            criar(FIN + "recebimento/baixar", corpo.toString());
        }
        String extrato = textoDoPdf(post(FIN + "extrato-conta-corrente/imprimir",
                "{\"emissao\":" + PERIODO + ",\"contas\":[{\"id\":" + um + "},{\"id\":" + outro + "}]}"));
        // Each account starts the period at 10 and receives 5 in it, so 15 + 15 = 30. Label and
        // value appear run together in the PDF text as the assertion expects.
        assertTrue(extrato, extrato.contains("Total geral30.00"));
    }

    @Test
    public void relatoriosFinanceirosSobreOsMovimentos() throws Exception {
        long conta = criar(FIN + "conta/caixa", "{\"codigo\":\"CR" + SUFIXO + "\",\"nome\":\"Caixa relatório " + SUFIXO + "\",\"tipo\":2}");
        // Sending situacao 200 in the body, the entry of 70 is authorized on save and then closed,
        // so the account also has an inflow in the period.
        long entrada = criar(FIN + "entrada/salvar-e-autorizar", lancamento("ER" + SUFIXO, "entradaFinanceiraItens", conta, operacaoEntrada, cliente, 70)
                .replace("\"situacao\":100", "\"situacao\":200"));
        put(FIN + "entrada/fechar", "[{\"id\":" + entrada + "}]");
        long um = criar(FIN + "titulo-pagar/salvar-aberto", titulo("XA" + SUFIXO, fornecedor, 50, true, ""));
        long outro = criar(FIN + "titulo-pagar/salvar-aberto", titulo("XB" + SUFIXO, fornecedor, 40, true, ""));
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + um + "},{\"id\":" + outro + "}]");
        // A single settlement of 90 pays both titles, 50 + 40.
        criar(FIN + "pagamento/baixar", baixa("titulo-pagar", conta, 90, um, outro));

        // O pagamento dos dois títulos sai uma vez só da conta, em todo agrupamento do extrato.
        String filtroExtrato = "{\"emissao\":" + PERIODO + ",\"contas\":[{\"id\":" + conta + "}]}";
        // The total is checked with agruparPor 10, with no grouping field and with agruparPor 20.
        // In each case the 90 payment must be counted once, not once per title.
        for (String agrupar : List.of("\"agruparPor\":10,", "", "\"agruparPor\":20,")) {
            String extrato = textoDoPdf(post(FIN + "extrato-conta-corrente/imprimir", filtroExtrato.replace("{\"emissao\"", "{" + agrupar + "\"emissao\"")));
            assertTrue(extrato, extrato.contains("Total da conta90.00"));
        }
        String movimentacao = "{\"estabelecimentos\":[{\"id\":" + estabelecimento + "}],\"emissao\":" + PERIODO
                + ",\"natureza\":{\"receitas\":true,\"despesas\":true,\"transferencias\":true}}";
        // The synthetic report is only checked as a PDF, while the analytic one must list the
        // entry code.
        assertPdf(post(FIN + "movimentacao-financeira/imprimir", movimentacao));
        Resposta analitico = post(FIN + "movimentacao-financeira-analitica/imprimir", movimentacao);
        assertTrue(analitico.toString(), analitico.corpo().contains("ER" + SUFIXO));
        String balancete = "{\"estabelecimentos\":[{\"id\":" + estabelecimento + "}],\"movimentacao\":" + PERIODO + "}";
        assertEquals(200, post(FIN + "balancete-financeiro/filtro", balancete).status);
        assertPdf(post(FIN + "balancete-financeiro/imprimir", balancete));
        assertEquals(200, post(FIN + "fluxo-caixa/filtro", "{\"data\":" + PERIODO + ",\"estabelecimento\":{\"id\":" + estabelecimento + "}}").status);
        assertEquals(200, get(FIN + "fluxo-caixa/filtro/" + estabelecimento).status);
        // Without an establishment the cash flow answers 400 asking for one.
        assertMensagem(get(FIN + "fluxo-caixa"), 400, "Informe um estabelecimento");

        // The print endpoint receives the title list just read from the GET, unchanged.
        assertPdf(post(FIN + "titulo-pagar/imprimir-pagar", get(FIN + "titulo-pagar").resultado().toString()));
        // Payment and receipt printing take rows given directly in the body, not ids looked up on
        // the server.
        assertPdf(post(FIN + "pagamento/imprimir-pagamento", "[{\"id\":1,\"codigo\":\"P1\",\"movimento\":\"2026-12-11T12:00:00\",\"valor\":10,\"situacao\":300}]"));
        assertPdf(post(FIN + "recebimento/imprimir-recebimento", "[{\"id\":1,\"codigo\":\"R1\",\"movimento\":\"2026-12-11T12:00:00\",\"valor\":10,\"situacao\":300}]"));
        // Saved through the plain endpoint and printed from the filter result for its own code.
        long receber = criar(FIN + "titulo-receber", titulo("RR" + SUFIXO, cliente, 10, false, ""));
        assertPdf(post(FIN + "titulo-receber/imprimir-receber", post(FIN + "titulo-receber/filtro", "{\"codigo\":\"RR" + SUFIXO + "\"}").resultado().toString()));
        assertTrue(receber > 0);
    }
}
