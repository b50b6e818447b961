/*
 * Runs the tenant administrator through system endpoints that need the tenant made by
 * prepararTenant. These cover module parameters, revision history, dashboards and entity lists,
 * custom filters, permission trees, installations and pools, the integrator's public token, custom
 * reports, print templates imported from base64, the error body of an unknown route, and image
 * upload groups. Each test creates the data it reads and adds SUFIXO to names and codes, so
 * repeated runs against the same database don't collide. Several steps fetch an entity, change one
 * field with Jackson and send the whole object back, so they rely on the server accepting the
 * shape it returns.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * Parâmetros, auditoria (Envers), dashboard, entidades, filtro personalizado, permissões de menu,
 * instalações, pools, token público do integrador, relatório personalizado, modelo importado em
 * base64, a página de erro e grupo de upload.
 */
public class SistemaTest extends SegurancaTesteBase {

    /**
     * Fully qualified entity name that the audit endpoints take to select profile revisions.
     */
    private static final String PERFIL = "br.com.norterel.modelo.erp.seguranca.Perfil";

    @Test
    public void parametroAlteradoNoModuloELidoPeloCodigo() throws Exception {
        prepararTenant();
        // Parameter tree of module 20; the first parameter of its first resource must be 10005.
        ObjectNode sistema = (ObjectNode) getTenant("/api/v1/sistema/parametro-sistema/modulo/20").resultado();
        ObjectNode parametro = (ObjectNode) sistema.get("modulos").get(0).get("recursos").get(0).get("parametros").get(0);
        assertEquals(10005, parametro.get("param").asInt());
        // The value is edited inside the fetched tree and the whole tree is posted back, because
        // the save takes the complete module structure.
        parametro.put("valor", "C" + SUFIXO);
        assertEquals(204, postTenant("/api/v1/sistema/parametro-sistema/modulo", sistema.toString()).status);
        // Reading parameter 10005 by its code returns the value saved through the module.
        assertEquals("C" + SUFIXO, getTenant("/api/v1/sistema/parametro-sistema/parametro/10005").resultado().get("valor").asText());

        // O recurso plano de contas do módulo financeiro traz o seu parâmetro padrão.
        JsonNode planoConta = getTenant("/api/v1/sistema/parametro-sistema/modulo/70").resultado().path("modulos").path(0).path("recursos").path(1);
        assertEquals("Plano de Contas", planoConta.path("nome").asText());
        assertEquals(planoConta.toString(), 60000, planoConta.path("parametros").path(0).path("param").asInt());
        // Parameter 60000, found under the chart-of-accounts resource of module 70, has 150 as its
        // value.
        assertEquals(150, getTenant("/api/v1/sistema/parametro-sistema/parametro/60000").resultado().path("valor").asInt());

        // Module 1 is not a valid module and is refused with 400.
        Resposta invalido = getTenant("/api/v1/sistema/parametro-sistema/modulo/1");
        assertEquals(400, invalido.status);
        assertEquals("Módulo informado não é válido.", invalido.json().get("mensagem").asText());
    }

    @Test
    public void auditoriaMostraAAlteracaoEComparaComARevisaoAnterior() throws Exception {
        prepararTenant();
        // Creating and then editing one profile produces two revisions of it.
        Resposta criado = postTenant("/api/v1/seguranca/perfil", "{\"codigo\":\"AUD" + SUFIXO + "\",\"nome\":\"Antes " + SUFIXO + "\"}");
        long id = criado.resultado().get("id").asLong();
        ObjectNode perfil = (ObjectNode) getTenant("/api/v1/seguranca/perfil/" + id).resultado();
        perfil.put("nome", "Depois " + SUFIXO);
        assertEquals(200, putTenant("/api/v1/seguranca/perfil/" + id, perfil.toString()).status);

        JsonNode revisoes = postTenant("/api/v1/auditoria/filtro", "{\"entidade\":\"" + PERFIL + "\"}").resultado();
        // Revisions from earlier runs can also be listed, so the count is a minimum. The first
        // entry must be this test's edit by the tenant administrator, which the comparison below
        // also relies on.
        assertTrue(revisoes.size() >= 2);
        assertEquals(PERFIL, revisoes.get(0).get("nomeClass").asText());
        assertEquals(adminTenant, revisoes.get(0).get("usuarioNome").asText());
        long revisao = revisoes.get(0).get("id").asLong();
        // The trailing comma stops a longer id from matching, for example 12 inside 123.
        assertTrue(getTenant("/api/v1/auditoria/dias/1").resultado().toString().contains("\"id\":" + revisao + ","));

        // Compares the latest revision with the one before it, returning the entity's content
        // after and before the edit.
        JsonNode comparacao = getTenant("/api/v1/auditoria/" + revisao + "/origem/10?e=" + PERFIL).resultado();
        assertEquals("Depois " + SUFIXO, comparacao.get("depois").get("conteudo").get("nome").asText());
        assertEquals("Antes " + SUFIXO, comparacao.get("antes").get("conteudo").get("nome").asText());

        // Filtered to this one record, the list has exactly two revisions: the creation and the
        // edit.
        JsonNode doRegistro = postTenant("/api/v1/auditoria/revisaoes/lista", "{\"entidade\":\"" + PERFIL + "\",\"idEntidade\":" + id + "}").resultado();
        assertEquals(2, doRegistro.size());
        assertTrue(getTenant("/api/v1/auditoria/entidades/nome/Perfil").resultado().toString().contains(PERFIL));
        assertTrue(getTenant("/api/v1/auditoria/entidades").resultado().size() > 0);
        // An empty filter gets 502.
        assertEquals(502, postTenant("/api/v1/auditoria/revisaoes/lista", "{}").status);
    }

    @Test
    public void dashboardEEntidades() throws Exception {
        prepararTenant();
        // The dashboard is created with empty portlet and user lists.
        Resposta criado = postTenant("/api/v1/dashboard", "{\"nome\":\"Painel " + SUFIXO + "\",\"portlets\":[],\"dashboardUsuarios\":[]}");
        assertEquals(201, criado.status);
        ObjectNode painel = (ObjectNode) criado.resultado();
        painel.put("nome", "Painel alterado " + SUFIXO);
        // The update takes the id as a query parameter and returns the saved entity, which a later
        // GET confirms.
        Resposta alterado = putTenant("/api/v1/dashboard?id=" + painel.get("id").asLong(), painel.toString());
        assertEquals(200, alterado.status);
        assertEquals("Painel alterado " + SUFIXO, alterado.resultado().get("nome").asText());
        assertEquals("Painel alterado " + SUFIXO, getTenant("/api/v1/dashboard/" + painel.get("id").asLong()).resultado().get("nome").asText());
        // The lote variant takes a list, and an empty one still answers 200.
        assertEquals(200, putTenant("/api/v1/dashboard?lote", "[]").status);
        // The portlet-padrao variant returns three entries.
        assertEquals(3, getTenant("/api/v1/dashboard?portlet-padrao").resultado().size());
        assertEquals(200, getTenant("/api/v1/dashboard").status);

        // The entity list holds Agenda with id 3200, and a search on the fragment pess finds
        // Pessoa with id 1600.
        assertTrue(getTenant("/api/v1/sistema/entidade/lista").resultado().toString().contains("{\"id\":3200,\"nome\":\"Agenda\"}"));
        assertTrue(getTenant("/api/v1/sistema/entidade/nome/pess").resultado().toString().contains("{\"id\":1600,\"nome\":\"Pessoa\"}"));
        assertEquals("Pessoa", postTenant("/api/v1/sistema/entidade/consulta", "{\"nome\":\"Pessoa\"}").resultado().get(0).get("nome").asText());
    }

    @Test
    public void filtroPersonalizadoDoCadastroAExclusao() throws Exception {
        prepararTenant();
        String caminho = "/api/v1/sistema/filtro-personalizado";
        // Full cycle of one filter: create, rename, read, find by the new name, delete, then
        // confirm it is gone.
        Resposta criado = postTenant(caminho, "{\"codigo\":\"FP" + SUFIXO + "\",\"nome\":\"Filtro " + SUFIXO + "\"}");
        assertEquals(criado.toString(), 201, criado.status);
        ObjectNode filtro = (ObjectNode) criado.resultado();
        long id = filtro.get("id").asLong();
        filtro.put("nome", "Filtro alterado " + SUFIXO);
        assertEquals(200, putTenant(caminho + "/" + id, filtro.toString()).status);
        assertEquals("Filtro alterado " + SUFIXO, getTenant(caminho + "/" + id).resultado().get("nome").asText());
        assertEquals(id, postTenant(caminho + "/filtro", "{\"nome\":\"Filtro alterado " + SUFIXO + "\"}").resultado().get(0).get("id").asLong());
        // Deletion is a PUT to the collection with a list of ids and answers 204; the GET after it
        // gets 404.
        assertEquals(204, putTenant(caminho, "[{\"id\":" + id + "}]").status);
        assertEquals(404, getTenant(caminho + "/" + id).status);
    }

    @Test
    public void arvoresDePermissao() throws Exception {
        prepararTenant();
        // The tenant administrator's menu includes the /home route.
        JsonNode menu = getTenant("/api/v1/seguranca/menu-permissao").resultado();
        assertTrue(menu.toString().contains("\"rota\":\"/home\""));
        JsonNode grupo = getTenant("/api/v1/seguranca/grupo-permissao/menu-permissao").resultado();
        assertTrue(grupo.toString().contains("\"descricao\":\"Segurança\""));
        // With an empty body, the permission list comes back non-empty with no item checked.
        JsonNode marcadas = postTenant("/api/v1/seguranca/permissoes/estabelecimento", "{}").resultado();
        assertTrue(marcadas.size() > 0 && !marcadas.toString().contains("\"check\":true"));
        assertEquals(200, postTenant("/api/v1/seguranca/permissoes/grupo/estabelecimento", "{}").status);
    }

    @Test
    public void instalacoesTenantsEPools() throws Exception {
        prepararTenant();
        // A second installation for the tenant, read back with its name and tenant id.
        Resposta instalacao = postTenant("/api/v1/instalacao", "{\"nome\":\"Filial " + SUFIXO + "\",\"tenant\":{\"id\":" + tenantId + "}}");
        assertEquals(201, instalacao.status);
        JsonNode lida = getTenant("/api/v1/instalacao/" + instalacao.resultado().get("id").asInt()).resultado();
        assertEquals("Filial " + SUFIXO, lida.get("nome").asText());
        assertEquals(tenantId, lida.get("tenant").get("id").asLong());
        // An installation without a tenant is refused with 409.
        assertEquals(409, postTenant("/api/v1/instalacao", "{\"nome\":\"Sem tenant " + SUFIXO + "\"}").status);

        assertTrue(getTenant("/api/v1/seguranca/tenant/usuario").resultado().toString().contains("\"login\":\"" + adminTenant + "\""));
        // Looking up a pool by tenant id echoes the id as text.
        assertEquals(String.valueOf(tenantId), getTenant("/api/v1/pool/" + tenantId).resultado().asText());
        // The pool list also holds the key of the main data source that prepararTenant uses.
        assertTrue(getTenant("/api/v1/pool").resultado().toString().contains("\"mozaiko\""));
        assertTrue(getTenant("/api/v1/pool/remove/inexistente").resultado().asText().startsWith("Não foi possível encontrar o pool"));
    }

    @Test
    public void tokenPublicoDoIntegradorAbreSessaoSemExpirar() throws Exception {
        prepararTenant();
        String uuid = null;
        // Looks for the tenant administrator's uuid among the users of the main database; if it is
        // absent, uuid stays null and is sent as that text.
        for (JsonNode usuario : getTenant("/api/v1/seguranca/usuario/principal").resultado()) {
            if (adminTenant.equals(usuario.get("login").asText())) {
                uuid = usuario.get("uuid").asText();
            }
        }
        // Integrator bound to that user through its user-key parameter.
        Resposta integrador = postTenant("/api/v1/sistema/integrador", "{\"codigo\":\"PUB" + SUFIXO + "\",\"nome\":\"Publico " + SUFIXO
                + "\",\"tipo\":10,\"integracaoTipo\":10,\"integracaoFluxo\":10,\"integradorParams\":[{\"param\":\"MOZAIKO_USER_KEY\",\"valor\":\"" + uuid + "\",\"tipoValor\":20}]}");
        long id = integrador.resultado().get("id").asLong();
        Resposta semUsuario = postTenant("/api/v1/sistema/integrador", "{\"codigo\":\"NPU" + SUFIXO + "\",\"nome\":\"Sem usuario " + SUFIXO
                + "\",\"tipo\":10,\"integracaoTipo\":10,\"integracaoFluxo\":10}");
        // An integrator with no user parameter gets 400 when its token is asked for.
        assertEquals(400, getTenant("/api/v1/sistema/integrador/token/" + semUsuario.resultado().get("id").asLong()).status);

        // The token comes back as a parameter named API_KEY.
        JsonNode chave = getTenant("/api/v1/sistema/integrador/token/" + id).resultado();
        assertEquals("API_KEY", chave.get("param").asText());
        String publico = chave.get("valor").asText();
        // The public token alone is accepted as an access token.
        Resposta lista = enviar(requisicao("/api/v1/sistema/integrador").GET(), publico);
        assertEquals(200, lista.status);
        // The token is also stored among the integrator's parameters.
        assertTrue(getTenant("/api/v1/sistema/integrador/" + id).resultado().get("integradorParams").toString().contains(publico));
    }

    @Test
    public void relatorioPersonalizadoGeradoSobreAsEmpresas() throws Exception {
        prepararTenant();
        // Makes sure a company with a known name exists for the report to find.
        assertEquals(201, postTenant("/api/v1/administrativo/empresa", "{\"nome\":\"Empresa " + SUFIXO + "\",\"codigo\":\"RE" + SUFIXO
                + "\",\"razaoSocial\":\"Empresa " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz\",\"codigo\":\"RM" + SUFIXO + "\",\"tipo\":10}]}").status);
        // Class of entity type 300; its parameter named nome gives the type to use in the report's
        // property.
        JsonNode classe = postTenant("/api/v1/sistema/relatorio-personalizado/gerar-classe", "{\"id\":300}").resultado();
        JsonNode nome = null;
        for (JsonNode parametro : classe.get(0).get("parametros")) {
            if ("nome".equals(parametro.get("parametro").asText())) {
                nome = parametro;
            }
        }
        // Property fragment shared by the filter and by the single Nome column.
        String propriedade = "\"grupo\":\"empresa\",\"parametro\":\"nome\",\"parametroTipo\":" + nome.get("parametroTipo");
        // Template in which FILTRO stands for the filter type and Nenhuma for the filter value;
        // each call below replaces one or both.
        String relatorio = "{\"nome\":\"Empresas " + SUFIXO + "\",\"entidadeTipo\":{\"id\":300},"
                + "\"filtragens\":[{\"codigo\":\"1\",\"propriedade\":{" + propriedade + ",\"filtragem\":{\"check\":true,\"filtroTipo\":FILTRO,\"filtroValor\":\"Nenhuma\"}}}],"
                + "\"visualizacoes\":[{\"codigo\":\"1\",\"propriedade\":{" + propriedade + ",\"visualizacao\":{\"check\":true,\"nome\":\"Nome\",\"ordem\":1}}}]}";
        // Saved with filter type 10.
        Resposta criado = postTenant("/api/v1/sistema/relatorio-personalizado", relatorio.replace("FILTRO", "10"));
        assertEquals(201, criado.status);
        long id = criado.resultado().get("id").asLong();
        assertTrue(getTenant("/api/v1/sistema/relatorio-personalizado/filtro/" + id).resultado().toString().contains("\"parametro\":\"nome\""));

        // filtros "igual a" (IGUAL) e "diferente de" (INDIFERENTE) sobre o nome da empresa
        String gerar = "/api/v1/sistema/relatorio-personalizado/gerar-relatorio";
        String empresa = relatorio.replace("Nenhuma", "Empresa " + SUFIXO);
        // With type 10 and the company's own name, the company appears. The check reads the raw
        // body, so it also works when no rows come back.
        assertTrue(postTenant(gerar, empresa.replace("FILTRO", "10")).corpo().contains("{\"Nome\":\"Empresa " + SUFIXO + "\"}"));
        // With type 20 and the same name, the company is left out.
        assertFalse(postTenant(gerar, empresa.replace("FILTRO", "20")).corpo().contains("{\"Nome\":\"Empresa " + SUFIXO + "\"}"));
        // With type 20 and the value Nenhuma, the company is listed because its name differs.
        JsonNode linhas = postTenant(gerar, relatorio.replace("FILTRO", "20")).resultado();
        assertTrue(linhas.toString().contains("{\"Nome\":\"Empresa " + SUFIXO + "\"}"));
        // A report with no filters is refused with 422.
        Resposta semFiltro = postTenant("/api/v1/sistema/relatorio-personalizado", "{\"nome\":\"Vazio\",\"entidadeTipo\":{\"id\":300}}");
        assertEquals(422, semFiltro.status);
        assertEquals("Selecione pelo menos uma opção de filtro para o relatório", semFiltro.json().get("mensagem").asText());
    }

    @Test
    public void modeloImportadoEmBase64() throws Exception {
        prepararTenant();
        // Template JSON with content, engine and recipe fields, encoded as base64 and sent as a
        // JSON string.
        String modelo = "{\"content\":\"<p>{{:nome}}</p>\",\"engine\":\"jsrender\",\"recipe\":\"chrome-pdf\"}";
        Resposta importado = postTenant("/api/v1/sistema/modelo-impressao/importar/base64",
                JSON.writeValueAsString(Base64.getEncoder().encodeToString(modelo.getBytes(StandardCharsets.UTF_8))));
        assertEquals(importado.toString(), 200, importado.status);
        // The import decodes the payload and returns the content unchanged.
        assertEquals("<p>{{:nome}}</p>", importado.resultado().get("content").asText());
        // A different base64 payload gets the import error message.
        Resposta semCorpo = postTenant("/api/v1/sistema/modelo-impressao/importar/base64", "\"e30=\"");
        assertEquals("Não foi possível importar o arquivo selecionado", semCorpo.json().get("mensagem").asText());
    }

    @Test
    public void rotaDesconhecidaRespondeOJsonDeErro() throws Exception {
        prepararTenant();
        // SUFIXO keeps this path from matching any real route.
        Resposta resposta = getTenant("/api/v1/sistema/nao-existe-" + SUFIXO);
        assertEquals(404, resposta.status);
        // Even the 404 has the standard error body: a mensagem field and an erros array.
        assertTrue(resposta.toString(), resposta.json().has("mensagem") && resposta.json().get("erros").isArray());
    }

    @Test
    public void grupoDeUploadGravadoPeloGrupoDeProduto() throws Exception {
        prepararTenant();
        // Product group created first; the upload group is attached to it afterwards.
        Resposta grupo = postTenant("/api/v1/administrativo/grupo-produto", "{\"codigo\":\"GP" + SUFIXO + "\",\"nome\":\"Grupo " + SUFIXO + "\",\"nivel\":\"7\"}");
        long id = grupo.resultado().get("id").asLong();
        ObjectNode produtoGrupo = (ObjectNode) getTenant("/api/v1/administrativo/grupo-produto/" + id).resultado();
        // Puts one upload group, holding one image file given as a data URL, into the fetched
        // product group. Saving the product group then has to save the upload group too.
        produtoGrupo.set("uploadGrupoImagens", JSON.readTree("[{\"codigo\":\"UG" + SUFIXO + "\",\"nome\":\"Fotos " + SUFIXO + "\",\"arquivos\":[{\"ativo\":true,"
                + "\"arquivo\":{\"base64\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\","
                + "\"nomeOriginal\":\"grupo" + SUFIXO + ".png\",\"extensao\":\"png\"}}]}]"));
        assertEquals(200, putTenant("/api/v1/administrativo/grupo-produto/" + id, produtoGrupo.toString()).status);

        // The upload group is found by name through its own endpoint, which shows the product
        // group's PUT stored it.
        JsonNode encontrados = getTenant("/api/v1/sistema/upload-grupo/nome/Fotos%20" + SUFIXO).resultado();
        assertEquals(1, encontrados.size());
        assertEquals("UG" + SUFIXO, encontrados.get(0).get("codigo").asText());
        // A name that matches nothing gets 204.
        assertEquals(204, getTenant("/api/v1/sistema/upload-grupo/nome/inexistente" + SUFIXO).status);
    }
}
