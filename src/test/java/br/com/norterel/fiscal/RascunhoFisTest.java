package br.com.norterel.fiscal;

import br.com.norterel.TesteBase;
import org.junit.Test;

public class RascunhoFisTest extends TesteBase {

    static void p(String m, String c, Resposta r) {
        String s = r.corpo().replace('\n', ' ');
        System.out.println("##R " + m + " " + c + " -> " + r.status + " " + (s.length() > 400 ? s.substring(0, 400) : s));
    }
    static void g(String c) throws Exception { p("GET", c, get(c)); }
    static void po(String c, Object b) throws Exception { p("POST", c, post(c, b)); }

    @Test
    public void varre() throws Exception {
        String[] bases = {"fiscal/dfcte", "fiscal/documento-fiscal", "fiscal/documento-fiscal-nfe", "fiscal/dfparametro", "fiscal/dfsequencia",
                "fiscal/dfe", "fiscal/ecf", "fiscal/equipamento-cfe", "fiscal/equipamento-pos", "fiscal/exportacao", "fiscal/tributacao-grupo",
                "fiscal/tributo-atributo", "fiscal/tributo-combinacao", "fiscal/tributo-configuracao", "fiscal/tributo", "uniao/modelodf", "uniao/moeda"};
        for (String b : bases) {
            String c = "/api/v1/" + b;
            g(c); g(c + "/listar-todos"); g(c + "/modelo-impressao"); g(c + "/entidade-sequencia"); g(c + "/1"); g(c + "/clonar/1");
            g(c + "/nome/x"); g(c + "/typeahead/x"); g(c + "/codigo/x");
            po(c + "/filtro", "{}"); po(c + "/consulta", "{}"); po(c + "/exportar", "{}");
        }
        String m = "/api/v1/fiscal/monitor-documento-fiscal";
        g(m); g(m + "/1"); po(m + "/filtro", "{}"); po(m + "/exportar", "{}"); g(m + "/distribuicao-dfe"); po(m + "/distribuicao-dfe/filtro", "{}");
        g("/api/v1/fiscal/documento-fiscal/nome/x/registro/0"); g("/api/v1/fiscal/documento-fiscal/download/1/tipo/1");
        g("/api/v1/fiscal/dfe/df/1"); g("/api/v1/uniao/modelodf/para-emissao"); g("/api/v1/fiscal/tributo/tributo-atributo/1");
        String u = "/api/v1/uniao";
        g(u + "/cep/69000000");
        for (String x : new String[] {"cest", "cfop", "cnae", "cstcofins", "cstpis", "csticms", "cstipi", "enquadramento-legal-ipi", "genero-item",
                "natureza-juridica", "ncm", "origem-mercadoria", "simp-produto", "tipi", "uf"}) {
            g(u + "/" + x + "/nome/x"); po(u + "/" + x + "/consulta", "{}");
        }
        g(u + "/cnae/clonar/1"); g(u + "/cnae/lista"); g(u + "/ufsigla/AM"); po(u + "/genero-item/generoitem-codigo", "{\"codigo\":\"01012100\"}");
        g(u + "/uf/lista");
        po("/api/v1/fiscal/relatorio-documento-fiscal/imprimir", "{}");
    }
}
