package br.com.norterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.quademex.security.spring.MozaikoServidor;
import br.com.quademex.security.token.TokenUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Base dos testes: sobe o programa uma vez, como o MozaikoServidor o sobe (porta teste.porta, por
 * um arquivo *.ss numa pasta de trabalho própria), e assina o administrador dos dados iniciais
 * atrás da licença: um token do próprio TokenUtil e uma sessão aberta, criados só aqui. As tabelas
 * do administrador estão no banco do primeiro tenant (conexao); tenants, instalações, sessões e as
 * cópias principais de usuários e instalações locais, no banco principal (conexaoPrincipal).
 */
public abstract class TesteBase {

    protected static final int PORTA = Integer.getInteger("teste.porta", 18080);
    protected static final String URL = "http://localhost:" + PORTA;
    protected static final String URL_POS = "http://localhost:" + (PORTA + 1) + "/mozaiko-pos";
    protected static final ObjectMapper JSON = new ObjectMapper();

    private static final HttpClient CLIENTE = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private static Properties banco;
    private static Path pasta;
    private static Path pastaPos;
    private static String urlTenant;
    /** O processo do servidor do PDV, guardado com a sua entrada aberta enquanto os testes rodam. */
    private static Process pdv;
    private static boolean iniciado;
    private static boolean iniciadoPos;
    private static IllegalStateException falha;
    private static IllegalStateException falhaPos;
    private static String token;

    protected static synchronized void iniciar() throws Exception {
        if (!iniciado) {
            banco = new Properties();
            try (InputStream in = TesteBase.class.getResourceAsStream("/hibernate.properties")) {
                banco.load(in);
            }
            if (System.getProperty("teste.url") != null) {
                banco.setProperty("hibernate.hikari.dataSource.url", System.getProperty("teste.url"));
            }
            // o banco do primeiro tenant: o nome do principal seguido de _1 (dados-iniciais.sql); o
            // de uma rodada anterior sai, e o programa o cria de novo com o primeiro pool do tenant
            urlTenant = banco.getProperty("hibernate.hikari.dataSource.url") + "_1";
            try (Connection conexao = conexaoPrincipal(); Statement comando = conexao.createStatement()) {
                comando.execute("DROP DATABASE IF EXISTS \"" + urlTenant.substring(urlTenant.lastIndexOf('/') + 1) + "\" WITH (FORCE)");
            }
            pasta = Files.createTempDirectory("mozaiko-teste");
            System.setProperty("user.dir", pasta.toString());
            // O armazenamento em disco (Local) grava em ../temp/<diretório>/ e só cria o último
            // nível (no Tomcat, a pasta temp).
            Files.createDirectories(Path.of("../temp"));
            iniciado = true;
            escreverSs(pasta, PORTA, banco.getProperty("hibernate.hikari.dataSource.url"));
            Thread servidor = new Thread(() -> {
                try {
                    MozaikoServidor.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            servidor.setDaemon(true);
            servidor.start();
            falha = esperar(URL);
            if (falha == null) {
                // a primeira requisição do administrador monta o pool do seu tenant e cria o banco
                get("/api/v1/seguranca/perfil");
            }
        }
        if (falha != null) {
            throw falha;
        }
    }

    /**
     * Sobe também o servidor do PDV (contexto /mozaiko-pos) na porta seguinte, numa JVM à parte (os
     * pools do programa são estáticos) e com o banco do primeiro tenant como o seu, o de uma
     * instalação local com os dados do tenant. A saída fica em pdv.log, na pasta dele.
     */
    protected static synchronized void iniciarPos() throws Exception {
        iniciar();
        if (!iniciadoPos) {
            iniciadoPos = true;
            pastaPos = Files.createTempDirectory("mozaiko-pdv");
            escreverSs(pastaPos, PORTA + 1, urlTenant);
            pdv = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "--add-opens=java.base/sun.reflect.annotation=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                    TesteBase.class.getName(), "/mozaiko-pos")
                    .directory(pastaPos.toFile()).redirectErrorStream(true).redirectOutput(pastaPos.resolve("pdv.log").toFile()).start();
            falhaPos = esperar(URL_POS);
        }
        if (falhaPos != null) {
            throw falhaPos;
        }
    }

    /**
     * O servidor do PDV na sua JVM: sobe pelo MozaikoServidor e termina quando a JVM dos testes
     * fecha a entrada dele.
     */
    public static void main(String[] argumentos) throws Exception {
        Thread vigia = new Thread(() -> {
            try {
                System.in.transferTo(OutputStream.nullOutputStream());
            } catch (Exception e) {
                // a entrada fechou de outro modo
            }
            System.exit(0);
        });
        vigia.setDaemon(true);
        vigia.start();
        MozaikoServidor.main(argumentos);
    }

    /**
     * Arquivo *.ss da pasta de trabalho de um servidor: a porta e o banco, com o usuário e a senha
     * do principal.
     */
    private static void escreverSs(Path pastaServidor, int porta, String url) throws Exception {
        Files.writeString(pastaServidor.resolve("teste.ss"), "server.port=" + porta + "\nhibernate.hikari.dataSource.url=" + url
                + "\nhibernate.hikari.dataSource.user=" + banco.getProperty("hibernate.hikari.dataSource.user")
                + "\nhibernate.hikari.dataSource.password=" + banco.getProperty("hibernate.hikari.dataSource.password") + "\n");
    }

    /** Arquivo *.ss do servidor do PDV. */
    protected static Path ssPos() {
        return pastaPos.resolve("teste.ss");
    }

    /**
     * Espera o index de um servidor responder; a falha volta e fica guardada, para que os testes
     * seguintes não esperem de novo por um servidor que não sobe.
     */
    private static IllegalStateException esperar(String url) throws Exception {
        long limite = System.currentTimeMillis() + 300_000;
        while (System.currentTimeMillis() < limite) {
            try {
                if (enviar(HttpRequest.newBuilder(URI.create(url + "/api/v1/index")).GET(), null).status == 200) {
                    return null;
                }
            } catch (Exception e) {
                // ainda subindo
            }
            Thread.sleep(1000);
        }
        return new IllegalStateException("O servidor não subiu em " + url);
    }

    /**
     * Token do administrador dos dados iniciais, com uma sessão aberta em sistema.usuariosessao.
     */
    protected static synchronized String token() throws Exception {
        if (token == null) {
            token = assinar("admin");
        }
        return token;
    }

    /**
     * Assina o usuário de login informado na sua instalação: token AUTENTICACAO do TokenUtil e
     * sessão aberta, como a autenticação deixaria após uma licença válida.
     */
    protected static String assinar(String login) throws Exception {
        iniciar();
        try (Connection conexao = conexaoPrincipal();
             PreparedStatement consulta = conexao.prepareStatement("SELECT u.id, u.uuid, u.nome, ui.instalacaoid FROM seguranca.usuario u "
                     + "JOIN sistema.usuario_instalacao ui ON ui.usuarioid = u.id WHERE u.login = ?")) {
            consulta.setString(1, login);
            try (ResultSet rs = consulta.executeQuery()) {
                rs.next();
                String novo = new TokenUtil().gerarToken(TokenEnum.AUTENTICACAO,
                        new UsuarioInstalacao(new InstalacaoPrincipal(rs.getInt(4))), rs.getLong(1), rs.getString(3).toLowerCase().trim());
                try (PreparedStatement sessao = conexao.prepareStatement("INSERT INTO sistema.usuariosessao (id, inclusao, inicio, status, uuid, usuariouuid, token, enderecoip, useragent, instalacaoid) "
                        + "VALUES (nextval('sistema.usuariosessao_id_seq'), now(), now(), 0, ?, ?, ?, '127.0.0.1', 'teste', ?)")) {
                    sessao.setString(1, UUID.randomUUID().toString());
                    sessao.setString(2, rs.getString(2));
                    sessao.setString(3, novo);
                    sessao.setInt(4, rs.getInt(4));
                    sessao.executeUpdate();
                }
                return novo;
            }
        }
    }

    /**
     * Banco do primeiro tenant, o do administrador: cadastros, movimentos e o seu usuário.
     */
    protected static Connection conexao() throws Exception {
        return DriverManager.getConnection(urlTenant, banco.getProperty("hibernate.hikari.dataSource.user"),
                banco.getProperty("hibernate.hikari.dataSource.password"));
    }

    /**
     * Banco principal: tenants, instalações, sessões e as cópias principais de usuários e
     * instalações locais.
     */
    protected static Connection conexaoPrincipal() throws Exception {
        return DriverManager.getConnection(banco.getProperty("hibernate.hikari.dataSource.url"),
                banco.getProperty("hibernate.hikari.dataSource.user"), banco.getProperty("hibernate.hikari.dataSource.password"));
    }

    protected static Resposta get(String caminho) throws Exception {
        return enviar(requisicao(caminho).GET(), token());
    }

    protected static Resposta post(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).POST(corpo(corpo)), token());
    }

    protected static Resposta put(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).PUT(corpo(corpo)), token());
    }

    protected static Resposta delete(String caminho) throws Exception {
        return enviar(requisicao(caminho).DELETE(), token());
    }

    protected static HttpRequest.Builder requisicao(String caminho) throws Exception {
        iniciar();
        return HttpRequest.newBuilder(URI.create(caminho.startsWith("http") ? caminho : URL + caminho))
                .timeout(Duration.ofSeconds(120)).header("Content-Type", "application/json");
    }

    protected static HttpRequest.BodyPublisher corpo(Object corpo) throws Exception {
        return HttpRequest.BodyPublishers.ofString(corpo instanceof String ? (String) corpo : JSON.writeValueAsString(corpo));
    }

    protected static Resposta enviar(HttpRequest.Builder requisicao, String tokenAcesso) throws Exception {
        if (tokenAcesso != null) {
            requisicao.header("Authorization", "Bearer " + tokenAcesso);
        }
        HttpResponse<byte[]> resposta = CLIENTE.send(requisicao.build(), HttpResponse.BodyHandlers.ofByteArray());
        return new Resposta(resposta.statusCode(), resposta.body(), resposta.headers().firstValue("Content-Type").orElse(""));
    }

    /**
     * Ids dos itens de um resultado em lista.
     */
    protected static List<Long> ids(Resposta resposta) throws Exception {
        assertEquals(resposta.toString(), 200, resposta.status);
        List<Long> ids = new ArrayList<>();
        resposta.resultado().forEach(item -> ids.add(item.path("id").asLong()));
        return ids;
    }

    /**
     * Inclui pelo POST (201, ou 200 nos endpoints que devolvem o registro) e devolve o id.
     */
    protected static long criar(String caminho, Object corpo) throws Exception {
        Resposta resposta = post(caminho, corpo);
        assertTrue(caminho + " -> " + resposta, resposta.status == 201 || resposta.status == 200);
        return resposta.resultado().path("id").asLong();
    }

    protected static Map<String, Object> m(Object... chaveValor) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < chaveValor.length; i += 2) {
            mapa.put((String) chaveValor[i], chaveValor[i + 1]);
        }
        return mapa;
    }

    /** Texto para um trecho de caminho de URL. */
    protected static String url(String texto) {
        return URLEncoder.encode(texto, StandardCharsets.UTF_8).replace("+", "%20");
    }

    protected static JsonNode ler(String caminho) throws Exception {
        Resposta resposta = get(caminho);
        assertEquals(resposta.toString(), 200, resposta.status);
        return resposta.resultado();
    }

    /**
     * Conteúdo de um arquivo devolvido em data URI base64, conferido o tipo.
     */
    protected static byte[] arquivo(Resposta resposta, String tipo) throws Exception {
        assertEquals(resposta.toString(), 200, resposta.status);
        String uri = resposta.resultado().asText();
        assertTrue(uri.length() > 60 ? uri.substring(0, 60) : uri, uri.startsWith("data:" + tipo + ";base64,"));
        return Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1));
    }

    /**
     * Texto das páginas do PDF que a rota devolve em data URI base64.
     */
    protected static String textoDoPdf(Resposta resposta) throws Exception {
        PdfReader leitor = new PdfReader(arquivo(resposta, "application/pdf"));
        StringBuilder texto = new StringBuilder();
        PdfTextExtractor extrator = new PdfTextExtractor(leitor);
        for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++) {
            texto.append(extrator.getTextFromPage(pagina)).append('\n');
        }
        return texto.toString();
    }

    /**
     * Conteúdo do CSV que /exportar devolve em data URI base64.
     */
    protected static String csv(Resposta resposta) throws Exception {
        return new String(arquivo(resposta, "application/csv"), StandardCharsets.UTF_8);
    }

    protected static void assertMensagem(Resposta resposta, int status, String trecho) throws Exception {
        assertEquals(resposta.toString(), status, resposta.status);
        assertTrue(resposta.toString(), resposta.corpo().contains(trecho));
    }

    protected static long valor(String sql, Object... parametros) throws Exception {
        return valor(conexao(), sql, parametros);
    }

    /** valor no banco principal. */
    protected static long valorPrincipal(String sql, Object... parametros) throws Exception {
        return valor(conexaoPrincipal(), sql, parametros);
    }

    private static long valor(Connection conexao, String sql, Object... parametros) throws Exception {
        BigDecimal numero = numero(conexao, sql, parametros);
        return numero == null ? 0 : numero.longValue();
    }

    /**
     * Primeira coluna da primeira linha da consulta (null sem linhas).
     */
    protected static BigDecimal numero(String sql, Object... parametros) throws Exception {
        return numero(conexao(), sql, parametros);
    }

    private static BigDecimal numero(Connection conexao, String sql, Object... parametros) throws Exception {
        try (conexao; PreparedStatement consulta = conexao.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                consulta.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = consulta.executeQuery()) {
                return rs.next() ? rs.getBigDecimal(1) : null;
            }
        }
    }

    /**
     * Status, corpo e tipo de uma resposta; json() lê o corpo (APIRetorno ou outro JSON).
     */
    protected static class Resposta {
        public final int status;
        public final byte[] bytes;
        public final String tipo;

        Resposta(int status, byte[] bytes, String tipo) {
            this.status = status;
            this.bytes = bytes;
            this.tipo = tipo;
        }

        public String corpo() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public JsonNode json() throws Exception {
            return JSON.readTree(bytes);
        }

        public JsonNode resultado() throws Exception {
            return json().path("resultado");
        }

        @Override
        public String toString() {
            return status + " " + corpo();
        }
    }
}
