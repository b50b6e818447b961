package br.com.norterel.externo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.norterel.TesteBase;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.sistema.Upload;
import br.com.norterel.servico.comum.file.Amazon;
import br.com.norterel.servico.comum.file.File;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Arquivos guardados pelo Gerenciador: em disco (db.type=1, ../temp/ da pasta de trabalho) pelo
 * cadastro de pessoa, e no S3 (db.type=3) pela classe Amazon contra o s3rver de stubs/s3
 * (s3.endpoint).
 */
public class ArmazenamentoTest extends TesteBase {

    private static final String SFX = Long.toString(System.nanoTime() % 1_000_000, 36).toLowerCase();

    @BeforeClass
    public static void antes() throws Exception {
        // O programa antes de tudo: a leitura das configurações depende da pasta de trabalho dele.
        iniciar();
    }

    @Test
    public void fotoDaPessoaEmDiscoSobeVoltaESai() throws Exception {
        String foto = "data:image/png;base64," + Base64.getEncoder().encodeToString(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1});
        long pessoa = post("/api/v1/administrativo/pessoa", "{\"nome\":\"Foto " + SFX + "\",\"codigo\":\"FT" + SFX + "\",\"arquivo\":{\"base64\":\"" + foto
                + "\",\"nomeOriginal\":\"foto-" + SFX + ".png\"}}").resultado().path("id").asLong();
        JsonNode lida = get("/api/v1/administrativo/pessoa/" + pessoa).resultado();
        JsonNode arquivo = lida.path("arquivo");
        assertEquals(foto, arquivo.path("base64").asText());
        assertEquals("disco local", 20, arquivo.path("armazenamentoTipo").asInt());
        Path gravado = Paths.get(URI.create(arquivo.path("fullPath").asText())).normalize();
        assertTrue(gravado.toString(), Files.exists(gravado) && gravado.endsWith(Paths.get("temp", "imagem", lida.path("uuid").asText() + "-foto-" + SFX + ".png")));

        ((ObjectNode) lida).putObject("arquivo").put("arquivoDeletado", true);
        assertEquals(200, put("/api/v1/administrativo/pessoa/" + pessoa, lida.toString()).status);
        assertTrue(get("/api/v1/administrativo/pessoa/" + pessoa).resultado().path("arquivo").isNull());
        assertFalse(Files.exists(gravado));
    }

    @Test
    public void arquivoNoS3SobeVoltaESai() throws Exception {
        String nome = "nota-" + SFX + ".pdf";
        byte[] pdf = {'%', 'P', 'D', 'F', '-', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3};
        File salvo = new Amazon().save(new Arquivo(pdf, "nota.pdf"), nome);
        assertTrue(salvo.getPath(), salvo.getPath().endsWith("/mozaiko/arquivo/" + nome));
        assertEquals(Long.valueOf(9), salvo.getSize());

        Upload upload = new Upload();
        upload.setNome(nome);
        upload.setNomeOriginal("nota.pdf");
        // Bytes guardados crus voltam inteiros, em data URI base64 como os do disco.
        assertEquals("data:application/pdf;base64," + Base64.getEncoder().encodeToString(pdf), new Amazon().retrieve(upload).getBase64());
        new Amazon().delete(upload);
        assertNull("removido do bucket", new Amazon().retrieve(upload).getBase64());
    }
}
