package br.com.norterel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cadastros do PDV (ambiente, impressora, atendimento) pelos endpoints genéricos, a impressão de
 * teste e as impressoras locais, e a ocupação das mesas.
 */
public class CadastroPosTest extends PosTesteBase {

    @BeforeClass
    public static void dados() throws Exception {
        preparar();
    }

    @Test
    public void cadastrosSimples() throws Exception {
        String est = "'estabelecimento':{'id':" + estabelecimento + "}";
        String[][] recursos = {
                {"ambiente", "{'nome':'NOME','codigo':'COD','ativo':true," + est + "}", "nome", "O campo nome must not be blank"},
                {"impressora", "{'nome':'NOME','codigo':'COD','ativo':true,'configuracao':'PATH=x;DRIVER=MEM'}", "nome", "O campo nome must not be blank"},
                {"atendimento", "{'identificador':'NOME','codigo':'COD','ativo':true," + est + ",'modalidade':{'id':" + modalidade + "},'ambiente':{'id':" + ambiente + "}}",
                        "identificador", "O campo identificador must not be blank"}};
        for (String[] r : recursos) {
            String base = "/api/v1/pos/" + r[0];
            String nome = r[0] + " " + SFX;
            long um = id(post(base, j(r[1].replace("NOME", nome + " um").replace("COD", "Q" + SFX + "1"))));
            long dois = id(post(base, j(r[1].replace("NOME", nome + " dois").replace("COD", "Q" + SFX + "2"))));
            JsonNode lido = ok(get(base + "/" + um));
            assertEquals(r[0], nome + " um", lido.path(r[2]).asText());
            assertEquals(r[0], 2, ok(post(base + "/filtro", j("{'codigo':'Q" + SFX + "'}"))).size());
            if (!r[0].equals("atendimento")) {
                // atendimento não tem nome: o typeahead genérico responde 422 para ele
                assertEquals(r[0], "Q" + SFX + "1", ok(get(base + "/typeahead/Q" + SFX + "1")).path("codigo").asText());
                assertEquals(r[0], 2, ok(get(base + "/nome/" + r[0] + "%20" + SFX)).size());
            }
            assertTrue(r[0], ok(post(base + "/exportar", "{}")).asText().startsWith("data:application/csv;base64,"));
            String alterado = lido.toString().replace(nome + " um", nome + " alterado");
            assertEquals(r[0], nome + " alterado", ok(put(base + "/" + um, alterado)).path(r[2]).asText());
            JsonNode clone = ok(get(base + "/clonar/" + um));
            assertTrue(r[0], clone.path("id").isNull());
            assertEquals(r[0], nome + " alterado", clone.path(r[2]).asText());
            assertEquals(r[0], 204, put(base, j("[{'id':" + dois + "}]")).status);
            assertEquals(r[0], 1, ok(post(base + "/filtro", j("{'codigo':'Q" + SFX + "'}"))).size());
            Resposta vazio = post(base, j(r[1].replace("NOME", "").replace("COD", "Q" + SFX + "3")));
            assertEquals(r[0], 422, vazio.status);
            assertTrue(vazio.corpo(), vazio.corpo().contains(r[3]));
        }
        assertEquals("o código é único por cadastro", 422, post("/api/v1/pos/ambiente", j("{'nome':'Outro','codigo':'S" + SFX + "','ativo':true," + est + "}")).status);
        long lote = ok(post("/api/v1/pos/atendimento/lote", j("[" + recursos[2][1].replace("NOME", "Lote " + SFX).replace("COD", "LT" + SFX) + "]"))).path(0).path("id").asLong();
        assertEquals("Lote " + SFX, ok(get("/api/v1/pos/atendimento/" + lote)).path("identificador").asText());
    }

    @Test
    public void impressaoDeTeste() throws Exception {
        JsonNode embarcada = ok(pos("GET", "impressora/impressao-teste/" + impressoraEmbarcada, null));
        String linha = embarcada.path("impressao").path(0).path("lines").path(0).path("values").path(0).asText();
        assertEquals("sublinhado e expandido em volta das três colunas", "\u001b!!\u001b-1TESTE A ESQUERDA" + " ".repeat(16) + "TESTE AO CENTROTESTE A DIREITA\u001b-0\u001b!\u0000", linha);
        assertTrue(embarcada.path("imprimir").asBoolean());
        assertTrue("MEM não imprime nada", ok(pos("GET", "impressora/impressao-teste/" + impressoraMem, null)).path("impressao").isMissingNode());
        long ruim = id(post("/api/v1/pos/impressora", j("{'nome':'Sem driver " + SFX + "','codigo':'SD" + SFX + "','ativo':true,'configuracao':'PATH=x;COLUNAS=48'}")));
        assertEquals("A tag DRIVER não foi encontrada nas configurações de impressão.", pos("GET", "impressora/impressao-teste/" + ruim, null).json().path("mensagem").asText());
    }

    /**
     * Impressoras do sistema: a fila PDF do cups-pdf faz as vezes da impressora de cupons.
     */
    @Test
    public void impressorasLocais() throws Exception {
        JsonNode lista = ok(pos("GET", "impressora/lista", null));
        assertTrue(lista.toString(), lista.toString().contains("\"PDF\""));
        assertEquals("Registro não encontrado.", pos("POST", "impressora/imprimir", "{'nome':'Inexistente','texto':'x'}").json().path("mensagem").asText());
        File pasta = Path.of(System.getProperty("user.home"), "PDF").toFile();
        int antes = pasta.exists() ? pasta.list().length : 0;
        assertEquals(200, pos("POST", "impressora/imprimir", "{'nome':'pdf','texto':'Cupom " + SFX + "'}").status);
        long limite = System.currentTimeMillis() + 60_000;
        while ((!pasta.exists() || pasta.list().length == antes) && System.currentTimeMillis() < limite) {
            Thread.sleep(500);
        }
        assertTrue("a fila gerou o PDF do trabalho", pasta.exists() && pasta.list().length > antes);
    }

    /**
     * A ocupação que o pedido abre na mesa: o filtro do PDV a lista entre as abertas do
     * estabelecimento e não entre as fechadas, e a exportação a leva no CSV.
     */
    @Test
    public void ocupacaoDaMesa() throws Exception {
        long mesa = novaMesa("Mesa O");
        ok(pos("POST", URL_POS + "/api/v1/venda/pedido-venda/salvar-aberto/" + mesa, pedido(1)));
        String filtro = "{'estabelecimentos':[{'id':" + estabelecimento + "}],'situacoes':[{'id':SITUACAO}]}";
        String abertas = ok(pos("POST", "ocupacao/filtro", filtro.replace("SITUACAO", "200"))).toString();
        assertTrue(abertas, abertas.contains("Mesa O " + SFX));
        Resposta fechadas = pos("POST", "ocupacao/filtro", filtro.replace("SITUACAO", "400"));
        assertTrue(fechadas.toString(), fechadas.status == 204 || !fechadas.corpo().contains("Mesa O " + SFX));
        String csv = ok(post("/api/v1/pos/ocupacao/exportar", j(filtro.replace("SITUACAO", "200")))).asText();
        assertTrue(csv, new String(Base64.getDecoder().decode(csv.substring(csv.indexOf(',') + 1)), StandardCharsets.UTF_8).contains("Mesa O " + SFX));
        assertEquals("listar-todos não implementado no repositório", 501, get("/api/v1/pos/sessao/listar-todos").status);
    }
}
