package br.com.norterel.externo;

import br.com.norterel.TesteBase;

import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RascunhoExtTest extends TesteBase {

    static Resposta p(String rotulo, Resposta r) {
        String c = r.tipo.contains("pdf") ? "<pdf " + r.bytes.length + " bytes: " + new String(r.bytes, 0, Math.min(8, r.bytes.length)) + ">" : r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " [" + r.tipo + "] " + (c.length() > 1500 ? c.substring(0, 1500) + "..." : c));
        return r;
    }

    static Resposta multipart(String caminho, String campo, String nome, byte[] conteudo, String extra) throws Exception {
        String limite = "----lim" + System.nanoTime();
        StringBuilder sb = new StringBuilder();
        if (extra != null) sb.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n").append(extra).append("\r\n");
        sb.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"").append(campo).append("\"; filename=\"").append(nome)
                .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] a = sb.toString().getBytes(StandardCharsets.UTF_8);
        byte[] b = ("\r\n--" + limite + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tudo = new byte[a.length + conteudo.length + b.length];
        System.arraycopy(a, 0, tudo, 0, a.length);
        System.arraycopy(conteudo, 0, tudo, a.length, conteudo.length);
        System.arraycopy(b, 0, tudo, a.length + conteudo.length, b.length);
        return enviar(requisicao(caminho).setHeader("Content-Type", "multipart/form-data; boundary=" + limite).POST(HttpRequest.BodyPublishers.ofByteArray(tudo)), token());
    }

    //@Test
    public void explorar() throws Exception {
        try { stubs.cep.ServidorCep.main(new String[] {"8091"}); } catch (java.net.BindException e) { System.out.println("cep ocupado"); }
        try { stubs.licenca.ServidorLicenca.main(new String[] {"8080"}); } catch (java.net.BindException e) { System.out.println("licenca ocupado"); }
        p("login", enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"admin\",\"senhaAcesso\":\"admin\"}")), null));
        p("cep ok", get("/api/v1/administrativo/pessoa/cep/01001-000"));
        p("cep ok2", get("/api/v1/administrativo/pessoa/cep/01310100"));
        p("cep nao", get("/api/v1/administrativo/pessoa/cep/99999999"));
        p("cep mal", get("/api/v1/administrativo/pessoa/cep/abc"));

        String n = String.valueOf(System.currentTimeMillis() % 100000);
        long p1 = p("pessoa1", post("/api/v1/administrativo/pessoa", "{\"nome\":\"Ana " + n + "\",\"codigo\":\"A" + n + "\"}")).resultado().path("id").asLong();
        long p2 = p("pessoa2", post("/api/v1/administrativo/pessoa", "{\"nome\":\"Bruno " + n + "\",\"codigo\":\"B" + n + "\"}")).resultado().path("id").asLong();

        String tpl = "{\"content\":\"<h1>Pessoas</h1>{{for corpo.item}}<p>{{:codigo}} {{:nome}}</p>{{/for}}\",\"helpers\":\"function up(s){return s.toUpperCase();}\",\"engine\":\"jsrender\",\"recipe\":\"chrome-pdf\",\"extra\":1}";
        Resposta imp = p("importar", multipart("/api/v1/sistema/modelo-impressao/importar/uploadedFile", "uploadedFile", "modelo.json", tpl.getBytes(StandardCharsets.UTF_8), null));
        p("importar vazio", multipart("/api/v1/sistema/modelo-impressao/importar/uploadedFile", "uploadedFile", "modelo.json", "{\"engine\":\"jsrender\"}".getBytes(StandardCharsets.UTF_8), null));
        long cfg = p("config", post("/api/v1/sistema/modelo-impressao-configuracao", "{\"nome\":\"Cfg " + n + "\",\"motor\":10,\"formula\":20,\"formato\":10,\"altura\":29.7,\"largura\":21,\"alturaCabecalho\":1,\"alturaRodape\":1,\"margemSuperior\":1,\"margemInferior\":1,\"margemEsquerda\":1,\"margemDireita\":1}")).resultado().path("id").asLong();
        String modelo = "{\"nome\":\"Pessoas " + n + "\",\"orientacao\":10,\"corpo\":" + JSON.writeValueAsString(imp.resultado().path("content").asText())
                + ",\"funcaoAuxiliar\":" + JSON.writeValueAsString(imp.resultado().path("helpers").asText())
                + ",\"modeloImpressaoConfiguracao\":{\"id\":" + cfg + "},\"modeloImpressaoEntidadeTipos\":[{\"entidadeEnum\":{\"id\":1600}}]}";
        long mid = p("modelo", post("/api/v1/sistema/modelo-impressao", modelo)).resultado().path("id").asLong();
        p("modelos pessoa", get("/api/v1/administrativo/pessoa/modelo-impressao"));
        p("imprimir", post("/api/v1/administrativo/pessoa/imprimir/" + mid, "[" + p1 + "," + p2 + "]"));
        String ruim = modelo.replace("Pessoas " + n, "Ruim " + n).replace("{{/for}}", "");
        long mr = p("modelo ruim", post("/api/v1/sistema/modelo-impressao", ruim)).resultado().path("id").asLong();
        p("imprimir ruim", post("/api/v1/administrativo/pessoa/imprimir/" + mr, "[" + p1 + "]"));

        java.nio.file.Files.createDirectories(java.nio.file.Paths.get("../temp"));
        String png = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        long p3 = p("pessoa foto", post("/api/v1/administrativo/pessoa", "{\"nome\":\"Carla " + n + "\",\"codigo\":\"C" + n + "\",\"arquivo\":{\"base64\":\"" + png + "\",\"nomeOriginal\":\"foto.png\"}}")).resultado().path("id").asLong();
        Resposta pes = p("pessoa foto get", get("/api/v1/administrativo/pessoa/" + p3));
        com.fasterxml.jackson.databind.node.ObjectNode e = (com.fasterxml.jackson.databind.node.ObjectNode) pes.resultado();
        e.putObject("arquivo").put("arquivoDeletado", true);
        p("pessoa foto del", put("/api/v1/administrativo/pessoa/" + p3, e.toString()));
        p("pessoa foto get2", get("/api/v1/administrativo/pessoa/" + p3));
        try (java.sql.Connection c = conexao(); java.sql.ResultSet rs = c.createStatement().executeQuery("select id, nome, caminho, status, armazenamentotipo from sistema.upload order by id")) {
            while (rs.next()) System.out.println("UPLOAD " + rs.getLong(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getLong(4) + " " + rs.getInt(5));
        }
    }

    //@Test
    public void mq() throws Exception {
        String n = String.valueOf(System.currentTimeMillis() % 100000);
        long pj = post("/api/v1/administrativo/pessoa", "{\"nome\":\"Loja " + n + "\",\"codigo\":\"PJ" + n + "\",\"tipo\":20}").resultado().path("id").asLong();
        Resposta emp = p("empresa", post("/api/v1/administrativo/empresa", "{\"nome\":\"Empresa " + n + "\",\"codigo\":\"E" + n + "\",\"razaoSocial\":\"Empresa " + n + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz " + n + "\",\"codigo\":\"M" + n + "\",\"tipo\":10,\"pessoa\":{\"id\":" + pj + "}}]}"));
        long eid = emp.resultado().path("id").asLong();
        long est = p("empresa get", get("/api/v1/administrativo/empresa/" + eid)).resultado().path("estabelecimentos").path(0).path("id").asLong();
        long srv = p("servidor", post("/api/v1/integracao/servidor", "{\"nome\":\"Rabbit " + n + "\",\"codigo\":\"R" + n + "\",\"servidor\":\"localhost\",\"usuario\":\"mozaiko\",\"senha\":\"mozaiko\"}")).resultado().path("id").asLong();
        long[] filas = new long[4];
        for (int i = 0; i < 4; i++) filas[i] = p("fila" + i, post("/api/v1/integracao/fila", "{\"nome\":\"Fila" + i + " " + n + "\",\"codigo\":\"F" + i + n + "\",\"servidorMQ\":{\"id\":" + srv + "}}")).resultado().path("id").asLong();
        StringBuilder il = new StringBuilder("{\"nome\":\"Loja " + n + "\",\"codigo\":\"L" + n + "\",\"instalacaoLocalEstabelecimentos\":[{\"nome\":\"Matriz\",\"estabelecimento\":{\"id\":" + est + "}}],\"instalacaoLocalFilaMQs\":[");
        for (int i = 0; i < 4; i++) il.append(i > 0 ? "," : "").append("{\"nome\":\"Q").append(i + 1).append("\",\"tipo\":").append(i + 1).append(",\"filaMQ\":{\"id\":").append(filas[i]).append("}}");
        il.append("]}");
        long ilid = p("instalacao local", post("/api/v1/integracao/instalacao-local", il.toString())).resultado().path("id").asLong();
        Resposta ilr = p("il get", get("/api/v1/integracao/instalacao-local/" + ilid));
        p("chave", get("/api/v1/integracao/instalacao-local/chave-ativacao/" + ilid));
        p("iniciar", post("/api/v1/integracao/instalacao-local/iniciar/" + ilid, "{}"));
        p("iniciar de novo", post("/api/v1/integracao/instalacao-local/iniciar/" + ilid, "{}"));
        p("pessoa outbox", post("/api/v1/administrativo/pessoa", "{\"nome\":\"Davi " + n + "\",\"codigo\":\"D" + n + "\"}"));
        String exchange = ilr.resultado().path("uuid").asText();
        String qin = null, qout = null, qreq = null;
        for (com.fasterxml.jackson.databind.JsonNode f : ilr.resultado().path("instalacaoLocalFilaMQs")) {
            if (f.path("tipo").asInt() == 1) qin = f.path("uuid").asText();
            if (f.path("tipo").asInt() == 2) qout = f.path("uuid").asText();
            if (f.path("tipo").asInt() == 3) qreq = f.path("uuid").asText();
        }
        System.out.println("EXCHANGE " + exchange + " IN " + qin + " OUT " + qout + " REQ " + qreq);
        com.rabbitmq.client.ConnectionFactory cf = new com.rabbitmq.client.ConnectionFactory();
        cf.setUri("amqp://mozaiko:mozaiko@localhost/mozaiko");
        try (com.rabbitmq.client.Connection con = cf.newConnection(); com.rabbitmq.client.Channel ch = con.createChannel()) {
            java.util.Map<String, Object> h = new java.util.HashMap<>();
            h.put("codigo", 1100300);
            String perfil = "[{\"uuid\":\"" + java.util.UUID.randomUUID() + "\",\"nome\":\"Perfil MQ " + n + "\",\"codigo\":\"PMQ" + n + "\",\"status\":0}]";
            ch.basicPublish(exchange, qin, new com.rabbitmq.client.AMQP.BasicProperties.Builder().headers(h).contentType("application/json").build(), perfil.getBytes(StandardCharsets.UTF_8));
            Thread.sleep(4000);
            com.rabbitmq.client.GetResponse r;
            while ((r = ch.basicGet(qout, true)) != null) System.out.println("OUT1 " + r.getProps().getHeaders() + " " + new String(r.getBody(), StandardCharsets.UTF_8));
            try (java.sql.Connection c = conexao(); java.sql.ResultSet rs = c.createStatement().executeQuery("select p.id, p.nome, p.status, c.instalacaoid, c.estabelecimentoid, c.status from seguranca.perfil p left join sistema.perfilctrl c on c.perfilid = p.id order by p.id")) {
                while (rs.next()) System.out.println("PERFIL " + rs.getLong(1) + " " + rs.getString(2) + " " + rs.getLong(3) + " ctrl inst " + rs.getObject(4) + " est " + rs.getObject(5) + " st " + rs.getObject(6));
            }
            try (java.sql.Connection c = conexao(); java.sql.ResultSet rs = c.createStatement().executeQuery("select id, uuid, online, usuarioid, instalacaoid from sistema.instalacaolocal order by id")) {
                while (rs.next()) System.out.println("IL " + rs.getLong(1) + " " + rs.getString(2) + " " + rs.getBoolean(3) + " u " + rs.getLong(4) + " i " + rs.getInt(5));
            }
            java.util.Map<String, Object> h2 = new java.util.HashMap<>();
            h2.put("codigo", 1600);
            ch.basicPublish(exchange, qreq, new com.rabbitmq.client.AMQP.BasicProperties.Builder().headers(h2).build(), "{}".getBytes(StandardCharsets.UTF_8));
            Thread.sleep(4000);
            while ((r = ch.basicGet(qout, true)) != null) System.out.println("OUT2 " + r.getProps().getHeaders() + " " + new String(r.getBody(), StandardCharsets.UTF_8));
            try (java.sql.Connection c = conexao(); java.sql.ResultSet rs = c.createStatement().executeQuery("select id, tipo, situacao, origem, left(conteudo::text, 300) from sistema.mensagemmq order by id")) {
                while (rs.next()) System.out.println("MSG " + rs.getLong(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getString(5));
            }
            p("sincronizar", post("/api/v1/integracao/instalacao-local/sincronizar/0", "{}"));
            Thread.sleep(2000);
            while ((r = ch.basicGet(qout, true)) != null) System.out.println("OUT3 " + r.getProps().getHeaders() + " " + new String(r.getBody(), StandardCharsets.UTF_8));
            try (java.sql.Connection c = conexao(); java.sql.ResultSet rs = c.createStatement().executeQuery("select id, tipo, situacao from sistema.mensagemmq order by id")) {
                while (rs.next()) System.out.println("MSG2 " + rs.getLong(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
            }
        }
        p("parar", post("/api/v1/integracao/instalacao-local/parar/" + ilid, "{}"));
        p("parar de novo", post("/api/v1/integracao/instalacao-local/parar/" + ilid, "{}"));
    }
}
