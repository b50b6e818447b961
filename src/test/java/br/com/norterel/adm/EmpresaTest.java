/*
 * Checks companies and their establishments through the empresa endpoints. It covers the pessoa
 * created for each establishment, how that pessoa follows renames and clones, the nested
 * establishment endpoints, and deletion being blocked by groups and shifts that reference them.
 * One test works on MapaRelacaoEmpresa directly, with no HTTP call, to see whether a second
 * getMapa call disturbs an iterator taken from the first.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.adm.MapaRelacaoEmpresa;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Empresas e estabelecimentos: cada estabelecimento ganha uma pessoa jurídica própria; grupos de
 * empresas e de estabelecimentos e turnos apontam para eles.
 */
public class EmpresaTest extends AdmTeste {

    private static final String EMPRESAS = ADM + "empresa";

    /**
     * Creates a company with establishments 001 (tipo 10) and 002 (tipo 20). Each establishment's
     * pessoa code becomes the company code plus "/" plus its own code, e.g. AEI/001.
     */
    private static long incluirEmpresa(String nome, String codigo) throws Exception {
        return incluir("empresa", "{\"nome\":\"" + nome + "\",\"codigo\":\"" + codigo + "\",\"razaoSocial\":\"" + nome + " Ltda\",\"estabelecimentos\":["
                + "{\"nome\":\"" + nome + " Matriz\",\"codigo\":\"001\",\"tipo\":10},{\"nome\":\"" + nome + " Filial\",\"codigo\":\"002\",\"tipo\":20}]}");
    }

    @Test
    public void empresaIncluiComEstabelecimentosLeFiltraAtualizaClonaEExclui() throws Exception {
        long um = incluirEmpresa("EmpAdm Iota", "AEI");
        long dois = incluirEmpresa("EmpAdm Kapa", "AEK");

        JsonNode iota = ler("empresa", um);
        // path(0) assumes establishments come back in the order they were sent, so index 0 is the
        // Matriz.
        JsonNode matriz = iota.path("estabelecimentos").path(0);
        long estabelecimento = matriz.path("id").asLong();
        long pessoa = matriz.path("pessoa").path("id").asLong();
        // A pessoa do estabelecimento é jurídica, com o nome dele e o código "empresa/estabelecimento".
        assertEquals("AEI/001", matriz.path("pessoa").path("codigo").asText());
        JsonNode pessoaMatriz = ler("pessoa", pessoa);
        assertEquals(20, pessoaMatriz.path("tipo").asInt());
        assertEquals("EmpAdm Iota Matriz", pessoaMatriz.path("nome").asText());

        assertTrue(ids(get(EMPRESAS)).containsAll(List.of(um, dois)));
        assertFalse(ids(get(EMPRESAS + "/lista")).isEmpty());
        assertTrue(ids(get(EMPRESAS + "/listar")).containsAll(List.of(um, dois)));
        // The filter by the exact name returns only um, while the consulta by the shared prefix
        // returns both.
        assertEquals(List.of(um), ids(post(EMPRESAS + "/filtro", "{\"nome\":\"EmpAdm Iota\"}")));
        assertTrue(ids(post(EMPRESAS + "/consulta", "{\"nome\":\"EmpAdm\"}")).containsAll(List.of(um, dois)));
        assertTrue(csv(post(EMPRESAS + "/exportar", "{}")).contains("EmpAdm Kapa Ltda"));
        assertEquals(List.of(um), ids(get(EMPRESAS + "/nome/Iota")));

        assertEquals("EmpAdm Iota Matriz", get(EMPRESAS + "/estabelecimento/" + estabelecimento).resultado().path("nome").asText());
        // With no DF-e parameter linked yet, the object returned carries the establishment's
        // pessoa id.
        JsonNode sequencia = get(EMPRESAS + "/estabelecimento/sequencia-parametro/" + estabelecimento).resultado();
        assertEquals(pessoa, sequencia.path("id").asLong());
        assertEquals(200, get(EMPRESAS + "/estabelecimento/configuracao-fiscal/" + estabelecimento).status);
        assertTrue(get(EMPRESAS + "/estabelecimento/clonar/" + estabelecimento).resultado().path("id").isNull());
        assertTrue(ids(get(EMPRESAS + "/estabelecimento")).contains(estabelecimento));
        assertTrue(ids(get(EMPRESAS + "/estabelecimento/lista")).contains(estabelecimento));
        assertTrue(ids(post(EMPRESAS + "/estabelecimento/consulta", "{\"nome\":\"Iota\"}")).contains(estabelecimento));
        assertTrue(ids(post(EMPRESAS + "/estabelecimento-empresa/consulta", "{\"nome\":\"Iota\"}")).contains(estabelecimento));
        // The space in the name is URL-encoded as %20 in the path.
        assertEquals(List.of(estabelecimento), ids(get(EMPRESAS + "/estabelecimento/nome/Iota%20Matriz")));
        assertEquals(200, get(EMPRESAS + "/estabelecimento/entidade-sequencia").status);

        // Renomear o estabelecimento renomeia a pessoa dele.
        assertEquals(200, put(EMPRESAS + "/" + um, iota.toString().replace("EmpAdm Iota Matriz", "EmpAdm Iota Sede")).status);
        assertEquals("EmpAdm Iota Sede", ler("pessoa", pessoa).path("nome").asText());

        // O estabelecimento clonado, gravado na empresa, ganha pessoa própria; a do original não muda.
        ObjectNode copia = (ObjectNode) get(EMPRESAS + "/estabelecimento/clonar/" + estabelecimento).resultado();
        ObjectNode comCopia = (ObjectNode) ler("empresa", um);
        ((ArrayNode) comCopia.path("estabelecimentos")).add(copia.put("nome", "EmpAdm Iota Copia").put("codigo", "003"));
        assertEquals(200, put(EMPRESAS + "/" + um, comCopia.toString()).status);
        // path(2) relies on the order being kept, so the appended copy is third.
        JsonNode pessoaCopia = ler("empresa", um).path("estabelecimentos").path(2).path("pessoa");
        assertEquals("AEI/003", pessoaCopia.path("codigo").asText());
        assertTrue(pessoaCopia.path("id").asLong() != pessoa);
        assertEquals("EmpAdm Iota Sede", ler("pessoa", pessoa).path("nome").asText());

        JsonNode clone = get(EMPRESAS + "/clonar/" + um).resultado();
        assertTrue(clone.path("id").isNull());
        // Cloning a whole company also clears the pessoa of its first establishment.
        assertTrue(clone.path("estabelecimentos").path(0).path("pessoa").isNull());

        assertEquals(204, put(EMPRESAS, "[{\"id\":" + dois + "}]").status);
        assertEquals(404, get(EMPRESAS + "/" + dois).status);
        // A missing nome is refused with 422, and the message names the field.
        assertMensagem(post(EMPRESAS, "{\"codigo\":\"AEX\",\"estabelecimentos\":[]}"), 422, "nome");
        // Establishment tipo 30 is refused with 400, not 422.
        assertMensagem(post(EMPRESAS, "{\"nome\":\"EmpAdm Lambda\",\"codigo\":\"AEL\",\"estabelecimentos\":[{\"nome\":\"Lambda\",\"codigo\":\"001\",\"tipo\":30}]}"),
                400, "Tipo de estabelecimento informado não é válido.");
    }

    @Test
    public void consultaDeEstabelecimentoTrazOCnpjDaPessoa() throws Exception {
        long empresa = incluirEmpresa("EmpAdm Mi", "AEM");
        JsonNode matriz = ler("empresa", empresa).path("estabelecimentos").path(0);
        long estabelecimento = matriz.path("id").asLong();
        long pessoa = matriz.path("pessoa").path("id").asLong();
        // A document type with one numero field is created so that a value can be attached to it.
        // The field id read back is needed for that value.
        long tipoCnpj = incluir("tipo-documento", "{\"nome\":\"CNPJ empresa adm\",\"tipo\":15,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        long campo = ler("tipo-documento", tipoCnpj).path("tipoDocumentoCampos").path(0).path("id").asLong();

        JsonNode lida = ler("pessoa", pessoa);
        // The document is spliced in by replacing the empty pessoaDocumentos array, so this works
        // only while the pessoa still has no documents.
        String comCnpj = lida.toString().replace("\"pessoaDocumentos\":[]", "\"pessoaDocumentos\":[{\"tipoDocumento\":{\"id\":" + tipoCnpj
                + "},\"pessoaDocumentoValores\":[{\"valor\":\"60701190000104\",\"tipoDocumentoCampo\":{\"id\":" + campo + "}}]}]");
        assertEquals(200, put(ADM + "pessoa/" + pessoa, comCnpj).status);

        // item picks out the establishment's row from the consulta result by its id.
        JsonNode linha = item(post(EMPRESAS + "/estabelecimento/consulta", "{\"nome\":\"Mi Matriz\"}"), estabelecimento);
        assertEquals("60701190000104", linha.path("pessoaDocumento").path("valor").asText());

        // Com um parâmetro fiscal ainda sem parâmetro de DF-e, a sequência e o parâmetro saem, com a versão vazia.
        long modelo = valor("INSERT INTO uniao.modelodf (id, inclusao, status, uuid, codigo, nome, inicio) VALUES (nextval('uniao.modelodf_id_seq'), now(), 0, "
                + "gen_random_uuid(), '57', 'CT-e', now()) RETURNING id");
        long parametro = valor("INSERT INTO fiscal.dfparametro (id, inclusao, status, uuid, inicio, modelodfid) VALUES (nextval('fiscal.dfparametro_id_seq'), now(), 0, "
                + "gen_random_uuid(), now(), ?) RETURNING id", modelo);
        valor("INSERT INTO adm.estabelecimento_dfparametro (id, inclusao, status, uuid, inicio, padrao, dfparametroid, estabelecimentoid) VALUES "
                + "(nextval('adm.estabelecimento_dfparametro_id_seq'), now(), 0, gen_random_uuid(), now(), true, ?, ?) RETURNING id", parametro, estabelecimento);
        JsonNode sequencia = get(EMPRESAS + "/estabelecimento/sequencia-parametro/" + estabelecimento).resultado();
        assertEquals(sequencia.toString(), parametro, sequencia.path("dfParametro").path("id").asLong());
        assertEquals("", sequencia.path("versao").asText());
    }

    /**
     * A exclusão confere as relações pelo mapa da empresa; duas requisições ao mesmo tempo montam
     * cada uma o seu, e a lista que uma percorre não muda com a outra.
     */
    @Test
    public void mapaDeRelacoesDeUmaRequisicaoNaoMudaComOutra() throws Exception {
        MapaRelacaoEmpresa mapa = new MapaRelacaoEmpresa();
        // One element is taken from the first map before another thread calls getMapa. join makes
        // that call finish before the iterator is drained.
        Iterator<MapaClass> percorrido = mapa.getMapa().iterator();
        percorrido.next();
        Thread outraRequisicao = new Thread(mapa::getMapa);
        outraRequisicao.start();
        outraRequisicao.join();
        // relacoes starts at 1 for the element already taken. The loop's update step calls next(),
        // counting what is left, and the expected total is 34.
        int relacoes = 1;
        for (; percorrido.hasNext(); percorrido.next()) {
            relacoes++;
        }
        assertEquals(34, relacoes);
    }

    @Test
    public void gruposETurnoApontamParaEmpresaEEstabelecimento() throws Exception {
        long empresa = incluirEmpresa("EmpAdm Ni", "AEN");
        long estabelecimento = ler("empresa", empresa).path("estabelecimentos").path(0).path("id").asLong();

        // Each group links its member through a nested list of join objects that carry the id.
        long grupoEmpresa = incluir("grupo-empresa", "{\"nome\":\"Grupo EmpAdm Ni\",\"empresaGrupoEmpresas\":[{\"empresa\":{\"id\":" + empresa + "}}]}");
        assertEquals(empresa, ler("grupo-empresa", grupoEmpresa).path("empresaGrupoEmpresas").path(0).path("empresa").path("id").asLong());
        long grupoEstabelecimento = incluir("grupo-estabelecimento",
                "{\"nome\":\"Grupo EmpAdm Ni Estabelecimentos\",\"estabelecimentoGrupoEstabelecimentos\":[{\"estabelecimento\":{\"id\":" + estabelecimento + "}}]}");
        assertEquals(estabelecimento, ler("grupo-estabelecimento", grupoEstabelecimento)
                .path("estabelecimentoGrupoEstabelecimentos").path(0).path("estabelecimento").path("id").asLong());

        // conclusao is DATA plus 8 hours in milliseconds (8 * 3600000).
        long turno = incluir("turno", "{\"nome\":\"Turno EmpAdm Ni\",\"turnoHorarios\":[{\"diaSemana\":2,\"inicio\":" + DATA + ",\"conclusao\":" + (DATA + 8 * 3600000L)
                + ",\"estabelecimento\":{\"id\":" + estabelecimento + "}}]}");
        JsonNode horario = ler("turno", turno).path("turnoHorarios").path(0);
        assertEquals(estabelecimento, horario.path("estabelecimento").path("id").asLong());
        // A empresa no grupo impede excluí-la; fora dele, o estabelecimento no turno ainda impede.
        assertMensagem(put(EMPRESAS, "[{\"id\":" + empresa + "}]"), 422, "Não foi possível remover o registro pois está em uso.");
        assertEquals(204, put(ADM + "grupo-empresa", "[{\"id\":" + grupoEmpresa + "}]").status);
        // With the group gone, the establishment used in the shift still blocks deletion, and the
        // message names it.
        assertMensagem(put(EMPRESAS, "[{\"id\":" + empresa + "}]"), 422, "está em uso. Detalhes: Estabelecimento: EmpAdm Ni Matriz");
        // The refused deletion leaves the company in place.
        assertEquals(200, get(EMPRESAS + "/" + empresa).status);
        // A shift schedule without an establishment is refused, and the message names the field.
        assertMensagem(post(ADM + "turno", "{\"nome\":\"Turno EmpAdm Xi\",\"turnoHorarios\":[{\"diaSemana\":2,\"inicio\":" + DATA + ",\"conclusao\":" + DATA + "}]}"),
                422, "estabelecimento");
    }
}
