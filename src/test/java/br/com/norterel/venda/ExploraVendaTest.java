package br.com.norterel.venda;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExploraVendaTest extends TesteBase {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 600 ? c.substring(0, 600) : c));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) mapa.put((String) kv[i], kv[i + 1]);
        return mapa;
    }

    void simples(String base, Map<String, Object> corpo) throws Exception {
        String b = "/api/v1/venda/" + base;
        Resposta r = post(b, corpo);
        p(base + " POST", r);
        long id = r.resultado().path("id").asLong();
        p(base + " GET id", get(b + "/" + id));
        p(base + " GET", get(b));
        p(base + " listar-todos", get(b + "/listar-todos"));
        p(base + " filtro", post(b + "/filtro", m()));
        p(base + " consulta", post(b + "/consulta", m()));
        p(base + " exportar", post(b + "/exportar", m()));
        p(base + " nome", get(b + "/nome/a"));
        p(base + " typeahead", get(b + "/typeahead/a"));
        p(base + " modelo-impressao", get(b + "/modelo-impressao"));
        p(base + " entidade-sequencia", get(b + "/entidade-sequencia"));
        Resposta c = get(b + "/clonar/" + id);
        p(base + " clonar", c);
        Resposta g = get(b + "/" + id);
        if (g.status == 200) {
            JsonNode n = g.resultado();
            ((com.fasterxml.jackson.databind.node.ObjectNode) n).put("nome", corpo.get("nome") + " alt");
            p(base + " PUT", put(b + "/" + id, n.toString()));
        }
        p(base + " DELETE", put(b, List.of(m("id", id))));
        p(base + " POST vazio", post(b, m()));
    }

    @Test
    public void explorar() throws Exception {
        simples("campanha", m("nome", "Camp A"));
        simples("encerramento-motivo", m("nome", "Enc A", "tipo", 10));
        simples("etapa-montagem", m("nome", "Etapa A"));
        simples("fonte-oportunidade", m("nome", "Fonte A", "fonteOportunidadeItems", List.of(m("nome", "it1"))));
        simples("nivel-ameaca", m("nome", "NA A"));
        simples("nivel-interesse", m("nome", "NI A"));
        simples("nivel-progresso", m("nome", "NP A", "percentual", 10));
        simples("concorrente", m("nome", "Conc A", "concorrenteItens", List.of(m("nome", "ci1"))));
        simples("grupo-vendedor", m("nome", "GV A"));
        simples("modalidade", m("nome", "Mod A"));
        simples("preco-regra", m("nome", "PR A"));
        simples("vendedor", m("nome", "Vend A"));
        simples("comissao-regra", m("nome", "CR A"));
        simples("comissao-distribuicao-estrutura", m("nome", "CDE A"));
        simples("comissao-liberacao", m("nome", "CL A"));
        simples("comissao-movimento", m("nome", "CM A"));
        for (String mv : new String[] {"cotacao", "entrega-venda", "nfsaida", "pedido-venda"}) {
            String b = "/api/v1/venda/" + mv;
            p(mv + " GET", get(b));
            p(mv + " filtro", post(b + "/filtro", m()));
            p(mv + " exportar", post(b + "/exportar", m()));
            p(mv + " modelo-impressao", get(b + "/modelo-impressao"));
            p(mv + " entidade-sequencia", get(b + "/entidade-sequencia"));
        }
        p("kanban GET", get("/api/v1/kanban"));
        p("curva GET", get("/api/v1/venda/curva-abc-venda"));
        p("curva tipo", get("/api/v1/venda/curva-abc-venda/tipo-agrupamento"));
    }
}
