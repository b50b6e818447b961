/*
 * Tests the read-only union tables through the API: name search, query, UF, CEP, CNAE, item genre
 * and fiscal document models. A single @BeforeClass method stores the rows the tests read, through
 * DadosFiscais over a direct connection. It keeps two ids in static fields for later tests: a CNAE
 * configuration and a document model 01. That model 01 row is inserted again on every run and
 * removed by the models test. The CEP chain and the Amazonas FECOP are written only when a lookup
 * finds no existing row, so repeated runs on the same database do not duplicate them.
 */
package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * As tabelas da união, só de leitura pela API: buscas por nome e consultas, UF, CEP, CNAE,
 * gênero do item e modelos de documento fiscal.
 */
public class UniaoTest extends TesteFiscal {

    /**
     * Base route of the union endpoints; each test appends the table segment and the operation,
     * e.g. U + "/cep/69005010".
     */
    private static final String U = "/api/v1/uniao";
    /**
     * Both are set in gravar() before any test runs. configCnae feeds the clone test, and
     * modeloNaoEmitido is checked as absent from the emission list and then deleted.
     */
    private static long configCnae, modeloNaoEmitido;

    @BeforeClass
    public static void gravar() throws Exception {
        // Runs first because the later inserts reuse ids it exposes: VIGENCIA, ncm, ufAm,
        // instalacao and estabelecimento.
        DadosFiscais.gravar();
        Timestamp vigencia = DadosFiscais.VIGENCIA;
        try (Connection c = conexao()) {
            DadosFiscais.reusar(c, "uniao.cest", "codigo, nome, inicio", "2800300", "Sorvetes de massa", vigencia);
            // Its returned id is kept because the establishment CNAE configuration below
            // references it as cnaeid.
            long cnae = DadosFiscais.reusar(c, "uniao.cnae", "codigo, nome, inicio", "4751-2/01", "Comércio varejista de informática", vigencia);
            DadosFiscais.reusar(c, "uniao.generoitem", "codigo, nome, inicio", "84", "Reatores nucleares, caldeiras, máquinas", vigencia);
            DadosFiscais.reusar(c, "uniao.naturezajuridica", "codigo, nome, inicio", "2062", "Sociedade Empresária Limitada", vigencia);
            DadosFiscais.reusar(c, "uniao.simpproduto", "codigo, nome, inicio", "110203001", "Gasolina comum", vigencia);
            DadosFiscais.reusar(c, "uniao.tipi", "codigo, nome, inicio, aliquota, ncmid", "84713012", "Máquinas portáteis", vigencia, 0d, DadosFiscais.ncm);
            // The extra conclusao timestamp closes this CFOP's validity, which is what makes the
            // search for "encerrada" in the first test come back with 204.
            DadosFiscais.reusar(c, "uniao.cfop", "codigo, nome, inicio, conclusao", "5405", "Venda com substituição tributária encerrada",
                    vigencia, Timestamp.valueOf("2021-01-01 00:00:00"));
            // A vigência é única na tabela: cada rodada grava o seu modelo 01, que o teste exclui.
            modeloNaoEmitido = DadosFiscais.inserir(c, "uniao.modelodf", "codigo, nome, inicio, instalacaoid", "01", "Nota fiscal modelo 1",
                    new Timestamp(HOJE), (int) DadosFiscais.instalacao);

            // A returned 0 is read as "CEP not stored yet". The geography chain is then built
            // top-down, since each row needs the id of the row above it, and the CEP row
            // references all of them at once.
            if (DadosFiscais.valor(c, "SELECT id FROM uniao.cep WHERE codigo = ?", "69005010") == 0) {
                long continente = DadosFiscais.inserir(c, "uniao.continente", "nome", "América do Sul");
                long pais = DadosFiscais.inserir(c, "uniao.pais", "nome, continenteid", "Brasil", continente);
                long regiao = DadosFiscais.inserir(c, "uniao.regiao", "nome, paisid", "Norte", pais);
                long municipio = DadosFiscais.inserir(c, "uniao.municipio", "codigoibge, nome, ufid", "1302603", "Manaus", DadosFiscais.ufAm);
                long bairro = DadosFiscais.inserir(c, "uniao.bairro", "nome, municipioid", "Centro", municipio);
                DadosFiscais.inserir(c, "uniao.cep", "codigo, logradouro, tipologradouro, continenteid, paisid, regiaoid, ufid, municipioid, bairroid",
                        "69005010", "Avenida Eduardo Ribeiro", "Avenida", continente, pais, regiao, DadosFiscais.ufAm, municipio, bairro);
            }
            // Um FECOP por sigla: o do Amazonas, com a alíquota padrão de 2%.
            if (DadosFiscais.valor(c, "SELECT f.id FROM uniao.fecop f JOIN uniao.uf u ON u.id = f.ufid WHERE u.sigla = ?", "AM") == 0) {
                // The new FECOP id is passed twice in the next statement, as both fecopid and
                // uffecopid. The aliquota id is max(id) + 1, or 1 when the table is empty.
                long fecop = DadosFiscais.inserir(c, "uniao.fecop", "inicio, ufid", vigencia, DadosFiscais.ufAm);
                // A alíquota não tem sequência no esquema.
                DadosFiscais.valor(c, "INSERT INTO uniao.fecopaliquota (id, inclusao, status, uuid, aliquota, padrao, inicio, fecopid, uffecopid) "
                        + "SELECT coalesce(max(id), 0) + 1, now(), 0, gen_random_uuid(), ?, ?, ?, ?, ? FROM uniao.fecopaliquota RETURNING id",
                        2d, true, vigencia, fecop, fecop);
            }

            // The configuration must exist before its CNAE row, which takes config as
            // estabelecimentoconfigid.
            long config = DadosFiscais.inserir(c, "adm.estabelecimentoconfig", "ativo, inicio, estabelecimentoid", true, vigencia, DadosFiscais.estabelecimento);
            configCnae = DadosFiscais.inserir(c, "adm.estabelecimentoconfig_cnae", "codigo, inicio, tipo, cnaeid, estabelecimentoconfigid",
                    "CN1", vigencia, 10, cnae, config);
        }
    }

    /**
     * Cada tabela acha o registro pelo nome ("código - nome") e a consulta devolve o código.
     */
    @Test
    public void buscaPorNomeEConsultaDeCadaTabela() throws Exception {
        // Each case holds the route segment, the search term and the code every returned name must
        // start with.
        String[][] casos = {
            {"cest", "sorvete", "2800300"}, {"cfop", "fora do estado", "6102"}, {"cnae", "informática", "4751-2/01"},
            {"csticms", "integralmente", "00"}, {"cstipi", "saída tributada", "50"}, {"enquadramento-legal-ipi", "normal", "999"},
            {"genero-item", "caldeiras", "84"}, {"natureza-juridica", "limitada", "2062"}, {"ncm", "portáteis", "84713012"},
            {"origem-mercadoria", "nacional", "0"}, {"simp-produto", "gasolina", "110203001"}, {"cstpis", "isenta", "07"},
            {"cstcofins", "básica", "01"}};
        for (String[] caso : casos) {
            // The term goes into the URL path, so spaces are escaped: "fora do estado" becomes
            // "fora%20do%20estado".
            String termo = caso[1].replace(" ", "%20");
            JsonNode nomes = ok(200, get(U + "/" + caso[0] + "/nome/" + termo));
            // Outras classes gravam algumas dessas linhas com outra vigência: todas têm o código.
            assertTrue(caso[0] + " " + nomes, nomes.size() > 0);
            for (JsonNode nome : nomes) {
                // Names come back as "code - name", so for cest each one must begin with "2800300
                // - ".
                assertTrue(caso[0] + " " + nomes, nome.path("nome").asText().startsWith(caso[2] + " - "));
            }
            // The query sends the raw term as nome, and only the first result's codigo is
            // compared.
            JsonNode consulta = ok(200, post(U + "/" + caso[0] + "/consulta", j("{'nome':'%s'}", caso[1])));
            assertEquals(caso[0] + " " + consulta, caso[2], consulta.path(0).path("codigo").asText());
        }
        // TIPI is searched by its code rather than by a word of the name.
        assertTrue(ok(200, get(U + "/tipi/nome/84713012")).path(0).path("nome").asText().startsWith("84713012 - "));
        // Um registro com vigência encerrada não aparece na busca por nome.
        assertEquals(204, get(U + "/cfop/nome/encerrada").status);
    }

    @Test
    public void ufPorNomeConsultaELista() throws Exception {
        // The partial term "amaz" must find the Amazonas UF, and every hit must be exactly
        // "Amazonas".
        JsonNode porNome = ok(200, get(U + "/uf/nome/amaz"));
        assertTrue(porNome.toString(), temId(porNome, DadosFiscais.ufAm));
        for (JsonNode uf : porNome) {
            assertEquals("Amazonas", uf.path("nome").asText());
        }
        // Single quotes are swapped for double quotes to build the JSON body {"nome":"paulo"}.
        JsonNode consulta = ok(200, post(U + "/uf/consulta", "{'nome':'paulo'}".replace('\'', '"')));
        assertTrue(consulta.toString(), temId(consulta, DadosFiscais.ufSp));
        for (JsonNode uf : consulta) {
            assertEquals("São Paulo", uf.path("nome").asText());
        }
        JsonNode lista = ok(200, get(U + "/uf/lista"));
        // The list route must include both UFs stored by DadosFiscais.
        assertTrue(temId(lista, DadosFiscais.ufSp) && temId(lista, DadosFiscais.ufAm));
    }

    @Test
    public void cepComOuSemHifenEInvalido() throws Exception {
        // Hyphenated input is accepted; the stored code has no hyphen, and the row carries
        // neighbourhood, municipality and UF names.
        JsonNode cep = ok(200, get(U + "/cep/69005-010")).path(0);
        assertEquals("69005010", cep.path("codigo").asText());
        assertEquals("Centro", cep.path("bairro").asText());
        assertEquals("Manaus", cep.path("municipio").asText());
        assertEquals("Amazonas", cep.path("uf").asText());
        // The same CEP without a hyphen returns exactly one row.
        assertEquals(1, ok(200, get(U + "/cep/69005010")).size());
        // A well-formed CEP that setup never stored answers 204.
        assertEquals(204, get(U + "/cep/01001000").status);
        // A letter in the CEP is rejected with 422 and this exact message.
        assertEquals("Dados inválidos, digite apenas numeros de 0 à 9, com ou sem o dígito(-).", erro(422, get(U + "/cep/6900501A")));
    }

    @Test
    public void cnaeListaEClonaAConfiguracaoDoEstabelecimento() throws Exception {
        JsonNode lista = ok(200, get(U + "/cnae/lista"));
        // The CNAE stored in setup is expected as the first entry of the list.
        assertEquals("4751-2/01", lista.path(0).path("codigo").asText());
        JsonNode clone = ok(200, get(U + "/cnae/clonar/" + configCnae));
        // The clone copies the configuration's fields but leaves id and uuid null, so saving it
        // would create a new record.
        assertTrue(clone.toString(), clone.path("id").isNull() && clone.path("uuid").isNull());
        assertEquals("CN1", clone.path("codigo").asText());
        // An id 1000 past the stored one is assumed not to exist and must give 404.
        assertEquals(404, get(U + "/cnae/clonar/" + (configCnae + 1000)).status);
    }

    @Test
    public void generoDoItemPelosDoisPrimeirosDigitosDoNcm() throws Exception {
        // The genre is found from the first two NCM digits: 84713012 maps to genre 84, stored in
        // setup.
        JsonNode genero = ok(200, post(U + "/genero-item/generoitem-codigo", "{\"codigo\":\"84713012\"}"));
        assertEquals("84 - Reatores nucleares, caldeiras, máquinas", genero.path("nome").asText());
        // For an NCM whose prefix has no genre, the response carries no resultado node at all.
        assertTrue(post(U + "/genero-item/generoitem-codigo", "{\"codigo\":\"22030000\"}").json().path("resultado").isMissingNode());
    }

    @Test
    public void modelosDeDocumentoFiscal() throws Exception {
        String modelos = U + "/modelodf";
        // Emission models must include NF-e and exclude model 01.
        JsonNode emissao = ok(200, get(modelos + "/para-emissao"));
        assertTrue(temId(emissao, DadosFiscais.modeloNfe));
        assertFalse("o modelo 01 não é emitido", temId(emissao, modeloNaoEmitido));
        assertEquals("55", ok(200, get(modelos + "/" + DadosFiscais.modeloNfe)).path("codigo").asText());
        // The typeahead by code 55 resolves to the NF-e model id.
        assertEquals(DadosFiscais.modeloNfe, ok(200, get(modelos + "/typeahead/55")).path("id").asLong());
        assertTrue(temId(ok(200, get(modelos + "/nome/NF-e")), DadosFiscais.modeloNfe));
        assertTrue(temId(ok(200, post(modelos + "/consulta", "{\"nome\":\"modelo 1\"}")), modeloNaoEmitido));
        // A PUT on the collection with a list of ids deletes them; the later 404 confirms model 01
        // is gone.
        assertEquals(204, put(modelos, j("[{'id':%d}]", modeloNaoEmitido)).status);
        assertEquals(404, get(modelos + "/" + modeloNaoEmitido).status);
    }

    /**
     * A alíquota do FECOP pela sigla da UF passa pela permissão da rota da união.
     */
    @Test
    public void aliquotaFecopPelaSiglaDaUf() throws Exception {
        // Reads the FECOP stored in setup through its UF sigla, with the 2% aliquota inserted by
        // the raw INSERT.
        JsonNode fecop = ok(200, get(U + "/ufsigla/AM"));
        assertEquals("AM", fecop.path("uf").path("sigla").asText());
        assertEquals(2.0, fecop.path("fecopAliquotas").path(0).path("aliquota").asDouble(), 0.001);
    }
}
