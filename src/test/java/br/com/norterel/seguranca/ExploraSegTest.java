package br.com.norterel.seguranca;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class ExploraSegTest extends SegurancaTesteBase {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 700 ? c.substring(0, 700) + "..." : c));
    }

    static Resposta g(String c) throws Exception { Resposta r = get(c); p("GET " + c, r); return r; }
    static Resposta po(String c, String b) throws Exception { Resposta r = post(c, b); p("POST " + c + " " + (b.length() > 300 ? b.substring(0, 300) : b), r); return r; }
    static Resposta pu(String c, String b) throws Exception { Resposta r = put(c, b); p("PUT " + c + " " + (b.length() > 200 ? b.substring(0, 200) : b), r); return r; }
    static Resposta sem(String rot, String c, String b, String tk) throws Exception {
        Resposta r = enviar(requisicao(c).POST(corpo(b)), tk); p(rot + " POST " + c, r); return r;
    }
    static Resposta gt(String rot, String c, String tk) throws Exception {
        Resposta r = enviar(requisicao(c).GET(), tk); p(rot + " GET " + c, r); return r;
    }

    static void crud(String base, String corpo, String nome) throws Exception {
        Resposta r = po(base, corpo);
        if (r.status / 100 != 2) return;
        JsonNode res = r.resultado();
        long id = res.path("id").asLong();
        Resposta um = g(base + "/" + id);
        g(base + "/clonar/" + id);
        g(base + "/nome/" + nome);
        g(base);
        g(base + "/lista");
        po(base + "/filtro", "{\"nome\":\"" + nome + "\"}");
        po(base + "/consulta", "{\"nome\":\"" + nome + "\"}");
        po(base + "/exportar", "{}");
        g(base + "/modelo-impressao");
        g(base + "/entidade-sequencia");
        if (um.status == 200) {
            JsonNode e = um.resultado();
            if (e.has("nome")) ((ObjectNode) e).put("nome", e.get("nome").asText() + " alt");
            pu(base + "/" + id, e.toString());
        }
        pu(base, "[{\"id\":" + id + "}]");
        g(base + "/" + id);
    }

    static Resposta tp(String c, String b) throws Exception { Resposta r = postTenant(c, b); p("T POST " + c + " " + (b.length() > 300 ? b.substring(0, 300) : b), r); return r; }
    static Resposta tg(String c) throws Exception { Resposta r = getTenant(c); p("T GET " + c, r); return r; }
    static Resposta tu(String c, String b) throws Exception { Resposta r = putTenant(c, b); p("T PUT " + c + " " + (b.length() > 200 ? b.substring(0, 200) : b), r); return r; }

    @Test
    public void explorar() throws Exception {
        String n = String.valueOf(System.currentTimeMillis() % 100000);
        prepararTenant();
        prepararControleAdmin();
        Resposta lic = enviar(requisicao("/api/v1/sistema/licenciar").setHeader("Content-Type", "multipart/form-data; boundary=XyZ")
                .POST(HttpRequest.BodyPublishers.ofString("--XyZ\r\nContent-Disposition: form-data; name=\"licenca\"; filename=\"l.lic\"\r\nContent-Type: application/octet-stream\r\n\r\nabc\ndef\r\n--XyZ--\r\n")), tokenTenant);
        p("licenciar", lic);
        Resposta sv = tp("/api/v1/integracao/servidor", "{\"codigo\":\"T" + n + "\",\"nome\":\"ServB " + n + "\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}");
        long svid = sv.resultado().path("id").asLong();
        tg("/api/v1/integracao/servidor");
        Resposta svg = tg("/api/v1/integracao/servidor/" + svid);
        ObjectNode sve = (ObjectNode) svg.resultado(); sve.put("nome", "ServC " + n);
        tu("/api/v1/integracao/servidor/" + svid, sve.toString());
        Resposta fl = tp("/api/v1/integracao/fila", "{\"codigo\":\"K" + n + "\",\"nome\":\"FilaB " + n + "\",\"servidorMQ\":{\"id\":" + svid + "}}");
        long flid = fl.resultado().path("id").asLong();
        Resposta flg = tg("/api/v1/integracao/fila/" + flid);
        ObjectNode fle = (ObjectNode) flg.resultado(); fle.put("nome", "FilaC " + n);
        tu("/api/v1/integracao/fila/" + flid, fle.toString());
        tg("/api/v1/integracao/fila/lista/Fila");
        Resposta emp = tp("/api/v1/administrativo/empresa", "{\"nome\":\"Empresa " + n + "\",\"codigo\":\"E" + n + "\",\"razaoSocial\":\"Empresa Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz " + n + "\",\"codigo\":\"M" + n + "\",\"tipo\":10}]}");
        Resposta empg = tg("/api/v1/administrativo/empresa/" + emp.resultado().path("id").asLong());
        long estid = empg.resultado().path("estabelecimentos").path(0).path("id").asLong();
        Resposta il = tp("/api/v1/integracao/instalacao-local", "{\"codigo\":\"L" + n + "\",\"nome\":\"IL " + n + "\",\"instalacaoLocalEstabelecimentos\":[{\"nome\":\"Matriz\",\"estabelecimento\":{\"id\":" + estid + "}}],\"instalacaoLocalFilaMQs\":[{\"nome\":\"Fila\",\"tipo\":10,\"filaMQ\":{\"id\":" + flid + "}}]}");
        long ilid = il.resultado().path("id").asLong();
        for (String c : new String[] {"", "/" + ilid, "/clonar/" + ilid, "/nome/IL", "/estabelecimento/instalacao", "/modelo-impressao", "/entidade-sequencia"}) tg("/api/v1/integracao/instalacao-local" + c);
        tp("/api/v1/integracao/instalacao-local/filtro", "{}");
        tp("/api/v1/integracao/instalacao-local/consulta", "{}");
        tp("/api/v1/integracao/instalacao-local/exportar", "{}");
        Resposta ilg = getTenant("/api/v1/integracao/instalacao-local/" + ilid);
        if (ilg.status == 200) { ObjectNode e = (ObjectNode) ilg.resultado(); e.put("nome", "IL alt " + n); tu("/api/v1/integracao/instalacao-local/" + ilid, e.toString()); }
        Resposta ag = tp("/api/v1/integracao/agendamento-integracao", "{\"codigo\":\"A" + n + "\",\"nome\":\"Ag " + n + "\",\"agendamentoIntegracaoInstalacaoLocais\":[{\"instalacaoLocal\":{\"id\":" + ilid + "}}],\"agendamentoIntegracaoDias\":[]}");
        long agid = ag.resultado().path("id").asLong();
        for (String c : new String[] {"", "/lista", "/" + agid, "/clonar/" + agid, "/modelo-impressao", "/entidade-sequencia"}) tg("/api/v1/integracao/agendamento-integracao" + c);
        tp("/api/v1/integracao/agendamento-integracao/filtro", "{}");
        tp("/api/v1/integracao/agendamento-integracao/exportar", "{}");
        Resposta agg = getTenant("/api/v1/integracao/agendamento-integracao/" + agid);
        if (agg.status == 200) { ObjectNode e = (ObjectNode) agg.resultado(); e.put("nome", "Ag alt " + n); tu("/api/v1/integracao/agendamento-integracao/" + agid, e.toString()); }
        tu("/api/v1/integracao/agendamento-integracao", "[{\"id\":" + agid + "}]");
        tu("/api/v1/integracao/instalacao-local", "[{\"id\":" + ilid + "}]");
        tu("/api/v1/integracao/fila", "[{\"id\":" + flid + "}]");
        tu("/api/v1/integracao/servidor", "[{\"id\":" + svid + "}]");
        tp("/api/v1/seguranca/perfil", "{\"nome\":\"Msg " + n + "\"}");
        tg("/api/v1/integracao/monitor-integracao");
        tg("/api/v1/integracao/monitor-integracao/mensagemmq");
        Resposta mm = tp("/api/v1/integracao/monitor-integracao/filtro", "{}");
        long mid = mm.resultado().path(0).path("id").asLong();
        tg("/api/v1/integracao/monitor-integracao/" + mid);
        tg("/api/v1/integracao/monitor-integracao/mensagemmq/" + mid);
        tp("/api/v1/integracao/monitor-integracao/mensagemmq/filtro", "{}");
        Resposta cls = tp("/api/v1/sistema/relatorio-personalizado/gerar-classe", "{\"id\":300}");
        JsonNode par = null;
        for (JsonNode x : cls.resultado().path(0).path("parametros")) if (x.path("parametro").asText().equals("nome")) par = x;
        String base = "\"grupo\":\"empresa\",\"parametro\":\"nome\",\"parametroTipo\":" + par.path("parametroTipo") + ",\"parametroCodigo\":" + par.path("parametroCodigo");
        String corpoRp = "{\"nome\":\"RP " + n + "\",\"entidadeTipo\":{\"id\":300},\"filtragens\":[{\"codigo\":\"1\",\"propriedade\":{" + base + ",\"filtragem\":{\"check\":true,\"filtroValor\":\"Empresa " + n + "\"}}}],\"visualizacoes\":[{\"codigo\":\"1\",\"propriedade\":{" + base + ",\"visualizacao\":{\"check\":true,\"nome\":\"Nome\",\"ordem\":1}}}]}";
        tp("/api/v1/sistema/relatorio-personalizado/gerar-relatorio", corpoRp);
        tp("/api/v1/sistema/relatorio-personalizado/gerar-relatorio", corpoRp.replace("\"filtroValor\":\"Empresa " + n + "\"", "\"filtroTipo\":20,\"filtroValor\":\"Empresa\""));
        // produto grupo com imagens (grupo de upload)
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        Resposta pg = tp("/api/v1/administrativo/grupo-produto", "{\"codigo\":\"PG" + n + "\",\"nome\":\"PG " + n + "\",\"nivel\":\"9\"}");
        long pgid = pg.resultado().path("id").asLong();
        Resposta pgg = tg("/api/v1/administrativo/grupo-produto/" + pgid);
        if (pgg.status == 200) {
            ObjectNode e = (ObjectNode) pgg.resultado();
            e.set("uploadGrupoImagens", JSON.readTree("[{\"nome\":\"Fotos " + n + "\",\"codigo\":\"UG" + n + "\",\"arquivos\":[{\"ativo\":true,\"arquivo\":{\"base64\":\"data:image/png;base64," + png + "\",\"nomeOriginal\":\"f" + n + ".png\",\"extensao\":\"png\"}}]}]"));
            tu("/api/v1/administrativo/grupo-produto/" + pgid, e.toString());
        }
        tg("/api/v1/sistema/upload-grupo/nome/Fotos");
        // parametros
        Resposta mod = tg("/api/v1/sistema/parametro-sistema/modulo/20");
        ObjectNode sis = (ObjectNode) mod.resultado();
        ((ObjectNode) sis.path("modulos").path(0).path("recursos").path(0).path("parametros").path(0)).put("valor", "021");
        tp("/api/v1/sistema/parametro-sistema/modulo", sis.toString());
        tg("/api/v1/sistema/parametro-sistema/parametro/10005");
        tg("/api/v1/sistema/parametro-sistema/modulo/20");
        // dashboard
        Resposta db = tp("/api/v1/dashboard", "{\"nome\":\"Dash " + n + "\",\"portlets\":[],\"dashboardUsuarios\":[]}");
        tg("/api/v1/dashboard");
        tu("/api/v1/dashboard?lote", "[" + db.resultado().toString() + "]");
        tu("/api/v1/dashboard?id=" + db.resultado().path("id").asLong(), db.resultado().toString());
        tg("/api/v1/dashboard?portlet-padrao");
        // monitor, auditoria, sequencia
        tp("/api/v1/integracao/monitor-integracao/filtro", "{}");
        tp("/api/v1/integracao/monitor-integracao/mensagemmq/filtro", "{}");
        tg("/api/v1/integracao/monitor-integracao");
        tg("/api/v1/integracao/monitor-integracao/mensagemmq");
        Resposta rv = tp("/api/v1/auditoria/filtro", "{}");
        long rev = rv.resultado().path(0).path("id").asLong();
        String cl = rv.resultado().path(0).path("nomeClass").asText();
        tg("/api/v1/auditoria/" + rev + "/origem/10?e=");
        tg("/api/v1/auditoria/" + rev + "/origem/10?e=" + cl);
        tp("/api/v1/auditoria/revisaoes/lista", "{\"entidade\":\"" + cl + "\"}");
        tg("/api/v1/auditoria/dias/1");
        Resposta sq = tp("/api/v1/sistema/entidade-sequencia", "{\"nome\":\"Seq " + n + "\",\"inicio\":\"2024-01-01T00:00:00-03:00\",\"numeroInicial\":5,\"numeroAtual\":7,\"entidadeTipo\":{\"id\":8100},\"entidadeSequenciaEstabelecimentos\":[{\"estabelecimento\":{\"id\":" + estid + "}}]}");
        long sqid = sq.resultado().path("id").asLong();
        tg("/api/v1/sistema/entidade-sequencia/sequencia-atual/" + sqid + "/" + estid);
        tg("/api/v1/sistema/entidade-sequencia/entidade/8100");
        tg("/api/v1/sistema/entidade-sequencia/typeahead/x");
        tg("/api/v1/seguranca/perfil/typeahead/x");
        tg("/api/v1/pool/remove/xyz");
        tg("/api/v1/pool/" + tenantId);
        p("admin pool", get("/api/v1/pool"));
        p("admin tenant", get("/api/v1/seguranca/tenant"));
        p("admin tenant usuario", get("/api/v1/seguranca/tenant/usuario"));
        tg("/api/v1/seguranca/tenant/usuario");
        p("modelo impressao base64", post("/api/v1/sistema/modelo-impressao/importar/base64", "\"abc\""));
        p("grupo menu", get("/api/v1/seguranca/grupo-permissao/menu-permissao/1"));
        p("permissoes", post("/api/v1/seguranca/permissoes/estabelecimento", "{\"usuarioId\":1,\"estabelecimentoId\":1}"));
        p("permissoes grupo", post("/api/v1/seguranca/permissoes/grupo/estabelecimento", "{\"usuarioId\":1,\"estabelecimentoId\":1}"));
    }
}
