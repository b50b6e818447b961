package br.com.norterel.seguranca;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

public class ExploraSegTest extends TesteBase {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 700 ? c.substring(0, 700) + "..." : c));
    }

    static Resposta g(String c) throws Exception { Resposta r = get(c); p("GET " + c, r); return r; }
    static Resposta po(String c, String b) throws Exception { Resposta r = post(c, b); p("POST " + c + " " + b, r); return r; }
    static Resposta pu(String c, String b) throws Exception { Resposta r = put(c, b); p("PUT " + c + " " + (b.length() > 200 ? b.substring(0, 200) : b), r); return r; }

    static void crud(String base, String corpo, String nome) throws Exception {
        Resposta r = po(base, corpo);
        if (r.status / 100 != 2) return;
        JsonNode res = r.resultado();
        long id = res.path("id").asLong();
        Resposta um = g(base + "/" + id);
        g(base + "/clonar/" + id);
        g(base + "/nome/" + nome);
        g(base + "/typeahead/" + nome);
        g(base + "/listar-todos");
        g(base);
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
        g("/api/v1/seguranca/usuario/dominio-admin");
        Resposta u = po("/api/v1/seguranca/usuario", "{\"login\":\"comum" + n + "\",\"dominio\":\"admin\",\"email\":\"c" + n + "@x.local\",\"senha\":\"abc\",\"permissoes\":[]}");
        long uid = u.resultado().path("id").asLong();
        for (String c : new String[] {"/api/v1/seguranca/usuario/" + uid, "/api/v1/seguranca/usuario/clonar/" + uid, "/api/v1/seguranca/usuario/nome/comum",
                "/api/v1/seguranca/usuario/perfil/nome/comum", "/api/v1/seguranca/usuario", "/api/v1/seguranca/usuario/lista", "/api/v1/seguranca/usuario/principal",
                "/api/v1/seguranca/usuario/modelo-impressao", "/api/v1/seguranca/usuario/entidade-sequencia", "/api/v1/seguranca/tenant/1",
                "/api/v1/instalacao/1", "/api/v1/pool/mozaiko", "/api/v1/sistema/parametro-sistema/modulo/1", "/api/v1/sistema/parametro-sistema/parametro/1",
                "/api/v1/sistema/entidade/nome/pes", "/api/v1/sistema/entidade-sequencia/entidade/100", "/api/v1/sistema/upload/usuario/admin",
                "/api/v1/sistema/upload-grupo/nome/x", "/api/v1/integracao/fila/lista/x", "/api/v1/auditoria/dias/5", "/api/v1/auditoria/entidades/nome/Perfil"}) {
            g(c);
        }
        po("/api/v1/seguranca/usuario/filtro", "{\"nome\":\"comum\"}");
        po("/api/v1/seguranca/usuario/consulta", "{\"nome\":\"comum\"}");
        Resposta um = get("/api/v1/seguranca/usuario/" + uid);
        if (um.status == 200) {
            ObjectNode e = (ObjectNode) um.resultado();
            e.put("email", "alt" + n + "@x.local");
            pu("/api/v1/seguranca/usuario/" + uid, e.toString());
        }
        pu("/api/v1/seguranca/usuario/" + uid + "/editar-perfil", "{\"id\":" + uid + ",\"login\":\"comum" + n + "\",\"email\":\"e" + n + "@x.local\"}");
        crud("/api/v1/seguranca/perfil", "{\"nome\":\"Perfil " + n + "\"}", "Perfil");
        crud("/api/v1/seguranca/grupo-permissao", "{\"nome\":\"Grupo " + n + "\",\"grupoUsuarioPermissoes\":[]}", "Grupo");
        crud("/api/v1/sistema/dispositivo", "{\"nome\":\"Disp " + n + "\"}", "Disp");
        crud("/api/v1/sistema/filtro-personalizado", "{\"nome\":\"Filtro " + n + "\"}", "Filtro");
        crud("/api/v1/sistema/relatorio-personalizado-grupo", "{\"nome\":\"RG " + n + "\"}", "RG");
        crud("/api/v1/sistema/integrador", "{\"nome\":\"Int " + n + "\",\"integracaoTipo\":10,\"integracaoFluxo\":10}", "Int");
        crud("/api/v1/sistema/entidade-sequencia", "{\"nome\":\"Seq " + n + "\",\"inicio\":\"2024-01-01T00:00:00-03:00\",\"numeroInicial\":1,\"numeroAtual\":1,\"entidadeTipo\":{\"id\":300}}", "Seq");
        crud("/api/v1/dashboard", "{\"nome\":\"Dash " + n + "\"}", "Dash");
        crud("/api/v1/sistema/modelo-impressao-configuracao", "{\"nome\":\"MIC " + n + "\",\"motor\":1,\"formula\":1,\"formato\":1,\"altura\":1,\"largura\":1,\"alturaCabecalho\":1,\"alturaRodape\":1,\"margemSuperior\":1,\"margemInferior\":1,\"margemEsquerda\":1,\"margemDireita\":1}", "MIC");
        crud("/api/v1/sistema/modelo-impressao", "{\"nome\":\"MI " + n + "\",\"orientacao\":1}", "MI");
        crud("/api/v1/sistema/relatorio-personalizado", "{\"nome\":\"RP " + n + "\",\"entidadeTipo\":{\"id\":300}}", "RP");
        crud("/api/v1/integracao/servidor", "{\"nome\":\"Serv " + n + "\",\"servidor\":\"localhost\",\"usuario\":\"guest\",\"senha\":\"guest\"}", "Serv");
        crud("/api/v1/integracao/fila", "{\"nome\":\"Fila " + n + "\",\"servidorMQ\":{\"id\":1}}", "Fila");
        crud("/api/v1/integracao/agendamento-integracao", "{\"nome\":\"Ag " + n + "\"}", "Ag");
        crud("/api/v1/integracao/instalacao-local", "{\"nome\":\"IL " + n + "\"}", "IL");
        po("/api/v1/instalacao", "{\"nome\":\"Inst " + n + "\",\"tenant\":{\"id\":1}}");
        po("/api/v1/auditoria/revisaoes/lista", "{\"entidade\":\"br.com.norterel.modelo.erp.seguranca.Perfil\"}");
        po("/api/v1/auditoria/filtro", "{}");
        g("/api/v1/sistema/integrador/token/1");
    }
}
