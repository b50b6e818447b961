/*
 * Drives the administrative CRUD endpoints over HTTP and checks special cases: certificate files
 * written to disk, custom reports, system-owned document types, address-type bitmasks, CSV import
 * and export, and list endpoints that leave out the current record.
 * cadaCadastroIncluiLeFiltraAtualizaClonaEExclui passes each CADASTROS row to verificar. verificar
 * runs one lifecycle in a fixed order, because later steps reuse the ids, names and codes that
 * earlier steps produced. Only the second record of each resource is deleted, so names and codes
 * are built to stay distinct per resource and per row.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.StringReader;
import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.junit.Test;

/**
 * Cadastros simples do administrativo pelos endpoints genéricos de Controle: cada um inclui dois
 * registros, lê, filtra, consulta, exporta, atualiza, clona, exclui e recusa um registro sem nome e
 * um nome repetido.
 */
public class CadastrosAdmTest extends AdmTeste {

    /**
     * Base path for the custom-report endpoints, used by relatorio and by the report test.
     */
    private static final String RELATORIO = "/api/v1/sistema/relatorio-personalizado/";

    /** Recurso, corpo (%1$s nome, %2$s código) e se tem /consulta e /nome. */
    private static final Object[][] CADASTROS = {
            {"agenda", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-agenda-evento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"prioridade-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"ordem\":1}", true},
            {"situacao-atividade", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"ordem\":1}", true},
            {"catalogo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"deposito", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-email", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-telefone", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"tipo-endereco", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipoEntrega\":true}", true},
            {"tipo-frete", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"responsavelPagamento\":20,\"responsavelTransporte\":30}", true},
            {"unidade-medida", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"sigla\":\"%2$s\"}", true},
            {"custo-grupo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
            {"custo", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":20,\"tipoValor\":10,\"valor\":5.5,\"classificacaoTipo\":10,\"apropriacaoTipo\":20}", true},
            {"custo-avaliacao-regra", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":40,\"periodo\":1}", true},
            {"despesa-adicional", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":10,\"tipoDistribuicao\":20}", true},
            {"grupo-empresa", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", false},
            {"grupo-estabelecimento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", false},
            {"tabela-preco", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"fator\":1.0}", true},
            {"tipo-documento", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"tipo\":100,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}", true},
            {"operacao", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"natureza\":-1,\"inicio\":" + DATA + "}", true},
            {"certificado-digital", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"inicio\":" + DATA + ",\"emissao\":" + DATA + "}", true},
            {"grupo-produto", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\",\"nivel\":\"%2$s\",\"analitico\":true}", true},
            {"turno", "{\"nome\":\"%1$s\",\"codigo\":\"%2$s\"}", true},
    };

    @Test
    public void cadaCadastroIncluiLeFiltraAtualizaClonaEExclui() throws Exception {
        // Each row's code prefix is Z plus its two-digit index: row 7 gives Z07, so its records
        // get codes Z071 and Z072 and never match another row's codes. A failed assertion in one
        // row throws out of the loop, so later rows are not checked.
        for (int i = 0; i < CADASTROS.length; i++) {
            verificar((String) CADASTROS[i][0], (String) CADASTROS[i][1], (Boolean) CADASTROS[i][2], String.format("Z%02d", i));
        }
    }

    /**
     * nome is "cad " plus the resource path, so it is unique per resource, and filter or consulta
     * lookups by it only reach this resource's rows. um is read, updated and cloned; dois is
     * deleted last.
     */
    private void verificar(String recurso, String modelo, boolean consultaENome, String codigo) throws Exception {
        String base = ADM + recurso;
        String nome = "cad " + recurso;
        long um = incluir(recurso, String.format(modelo, nome + " um", codigo + "1"));
        long dois = incluir(recurso, String.format(modelo, nome + " dois", codigo + "2"));
        // dois > um assumes ids grow in insertion order.
        assertTrue(recurso, um > 0 && dois > um);

        assertEquals(recurso, nome + " um", ler(recurso, um).path("nome").asText());
        assertTrue(recurso, ids(get(base)).containsAll(List.of(um, dois)));
        // Filtering by um's full name must exclude dois; the final filter by the bare nome shows
        // that a shared prefix matches both.
        List<Long> filtrados = ids(post(base + "/filtro", "{\"nome\":\"" + nome + " um\"}"));
        assertTrue(recurso + " " + filtrados, filtrados.contains(um) && !filtrados.contains(dois));
        // Export with an empty filter returns CSV text, which csv extracts; dois's name must
        // appear somewhere in it.
        assertTrue(recurso, csv(post(base + "/exportar", "{}")).contains(nome + " dois"));
        if (consultaENome) {
            assertTrue(recurso, ids(post(base + "/consulta", "{\"nome\":\"" + nome + "\"}")).containsAll(List.of(um, dois)));
            // The /nome lookup gets the code prefix without the trailing 1 or 2, so both records
            // must match the partial code.
            assertTrue(recurso, ids(get(base + "/nome/" + codigo)).containsAll(List.of(um, dois)));
        }
        // The typeahead gets um's full code (prefix plus 1), and its single result must carry um's
        // id.
        assertEquals(recurso, um, get(base + "/typeahead/" + codigo + "1").resultado().path("id").asLong());
        assertEquals(recurso, "admin", get(base + "/usuario-logado").resultado().path("login").asText());
        assertEquals(recurso, 200, get(base + "/entidade-sequencia").status);
        // modelo-impressao may answer with content (200) or without (204).
        assertTrue(recurso, List.of(200, 204).contains(get(base + "/modelo-impressao").status));

        JsonNode lido = ler(recurso, um);
        // The body is the JSON just read, with only the name swapped by text replacement, so every
        // other field goes back exactly as the server returned it.
        Resposta atualizada = put(base + "/" + um, lido.toString().replace(nome + " um", nome + " alterado"));
        assertEquals(recurso + " " + atualizada, 200, atualizada.status);
        assertEquals(recurso, nome + " alterado", ler(recurso, um).path("nome").asText());

        // The clone is not saved: it has a null id and carries the name from the update.
        JsonNode clone = get(base + "/clonar/" + um).resultado();
        assertTrue(recurso, clone.path("id").isNull());
        assertEquals(recurso, nome + " alterado", clone.path("nome").asText());

        // dois's name with a new code (suffix 3) must be refused, so names are unique per resource
        // even when the codes differ.
        assertMensagem(post(base, String.format(modelo, nome + " dois", codigo + "3")), 422, "nome informado já está em uso");
        // The name pair is cut from the template, trailing comma included, so %1$s no longer
        // occurs and the null argument is never used; only code suffix 4 is placed. The cut text
        // must match exactly, and every template in CADASTROS starts with that field.
        Resposta semNome = post(base, String.format(modelo.replace("\"nome\":\"%1$s\",", ""), null, codigo + "4"));
        assertEquals(recurso + " " + semNome, 422, semNome.status);
        assertTrue(recurso, semNome.json().path("erros").toString().contains("nome"));

        // Deletion is a PUT of an array of id objects to the collection path and answers 204.
        // Afterwards a GET by id gives 404, and the filter by the shared name no longer lists
        // dois.
        assertEquals(recurso, 204, put(base, "[{\"id\":" + dois + "}]").status);
        assertEquals(recurso, 404, get(base + "/" + dois).status);
        assertFalse(recurso, ids(post(base + "/filtro", "{\"nome\":\"" + nome + "\"}")).contains(dois));
    }

    @Test
    public void certificadoGuardaOArquivoPfxEmDiscoEOApagaQuandoMarcado() throws Exception {
        // The nanoTime suffix makes the content and the file name differ on every run, so the disk
        // check cannot match a file left by an earlier run.
        String conteudo = Base64.getEncoder().encodeToString(("pfx " + System.nanoTime()).getBytes());
        String nome = "cert-" + System.nanoTime() + ".pfx";
        // The file travels as a data URL with a pkcs12 media type, and %s takes the original file
        // name. The certificate name is also the replace target used to build the variants below.
        String certificado = "{\"nome\":\"Certificado arquivo adm\",\"inicio\":" + DATA + ",\"emissao\":" + DATA
                + ",\"arquivo\":{\"base64\":\"data:application/x-pkcs12;base64," + conteudo + "\",\"nomeOriginal\":\"%s\"}}";
        long id = incluir("certificado-digital", String.format(certificado, nome));
        // Um segundo certificado com arquivo de mesmo nome guarda os seus bytes à parte.
        String outro = Base64.getEncoder().encodeToString(("outro pfx " + System.nanoTime()).getBytes());
        // The content and certificate name are swapped by text replacement. The second record
        // therefore has its own name, since names are unique, but the same original file name.
        long segundo = incluir("certificado-digital", String.format(certificado, nome).replace(conteudo, outro).replace("Certificado arquivo adm", "Certificado outro adm"));
        assertTrue(ler("certificado-digital", segundo).path("arquivo").path("base64").asText().endsWith(";base64," + outro));

        JsonNode arquivo = ler("certificado-digital", id).path("arquivo");
        assertEquals(nome, arquivo.path("nomeOriginal").asText());
        assertEquals("pfx", arquivo.path("extensao").asText());
        assertTrue(arquivo.path("base64").asText(), arquivo.path("base64").asText().endsWith(";base64," + conteudo));
        // fullPath points at the stored file; reading its bytes and re-encoding them must give
        // back the content that was sent.
        Path disco = Path.of(arquivo.path("fullPath").asText());
        assertEquals(conteudo, Base64.getEncoder().encodeToString(Files.readAllBytes(disco)));

        // The regex replaces everything from "arquivo":{ to the end of the JSON with a deletion
        // marker. It works only while arquivo is the last field and the JSON is on one line, since
        // . does not match line breaks.
        String apagar = ler("certificado-digital", id).toString().replaceFirst("\"arquivo\":\\{.*\\}\\}$", "\"arquivo\":{\"arquivoDeletado\":true}}");
        assertEquals(200, put(ADM + "certificado-digital/" + id, apagar).status);
        // After the marked update the record has no file and the file is gone from disk. The
        // second certificate's file, with the same original name, must still exist.
        assertTrue(ler("certificado-digital", id).path("arquivo").isNull());
        assertFalse(Files.exists(disco));
        assertTrue(Files.exists(Path.of(ler("certificado-digital", segundo).path("arquivo").path("fullPath").asText())));

        // The same content under a .exe name must be refused because of its extension.
        assertMensagem(post(ADM + "certificado-digital", String.format(certificado, "cert.exe").replace("Certificado arquivo adm", "Certificado exe adm")),
                422, "Extensão do arquivo inválida.");
    }

    @Test
    public void relatorioPersonalizadoDoEstabelecimentoComCnaeEDaDespesaAdicional() throws Exception {
        incluir("despesa-adicional", "{\"nome\":\"Despesa relatorio adm\",\"tipo\":10,\"tipoDistribuicao\":20}");
        // gerar-classe is posted for entity 2700 before any report on that entity is requested.
        assertEquals(200, post(RELATORIO + "gerar-classe", "{\"id\":2700}").status);
        assertTrue(relatorio(2700, "despesaAdicional", "nome").toString().contains("Despesa relatorio adm"));
        // Com o filtro em branco, o relatório lista as linhas sem filtrar.
        String propriedade = "{\"grupo\":\"despesaAdicional\",\"parametro\":\"nome\",\"parametroTipo\":20,";
        Resposta emBranco = post(RELATORIO + "gerar-relatorio", "{\"nome\":\"Relatorio adm\",\"entidadeTipo\":{\"id\":2700},\"filtragens\":[{\"codigo\":\"0\",\"propriedade\":"
                + propriedade + "\"filtragem\":{\"check\":true,\"filtroTipo\":20,\"filtroValor\":\"\"}}}],\"visualizacoes\":[{\"codigo\":\"0\",\"propriedade\":"
                + propriedade + "\"visualizacao\":{\"check\":true,\"ordem\":0}}}]}");
        assertTrue(emBranco.toString(), emBranco.corpo().contains("Despesa relatorio adm"));
        // The company is created with one establishment. The report on entity 400 also joins the
        // establishment's CNAE codes, and it must still list the establishment by name.
        incluir("empresa", "{\"nome\":\"Empresa relatorio adm\",\"codigo\":\"ERA\",\"estabelecimentos\":[{\"nome\":\"Relatorio adm Matriz\",\"codigo\":\"001\",\"tipo\":10}]}");
        assertTrue(relatorio(400, "estabelecimento", "nome", "estabelecimento.estabelecimentoConfigs.cnaes", "codigo").toString().contains("Relatorio adm Matriz"));
    }

    /**
     * Linhas do relatório personalizado da entidade que mostra os pares grupo, parâmetro (textos),
     * filtrado pelo primeiro ser diferente de "Nenhuma".
     */
    private static JsonNode relatorio(int entidade, String... grupoEParametro) throws Exception {
        StringBuilder visualizacoes = new StringBuilder();
        // Arguments are read in pairs, so their count must be even, or grupoEParametro[i + 1]
        // throws ArrayIndexOutOfBoundsException. Each view gets codigo and ordem equal to its even
        // index: two pairs give 0 and 2.
        for (int i = 0; i < grupoEParametro.length; i += 2) {
            visualizacoes.append(i == 0 ? "" : ",").append("{\"codigo\":\"" + i + "\",\"propriedade\":{\"grupo\":\"" + grupoEParametro[i] + "\",\"parametro\":\""
                    + grupoEParametro[i + 1] + "\",\"parametroTipo\":20,\"visualizacao\":{\"check\":true,\"ordem\":" + i + "}}}");
        }
        // Only the first pair gets a filter, with filter type 20.
        String filtragem = "{\"codigo\":\"0\",\"propriedade\":{\"grupo\":\"" + grupoEParametro[0] + "\",\"parametro\":\"" + grupoEParametro[1]
                + "\",\"parametroTipo\":20,\"filtragem\":{\"check\":true,\"filtroTipo\":20,\"filtroValor\":\"Nenhuma\"}}}";
        Resposta linhas = post(RELATORIO + "gerar-relatorio", "{\"nome\":\"Relatorio adm\",\"entidadeTipo\":{\"id\":" + entidade + "},\"filtragens\":[" + filtragem
                + "],\"visualizacoes\":[" + visualizacoes + "]}");
        assertEquals(linhas.toString(), 200, linhas.status);
        return linhas.resultado();
    }

    @Test
    public void tipoDeDocumentoDoSistemaNaoMudaEOProprioPedeUmCampo() throws Exception {
        long sistema;
        // The system record is inserted with SQL, not through the API. Its id comes from the
        // table's sequence and is read back through RETURNING id.
        try (Connection conexao = conexao(); PreparedStatement insere = conexao.prepareStatement("INSERT INTO adm.tipodocumento "
                + "(id, inclusao, status, uuid, ativo, nome, tipo) VALUES (nextval('adm.tipodocumento_id_seq'), now(), 0, gen_random_uuid(), true, ?, 1) RETURNING id")) {
            insere.setString(1, "RG do sistema adm");
            try (ResultSet rs = insere.executeQuery()) {
                // rs.next() is not checked, because an INSERT with RETURNING on one row yields
                // exactly one row.
                rs.next();
                sistema = rs.getLong(1);
            }
        }
        String tipos = ADM + "tipo-documento";
        String campo = "\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]";
        // Both updating and deleting the system-owned type are refused with 422.
        assertMensagem(put(tipos + "/" + sistema, "{\"nome\":\"RG alterado adm\",\"tipo\":1," + campo + "}"), 422, "Registro exclusivo do sistema, não pode ser alterado.");
        assertMensagem(put(tipos, "[{\"id\":" + sistema + "}]"), 422, "Registro exclusivo do sistema, não pode ser excluído.");

        long proprio = incluir("tipo-documento", "{\"nome\":\"Passaporte proprio adm\",\"tipo\":6," + campo + "}");
        // The status of the first field goes from 0 to 1, matched through the literal text that
        // precedes its nome. This leaves the type with no active field, so the update is refused
        // and the field count stays 1. The match depends on the server's exact key order and the
        // null estabelecimentoGeralId; if the text is not found, the body is sent unchanged.
        String semCampo = ler("tipo-documento", proprio).toString().replace("\"status\":0,\"estabelecimentoGeralId\":null,\"nome\":\"numero\"",
                "\"status\":1,\"estabelecimentoGeralId\":null,\"nome\":\"numero\"");
        assertMensagem(put(tipos + "/" + proprio, semCampo), 422, "Deve informar no mínimo 1 registro e no máximo 20.");
        assertEquals(1, ler("tipo-documento", proprio).path("tipoDocumentoCampos").size());
    }

    @Test
    public void tipoDeEnderecoGuardaOsIndicadoresNumaMascara() throws Exception {
        long id = incluir("tipo-endereco", "{\"nome\":\"Cobranca e entrega adm\",\"tipoCobranca\":true,\"tipoEntrega\":true}");
        JsonNode lido = ler("tipo-endereco", id);
        // cobrança (2) plus entrega (4) gives the mask 6.
        assertEquals(6, lido.path("tipo").asInt());
        assertTrue(lido.path("tipoCobranca").asBoolean() && lido.path("tipoEntrega").asBoolean() && !lido.path("tipoFiscal").asBoolean());
        assertEquals(200, put(ADM + "tipo-endereco/" + id, lido.toString().replace("\"tipoCobranca\":true", "\"tipoCobranca\":false")
                .replace("\"tipoFiscal\":false", "\"tipoFiscal\":true")).status);
        // With cobrança off and fiscal on, the mask is entrega (4) plus fiscal (8) = 12.
        assertEquals(12, ler("tipo-endereco", id).path("tipo").asInt());
    }

    /**
     * Envia a tipo-atividade/importar um CSV com as linhas informadas (a primeira, o cabeçalho).
     */
    private static void importarTiposDeAtividade(String linhas) throws Exception {
        // The multipart body is built by hand with boundary limite and CRLF separators around the
        // part, which is named file. The CSV inside uses ; as its delimiter and its own \n line
        // breaks.
        String csv = "--limite\r\nContent-Disposition: form-data; name=\"file\"; filename=\"tipos.csv\"\r\nContent-Type: text/csv\r\n\r\n"
                + linhas + "\r\n--limite--\r\n";
        // Sent through the base class's raw request path with its token, because the body is not
        // JSON.
        Resposta resposta = enviar(requisicao(ADM + "tipo-atividade/importar").setHeader("Content-Type", "multipart/form-data; boundary=limite")
                .POST(HttpRequest.BodyPublishers.ofString(csv)), token());
        assertEquals(resposta.toString(), 200, resposta.status);
    }

    @Test
    public void importarIncluiAsLinhasDoCsv() throws Exception {
        // The second row's ativo=false must survive the import. The filter result is read by
        // position, so index 1 is taken to be IMPA2.
        importarTiposDeAtividade("nome;codigo;ativo\nImportado adm um;IMPA1;true\nImportado adm dois;IMPA2;false\n");
        JsonNode importados = post(ADM + "tipo-atividade/filtro", "{\"nome\":\"Importado adm\"}").resultado();
        assertEquals(2, importados.size());
        assertEquals("IMPA2", importados.path(1).path("codigo").asText());
        assertFalse(importados.path(1).path("ativo").asBoolean());
    }

    @Test
    public void importarDeixaVaziaARelacaoNulaDoCsv() throws Exception {
        // A literal null in the entidadeSequencia column must leave the relation empty, not fail
        // the import.
        importarTiposDeAtividade("nome;codigo;ativo;entidadeSequencia\nImportado sem sequencia;IMPS1;true;null\n");
        assertEquals("IMPS1", post(ADM + "tipo-atividade/filtro", "{\"nome\":\"Importado sem sequencia\"}").resultado().path(0).path("codigo").asText());
    }

    @Test
    public void exportarDeixaNumaCelulaONomeComPontoEVirgula() throws Exception {
        incluir("tipo-atividade", "{\"nome\":\"Exportado; com delimitador\",\"codigo\":\"EXPD1\"}");
        String exportado = csv(post(ADM + "tipo-atividade/exportar", "{\"nome\":\"Exportado; com\"}"));
        // The name contains the delimiter. Parsing with Excel rules and ; must give a header and
        // one row of the same width that holds the name in a single cell, which happens only if
        // the exporter quotes it.
        List<CSVRecord> linhas = CSVFormat.EXCEL.builder().setDelimiter(';').build().parse(new StringReader(exportado)).getRecords();
        assertTrue(exportado, linhas.size() == 2 && linhas.get(1).size() == linhas.get(0).size() && linhas.get(1).toList().contains("Exportado; com delimitador"));
    }

    @Test
    public void operacaoFiltraPorNaturezaEListasDeixamOProprioRegistroDeFora() throws Exception {
        long venda = incluir("operacao", "{\"nome\":\"Oper venda natureza\",\"natureza\":-1,\"inicio\":" + DATA + "}");
        long compra = incluir("operacao", "{\"nome\":\"Oper compra natureza\",\"natureza\":1,\"inicio\":" + DATA + "}");
        String operacoes = ADM + "operacao";
        // The /nome/natureza/natureza/{value} path filters by natureza, so -1 returns venda but
        // not compra.
        List<Long> saidas = ids(get(operacoes + "/nome/natureza/natureza/-1"));
        assertTrue(saidas.contains(venda) && !saidas.contains(compra));
        // Both /{id}/nome/natureza and /{id}/lista return other records but leave out the one
        // whose id is in the path.
        List<Long> outras = ids(get(operacoes + "/" + venda + "/nome/natureza"));
        assertTrue(outras.contains(compra) && !outras.contains(venda));
        outras = ids(get(operacoes + "/" + venda + "/lista"));
        assertTrue(outras.contains(compra) && !outras.contains(venda));

        long tabela = incluir("tabela-preco", "{\"nome\":\"Tabela lista um\",\"fator\":1.0}");
        long outra = incluir("tabela-preco", "{\"nome\":\"Tabela lista dois\",\"fator\":1.1}");
        // The same exclusion is checked on tabela-preco, a second resource with its own /lista.
        List<Long> tabelas = ids(get(ADM + "tabela-preco/" + tabela + "/lista"));
        assertTrue(tabelas.contains(outra) && !tabelas.contains(tabela));
    }
}
