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
        String D = "'2020-01-01'";
        long sp = uniao("uf", "codigoibge, nome, sigla", "'35', 'São Paulo', 'SP'");
        long am = uniao("uf", "codigoibge, nome, sigla", "'13', 'Amazonas', 'AM'");
        long i00 = uniao("csticms", "codigo, nome, inicio", "'00', 'Tributada integralmente', " + D);
        long ipi = uniao("cstipi", "codigo, nome, inicio", "'50', 'Saída tributada', " + D);
        long pis = uniao("cstpis", "codigo, nome, inicio", "'01', 'Operação tributável', " + D);
        long cof = uniao("cstcofins", "codigo, nome, inicio", "'01', 'Operação tributável', " + D);
        long cfop = uniao("cfop", "codigo, nome, inicio", "'5102', 'Venda de mercadoria', " + D);
        long ncm = uniao("ncm", "codigo, nome, inicio", "'84713012', 'Computadores portáteis', " + D);
        long orig = uniao("origemmercadoria", "codigo, nome, inicio", "'0', 'Nacional', " + D);
        long enq = uniao("enquadramentolegalipi", "codigo, nome, inicio, grupocst", "'999', 'Tributação normal IPI', " + D + ", 1");
        long mod = uniao("modelodf", "codigo, nome, inicio, instalacaoid", "'55', 'NF-e', " + D + ", 1");
        po("/api/v1/uniao/cstpis/consulta", "{}");
        g("/api/v1/uniao/modelodf/typeahead/55");
        g("/api/v1/uniao/modelodf/para-emissao");
        g("/api/v1/uniao/modelodf/" + mod);
        pu("/api/v1/uniao/modelodf/" + mod, "{\"codigo\":\"55\",\"nome\":\"NF-e 4\",\"inicio\":" + HOJE + "}");

        String A = "/api/v1/administrativo/";
        Resposta td = po(A + "tipo-documento", "{\"nome\":\"CNPJ\",\"codigo\":\"TD1\",\"tipo\":15,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":1}]}");
        long tdCnpj = id(td);
        Resposta tdl = g(A + "tipo-documento/" + tdCnpj);
        long campoCnpj = tdl.resultado().path("tipoDocumentoCampos").path(0).path("id").asLong();
        long tdIe = id(po(A + "tipo-documento", "{\"nome\":\"IE\",\"codigo\":\"TD2\",\"tipo\":19,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":1}]}"));
        long campoIe = g(A + "tipo-documento/" + tdIe).resultado().path("tipoDocumentoCampos").path(0).path("id").asLong();
        long tEnd = id(po(A + "tipo-endereco", "{\"nome\":\"Fiscal\",\"codigo\":\"TE1\",\"tipoCobranca\":true,\"tipoFiscal\":true,\"tipoEntrega\":true}"));
        String pessoa = "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":20,"
                + "\"pessoaDocumentos\":[{\"tipoDocumento\":{\"id\":" + tdCnpj + "},\"pessoaDocumentoValores\":[{\"valor\":\"CNPJ\",\"tipoDocumentoCampo\":{\"id\":" + campoCnpj + "}}]},"
                + "{\"tipoDocumento\":{\"id\":" + tdIe + "},\"pessoaDocumentoValores\":[{\"valor\":\"IE\",\"tipoDocumentoCampo\":{\"id\":" + campoIe + "}}]}],"
                + "\"pessoaEnderecos\":[{\"nome\":\"Rua A\",\"numero\":\"1\",\"bairro\":\"Centro\",\"uf\":\"UF\",\"municipio\":\"Cidade\",\"municipioCodigoIBGE\":\"3550308\",\"pais\":\"Brasil\",\"cepCodigo\":\"01001000\",\"tipoFiscal\":true,\"tipoEntrega\":true,\"tipoEndereco\":{\"id\":" + tEnd + "}}]}";
        long pEmit = id(po(A + "pessoa", pessoa.replace("NOME", "Emitente Ltda").replace("COD", "PE").replace("CNPJ\"", "11222333000181\"").replace("\"IE\"", "\"110042490114\"").replace("UF", "SP")));
        long pDest = id(po(A + "pessoa", pessoa.replace("NOME", "Cliente Ltda").replace("COD", "PD").replace("CNPJ\"", "33444555000172\"").replace("\"IE\"", "\"120000385\"").replace("UF", "SP")));
        g(A + "pessoa/" + pDest);
        Resposta emp = po(A + "empresa", "{\"nome\":\"Empresa Fiscal\",\"codigo\":\"EF\",\"estabelecimentos\":[{\"nome\":\"Matriz Fiscal\",\"codigo\":\"MF\",\"tipo\":10,\"pessoa\":{\"id\":" + pEmit + "}}]}");
        Resposta empl = g(A + "empresa/" + id(emp));
        long est = empl.resultado().path("estabelecimentos").path(0).path("id").asLong();
        long op = id(po(A + "operacao", "{\"nome\":\"Venda fiscal\",\"codigo\":\"OPF\",\"inicio\":" + HOJE + ",\"natureza\":-1}"));
        long grp = id(po(A + "grupo-produto", "{\"nome\":\"Grupo F\",\"codigo\":\"GF\",\"nivel\":\"GF\",\"analitico\":true}"));
        long prod = sql("INSERT INTO adm.produto (id, inclusao, status, uuid, ativo, codigo, nome, tipo, produtogrupoid) VALUES (nextval('adm.produto_id_seq'), now(), 0, gen_random_uuid(), true, 'PF1', 'Notebook', 10, " + grp + ") RETURNING id");
        Resposta cont = po(A + "contabilista", "{\"nome\":\"Contador\",\"codigo\":\"CT1\",\"ativo\":true,\"pessoa\":{\"id\":" + pEmit + "}}");

        long par = id(po("/api/v1/fiscal/dfparametro", "{\"codigo\":\"P1\",\"inicio\":" + HOJE + ",\"modeloDF\":{\"id\":" + mod + "},\"dfeParametros\":[{\"layoutVersao\":\"4.00\",\"ufSigla\":\"SP\",\"inicio\":" + HOJE + "}]}"));
        g("/api/v1/fiscal/dfparametro/" + par); g("/api/v1/fiscal/dfparametro/codigo/P1"); g("/api/v1/fiscal/dfparametro/typeahead/P1");
        long seq = id(po("/api/v1/fiscal/dfsequencia", "{\"codigo\":\"S1\",\"serie\":\"1\",\"numero\":1,\"ambiente\":1,\"inicio\":" + HOJE + ",\"modeloDF\":{\"id\":" + mod + "}}"));
        g("/api/v1/fiscal/dfsequencia/" + seq); g("/api/v1/fiscal/dfsequencia/codigo/S1"); po("/api/v1/fiscal/dfsequencia/filtro", "{}");

        String item = "{\"item\":1,\"quantidade\":2,\"valorUnitario\":50,\"valorFrete\":0,\"valorSeguro\":0,\"valorDesconto\":0,\"valorDescontoCondicionado\":0,\"valorOutros\":0,\"valorTotal\":100,\"itemSomaDf\":true,\"indicadorEscalaRelevante\":\"S\","
                + "\"produto\":{\"id\":" + prod + "},\"cfop\":{\"id\":" + cfop + ",\"codigo\":\"5102\"},\"cstIcms\":{\"id\":" + i00 + ",\"codigo\":\"00\"},\"cstIpi\":{\"id\":" + ipi + ",\"codigo\":\"50\"},"
                + "\"cstPis\":{\"id\":" + pis + ",\"codigo\":\"01\"},\"cstCofins\":{\"id\":" + cof + ",\"codigo\":\"01\"},\"ncm\":{\"id\":" + ncm + "},\"origemMercadoria\":{\"id\":" + orig + "},"
                + "\"dfItemTributoICMS\":{\"valorBC\":100,\"aliquota\":18,\"valor\":18},"
                + "\"dfItemTributoIPI\":{\"enquadramentoLegalIPI\":{\"id\":" + enq + ",\"codigo\":\"999\"},\"valorBC\":100,\"aliquota\":10,\"valor\":10,\"calculaIPIPelaAliquota\":true},"
                + "\"dfItemTributoPIS\":{\"valorBaseCalculo\":100,\"aliquota\":1.65,\"valor\":1.65},\"dfItemTributoCOFINS\":{\"valorBaseCalculo\":100,\"aliquota\":7.6,\"valor\":7.6}}";
        String df = "{\"tipoOperacao\":1,\"emissaoPropria\":true,\"naturezaDaOperacao\":\"Venda\",\"numero\":NUM,\"serie\":\"1\",\"emissao\":" + HOJE + ",\"saidaEntrada\":" + HOJE + ","
                + "\"modeloDocumentoFiscal\":{\"id\":" + mod + "},\"estabelecimento\":{\"id\":" + est + "},\"operacao\":{\"id\":" + op + "},\"destinatario\":{\"id\":" + pDest + "},"
                + "\"dfSequencia\":{\"id\":" + seq + "},\"dfParametro\":{\"id\":" + par + "},"
                + "\"dfEmitente\":{\"ie\":\"110042490114\",\"cpfCnpj\":\"11222333000181\",\"nome\":\"Emitente Ltda\",\"municipioCodigo\":\"3550308\",\"ufSigla\":\"SP\"},"
                + "\"dfDestinatario\":{\"destinatario\":{\"id\":" + pDest + "},\"ufSigla\":\"SP\"},"
                + "\"dfe\":{\"ambiente\":2,\"tipoImpressao\":1,\"processoEmissao\":0,\"regimeTributario\":3,\"versao\":4.0,"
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
        g("/api/v1/fiscal/documento-fiscal/download/" + idDf + "/tipo/1");
        g("/api/v1/fiscal/documento-fiscal/clonar/" + idDf);
        if (dl.status == 200) pu("/api/v1/fiscal/documento-fiscal/" + idDf, dl.resultado().toString().replace("\"Venda\"", "\"Venda alterada\""));
        g("/api/v1/fiscal/dfe/df/" + idDf);
        String m = "/api/v1/fiscal/monitor-documento-fiscal";
        g(m); g(m + "/" + idDf); po(m + "/filtro", "{}"); po(m + "/exportar", "{}");
        po("/api/v1/fiscal/relatorio-documento-fiscal/imprimir", "{\"emissaoInicio\":" + (HOJE - 86400000L * 5) + ",\"emissaoConclusao\":" + (HOJE + 86400000L) + "}");
        po("/api/v1/fiscal/exportacao", "{\"codigo\":\"EX1\",\"tipo\":1,\"finalidade\":0,\"periodoInicio\":" + HOJE + ",\"periodoConclusao\":" + HOJE + ",\"estabelecimento\":{\"id\":" + est + "},\"contabilista\":{\"id\":" + id(cont) + "}}");
        p("PUT", "/api/v1/fiscal/documento-fiscal", put("/api/v1/fiscal/documento-fiscal", "[{\"id\":" + id(d2) + "}]"));
    }
}
