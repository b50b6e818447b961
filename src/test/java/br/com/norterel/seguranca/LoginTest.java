/*
 * Exercises the login routes against a running server: ordinary logins that must reach the licence
 * check, the point-of-sale login that skips it, a login for a user linked to two installations,
 * and upload of a licence file. Each test sends HTTP requests through the helpers inherited from
 * SegurancaTesteBase. Where a test needs data that no endpoint creates, it writes straight to the
 * main database. Ordinary logins are judged by conferirRespostaDaLicenca, which accepts either
 * outcome depending on whether something listens on localhost:8080, so the tests pass with or
 * without a licence server.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/**
 * Login comum atrás da licença, login do PDV sem licença, escolha entre instalações e o envio do
 * arquivo de licença.
 */
public class LoginTest extends SegurancaTesteBase {

    /**
     * All three rejected cases below expect this same text, so the response never tells whether
     * the login or the password was wrong.
     */
    private static final String CREDENCIAIS_INVALIDAS = "As credenciais informadas estão inválidas, expiradas ou revogadas.";

    /**
     * Sends name and password as a JSON body, with no token, to the login route of the given
     * server (URL or URL_POS). The values are concatenated unescaped, so they must not contain
     * quotes.
     */
    private static Resposta login(String url, String nome, String senha) throws Exception {
        return enviar(requisicao(url + "/api/v1/seguranca/login")
                .POST(corpo("{\"nome\":\"" + nome + "\",\"senhaAcesso\":\"" + senha + "\"}")), null);
    }

    /**
     * Counts the sessions of the user with this login that have no conclusao, read from the main
     * database and narrowed to int for comparison.
     */
    private static int sessoesAbertas(String login) throws Exception {
        return (int) valorPrincipal("SELECT count(*) FROM sistema.usuariosessao s "
                + "JOIN seguranca.usuario u ON u.uuid = s.usuariouuid WHERE u.login = ? AND s.conclusao IS NULL", login);
    }

    @Test
    public void loginComumPassaPelaLicencaEAbreNenhumaSessao() throws Exception {
        // Taking a snapshot first means the test only checks that these logins add no session,
        // whatever other tests left open.
        int antes = sessoesAbertas("admin");
        conferirRespostaDaLicenca(login(URL, "admin", "admin"));
        // The same account in its uppercase login@domain form must reach the same licence outcome.
        conferirRespostaDaLicenca(login(URL, "ADMIN@mozaiko.local", "admin"));
        // Whether or not the licence server answers, neither login may leave a new open session
        // behind.
        assertEquals(antes, sessoesAbertas("admin"));
    }

    @Test
    public void credenciaisErradasSaoRecusadasAntesDaLicenca() throws Exception {
        // The cases are a wrong password, an unknown login and an empty password.
        for (String[] credencial : new String[][] {{"admin", "errada"}, {"ninguem", "admin"}, {"admin", ""}}) {
            Resposta resposta = login(URL, credencial[0], credencial[1]);
            // The status is 401 here instead of the licence 403, so the rejection happens whether
            // the licence server runs or not.
            assertEquals(resposta.toString(), 401, resposta.status);
            assertEquals(CREDENCIAIS_INVALIDAS, resposta.json().get("mensagem").asText());
        }
    }

    @Test
    public void loginDoPdvDispensaALicencaEOTokenServeNoPdv() throws Exception {
        // Starts the point-of-sale server, which only this test needs.
        iniciarPos();
        Resposta resposta = login(URL_POS, "admin", "admin");
        assertEquals(resposta.toString(), 200, resposta.status);
        // The result reports licenciado as true, with no dependence on the licence server that
        // ordinary logins hit.
        assertTrue(resposta.resultado().get("licenciado").asBoolean());
        String token = resposta.resultado().get("token").asText();
        HttpRequest.Builder ambientes = requisicao(URL_POS + "/api/v1/pos/ambiente/filtro").POST(corpo("{\"nome\":\"nenhum " + SUFIXO + "\"}"));
        // A filter on a name that matches nothing answers 204, which shows the point-of-sale API
        // accepted the token.
        assertEquals(204, enviar(ambientes, token).status);
        // The same route gets 401 without a token, and a wrong password on the point-of-sale login
        // also gets 401.
        assertEquals(401, enviar(requisicao(URL_POS + "/api/v1/pos/ambiente/filtro").POST(corpo("{}")), null).status);
        assertEquals(401, login(URL_POS, "admin", "errada").status);
    }

    @Test
    public void variasInstalacoesPedemEscolhaEAutenticarSegueParaALicenca() throws Exception {
        // Creates a common user linked to the tenant's first installation, then a second
        // installation for the same tenant.
        JsonNode usuario = criarUsuarioComum("multi" + SUFIXO, "abc");
        Resposta segunda = postTenant("/api/v1/instalacao", "{\"nome\":\"Segunda " + SUFIXO + "\",\"tenant\":{\"id\":" + tenantId + "}}");
        assertEquals(201, segunda.status);
        try (Connection conexao = conexaoPrincipal();
             PreparedStatement vinculo = conexao.prepareStatement("INSERT INTO sistema.usuario_instalacao (id, inclusao, status, uuid, tipousuario, instalacaoid, usuarioid) "
                     + "SELECT nextval('sistema.usuario_instalacao_id_seq'), now(), 0, gen_random_uuid(), 2, ?, id FROM seguranca.usuario WHERE login = ?")) {
            vinculo.setInt(1, segunda.resultado().get("id").asInt());
            vinculo.setString(2, "multi" + SUFIXO);
            // Links the user to the second installation directly, found by login; exactly one row
            // must be inserted.
            assertEquals(1, vinculo.executeUpdate());
        }

        Resposta resposta = login(URL, usuario.get("nome").asText(), "abc");
        assertEquals(resposta.toString(), 200, resposta.status);
        JsonNode resultado = resposta.resultado();
        // With two installations, the login stops in a pre-authorised state and returns both
        // installations plus a temporary token.
        assertTrue(resultado.get("preAutorizado").asBoolean());
        assertEquals(2, resultado.get("instalacoes").size());
        String temporario = resultado.get("token").asText();
        // The body for autenticar names the second installation by its uuid.
        String escolha = "{\"instalacao\":\"" + resultado.get("instalacoes").get(1).get("uuid").asText() + "\"}";

        // With the temporary token, the choice goes on to the licence check just like an ordinary
        // login.
        conferirRespostaDaLicenca(enviar(requisicao("/api/v1/seguranca/autenticar").POST(corpo(escolha)), temporario));
        // The same choice without the token is refused.
        assertEquals(401, enviar(requisicao("/api/v1/seguranca/autenticar").POST(corpo(escolha)), null).status);
        // o token temporário vale 30 segundos
        Thread.sleep(31_000);
        // One second past the token's lifetime the call is refused, so this test takes over 31
        // seconds.
        assertEquals(401, enviar(requisicao("/api/v1/seguranca/autenticar").POST(corpo(escolha)), temporario).status);
    }

    @Test
    public void licenciarConfereOArquivoAntesDoServidorDeLicencas() throws Exception {
        // Licensing runs as the tenant's own administrator, so the tenant must exist first.
        prepararTenant();
        // A hand-built multipart body with a single file part named licenca, whose content is not
        // a valid licence.
        String multipart = "--limite\r\nContent-Disposition: form-data; name=\"licenca\"; filename=\"mozaiko.lic\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nlinha da licenca\n0123456789abcdef0123456789abcdef\r\n--limite--\r\n";
        Resposta resposta = enviar(requisicao("/api/v1/sistema/licenciar").setHeader("Content-Type", "multipart/form-data; boundary=limite")
                .POST(HttpRequest.BodyPublishers.ofString(multipart)), tokenTenant);
        // The file is refused with 403 and Licença inválida before any licence server is involved,
        // so the outcome does not depend on one listening.
        assertEquals(resposta.toString(), 403, resposta.status);
        assertEquals("Licença inválida.", resposta.json().get("mensagem").asText());
        // The same upload without a token gets 401.
        assertEquals(401, enviar(requisicao("/api/v1/sistema/licenciar").setHeader("Content-Type", "multipart/form-data; boundary=limite")
                .POST(HttpRequest.BodyPublishers.ofString(multipart)), null).status);
    }
}
