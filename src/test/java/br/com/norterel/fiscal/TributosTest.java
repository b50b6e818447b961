/*
 * Integration tests for the tax attribute and tax endpoints. A COMBO attribute must keep at least
 * one live value, on create and on update alike. A tax's attribute listing returns only the live
 * COMBO values, in code order, and no value list for a numeric attribute. The tax CSV export has
 * one value per column, and a configuration search by name part returns the combined name and the
 * code.
 */
package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Regras dos tributos: atributo do tipo COMBO, agrupamento dos valores por atributo do tributo,
 * exportação do tributo e busca da configuração por nome.
 */
public class TributosTest extends TesteFiscal {

    private static final String ATRIBUTO = "/api/v1/fiscal/tributo-atributo";
    private static final String TRIBUTO = "/api/v1/fiscal/tributo";
    /**
     * The 422 message that every rejected COMBO case shares.
     */
    private static final String COMBO_SEM_VALOR = "Tipo de valor, se for COMBO deve possuir pelo menos 1 registro!";

    /**
     * tipoValor 90 is the kind these tests treat as COMBO; valores is pasted raw into the array,
     * so "" gives an empty array.
     */
    static String combo(String codigo, String valores) {
        return j("{'nome':'Modalidade %s','codigo':'%s','tipo':30,'tipoValor':90,'inicio':%d,'tributoAtributoValores':[%s]}",
                codigo, codigo, HOJE, valores);
    }

    /**
     * The tests treat status 0 as a live value and status 1 as an excluded one.
     */
    static String valor(String codigo, String nome, int status) {
        return j("{'codigo':'%s','nome':'%s','inicio':%d,'status':%d}", codigo, nome, HOJE, status);
    }

    @Test
    public void atributoComboPrecisaDeUmValorVivo() throws Exception {
        // An empty value array is rejected.
        assertEquals(COMBO_SEM_VALOR, erro(422, post(ATRIBUTO, combo("CB-1" + S, ""))));
        assertEquals("um valor novo já excluído não conta", COMBO_SEM_VALOR, erro(422, post(ATRIBUTO, combo("CB-1" + S, valor("0", "Margem", 1)))));
        // Neither rejected attempt was stored, so the same code can be used again here.
        long id = criar(ATRIBUTO, combo("CB-1" + S, valor("0", "Margem", 0)));
        JsonNode lido = ok(200, get(ATRIBUTO + "/" + id));
        ((ObjectNode) lido.path("tributoAtributoValores").path(0)).put("status", 1);
        assertEquals(COMBO_SEM_VALOR, erro(422, put(ATRIBUTO + "/" + id, lido.toString())));
        // Type 10 with tipoValor 61 is numeric and is accepted with no values.
        assertEquals("um atributo numérico não precisa de valores", 201,
                post(ATRIBUTO, j("{'nome':'Alíquota CB %s','codigo':'CB-2%s','tipo':10,'tipoValor':61,'inicio':%d}", S, S, HOJE)).status);
    }

    /**
     * O atributo COMBO sai uma vez com os valores vivos; o numérico sai sem lista de valores.
     */
    @Test
    public void tributoAgrupaOsValoresDoAtributoCombo() throws Exception {
        long combo = criar(ATRIBUTO, combo("CB-3" + S, valor("1", "Preço tabelado", 0) + "," + valor("2", "Lista negativa", 0) + ","
                + valor("3", "Lista positiva", 0)));
        JsonNode lido = ok(200, get(ATRIBUTO + "/" + combo));
        // Value "2" is marked excluded and saved, leaving 1 and 3 live.
        for (JsonNode valor : lido.path("tributoAtributoValores")) {
            if (valor.path("codigo").asText().equals("2")) {
                ((ObjectNode) valor).put("status", 1);
            }
        }
        ok(200, put(ATRIBUTO + "/" + combo, lido.toString()));
        long aliquota = criar(ATRIBUTO, j("{'nome':'Alíquota ST %s','codigo':'CB-4%s','tipo':10,'tipoValor':61,'inicio':%d}", S, S, HOJE));
        // The tax links the COMBO attribute and the numeric attribute, both starting today.
        long tributo = criar(TRIBUTO, j("{'nome':'ICMS ST agrupado %s','codigo':'TR-AG%s','tipo':100,'inicio':%d,'tributoTributoAtributos':["
                + "{'inicio':%d,'tributoAtributo':{'id':%d}},{'inicio':%d,'tributoAtributo':{'id':%d}}]}", S, S, HOJE, HOJE, combo, HOJE, aliquota));

        JsonNode atributos = ok(200, get(TRIBUTO + "/tributo-atributo/" + tributo));
        assertEquals(atributos.toString(), 2, atributos.size());
        // The listing order is not fixed, so the two attributes are picked by tipoValor rather
        // than by position.
        JsonNode agrupado = atributos.path(0).path("tipoValor").asInt() == 90 ? atributos.path(0) : atributos.path(1);
        JsonNode numerico = atributos.path(0).path("tipoValor").asInt() == 90 ? atributos.path(1) : atributos.path(0);
        assertEquals("Modalidade CB-3" + S, agrupado.path("nome").asText());
        // Only two of the three values remain: the excluded "2" is left out, and the rest stay in
        // code order 1, 3.
        assertEquals(agrupado.toString(), 2, agrupado.path("tributoAtributoValores").size());
        assertEquals(1, agrupado.path("tributoAtributoValores").path(0).path("codigo").asInt());
        assertEquals(3, agrupado.path("tributoAtributoValores").path(1).path("codigo").asInt());
        // The value name comes back as "code - name".
        assertEquals("3 - Lista positiva", agrupado.path("tributoAtributoValores").path(1).path("nome").asText());
        assertEquals("Alíquota ST " + S, numerico.path("nome").asText());
        // The numeric attribute has a null value list, not an empty one.
        assertTrue(numerico.path("tributoAtributoValores").isNull());
    }

    @Test
    public void exportacaoDoTributoTemUmValorPorColuna() throws Exception {
        criar(TRIBUTO, j("{'nome':'PIS exportado %s','codigo':'TR-EX%s','tipo':30,'inicio':%d}", S, S, HOJE));
        // The filter matches this tax's code alone; String.split drops trailing empty strings, so
        // a final newline does not add a line.
        String[] linhas = new String(dataUri(ok(200, post(TRIBUTO + "/exportar", "{\"codigo\":\"TR-EX" + S + "\"}"))), StandardCharsets.UTF_8).split("\n");
        assertEquals(2, linhas.length);
        assertEquals("id;nome;codigo;ativo;inicio;conclusao", linhas[0]);
        String[] valores = linhas[1].split(";");
        // All six header columns have a value, with codigo at index 2 and ativo at index 3.
        assertEquals(linhas[1], 6, valores.length);
        assertEquals("TR-EX" + S, valores[2]);
        assertEquals("true", valores[3]);
    }

    @Test
    public void configuracaoPorNomeTrazOCodigo() throws Exception {
        long tributo = criar(TRIBUTO, j("{'nome':'COFINS configurado %s','codigo':'TR-CF%s','tipo':40,'inicio':%d}", S, S, HOJE));
        criar("/api/v1/fiscal/tributo-configuracao", j("{'nome':'COFINS cumulativo %s','codigo':'CF-7%s','inicio':%d,'tributo':{'id':%d}}", S, S, HOJE, tributo));
        // The search term "cumulativo " plus the suffix is sent with the space encoded as %20, so
        // it matches only this run's configuration.
        JsonNode achados = ok(200, get("/api/v1/fiscal/tributo-configuracao/nome/cumulativo%20" + S));
        assertEquals(achados.toString(), 1, achados.size());
        // The name field joins code and name as "CF-7<S> - COFINS cumulativo <S>", while codigo
        // stays apart.
        assertEquals("CF-7" + S + " - COFINS cumulativo " + S, achados.path(0).path("nome").asText());
        assertEquals("CF-7" + S, achados.path(0).path("codigo").asText());
    }
}
