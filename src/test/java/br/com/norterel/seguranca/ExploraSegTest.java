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

    @Test
    public void explorar() throws Exception {
        String n = String.valueOf(System.currentTimeMillis() % 100000);
        token();
        try (Connection c = conexao(); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) SELECT nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), ui.instalacaoid, u.id FROM seguranca.usuario u JOIN sistema.usuario_instalacao ui ON ui.usuarioid = u.id WHERE u.login = 'admin'");
        }
        prepararTenant();
        prepararControleAdmin();
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        Resposta dom = getTenant("/api/v1/seguranca/usuario/dominio-admin"); p("dominio tenant", dom);
        String dominio = dom.resultado().asText();
        Resposta u = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"C" + n + "\",\"login\":\"comum" + n + "\",\"dominio\":\"" + dominio + "\",\"email\":\"c" + n + "@x.local\",\"senha\":\"abc\",\"permissoes\":[],\"arquivo\":{\"base64\":\"data:image/png;base64," + png + "\",\"nomeOriginal\":\"a.png\",\"extensao\":\"png\"}}");
        p("POST usuario", u);
        long uid = u.resultado().path("id").asLong();
        String unome = u.resultado().path("nome").asText();
        for (String c : new String[] {"/api/v1/seguranca/usuario/" + uid, "/api/v1/seguranca/usuario/clonar/" + uid, "/api/v1/seguranca/usuario/nome/comum",
                "/api/v1/seguranca/usuario/perfil/nome/" + unome, "/api/v1/seguranca/usuario", "/api/v1/seguranca/usuario/lista", "/api/v1/sistema/upload/usuario/" + unome,
                "/api/v1/seguranca/usuario/usuario-logado", "/api/v1/seguranca/usuario/principal", "/api/v1/seguranca/tenant", "/api/v1/pool"}) {
            p("T GET " + c, getTenant(c));
        }
        p("T filtro", postTenant("/api/v1/seguranca/usuario/filtro", "{\"nome\":\"comum\"}"));
        p("T consulta", postTenant("/api/v1/seguranca/usuario/consulta", "{\"nome\":\"comum\"}"));
        p("T exportar", postTenant("/api/v1/seguranca/usuario/exportar", "{}"));
        Resposta um = getTenant("/api/v1/seguranca/usuario/" + uid);
        if (um.status == 200) {
            ObjectNode e = (ObjectNode) um.resultado();
            e.put("email", "alt" + n + "@x.local"); e.put("api", false);
            p("T PUT usuario", putTenant("/api/v1/seguranca/usuario/" + uid, e.toString()));
        }
        // sessões
        String tc = assinar("comum" + n);
        gt("tadmin", "/api/v1/seguranca/perfil", tokenTenant);
        gt("comum", "/api/v1/seguranca/perfil", tc);
        gt("comum", "/api/v1/seguranca/menu-permissao", tc);
        sem("comum logout", "/api/v1/seguranca/logout", "{}", tc);
        gt("comum apos logout", "/api/v1/seguranca/perfil", tc);
        // login
        sem("login", "/api/v1/seguranca/login", "{\"nome\":\"" + unome + "\",\"senhaAcesso\":\"abc\"}", null);
        Resposta lg = sem("login admin", "/api/v1/seguranca/login", "{\"nome\":\"admin\",\"senhaAcesso\":\"admin\"}", null);
        String tl = lg.resultado().path("token").asText();
        gt("token licenciamento", "/api/v1/seguranca/perfil", tl);
        Resposta lic = enviar(requisicao("/api/v1/sistema/licenciar").header("Content-Type", "multipart/form-data; boundary=XyZ")
                .POST(HttpRequest.BodyPublishers.ofString("--XyZ\r\nContent-Disposition: form-data; name=\"licenca\"; filename=\"l.lic\"\r\nContent-Type: application/octet-stream\r\n\r\nabc\ndef\r\n--XyZ--\r\n")), tokenTenant);
        p("licenciar", lic);
        // instalação 2
        Resposta inst = po("/api/v1/instalacao", "{\"nome\":\"Inst " + n + "\",\"tenant\":{\"id\":1}}");
        int iid = inst.resultado().path("id").asInt();
        g("/api/v1/instalacao/" + iid);
        pu("/api/v1/instalacao/" + iid, "{\"nome\":\"Inst alt " + n + "\",\"tenant\":{\"id\":1}}");
        pu("/api/v1/instalacao/bloquear/" + iid, "{}");
        g("/api/v1/instalacao/" + iid);
        Resposta inst2 = po("/api/v1/instalacao", "{\"nome\":\"Inst2 " + n + "\",\"tenant\":{\"id\":1}}");
        int iid2 = inst2.resultado().path("id").asInt();
        try (Connection c = conexao(); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO sistema.usuario_instalacao (id, inclusao, status, uuid, tipousuario, instalacaoid, usuarioid) SELECT nextval('sistema.usuario_instalacao_id_seq'), now(), 0, gen_random_uuid(), 2, " + iid2 + ", id FROM seguranca.usuario WHERE login = 'comum" + n + "'");
        }
        Resposta lm = sem("login multi", "/api/v1/seguranca/login", "{\"nome\":\"" + unome + "\",\"senhaAcesso\":\"abc\"}", null);
        String tt = lm.resultado().path("token").asText();
        String uuidI = lm.resultado().path("instalacoes").path(1).path("uuid").asText();
        sem("autenticar", "/api/v1/seguranca/autenticar", "{\"uuid\":\"" + uuidI + "\"}", tt);
        p("T editar perfil", putTenant("/api/v1/seguranca/usuario/" + uid + "/editar-perfil", "{\"id\":" + uid + ",\"login\":\"comum" + n + "\",\"dominio\":\"" + dominio + "\",\"email\":\"e" + n + "@x.local\",\"senhaAtual\":\"abc\",\"novaSenha\":\"nova\",\"confirmacaoSenha\":\"nova\"}"));
        p("T editar perfil errada", putTenant("/api/v1/seguranca/usuario/" + uid + "/editar-perfil", "{\"id\":" + uid + ",\"login\":\"comum" + n + "\",\"dominio\":\"" + dominio + "\",\"senhaAtual\":\"xx\",\"novaSenha\":\"n2\",\"confirmacaoSenha\":\"n2\"}"));
        sem("login nova senha", "/api/v1/seguranca/login", "{\"nome\":\"" + unome + "\",\"senhaAcesso\":\"nova\"}", null);
        sem("login velha senha", "/api/v1/seguranca/login", "{\"nome\":\"" + unome + "\",\"senhaAcesso\":\"abc\"}", null);
        p("perfil usuario-logado", getTenant("/api/v1/seguranca/perfil/usuario-logado"));
        p("T delete usuario", putTenant("/api/v1/seguranca/usuario", "[{\"id\":" + uid + "}]"));
        p("T usuario apos delete", getTenant("/api/v1/seguranca/usuario/" + uid));
        sem("autenticar sem token", "/api/v1/seguranca/autenticar", "{\"uuid\":\"" + uuidI + "\"}", null);
        // POS
        iniciarPos();
        Resposta lp = enviar(requisicao(URL_POS + "/api/v1/seguranca/login").POST(corpo("{\"nome\":\"admin\",\"senhaAcesso\":\"admin\"}")), null);
        p("login pos", lp);
        String tp = lp.resultado().path("token").asText();
        sem("pos", URL_POS + "/api/v1/pos/ambiente/filtro", "{}", tp);
        sem("pos sem", URL_POS + "/api/v1/pos/ambiente/filtro", "{}", null);
        gt("pos", URL_POS + "/api/v1/seguranca/perfil", tp);
        p("login pos errada", enviar(requisicao(URL_POS + "/api/v1/seguranca/login").POST(corpo("{\"nome\":\"admin\",\"senhaAcesso\":\"x\"}")), null));
        // recursos
        crud("/api/v1/seguranca/grupo-permissao", "{\"codigo\":\"G" + n + "\",\"nome\":\"Grupo " + n + "\",\"grupoUsuarioPermissoes\":[]}", "Grupo");
        crud("/api/v1/sistema/integrador", "{\"codigo\":\"I" + n + "\",\"nome\":\"Int " + n + "\",\"tipo\":10,\"integracaoTipo\":10,\"integracaoFluxo\":10}", "Int");
        Resposta ig = po("/api/v1/sistema/integrador", "{\"codigo\":\"J" + n + "\",\"nome\":\"IntB " + n + "\",\"tipo\":10,\"integracaoTipo\":10,\"integracaoFluxo\":10}");
        Resposta tk = g("/api/v1/sistema/integrador/token/" + ig.resultado().path("id").asLong());
        crud("/api/v1/integracao/servidor", "{\"codigo\":\"S" + n + "\",\"nome\":\"Serv " + n + "\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}", "Serv");
        Resposta sv = po("/api/v1/integracao/servidor", "{\"codigo\":\"T" + n + "\",\"nome\":\"ServB " + n + "\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}");
        long svid = sv.resultado().path("id").asLong();
        crud("/api/v1/integracao/fila", "{\"codigo\":\"F" + n + "\",\"nome\":\"Fila " + n + "\",\"servidorMQ\":{\"id\":" + svid + "}}", "Fila");
        Resposta fl = po("/api/v1/integracao/fila", "{\"codigo\":\"K" + n + "\",\"nome\":\"FilaB " + n + "\",\"servidorMQ\":{\"id\":" + svid + "}}");
        long flid = fl.resultado().path("id").asLong();
        Resposta emp = po("/api/v1/administrativo/empresa", "{\"nome\":\"Empresa " + n + "\",\"codigo\":\"E" + n + "\",\"razaoSocial\":\"Empresa Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz " + n + "\",\"codigo\":\"M" + n + "\",\"tipo\":1}]}");
        Resposta est = po("/api/v1/administrativo/estabelecimento/consulta", "{}");
        long estid = est.resultado().path(0).path("id").asLong();
        crud("/api/v1/integracao/instalacao-local", "{\"codigo\":\"L" + n + "\",\"nome\":\"IL " + n + "\",\"instalacaoLocalEstabelecimentos\":[{\"estabelecimento\":{\"id\":" + estid + "}}],\"instalacaoLocalFilaMQs\":[{\"filaMQ\":{\"id\":" + flid + "}}]}", "IL");
        crud("/api/v1/integracao/agendamento-integracao", "{\"codigo\":\"A" + n + "\",\"nome\":\"Ag " + n + "\"}", "Ag");
        g("/api/v1/integracao/instalacao-local/estabelecimento/instalacao");
        Resposta cls = po("/api/v1/sistema/relatorio-personalizado/gerar-classe", "{\"id\":400}");
        JsonNode prop = cls.resultado().path(0);
        crud("/api/v1/sistema/relatorio-personalizado", "{\"nome\":\"RP " + n + "\",\"entidadeTipo\":{\"id\":400},\"filtragens\":[{\"codigo\":\"1\",\"propriedade\":" + prop + "}],\"visualizacoes\":[{\"codigo\":\"1\",\"propriedade\":" + prop + "}]}", "RP");
        po("/api/v1/sistema/relatorio-personalizado/gerar-combo", "{\"entidadeTipo\":400,\"pathAtributo\":\"tipo\"}");
        Resposta pg = po("/api/v1/administrativo/produto-grupo", "{\"codigo\":\"PG" + n + "\",\"nome\":\"PG " + n + "\",\"nivel\":\"9" + n + "\"}");
        p("pg", pg);
        po("/api/v1/sistema/modelo-impressao/importar/base64", "\"abc\"");
        g("/api/v1/dashboard?portlet-padrao");
        po("/api/v1/dashboard", "{\"nome\":\"Dash " + n + "\",\"portlets\":[],\"dashboardUsuarios\":[]}");
        pu("/api/v1/dashboard?lote", "[]");
        g("/api/v1/dashboard");
        po("/api/v1/integracao/monitor-integracao/filtro", "{}");
        g("/api/v1/integracao/monitor-integracao/1");
        g("/api/v1/integracao/monitor-integracao/mensagemmq/1");
        Resposta rv = po("/api/v1/auditoria/filtro", "{}");
        long rev = rv.resultado().path(0).path("id").asLong();
        g("/api/v1/auditoria/" + rev + "/origem/10?e=");
        g("/api/v1/pool/remove/xyz");
        po("/api/v1/sistema/entidade/consulta", "{\"nome\":\"Pes\"}");
        g("/api/v1/sistema/entidade-sequencia/sequencia-atual/1/" + estid);
    }
}
