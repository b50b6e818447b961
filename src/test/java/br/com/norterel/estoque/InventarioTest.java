/*
 * Tests the inventory flow over HTTP: the inventory record's own CRUD, its items and counts, the
 * import of collector files, and the closing that adjusts stock. Counts are created by contagem()
 * with a sequence number and the admin user looked up in @BeforeClass. Collector files go through
 * coletor(), which builds a multipart body by hand. The closing test first puts 5 units in stock
 * with an entrada saved and authorized in one call, then counts 8, closes the inventory so stock
 * becomes 8, and reopens it so stock returns to 5. The collector test checks that each bad line is
 * reported by its line number and that no item is stored.
 */
package br.com.norterel.estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Inventário e contagens: o cadastro, a importação do arquivo do coletor, o encerramento que
 * acerta o estoque pela quantidade contada e a reabertura que desfaz o acerto.
 */
public class InventarioTest extends CenarioEstoque {

    /**
     * Id of the admin user, set in antes and sent as the usuario of every count.
     */
    private static long usuario;

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
        usuario = valor("SELECT id FROM seguranca.usuario WHERE login = ?", "admin");
    }

    @Test
    public void inventarioEContagem() throws Exception {
        String base = E + "inventario";
        long um = criar(base, inventario("I1"));
        long dois = criar(base, inventario("I2"));
        JsonNode lido = ler(base, um);
        // Codes are built as "I" + S + the given code, so "I1" reads back as "I" + S + "I1".
        assertEquals("I" + S + "I1", lido.path("codigo").asText());
        Resposta filtro = post(base + "/filtro", m("codigo", "I" + S + "I1"));
        assertEquals(filtro.toString(), um, filtro.resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        ((ObjectNode) lido).put("observacao", "alterado");
        assertEquals(200, put(base + "/" + um, lido).status);
        assertEquals("alterado", ler(base, um).path("observacao").asText());
        assertTrue(semId(get(base + "/clonar/" + um).resultado()));
        // Deletion is a PUT of a list of references; afterwards a GET by id returns 404.
        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);

        long[] produto = produto(false);
        long aberto = criar(base + "/salvar-aberto", inventario("I3"));
        // The item links the open inventory to the product, with its unit and factor.
        assertEquals(201, post(base + "/salvar-item", itemInventario(aberto, produto)).status);
        // The first count uses sequence 1, which fits the quantidadeContagem of 1 that
        // inventario() sets.
        long contagem = contagem(aberto, 1);
        assertEquals(aberto, ler(E + "inventario-contagem", contagem).path("inventario").path("id").asLong());
        Resposta contagens = post(E + "inventario-contagem/filtro", m());
        assertTrue(contagens.toString(), contagens.resultado().findValues("id").stream().anyMatch(v -> v.asLong() == contagem));
        assertTrue(post(E + "inventario-contagem/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        // Printing a list returns the PDF as a base64 data URL; this call sends opcao 2 and the
        // first establishment instead of an inventory id.
        Resposta naoDigitados = post(E + "inventario/imprimir-lista", m("opcao", 2, "estabelecimentos", List.of(ref(estabelecimento1))));
        assertTrue(naoDigitados.toString(), naoDigitados.resultado().asText().startsWith("data:application/pdf;base64,"));

        Resposta semProduto = post(base + "/salvar-item", m("inventario", ref(aberto)));
        // A missing produto fails validation with status 422, and the field error is listed under
        // erros.
        assertTrue(semProduto.toString(), semProduto.status == 422 && semProduto.json().path("erros").toString().contains("produto must not be null"));
        // Sequence 2 is greater than the inventory's quantidadeContagem of 1, so this count is
        // refused.
        Resposta alemDoLimite = post(E + "inventario-contagem/salvar-aberto", m("inventario", m("id", aberto, "deposito", ref(deposito1)),
                "usuario", ref(usuario), "sequencia", 2));
        assertTrue(alemDoLimite.toString(), alemDoLimite.json().path("mensagem").asText().contains("não pode ser maior que quantidade de contagem"));
    }

    @Test
    public void encerramentoAcertaOEstoquePelaContagemEAReaberturaDesfaz() throws Exception {
        long[] produto = produto(false);
        // Puts 5 units of a fresh product into deposito1 through an entrada saved and authorized
        // in one call, then passes it to SaldoEstoqueTest.fechar, so the inventory starts from a
        // known balance.
        SaldoEstoqueTest.fechar("entrada-mercadoria", criar(E + "entrada-mercadoria/salvar-e-autorizar",
                SaldoEstoqueTest.movimento("EI", "entradaMercadoriaItens", operacaoEntrada, produto, 5, emissao())));
        long inventario = criar(E + "inventario/salvar-aberto", inventario("IE"));
        post(E + "inventario/salvar-item", itemInventario(inventario, produto));
        long contagem = contagem(inventario, 1);

        // The collector file identifies products by their code, so the code is read from the
        // product record.
        String codigo = ler(A + "produto", produto[0]).path("codigo").asText();
        // The content is a "?" line followed by "code;8"; the test expects no validations and one
        // stored item with a quantity of 8.
        JsonNode importado = coletor(contagem, "?\n" + codigo + ";8\n");
        assertEquals(importado.toString(), 0, importado.path("validacoes").size());
        assertEquals(8, valor("SELECT quantidade FROM estoque.inventariocontagemitem WHERE inventariocontagemid = ?", contagem));

        // Authorizing the only count also moves the inventory itself to situacao 300.
        assertEquals(300, put(E + "inventario-contagem/autorizar", List.of(ref(contagem))).resultado().path(0).path("situacao").asInt());
        assertEquals("a contagem autorizada autoriza o inventário", 300, ler(E + "inventario", inventario).path("situacao").asInt());
        // GET encerrar lists the divergences between counts; with a single count the list is
        // empty.
        assertEquals("uma só contagem não diverge", 0, get(E + "inventario/encerrar/" + inventario).resultado().size());

        // Closing uses the positive and negative operations for the adjustment; a count of 8
        // against 5 in stock leaves 8 confirmed.
        Resposta encerrado = put(E + "inventario/encerrar", m("id", inventario, "tipoEncerramento", 4, "tipoEncerramentoAcao", 1,
                "operacaoPositiva", ref(operacaoEntrada), "operacaoNegativa", ref(operacaoSaida)));
        assertEquals(encerrado.toString(), 400, encerrado.resultado().path("situacao").asInt());
        assertEquals(8, estoque(produto[0], deposito1), 0);
        Resposta lista = post(E + "inventario/imprimir-lista", m("id", inventario, "opcao", 0, "critica", 1));
        assertTrue(lista.toString(), lista.resultado().asText().startsWith("data:application/pdf;base64,"));

        // Reopening puts the inventory back in situacao 300 and undoes the adjustment, so stock
        // returns to 5.
        Resposta reaberto = post(E + "inventario/reabrir-inventario", ref(inventario));
        assertEquals(reaberto.toString(), 300, reaberto.resultado().path("situacao").asInt());
        assertEquals(5, estoque(produto[0], deposito1), 0);
        assertTrue(post(E + "inventario/consulta-inventario", m("codigo", "I" + S + "IE")).resultado().size() == 1);
    }

    @Test
    public void coletorApontaCadaLinhaInvalidaENaoImportaNada() throws Exception {
        long inventario = criar(E + "inventario/salvar-aberto", inventario("IC"));
        long contagem = contagem(inventario, 1);
        JsonNode validacoes = coletor(contagem, "NAOEXISTE" + S + ";2\n\n;3\n" + "X" + S + ";abc\n").path("validacoes");
        assertEquals(validacoes.toString(), 3, validacoes.size());
        assertEquals(1, validacoes.path(0).path("linha").asInt());
        assertTrue(validacoes.path(0).path("mensagem").asText().startsWith("Produto não encontrado"));
        assertEquals(3, validacoes.path(1).path("linha").asInt());
        assertEquals("Código não informado", validacoes.path(1).path("mensagem").asText());
        assertEquals(4, validacoes.path(2).path("linha").asInt());
        assertEquals("Quantidade informada não é uma informação válida.", validacoes.path(2).path("mensagem").asText());
        // Nothing is stored for this count when its lines fail.
        assertEquals(0, valor("SELECT count(*) FROM estoque.inventariocontagemitem WHERE inventariocontagemid = ?", contagem));
    }

    private static Map<String, Object> inventario(String codigo) {
        // Sets situacao 100 and quantidadeContagem 1, with emissao and contagem both an hour ago.
        return m("codigo", "I" + S + codigo, "situacao", 100, "emissao", emissao(), "contagem", emissao(), "quantidadeContagem", 1,
                "estabelecimento", ref(estabelecimento1), "deposito", ref(deposito1));
    }

    private static Map<String, Object> itemInventario(long inventario, long[] produto) {
        return m("emissao", emissao(), "inventario", ref(inventario), "produto", ref(produto[0]), "unidadeMedida", ref(unidade),
                "produtoUnidadeMedidaFator", ref(produto[1]), "fator", 1);
    }

    private static long contagem(long inventario, int sequencia) throws Exception {
        // The count refers to the inventory by id and repeats the deposit inside that reference.
        return criar(E + "inventario-contagem/salvar-aberto", m("inventario", m("id", inventario, "deposito", ref(deposito1)),
                "usuario", ref(usuario), "sequencia", sequencia));
    }

    /**
     * Envia o arquivo do coletor como multipart, no campo "file".
     */
    private static JsonNode coletor(long contagem, String conteudo) throws Exception {
        // nanoTime makes the boundary differ on each call, so it is unlikely to appear in the
        // content.
        String limite = "limite" + System.nanoTime();
        // Parts are separated by CRLF, and the body ends with the boundary followed by "--", which
        // closes the multipart body.
        String corpo = "--" + limite + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"coletor.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + conteudo + "\r\n--" + limite + "--\r\n";
        // The request comes from the base helper with its Content-Type set to multipart with this
        // boundary, and it is sent with the session token.
        Resposta resposta = enviar(requisicao(E + "inventario-contagem/importar/coletor/" + contagem)
                .setHeader("Content-Type", "multipart/form-data; boundary=" + limite)
                .POST(HttpRequest.BodyPublishers.ofString(corpo, StandardCharsets.UTF_8)), token());
        // The endpoint returns 200 even when lines fail; the failures come back in the result's
        // validacoes.
        assertEquals(resposta.toString(), 200, resposta.status);
        return resposta.resultado();
    }
}
