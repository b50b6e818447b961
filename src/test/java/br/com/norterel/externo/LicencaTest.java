/*
 * Checks the ordinary login against a license server on a fixed local port. It starts a stub
 * server as a child JVM and expects the login to be answered as unlicensed. It then kills the
 * child and expects the login to be refused. The port check, the startup polling and the finally
 * block leave the port as the test found it.
 */
package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Test;

/**
 * Login comum diante do servidor de licenças de ref.id=2 (localhost:8080): o substituto
 * stubs.licenca.ServidorLicenca recusa a licença, e sem servidor a requisição é recusada. O
 * substituto roda num processo próprio, para o teste poder derrubá-lo e deixar a porta como achou.
 */
public class LicencaTest extends TesteBase {

    private static final int PORTA_LICENCA = 8080;

    /**
     * Binding a ServerSocket and closing it at once tells whether the port can be taken. Any
     * IOException, such as the port already being in use, counts as busy.
     */
    private static boolean portaLivre() {
        try (ServerSocket socket = new ServerSocket(PORTA_LICENCA)) {
            return socket.isBound();
        } catch (IOException e) {
            return false;
        }
    }

    private static Process subirServidorDeLicencas() throws Exception {
        // Runs the stub with the same JVM and classpath as the tests, with the port as its only
        // argument. Stderr is merged into stdout and both are discarded, so the child never blocks
        // on a full output pipe.
        Process processo = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "stubs.licenca.ServidorLicenca", String.valueOf(PORTA_LICENCA))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls until a connection succeeds: 100 tries 200 ms apart give the child about 20
        // seconds to start listening.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", PORTA_LICENCA)) {
                return processo;
            } catch (IOException e) {
                Thread.sleep(200);
            }
        }
        // Kills the child before failing, so a stub that starts late does not keep the port.
        processo.destroy();
        throw new AssertionError("o servidor de licenças não subiu");
    }

    private static Resposta login() throws Exception {
        return enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"admin\",\"senhaAcesso\":\"admin\"}")), null);
    }

    @Test
    public void loginComumTerminaComoOServidorDeLicencasResponde() throws Exception {
        iniciar();
        // A busy port skips the test instead of failing it.
        Assume.assumeTrue("a porta " + PORTA_LICENCA + " já está ocupada por outro programa", portaLivre());
        Process servidor = subirServidorDeLicencas();
        try {
            Resposta recusada = login();
            assertEquals(recusada.toString(), 200, recusada.status);
            JsonNode resultado = recusada.resultado();
            // With asBoolean(true), a missing licenciado field reads as true, so this assertion
            // fails on an absent field too.
            assertFalse(resultado.path("licenciado").asBoolean(true));
            assertEquals("", resultado.path("licenca").asText());
            assertEquals(-1, resultado.path("tipo").asInt());
            assertFalse("volta o token de licenciamento", resultado.path("token").asText().isEmpty());
        } finally {
            servidor.destroy();
            // Waiting for the child to exit frees the port before the next login, which must find
            // no server.
            servidor.waitFor();
        }

        Resposta semServidor = login();
        assertEquals(403, semServidor.status);
        assertEquals("Requisição recusada pela api de Licença", semServidor.json().path("mensagem").asText());
    }
}
