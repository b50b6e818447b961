/*
 * Runs a cash session on the PDV server from opening to closing and checks its validation
 * messages, using the records made by PosTesteBase. caixaAbreMovimentaEFecha opens with 100, moves
 * money, reads the position and closes, checking the printed receipts and the transfer row in the
 * database. regrasDoCaixa builds invalid bodies by editing the text that caixa returns and checks
 * each rejection message. Both tests close the sessions they open.
 */
package br.com.norterel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sessão de caixa no servidor do PDV: abertura, sangria, suprimento, lançamento, posição e
 * fechamento, com os comprovantes do driver EMBARCADA e as regras de saldo, contas e situação.
 */
public class SessaoPosTest extends PosTesteBase {

    @BeforeClass
    public static void dados() throws Exception {
        // Called by each class; preparar skips the work when another class has already done it.
        preparar();
    }

    private static String ativa() {
        // regrasDoCaixa replaces the exact text 'fluxo':10 to get the invalid-type message.
        return "{'dispositivoId':" + dispositivo + ",'perfilId':" + perfil + ",'fluxo':10}";
    }

    @Test
    public void caixaAbreMovimentaEFecha() throws Exception {
        JsonNode aberta = ok(pos("POST", "sessao/abrir", caixa(null, "100", "")));
        long sessao = aberta.path("id").asLong();
        assertEquals(100, aberta.path("saldoInicial").asInt());
        assertTrue(impresso(aberta), impresso(aberta).contains("ABERTURA"));
        // The accounts are left out of the reply, so contaOrigem comes back as JSON null.
        assertTrue("as contas saem da resposta", aberta.path("contaOrigem").isNull());
        // Checked straight in the database: exactly one Abertura transfer for this session, worth
        // 100.
        try (Connection conexao = conexao();
             ResultSet rs = conexao.createStatement().executeQuery("SELECT count(*), max(valorliquido) FROM financeiro.transferenciafinanceira "
                     + "WHERE documentoorigemid = " + sessao + " AND observacao LIKE '%Abertura%'")) {
            rs.next();
            assertEquals("a abertura transfere o valor da conta origem para a destino", 1, rs.getInt(1));
            assertEquals(100, rs.getInt(2));
        }
        // Looking up the active session by dispositivo and perfil must return the session just
        // opened.
        JsonNode ativa = ok(pos("POST", "sessao/ativa", ativa()));
        assertEquals(sessao, ativa.path("id").asLong());
        assertEquals(100, ativa.path("totalMovimentos").asInt());

        JsonNode sangria = ok(pos("PUT", "sessao/sangria", caixa(sessao, "30", ",'observacao':'retirada'")));
        assertTrue(impresso(sangria).contains("SANGRIA"));
        assertTrue(impresso(sangria).contains("Valor.......: 30.00"));
        // Money taken out shows as a negative difference: 30 out gives -30.
        assertEquals(-30, sangria.path("valores").path(0).path("valorDiferenca").asInt());
        assertTrue(impresso(ok(pos("PUT", "sessao/suprimento", caixa(sessao, "20", ",'observacao':'troco'")))).contains("SUPRIMENTO"));
        String lancamento = impresso(ok(pos("PUT", "sessao/lancamento", caixa(sessao, "5", ",'observacao':'gelo','natureza':-1"))));
        assertTrue(lancamento, lancamento.contains("Natureza....: Despesa"));

        JsonNode posicao = ok(pos("POST", "sessao/posicao/" + sessao, "{'id':" + impressoraEmbarcada + "}"));
        assertEquals("saldo em dinheiro: 100 - 30 + 20 - 5 (despesa)", 85, posicao.path("valores").path(0).path("valor").asInt());
        // Nothing has been counted before closing, so the difference is the negative of the whole
        // 85 balance.
        assertEquals(-85, posicao.path("valores").path(0).path("valorDiferenca").asInt());
        // The four amounts are added without sign: 100 + 30 + 20 + 5 = 155, while the cash balance
        // subtracts the sangria and the expense.
        assertEquals("movimento somado sem sinal", 155, posicao.path("totalMovimentos").asInt());
        assertEquals(100, posicao.path("saldoInicial").asInt());
        assertTrue(impresso(posicao).contains("POSICAO"));
        // Four entries, one for each amount in the 155 total.
        assertEquals(4, ok(pos("POST", "sessao/filtro/movimentos-filtro", "{'id':" + sessao + "}")).size());

        // Closing with 80 counted keeps the computed 85 as valor, and the difference is 80 - 85 =
        // -5.
        JsonNode fechada = ok(pos("PUT", "sessao/fechar", caixa(sessao, "80", "")));
        assertEquals(85, fechada.path("valores").path(0).path("valor").asInt());
        assertEquals(80, fechada.path("valores").path(0).path("valorInformado").asInt());
        assertEquals("contado 80 de 85", -5, fechada.path("valores").path(0).path("valorDiferenca").asInt());
        assertTrue(impresso(fechada).contains("FECHAMENTO"));
        // After closing, the position still reports the -5 recorded at closing.
        JsonNode depois = ok(pos("POST", "sessao/posicao/" + sessao, "{'id':" + impressoraEmbarcada + "}"));
        assertEquals(-5, depois.path("valores").path(0).path("valorDiferenca").asInt());
        // Once closed, the session refuses both a second close and a new sangria with the same
        // message.
        assertEquals("Sessão está fechada.", pos("PUT", "sessao/fechar", caixa(sessao, "80", "")).json().path("mensagem").asText());
        assertEquals("Sessão está fechada.", pos("PUT", "sessao/sangria", caixa(sessao, "1", ",'observacao':'x'")).json().path("mensagem").asText());
        // Read through the main server, the closed session now has conclusao filled as text.
        assertTrue(ok(get("/api/v1/pos/sessao/" + sessao)).path("conclusao").isTextual());
    }

    @Test
    public void regrasDoCaixa() throws Exception {
        // Replaces the destination id text so that both accounts point to contaCaixa.
        String origemIgualDestino = caixa(null, "10", "").replace("'contaDestino':{'id':" + contaCofre, "'contaDestino':{'id':" + contaCaixa);
        assertEquals("Desculpe! A conta de destino não pode ser a mesma da origem.", pos("POST", "sessao/abrir", origemIgualDestino).json().path("mensagem").asText());
        // Removes the whole contaOrigem object together with its trailing comma, so the JSON stays
        // valid.
        String semOrigem = caixa(null, "10", "").replace("'contaOrigem':{'id':" + contaCaixa + ",'nome':'Caixa " + SFX + "'},", "");
        assertEquals("A conta de origem deve ser informada.", pos("POST", "sessao/abrir", semOrigem).json().path("mensagem").asText());
        // The same body with valor 0 instead of 10 gets a different message.
        assertEquals("Não foi possível iniciar a sessão: informe a Conta Origem", pos("POST", "sessao/abrir", semOrigem.replace("'valor':10", "'valor':0")).json().path("mensagem").asText());
        Resposta semPerfil = pos("POST", "sessao/abrir", caixa(null, "10", "").replace("'perfil':{'id':" + perfil + ",'nome':'Caixa'},", ""));
        assertEquals(422, semPerfil.status);
        assertTrue(semPerfil.corpo(), semPerfil.corpo().contains("Perfil deve ser informado"));

        // An opening with 0 writes no Abertura transfer, and with nothing in the till the sangria
        // of 1 below is refused.
        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "0", ""))).path("id").asLong();
        assertEquals("abertura sem valor não transfere", 0, valor("SELECT count(*) FROM financeiro.transferenciafinanceira WHERE documentoorigemid = ? "
                + "AND observacao LIKE '%Abertura%'", sessao));
        assertEquals("Não há saldo no caixa para uma retirada.", pos("PUT", "sessao/sangria", caixa(sessao, "1", ",'observacao':'x'")).json().path("mensagem").asText());
        assertEquals("O valor deve ser informado.", pos("PUT", "sessao/suprimento", caixa(sessao, "0", ",'observacao':'x'")).json().path("mensagem").asText());
        // A null valor drops the valores array, so no cash forma de pagamento is sent.
        assertEquals("Deve informar uma forma de pagamento do tipo dinheiro.", pos("PUT", "sessao/lancamento", caixa(sessao, null, ",'observacao':'x'")).json().path("mensagem").asText());
        assertEquals("Tipo selecionado não é válido.", pos("POST", "sessao/ativa", ativa().replace("'fluxo':10", "'fluxo':99")).json().path("mensagem").asText());
        // Closed with 0 so that this session does not stay open.
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
    }
}
