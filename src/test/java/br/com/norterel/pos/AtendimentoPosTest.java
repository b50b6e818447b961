/*
 * Tests the table-service flow of the point-of-sale server end to end over HTTP, from the first
 * order on a table through printing, payment, closing and cancelling the resulting note. Each test
 * creates its own tables with novaMesa and saves orders through the sales route. It then reads or
 * acts on the table through the atendimento endpoints and checks state through ocupado or direct
 * SQL. The assertions expect pedido(n) to be worth n × 10.50, so pedido(2) is 21.00 and pedido(3)
 * is 31.50. Tests that open a cash session close it before returning.
 */
package br.com.norterel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Atendimento de mesa no servidor do PDV: o pedido abre a ocupação, novos itens entram nela, a
 * conferência e o encerramento imprimem, o pagamento entra no caixa e a nota pode ser cancelada.
 */
public class AtendimentoPosTest extends PosTesteBase {

    @BeforeClass
    public static void dados() throws Exception {
        // preparar runs once for the whole class, before any test, so every test shares the ids it
        // leaves behind, such as ambiente, contaCaixa and impressoraEmbarcada.
        preparar();
    }

    /**
     * Builds one cash payment entry for the amount given, with no change, against the
     * cash-register account, the payment plan and the currency.
     */
    private static String pagamento(String valor) {
        return "{'valor':" + valor + ",'valorTroco':0,'conta':{'id':" + contaCaixa + "},'formaPagamento':{'id':" + dinheiro + ",'nome':'Dinheiro'},'planoPagamento':{'id':"
                + planoPagamento + "},'moeda':{'id':" + moeda + "}}";
    }

    /**
     * Joins any number of payments into one closing request for a table, a session and the
     * embedded printer; with no values the payments array is empty.
     */
    private static String encerramento(long mesa, long sessao, String... valores) {
        StringBuilder pagamentos = new StringBuilder();
        for (String valor : valores) {
            // A comma is added only once the builder already holds an entry, so the first payment
            // has no leading separator.
            pagamentos.append(pagamentos.length() == 0 ? "" : ",").append(pagamento(valor));
        }
        return "{'atendimento':{'id':" + mesa + "},'sessao':{'id':" + sessao + "},'ambiente':{'id':" + ambiente + "},'dispositivo':{'id':" + dispositivo
                + "},'impressora':{'id':" + impressoraEmbarcada + "},'pagamentos':[" + pagamentos + "]}";
    }

    @Test
    public void mesaAbreConfereEEncerra() throws Exception {
        long mesa = novaMesa("Mesa A");
        assertEquals(0, ocupado(mesa));
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(2)));
        JsonNode aberta = ok(pos("GET", "atendimento/" + mesa + "/reduzido", null));
        assertEquals(21.0, aberta.path("subtotal").asDouble(), 0);
        assertEquals(1, ocupado(mesa));
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1)));
        JsonNode comMais = ok(pos("GET", "atendimento/" + mesa + "/reduzido", null));
        // The second order must reuse the occupation opened by the first, so both reads report the
        // same occupation id.
        assertEquals("o segundo pedido entra na mesma ocupação", aberta.path("ocupacao").path("id").asLong(), comMais.path("ocupacao").path("id").asLong());
        // Total is 21.00 from pedido(2) plus 10.50 from pedido(1), which gives 31.50.
        assertEquals(31.5, comMais.path("total").asDouble(), 0);

        String conferencia = impresso(ok(pos("POST", "atendimento/conferencia", "{'atendimentos':[{'id':" + mesa + "}],'impressora':{'id':" + impressoraEmbarcada + "}}")));
        assertTrue(conferencia, conferencia.contains("Conferência: Mesa " + SFX + " Mesa A " + SFX));
        assertTrue(conferencia, conferencia.contains("Atendente: Garcom " + SFX));
        // The regex allows any run of spaces between columns and matches across line breaks
        // through (?s), since the printed receipt spans several lines.
        assertTrue(conferencia, conferencia.matches("(?s).*Suco " + SFX + " +3un x 10.50 +31.50.*"));

        // An advance payment of 10 is recorded on the open table and must still show as totalPago
        // when the table is read again.
        JsonNode adiantado = ok(pos("POST", "atendimento/adiantar-pagamento", "{'ambiente':{'id':" + ambiente + "},'atendimento':{'id':" + mesa
                + "},'dispositivo':{'id':" + dispositivo + "},'pagamentos':[" + pagamento("10") + "]}"));
        assertEquals(10.0, adiantado.path("totalPago").asDouble(), 0);
        assertEquals(10.0, ok(pos("GET", "atendimento/" + mesa + "/reduzido", null)).path("totalPago").asDouble(), 0);

        // The session opens with 50, so the cash position after closing is expected to be 50 +
        // 31.50 = 81.50.
        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "50", ""))).path("id").asLong();
        JsonNode encerrado = ok(pos("POST", "atendimento/encerrar", encerramento(mesa, sessao, "31.5")));
        assertTrue(impresso(encerrado), impresso(encerrado).contains("COMPROVANTE"));
        // The note created by closing is kept so that it can be cancelled later in this test.
        long nota = encerrado.path("documentoDestinoId").asLong();
        assertEquals(0, ocupado(mesa));
        assertTrue(ok(pos("GET", "atendimento/" + mesa + "/reduzido", null)).path("ocupacao").isNull());
        JsonNode posicao = ok(pos("POST", "sessao/posicao/" + sessao, "{'id':" + impressoraEmbarcada + "}"));
        assertEquals("abertura 50 e encerramento 31,50 no dinheiro", 81.5, posicao.path("valores").path(0).path("valor").asDouble(), 0);
        assertEquals(1, ok(pos("POST", "atendimento/encerramentos", "{'sessao':{'id':" + sessao + "},'modalidade':{'id':" + modalidade + "}}")).size());

        String cancelamento = impresso(ok(pos("POST", "atendimento/cancelar", "{'id':" + nota + ",'impressora':{'id':" + impressoraEmbarcada + "}}")));
        assertTrue(cancelamento, cancelamento.contains("COMPROVANTE DE CANCELAMENTO"));
        // Once the table has been closed, a second closing finds no occupation and is refused with
        // this message.
        assertEquals("Nenhuma ocupação encontrada com o parâmetro informado.", pos("POST", "atendimento/encerrar", encerramento(mesa, sessao, "1")).json().path("mensagem").asText());
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
    }

    @Test
    public void transferenciaParaMesaLivre() throws Exception {
        long origem = novaMesa("Mesa B");
        long destino = novaMesa("Mesa C");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + origem, pedido(3)));
        assertEquals(destino, ok(pos("POST", "atendimento/" + origem + "/transferencia/" + destino, null)).path("id").asLong());
        assertEquals(31.5, ok(pos("GET", "atendimento/" + destino + "/reduzido", null)).path("total").asDouble(), 0);
        assertEquals(1, ocupado(destino));
        assertEquals("a ocupação de origem é fechada", 0, ocupado(origem));
        assertTrue(ok(pos("GET", "atendimento/lista-excludente/" + destino, null)).toString().contains("Mesa B " + SFX));
    }

    @Test
    public void regrasDoAtendimento() throws Exception {
        assertEquals("Modalidade e Atendimentos não informados.", pos("POST", "atendimento/modalidade", "{}").json().path("mensagem").asText());
        long mesa = novaMesa("Mesa D");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1)));
        JsonNode reduzido = ok(pos("GET", "atendimento/" + mesa + "/reduzido", null));
        // Sending the unchanged reduced view back fails, because the operator has no permission to
        // delete an item.
        assertEquals("Desculpe, o usuário " + OPERADOR + " não tem permissão para excluir o item.",
                pos("PUT", "atendimento/" + mesa + "/reduzido", reduzido.toString()).json().path("mensagem").asText());
        // The session is opened and closed straight away, so closing a table against it must fail
        // as finished.
        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "0", ""))).path("id").asLong();
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
        assertEquals("Sessão finalizada.", pos("POST", "atendimento/encerrar", encerramento(mesa, sessao, "10.5")).json().path("mensagem").asText());
        assertEquals("Sessão não foi informada.", pos("POST", "atendimento/fechar", "[" + mesa + "]").json().path("mensagem").asText());
        // Both failed closings leave the table occupied, which shows that nothing was half
        // committed.
        assertEquals("a falha desfaz o encerramento", 1, ocupado(mesa));

        // Inserts a user-permission row for OPERADOR and, in the same statement, links it to the
        // establishment through the id that the CTE returns.
        valor("WITH p AS (INSERT INTO seguranca.usuariopermissao (id, inclusao, status, uuid, permissaoid, usuarioid) SELECT nextval('seguranca.usuariopermissao_id_seq'), "
                + "now(), 0, gen_random_uuid(), 50108, id FROM seguranca.usuario WHERE login = ? RETURNING id) INSERT INTO seguranca.usuariopermissaoestabelecimento "
                + "(id, inclusao, status, uuid, usuariopermissaoid, estabelecimentoid) SELECT nextval('seguranca.usuariopermissaoestabelecimento_id_seq'), now(), 0, "
                + "gen_random_uuid(), p.id, ? FROM p RETURNING id", OPERADOR, estabelecimento);
        ((ObjectNode) reduzido.path("ocupacao").path("pedidosDeVenda").path(0)).put("status", 1);
        // With the permission granted and the first order's status set to 1, the same PUT now
        // succeeds and the table becomes free.
        ok(pos("PUT", "atendimento/" + mesa + "/reduzido", reduzido.toString()));
        assertEquals("sem o último grupo a mesa fica livre", 0, ocupado(mesa));
    }

    @Test
    public void duasMesasConferidasEFechadas() throws Exception {
        long mesa = novaMesa("Mesa E");
        long outra = novaMesa("Mesa G");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(3)));
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + outra, pedido(1)));
        String conferencia = impresso(ok(pos("POST", "atendimento/conferencia", "{'atendimentos':[{'id':" + mesa + "},{'id':" + outra + "}],'impressora':{'id':"
                + impressoraEmbarcada + "}}")));
        // 31.50 from pedido(3) on one table plus 10.50 from pedido(1) on the other gives a grand
        // total of 42.00.
        assertTrue(conferencia, conferencia.contains("Total Geral: 42.00"));

        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "0", ""))).path("id").asLong();
        // Closes both tables in one call against the session the operator just opened; the
        // response is a bare boolean.
        assertTrue(ok(pos("POST", "atendimento/fechar", "[" + mesa + "," + outra + "]")).asBoolean());
        assertEquals(0, ocupado(mesa) + ocupado(outra));
        assertEquals("a venda das duas mesas entra no caixa aberto do operador", 42.0, numero("SELECT sum(valor) FROM pos.sessaomovimento WHERE sessaoid = ?", sessao).doubleValue(), 0);
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
    }

    @Test
    public void transferenciaParaMesaOcupada() throws Exception {
        long origem = novaMesa("Mesa H");
        long destino = novaMesa("Mesa I");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + origem, pedido(2)));
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + destino, pedido(1)));
        // The destination is already occupied, so its 10.50 and the origin's 21.00 must merge into
        // 31.50.
        ok(pos("POST", "atendimento/" + origem + "/transferencia/" + destino, null));
        assertEquals(31.5, ok(pos("GET", "atendimento/" + destino + "/reduzido", null)).path("total").asDouble(), 0);
        assertEquals("a ocupação de origem é fechada", 0, ocupado(origem));
        // Sums item values over the occupations of both tables; 31.50 shows that the origin's
        // items were moved and not copied.
        assertEquals("a venda da origem não fica nas duas mesas", 31.5, numero("SELECT sum(i.valorliquido) FROM vendas.pedidovendaitem i JOIN pos.ocupacao_pedido p "
                + "ON p.pedidovendaid = i.pedidovendaid JOIN pos.ocupacao o ON o.id = p.ocupacaoid WHERE o.atendimentoid IN (?, ?)", origem, destino).doubleValue(), 0);
    }

    @Test
    public void doisPagamentosNaMesmaForma() throws Exception {
        long mesa = novaMesa("Mesa J");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(2)));
        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "0", ""))).path("id").asLong();
        ok(pos("POST", "atendimento/encerrar", encerramento(mesa, sessao, "10", "11")));
        // The two cash payments of 10 and 11 add up to the 21.00 of pedido(2), and each one must
        // reach the session movements.
        assertEquals("os dois pagamentos em dinheiro entram no caixa", 21.0, numero("SELECT sum(valor) FROM pos.sessaomovimento WHERE sessaoid = ?", sessao).doubleValue(), 0);
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
    }

    @Test
    public void acrescimoNoPedidoDaMesa() throws Exception {
        long mesa = novaMesa("Mesa K");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1)));
        // replaceFirst escapes the brace for the regex and puts discount and surcharge fields at
        // the start of the second order's JSON object.
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1).replaceFirst("\\{", "{'desconto':0,'acrescimo':2,")));
        // coalesce turns a missing surcharge into 0, so the check still returns a number when none
        // was stored.
        assertEquals("o acréscimo entra no pedido da mesa", 2.0, numero("SELECT coalesce(v.acrescimo, 0) FROM vendas.pedidovenda v JOIN pos.ocupacao_pedido p ON p.pedidovendaid = v.id "
                + "JOIN pos.ocupacao o ON o.id = p.ocupacaoid WHERE o.atendimentoid = ?", mesa).doubleValue(), 0);
    }
}
