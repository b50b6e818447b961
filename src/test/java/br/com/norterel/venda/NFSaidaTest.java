/*
 * Drives the outgoing invoice API through its lifecycle and checks, by SQL, the stock movements
 * and receivable titles that each step leaves. The helpers build on each other: comTitulos asks
 * the gerar-titulo route for titles and attaches them to the nota map, salvarNota saves with those
 * titles and returns the id, and titulosAReceber sums the resulting receivables. The tests cover
 * situation changes and their refusals, and turning an authorized pedido or cotacao into a nota.
 * They also cover fiscal validation, header additional expenses spread over items, and how payment
 * plans and card installments divide the nota's value.
 */
package br.com.norterel.venda;

import static br.com.norterel.venda.PedidoVendaTest.estoqueMovimentado;
import static br.com.norterel.venda.PedidoVendaTest.situacao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Nota fiscal de saída: situações, estoque e títulos a receber, a conversão do pedido e da cotação
 * em nota, e a validação fiscal de uma operação fiscal.
 */
@SuppressWarnings("unchecked")
public class NFSaidaTest extends DadosVenda {

    private static final String NOTA = "/api/v1/venda/nfsaida";
    /**
     * Document type under which the nota's stock movements are recorded; it is passed to
     * estoqueMovimentado, and a pedido closed by a nota reports it as documentoDestinoTipo.
     */
    private static final int TIPO_NOTA = 400600;

    @BeforeClass
    public static void preparar() throws Exception {
        prepararCadastros();
    }

    /**
     * Sums the net value of the receivables linked to the nota through
     * vendas.nfsaidatituloreceber, counting only origin type 400603, even status and a situacao
     * other than 600. COALESCE yields 0 when nothing matches. stripTrailingZeros lets
     * BigDecimal.equals match BigDecimal.ZERO or new BigDecimal("35") whatever scale the database
     * returns, since equals also compares scale.
     */
    static BigDecimal titulosAReceber(long notaId) throws Exception {
        return numero("SELECT COALESCE(SUM(t.valorliquido), 0) FROM financeiro.tituloreceber t "
                + "JOIN vendas.nfsaidatituloreceber n ON n.id = t.documentoorigemid WHERE t.documentoorigemtipo = 400603 "
                + "AND n.nfsaidaid = ? AND t.status % 2 = 0 AND t.situacao <> 600", notaId).stripTrailingZeros();
    }

    /**
     * Os títulos a receber que a própria rota gera dos pagamentos, presos à nota como a tela faz.
     */
    static Map<String, Object> comTitulos(Map<String, Object> nota) throws Exception {
        // Changes the given map: the titles that the route computes from the payments are
        // converted to a List and stored under nfSaidaTituloRecebidos, and the same map is
        // returned so the call can be chained.
        nota.put("nfSaidaTituloRecebidos", JSON.convertValue(post(NOTA + "/gerar-titulo", nota).resultado(), List.class));
        return nota;
    }

    /**
     * Saves the nota as open after attaching its titles; any answer other than 200 fails the
     * calling test and shows the response text.
     */
    static long salvarNota(Map<String, Object> nota) throws Exception {
        Resposta r = post(NOTA + "/salvar-aberto", comTitulos(nota));
        assertEquals(r.toString(), 200, r.status);
        return r.resultado().path("id").asLong();
    }

    @Test
    public void cepAlteradoCopiaOEnderecoDeEntregaParaOClienteSemTocarOutraPessoa() throws Exception {
        // Hands off to the shared address checks with the nota's delivery-address list field name;
        // the pedido test calls the same helper with its own field name.
        Map<String, Object> nota = nota(codigo("NF"), operacao, comDimensao(item(1, 2)));
        long cliente = clienteComEnderecoDeEntrega(nota, "nfSaidaEnderecoEntregaTransportes");
        cepAlteradoCopiaOEnderecoParaOCliente(NOTA, salvarNota(nota), "nfSaidaEnderecoEntregaTransportes", cliente);
    }

    @Test
    public void notaDoAbertoAoCanceladoComEstoqueETitulos() throws Exception {
        String codigo = codigo("NF");
        // Two items, 2 x 10 and 1 x 15, give one title of 35 and a stock movement of 2 + 1 = 3
        // units, recorded as -3.
        Map<String, Object> nota = nota(codigo, operacao, comDimensao(item(2, 10)), comDimensao(item(1, 15)));
        JsonNode titulos = post(NOTA + "/gerar-titulo", nota).resultado();
        assertEquals(1, titulos.size());
        assertEquals(0, new BigDecimal("35").compareTo(titulos.path(0).path("valorLiquido").decimalValue()));

        // Saving as open gives situacao 200, and each item comes back with its result-dimension
        // split.
        long id = salvarNota(nota);
        JsonNode lida = get(NOTA + "/" + id).resultado();
        assertEquals(200, lida.path("situacao").asInt());
        assertEquals(2, lida.path("nfSaidaItens").size());
        assertEquals("o rateio volta como DTO do item", 1, lida.path("nfSaidaItens").path(0).path("movimentoResultadoDimensoes").size());
        assertTrue(post(NOTA + "/filtro", m("codigo", codigo)).corpo().contains(codigo));

        // Each batch route takes a list of ids. autorizar (300) moves the stock out, desautorizar
        // (200) brings the balance back to zero, and autorizar-lote authorizes again.
        assertEquals(300, situacao(put(NOTA + "/autorizar", List.of(id(id)))));
        assertEquals(new BigDecimal("-3"), estoqueMovimentado(id, TIPO_NOTA));
        assertEquals(200, situacao(put(NOTA + "/desautorizar", List.of(id(id)))));
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, TIPO_NOTA));
        assertEquals(300, situacao(put(NOTA + "/autorizar-lote", List.of(id(id)))));

        // No receivable exists before fechar (400). Closing creates the 35 in titles, while the -3
        // stock movement from authorization stays.
        assertEquals(BigDecimal.ZERO, titulosAReceber(id));
        assertEquals(400, situacao(put(NOTA + "/fechar", List.of(id(id)))));
        assertEquals(new BigDecimal("35"), titulosAReceber(id));
        assertEquals(new BigDecimal("-3"), estoqueMovimentado(id, TIPO_NOTA));

        // Cancelling (500) reverses both the stock movement and the receivables, so both sums
        // return to zero.
        assertEquals(500, situacao(put(NOTA + "/cancelar", List.of(id(id)))));
        assertEquals(BigDecimal.ZERO, estoqueMovimentado(id, TIPO_NOTA));
        assertEquals(BigDecimal.ZERO, titulosAReceber(id));

        // A clone comes back with a null id and starts at situacao 100.
        JsonNode clone = get(NOTA + "/clonar/" + id).resultado();
        assertTrue(clone.path("id").isNull());
        assertEquals(100, clone.path("situacao").asInt());
    }

    @Test
    public void notaRecusaSituacaoForaDeOrdemItemSemRateioEExcluiRascunho() throws Exception {
        // A nota just saved as open is refused by fechar, which requires an authorized record, and
        // by delete (PUT to the base path), which requires a draft; both messages are compared
        // word for word.
        long id = salvarNota(nota(codigo("NF"), operacao, comDimensao(item(1, 10))));
        Resposta fechar = put(NOTA + "/fechar", List.of(id(id)));
        assertEquals(422, fechar.status);
        assertEquals("Operação permitida somente para registros na situação 'AUTORIZADO'.", fechar.json().path("mensagem").asText());
        Resposta excluir = put(NOTA, List.of(id(id)));
        assertEquals("Operação permitida somente para registros na situação 'RASCUNHO'.", excluir.json().path("mensagem").asText());

        // An item built without comDimensao fails the save with 422 and the message asking for a
        // result center and a management account in the items or the payments.
        Resposta semRateio = post(NOTA + "/salvar-aberto", nota(codigo("NF"), operacao, item(1, 10)));
        assertEquals(422, semRateio.status);
        assertEquals("Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.",
                semRateio.json().path("mensagem").asText());

        // The first result-center entry of the item's first dimension is set to 4, so the centers
        // no longer add up to the dimension's total and the save is refused with that message.
        Map<String, Object> rateioErrado = comDimensao(item(1, 10));
        ((Map<String, Object>) ((List<?>) ((Map<String, Object>) ((List<?>) rateioErrado.get("movimentoResultadoDimensoes")).get(0))
                .get("movimentoResultadoDimensaoCentroResultados")).get(0)).put("valor", 4);
        Resposta errado = post(NOTA + "/salvar-aberto", nota(codigo("NF"), operacao, rateioErrado));
        assertEquals("O valor total do(s) centro de resultado(s) deve ser igual ao valor total da dimensão.", errado.json().path("mensagem").asText());

        // Posting to the base path creates a draft (201, situacao 100). Drafts can be deleted,
        // which answers 204, and the filter by the draft's code then finds nothing and also
        // answers 204.
        Resposta rascunho = post(NOTA, comTitulos(nota(codigo("NF"), operacao, comDimensao(item(1, 10)))));
        assertEquals(rascunho.toString(), 201, rascunho.status);
        long idRascunho = rascunho.resultado().path("id").asLong();
        assertEquals(100, get(NOTA + "/" + idRascunho).resultado().path("situacao").asInt());
        assertEquals(204, put(NOTA, List.of(id(idRascunho))).status);
        assertEquals(204, post(NOTA + "/filtro", m("codigo", rascunho.resultado().path("codigo").asText())).status);
    }

    @Test
    public void notaDoPedidoFechaOPedidoEMovimentaOEstoqueSoNaNota() throws Exception {
        // Authorizing the pedido reserves its 3 units under the pedido type 400400.
        Resposta pv = post("/api/v1/venda/pedido-venda/salvar-e-autorizar", pedido(codigo("PV"), item(3, 4)));
        assertEquals(pv.toString(), 200, pv.status);
        long pedido = pv.resultado().path("id").asLong();
        assertEquals(new BigDecimal("-3"), estoqueMovimentado(pedido, 400400));

        // Linking the nota to the pedido through documentoOrigemId and documentoOrigemTipo makes
        // save-and-authorize close the pedido (400) and record the nota as its destination. The
        // pedido's reserve then drops to 0, while the nota's own movement is -3.
        Map<String, Object> nota = nota(codigo("NFP"), operacao, comDimensao(item(3, 4)));
        nota.put("documentoOrigemId", pedido);
        nota.put("documentoOrigemTipo", 400400);
        Resposta r = post(NOTA + "/salvar-e-autorizar", comTitulos(nota));
        assertEquals(r.toString(), 200, r.status);
        long id = r.resultado().path("id").asLong();

        JsonNode pedidoLido = get("/api/v1/venda/pedido-venda/" + pedido).resultado();
        assertEquals(400, pedidoLido.path("situacao").asInt());
        assertEquals(id, pedidoLido.path("documentoDestinoId").asLong());
        assertEquals(TIPO_NOTA, pedidoLido.path("documentoDestinoTipo").asInt());
        assertEquals("a reserva do pedido sai ao fechá-lo", BigDecimal.ZERO, estoqueMovimentado(pedido, 400400));
        assertEquals(new BigDecimal("-3"), estoqueMovimentado(id, TIPO_NOTA));
        assertEquals(200, situacao(put(NOTA + "/desautorizar", List.of(id(id)))));
        assertEquals("desautorizada, a nota do pedido devolve o estoque", BigDecimal.ZERO, estoqueMovimentado(id, TIPO_NOTA));
    }

    @Test
    public void notaDaCotacaoFechaACotacao() throws Exception {
        // The cotacao is authorized before the nota is created; a nota whose origin is that
        // cotacao (type 401500) closes it and becomes its documentoDestinoId.
        long cotacao = CotacaoEntregaTest.salvarCotacao(codigo("CT"));
        put("/api/v1/venda/cotacao/autorizar", List.of(id(cotacao)));
        Map<String, Object> nota = nota(codigo("NFC"), operacao, comDimensao(item(2, 7)));
        nota.put("documentoOrigemId", cotacao);
        nota.put("documentoOrigemTipo", 401500);
        Resposta r = post(NOTA + "/salvar-e-autorizar", comTitulos(nota));
        assertEquals(r.toString(), 200, r.status);
        JsonNode cotacaoLida = get("/api/v1/venda/cotacao/" + cotacao).resultado();
        assertEquals(400, cotacaoLida.path("situacao").asInt());
        assertEquals(r.resultado().path("id").asLong(), cotacaoLida.path("documentoDestinoId").asLong());
    }

    @Test
    public void operacaoFiscalPedeOsParametrosFiscaisDoEstabelecimento() throws Exception {
        // O modelo 55 é o que a emissão procura; sem ele a validação fiscal não começa. Nenhuma
        // rota o cria (a instalação do modelo é pedida e não vem no corpo).
        try (Connection cx = conexao()) {
            // The NOT EXISTS guard inserts the codigo 55 row only when none exists, so repeated
            // runs leave the table unchanged.
            cx.createStatement().executeUpdate("INSERT INTO uniao.modelodf (id, inclusao, status, uuid, codigo, nome, inicio) "
                    + "SELECT nextval('uniao.modelodf_id_seq'), now(), 0, gen_random_uuid(), '55', 'NF-e', '2000-01-01' "
                    + "WHERE NOT EXISTS (SELECT 1 FROM uniao.modelodf WHERE codigo = '55')");
        }
        // With operacaoFiscal the nota still saves as open, but autorizar answers 422 with the
        // message about the establishment's fiscal parameters, and the situacao stays at 200.
        long id = salvarNota(nota(codigo("NFF"), operacaoFiscal, comDimensao(item(1, 10))));
        Resposta r = put(NOTA + "/autorizar", List.of(id(id)));
        assertEquals(r.toString(), 422, r.status);
        assertTrue(r.corpo(), r.corpo().contains("Para a autorização da nota fiscal de saída é nessecessário preencher o Parâmetro, Sequência e o Certificado Digital do Estabelecimento!"));
        assertEquals(200, get(NOTA + "/" + id).resultado().path("situacao").asInt());
    }

    @Test
    public void despesaAdicionalDoCabecalhoRateadaPelaQuantidadeOuPeloValor() throws Exception {
        // The expense itself is created with tipo 20 and tipoDistribuicao 20; each case below sets
        // its own distribuicaoTipo on the nota's expense line.
        long despesa = criar("/api/v1/administrativo/despesa-adicional", m("nome", "Seguro " + sufixo, "tipo", 20, "tipoDistribuicao", 20));
        // Item 1: 1 x 30; item 2: 3 x 10. Pela quantidade 8 vira 2 e 6; pelo valor, 4 e 4.
        int[][] esperado = {{20, 2, 6}, {40, 4, 4}};
        // In each row the first value is the distribuicaoTipo sent and the other two are the
        // surcharges expected on items 1 and 2, so 20 is the quantity split and 40 the value
        // split. Each item's valorLiquido is its 30 plus its surcharge.
        for (int[] caso : esperado) {
            Map<String, Object> nota = nota(codigo("NFD"), operacao, item(1, 30), item(3, 10));
            nota.put("nfSaidaDespesaAdicionais", List.of(m("valor", 8, "distribuicaoTipo", caso[0], "despesaAdicional", m("id", despesa, "tipo", 20))));
            // The calculation route takes the whole nota and returns it recalculated; only the
            // acrescimo and valorLiquido of its items are checked.
            JsonNode itens = post(NOTA + "/calcula-despesa-adicional/0", nota).resultado().path("nfSaidaItens");
            assertEquals("acréscimo do item 1, distribuição " + caso[0], caso[1], itens.path(0).path("acrescimo").asDouble(), 0.001);
            assertEquals("acréscimo do item 2, distribuição " + caso[0], caso[2], itens.path(1).path("acrescimo").asDouble(), 0.001);
            assertEquals(30 + caso[1], itens.path(0).path("valorLiquido").asDouble(), 0.001);
            assertEquals(30 + caso[2], itens.path(1).path("valorLiquido").asDouble(), 0.001);
        }
    }

    @Test
    public void rateioDaNotaSeDivideEntreOsTitulosDasParcelas() throws Exception {
        // Both parcels have calculo 30 and no due-date offsets, and the plan itself has none
        // either.
        List<Map<String, Object>> parcelas = List.of(m("numero", 1, "calculo", 30, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0),
                m("numero", 2, "calculo", 30, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0));
        long plano = criar("/api/v1/financeiro/plano-pagamento", m("codigo", codigo("PR"), "nome", "Duas " + codigo(""), "totalParcela", 2,
                "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0, "planoPagamentoParcelas", parcelas));
        // comDimensao is applied to the nota as well as to the item, so the nota header carries
        // its own result dimension to be split over the titles.
        Map<String, Object> nota = comDimensao(nota(codigo("NFR"), operacao, comDimensao(item(1, 100))));
        nota.put("nfSaidaPagamentos", List.of(m("valor", 100, "planoPagamento", id(plano), "formaPagamento", m("id", formaPagamento, "especie", 990), "conta", id(conta))));
        long id = salvarNota(nota);
        put(NOTA + "/autorizar", List.of(id(id)));
        // The titles exist only after fechar, so the dimension sum is read after closing; it must
        // total the nota's 100.
        assertEquals(400, situacao(put(NOTA + "/fechar", List.of(id(id)))));
        // Cada título (50 e 50) leva a sua parte da dimensão da nota.
        assertEquals(0, new BigDecimal("100").compareTo(numero("SELECT COALESCE(SUM(d.valor), 0) FROM financeiro.tituloreceberresultadodimensao d "
                + "JOIN financeiro.tituloreceber t ON t.id = d.tituloreceberid JOIN vendas.nfsaidatituloreceber n ON n.id = t.documentoorigemid "
                + "WHERE t.documentoorigemtipo = 400603 AND n.nfsaidaid = ?", id)));
    }

    @Test
    public void cartaoDaNotaEmParcelasSomaOValorPago() throws Exception {
        // The card brand and the operator are created so that the card payment line can reference
        // them by id.
        long bandeira = criar("/api/v1/financeiro/bandeira-cartao", m("codigo", codigo("BC"), "nome", "Bandeira " + codigo(""), "tipo", 10));
        long operadora = criar("/api/v1/financeiro/operadora-cartao", m("codigo", codigo("OC"), "nome", "Operadora " + codigo(""), "pessoa", id(pessoa)));
        Map<String, Object> pagamento = pagamento(100);
        // A single card line of 100 in 3 installments. After fechar, the card receivables
        // generated from it (origin type 400604) must sum back to exactly 100, so rounding loses
        // nothing.
        pagamento.put("nfSaidaPagamentoCartoes", List.of(m("valorBruto", 100, "valorLiquido", 100, "parcela", 1, "totalParcela", 3, "operacaoTipo", 10,
                "taxaAdministrativaFixa", 0, "taxaAdministrativaPercentual", 0, "recebimento", "2024-01-10T10:00:00-03:00",
                "conclusao", "2024-01-10T10:00:00-03:00", "situacao", 100, "operadoraCartao", id(operadora), "bandeiraCartao", id(bandeira))));
        Map<String, Object> nota = nota(codigo("NFK"), operacao, comDimensao(item(1, 100)));
        nota.put("nfSaidaPagamentos", List.of(pagamento));
        long id = salvarNota(nota);
        put(NOTA + "/autorizar", List.of(id(id)));
        assertEquals(400, situacao(put(NOTA + "/fechar", List.of(id(id)))));
        // 100 em 3 parcelas: 33,33, 33,33 e 33,34.
        assertEquals(0, new BigDecimal("100").compareTo(numero("SELECT COALESCE(SUM(c.valorliquido), 0) FROM financeiro.cartaoreceber c "
                + "JOIN financeiro.nfsaidapagamentocartao pc ON pc.id = c.documentoorigemid JOIN vendas.nfsaidapagamento p ON p.id = pc.nfsaidapagamentoid "
                + "WHERE c.documentoorigemtipo = 400604 AND p.nfsaidaid = ?", id)));
    }

    @Test
    public void parcelaExcluidaDoPlanoNaoEntraNoRateioDosTitulos() throws Exception {
        // A three-parcel plan is created and later edited down to two.
        List<Map<String, Object>> parcelas = new ArrayList<>();
        for (int numero = 1; numero <= 3; numero++) {
            parcelas.add(m("numero", numero, "calculo", 30, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0));
        }
        long plano = criar("/api/v1/financeiro/plano-pagamento", m("codigo", codigo("PS"), "nome", "Saldo " + codigo(""), "totalParcela", 3,
                "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0, "planoPagamentoParcelas", parcelas));
        // A terceira parcela sai do plano: o valor se divide só pelas duas que ficam.
        Map<String, Object> lido = JSON.convertValue(get("/api/v1/financeiro/plano-pagamento/" + plano).resultado(), Map.class);
        ((List<Object>) lido.get("planoPagamentoParcelas")).remove(2);
        // totalParcela is lowered to 2 along with the removal of the parcel at index 2.
        lido.put("totalParcela", 2);
        Resposta alterado = put("/api/v1/financeiro/plano-pagamento/" + plano, lido);
        // Any answer below 300 is accepted for the update.
        assertTrue(alterado.toString(), alterado.status < 300);

        Map<String, Object> nota = nota(codigo("NFP"), operacao, item(1, 100));
        nota.put("nfSaidaPagamentos", List.of(m("valor", 100, "planoPagamento", id(plano), "formaPagamento", m("id", formaPagamento, "especie", 990), "conta", id(conta))));
        // Titles are generated without saving. The nota's 100 over the two remaining parcels gives
        // 50 and 50; a third title would mean the removed parcel was still being used.
        JsonNode titulos = post(NOTA + "/gerar-titulo", nota).resultado();
        assertEquals(titulos.toString(), 2, titulos.size());
        assertEquals(titulos.toString(), 0, new BigDecimal("50").compareTo(titulos.path(0).path("valorLiquido").decimalValue()));
        assertEquals(titulos.toString(), 0, new BigDecimal("50").compareTo(titulos.path(1).path("valorLiquido").decimalValue()));
    }
}
