/*
 * Tests the fiscal lookup for one product, operation and establishment end to end. The setup
 * inserts reference codes over JDBC and builds tax attributes, per-tax configurations, CST
 * combinations, operations, a company with two establishments, an issuer and a recipient with
 * documents and addresses, and a product. These are created in dependency order because each JSON
 * body embeds ids returned by earlier calls. The tests then post a filter with a total of 100 and
 * check the CSTs, CFOP, states and tax amounts in the result. They also check the rejection
 * messages for missing parties, a missing rule and incompatible combinations.
 */
package br.com.norterel.adm;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Consulta fiscal do item de um produto numa operação e num estabelecimento: a regra fiscal
 * configurada (CST, CFOP, alíquotas) é lida e o cálculo de ICMS, IPI, PIS e COFINS roda pelo
 * DfCaculaItem.
 */
public class ProdutoFiscalTest extends AdmTeste {

    private static final String FISCAL = "/api/v1/fiscal/";
    private static final Timestamp VIGENCIA = Timestamp.valueOf("2019-06-01 00:00:00");

    /**
     * Filled once by the setup and shared read-only by every test. operacao, entrada and
     * operacaoSt share the same tax rules; semRegra has none.
     */
    private static long produto, operacao, entrada, semRegra, operacaoSt, estabelecimento, simples, emitente, destinatario;

    @BeforeClass
    public static void regraFiscal() throws Exception {
        long cstIcms, cst60, cstIpi, cstPis, cstCofins, cfop, ncm, origem, genero, enquadramento;
        // The inherited setup must run before the connection or any endpoint call is used.
        iniciar();
        try (Connection conexao = conexao()) {
            // Each call inserts one new row, so the ids differ between runs and are only known
            // through these variables.
            cstIcms = uniao(conexao, "csticms", "00", "Tributada integralmente");
            cst60 = uniao(conexao, "csticms", "60", "ICMS cobrado anteriormente por substituição tributária");
            cstIpi = uniao(conexao, "cstipi", "50", "Saída tributada");
            cstPis = uniao(conexao, "cstpis", "01", "Operação tributável com alíquota básica");
            cstCofins = uniao(conexao, "cstcofins", "01", "Operação tributável com alíquota básica");
            cfop = uniao(conexao, "cfop", "6102", "Venda de mercadoria adquirida de terceiros, fora do estado");
            ncm = uniao(conexao, "ncm", "84713012", "Máquinas portáteis");
            origem = uniao(conexao, "origemmercadoria", "0", "Nacional");
            genero = uniao(conexao, "generoitem", "84", "Reatores nucleares, caldeiras, máquinas");
            enquadramento = uniao(conexao, "enquadramentolegalipi", "999", "Tributação normal IPI");
        }

        // The tipoValor declared here (60 for the rate, 10 for the base mode) matches the
        // tipoValor that configuracao writes for each attribute's value.
        long aliquota = incluirFiscal("tributo-atributo", "{\"nome\":\"Aliquota percentual adm\",\"tipo\":90,\"tipoValor\":60,\"inicio\":" + DATA + "}");
        long modalidade = incluirFiscal("tributo-atributo", "{\"nome\":\"Modalidade BC ICMS adm\",\"tipo\":20,\"tipoValor\":10,\"inicio\":" + DATA + "}");
        // Only ICMS gets a second attribute, the base mode with value 3, which the first test
        // reads back as modalidadeBC 3. IPI, PIS and COFINS pass 0 so configuracao adds no second
        // attribute.
        long icms = configuracao(10, "ICMS adm", 18, aliquota, modalidade, 3);
        long ipi = configuracao(20, "IPI adm", 10, aliquota, 0, 0);
        long pis = configuracao(30, "PIS adm", 1.65, aliquota, 0, 0);
        long cofins = configuracao(40, "COFINS adm", 7.6, aliquota, 0, 0);
        // One combination ties CST 00 for ICMS, 50 for IPI and 01 for PIS and COFINS to the four
        // configurations, so one lookup can compute all four taxes.
        long combinacao = incluirFiscal("tributo-combinacao", "{\"nome\":\"Venda normal adm\",\"inicio\":" + DATA + ",\"tributoCombinacaoCsts\":[{\"inicio\":" + DATA
                + ",\"cstIcms\":{\"id\":" + cstIcms + "},\"cstIpi\":{\"id\":" + cstIpi + "},\"cstPis\":{\"id\":" + cstPis + "},\"cstCofins\":{\"id\":" + cstCofins + "}}],"
                + "\"tributoConfiguracaoTributoCombinacoes\":[" + vinculo(icms) + "," + vinculo(ipi) + "," + vinculo(pis) + "," + vinculo(cofins) + "]}");
        long grupoTributacao = incluirFiscal("tributacao-grupo", "{\"nome\":\"Mercadoria revenda adm\",\"inicio\":" + DATA + "}");

        // Built once and appended to two operations. Those operations differ only in natureza (-1
        // or 1), which lets a test show that an entry operation rejects the outbound CFOP.
        String tributacao = ",\"operacaoTributacoes\":[{\"inicio\":" + DATA + ",\"livroFiscal\":1,\"tributacaoGrupo\":{\"id\":" + grupoTributacao
                + "},\"enquadramentoLegalIpi\":{\"id\":" + enquadramento + "},\"tributoCombinacao\":{\"id\":" + combinacao
                + "},\"operacaoTributacaoGrupoCFOPs\":[{\"padrao\":true,\"inicio\":" + DATA + ",\"cfop\":{\"id\":" + cfop + "}}]}]";
        operacao = incluir("operacao", "{\"nome\":\"Venda interestadual adm\",\"natureza\":-1,\"inicio\":" + DATA + tributacao + "}");
        entrada = incluir("operacao", "{\"nome\":\"Compra com CFOP de venda adm\",\"natureza\":1,\"inicio\":" + DATA + tributacao + "}");
        // Has no operacaoTributacoes, so the lookup finds no rule for the item.
        semRegra = incluir("operacao", "{\"nome\":\"Venda sem regra adm\",\"natureza\":-1,\"inicio\":" + DATA + "}");
        // CST 60 com ICMS-ST de 18%, alíquota interna do destino de 18% e interestadual de 12%.
        long interna = incluirFiscal("tributo-atributo", "{\"nome\":\"Aliquota interna destino adm\",\"tipo\":160,\"tipoValor\":60,\"inicio\":" + DATA + "}");
        long interestadual = incluirFiscal("tributo-atributo", "{\"nome\":\"Aliquota interestadual adm\",\"tipo\":170,\"tipoValor\":60,\"inicio\":" + DATA + "}");
        // Both ICMS-ST configurations are of tax type 100 and go into the same combination. The
        // first holds the 18% rate and the destination's internal 18%; the second holds the 12%
        // interstate rate.
        String vinculosSt = vinculo(configuracao(100, "ICMS-ST adm", 18, aliquota, interna, 18)) + "," + vinculo(configuracao(100, "ICMS-ST interestadual adm", 12, interestadual, 0, 0));
        long combinacaoSt = incluirFiscal("tributo-combinacao", "{\"nome\":\"Venda ST adm\",\"inicio\":" + DATA + ",\"tributoCombinacaoCsts\":[{\"inicio\":" + DATA
                + ",\"cstIcms\":{\"id\":" + cst60 + "},\"cstIpi\":{\"id\":" + cstIpi + "},\"cstPis\":{\"id\":" + cstPis + "},\"cstCofins\":{\"id\":" + cstCofins + "}}],"
                + "\"tributoConfiguracaoTributoCombinacoes\":[" + vinculosSt + "," + vinculo(ipi) + "," + vinculo(pis) + "," + vinculo(cofins) + "]}");
        // Reuses the tributacao block and swaps only the combination id. This needs the exact
        // substring built above: if it does not match, replace leaves the text unchanged and this
        // operation would keep the normal combination.
        operacaoSt = incluir("operacao", "{\"nome\":\"Venda ST interestadual adm\",\"natureza\":-1,\"inicio\":" + DATA
                + tributacao.replace("\"tributoCombinacao\":{\"id\":" + combinacao + "}", "\"tributoCombinacao\":{\"id\":" + combinacaoSt + "}") + "}");

        long tipoCnpj = incluir("tipo-documento", "{\"nome\":\"CNPJ fiscal adm\",\"tipo\":15,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        // The POST returns only the document type id, so the type is read back to get the id of
        // the field created with it.
        long campoCnpj = ler("tipo-documento", tipoCnpj).path("tipoDocumentoCampos").path(0).path("id").asLong();
        long tipoEndereco = incluir("tipo-endereco", "{\"nome\":\"Fiscal adm\",\"tipoFiscal\":true}");
        long empresa = incluir("empresa", "{\"nome\":\"Empresa fiscal adm\",\"codigo\":\"AEFA\",\"estabelecimentos\":[{\"nome\":\"Matriz fiscal adm\",\"codigo\":\"001\",\"tipo\":10,"
                + "\"estabelecimentoConfigFiscais\":[{\"inicio\":" + DATA + ",\"crtEstadual\":3}]},{\"nome\":\"Filial simples adm\",\"codigo\":\"002\",\"tipo\":20,"
                + "\"estabelecimentoConfigFiscais\":[{\"inicio\":" + DATA + ",\"crtEstadual\":1}]}]}");
        // Index 0 is the establishment with crtEstadual 3 and index 1 the one with crtEstadual 1.
        // The order follows the array posted above.
        JsonNode matriz = ler("empresa", empresa).path("estabelecimentos").path(0);
        simples = ler("empresa", empresa).path("estabelecimentos").path(1).path("id").asLong();
        estabelecimento = matriz.path("id").asLong();
        // The establishment's own person is used as issuer; its id comes from the read, not from
        // the POST.
        emitente = matriz.path("pessoa").path("id").asLong();
        // Templates with %s for the document number and the state, filled through String.format
        // for the issuer and the recipient.
        String documento = "\"pessoaDocumentos\":[{\"tipoDocumento\":{\"id\":" + tipoCnpj + "},\"pessoaDocumentoValores\":[{\"valor\":\"%s\","
                + "\"tipoDocumentoCampo\":{\"id\":" + campoCnpj + "}}]}]";
        String endereco = "\"pessoaEnderecos\":[{\"nome\":\"Rua fiscal\",\"numero\":\"1\",\"uf\":\"%s\",\"tipoFiscal\":true,\"tipoEndereco\":{\"id\":" + tipoEndereco + "}}]";
        // The issuer is updated by text replacement on the JSON read back. This requires the empty
        // lists to be serialized exactly as [] or the document and the SP address would not be
        // added.
        String lida = ler("pessoa", emitente).toString();
        assertEquals(200, put(ADM + "pessoa/" + emitente, lida.replace("\"pessoaDocumentos\":[]", String.format(documento, "45997418000153"))
                .replace("\"pessoaEnderecos\":[]", String.format(endereco, "SP"))).status);
        destinatario = incluir("pessoa", "{\"nome\":\"Cliente fiscal adm\",\"tipo\":20," + String.format(documento, "07526557000100") + ","
                + String.format(endereco, "RJ") + "}");

        long unidade = incluir("unidade-medida", "{\"nome\":\"Unidade fiscal adm\",\"sigla\":\"UFA\"}");
        long grupo = incluir("grupo-produto", "{\"nome\":\"Grupo fiscal adm\",\"nivel\":\"8\",\"analitico\":true}");
        // Links the same tax group for both establishments, so the lookup on the crtEstadual 1
        // branch reaches the CST check instead of failing for lack of a rule.
        produto = incluir("produto", "{\"nome\":\"Notebook fiscal adm\",\"produtoGrupo\":{\"id\":" + grupo + "},\"produtoUnidadeMedidas\":[{\"base\":true,\"unidadeMedida\":{\"id\":"
                + unidade + "},\"produtoUnidadeMedidaFatores\":[{\"fator\":1,\"padrao\":true,\"unidadeMedida\":{\"id\":" + unidade + "}}]}],"
                + "\"produtoConfigFiscais\":[{\"inicio\":" + DATA + ",\"produtoEspecifico\":0,\"ncm\":{\"id\":" + ncm + "},\"origemMercadoria\":{\"id\":" + origem
                + "},\"generoItem\":{\"id\":" + genero + "}}],"
                + "\"produtoTributacaoGrupos\":[" + grupoDoEstabelecimento(estabelecimento, grupoTributacao) + "," + grupoDoEstabelecimento(simples, grupoTributacao) + "]}");
    }

    private static String grupoDoEstabelecimento(long estabelecimento, long grupoTributacao) {
        return "{\"inicio\":" + DATA + ",\"estabelecimento\":{\"id\":" + estabelecimento + "},\"tributacaoGrupo\":{\"id\":" + grupoTributacao + "}}";
    }

    /**
     * Creates a tax with the rate attribute and, only when modalidade is above 0, the base-mode
     * attribute. It then reads the tax back to get the ids of the link rows the server created.
     * Each link gets one value: the rate link gets valor with tipoValor 60, any other gets
     * valorModalidade with tipoValor 10. Example: configuracao(10, "ICMS adm", 18, aliquota,
     * modalidade, 3) stores 18 for the rate and 3 for the base mode, under the name "ICMS adm
     * 18.0".
     */
    private static long configuracao(int tipo, String nome, double valor, long aliquota, long modalidade, int valorModalidade) throws Exception {
        long tributo = incluirFiscal("tributo", "{\"nome\":\"" + nome + "\",\"tipo\":" + tipo + ",\"inicio\":" + DATA + ",\"tributoTributoAtributos\":[{\"inicio\":" + DATA
                + ",\"tributoAtributo\":{\"id\":" + aliquota + "}}" + (modalidade > 0 ? ",{\"inicio\":" + DATA + ",\"tributoAtributo\":{\"id\":" + modalidade + "}}" : "") + "]}");
        JsonNode atributos = get(FISCAL + "tributo/" + tributo).resultado().path("tributoTributoAtributos");
        StringBuilder valores = new StringBuilder();
        for (JsonNode atributo : atributos) {
            boolean ehAliquota = atributo.path("tributoAtributo").path("id").asLong() == aliquota;
            // The comma goes only before the second and later entries, so the array stays valid
            // JSON for one or two attributes.
            valores.append(valores.length() > 0 ? "," : "").append("{\"inicio\":").append(DATA).append(",\"tipoValor\":").append(ehAliquota ? 60 : 10)
                    .append(",\"valor\":").append(ehAliquota ? valor : valorModalidade).append(",\"tributoTributoAtributo\":{\"id\":").append(atributo.path("id").asLong()).append("}}");
        }
        return incluirFiscal("tributo-configuracao", "{\"nome\":\"" + nome + " " + valor + "\",\"inicio\":" + DATA + ",\"tributo\":{\"id\":" + tributo
                + "},\"tributoConfiguracaoValores\":[" + valores + "]}");
    }

    private static String vinculo(long configuracao) {
        return "{\"inicio\":" + DATA + ",\"tributoConfiguracao\":{\"id\":" + configuracao + "}}";
    }

    private static long incluirFiscal(String recurso, String corpo) throws Exception {
        Resposta resposta = post(FISCAL + recurso, corpo);
        // Any status other than 201 fails the whole setup, with the response text as the message.
        assertEquals(resposta.toString(), 201, resposta.status);
        return resposta.resultado().path("id").asLong();
    }

    /**
     * Tabelas da união não têm inclusão por endpoint: uma linha por JDBC, vigente desde 2019.
     */
    private static long uniao(Connection conexao, String tabela, String codigo, String nome) throws Exception {
        // The table name is joined into the SQL, so only the fixed names in this class reach it.
        // The id comes from the table's own sequence and RETURNING gives it back in the same
        // statement.
        try (PreparedStatement comando = conexao.prepareStatement("INSERT INTO uniao." + tabela + " (id, inclusao, status, uuid, codigo, nome, inicio) "
                + "VALUES (nextval('uniao." + tabela + "_id_seq'), now(), 0, gen_random_uuid(), ?, ?, ?) RETURNING id")) {
            comando.setString(1, codigo);
            comando.setString(2, nome);
            comando.setTimestamp(3, VIGENCIA);
            try (ResultSet rs = comando.executeQuery()) {
                // The INSERT returns exactly one row, so next() is called once without a check.
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /**
     * The ids go in as text so a test can pass "null" and send a JSON null. valorTotal 100 is the
     * base for every amount checked below.
     */
    private static String filtro(String emitenteId, String destinatarioId) {
        return "{\"valorTotal\":100,\"emitente\":{\"emitente\":{\"id\":" + emitenteId + "},\"cpfCnpj\":\"45997418000153\"},"
                + "\"destinatario\":{\"destinatario\":{\"id\":" + destinatarioId + "},\"cpfCnpj\":\"07526557000100\"}}";
    }

    private static Resposta consultar(long operacao, long estabelecimento, String filtro) throws Exception {
        return post(ADM + "produto/consulta/" + produto + "/" + operacao + "/" + estabelecimento + "/fiscal", filtro);
    }

    @Test
    public void itemInterestadualCalculaIcmsIpiPisECofins() throws Exception {
        Resposta resposta = consultar(operacao, estabelecimento, filtro(String.valueOf(emitente), String.valueOf(destinatario)));
        assertEquals(resposta.toString(), 200, resposta.status);
        JsonNode item = resposta.resultado();
        assertEquals("00", item.path("csticms").path("codigo").asText());
        assertEquals("6102", item.path("cfop").path("codigo").asText());
        assertEquals("84713012", item.path("ncm").path("codigo").asText());
        assertEquals("SP", item.path("ufEmitente").asText());
        assertEquals("RJ", item.path("ufDestinatario").asText());
        // 3 is the crtEstadual set on the first establishment.
        assertEquals(3, item.path("regimeTributario").asInt());
        // Com CNPJ e sem inscrição estadual, o indicador da IE é o de contribuinte isento.
        assertEquals(2, item.path("indicadorIe").asInt());
        JsonNode ipi = item.path("tributoValorIPI");
        assertEquals(10.0, ipi.path("aliquotaBCProduto").asDouble(), 0.001);
        // IPI: 100 x 10% = 10.00. PIS and COFINS follow the same way: 100 x 1.65% and 100 x 7.6%.
        assertEquals(10.0, ipi.path("valor").asDouble(), 0.001);
        assertEquals(1.65, item.path("tributoValorPIS").path("valor").asDouble(), 0.001);
        assertEquals(7.6, item.path("tributoValorCofins").path("valor").asDouble(), 0.001);
        JsonNode icms = item.path("tributoValorICMS");
        assertEquals(18.0, icms.path("aliquota").asDouble(), 0.001);
        assertEquals(3, icms.path("modalidadeBC").asInt());
        assertEquals(100.0, icms.path("valorBC").asDouble(), 0.001);
        // ICMS without IPI in the base: 100 x 18% = 18.00.
        assertEquals(18.0, icms.path("valor").asDouble(), 0.001);
        // Destinatário pessoa física (CPF): consumidor final, o IPI entra na base do ICMS.
        icms = consultar(operacao, estabelecimento, filtro(String.valueOf(emitente), String.valueOf(destinatario)).replace("07526557000100", "52998224725"))
                .resultado().path("tributoValorICMS");
        // 100 + 10 of IPI = 110 as base, and 110 x 18% = 19.80.
        assertEquals(110.0, icms.path("valorBC").asDouble(), 0.001);
        assertEquals(19.8, icms.path("valor").asDouble(), 0.001);
        // CNPJ com pontuação e barra continua pessoa jurídica: o IPI fica fora da base do ICMS.
        icms = consultar(operacao, estabelecimento, filtro(String.valueOf(emitente), String.valueOf(destinatario)).replace("07526557000100", "07.526.557/0001-00"))
                .resultado().path("tributoValorICMS");
        assertEquals(100.0, icms.path("valorBC").asDouble(), 0.001);
    }

    /**
     * CST 60 numa venda interestadual a pessoa física (SP para RJ), R$ 100,00 com IPI de 10%: o grupo
     * da UF de destino leva a base 110,00 e o DIFAL 110,00 x (18% - 12%) = 6,60, não o FCP; com a
     * partilha toda ao destino, nada fica para a UF do remetente.
     */
    @Test
    public void cst60InterestadualAPessoaFisicaLevaODifalAUfDeDestino() throws Exception {
        // The recipient document is swapped to the 11-digit number so the sale counts as one to a
        // consumer, as for the 110 base in the first test.
        Resposta resposta = consultar(operacaoSt, estabelecimento, filtro(String.valueOf(emitente), String.valueOf(destinatario)).replace("07526557000100", "52998224725"));
        assertEquals(resposta.toString(), 200, resposta.status);
        JsonNode difal = resposta.resultado().path("tributoValorICMSInterestadual");
        assertEquals(110.0, difal.path("valorBCUFDestino").asDouble(), 0.001);
        assertEquals(6.6, difal.path("valorUFDestino").asDouble(), 0.001);
        assertEquals(0.0, difal.path("valorUFRemetente").asDouble(), 0.001);
    }

    @Test
    public void consultaFiscalRecusaFaltasECombinacoesIncompativeis() throws Exception {
        String ok = filtro(String.valueOf(emitente), String.valueOf(destinatario));
        // The literal null from filtro makes the issuer reference empty, and the lookup answers
        // 400 before any rule is read.
        assertMensagem(consultar(operacao, estabelecimento, filtro("null", String.valueOf(destinatario))), 400, "Emitente deve ser informado.");
        assertMensagem(consultar(operacao, estabelecimento, filtro(String.valueOf(emitente), "null")), 400, "Destinatário deve ser informado.");
        // semRegra has no tax rule, so nothing can fill the item.
        assertMensagem(consultar(semRegra, estabelecimento, ok), 400, "Não a dados suficiente para o preenchimento do item.");
        // Same rule as operacao, but with natureza 1, so the outbound CFOP 6102 is refused with
        // 422.
        assertMensagem(consultar(entrada, estabelecimento, ok), 422, "não compatível com o CFOP ( 6102");
        // The second establishment has crtEstadual 1, which the lookup refuses with CST 00.
        assertMensagem(consultar(operacao, simples, ok), 422, "Regime Tributário Simples Nacional não corresponde ao CST/CSOSN ICMS do produto");
    }
}
