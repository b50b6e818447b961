/*
 * Drives titles payable and receivable, and the payments and receipts that settle them, through
 * the finance REST endpoints, then checks the outcome both in API responses and directly in
 * database tables. preparar runs cadastros once, each test creates its own titles on top of those
 * shared records, and bodies come from titulo and baixa. Situation, saldo and cash movements are
 * read by small helpers, the last two by SQL. Cash balances are compared as differences from a
 * reading taken before the action, because other tests post to the same cash and bank accounts.
 */
package br.com.norterel.financeiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Títulos a pagar e a receber e suas baixas: as situações (rascunho, aberto, autorizado, pago,
 * cancelado), o saldo depois de pagamentos parciais e do estorno, o movimento de caixa de cada
 * baixa, as validações de valor e o parcelamento.
 */
public class TituloBaixaTest extends TesteFinanceiro {

    /**
     * Situation codes as the API returns them in situacao; ESTORNADO is also used in SQL to leave
     * reversed cash movements out.
     */
    private static final int ABERTO = 100, AUTORIZADO = 200, PAGO = 300, ESTORNADO = 400, CANCELADO = 600, RASCUNHO = 700;

    @BeforeClass
    public static void preparar() throws Exception {
        // The shared ids must exist before any test builds a body.
        cadastros();
    }

    private static long tituloPagar(String codigo, int valor) throws Exception {
        // Saves through salvar-aberto, so the title starts in ABERTO with the standard rateio;
        // SUFIXO is appended to the code.
        return criar(FIN + "titulo-pagar/salvar-aberto", titulo(codigo + SUFIXO, fornecedor, valor, true, ""));
    }

    private static int situacao(String recurso, long id) throws Exception {
        // A missing situacao reads as 0 through asInt, which fails any assert against the
        // constants above.
        return ler(FIN + recurso + "/" + id).path("situacao").asInt();
    }

    private static BigDecimal saldo(String tabela, long id) throws Exception {
        // tabela is concatenated into the SQL, and callers pass only titulopagar or tituloreceber.
        return numero("SELECT saldo FROM financeiro." + tabela + " WHERE id = ?", id);
    }

    /** Soma dos movimentos de caixa (valor × natureza) não estornados da conta. */
    private static BigDecimal caixaDa(long conta) throws Exception {
        // natureza gives each movement its sign, and coalesce makes an account with no movements
        // read 0 instead of null. Callers compare with compareTo, since BigDecimal equals would
        // see 60 and 60.00 as different.
        BigDecimal soma = numero("SELECT coalesce(sum(valor * natureza), 0) FROM financeiro.financeiromovimento WHERE contaid = ? AND situacao <> ?", conta, ESTORNADO);
        return soma.stripTrailingZeros();
    }

    @Test
    public void tituloAPagarPassaPorTodasAsRotasDoCadastro() throws Exception {
        // A plain POST saves a draft, unlike tituloPagar, which saves as ABERTO.
        long rascunho = criar(FIN + "titulo-pagar", titulo("TA" + SUFIXO, fornecedor, 70, true, ""));
        long aberto = tituloPagar("TB", 30);
        assertEquals(RASCUNHO, situacao("titulo-pagar", rascunho));
        assertEquals(ABERTO, situacao("titulo-pagar", aberto));
        // A draft already carries a saldo equal to its value, 70.
        assertEquals(70.0, ler(FIN + "titulo-pagar/" + rascunho).path("saldo").asDouble(), 0.001);
        assertEquals("Fornecedor " + SUFIXO, ler(FIN + "titulo-pagar/" + aberto).path("pessoa").path("nome").asText());

        // Filtering by the unique open code must return exactly that one title, not the draft.
        List<Long> filtrados = ids(post(FIN + "titulo-pagar/filtro", "{\"codigo\":\"TB" + SUFIXO + "\"}"));
        assertEquals(List.of(aberto), filtrados);
        Resposta lista = get(FIN + "titulo-pagar");
        assertTrue(lista.toString(), ids(lista).size() > 0);
        assertTrue(ids(post(FIN + "titulo-pagar/filtro/pagamento", "{\"codigo\":\"TB" + SUFIXO + "\"}")).contains(aberto));
        // Exporting with an empty filter must include the new title's code in the CSV.
        assertTrue(csv(post(FIN + "titulo-pagar/exportar", "{}")).contains("TB" + SUFIXO));
        assertEquals(aberto, ler(FIN + "titulo-pagar/baixar/" + aberto).path("id").asLong());
        assertEquals(aberto, post(FIN + "titulo-pagar/pega-forma-pagamento", "[{\"id\":" + aberto + "}]").resultado().get(0).path("id").asLong());

        JsonNode lido = ler(FIN + "titulo-pagar/" + aberto);
        // The edit works on the JSON text and relies on observacao being serialized as null; if
        // the key were absent the replace would change nothing and the next assert would fail.
        Resposta alterado = put(FIN + "titulo-pagar/salvar-aberto", lido.toString().replace("\"observacao\":null", "\"observacao\":\"revisto\""));
        assertEquals(alterado.toString(), 200, alterado.status);
        assertEquals("revisto", ler(FIN + "titulo-pagar/" + aberto).path("observacao").asText());

        // A clone comes back unsaved, with null id, and in ABERTO.
        JsonNode clone = ler(FIN + "titulo-pagar/clonar/" + aberto);
        assertTrue(clone.path("id").isNull());
        assertEquals(ABERTO, clone.path("situacao").asInt());

        // PUT on the collection with a list of ids deletes: 204 for the open title, then 404 when
        // read, while the draft is refused with 422 because deletion needs ABERTO.
        assertEquals(204, put(FIN + "titulo-pagar", "[{\"id\":" + aberto + "}]").status);
        assertEquals(404, get(FIN + "titulo-pagar/" + aberto).status);
        assertMensagem(put(FIN + "titulo-pagar", "[{\"id\":" + rascunho + "}]"), 422, "situação 'ABERTO'");
        // Removing the pessoa member together with its trailing comma keeps the JSON valid, so the
        // 422 comes from the missing person, not from bad syntax.
        Resposta semPessoa = post(FIN + "titulo-pagar", titulo("TC" + SUFIXO, fornecedor, 10, false, "").replace("\"pessoa\":{\"id\":" + fornecedor + "},", ""));
        assertEquals(semPessoa.toString(), 422, semPessoa.status);
    }

    @Test
    public void autorizarExigeTituloAbertoComRateio() throws Exception {
        // Saved open but without rateio.
        long semRateio = criar(FIN + "titulo-pagar/salvar-aberto", titulo("SR" + SUFIXO, fornecedor, 20, false, ""));
        // Authorising without a result split is refused and the title stays ABERTO.
        assertMensagem(put(FIN + "titulo-pagar/salvar-e-autorizar", ler(FIN + "titulo-pagar/" + semRateio).toString()), 422,
                "É necessário informar o centro de resultado ou conta gerencial");
        assertEquals(ABERTO, situacao("titulo-pagar", semRateio));

        long titulo = tituloPagar("AU", 40);
        // autorizar moves ABERTO to AUTORIZADO; calling it again answers 404, since the title is
        // no longer in ABERTO.
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + titulo + "}]");
        assertEquals(AUTORIZADO, situacao("titulo-pagar", titulo));
        assertMensagem(put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + titulo + "}]"), 404, "situação 'ABERTO'");
        // Both the batch and the single routes are exercised, each returning the title to ABERTO.
        put(FIN + "titulo-pagar/desautorizar-lote", "[{\"id\":" + titulo + "}]");
        assertEquals(ABERTO, situacao("titulo-pagar", titulo));
        put(FIN + "titulo-pagar/autorizar-lote", "[{\"id\":" + titulo + "}]");
        put(FIN + "titulo-pagar/desautorizar", "[{\"id\":" + titulo + "}]");
        assertEquals(ABERTO, situacao("titulo-pagar", titulo));

        // Cancelling from ABERTO yields CANCELADO.
        put(FIN + "titulo-pagar/cancelar", "[{\"id\":" + titulo + "}]");
        assertEquals(CANCELADO, situacao("titulo-pagar", titulo));

        // A new body with situacao ABERTO in extras, sent to salvar-e-autorizar, is created
        // already AUTORIZADO.
        long novo = criar(FIN + "titulo-pagar/salvar-e-autorizar", titulo("SA" + SUFIXO, fornecedor, 25, true, "\"situacao\":" + ABERTO));
        assertEquals(AUTORIZADO, situacao("titulo-pagar", novo));
    }

    @Test
    public void valorLiquidoDeveFecharComBrutoJurosMultaAcrescimoEDesconto() throws Exception {
        // Juros 5 and desconto 2 with bruto and liquido both 100 don't add up, so the POST is
        // refused with 400.
        String corpo = titulo("VL" + SUFIXO, fornecedor, 100, true, "").replace("\"juros\":0", "\"juros\":5").replace("\"desconto\":0", "\"desconto\":2");
        assertMensagem(post(FIN + "titulo-pagar", corpo), 400, "não corresponde ao Total informado");
        // With bruto 97 the sum is 97 + 5 − 2 = 100, matching the liquido sent, so it is accepted.
        long titulo = criar(FIN + "titulo-pagar", corpo.replace("\"valorBruto\":100", "\"valorBruto\":97"));
        assertEquals(100.0, ler(FIN + "titulo-pagar/" + titulo).path("valorLiquido").asDouble(), 0.001);
    }

    @Test
    public void pagamentosParciaisBaixamOSaldoEEstornoDevolve() throws Exception {
        long titulo = tituloPagar("PP", 100);
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + titulo + "}]");
        // Reading taken after authorising and before any baixa; later checks subtract from it.
        BigDecimal antes = caixaDa(caixa);

        // A baixa of 120 exceeds the title's 100 and is refused before anything moves.
        assertMensagem(post(FIN + "pagamento/baixar", baixa("titulo-pagar", caixa, 120, titulo)), 422, "deve ser menor ou igual ao valor total");

        // A partial payment of 40 leaves saldo 60, keeps the title AUTORIZADO and lowers the caixa
        // sum by 40.
        long primeiro = criar(FIN + "pagamento/baixar", baixa("titulo-pagar", caixa, 40, titulo));
        assertEquals(0, new BigDecimal("60").compareTo(saldo("titulopagar", titulo)));
        assertEquals(AUTORIZADO, situacao("titulo-pagar", titulo));
        assertEquals(0, antes.subtract(new BigDecimal("40")).compareTo(caixaDa(caixa)));
        // O rateio da baixa vai aos dois centros de resultado com o título a pagar como origem.
        assertEquals(2, valor("SELECT count(*) FROM financeiro.centroresultadomovimento WHERE documentoorigemid = ? AND documentoorigemtipo = 700900", titulo));

        // The remaining 60 takes saldo to zero and the title to PAGO, and the caixa sum is then
        // 100 below the start.
        long segundo = criar(FIN + "pagamento/baixar", baixa("titulo-pagar", caixa, 60, titulo));
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo("titulopagar", titulo)));
        assertEquals(PAGO, situacao("titulo-pagar", titulo));
        // Um movimento de caixa por baixa: 40 e 60, e não o primeiro de novo na segunda.
        assertEquals(0, antes.subtract(new BigDecimal("100")).compareTo(caixaDa(caixa)));
        // Each payment is tied to the title by exactly one item row.
        assertEquals(1, valor("SELECT count(*) FROM financeiro.titulopagar_pagamento WHERE pagamentoid = ?", primeiro));
        assertEquals(1, valor("SELECT count(*) FROM financeiro.titulopagar_pagamento WHERE pagamentoid = ?", segundo));
        // A paid title can't be cancelled.
        assertMensagem(put(FIN + "titulo-pagar/cancelar", "[{\"id\":" + titulo + "}]"), 422, "não estejam na situação 'PAGO'");

        // The payment is itself PAGO and lists the title as its first entry.
        JsonNode pagamento = ler(FIN + "pagamento/" + segundo);
        assertEquals(PAGO, pagamento.path("situacao").asInt());
        assertEquals(List.of(titulo), List.of(pagamento.path("titulos").get(0).path("id").asLong()));
        assertTrue(ids(post(FIN + "pagamento/filtro", "{}")).contains(segundo));
        // The filter by BX plus SUFIXO also matches other baixas of this JVM, so only inclusion is
        // checked.
        assertTrue(ids(post(FIN + "pagamento/filtro", "{\"codigo\":\"BX" + SUFIXO + "\"}")).contains(segundo));

        // Reversing the second payment marks it ESTORNADO, returns the title to AUTORIZADO and
        // gives 60 back to caixa, leaving the net drop at 40.
        put(FIN + "pagamento/estornar-lote", "[{\"id\":" + segundo + "}]");
        assertEquals(ESTORNADO, ler(FIN + "pagamento/" + segundo).path("situacao").asInt());
        assertEquals(AUTORIZADO, situacao("titulo-pagar", titulo));
        assertEquals(0, antes.subtract(new BigDecimal("40")).compareTo(caixaDa(caixa)));
        // Só a baixa estornada volta ao saldo: o pagamento de 40 continua valendo.
        assertEquals(0, new BigDecimal("60").compareTo(saldo("titulopagar", titulo)));
        // A second reversal is refused, as the payment is no longer PAGO.
        assertMensagem(put(FIN + "pagamento/estornar-lote", "[{\"id\":" + segundo + "}]"), 422, "situação 'PAGO'");
    }

    @Test
    public void estornoDeBaixaEmDuasFormasDevolveAsDuasContas() throws Exception {
        long um = tituloPagar("DA", 50), outro = tituloPagar("DB", 40);
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + um + "},{\"id\":" + outro + "}]");
        BigDecimal antesCaixa = caixaDa(caixa), antesBanco = caixaDa(contaBanco);
        // One baixa for both titles, 50 + 40 = 90: the cash line is cut to 60 and a second line of
        // 30 goes to the bank account.
        ObjectNode corpo = (ObjectNode) JSON.readTree(baixa("titulo-pagar", caixa, 90, um, outro));
        ((ObjectNode) corpo.withArray("formaPagamentoRateios").get(0)).put("valor", 60);
        ObjectNode banco = corpo.withArray("formaPagamentoRateios").addObject().put("valor", 30);
        banco.putObject("formaPagamento").put("id", dinheiro);
        banco.putObject("conta").put("id", contaBanco);
        long pagamento = criar(FIN + "pagamento/baixar", corpo.toString());
        // Each account drops by its own share, not by the total.
        assertEquals(0, antesCaixa.subtract(new BigDecimal("60")).compareTo(caixaDa(caixa)));
        assertEquals(0, antesBanco.subtract(new BigDecimal("30")).compareTo(caixaDa(contaBanco)));

        // Reversal brings both accounts back to their starting sums.
        put(FIN + "pagamento/estornar-lote", "[{\"id\":" + pagamento + "}]");
        assertEquals(0, antesCaixa.compareTo(caixaDa(caixa)));
        assertEquals(0, antesBanco.compareTo(caixaDa(contaBanco)));
    }

    @Test
    public void novoValorDoRascunhoViraOSaldo() throws Exception {
        // Template of a managerial-account split at 100%; %d is filled with the title value so the
        // split matches the total.
        String contas = "\"movimentoContaGerenciais\":[{\"valor\":%d,\"percentual\":100,\"situacao\":1,\"contaGerencial\":{\"id\":" + contaAluguel + "}}]";
        long rascunho = criar(FIN + "titulo-pagar", titulo("VR" + SUFIXO, fornecedor, 30, true, String.format(contas, 30)));
        // The draft is updated from 30 to 50 while the body still carries saldo 30; the stored
        // saldo must follow the new value, 50.
        Resposta alterado = put(FIN + "titulo-pagar/" + rascunho, titulo("VR" + SUFIXO, fornecedor, 50, true, String.format(contas, 50) + ",\"id\":" + rascunho + ",\"saldo\":30"));
        assertEquals(alterado.toString(), 200, alterado.status);
        assertEquals(0, new BigDecimal("50").compareTo(saldo("titulopagar", rascunho)));
    }

    @Test
    public void pagamentoEmRascunhoAbertoEAutorizado() throws Exception {
        long titulo = tituloPagar("PR", 30);
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + titulo + "}]");
        // A plain POST on pagamento saves a draft, which moves nothing: the title's saldo stays
        // 30.
        long pagamento = criar(FIN + "pagamento", baixa("titulo-pagar", caixa, 30, titulo));
        assertEquals(RASCUNHO, ler(FIN + "pagamento/" + pagamento).path("situacao").asInt());
        assertEquals(0, new BigDecimal("30").compareTo(saldo("titulopagar", titulo)));

        // The draft read back and sent to salvar-aberto becomes ABERTO.
        assertEquals(200, put(FIN + "pagamento/salvar-aberto", ler(FIN + "pagamento/" + pagamento).toString()).status);
        assertEquals(ABERTO, ler(FIN + "pagamento/" + pagamento).path("situacao").asInt());
        put(FIN + "pagamento/autorizar-lote", "[{\"id\":" + pagamento + "}]");
        assertEquals(AUTORIZADO, ler(FIN + "pagamento/" + pagamento).path("situacao").asInt());
        // Deleting an AUTORIZADO payment is refused; only RASCUNHO or ABERTO payments can be
        // removed.
        assertMensagem(put(FIN + "pagamento", "[{\"id\":" + pagamento + "}]"), 422, "RASCUNHO/ABERTO");
        assertTrue(ler(FIN + "pagamento/clonar/" + pagamento).path("id").isNull());

        long outro = tituloPagar("PS", 15);
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + outro + "}]");
        // salvar-e-autorizar creates a payment already AUTORIZADO; a further payment for the same
        // title through salvar-aberto can still be deleted with 204.
        long autorizado = criar(FIN + "pagamento/salvar-e-autorizar", baixa("titulo-pagar", caixa, 15, outro));
        assertEquals(AUTORIZADO, ler(FIN + "pagamento/" + autorizado).path("situacao").asInt());
        long rascunho = criar(FIN + "pagamento/salvar-aberto", baixa("titulo-pagar", caixa, 15, outro));
        assertEquals(204, put(FIN + "pagamento", "[{\"id\":" + rascunho + "}]").status);
    }

    @Test
    public void rascunhoDePagamentoNaoTomaOItemDaBaixaAnterior() throws Exception {
        long titulo = tituloPagar("PT", 50);
        put(FIN + "titulo-pagar/autorizar", "[{\"id\":" + titulo + "}]");
        // A paid baixa of 20 and then a draft of 30 for the same title: each payment must keep its
        // own item row with its own situacao.
        long pago = criar(FIN + "pagamento/baixar", baixa("titulo-pagar", caixa, 20, titulo));
        long rascunho = criar(FIN + "pagamento", baixa("titulo-pagar", caixa, 30, titulo));
        String itens = "SELECT count(*) FROM financeiro.titulopagar_pagamento WHERE pagamentoid = ? AND situacao = ?";
        assertEquals(1, valor(itens, pago, PAGO));
        assertEquals(1, valor(itens, rascunho, RASCUNHO));
    }

    @Test
    public void tituloAReceberRecebidoEEstornado() throws Exception {
        // Receivable for the client, saved as draft, then opened and authorised before any
        // receipt.
        long titulo = criar(FIN + "titulo-receber", titulo("TR" + SUFIXO, cliente, 80, true, ""));
        assertEquals(RASCUNHO, situacao("titulo-receber", titulo));
        assertEquals(200, put(FIN + "titulo-receber/salvar-aberto", ler(FIN + "titulo-receber/" + titulo).toString()).status);
        put(FIN + "titulo-receber/autorizar", "[{\"id\":" + titulo + "}]");
        assertEquals(AUTORIZADO, situacao("titulo-receber", titulo));
        assertTrue(ids(post(FIN + "titulo-receber/filtro/recebimento", "{}")).contains(titulo));
        // This route answers 200 with a notice in place of the title.
        assertMensagem(get(FIN + "titulo-receber/baixar/" + titulo), 200, "Baixa indisponível no momento!");
        BigDecimal antes = caixaDa(contaBanco);

        // Receiving 80 into the bank account raises its sum by 80, the opposite direction of a
        // payment, and clears the saldo.
        long recebimento = criar(FIN + "recebimento/baixar", baixa("titulo-receber", contaBanco, 80, titulo));
        assertEquals(PAGO, situacao("titulo-receber", titulo));
        assertEquals(0, BigDecimal.ZERO.compareTo(saldo("tituloreceber", titulo)));
        assertEquals(0, antes.add(new BigDecimal("80")).compareTo(caixaDa(contaBanco)));
        assertTrue(ids(post(FIN + "recebimento/filtro", "{}")).contains(recebimento));

        // Reversal returns the title to AUTORIZADO with saldo 80 and the bank sum to its start.
        put(FIN + "recebimento/estornar-lote", "[{\"id\":" + recebimento + "}]");
        assertEquals(AUTORIZADO, situacao("titulo-receber", titulo));
        assertEquals(0, new BigDecimal("80").compareTo(saldo("tituloreceber", titulo)));
        assertEquals(0, antes.compareTo(caixaDa(contaBanco)));

        // A receipt sent to salvar-aberto comes back ABERTO, then the batch route authorises it.
        long rascunho = criar(FIN + "recebimento/salvar-aberto", baixa("titulo-receber", contaBanco, 80, titulo));
        assertEquals(ABERTO, ler(FIN + "recebimento/" + rascunho).path("situacao").asInt());
        put(FIN + "recebimento/autorizar-lote", "[{\"id\":" + rascunho + "}]");
        assertEquals(AUTORIZADO, ler(FIN + "recebimento/" + rascunho).path("situacao").asInt());
        // An AUTORIZADO title can't be deleted; after desautorizar it is ABERTO and deletion
        // answers 204.
        assertMensagem(put(FIN + "titulo-receber", "[{\"id\":" + titulo + "}]"), 422, "situação 'ABERTO'");
        put(FIN + "titulo-receber/desautorizar", "[{\"id\":" + titulo + "}]");
        assertEquals(204, put(FIN + "titulo-receber", "[{\"id\":" + titulo + "}]").status);
    }

    @Test
    public void parcelamentoDivideOValorEPoeADiferencaNaUltimaParcela() throws Exception {
        // Title of 100 with a 100% account split and a request for 3 installments 30 days apart.
        String base = titulo("PC" + SUFIXO, fornecedor, 100, true, "\"movimentoContaGerenciais\":[{\"valor\":100,\"percentual\":100,\"situacao\":1,\"contaGerencial\":{\"id\":"
                + contaAluguel + "}}],\"parcelamento\":{\"numeroParcela\":3,\"intervaloDia\":30,\"mensal\":false}");
        // This route only computes the installments; nothing is saved yet.
        Resposta geradas = post(FIN + "titulo-pagar/parcelamento", base);
        JsonNode parcelas = geradas.resultado();
        assertEquals(geradas.toString(), 3, parcelas.size());
        // 100 / 3 rounds to 33.33 for the first two, and the last takes the rest: 100 − 66.66 =
        // 33.34.
        assertEquals(33.33, parcelas.get(0).path("valor").asDouble(), 0.001);
        assertEquals(33.33, parcelas.get(1).path("valor").asDouble(), 0.001);
        assertEquals(33.34, parcelas.get(2).path("valor").asDouble(), 0.001);
        // Installment codes are the title code plus "/" and the installment number.
        assertEquals("PC" + SUFIXO + "/3", parcelas.get(2).path("codigo").asText());
        // A single installment is refused.
        assertMensagem(post(FIN + "titulo-pagar/parcelamento", base.replace("\"numeroParcela\":3", "\"numeroParcela\":1")), 400, "maior que 1");
        // Monthly mode with the due date moved forward: the third installment lands two months
        // after the first, across a year boundary.
        JsonNode mensais = post(FIN + "titulo-pagar/parcelamento", base.replace("2026-12-10", "2027-11-10").replace("\"mensal\":false", "\"mensal\":true")).resultado();
        assertTrue(mensais.toString(), mensais.get(2).path("vencimento").asText().startsWith("2028-01-10"));

        // The generated parcelas are inserted into the body just before parcelamento; the three
        // saved titles must add back to 100.00.
        Resposta lote = post(FIN + "titulo-pagar/parcelamento/salvar-em-lote", base.replace("}}],\"parcelamento\"", "}}],\"parcelas\":" + parcelas + ",\"parcelamento\""));
        assertEquals(lote.toString(), 201, lote.status);
        assertEquals(3, lote.resultado().size());
        assertEquals(0, new BigDecimal("100.00").compareTo(numero("SELECT sum(valorliquido) FROM financeiro.titulopagar WHERE codigo LIKE ?", "PC" + SUFIXO + "/%")));
        // Saving in batch without generated parcelas is refused.
        assertMensagem(post(FIN + "titulo-pagar/parcelamento/salvar-em-lote", base), 400, "Primeiro deve gerar as parcelas");
    }

    @Test
    public void tituloListaERemoveSoOsSeusArquivos() throws Exception {
        // Um grupo de produto de mesmo id que o título, com imagem: as duas sequências vão ao mesmo número.
        numero("SELECT setval('financeiro.titulopagar_id_seq', n), setval('adm.produtogrupo_id_seq', n) FROM (SELECT greatest(nextval('financeiro.titulopagar_id_seq'), nextval('adm.produtogrupo_id_seq')) n) s");
        long titulo = criar(FIN + "titulo-pagar", titulo("TU" + SUFIXO, fornecedor, 10, true, ""));
        long grupo = criar("/api/v1/administrativo/grupo-produto", "{\"codigo\":\"GU" + SUFIXO + "\",\"nome\":\"Grupo " + SUFIXO + "\",\"nivel\":\"8\","
                + "\"arquivo\":{\"base64\":\"data:image/png;base64,iVBORw0KGgo=\",\"nomeOriginal\":\"grupo" + SUFIXO + ".png\"}}");
        // Equal ids are the premise of the test: the title and the group now share an id, so a
        // route that looked uploads up by that id alone would reach the group's image.
        assertEquals(titulo, grupo);
        // uploadId of the group's image, which the title's delete route must leave alone.
        long imagem = ler("/api/v1/administrativo/grupo-produto/" + grupo).path("arquivo").path("uploadId").asLong();
        // Hand-built multipart body with boundary limite: an id field with the title id and a file
        // part holding a minimal PDF header.
        Resposta enviado = enviar(requisicao(FIN + "titulo-pagar/upload").setHeader("Content-Type", "multipart/form-data; boundary=limite").POST(HttpRequest.BodyPublishers.ofString(
                "--limite\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + titulo + "\r\n--limite\r\nContent-Disposition: form-data; name=\"file\"; filename=\"nota"
                + SUFIXO + ".pdf\"\r\nContent-Type: application/pdf\r\n\r\n%PDF-1.4\r\n--limite--\r\n")), token());
        assertEquals(enviado.toString(), 200, enviado.status);

        JsonNode arquivos = ler(FIN + "titulo-pagar/" + titulo).path("arquivos");
        assertEquals(arquivos.toString(), 1, arquivos.size());
        assertEquals("nota" + SUFIXO + ".pdf", arquivos.get(0).path("nome").asText());
        // Deleting the image's upload through the title route answers 204, yet the group still
        // holds the same uploadId.
        assertEquals(204, delete(FIN + "titulo-pagar/upload/" + imagem).status);
        assertEquals(imagem, ler("/api/v1/administrativo/grupo-produto/" + grupo).path("arquivo").path("uploadId").asLong());
        // The title's own file is deleted and its list is then empty.
        assertEquals(204, delete(FIN + "titulo-pagar/upload/" + arquivos.get(0).path("id").asLong()).status);
        assertTrue(ler(FIN + "titulo-pagar/" + titulo).path("arquivos").isEmpty());
    }
}
