package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.pos.PosTesteBase;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Properties;

import org.junit.Test;

import stubs.cupomfiscal.ServidorCupomFiscal;

/**
 * Encerramento de atendimento no PDV com as chaves mozaiko.api.* do arquivo *.ss: o cupom vai à API
 * de cupom fiscal (stubs.cupomfiscal.ServidorCupomFiscal, numa porta livre) e a resposta dela decide
 * o encerramento. As chaves ficam no arquivo só durante o teste.
 */
public class CupomFiscalTest extends PosTesteBase {

    private static String subirApiDeCupomFiscal() throws Exception {
        Properties banco = new Properties();
        try (InputStream in = CupomFiscalTest.class.getResourceAsStream("/hibernate.properties")) {
            banco.load(in);
        }
        int porta;
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        try (Connection conexao = conexao()) {
            DatabaseMetaData dados = conexao.getMetaData();
            ServidorCupomFiscal.main(new String[] {String.valueOf(porta), dados.getURL(), dados.getUserName(),
                    banco.getProperty("hibernate.hikari.dataSource.password")});
        }
        return "http://localhost:" + porta + "/api/v1/cupom-fiscal";
    }

    @Test
    public void cupomRecusadoPelaApiDesfazOEncerramento() throws Exception {
        preparar();
        long mesa = novaMesa("Mesa F");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1)));
        long sessao = ok(pos("POST", "sessao/abrir", caixa(null, "0", ""))).path("id").asLong();
        String encerramento = "{'atendimento':{'id':" + mesa + "},'sessao':{'id':" + sessao + "},'ambiente':{'id':" + ambiente + "},'dispositivo':{'id':"
                + dispositivo + "},'impressora':{'id':" + impressoraEmbarcada + "},'pagamentos':[{'valor':10.5,'valorTroco':0,'conta':{'id':" + contaCaixa
                + "},'formaPagamento':{'id':" + dinheiro + ",'nome':'Dinheiro'},'planoPagamento':{'id':" + planoPagamento + "},'moeda':{'id':" + moeda + "}}]}";

        Path ss = ssPos();
        String original = Files.readString(ss);
        Files.writeString(ss, original + "mozaiko.api.endpointcupomfiscal.url=" + subirApiDeCupomFiscal() + "\n"
                + "mozaiko.api.dfparametroid.url=0\nmozaiko.api.dfsequenciaid.url=0\nmozaiko.api.certificadodigital.url=0\n");
        try {
            Resposta recusado = pos("POST", "atendimento/encerrar", encerramento);
            assertTrue(recusado.toString(), recusado.status >= 400);
            assertEquals("a mensagem da API volta ao caixa", "Certificado digital 0 não encontrado.", recusado.json().path("mensagem").asText());
            assertEquals("a recusa desfaz o encerramento", 1, ocupado(mesa));
        } finally {
            Files.writeString(ss, original);
        }
        ok(pos("PUT", "sessao/fechar", caixa(sessao, "0", "")));
    }
}
