/*
 * Tests the hand-entered fiscal document API. documento builds a valid NF-e body from the
 * DadosFiscais ids, and each test posts it as it is or changes one part first. recusa turns one
 * change into an expected refusal message. Venda builds a closed sales invoice through the sales
 * API, so the tax figures of the fiscal document it produces can be checked. gravar must run
 * before documento, because the body uses the static ids it fills.
 */
package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.norterel.venda.DadosVenda;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Documento fiscal lançado à mão: inclusão pela validação (DfValidacaoServico), leitura, listas,
 * monitor, alteração, clone e exclusão; as regras da validação; o relatório em PDF; e os tributos
 * da nota de saída fechada.
 */
public class DocumentoFiscalTest extends TesteFiscal {

    private static final String DF = "/api/v1/fiscal/documento-fiscal";
    private static final String MONITOR = "/api/v1/fiscal/monitor-documento-fiscal";
    /**
     * Shared by every call to documento: each call takes the next number, so the first body in a
     * JVM gets 1001, the next 1002, and so on.
     */
    private static long numero = 1000;

    /**
     * Runs once before any test builds a body from the support ids.
     */
    @BeforeClass
    public static void gravar() throws Exception {
        DadosFiscais.gravar();
    }

    /**
     * NF-e de saída interna (SP para SP), regime normal, um item de R$ 100,00 com CST 00, IPI 50 a
     * 10%, PIS e COFINS 01.
     */
    static ObjectNode documento() throws Exception {
        // Pre-increment: the number is raised before it is used, so 1000 itself is never sent.
        long n = ++numero;
        // One item of 2 x 50 = 100 with ICMS 18 on base 100, IPI 10 on base 100, PIS 1.65 and
        // COFINS 7.6; the other item values are all zero.
        String item = j("{'item':1,'documentoOrigemItemId':0,'quantidade':2,'valorUnitario':50,'valorFrete':0,'valorSeguro':0,'valorDesconto':0,"
                + "'valorDescontoCondicionado':0,'valorOutros':0,'valorTotal':100,'itemSomaDf':true,'indicadorEscalaRelevante':'S',"
                + "'produto':{'id':%d,'codigo':'PRF','nome':'Notebook fiscal'},'unidadeMedida':{'id':%d},'ncm':{'id':%d},'origemMercadoria':{'id':%d},"
                + "'cfop':{'id':%d,'codigo':'5102'},'cstIcms':{'id':%d,'codigo':'00'},'cstIpi':{'id':%d,'codigo':'50'},"
                + "'cstPis':{'id':%d,'codigo':'01'},'cstCofins':{'id':%d,'codigo':'01'},"
                + "'dfItemTributoICMS':{'valorBC':100,'aliquota':18,'valor':18},"
                + "'dfItemTributoIPI':{'enquadramentoLegalIPI':{'id':%d,'codigo':'999'},'valorBC':100,'aliquota':10,'valor':10,'calculaIPIPelaAliquota':true},"
                + "'dfItemTributoPIS':{'valorBaseCalculo':100,'aliquota':1.65,'valor':1.65},"
                + "'dfItemTributoCOFINS':{'valorBaseCalculo':100,'aliquota':7.6,'valor':7.6}}",
                DadosFiscais.produto, DadosFiscais.unidade, DadosFiscais.ncm, DadosFiscais.origem, DadosFiscais.cfop5102, DadosFiscais.cst00,
                DadosFiscais.cstIpi50, DadosFiscais.cstPis01, DadosFiscais.cstCofins01, DadosFiscais.enquadramento);
        // The key takes the number in four digits through %04d, so keys differ between documents.
        // The payment of 110 is the item's 100 plus the 10 of IPI.
        String corpo = j("{'tipoOperacao':1,'emissaoPropria':true,'naturezaDaOperacao':'Venda','numero':%d,'serie':'1','emissao':%d,'saidaEntrada':%d,"
                + "'modeloDocumentoFiscal':{'id':%d},'estabelecimento':{'id':%d},'operacao':{'id':%d},'destinatario':{'id':%d},"
                + "'dfEmitente':{'ie':'110042490114','cpfCnpj':'11222333000181','nome':'Emitente Fiscal Ltda','municipioCodigo':'3550308','ufSigla':'SP'},"
                + "'dfDestinatario':{'destinatario':{'id':%d},'ufSigla':'SP'},"
                + "'dfe':{'chave':'352412112223330001815500100000%04d1000000001','ambiente':2,'tipoImpressao':1,'processoEmissao':0,'regimeTributario':3,'versao':4.0,"
                + "'dfNfe':{'tipoEmissao':1,'finalidade':1,'consumidorFinal':false,'presencaComprador':1,'identificadorLocalDestinoOperacao':1},"
                + "'dfePagamentos':[{'meioPagamento':1,'valorPagamento':110,'valorTroco':0}]},"
                + "'dfItens':[%s]}",
                n, HOJE, HOJE, DadosFiscais.modeloNfe, DadosFiscais.estabelecimento, DadosFiscais.operacao, DadosFiscais.clienteSp,
                DadosFiscais.clienteSp, n, item);
        // Parsed to a tree, so tests can change single fields before posting.
        return (ObjectNode) JSON.readTree(corpo);
    }

    /**
     * Casts the child to ObjectNode; if the field is absent, path returns a missing node and the
     * cast fails.
     */
    static ObjectNode objeto(JsonNode no, String campo) {
        return (ObjectNode) no.path(campo);
    }

    /**
     * First entry of dfItens, which documento always fills with one item.
     */
    static ObjectNode item(ObjectNode documento) {
        return (ObjectNode) documento.path("dfItens").path(0);
    }

    static ObjectNode dfe(ObjectNode documento) {
        return (ObjectNode) documento.path("dfe");
    }

    /**
     * Reference node with id, plus codigo only when it is not null.
     */
    static ObjectNode ref(long id, String codigo) {
        ObjectNode no = JSON.createObjectNode().put("id", id);
        return codigo == null ? no : no.put("codigo", codigo);
    }

    /**
     * Two documents are created; the first is read, changed and cloned, and only the second is
     * deleted at the end.
     */
    @Test
    public void documentoFiscalFazOCicloCompleto() throws Exception {
        ObjectNode corpo1 = documento();
        // Creating a document answers 201, and the body carries the id and the computed total.
        JsonNode incluido = ok(201, post(DF, corpo1.toString()));
        long id1 = incluido.path("id").asLong();
        assertEquals("o total soma o IPI ao valor dos itens", 110.0, incluido.path("total").asDouble(), 0.001);
        long id2 = ok(201, post(DF, documento().toString())).path("id").asLong();

        JsonNode lido = ok(200, get(DF + "/" + id1));
        assertEquals("Venda", lido.path("naturezaDaOperacao").asText());
        assertEquals(1, lido.path("dfItens").size());
        // O destinatário vem do cadastro da pessoa; o emitente sem país fica no Brasil.
        assertEquals("Cliente Paulista Ltda", lido.path("dfDestinatario").path("nome").asText());
        assertEquals("33444555000172", lido.path("dfDestinatario").path("cpfCnpj").asText());
        assertEquals("120000385", lido.path("dfDestinatario").path("ie").asText());
        assertEquals("contribuinte pela IE do cadastro, que o corpo não trouxe", 1, lido.path("dfDestinatario").path("indicadorIE").asInt());
        assertEquals("1058", lido.path("dfEmitente").path("paisCodigo").asText());
        assertEquals("operação interna", 1, lido.path("dfe").path("dfNfe").path("identificadorLocalDestinoOperacao").asInt());

        // O banco conjunto tem notas de outras classes: filtra pelo estabelecimento desta rodada.
        String proprio = j("{'estabelecimentos':[{'id':%d}]}", DadosFiscais.estabelecimento);
        // The plain list has no filter; the filter, consulta and export calls send the proprio
        // body so that other classes' notes are excluded.
        assertTrue(temId(ok(200, get(DF)), id2));
        assertTrue(temId(ok(200, post(DF + "/filtro", proprio)), id1));
        assertTrue(temId(ok(200, post(DF + "/consulta", proprio)), id1));
        String csv = new String(dataUri(ok(200, post(DF + "/exportar", proprio))), StandardCharsets.UTF_8);
        // The CSV header starts with these columns, and the document number must appear between
        // semicolons.
        assertTrue(csv, csv.startsWith("id;uuid;emissao;numero;") && csv.contains(";" + corpo1.path("numero").asLong() + ";"));
        // Searches people by part of the name with a record limit of 10; the 500 limit is checked
        // in a later test.
        assertTrue(temId(ok(200, get(DF + "/nome/Paulista/registro/10")), DadosFiscais.clienteSp));
        // The DF-e is read by the document id and must carry the key that was sent.
        assertEquals(corpo1.path("dfe").path("chave").asText(), ok(200, get("/api/v1/fiscal/dfe/df/" + id1)).path("chave").asText());

        // The monitor gives the same documents through its own list, read, filter and export.
        assertTrue(temId(ok(200, get(MONITOR)), id1));
        assertEquals(id1, ok(200, get(MONITOR + "/" + id1)).path("id").asLong());
        assertTrue(temId(ok(200, post(MONITOR + "/filtro", proprio)), id2));
        assertTrue(new String(dataUri(ok(200, post(MONITOR + "/exportar", proprio))), StandardCharsets.UTF_8).startsWith("id;uuid;"));

        ((ObjectNode) lido).put("naturezaDaOperacao", "Venda alterada");
        // The whole read document goes back with only the nature changed.
        ok(200, put(DF + "/" + id1, lido.toString()));
        assertEquals("Venda alterada", ok(200, get(DF + "/" + id1)).path("naturezaDaOperacao").asText());
        assertEquals("o modelo da união não muda pela nota", "NF-e", ok(200, get("/api/v1/uniao/modelodf/" + DadosFiscais.modeloNfe)).path("nome").asText());

        // The clone clears id, uuid and number, so it can be saved as a new document.
        JsonNode clone = ok(200, get(DF + "/clonar/" + id1));
        assertTrue(clone.path("id").isNull() && clone.path("uuid").isNull() && clone.path("numero").isNull());

        // The two codes are told apart by status: 20 is an accepted type with no stored file and
        // answers 404, while 1 is not an accepted type and answers 400.
        assertEquals("O arquivo selecionado não consta na base de dados.", erro(404, get(DF + "/download/" + id1 + "/tipo/20")));
        assertEquals("O tipo de arquivo informado não é válido.", erro(400, get(DF + "/download/" + id1 + "/tipo/1")));

        // Deletes by a PUT on the collection with a list of ids; the document then answers 404.
        assertEquals(204, put(DF, j("[{'id':%d}]", id2)).status);
        assertEquals(404, get(DF + "/" + id2).status);
    }

    /**
     * O DF-e, a NF-e e o CT-e de uma nota, gravados com ela, pelos seus próprios caminhos.
     */
    @Test
    public void partesDoDocumentoPelosSeusCaminhos() throws Exception {
        // Address of the SP client, used for every address slot in the CT-e; 0 if the client has
        // none.
        long endereco = DadosFiscais.valor("SELECT id FROM adm.pessoaendereco WHERE pessoaid = ?", DadosFiscais.clienteSp);
        ObjectNode corpo = documento();
        // Adds a CT-e to the DF-e, with the SP client in every party role and decimal values in
        // freight, cargo and insurance.
        dfe(corpo).set("dfCte", JSON.readTree(j("{'formaPagamento':0,'tipoEmissao':1,'tipoCte':0,'modalidade':1,'tipoServico':0,'cteReferenciado':'',"
                + "'retira':false,'detalheretira':'','tomador':0,'caracteristicaTransporte':'','caracteristicaServico':'','funcionarioEmissor':'Ana',"
                + "'valorServico':500,'valorReceber':500,'valorCarga':10000.55,'tipoMedida':1,'quantidade':10,'outrasCaracteristicas':'',"
                + "'dfCteComponentes':[{'nomeComponente':'Frete','valor':12.5}],'dfCteInformacoesCargas':[{'unidadeDeMedida':'KG','tipoDaMedida':'PESO','quantidade':2.5}],"
                + "'dfCteSeguros':[{'responsavelPeloSeguro':0,'numeroaPolice':'1','numeroAverbacao':'2','valorCarga':10000.55,'seguradora':{'id':%d}}],"
                + "'cfop':{'id':%d},'tomadorPessoa':{'id':%d},'tomadorEndereco':{'id':%d},'remetente':{'id':%d},'remetenteEndereco':{'id':%d},"
                + "'remetenteEnderecoColeta':{'id':%d},'expedidor':{'id':%d},'expedidorEndereco':{'id':%d},'recebedor':{'id':%d},"
                + "'recebedorEndereco':{'id':%d},'produtoPredominante':{'id':%d},'unidadeMedida':{'id':%d}}",
                DadosFiscais.clienteSp, DadosFiscais.cfop5102, DadosFiscais.clienteSp, endereco, DadosFiscais.clienteSp, endereco, endereco, DadosFiscais.clienteSp, endereco,
                DadosFiscais.clienteSp, endereco, DadosFiscais.produto, DadosFiscais.unidade)));
        // Posts the document, then reads it back to learn the ids that its DF-e, NF-e and CT-e
        // received.
        JsonNode nota = ok(200, get(DF + "/" + ok(201, post(DF, corpo.toString())).path("id").asLong())).path("dfe");
        // Each row holds the path, the id, the field to read and the expected value; the loop
        // checks a read and a clone for each.
        String[][] partes = {{"/api/v1/fiscal/dfe/", nota.path("id").asText(), "chave", nota.path("chave").asText()},
            {"/api/v1/fiscal/documento-fiscal-nfe/", nota.path("dfNfe").path("id").asText(), "tipoEmissao", "1"},
            {"/api/v1/fiscal/dfcte/", nota.path("dfCte").path("id").asText(), "funcionarioEmissor", "Ana"}};
        for (String[] parte : partes) {
            assertEquals(parte[0], parte[3], ok(200, get(parte[0] + parte[1])).path(parte[2]).asText());
            assertTrue(parte[0], ok(200, get(parte[0] + "clonar/" + parte[1])).path("id").isNull());
        }
        // The CT-e is read again for the decimal checks.
        JsonNode cte = ok(200, get("/api/v1/fiscal/dfcte/" + partes[2][1]));
        assertEquals(500, cte.path("valorServico").asInt());
        // Os centavos do frete e do seguro e a fração da carga voltam como foram gravados.
        assertEquals(10000.55, cte.path("valorCarga").asDouble(), 0);
        assertEquals(12.5, cte.path("dfCteComponentes").path(0).path("valor").asDouble(), 0);
        assertEquals(2.5, cte.path("dfCteInformacoesCargas").path(0).path("quantidade").asDouble(), 0);
        assertEquals(10000.55, cte.path("dfCteSeguros").path(0).path("valorCarga").asDouble(), 0);
        // The CT-e can be deleted alone through its own path.
        assertEquals(204, put("/api/v1/fiscal/dfcte", j("[{'id':%s}]", partes[2][1])).status);
        assertEquals(404, get("/api/v1/fiscal/dfcte/" + partes[2][1]).status);
    }

    /**
     * Cada caso muda um documento válido num ponto e espera a recusa da validação.
     */
    @Test
    public void validacaoRecusaODocumentoIncoerente() throws Exception {
        // Each call builds a new document, so changes never pile up, and the message is matched by
        // prefix only.
        recusa("Tipo de operação(ENTRADA ou SAÍDA) não compatível com o CFOP ( 5102 ", d -> d.put("tipoOperacao", 0));
        // Changing the destination UF to AM clashes with the internal CFOP 5102.
        recusa("Tipo de operação de destino não compatível com o CFOP ( 5102 ", d -> objeto(d, "dfDestinatario").put("ufSigla", "AM"));
        recusa("Regime Tributário Simples Nacional não corresponde ao CST/CSOSN ICMS do produto Notebook fiscal",
                d -> dfe(d).put("regimeTributario", 1));
        recusa("Regime Tributário Regime Normal não corresponde ao CST/CSOSN ICMS do produto PRF",
                d -> item(d).set("cstIcms", ref(DadosFiscais.csosn101, "101")));
        // CST 20 is expected to need a percentage that the item's ICMS group does not carry.
        recusa("O campo percentual não foi informado.", d -> item(d).set("cstIcms", ref(DadosFiscais.cst20, "20")));
        recusa("Alíquota, Valor Base de Cálculo e Valor, não podem ser nulo para o PIS escolhido",
                d -> objeto(item(d), "dfItemTributoPIS").putNull("aliquota"));
        recusa("Os valores não devem ser preenchidos de acordo, com o PIS escolhido",
                d -> item(d).set("cstPis", ref(DadosFiscais.cstPis07, "07")));
        recusa("A situação tributária de IPI selecionada é não tributável",
                d -> item(d).set("cstIpi", ref(DadosFiscais.cstIpi53, "53")));
        // CSOSN 101 under the Simples regime without the SN credit fields; the accepting test
        // below adds both fields.
        recusa("O campo, Valor de Crédito SN ou Percentual de Crédito SN não podem ser nulos para o icms 101!", d -> {
            dfe(d).put("regimeTributario", 1);
            item(d).set("cstIcms", ref(DadosFiscais.csosn101, "101"));
        });
        recusa("Operação não foi informado.", d -> d.putNull("operacao"));
        recusa("IE não pode ser nulo, o emitente adicionado não possui", d -> objeto(d, "dfEmitente").putNull("ie"));
        recusa("Ambiente da Nota Fiscal Eletrônica, é obrigatório.", d -> dfe(d).putNull("ambiente"));
        recusa("Adicione pelo menos um Pagamento!", d -> dfe(d).putNull("dfePagamentos"));
        // Id -1 matches no document model.
        recusa("Modelo documento fiscal não pode estar vazio", d -> d.set("modeloDocumentoFiscal", ref(-1, null)));
        // Lower-case s is refused; the valid body sends S.
        recusa("O Tipo de Indicador de Escala Relevante não é válido.", d -> item(d).put("indicadorEscalaRelevante", "s"));
    }

    /**
     * Builds a new document, applies one change and posts it. The refusal must have status 400 or
     * more and a mensagem starting with the expected text; the whole response goes into the
     * failure message.
     */
    private void recusa(String mensagem, Consumer<ObjectNode> mudanca) throws Exception {
        ObjectNode corpo = documento();
        mudanca.accept(corpo);
        Resposta resposta = post(DF, corpo.toString());
        String recebida = resposta.json().path("mensagem").asText();
        assertTrue(mensagem + " <> " + resposta, resposta.status >= 400 && recebida.startsWith(mensagem));
    }

    /**
     * Os casos que a validação aceita mudam o documento: Simples Nacional com CSOSN 101 e crédito,
     * operação interestadual com CFOP 6102, e destinatário com IE e CNPJ marcado contribuinte.
     */
    @Test
    public void validacaoAceitaSimplesEInterestadual() throws Exception {
        ObjectNode simples = documento();
        // Simples regime with CSOSN 101 is accepted once both SN credit fields are set, here 2.56
        // each.
        dfe(simples).put("regimeTributario", 1);
        item(simples).set("cstIcms", ref(DadosFiscais.csosn101, "101"));
        objeto(item(simples), "dfItemTributoICMS").put("valorcreditoSN", 2.56).put("perccreditoSN", 2.56);
        long id = ok(201, post(DF, simples.toString())).path("id").asLong();
        // The saved item keeps CSOSN 101.
        assertEquals("101", ok(200, get(DF + "/" + id)).path("dfItens").path(0).path("cstIcms").path("codigo").asText());

        // Item de IPI não tributado não traz o grupo do IPI, nem o seu enquadramento.
        ObjectNode semIpi = documento();
        item(semIpi).set("cstIpi", ref(DadosFiscais.cstIpi53, "53"));
        item(semIpi).remove("dfItemTributoIPI");
        ok(201, post(DF, semIpi.toString()));

        // The AM client replaces the SP client both at the top level and inside dfDestinatario,
        // with its IE, CNPJ and UF, and CFOP 6102 replaces 5102.
        ObjectNode interestadual = documento();
        objeto(interestadual, "dfDestinatario").put("ufSigla", "AM").put("ie", "053000001").put("cpfCnpj", "04515123000120");
        interestadual.set("destinatario", ref(DadosFiscais.clienteAm, null));
        objeto(interestadual, "dfDestinatario").set("destinatario", ref(DadosFiscais.clienteAm, null));
        item(interestadual).set("cfop", ref(DadosFiscais.cfop6102, "6102"));
        JsonNode lido = ok(200, get(DF + "/" + ok(201, post(DF, interestadual.toString())).path("id").asLong()));
        // Read back, the destination identifier is 2, where the internal document in the cycle
        // test got 1.
        assertEquals(2, lido.path("dfe").path("dfNfe").path("identificadorLocalDestinoOperacao").asInt());
        assertEquals("contribuinte do ICMS", 1, lido.path("dfDestinatario").path("indicadorIE").asInt());
        assertEquals("AM", lido.path("dfDestinatario").path("ufSigla").asText());
    }

    /**
     * Os cadastros da venda (moeda, depósito, vendedor, pagamento, rateio e o produto com fator)
     * para uma nota de saída deste estabelecimento.
     */
    static class Venda extends DadosVenda {

        /**
         * Nota de saída fiscal de um item ao cliente de CPF, autorizada e fechada: devolve o id.
         */
        static long notaFechada(double quantidade, double valorUnitario) throws Exception {
            prepararCadastros();
            // operacaoTributada writes a new taxed operation for the product on every call.
            Map<String, Object> nota = nota(codigo("NFF"), DadosFiscais.operacaoTributada(produto), comDimensao(item(quantidade, valorUnitario)));
            nota.put("estabelecimento", id(DadosFiscais.estabelecimento));
            nota.put("pessoa", id(DadosFiscais.clienteCpf));
            nota.put("nfSaidaTransportes", List.of());
            // The invoice is saved and authorised in one call, then closed by a PUT with a list of
            // ids; the invoice id is returned.
            long id = ok(200, post("/api/v1/venda/nfsaida/salvar-e-autorizar", nota)).path("id").asLong();
            ok(200, put("/api/v1/venda/nfsaida/fechar", List.of(id(id))));
            return id;
        }
    }

    /**
     * Ao consumidor final (CPF) o IPI entra na base do ICMS: 2 x 50,00 com IPI de 10% e ICMS de 18%.
     */
    @Test
    public void notaDeSaidaAPessoaFisicaPoeOIpiNaBaseDoIcms() throws Exception {
        // 2 x 50 gives 100; adding the 10% IPI makes a base of 110, and 18% of 110 is 19.8.
        long nota = Venda.notaFechada(2, 50);
        // Finds the fiscal document generated from the invoice by its origin id and origin type.
        long df = valor("SELECT id FROM fiscal.df WHERE documentoorigemid = ? AND documentoorigemtipo = 400600", nota);
        JsonNode icms = ok(200, get(DF + "/" + df)).path("dfItens").path(0).path("dfItemTributoICMS");
        assertEquals(110.0, icms.path("valorBC").asDouble(), 0.001);
        assertEquals(19.8, icms.path("valor").asDouble(), 0.001);
    }

    @Test
    public void documentoEmitidoNaoEhExcluidoEBuscaDePessoaTemLimite() throws Exception {
        // A document with a recibo is treated as already emitted, so it cannot be deleted.
        ObjectNode emitido = documento();
        dfe(emitido).put("recibo", "351000012345678");
        long id = ok(201, post(DF, emitido.toString())).path("id").asLong();
        // The refusal answers 422, and the document can still be read afterwards.
        String mensagem = erro(422, put(DF, j("[{'id':%d}]", id)));
        assertEquals(String.format("O documento fiscal, cujo o número é %d, não pode ser deletado pois, já foi emitido para a SEFAZ!",
                emitido.path("numero").asLong()), mensagem);
        assertEquals(200, get(DF + "/" + id).status);
        // Person search allows up to 500 records; 501 is refused with 404 and the limit message.
        assertEquals(200, get(DF + "/nome/Cliente/registro/500").status);
        assertEquals("Máximo de 500 registros.", erro(404, get(DF + "/nome/Cliente/registro/501")));
    }

    /**
     * Os três modelos do relatório saem em PDF (data URI) com os documentos do período; sem
     * período ou fora dele não há relatório.
     */
    @Test
    public void relatorioDeDocumentosFiscaisEmPdf() throws Exception {
        // Posts a document dated HOJE, so the window below has at least one document.
        ok(201, post(DF, documento().toString()));
        String relatorio = "/api/v1/fiscal/relatorio-documento-fiscal/imprimir";
        String estabelecimentos = j("[{'id':%d,'nome':'Matriz Fiscal'}]", DadosFiscais.estabelecimento);
        // Each of the three models must produce a PDF data URI for a window from one day before
        // HOJE to one day after, at 86,400,000 ms per day.
        for (int modelo : new int[] {10, 20, 30}) {
            JsonNode pdf = ok(200, post(relatorio, j("{'modelo':%d,'estabelecimentos':%s,'emissao':{'startDate':%d,'endDate':%d}}",
                    modelo, estabelecimentos, HOJE - 86_400_000L, HOJE + 86_400_000L)));
            assertTrue(pdf.asText().startsWith("data:application/pdf;base64,"));
            byte[] bytes = dataUri(pdf);
            // The decoded bytes must begin with the PDF signature and exceed 1000 bytes.
            assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
            assertTrue(bytes.length > 1000);
        }
        // A window from 900 to 800 days back holds no document, and the report answers 204.
        assertEquals(204, post(relatorio, j("{'modelo':10,'estabelecimentos':%s,'emissao':{'startDate':%d,'endDate':%d}}",
                estabelecimentos, HOJE - 900 * 86_400_000L, HOJE - 800 * 86_400_000L)).status);
        // A period without endDate is refused with 422.
        assertEquals("Deve informar a data de emissão ou inclusão para consultar.",
                erro(422, post(relatorio, j("{'modelo':10,'estabelecimentos':%s,'emissao':{'startDate':%d}}", estabelecimentos, HOJE))));
        // An unknown model, 99, must answer with a status of 400 or more.
        assertFalse(post(relatorio, j("{'modelo':99,'estabelecimentos':%s,'emissao':{'startDate':%d,'endDate':%d}}",
                estabelecimentos, HOJE, HOJE)).status < 400);
    }
}
