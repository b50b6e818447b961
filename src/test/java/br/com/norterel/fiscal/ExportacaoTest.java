/*
 * Integration tests drive the fiscal export endpoint over HTTP through the TesteFiscal helpers,
 * which send JSON with a shared session and check each status before reading the body. One test
 * takes an ICMS/IPI record and a PIS/COFINS record through create, read, list, filter, CSV export,
 * clone, download, update and removal by id. The other tests check that the inventory date
 * indicator is stored and read back, and they check the rules for period, layout and missing EFD
 * data. Every code carries the run suffix S, so rows from other runs in the shared database don't
 * collide with these.
 */
package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exportação dos arquivos EFD: o ciclo do cadastro e as regras de período, leiaute e situação.
 */
public class ExportacaoTest extends TesteFiscal {

    private static final String EX = "/api/v1/fiscal/exportacao";

    /**
     * Runs once before any test in the class, ahead of the request bodies that read the
     * DadosFiscais fields.
     */
    @BeforeClass
    public static void gravar() throws Exception {
        DadosFiscais.gravar();
    }

    /**
     * Midnight UTC of an ISO date in epoch millis, e.g. "1970-01-02" gives 86400000.
     */
    static long dia(String data) {
        return LocalDate.parse(data).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /**
     * ICMS/IPI body (tipo 10): the payment date reuses the period end, and j turns the single
     * quotes into double quotes after formatting.
     */
    static String icmsIpi(String codigo, String inicio, String fim) {
        return j("{'codigo':'%s','tipo':10,'finalidade':10,'situacao':50,'periodoInicio':%d,'periodoConclusao':%d,'estabelecimento':{'id':%d},"
                + "'exportacaoEfdIcmsIpi':{'codigoReceitaIcms':'0462','codigoReceitaIcmsSt':'0639','codigoAReceitaIcmsSt':'0639',"
                + "'saldoATransportar':0,'dataPagamentoImposto':%d,'contabilista':{'id':%d}}}",
                codigo, dia(inicio), dia(fim), DadosFiscais.estabelecimento, dia(fim), DadosFiscais.contabilista);
    }

    /**
     * PIS/COFINS body (tipo 20), with no situacao field.
     */
    static String pisCofins(String codigo, String inicio, String fim) {
        return j("{'codigo':'%s','tipo':20,'finalidade':10,'periodoInicio':%d,'periodoConclusao':%d,'estabelecimento':{'id':%d},"
                + "'exportacaoEfdPisCofins':{'codigoReceitaPis':'8109','codigoReceitaCofins':'2172','dataPagamentoImposto':%d,'contabilista':{'id':%d}}}",
                codigo, dia(inicio), dia(fim), DadosFiscais.estabelecimento, dia(fim), DadosFiscais.contabilista);
    }

    @Test
    public void exportacaoFazOCicloCompleto() throws Exception {
        // The body sends situacao 50, yet the created record reports the waiting text.
        JsonNode incluida = ok(201, post(EX, icmsIpi("EFD-1" + S, "2015-06-15", "2015-06-30")));
        assertEquals("a inclusão sempre aguarda processamento", "Aguardando Processamento", incluida.path("situacao").asText());
        long id1 = incluida.path("id").asLong();
        long id2 = criar(EX, pisCofins("EFD-2" + S, "2024-12-01", "2024-12-31"));

        JsonNode lida = ok(200, get(EX + "/" + id1));
        // The layout version comes from the period on the server: a 2015 ICMS/IPI record gets
        // "009", while the 2024 PIS/COFINS record below gets "018".
        assertEquals("009", lida.path("exportacaoEfdIcmsIpi").path("versaoLeiaute").asText());
        assertEquals("0462", lida.path("exportacaoEfdIcmsIpi").path("codigoReceitaIcms").asText());
        assertEquals("018", ok(200, get(EX + "/" + id2)).path("exportacaoEfdPisCofins").path("versaoLeiaute").asText());

        assertTrue(temId(ok(200, get(EX)), id2));
        assertTrue(temId(ok(200, post(EX + "/filtro", "{}")), id1));
        // The export is returned as a base64 data URI, and dataUri decodes everything after the
        // first comma; the export is semicolon-separated, so a full code is followed by ";".
        String csv = new String(dataUri(ok(200, post(EX + "/exportar", "{}"))), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("EFD-1" + S + ";") && csv.contains("EFD PIS/COFINS"));
        // A clone comes back as a new record, with null id and uuid.
        JsonNode clone = ok(200, get(EX + "/clonar/" + id1));
        assertTrue(clone.path("id").isNull() && clone.path("uuid").isNull());
        // The record has no linked file yet, so the download gives 404.
        assertEquals("O arquivo selecionado não consta na base de dados.", erro(404, get(EX + "/download/" + id1)));
        // O arquivo que o gerador da EFD guarda em disco para a exportação volta codificado uma vez.
        Path efd = Files.writeString(Files.createTempFile("efd", ".txt"), "|0000|EFD-1|");
        try (Connection conexao = conexao()) {
            // The returned id ties the next two rows to this upload, and the size "12" is the byte
            // length of "|0000|EFD-1|".
            long upload = DadosFiscais.inserir(conexao, "sistema.upload", "armazenamentotipo, ativo, caminho, extensao, nome, nomeoriginal, tamanho, tipo",
                    20, true, efd.toString(), "txt", efd.getFileName().toString(), "efd.txt", "12", 100);
            // The record's id and uuid from the create response link the upload to this export.
            DadosFiscais.inserir(conexao, "sistema.entidade_upload", "ativo, entidadeid, entidadetipo, entidadeuuid, nome, uploadtipo, uploadid",
                    true, id1, 801300, incluida.path("uuid").asText(), "Exportacao", 100, upload);
            DadosFiscais.inserir(conexao, "sistema.uploadctrl", "instalacaoid, uploadid", (int) DadosFiscais.instalacao, upload);
        }
        // Once linked, the download gives an application/txt data URI that decodes to exactly the
        // text written to disk.
        JsonNode baixado = ok(200, get(EX + "/download/" + id1));
        assertTrue(baixado.asText(), baixado.asText().startsWith("data:application/txt;base64,"));
        assertEquals("|0000|EFD-1|", new String(dataUri(baixado), StandardCharsets.UTF_8));

        ((ObjectNode) lida).put("observacao", "revisada");
        ((ObjectNode) lida.path("exportacaoEfdIcmsIpi")).put("codigoReceitaIcms", "1112");
        // The whole read record is sent back with two changes, and the code stays the same; the
        // next line shows the nested field was saved.
        assertEquals("EFD-1" + S, ok(200, put(EX + "/" + id1, lida.toString())).path("codigo").asText());
        assertEquals("1112", ok(200, get(EX + "/" + id1)).path("exportacaoEfdIcmsIpi").path("codigoReceitaIcms").asText());

        // A PUT to the collection path with an id array returns 204, and afterwards the record is
        // no longer found by id.
        assertEquals(204, put(EX, j("[{'id':%d}]", id2)).status);
        assertEquals(404, get(EX + "/" + id2).status);
        // The replace finds "finalidade":10 because j has already turned the single quotes into
        // double quotes.
        assertEquals("Tipo de finalidade informada não é válida.", erro(400, post(EX, icmsIpi("EFD-3" + S, "2015-06-15", "2015-06-30").replace("\"finalidade\":10", "\"finalidade\":0"))));
    }

    @Test
    public void inventarioDevolveOIndicadorDeDataSemMotivo() throws Exception {
        // The inventory fields are spliced in at the start of the exportacaoEfdIcmsIpi object.
        long id = criar(EX, icmsIpi("EFD-8" + S, "2015-07-01", "2015-07-31")
                .replace("\"exportacaoEfdIcmsIpi\":{", "\"exportacaoEfdIcmsIpi\":{\"inventario\":true,\"exportacaoInventario\":{\"indicadorData\":1},"));
        // With asInt(-1), a missing field reads as -1, so only a stored 1 passes.
        assertEquals(1, ok(200, get(EX + "/" + id)).path("exportacaoEfdIcmsIpi").path("exportacaoInventario").path("indicadorData").asInt(-1));
    }

    @Test
    public void regrasDePeriodoEDeLeiaute() throws Exception {
        // No layout covers 2007, so the server refuses the record with 422.
        assertEquals("Não existe leiaute para esse período/ano ou anteriores", erro(422, post(EX, icmsIpi("EFD-4" + S, "2007-06-15", "2007-06-30"))));
        // O fim de dezembro já cai na semana 1 do ano seguinte: o leiaute segue o ano civil.
        long dezembro = criar(EX, icmsIpi("EFD-9" + S, "2014-12-30", "2014-12-31"));
        // A 2014 period gets "008", one step below the "009" of 2015.
        assertEquals("008", ok(200, get(EX + "/" + dezembro)).path("exportacaoEfdIcmsIpi").path("versaoLeiaute").asText());
        // PIS/COFINS needs whole months: a start on the 2nd is rejected here, and an end on the
        // 30th is rejected next, while ICMS/IPI above accepts a period from the 15th.
        assertEquals("Período inicial deve ser o primeiro dia do mês e o período final deve ser o último dia do mês devido ao Indicador da Situação Especial não ter sido informada.",
                erro(422, post(EX, pisCofins("EFD-5" + S, "2024-12-02", "2024-12-31"))));
        assertEquals("Período inicial deve ser o primeiro dia do mês e o período final deve ser o último dia do mês devido ao Indicador da Situação Especial não ter sido informada.",
                erro(422, post(EX, pisCofins("EFD-6" + S, "2024-12-01", "2024-12-30"))));
        // Neither exportacaoEfdIcmsIpi nor exportacaoEfdPisCofins is present, so the request fails
        // with 400.
        String semEfd = j("{'codigo':'EFD-7%s','tipo':10,'finalidade':10,'periodoInicio':%d,'periodoConclusao':%d,'estabelecimento':{'id':%d}}",
                S, dia("2015-06-15"), dia("2015-06-30"), DadosFiscais.estabelecimento);
        assertEquals("EFD ICMS/IPI ou PIS/CONFIS não foi definido nas configurações.", erro(400, post(EX, semEfd)));
    }
}
