package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.Test;

/**
 * Cadastros simples do administrativo pelos endpoints genéricos de Controle: cada um inclui dois
 * registros, lê, filtra, consulta, exporta, atualiza, clona, exclui e recusa um registro sem nome e
 * um nome repetido.
 */
public class CadastrosAdmTest extends AdmTeste {

    /** Recurso, corpo (%1$s nome, %2$s código) e se tem /consulta e /nome. */
    private static final Object[][] CADASTROS = {
            {"agenda", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-agenda-evento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"prioridade-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"ordem\":1}", true},
            {"situacao-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"ordem\":1}", true},
            {"catalogo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"deposito", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-email", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-telefone", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-endereco", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipoEntrega\":true}", true},
            {"tipo-frete", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"responsavelPagamento\":20,\"responsavelTransporte\":30}", true},
            {"unidade-medida", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"sigla\":\"%2$s\"}", true},
            {"custo-grupo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"custo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":20,\"tipoValor\":10,\"valor\":5.5,\"classificacaoTipo\":10,\"apropriacaoTipo\":20}", true},
            {"custo-avaliacao-regra", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":40,\"periodo\":1}", true},
            {"despesa-adicional", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":10,\"tipoDistribuicao\":20}", true},
            {"grupo-empresa", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", false},
            {"grupo-estabelecimento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", false},
            {"tabela-preco", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"fator\":1.0}", true},
            {"tipo-documento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":100,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}", true},
            {"operacao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"natureza\":-1,\"inicio\":" + DATA + "}", true},
            {"certificado-digital", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"inicio\":" + DATA + ",\"emissao\":" + DATA + "}", true},
            {"grupo-produto", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"nivel\":\"%2$s\",\"analitico\":true}", true},
            {"turno", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
    };

    @Test
    public void cadaCadastroIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        for (int i = 0; i < CADASTROS.length; i++) {
            verificar((String) CADASTROS[i][0], (String) CADASTROS[i][1], (Boolean) CADASTROS[i][2], String.format("C%02d", i));
        }
    }

    private void verificar(String recurso, String modelo, boolean consultaENome, String codigo) throws Exception {
        String base = ADM + recurso;
        String nome = "cad " + recurso;
        long um = incluir(recurso, String.format(modelo, nome + " um", codigo + "1"));
        long dois = incluir(recurso, String.format(modelo, nome + " dois", codigo + "2"));
        assertTrue(recurso, um > 0 && dois > um);

        assertEquals(recurso, nome + " um", ler(recurso, um).path("nome").asText());
        assertTrue(recurso, ids(get(base)).containsAll(List.of(um, dois)));
        List<Long> filtrados = ids(post(base + "/filtro", "{\"nome\":\"" + nome + " um\"}"));
        assertTrue(recurso + " " + filtrados, filtrados.contains(um) && !filtrados.contains(dois));
        assertTrue(recurso, csv(post(base + "/exportar", "{}")).contains(nome + " dois"));
        if (consultaENome) {
            assertTrue(recurso, ids(post(base + "/consulta", "{\"nome\":\"" + nome + "\"}")).containsAll(List.of(um, dois)));
            assertTrue(recurso, ids(get(base + "/nome/" + codigo)).containsAll(List.of(um, dois)));
        }
        assertEquals(recurso, um, get(base + "/typeahead/" + codigo + "1").resultado().path("id").asLong());

        JsonNode lido = ler(recurso, um);
        Resposta atualizada = put(base + "/" + um, lido.toString().replace(nome + " um", nome + " alterado"));
        assertEquals(recurso + " " + atualizada, 200, atualizada.status);
        assertEquals(recurso, nome + " alterado", ler(recurso, um).path("nome").asText());

        JsonNode clone = get(base + "/clonar/" + um).resultado();
        assertTrue(recurso, clone.path("id").isNull());
        assertEquals(recurso, nome + " alterado", clone.path("nome").asText());

        assertMensagem(post(base, String.format(modelo, nome + " dois", codigo + "3")), 422, "nome informado já está em uso");
        Resposta semNome = post(base, String.format(modelo.replace("\"nome\":\"%1$s\",", ""), null, codigo + "4"));
        assertEquals(recurso + " " + semNome, 422, semNome.status);
        assertTrue(recurso, semNome.json().path("erros").toString().contains("nome"));

        assertEquals(recurso, 204, put(base, "[{\"id\":" + dois + "}]").status);
        assertEquals(recurso, 404, get(base + "/" + dois).status);
        assertFalse(recurso, ids(post(base + "/filtro", "{\"nome\":\"" + nome + "\"}")).contains(dois));
    }
}
