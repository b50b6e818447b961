/*
 * Checks how the server treats signed requests. It covers four rules: a common user without
 * permissions is refused where the tenant administrator passes, logout ends only the session of
 * its own token, a well-formed token without a session is refused, and concurrent requests each
 * get the error of their own token. It also checks that the database a request reads follows its
 * token. Tokens come from assinar, and two calls for the same user give two independent sessions.
 * getTenant and postTenant use the shared tenant-admin token set up by prepararTenant.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.quademex.security.token.TokenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Regras de uma requisição assinada: a sessão do token, a permissão do usuário comum, o logout e
 * o tenant escolhido pelo token de cada requisição.
 */
public class SessaoPermissaoTest extends SegurancaTesteBase {

    /**
     * Text of the 403 that a signed user gets for a route their permissions don't cover.
     */
    private static final String SEM_PERMISSAO = "Recurso não disponível, verifique sua permissão para acessá-lo.";

    @Test
    public void usuarioComumSemPermissaoERecusadoEAdministradorPassa() throws Exception {
        // The user is created with an empty permission list and then gets a session of its own.
        criarUsuarioComum("comum" + SUFIXO, "abc");
        String comum = assinar("comum" + SUFIXO);
        // Each route refuses the common user but answers the tenant administrator, so the refusal
        // comes from permissions and not from the route.
        for (String caminho : new String[] {"/api/v1/seguranca/perfil", "/api/v1/sistema/dispositivo", "/api/v1/seguranca/usuario"}) {
            Resposta recusada = enviar(requisicao(caminho).GET(), comum);
            assertEquals(caminho, 403, recusada.status);
            assertEquals(SEM_PERMISSAO, recusada.json().get("mensagem").asText());
            // Dividing the status by 100 accepts any 2xx, for example 200 or 204 (both give 2).
            assertTrue(caminho, getTenant(caminho).status / 100 == 2);
        }
        // The menu route is not refused: it returns an empty list to a user without permissions
        // and a non-empty one to the administrator.
        Resposta menu = enviar(requisicao("/api/v1/seguranca/menu-permissao").GET(), comum);
        assertEquals(0, menu.resultado().size());
        assertTrue(getTenant("/api/v1/seguranca/menu-permissao").resultado().size() > 0);
    }

    @Test
    public void logoutEncerraASessaoEOTokenDeixaDeValer() throws Exception {
        criarUsuarioComum("saida" + SUFIXO, "abc");
        // Two sessions of the same user; only the second one is logged out.
        String outraSessao = assinar("saida" + SUFIXO);
        String token = assinar("saida" + SUFIXO);
        // A 403 instead of a 401 shows the token authenticates before logout, because the session
        // exists and only the permission is missing.
        assertEquals(403, enviar(requisicao("/api/v1/seguranca/perfil").GET(), token).status);

        Resposta logout = enviar(requisicao("/api/v1/seguranca/logout").POST(corpo("{}")), token);
        assertEquals(200, logout.status);
        assertTrue(logout.resultado().asBoolean());

        Resposta depois = enviar(requisicao("/api/v1/seguranca/perfil").GET(), token);
        // After logout the same token fails authentication.
        assertEquals(401, depois.status);
        // o logout encerra só a sessão do token que o pediu
        assertEquals(403, enviar(requisicao("/api/v1/seguranca/perfil").GET(), outraSessao).status);
        // A second logout with the ended token is refused, and a malformed token also gets 401.
        assertEquals(401, enviar(requisicao("/api/v1/seguranca/logout").POST(corpo("{}")), token).status);
        assertEquals(401, enviar(requisicao("/api/v1/seguranca/perfil").GET(), "nao.e.token").status);
    }

    @Test
    public void erroDoTokenChegaSoARequisicaoQueOTrouxe() throws Exception {
        // Message for a malformed token, taken from one request sent alone so that the concurrent
        // ones can be compared with it.
        String tokenRuim = enviar(requisicao("/api/v1/seguranca/perfil").GET(), "nao.e.token").json().get("mensagem").asText();
        // requisições ao mesmo tempo, metade sem token e metade com um token inválido: cada uma
        // recebe o erro do seu próprio token
        ExecutorService executor = Executors.newFixedThreadPool(16);
        List<Future<String>> respostas = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            // Even indices send no token and odd ones send the malformed token; 400 requests over
            // 16 threads make overlapping requests likely.
            String tokenAcesso = i % 2 == 0 ? null : "nao.e.token";
            respostas.add(executor.submit(() -> enviar(requisicao("/api/v1/seguranca/perfil").GET(), tokenAcesso).json().get("mensagem").asText()));
        }
        for (int i = 0; i < respostas.size(); i++) {
            // The futures are read in submission order, so index i still tells which token request
            // i carried; a message crossing over to another request fails here.
            assertEquals(i % 2 == 0 ? "Token não informado." : tokenRuim, respostas.get(i).get());
        }
        executor.shutdown();
    }

    @Test
    public void tokenValidoSemSessaoERecusado() throws Exception {
        prepararTenant();
        // Id of the tenant administrator in the main database, used to sign a token directly
        // without going through login.
        long id = valorPrincipal("SELECT id FROM seguranca.usuario WHERE login = ?", adminTenant);
        // A well-formed authentication token for the tenant installation, with no session row
        // behind it.
        String semSessao = new TokenUtil().gerarToken(TokenEnum.AUTENTICACAO,
                new UsuarioInstalacao(new InstalacaoPrincipal(instalacaoTenant)), id, adminTenant);
        // The request is refused with 401, so a correct signature alone is not enough.
        assertEquals(401, enviar(requisicao("/api/v1/seguranca/perfil").GET(), semSessao).status);
        // Control: the tenant administrator's real session reaches the same route family and gets
        // 204 for a name that matches nothing.
        assertEquals(204, getTenant("/api/v1/seguranca/perfil/nome/nenhum" + SUFIXO).status);
    }

    @Test
    public void cadaRequisicaoUsaOTenantDoSeuToken() throws Exception {
        prepararTenant();
        // Token of the main administrator, whose requests are compared below with those of the
        // tenant administrator.
        String admin = assinar("admin");
        assertEquals(201, enviar(requisicao("/api/v1/seguranca/perfil")
                .POST(corpo("{\"codigo\":\"P" + SUFIXO + "\",\"nome\":\"Primeiro " + SUFIXO + "\"}")), admin).status);
        // One profile is created through each token: P by the main administrator and T by the
        // tenant administrator.
        assertEquals(201, postTenant("/api/v1/seguranca/perfil", "{\"codigo\":\"T" + SUFIXO + "\",\"nome\":\"Proprio " + SUFIXO + "\"}").status);

        for (String nome : new String[] {"Primeiro", "Proprio"}) {
            // %20 encodes the space between the name and SUFIXO in the path.
            String caminho = "/api/v1/seguranca/perfil/nome/" + nome + "%20" + SUFIXO;
            Resposta doPrimeiro = enviar(requisicao(caminho).GET(), admin);
            Resposta doTenant = getTenant(caminho);
            // Each profile must be found only through the token that created it, and the other
            // token must get 204.
            Resposta encontrado = "Primeiro".equals(nome) ? doPrimeiro : doTenant;
            assertEquals(caminho, 200, encontrado.status);
            assertEquals(nome + " " + SUFIXO, encontrado.resultado().get(0).get("nome").asText());
            assertEquals(caminho, 204, ("Primeiro".equals(nome) ? doTenant : doPrimeiro).status);
        }

        // a tabela de tenants só tem registros no banco principal, e cada token lê a do banco do seu tenant
        assertEquals(1, valorPrincipal("SELECT count(*) FROM sistema.tenant WHERE banco = ?", "mozaiko_seg_" + SUFIXO));
        // Even the main administrator lists no tenants, although the row for this run's tenant is
        // in the main database.
        assertEquals(0, enviar(requisicao("/api/v1/seguranca/tenant").GET(), admin).resultado().size());
        // The row is inserted with valor instead of valorPrincipal, and the main administrator
        // then reads it by id.
        long lido = valor("INSERT INTO sistema.tenant (id, inclusao, status, uuid, banco) VALUES (nextval('sistema.tenant_id_seq'), now(), 0, gen_random_uuid(), ?) RETURNING id",
                "lido_" + SUFIXO);
        assertEquals("lido_" + SUFIXO, enviar(requisicao("/api/v1/seguranca/tenant/" + lido).GET(), admin).resultado().get("banco").asText());
        // The tenant administrator still lists none, so the row inserted above is not in the
        // tenant's database.
        assertEquals(0, getTenant("/api/v1/seguranca/tenant").resultado().size());
        // The pool list holds the tenant id as a quoted key, so the requests above registered a
        // data source for the tenant.
        assertTrue(getTenant("/api/v1/pool").resultado().toString().contains("\"" + tenantId + "\""));
    }
}
