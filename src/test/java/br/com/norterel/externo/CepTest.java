package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.cep.ServidorCep;

/**
 * Consulta de CEP pela pessoa, no substituto do ViaCEP (stubs.cep.ServidorCep, cep.url).
 */
public class CepTest extends TesteBase {

    @BeforeClass
    public static void servidorDeCep() throws Exception {
        try {
            ServidorCep.main(new String[] {"8091"});
        } catch (BindException e) {
            // já no ar, subido por outro teste desta JVM
        }
    }

    @Test
    public void cepConhecidoTrazEnderecoEDesconhecidoNaoEncontrado() throws Exception {
        Resposta conhecido = get("/api/v1/administrativo/pessoa/cep/01001-000");
        assertEquals(conhecido.toString(), 200, conhecido.status);
        JsonNode endereco = conhecido.resultado();
        assertEquals("01001-000", endereco.path("cep").asText());
        assertEquals("Praça da Sé", endereco.path("logradouro").asText());
        assertEquals("São Paulo", endereco.path("localidade").asText());
        assertEquals("SP", endereco.path("uf").asText());
        assertEquals("3550308", endereco.path("ibge").asText());

        Resposta desconhecido = get("/api/v1/administrativo/pessoa/cep/99999999");
        assertEquals(404, desconhecido.status);
        assertEquals("CEP não encontrado!", desconhecido.json().path("mensagem").asText());
    }
}
