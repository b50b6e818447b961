package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Impressão pelo servidor de relatórios (jsreport de stubs/jsreport, jsreport.url): o modelo vem
 * de um template JSON importado, e a lista de registros escolhida vira um PDF.
 */
public class ImpressaoJsreportTest extends TesteBase {

    private static final String SFX = Long.toString(System.nanoTime() % 1_000_000, 36).toUpperCase();
    /** Uma página por registro, para o PDF mostrar quantos registros chegaram ao jsreport. */
    private static final String TEMPLATE = "{\"content\":\"{{for corpo.item}}<div style='page-break-after:always'>{{:codigo}} {{:~maiusculo(nome)}}</div>{{/for}}\","
            + "\"helpers\":\"function maiusculo(texto) { return texto.toUpperCase(); }\",\"engine\":\"jsrender\",\"recipe\":\"chrome-pdf\",\"campoNovo\":1}";

    private static long configuracao;

    @BeforeClass
    public static void servidorDeRelatorios() throws Exception {
        try (Socket socket = new Socket("localhost", 5488)) {
            socket.getPort();
        } catch (IOException e) {
            throw new AssertionError("jsreport fora do ar em localhost:5488 (.ci/run o sobe; à mão: cd stubs/jsreport && npm start)", e);
        }
        configuracao = post("/api/v1/sistema/modelo-impressao-configuracao", "{\"nome\":\"A4 " + SFX + "\",\"motor\":10,\"formula\":20,\"formato\":10,"
                + "\"altura\":29.7,\"largura\":21,\"alturaCabecalho\":1,\"alturaRodape\":1,\"margemSuperior\":1,\"margemInferior\":1,\"margemEsquerda\":1,\"margemDireita\":1}")
                .resultado().path("id").asLong();
    }

    private static Resposta importar(String template) throws Exception {
        String limite = "limite" + SFX;
        ByteArrayOutputStream corpo = new ByteArrayOutputStream();
        corpo.writeBytes(("--" + limite + "\r\nContent-Disposition: form-data; name=\"uploadedFile\"; filename=\"modelo.json\"\r\n"
                + "Content-Type: application/json\r\n\r\n" + template + "\r\n--" + limite + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return enviar(requisicao("/api/v1/sistema/modelo-impressao/importar/uploadedFile").setHeader("Content-Type", "multipart/form-data; boundary=" + limite)
                .POST(HttpRequest.BodyPublishers.ofByteArray(corpo.toByteArray())), token());
    }

    /** Modelo de impressão de pessoas (entidade 1600) com o corpo e as funções do template. */
    private static long modelo(String nome, String corpo, String funcoes) throws Exception {
        return post("/api/v1/sistema/modelo-impressao", "{\"nome\":\"" + nome + "\",\"orientacao\":10,\"corpo\":" + JSON.writeValueAsString(corpo)
                + ",\"funcaoAuxiliar\":" + JSON.writeValueAsString(funcoes) + ",\"modeloImpressaoConfiguracao\":{\"id\":" + configuracao + "},"
                + "\"modeloImpressaoEntidadeTipos\":[{\"entidadeEnum\":{\"id\":1600}}]}").resultado().path("id").asLong();
    }

    private static long pessoa(String nome) throws Exception {
        return post("/api/v1/administrativo/pessoa", "{\"nome\":\"" + nome + " " + SFX + "\",\"codigo\":\"" + nome.charAt(0) + SFX + "\"}").resultado().path("id").asLong();
    }

    @Test
    public void modeloImportadoImprimeAListaEmPdf() throws Exception {
        Resposta importado = importar(TEMPLATE);
        assertEquals(importado.toString(), 200, importado.status);
        assertEquals("jsrender", importado.resultado().path("engine").asText());
        long modelo = modelo("Pessoas " + SFX, importado.resultado().path("content").asText(), importado.resultado().path("helpers").asText());
        assertTrue(get("/api/v1/administrativo/pessoa/modelo-impressao").corpo().contains("\"id\":" + modelo + ","));
        // O tipo de entidade do modelo volta com o seu nome, também o do agendamento de integração.
        long agendamentos = post("/api/v1/sistema/modelo-impressao", "{\"nome\":\"Agendamentos " + SFX + "\",\"orientacao\":10,\"modeloImpressaoConfiguracao\":{\"id\":"
                + configuracao + "},\"modeloImpressaoEntidadeTipos\":[{\"entidadeEnum\":{\"id\":1200400}}]}").resultado().path("id").asLong();
        assertEquals("Agendamento Integração", get("/api/v1/sistema/modelo-impressao/" + agendamentos).resultado()
                .path("modeloImpressaoEntidadeTipos").path(0).path("entidadeEnum").path("nome").asText());

        Resposta pdf = post("/api/v1/administrativo/pessoa/imprimir/" + modelo, "[" + pessoa("Ana") + "," + pessoa("Bruno") + "]");
        assertEquals(pdf.toString(), 200, pdf.status);
        assertTrue(pdf.tipo, pdf.tipo.startsWith("application/pdf"));
        String conteudo = new String(pdf.bytes, StandardCharsets.ISO_8859_1);
        assertTrue(conteudo.startsWith("%PDF"));
        assertTrue("uma página por pessoa", conteudo.contains("/Count 2"));
    }

    @Test
    public void operacaoSucederAnexaOModeloRelacionadoAoFim() throws Exception {
        long anexo = modelo("Anexo " + SFX, "<div>Anexo</div>", "");
        long modelo = post("/api/v1/sistema/modelo-impressao", "{\"nome\":\"Com anexo " + SFX + "\",\"orientacao\":10,\"corpo\":" + JSON.writeValueAsString(
                "{{for corpo.item}}<div style='page-break-after:always'>{{:nome}}</div>{{/for}}") + ",\"modeloImpressaoConfiguracao\":{\"id\":" + configuracao + "},"
                + "\"modeloImpressaoEntidadeTipos\":[{\"entidadeEnum\":{\"id\":1600}}],\"modeloImpressaoOperacaoPDFs\":[{\"tipo\":30,\"mesclarParaFrete\":false,"
                + "\"renderizarCadaPagina\":false,\"mesclarTodoDocumento\":false,\"modeloImpressaoRelacionado\":{\"id\":" + anexo + "}}]}").resultado().path("id").asLong();

        Resposta pdf = post("/api/v1/administrativo/pessoa/imprimir/" + modelo, "[" + pessoa("Davi") + "," + pessoa("Eva") + "]");
        assertEquals(pdf.toString(), 200, pdf.status);
        assertTrue("as duas pessoas e a página do anexo", new String(pdf.bytes, StandardCharsets.ISO_8859_1).contains("/Count 3"));
    }

    @Test
    public void templateSemCorpoOuComErroNaoImprime() throws Exception {
        Resposta vazio = importar("{\"engine\":\"jsrender\",\"recipe\":\"chrome-pdf\"}");
        assertEquals(422, vazio.status);
        assertEquals("Não foi possível importar o arquivo selecionado", vazio.json().path("mensagem").asText());

        long modelo = modelo("Quebrado " + SFX, "{{for corpo.item}}{{:nome}}", "");
        Resposta recusado = post("/api/v1/administrativo/pessoa/imprimir/" + modelo, "[" + pessoa("Carla") + "]");
        assertEquals("a recusa do jsreport chega como falha do serviço externo", 502, recusado.status);
        assertTrue(recusado.toString(), recusado.json().path("erros").path(0).asText().startsWith("400"));

        Resposta semModelo = post("/api/v1/administrativo/pessoa/imprimir/999999999", "[" + pessoa("Fabio") + "]");
        assertEquals(semModelo.toString(), 404, semModelo.status);
    }
}
