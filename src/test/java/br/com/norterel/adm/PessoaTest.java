/*
 * Covers pessoa records with nested documents, emails, phones, addresses, contacts and bank
 * accounts, plus contabilista and transportador records that point to a pessoa, and the CEP
 * lookup. tipos runs once before the tests and stores the ids of the document, email, phone and
 * address types in static fields. The pessoa builder embeds those ids, so it depends on tipos
 * having run. Each test uses its own names and CPF values so lookups in one test do not pick up
 * records from another.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.BindException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pessoas com documentos, endereços, contatos e contas; contabilistas e transportadores, que
 * apontam para uma pessoa; e a consulta de CEP pelo stand-in do ViaCEP.
 */
public class PessoaTest extends AdmTeste {

    /**
     * Set once by tipos and read by pessoa and documento in every test.
     */
    private static long tipoCpf, campoCpf, tipoCrc, campoCrc, tipoEmail, tipoTelefone, tipoEndereco;

    @BeforeClass
    public static void tipos() throws Exception {
        // The CPF and CRC types each get one numero field, and each field id is read back because
        // document values must point to it.
        tipoCpf = incluir("tipo-documento", "{\"nome\":\"CPF pessoa adm\",\"tipo\":2,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        campoCpf = ler("tipo-documento", tipoCpf).path("tipoDocumentoCampos").path(0).path("id").asLong();
        tipoCrc = incluir("tipo-documento", "{\"nome\":\"CRC pessoa adm\",\"tipo\":17,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        campoCrc = ler("tipo-documento", tipoCrc).path("tipoDocumentoCampos").path(0).path("id").asLong();
        tipoEmail = incluir("tipo-email", "{\"nome\":\"Email pessoa adm\"}");
        tipoTelefone = incluir("tipo-telefone", "{\"nome\":\"Telefone pessoa adm\"}");
        // This address type is flagged fiscal.
        tipoEndereco = incluir("tipo-endereco", "{\"nome\":\"Endereco pessoa adm\",\"tipoFiscal\":true}");
    }

    /**
     * Pessoa física com CPF (e CRC, se pedido), um e-mail (se pedido), telefone, endereço de
     * cobrança e fiscal, contato e conta bancária.
     */
    static String pessoa(String nome, String cpf, boolean crc, boolean email) {
        // The CRC value is "SP-" plus the CPF. The address sets cobrança and fiscal, which the
        // server stores as the mask 10. Names are inserted into the JSON without escaping.
        return "{\"nome\":\"" + nome + "\",\"tipo\":10,\"pessoaDocumentos\":["
                + documento(tipoCpf, campoCpf, cpf) + (crc ? "," + documento(tipoCrc, campoCrc, "SP-" + cpf) : "") + "],"
                + "\"pessoaEmails\":[" + (email ? "{\"email\":\"pessoa@teste.com\",\"tipoEmail\":{\"id\":" + tipoEmail + "}}" : "") + "],"
                + "\"pessoaTelefones\":[{\"codigoPais\":\"55\",\"codigoArea\":\"11\",\"telefone\":\"33334444\",\"tipoTelefone\":{\"id\":" + tipoTelefone + "}}],"
                + "\"pessoaEnderecos\":[{\"nome\":\"Rua " + nome + "\",\"numero\":\"10\",\"uf\":\"SP\",\"municipio\":\"São Paulo\",\"municipioCodigoIBGE\":\"3550308\","
                + "\"tipoCobranca\":true,\"tipoFiscal\":true,\"tipoEndereco\":{\"id\":" + tipoEndereco + "}}],"
                + "\"pessoaContatos\":[{\"nome\":\"Contato " + nome + "\"}],"
                + "\"pessoaContaBancarias\":[{\"agencia\":\"0001\",\"numero\":\"12345\"}]}";
    }

    /**
     * Builds one document of the given type with a single value for the given field.
     */
    private static String documento(long tipo, long campo, String valor) {
        return "{\"tipoDocumento\":{\"id\":" + tipo + "},\"pessoaDocumentoValores\":[{\"valor\":\"" + valor + "\",\"tipoDocumentoCampo\":{\"id\":" + campo + "}}]}";
    }

    @Test
    public void pessoaIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        // um is built with every nested list; dois has only a name and a code.
        long um = incluir("pessoa", pessoa("Zeugma Alfa", "90100000001", false, true));
        long dois = incluir("pessoa", "{\"nome\":\"Zeugma Beta\",\"codigo\":\"ZB\"}");

        JsonNode alfa = ler("pessoa", um);
        assertEquals(1, alfa.path("pessoaDocumentos").size());
        JsonNode endereco = alfa.path("pessoaEnderecos").path(0);
        // Cobrança (2) e fiscal (8) viram a máscara 10 e voltam como os três indicadores.
        assertEquals(10, endereco.path("tipoEnderecoTipo").asInt());
        assertTrue(endereco.path("tipoCobranca").asBoolean() && endereco.path("tipoFiscal").asBoolean());
        assertFalse(endereco.path("tipoEntrega").asBoolean());

        String pessoas = ADM + "pessoa";
        assertTrue(ids(get(pessoas + "/lista")).containsAll(List.of(um, dois)));
        assertEquals(List.of(um), ids(post(pessoas + "/filtro", "{\"nome\":\"Zeugma Alfa\"}")));
        assertTrue(ids(post(pessoas + "/consulta", "{\"nome\":\"Zeugma\"}")).containsAll(List.of(um, dois)));
        assertTrue(csv(post(pessoas + "/exportar", "{}")).contains("Zeugma Beta"));
        // The last segment caps how many rows come back; the IBGE and limit test shows 501 is over
        // the limit.
        assertTrue(ids(get(pessoas + "/nome/Zeugma/registro/10")).containsAll(List.of(um, dois)));

        long contato = alfa.path("pessoaContatos").path(0).path("id").asLong();
        assertEquals(List.of(contato), ids(get(pessoas + "/contato/nome/Contato%20Zeugma%20Alfa")));
        assertTrue(ids(get(pessoas + "/pessoa-contato")).contains(contato));
        assertTrue(ids(get(pessoas + "/contato/lista")).contains(contato));
        assertTrue(ids(post(pessoas + "/contato/consulta", "{\"nome\":\"Contato Zeugma Alfa\"}")).contains(contato));
        assertTrue(ids(post(pessoas + "/pessoa-contato/filtro", "{\"nome\":\"Contato Zeugma Alfa\"}")).contains(contato));
        long enderecoId = endereco.path("id").asLong();
        assertEquals(List.of(enderecoId), ids(get(pessoas + "/pessoa-endereco/nome/Rua%20Zeugma%20Alfa")));
        assertEquals(List.of(enderecoId), ids(get(pessoas + "/" + um + "/pessoa-endereco")));
        assertTrue(ids(post(pessoas + "/pessoa-endereco/consulta", "{\"nome\":\"Rua Zeugma Alfa\"}")).contains(enderecoId));

        // The CPF search returns the pessoa with its cpfCnpj and the UF of its addresses.
        JsonNode porCpf = post(pessoas + "/documento", "{\"cpf\":\"90100000001\"}").json().path("resultado").path(0);
        assertEquals(um, porCpf.path("id").asLong());
        assertEquals("90100000001", porCpf.path("cpfCnpj").asText());
        assertEquals("SP", porCpf.path("enderecos").path(0).path("ufSigla").asText());
        assertEquals(List.of(um), ids(get(pessoas + "/documento/nome/Zeugma%20Alfa")));
        assertEquals(List.of(um), ids(get(pessoas + "/documento/" + um)));
        assertEquals(List.of(um), ids(post(pessoas + "/documento-emitente", "{\"cpf\":\"90100000001\"}")));

        // Marcar também entrega soma o bit 4 na máscara gravada.
        String alterada = alfa.toString().replace("Zeugma Alfa", "Zeugma Alfa Alterada").replace("\"tipoEntrega\":false", "\"tipoEntrega\":true");
        assertEquals(200, put(pessoas + "/" + um, alterada).status);
        JsonNode relida = ler("pessoa", um);
        assertEquals("Zeugma Alfa Alterada", relida.path("nome").asText());
        // cobrança 2 + entrega 4 + fiscal 8 = 14.
        assertEquals(14, relida.path("pessoaEnderecos").path(0).path("tipoEnderecoTipo").asInt());

        JsonNode clone = get(pessoas + "/clonar/" + um).resultado();
        // The clone's nested documents also have null ids, so saving the clone inserts new
        // document rows.
        assertTrue(clone.path("id").isNull() && clone.path("pessoaDocumentos").path(0).path("id").isNull());
        // O clone grava com o mesmo CPF: o valor de um campo de documento não é único na tabela.
        incluir("pessoa", clone.toString().replace("Zeugma Alfa Alterada", "Zeugma Alfa Clone"));

        assertEquals(204, put(pessoas, "[{\"id\":" + dois + "}]").status);
        assertEquals(404, get(pessoas + "/" + dois).status);
        // A pessoa with no nome is refused, and the message names the field.
        assertMensagem(post(pessoas, "{\"tipo\":10}"), 422, "nome");
    }

    @Test
    public void pessoaRecusaIbgeNaoNumericoEMaisDe500Registros() throws Exception {
        String pessoa = pessoa("Zeugma Gama", "90100000002", false, true).replace("3550308", "35A0308");
        // A letter in the IBGE code is refused with 404 and the message shown.
        assertMensagem(post(ADM + "pessoa", pessoa), 404, "Código do Municípicio IBGE só aceita valores numéricos");
        // Asking for 501 records is over the 500 cap and refused with 404.
        assertMensagem(get(ADM + "pessoa/nome/Pessoa/registro/501"), 404, "Máximo de 500 registros.");
    }

    @Test
    public void cepVemDoServicoExterno() throws Exception {
        try {
            // The CEP server is started in this JVM on port 8091, the port the pessoa/cep lookup
            // is expected to reach.
            stubs.cep.ServidorCep.main(new String[] {"8091"});
        } catch (BindException e) {
            // outro teste já subiu o stand-in nesta porta
        }
        JsonNode cep = get(ADM + "pessoa/cep/01001000").resultado();
        assertEquals("Praça da Sé", cep.path("logradouro").asText());
        assertEquals("3550308", cep.path("ibge").asText());
        // An unknown CEP is answered with 404 and a not-found message.
        assertMensagem(get(ADM + "pessoa/cep/99999999"), 404, "CEP não encontrado!");
    }

    @Test
    public void contabilistaExigeCrcEEmailDaPessoa() throws Exception {
        // Three people, one per validation branch: with CRC and email, without CRC, and without
        // email.
        long comTudo = incluir("pessoa", pessoa("Contador Delta", "90100000003", true, true));
        long semCrc = incluir("pessoa", pessoa("Contador Epsilon", "90100000004", false, true));
        long semEmail = incluir("pessoa", pessoa("Contador Zeta", "90100000005", true, false));

        String contabilistas = ADM + "contabilista";
        long um = incluir("contabilista", "{\"nome\":\"Contabilista Delta\",\"codigo\":\"CD1\",\"ativo\":true,\"pessoa\":{\"id\":" + comTudo + "}}");
        assertMensagem(post(contabilistas, "{\"nome\":\"Contabilista Epsilon\",\"codigo\":\"CE1\",\"ativo\":true,\"pessoa\":{\"id\":" + semCrc + "}}"),
                422, "Número de inscrição do contabilista (CRC) não foi informado");
        assertMensagem(post(contabilistas, "{\"nome\":\"Contabilista Zeta\",\"codigo\":\"CZ1\",\"ativo\":true,\"pessoa\":{\"id\":" + semEmail + "}}"),
                422, "Email da Pessoa não foi informado!");

        JsonNode filtrado = post(contabilistas + "/filtro", "{\"nome\":\"Contabilista Delta\"}").resultado().path(0);
        // In filter results pessoa is the person's name as plain text, while the /nome lookup
        // shows "code - name".
        assertEquals("Contador Delta", filtrado.path("pessoa").asText());
        assertEquals("CD1 - Contabilista Delta", get(contabilistas + "/nome/Delta").resultado().path(0).path("nome").asText());
        assertTrue(ids(get(contabilistas + "/listar-todos")).contains(um));
        assertTrue(ids(post(contabilistas + "/consulta", "{\"nome\":\"Delta\"}")).contains(um));

        // A atualização valida a pessoa informada de novo.
        JsonNode lido = ler("contabilista", um);
        // The body swaps the pessoa id for the one without a CRC, and the update must be refused.
        assertMensagem(put(contabilistas + "/" + um, lido.toString().replace("\"id\":" + comTudo, "\"id\":" + semCrc)), 422, "CRC");
        assertEquals(200, put(contabilistas + "/" + um, lido.toString().replace("Contabilista Delta", "Contabilista Delta 2")).status);
        assertEquals(204, put(contabilistas, "[{\"id\":" + um + "}]").status);
        assertEquals(404, get(contabilistas + "/" + um).status);
    }

    @Test
    public void transportadorApontaParaPessoaComDocumentoEEndereco() throws Exception {
        long pessoa = incluir("pessoa", pessoa("Zeugma Transporte", "90100000006", false, true));
        String transportadores = ADM + "transportador";
        // Two transportadores share one pessoa, so the later CPF lookup returns both of them.
        long um = incluir("transportador", "{\"nome\":\"Transportadora Eta\",\"codigo\":\"TE1\",\"pessoa\":{\"id\":" + pessoa + "}}");
        long dois = incluir("transportador", "{\"nome\":\"Transportadora Teta\",\"codigo\":\"TT1\",\"pessoa\":{\"id\":" + pessoa + "}}");

        JsonNode filtrado = post(transportadores + "/filtro", "{\"nome\":\"Transportadora Eta\"}").resultado();
        assertEquals(1, filtrado.size());
        assertEquals("Zeugma Transporte", filtrado.path(0).path("pessoa").path("nome").asText());
        assertTrue(ids(post(transportadores + "/consulta", "{\"nome\":\"Transportadora\"}")).containsAll(List.of(um, dois)));
        assertTrue(ids(get(transportadores + "/nome/Transportadora")).containsAll(List.of(um, dois)));
        assertTrue(csv(post(transportadores + "/exportar", "{}")).contains("Transportadora Teta"));

        JsonNode porCpf = post(transportadores + "/pessoa/documento", "{\"cpf\":\"90100000006\"}").json().path("resultado");
        assertEquals(2, porCpf.size());
        assertEquals("90100000006", porCpf.path(0).path("pessoa").path("cpfCnpj").asText());
        // The /pessoa/documento/nome lookup by the full name returns only um.
        assertEquals(List.of(um), ids(get(transportadores + "/pessoa/documento/nome/Transportadora%20Eta")));

        assertEquals(200, put(transportadores + "/" + um, ler("transportador", um).toString().replace("Transportadora Eta", "Transportadora Eta 2")).status);
        assertEquals("Transportadora Eta 2", ler("transportador", um).path("nome").asText());
        assertEquals(204, put(transportadores, "[{\"id\":" + dois + "}]").status);
        assertEquals(404, get(transportadores + "/" + dois).status);
    }
}
