package br.com.norterel.estoque;

import br.com.norterel.TesteBase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Rascunho: sobe o programa e o deixa aberto para consultas manuais.
 */
public class SessaoRascunhoTest extends TesteBase {

    @Test
    public void aberto() throws Exception {
        Path parar = Path.of(System.getProperty("java.io.tmpdir"), "cpe_parar");
        Files.deleteIfExists(parar);
        Files.writeString(Path.of(System.getProperty("java.io.tmpdir"), "cpe_token"), token());
        long limite = System.currentTimeMillis() + 90 * 60_000;
        while (!Files.exists(parar) && System.currentTimeMillis() < limite) {
            Thread.sleep(1000);
        }
    }
}
