/*
 * Runs one create, read, query, update, clone, delete and validation cycle against three
 * purchasing registries through a single parameterised helper. For each resource, the test passes
 * a function that builds a request body from a name, plus a flag for whether that resource offers
 * a name search. The CenarioEstoque scenario is prepared once per class. The product pair it
 * returns feeds the product-list body.
 */
package br.com.norterel.compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.norterel.estoque.CenarioEstoque;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cadastros da compra (comprador, grupo de comprador, lista de produtos): dois registros,
 * leitura, filtro, consulta, busca por nome, exportação, alteração, clone, exclusão e um campo
 * obrigatório vazio.
 */
public class CadastroCompraTest extends CenarioEstoque {

    /**
     * Pair returned by produto(false). Index 0 is referenced as the product and index 1 as the
     * unit-of-measure factor in the product-list items.
     */
    private static long[] produto;

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
        produto = produto(false);
    }

    @Test
    public void cadastros() throws Exception {
        recurso("grupo-comprador", n -> m("nome", n, "codigo", n), true);
        recurso("comprador", n -> m("nome", n, "codigo", n, "senha", "abc", "pessoa", ref(pessoa),
                "compradorCompradorGrupos", List.of(m("compradorGrupo", ref(compradorGrupo)))), true);
        recurso("lista-produto", n -> m("nome", n, "codigo", n, "ativo", true, "inicio", emissao(), "conclusao", emissao() + 30 * DIA,
                "listaProdutoProdutos", List.of(m("ativo", true, "quantidade", 3, "produto", ref(produto[0]), "unidadeMedida", ref(unidade),
                        "produtoUnidadeMedidaFator", ref(produto[1])))), false);
    }

    /**
     * Both records get a name built from the resource's first letter, so each resource has its own
     * prefix. For "grupo-comprador" the names are "X"+S+"g1" and "X"+S+"g2"; comprador uses c and
     * lista-produto uses l. The consulta by that prefix therefore expects exactly these two
     * records.
     */
    private void recurso(String nome, Function<String, Map<String, Object>> corpo, boolean temBuscaPorNome) throws Exception {
        String base = C + nome;
        String n1 = "X" + S + nome.charAt(0) + "1", n2 = "X" + S + nome.charAt(0) + "2";
        long um = criar(base, corpo.apply(n1));
        long dois = criar(base, corpo.apply(n2));
        JsonNode lido = ler(base, um);
        assertEquals(n1, lido.path("nome").asText());

        // The body builders send the name also as codigo, so filtering by codigo n1 must return
        // the first record's id.
        assertEquals(um, post(base + "/filtro", m("codigo", n1)).resultado().path(0).path("id").asLong());
        assertEquals(2, post(base + "/consulta", m("nome", "X" + S + nome.charAt(0))).resultado().size());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));
        if (temBuscaPorNome) {
            assertEquals(nome, 2, get(base + "/nome/X" + S + nome.charAt(0)).resultado().size());
        }

        // The node just read is edited in place and sent back whole as the update body.
        ObjectNode alterado = (ObjectNode) lido;
        alterado.put("nome", n1 + "A");
        if (nome.equals("comprador")) {
            alterado.put("senha", "nova");
        }
        Resposta atualizado = put(base + "/" + um, alterado);
        assertEquals(atualizado.toString(), 200, atualizado.status);
        assertEquals(n1 + "A", ler(base, um).path("nome").asText());
        JsonNode clone = get(base + "/clonar/" + um).resultado();
        assertTrue(semId(clone));
        assertFalse(clone.path("nome").asText().isEmpty());

        // A PUT on the base path with a list of references deletes them, so reading the second
        // record afterwards must give 404.
        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);

        // An empty name also leaves codigo empty. The 422 response must still name nome among its
        // errors.
        Map<String, Object> semNome = corpo.apply("");
        Resposta engano = post(base, semNome);
        assertEquals(engano.toString(), 422, engano.status);
        assertTrue(engano.toString(), engano.json().path("erros").toString().contains("nome"));
    }
}
