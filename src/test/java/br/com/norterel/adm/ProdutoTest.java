/*
 * Tests the product endpoints: create, read, filters, queries, price lookup, update, clone, delete
 * and the validation of unit conversion factors. It also checks how product groups reach an
 * establishment through its catalogs. The setup creates two units, a catalog, a group bound to
 * that catalog, a price table, a company whose establishment uses the catalog, and a deposit.
 * Their ids and uuids go into static fields that all tests share. The produto builder puts these
 * ids into every product body, so any test that uses it needs the setup to have run first.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Produtos com unidades, fatores de conversão e preços por tabela; grupos de produto por
 * catálogo e o preço do produto por tabela.
 */
public class ProdutoTest extends AdmTeste {

    private static final String PRODUTOS = ADM + "produto";

    private static long unidade, caixa, grupo, tabela, catalogo, estabelecimento, deposito;
    /**
     * The stock endpoint is addressed by uuid rather than by id, so these are kept apart from the
     * numeric ids.
     */
    private static String estabelecimentoUuid, depositoUuid;

    @BeforeClass
    public static void cadastros() throws Exception {
        unidade = incluir("unidade-medida", "{\"nome\":\"Unidade produto adm\",\"sigla\":\"UNP\"}");
        caixa = incluir("unidade-medida", "{\"nome\":\"Caixa produto adm\",\"sigla\":\"CXP\"}");
        catalogo = incluir("catalogo", "{\"nome\":\"Catalogo produto adm\"}");
        grupo = incluir("grupo-produto", "{\"nome\":\"Grupo produto adm\",\"codigo\":\"AGP\",\"nivel\":\"9\",\"analitico\":true,"
                + "\"produtoGrupoCatalogos\":[{\"catalogo\":{\"id\":" + catalogo + "},\"ordem\":1}]}");
        tabela = incluir("tabela-preco", "{\"nome\":\"Tabela produto adm\",\"fator\":1.0}");
        long empresa = incluir("empresa", "{\"nome\":\"Empresa produto adm\",\"codigo\":\"AEP\",\"estabelecimentos\":[{\"nome\":\"Loja produto adm\",\"codigo\":\"001\",\"tipo\":10,"
                + "\"estabelecimentoCatalogos\":[{\"catalogo\":{\"id\":" + catalogo + "}}]}]}");
        JsonNode loja = ler("empresa", empresa).path("estabelecimentos").path(0);
        estabelecimento = loja.path("id").asLong();
        estabelecimentoUuid = loja.path("uuid").asText();
        deposito = incluir("deposito", "{\"nome\":\"Deposito produto adm\"}");
        depositoUuid = ler("deposito", deposito).path("uuid").asText();
    }

    /**
     * Produto do catálogo na unidade base (compra e venda, fator 1 padrão) e numa caixa de 12, com
     * preço na tabela para a unidade base.
     */
    private static String produto(String nome, String preco) {
        // A null preco leaves produtoTabelaPrecos as an empty array. The box's only factor, 12
        // units, is the one tests edit through exact-text replacements, so these substrings must
        // keep their form.
        return "{\"nome\":\"" + nome + "\",\"produtoGrupo\":{\"id\":" + grupo + "},\"produtoCatalogos\":[{\"catalogo\":{\"id\":" + catalogo + "}}],\"produtoUnidadeMedidas\":["
                + "{\"base\":true,\"tipoCompra\":true,\"tipoVenda\":true,\"unidadeMedida\":{\"id\":" + unidade + "},"
                + "\"produtoUnidadeMedidaFatores\":[{\"fator\":1,\"padrao\":true,\"unidadeMedida\":{\"id\":" + unidade + "}}]},"
                + "{\"base\":false,\"tipoCompra\":true,\"tipoVenda\":false,\"unidadeMedida\":{\"id\":" + caixa + "},"
                + "\"produtoUnidadeMedidaFatores\":[{\"fator\":12,\"padrao\":true,\"unidadeMedida\":{\"id\":" + unidade + "}}]}],"
                + "\"produtoTabelaPrecos\":[" + (preco == null ? "" : "{\"preco\":" + preco + ",\"tabelaPreco\":{\"id\":" + tabela
                + "},\"produtoUnidadeMedida\":{\"unidadeMedida\":{\"id\":" + unidade + "}}}") + "]}";
    }

    @Test
    public void produtoIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        long um = incluir("produto", produto("Produto Omicron", "10.50"));
        long dois = incluir("produto", produto("Produto Pi", "3.00"));

        JsonNode omicron = ler("produto", um);
        JsonNode base = omicron.path("produtoUnidadeMedidas").path(0);
        // Compra (2) e venda (4) gravam a máscara 6 e voltam como indicadores.
        assertEquals(6, base.path("operacaoTipo").asInt());
        assertTrue(base.path("tipoCompra").asBoolean() && base.path("tipoVenda").asBoolean());
        assertFalse(base.path("tipoTransferencia").asBoolean());
        // The box is only for purchase, so its mask is 2.
        assertEquals(2, omicron.path("produtoUnidadeMedidas").path(1).path("operacaoTipo").asInt());
        assertEquals(10.5, omicron.path("produtoTabelaPrecos").path(0).path("preco").asDouble(), 0.001);

        assertTrue(ids(get(PRODUTOS)).containsAll(List.of(um, dois)));
        // An exact name filter returns only Omicron, which holds only while no other product in
        // the database has this name.
        assertEquals(List.of(um), ids(post(PRODUTOS + "/filtro", "{\"nome\":\"Produto Omicron\"}")));
        assertTrue(csv(post(PRODUTOS + "/exportar", "{}")).contains("Produto Pi"));
        // item picks the row of product um out of the query result, so other matches do not
        // matter.
        JsonNode grade = item(post(PRODUTOS + "/consulta", "{\"nome\":\"Omicron\"}"), um);
        assertEquals(10.5, grade.path("preco").asDouble(), 0.001);
        // Both the base unit and the box come back in the grid row.
        assertEquals(2, grade.path("unidadeMedidas").size());
        assertFalse(ids(get(PRODUTOS + "/consulta")).isEmpty());
        assertTrue(ids(post(PRODUTOS + "/consulta-tabela-preco", "{\"nome\":\"Omicron\"}")).contains(um));
        assertFalse(ids(get(PRODUTOS + "/lista")).isEmpty());
        assertTrue(ids(get(PRODUTOS + "/nome/Omicron/registro/10")).contains(um));
        assertTrue(ids(get(PRODUTOS + "/nome/Omicron/registro/10/tabela")).contains(um));
        assertEquals(200, get(PRODUTOS + "/nome/Omicron/1/registro/10").status);
        JsonNode material = get(PRODUTOS + "/" + um + "/lista-material").resultado();
        assertEquals(10.5, material.path("tabelaPrecos").path(0).path("preco").asDouble(), 0.001);
        assertEquals(um, get(PRODUTOS + "/" + um + "/unidade-preco").resultado().path("id").asLong());
        List<Long> outros = ids(get(PRODUTOS + "/" + um + "/lista"));
        // The list for a product excludes the product itself.
        assertTrue(!outros.isEmpty() && !outros.contains(um));
        JsonNode venda = item(post(PRODUTOS + "/grupo/venda", "{\"grupo\":{\"id\":" + grupo + "},\"tabelaPreco\":{\"id\":" + tabela
                + "},\"estabelecimento\":{\"id\":" + estabelecimento + "}}"), um);
        assertEquals(10.5, venda.path("preco").asDouble(), 0.001);
        // 204 means the new product has no assembly steps.
        assertEquals(204, get(PRODUTOS + "/" + um + "/etapa-montagem").status);
        // A product with no stock movement reports 0 for the deposit and establishment.
        assertEquals(0.0, get(PRODUTOS + "/" + omicron.path("uuid").asText() + "/deposito/" + depositoUuid + "/estabelecimento/" + estabelecimentoUuid
                + "/estoque").resultado().path("estoque").asDouble(), 0.001);
        assertTrue(get(ADM + "catalogo/exportar").corpo().contains(omicron.path("uuid").asText()));
        assertTrue(ids(get(ADM + "deposito/exportar")).contains(deposito));
        // "x" is not a product uuid, and the stock query answers 400.
        assertMensagem(get(PRODUTOS + "/x/deposito/" + depositoUuid + "/estabelecimento/" + estabelecimentoUuid + "/estoque"), 400, "Produto não encontrado");

        // The price was sent as 10.50 and is read back as 10.5, so the replacement targets that
        // form; the updated body keeps every other field as read.
        String alterado = omicron.toString().replace("Produto Omicron", "Produto Omicron 2").replace("\"preco\":10.5", "\"preco\":12.25");
        assertEquals(200, put(PRODUTOS + "/" + um, alterado).status);
        JsonNode relido = ler("produto", um);
        assertEquals("Produto Omicron 2", relido.path("nome").asText());
        assertEquals(12.25, relido.path("produtoTabelaPrecos").path(0).path("preco").asDouble(), 0.001);

        JsonNode clone = get(PRODUTOS + "/clonar/" + um).resultado();
        // The clone comes back without id and code, so it can be posted as a new product.
        assertTrue(clone.path("id").isNull() && clone.path("codigo").isNull());
        assertEquals("Produto Omicron 2", clone.path("nome").asText());

        // A PUT on the collection with a list of ids deletes those products, and reading one
        // afterwards gives 404.
        assertEquals(204, put(PRODUTOS, "[{\"id\":" + dois + "}]").status);
        assertEquals(404, get(PRODUTOS + "/" + dois).status);
        // Removing the group from the body makes the create fail with 422 naming the field.
        assertMensagem(post(PRODUTOS, produto("Produto Rho", null).replace("\"produtoGrupo\":{\"id\":" + grupo + "},", "")), 422, "produtoGrupo");
    }

    @Test
    public void fatorDeConversaoEhObrigatorioPadraoEPositivo() throws Exception {
        // The box's only factor is no longer the default, so the unit has no default factor.
        String semFator = produto("Produto Sigma", null).replace("\"fator\":12,\"padrao\":true", "\"fator\":12,\"padrao\":false");
        assertMensagem(post(PRODUTOS, semFator), 422, "Unidade de medida informada sem fator padrão.");
        String fatorZero = produto("Produto Sigma", null).replace("\"fator\":12", "\"fator\":0");
        assertMensagem(post(PRODUTOS, fatorZero), 422, "fator Valor deve ser Maior que 0.");
        // The replaced text must match the box's factor array exactly; the base unit keeps its own
        // factor.
        String semFatores = produto("Produto Sigma", null).replace(
                "\"produtoUnidadeMedidaFatores\":[{\"fator\":12,\"padrao\":true,\"unidadeMedida\":{\"id\":" + unidade + "}}]", "\"produtoUnidadeMedidaFatores\":[]");
        assertMensagem(post(PRODUTOS, semFatores), 422, "O fator de conversão do produto não foi informado.");
        // 204 from the filter shows that none of the three invalid bodies was saved.
        assertEquals(204, post(PRODUTOS + "/filtro", "{\"nome\":\"Produto Sigma\"}").status);
    }

    @Test
    public void precoVemDaTabelaOuEhZero() throws Exception {
        long comPreco = incluir("produto", produto("Produto Tau", "7.30"));
        long semPreco = incluir("produto", produto("Produto Upsilon", null));
        String preco = PRODUTOS + "/preco";
        JsonNode tau = post(preco, "{\"estabelecimento\":{\"id\":" + estabelecimento + "},\"produto\":{\"id\":" + comPreco + "},\"tabelaPreco\":{\"id\":" + tabela + "}}").resultado();
        assertEquals(7.30, tau.path("preco").asDouble(), 0.001);
        assertEquals(comPreco, tau.path("produtoId").asLong());
        // No price table is sent and the product has no price, so the lookup gives 0 instead of an
        // error.
        JsonNode upsilon = post(preco, "{\"estabelecimento\":{\"id\":" + estabelecimento + "},\"produto\":{\"id\":" + semPreco + "}}").resultado();
        assertEquals(0.0, upsilon.path("preco").asDouble(), 0.001);
        // Each missing reference gives its own 422 message.
        assertMensagem(post(preco, "{\"produto\":{\"id\":" + comPreco + "}}"), 422, "Estabelecimento não foi informado");
        assertMensagem(post(preco, "{\"estabelecimento\":{\"id\":" + estabelecimento + "}}"), 422, "Produto não foi informado");
        assertEquals(200, get(PRODUTOS + "/teste").status);
    }

    @Test
    public void gruposDoEstabelecimentoVemDosCatalogos() throws Exception {
        // The group is returned for the establishment because both are bound to the same catalog.
        assertTrue(ids(get(ADM + "grupo-produto/estabelecimento/" + estabelecimento + "/reduzido")).contains(grupo));
        long semCatalogo = ler("empresa", incluir("empresa", "{\"nome\":\"Empresa sem catalogo adm\",\"codigo\":\"AES\",\"estabelecimentos\":[{\"nome\":\"Loja sem catalogo adm\",\"codigo\":\"001\",\"tipo\":10}]}"))
                .path("estabelecimentos").path(0).path("id").asLong();
        // An establishment without a catalog gets 400 instead of an empty list.
        assertMensagem(get(ADM + "grupo-produto/estabelecimento/" + semCatalogo + "/reduzido"), 400, "Não existe catálogo informado para esse estabelecimento.");

        String grupos = ADM + "grupo-produto";
        // Created without a catalog, so it appears in the general lists but not through the
        // establishment.
        long outro = incluir("grupo-produto", "{\"nome\":\"Grupo produto adm filho\",\"nivel\":\"9.1\"}");
        assertFalse(ids(get(grupos + "/lista")).isEmpty());
        assertTrue(ids(get(grupos + "/reduzido")).containsAll(List.of(grupo, outro)));
        List<Long> outras = ids(get(grupos + "/" + grupo + "/lista"));
        // A group's list excludes the group itself.
        assertTrue(outras.contains(outro) && !outras.contains(grupo));
        assertEquals(List.of(outro), ids(get(grupos + "/" + grupo + "/nome/Grupo%20produto%20adm%20filho")));
        // The same name search from the child itself returns 204, since the search leaves out the
        // group in the path.
        assertEquals(204, get(grupos + "/" + outro + "/nome/Grupo%20produto%20adm%20filho").status);
    }
}
