package br.com.norterel.fiscal;

import br.com.norterel.TesteBase;
import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.Test;

public class RascunhoFisTest extends TesteBase {

    static final long HOJE = System.currentTimeMillis();

    static Resposta p(String m, String c, Resposta r) {
        String s = r.corpo().replace('\n', ' ');
        System.out.println("##R " + m + " " + c + " -> " + r.status + " " + (s.length() > 900 ? s.substring(0, 900) : s));
        return r;
    }
    static Resposta g(String c) throws Exception { return p("GET", c, get(c)); }
    static Resposta po(String c, Object b) throws Exception { return p("POST", c, post(c, b)); }
    static Resposta pu(String c, Object b) throws Exception { return p("PUT", c, put(c, b)); }
    static long id(Resposta r) throws Exception { return r.resultado().path("id").asLong(); }

    static long sql(String s) throws Exception {
        try (Connection c = conexao(); ResultSet rs = c.createStatement().executeQuery(s)) {
            rs.next();
            return rs.getLong(1);
        }
    }
    static long uniao(String tabela, String colunas, String valores) throws Exception {
        return sql("INSERT INTO uniao." + tabela + " (id, inclusao, status, uuid, " + colunas + ") VALUES (nextval('uniao." + tabela
                + "_id_seq'), now(), 0, gen_random_uuid(), " + valores + ") RETURNING id");
    }

    @Test
    public void varre() throws Exception {
        iniciar();
        DadosFiscais.gravar();
        long mod = DadosFiscais.modeloNfe, est = DadosFiscais.estabelecimento, op = DadosFiscais.operacao, pDest = DadosFiscais.clienteSp, prod = DadosFiscais.produto;
        long cfop = DadosFiscais.cfop5102, i00 = DadosFiscais.cst00, ipi = DadosFiscais.cstIpi50, pis = DadosFiscais.cstPis01, cof = DadosFiscais.cstCofins01, ncm = DadosFiscais.ncm, orig = DadosFiscais.origem, enq = DadosFiscais.enquadramento;
        long par = id(po("/api/v1/fiscal/dfparametro", "{\"codigo\":\"P1\",\"inicio\":" + HOJE + ",\"modeloDF\":{\"id\":" + mod + "},\"dfeParametros\":[{\"layoutVersao\":\"4.00\",\"ufSigla\":\"SP\",\"inicio\":" + HOJE + "}]}"));
        long seq = id(po("/api/v1/fiscal/dfsequencia", "{\"codigo\":\"S1\",\"serie\":\"1\",\"numero\":1,\"ambiente\":1,\"inicio\":" + HOJE + ",\"modeloDF\":{\"id\":" + mod + "}}"));
        String item = "{\"item\":1,\"documentoOrigemItemId\":0,\"quantidade\":2,\"valorUnitario\":50,\"valorFrete\":0,\"valorSeguro\":0,\"valorDesconto\":0,\"valorDescontoCondicionado\":0,\"valorOutros\":0,\"valorTotal\":100,\"itemSomaDf\":true,\"indicadorEscalaRelevante\":\"S\","
                + "\"produto\":{\"id\":" + prod + "},\"cfop\":{\"id\":" + cfop + ",\"codigo\":\"5102\"},\"cstIcms\":{\"id\":" + i00 + ",\"codigo\":\"00\"},\"cstIpi\":{\"id\":" + ipi + ",\"codigo\":\"50\"},"
                + "\"cstPis\":{\"id\":" + pis + ",\"codigo\":\"01\"},\"cstCofins\":{\"id\":" + cof + ",\"codigo\":\"01\"},\"ncm\":{\"id\":" + ncm + "},\"unidadeMedida\":{\"id\":" + DadosFiscais.unidade + "},\"origemMercadoria\":{\"id\":" + orig + "},"
                + "\"dfItemTributoICMS\":{\"valorBC\":100,\"aliquota\":18,\"valor\":18},"
                + "\"dfItemTributoIPI\":{\"enquadramentoLegalIPI\":{\"id\":" + enq + ",\"codigo\":\"999\"},\"valorBC\":100,\"aliquota\":10,\"valor\":10,\"calculaIPIPelaAliquota\":true},"
                + "\"dfItemTributoPIS\":{\"valorBaseCalculo\":100,\"aliquota\":1.65,\"valor\":1.65},\"dfItemTributoCOFINS\":{\"valorBaseCalculo\":100,\"aliquota\":7.6,\"valor\":7.6}}";
        String df = "{\"tipoOperacao\":1,\"emissaoPropria\":true,\"naturezaDaOperacao\":\"Venda\",\"numero\":NUM,\"serie\":\"1\",\"emissao\":" + HOJE + ",\"saidaEntrada\":" + HOJE + ","
                + "\"modeloDocumentoFiscal\":{\"id\":" + mod + "},\"estabelecimento\":{\"id\":" + est + "},\"operacao\":{\"id\":" + op + "},\"destinatario\":{\"id\":" + pDest + "},"
                + "\"dfSequencia\":{\"id\":" + seq + "},\"dfParametro\":{\"id\":" + par + "},"
                + "\"dfEmitente\":{\"ie\":\"110042490114\",\"cpfCnpj\":\"11222333000181\",\"nome\":\"Emitente Ltda\",\"municipioCodigo\":\"3550308\",\"ufSigla\":\"SP\"},"
                + "\"dfDestinatario\":{\"destinatario\":{\"id\":" + pDest + "},\"ufSigla\":\"SP\"},"
                + "\"dfe\":{\"chave\":\"3524121122233300018155001000000NUM1000000NUM\",\"ambiente\":2,\"tipoImpressao\":1,\"processoEmissao\":0,\"regimeTributario\":3,\"versao\":4.0,"
                + "\"dfNfe\":{\"tipoEmissao\":1,\"finalidade\":1,\"consumidorFinal\":false,\"presencaComprador\":1,\"identificadorLocalDestinoOperacao\":1},"
                + "\"dfePagamentos\":[{\"meioPagamento\":1,\"valorPagamento\":100,\"valorTroco\":0}]},"
                + "\"dfItens\":[" + item + "]}";
        Resposta d1 = po("/api/v1/fiscal/documento-fiscal", df.replace("NUM", "101"));
        Resposta d2 = po("/api/v1/fiscal/documento-fiscal", df.replace("NUM", "102"));
        long idDf = id(d1);
        Resposta dl = g("/api/v1/fiscal/documento-fiscal/" + idDf);
        g("/api/v1/fiscal/documento-fiscal");
        po("/api/v1/fiscal/documento-fiscal/filtro", "{}");
        po("/api/v1/fiscal/documento-fiscal/consulta", "{}");
        po("/api/v1/fiscal/documento-fiscal/exportar", "{}");
        g("/api/v1/fiscal/documento-fiscal/nome/Cliente/registro/10");
        g("/api/v1/fiscal/documento-fiscal/download/" + idDf + "/tipo/20");
        g("/api/v1/fiscal/documento-fiscal/clonar/" + idDf);
        if (dl.status == 200) pu("/api/v1/fiscal/documento-fiscal/" + idDf, dl.resultado().toString().replace("\"Venda\"", "\"Venda alterada\""));
        g("/api/v1/fiscal/dfe/df/" + idDf);
        String m = "/api/v1/fiscal/monitor-documento-fiscal";
        g(m); g(m + "/" + idDf); po(m + "/filtro", "{}"); po(m + "/exportar", "{}");
        for (String md : new String[] {"10", "20", "30"}) po("/api/v1/fiscal/relatorio-documento-fiscal/imprimir", "{\"modelo\":" + md + ",\"estabelecimentos\":[{\"id\":" + est + ",\"nome\":\"Matriz Fiscal\"}],\"emissao\":{\"startDate\":" + (HOJE - 86400000L * 5) + ",\"endDate\":" + (HOJE + 86400000L) + "}}");
        po("/api/v1/fiscal/exportacao", "{\"codigo\":\"EX1\",\"tipo\":10,\"finalidade\":10,\"periodoInicio\":" + HOJE + ",\"periodoConclusao\":" + HOJE + ",\"estabelecimento\":{\"id\":" + est + "},\"exportacaoEfdIcmsIpi\":{\"codigoReceitaIcms\":\"0462\",\"codigoReceitaIcmsSt\":\"0639\",\"codigoAReceitaIcmsSt\":\"0639\",\"saldoATransportar\":0,\"dataPagamentoImposto\":" + HOJE + ",\"contabilista\":{\"id\":" + DadosFiscais.contabilista + "}}}");
        String ex = "/api/v1/fiscal/exportacao";
        long idEx = id(po(ex, "{\"codigo\":\"EX2\",\"tipo\":20,\"finalidade\":10,\"periodoInicio\":1733011200000,\"periodoConclusao\":1735603200000,\"estabelecimento\":{\"id\":" + est + "},\"exportacaoEfdPisCofins\":{\"codigoReceitaPis\":\"8109\",\"codigoReceitaCofins\":\"2172\",\"dataPagamentoImposto\":" + HOJE + ",\"contabilista\":{\"id\":" + DadosFiscais.contabilista + "}}}"));
        Resposta exl = g(ex + "/" + idEx); g(ex); po(ex + "/filtro", "{}"); po(ex + "/exportar", "{}"); g(ex + "/clonar/" + idEx); g(ex + "/download/" + idEx);
        if (exl.status == 200) pu(ex + "/" + idEx, exl.resultado().toString().replace("EX2", "EX2A"));
        p("PUT", ex, put(ex, "[{\"id\":" + idEx + "}]"));
        p("PUT", "/api/v1/fiscal/documento-fiscal", put("/api/v1/fiscal/documento-fiscal", "[{\"id\":" + id(d2) + "}]"));
    }
}
