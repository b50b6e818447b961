/*
 * Drives the sales commission endpoints over HTTP and checks both the JSON replies and the
 * database rows they leave. Movements built by movimento(...) sit on the shared registrations that
 * prepararCadastros creates once per run. They are pushed through situations 100 (not released),
 * 200 (released) and 300 (paid). Releases group movements and pay out through payable titles,
 * which assertTitulo reads with direct SQL. The last test closes an outgoing invoice and reads the
 * commission movements it wrote, and every test makes its own codes with codigo(...) so none
 * relies on another's data.
 */
package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Movimentos de comissão (não liberado, liberado, pago), a liberação que gera o título a pagar e o
 * movimento que a nota fiscal gera das comissões dos itens ao fechar.
 */
@SuppressWarnings("unchecked")
public class ComissaoTest extends DadosVenda {

    /**
     * Base route of single commission movements, to which /filtro, /exportar, /pago,
     * /liberado-autorizacao and their batch forms are appended.
     */
    private static final String MOVIMENTO = "/api/v1/venda/comissao-movimento";
    /**
     * Route of the releases themselves, used to filter, pay and create releases directly.
     */
    private static final String LIBERACAO = "/api/v1/venda/comissao-liberacao";

    @BeforeClass
    public static void preparar() throws Exception {
        // Signs in with a session of this class's own; the registrations are only created on the
        // first call in the run, since prepararCadastros returns early once sufixo is set.
        prepararCadastros();
    }

    /**
     * Every amount equals valor, and situacao is sent as 300 while the first test shows the server
     * stores 100 instead; the discount test puts a different pessoa into the returned map.
     */
    static Map<String, Object> movimento(String codigo, double valor) {
        return m("codigo", codigo, "movimento", "2024-01-10T10:00:00-03:00", "vencimento", "2024-02-10T10:00:00-03:00",
                "pagamento", "2024-02-10T10:00:00-03:00", "valor", valor, "valorBruto", valor, "valorLiquido", valor, "saldo", valor,
                "situacao", 300, "pessoa", m("id", pessoa, "nome", "Cliente " + sufixo),
                "estabelecimento", m("id", estabelecimento, "nome", "Loja " + sufixo), "moeda", id(moeda));
    }

    @Test
    public void movimentoNasceNaoLiberadoESoPagaDepoisDeLiberado() throws Exception {
        // codigo("") gives the run suffix, a dash and five fixed-width clock digits, so the filter
        // below matches only this movement.
        String codigo = "CM" + codigo("");
        Resposta r = post(MOVIMENTO, movimento(codigo, 5));
        assertEquals(r.toString(), 201, r.status);
        assertEquals("a situação enviada é trocada por não liberado", 100, r.resultado().path("situacao").asInt());
        long id = r.resultado().path("id").asLong();
        assertTrue(post(MOVIMENTO + "/filtro", m("codigo", codigo)).corpo().contains(codigo));
        assertEquals(200, post(MOVIMENTO + "/exportar", m()).status);

        JsonNode lido = get(MOVIMENTO + "/" + id).resultado();
        // lido is still in 100, and payment requires the stored situation 200, so this must fail
        // with 422.
        Resposta pagarAntes = put(MOVIMENTO + "/pago", lido.toString());
        assertEquals(422, pagarAntes.status);
        assertEquals("A situação do status deve ser liberada.", pagarAntes.json().path("mensagem").asText());

        // Release answers with the movement in 200, and the next read confirms it was stored.
        assertEquals(200, put(MOVIMENTO + "/liberado-autorizacao", lido.toString()).resultado().path("situacao").asInt());
        JsonNode liberado = get(MOVIMENTO + "/" + id).resultado();
        assertEquals(200, liberado.path("situacao").asInt());
        // The batch route takes only ids; a movement already in 200 is refused with the
        // not-released message.
        Resposta liberarDeNovo = put(MOVIMENTO + "/liberado-autorizacao-lote", List.of(id(id)));
        assertEquals("A situação do status deve ser não libera para a liberação.", liberarDeNovo.json().path("mensagem").asText());

        assertEquals(300, put(MOVIMENTO + "/pago", liberado.toString()).resultado().path("situacao").asInt());
        assertEquals(300, get(MOVIMENTO + "/" + id).resultado().path("situacao").asInt());
        // lido still carries 100 but the stored value is 300, so the 422 proves the server checks
        // the stored situation; the next read shows nothing changed.
        Resposta liberarPago = put(MOVIMENTO + "/liberado-autorizacao", lido.toString());
        assertEquals("a situação conferida é a gravada, não a enviada", 422, liberarPago.status);
        assertEquals(300, get(MOVIMENTO + "/" + id).resultado().path("situacao").asInt());

        // POST to /pago creates a new movement already paid, skipping the release step.
        Resposta pagoDireto = post(MOVIMENTO + "/pago", movimento("CM" + codigo(""), 2));
        assertEquals(pagoDireto.toString(), 300, pagoDireto.resultado().path("situacao").asInt());
    }

    @Test
    public void liberacaoDeDoisMovimentosDaMesmaPessoaGeraUmTituloAPagarComASoma() throws Exception {
        // Two movements of the same client, 5 and 3, so the release below totals 8.
        long a = criar(MOVIMENTO, movimento("CMA" + codigo(""), 5));
        long b = criar(MOVIMENTO, movimento("CMB" + codigo(""), 3));
        String codigo = "CL" + codigo("");
        // Gross and net 8 = 5 + 3; each movement is embedded as the full JSON read back from the
        // server, not only its id.
        Map<String, Object> liberacao = m("codigo", codigo, "movimento", "2024-01-20T10:00:00-03:00", "valorBruto", 8, "valorLiquido", 8,
                "desconto", 0, "acrescimo", 0, "situacao", 100, "conta", id(conta), "estabelecimento", id(estabelecimento),
                "comissaoLiberacaoComissaoMovimentos", List.of(m("comissaoMovimento", get(MOVIMENTO + "/" + a).resultado()),
                        m("comissaoMovimento", get(MOVIMENTO + "/" + b).resultado())));
        // Posted through the movement route, the reply lists the embedded movements in the order
        // sent: 5 first, then 3.
        Resposta r = post(MOVIMENTO + "/liberado-autorizacao/liberacao", liberacao);
        assertEquals(r.toString(), 200, r.status);
        assertEquals(2, r.resultado().size());
        // Cada movimento devolvido e gravado guarda o seu valor; só o título leva a soma.
        assertEquals(5, r.resultado().path(0).path("valorLiquido").asDouble(), 0);
        assertEquals(3, r.resultado().path(1).path("valorLiquido").asDouble(), 0);
        assertEquals(5, get(MOVIMENTO + "/" + a).resultado().path("valorLiquido").asDouble(), 0);
        assertEquals(200, get(MOVIMENTO + "/" + a).resultado().path("situacao").asInt());
        assertEquals(200, get(MOVIMENTO + "/" + b).resultado().path("situacao").asInt());

        // The release is found by its code, and its id is the origin document the title must point
        // to.
        JsonNode liberacoes = post(LIBERACAO + "/filtro", m("codigo", codigo)).resultado();
        assertEquals(1, liberacoes.size());
        long id = liberacoes.path(0).path("id").asLong();
        assertEquals(200, liberacoes.path(0).path("situacao").asInt());
        assertTitulo(codigo, id, "8");

        // Sending the same body again, whose movements are now stored as 200, is refused with 422.
        Resposta repetida = post(MOVIMENTO + "/liberado-autorizacao/liberacao", liberacao);
        assertEquals(422, repetida.status);

        // Paying by id moves the release to 300; a second payment of the same id fails because it
        // is no longer in 200.
        assertEquals(300, put(LIBERACAO + "/pago-lote", List.of(id(id))).resultado().path(0).path("situacao").asInt());
        Resposta pagarDeNovo = put(LIBERACAO + "/pago-lote", List.of(id(id)));
        assertEquals("A situação do status deve ser liberada.", pagarDeNovo.json().path("mensagem").asText());
    }

    /** A liberação e o pagamento gravados direto: cada um gera o título da liberação. */
    @Test
    public void liberacaoEPagamentoNovosGeramOTituloDaLiberacao() throws Exception {
        // The admin user's id, read straight from the database, goes in as the release's user.
        long usuario = valor("SELECT id FROM seguranca.usuario WHERE login = ?", "admin");
        // Each pair is the release route and the situation the new release must end in: 200 after
        // release, 300 after direct payment.
        String[][] casos = {{"/liberado-autorizacao", "200"}, {"/pago", "300"}};
        for (String[] caso : casos) {
            // A fresh movement of 6 in each case, so each release's title must sum to 6.
            long mov = criar(MOVIMENTO, movimento("CMN" + codigo(""), 6));
            String codigo = "CLN" + codigo("");
            Map<String, Object> liberacao = m("codigo", codigo, "movimento", "2024-01-20T10:00:00-03:00", "valorBruto", 6, "valorLiquido", 6,
                    "desconto", 0, "acrescimo", 0, "situacao", 100, "estabelecimento", id(estabelecimento), "usuario", id(usuario),
                    "comissaoLiberacaoComissaoMovimentos", List.of(m("comissaoMovimento", get(MOVIMENTO + "/" + mov).resultado())));
            // Here the release is posted to the release route itself, and the reply is the single
            // release, read back below to confirm the stored situation.
            Resposta r = post(LIBERACAO + caso[0], liberacao);
            assertEquals(caso[0] + r, 200, r.status);
            long id = r.resultado().path("id").asLong();
            assertEquals(caso[0], Integer.parseInt(caso[1]), r.resultado().path("situacao").asInt());
            assertEquals(caso[0], Integer.parseInt(caso[1]), get(LIBERACAO + "/" + id).resultado().path("situacao").asInt());
            assertTitulo(codigo, id, "6");
        }
        // A release sent already in 200 and with no movements must be refused with the same
        // message the movement route gives.
        Map<String, Object> jaLiberada = m("codigo", "CLN" + codigo(""), "movimento", "2024-01-20T10:00:00-03:00", "valorBruto", 6,
                "valorLiquido", 6, "desconto", 0, "acrescimo", 0, "situacao", 200, "usuario", id(usuario));
        Resposta r = post(LIBERACAO + "/liberado-autorizacao", jaLiberada);
        assertEquals(422, r.status);
        assertEquals("A situação do status deve ser não libera para a liberação.", r.json().path("mensagem").asText());
    }

    /** Dois favorecidos numa liberação com desconto: cada título leva o bruto e o desconto da sua parte. */
    @Test
    public void liberacaoComDescontoDivideOBrutoEODescontoEntreOsTitulos() throws Exception {
        // A second payee, so the release covers two people: 6 for the shared client and 4 for this
        // one.
        long outraPessoa = criar("/api/v1/administrativo/pessoa", m("nome", "Favorecido " + sufixo));
        Map<String, Object> doOutro = movimento("CMD" + codigo(""), 4);
        doOutro.put("pessoa", m("id", outraPessoa, "nome", "Favorecido " + sufixo));
        long a = criar(MOVIMENTO, movimento("CMD" + codigo(""), 6));
        long b = criar(MOVIMENTO, doOutro);
        String codigo = "CLD" + codigo("");
        // Gross 10 = 6 + 4, minus a discount of 2, gives net 8.
        Map<String, Object> liberacao = m("codigo", codigo, "movimento", "2024-01-20T10:00:00-03:00", "valorBruto", 10, "valorLiquido", 8,
                "desconto", 2, "acrescimo", 0, "situacao", 100, "estabelecimento", id(estabelecimento),
                "comissaoLiberacaoComissaoMovimentos", List.of(m("comissaoMovimento", get(MOVIMENTO + "/" + a).resultado()),
                        m("comissaoMovimento", get(MOVIMENTO + "/" + b).resultado())));
        Resposta r = post(MOVIMENTO + "/liberado-autorizacao/liberacao", liberacao);
        assertEquals(r.toString(), 200, r.status);
        // Titles are matched by the observation naming the release code; only sums over all of
        // them are checked, so 10 gross, 2 discount and 8 net must be split with nothing lost or
        // added.
        String titulos = " FROM financeiro.titulopagar WHERE observacao = ?";
        String observacao = "Gerado a partir da Liberação de Comissão n° " + codigo;
        // compareTo rather than equals, because BigDecimal equals also compares scale and a stored
        // 10.00 would not equal 10.
        assertEquals(0, new BigDecimal("10").compareTo(numero("SELECT SUM(valorbruto)" + titulos, observacao)));
        assertEquals(0, new BigDecimal("2").compareTo(numero("SELECT SUM(desconto)" + titulos, observacao)));
        assertEquals(0, new BigDecimal("8").compareTo(numero("SELECT SUM(valorliquido)" + titulos, observacao)));
    }

    /**
     * Um título a pagar da liberação, com a soma dada e a liberação (tipo 401400) como documento
     * de origem.
     */
    private static void assertTitulo(String codigo, long liberacao, String soma) throws Exception {
        // The observation text is the only link from a title back to the release code, and exactly
        // one title must carry it.
        try (Connection cx = conexao();
             PreparedStatement ps = cx.prepareStatement("SELECT count(*), SUM(valorliquido), MIN(documentoorigemid), MAX(documentoorigemid), "
                     + "MAX(documentoorigemtipo) FROM financeiro.titulopagar WHERE observacao = ?")) {
            ps.setString(1, "Gerado a partir da Liberação de Comissão n° " + codigo);
            try (ResultSet rs = ps.executeQuery()) {
                // An aggregate query always returns one row, even with no matching title; count 0
                // then fails the first assert.
                rs.next();
                assertEquals(1, rs.getInt(1));
                assertEquals(0, new BigDecimal(soma).compareTo(rs.getBigDecimal(2)));
                // MIN and MAX of the origin id both equal to the release id means no matching
                // title points at another document.
                assertEquals(liberacao, rs.getLong(3));
                assertEquals(liberacao, rs.getLong(4));
                assertEquals(401400, rs.getInt(5));
            }
        }
    }

    @Test
    public void notaFechadaGeraOMovimentoDeComissaoDosItens() throws Exception {
        // Distribution structure with one item (type 10, value 5); the item id is read back
        // because each invoice commission refers to it.
        long estrutura = criar("/api/v1/venda/comissao-distribuicao-estrutura", m("nome", "Estrutura nota " + sufixo,
                "comissaoDistribuicaoEstruturaItens", List.of(m("nome", "Vendedor nota " + sufixo, "tipoValor", 10, "valor", 5))));
        long itemEstrutura = get("/api/v1/venda/comissao-distribuicao-estrutura/" + estrutura).resultado()
                .path("comissaoDistribuicaoEstruturaItens").path(0).path("id").asLong();
        long regra = criar("/api/v1/venda/comissao-regra", CadastrosVendaTest.regra("Regra nota " + sufixo));
        // Two items, 2 x 50 and 1 x 100, each worth 100 and put wholly in the result dimension;
        // the raw array is the unchecked conversion the class annotation silences.
        Map<String, Object>[] itens = new Map[] {comDimensao(item(2, 50)), comDimensao(item(1, 100))};
        for (Map<String, Object> item : itens) {
            // Each item gets one commission of 5 for the shared client, tied to the rule and to
            // the structure item.
            item.put("nfSaidaItemComissoes", List.of(m("percentual", 5, "valor", 5, "pessoa", id(pessoa), "comissaoRegra", id(regra),
                    "comissaoDistribuicaoEstruturaItem", id(itemEstrutura))));
        }
        String codigo = codigo("NFCM");
        // The invoice is saved and authorized before closing, and the close reply must show 400.
        long nota = NFSaidaTest.salvarNota(nota(codigo, operacao, itens));
        put("/api/v1/venda/nfsaida/autorizar", List.of(id(nota)));
        Resposta fechada = put("/api/v1/venda/nfsaida/fechar", List.of(id(nota)));
        assertEquals(fechada.toString(), 400, fechada.resultado().path(0).path("situacao").asInt());
        // Movements are found by their origin: the invoice id with type 400600.
        try (Connection cx = conexao();
             PreparedStatement ps = cx.prepareStatement("SELECT valorliquido, situacao, pessoaid FROM vendas.comissaomovimento WHERE documentoorigemid = ? AND documentoorigemtipo = 400600")) {
            ps.setLong(1, nota);
            try (ResultSet rs = ps.executeQuery()) {
                // Two rows are read, one per commissioned item, each with net 5, situation 100 and
                // the client as payee; all are expected alike, so row order does not matter.
                for (int i = 1; i <= 2; i++) {
                    assertTrue("a nota fechada gera um movimento por item comissionado", rs.next());
                    assertEquals(0, new BigDecimal("5").compareTo(rs.getBigDecimal(1)));
                    assertEquals(100, rs.getInt(2));
                    assertEquals(pessoa, rs.getLong(3));
                }
            }
        }
    }
}
