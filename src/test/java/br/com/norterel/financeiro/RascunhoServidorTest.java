package br.com.norterel.financeiro;

import br.com.norterel.TesteBase;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/** Rascunho: sobe o programa e espera (apagar). */
public class RascunhoServidorTest extends TesteBase {
    @Test
    public void esperar() throws Exception {
        Files.writeString(Path.of("/tmp/work/fin_token"), token());
        Path parar = Path.of("/tmp/work/fin_stop");
        Files.deleteIfExists(parar);
        while (!Files.exists(parar)) Thread.sleep(1000);
    }
}
