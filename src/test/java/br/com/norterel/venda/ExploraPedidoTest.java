package br.com.norterel.venda;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExploraPedidoTest extends TesteBase {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 1500 ? c.substring(0, 1500) : c));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) mapa.put((String) kv[i], kv[i + 1]);
        return mapa;
    }

    static Map<String, Object> id(long id) { return m("id", id); }

    long criar(String rotulo, String caminho, Object corpo) throws Exception {
        Resposta r = post(caminho, corpo);
        p(rotulo, r);
        return r.resultado().path("id").asLong();
    }

    @Test
    public void explorar() throws Exception {
        String s = String.valueOf(System.nanoTime() % 100000);
        long pessoa = criar("pessoa", "/api/v1/administrativo/pessoa", m("nome", "Cliente " + s));
        p("pessoa get", get("/api/v1/administrativo/pessoa/" + pessoa));
        long empresa = criar("empresa", "/api/v1/administrativo/empresa", m("codigo", "E" + s, "nome", "Emp " + s, "razaoSocial", "Emp " + s,
                "estabelecimentos", List.of(m("codigo", "ES" + s, "nome", "Est " + s))));
        Resposta re = get("/api/v1/administrativo/empresa/" + empresa);
        p("empresa get", re);
        long est = re.resultado().path("estabelecimentos").path(0).path("id").asLong();
        long un = criar("unidade", "/api/v1/administrativo/unidade-medida", m("nome", "Unidade " + s, "sigla", "U" + s));
        long grupo = criar("grupo", "/api/v1/administrativo/grupo-produto", m("nome", "Grupo " + s, "nivel", "1", "analitico", true));
        long prod = criar("produto", "/api/v1/administrativo/produto", m("nome", "Prod " + s, "produtoGrupo", id(grupo),
                "produtoUnidadeMedidas", List.of(m("base", true, "unidadeMedida", id(un),
                        "produtoUnidadeMedidaFatores", List.of(m("fator", 1, "padrao", true, "unidadeMedida", id(un)))))));
        Resposta rp = get("/api/v1/administrativo/produto/" + prod);
        p("produto get", rp);
        long fator = rp.resultado().path("produtoUnidadeMedidas").path(0).path("produtoUnidadeMedidaFatores").path(0).path("id").asLong();
        long dep = criar("deposito", "/api/v1/administrativo/deposito", m("nome", "Dep " + s));
        long moeda = criar("moeda", "/api/v1/uniao/moeda", m("nome", "Real " + s, "sigla", "R" + s));
        long tp = criar("tabela", "/api/v1/administrativo/tabela-preco", m("nome", "TP " + s, "fator", 1));
        long op = criar("operacao", "/api/v1/administrativo/operacao", m("nome", "Venda " + s, "natureza", -1, "inicio", "2020-01-01T00:00:00-03:00"));
        p("operacao get", get("/api/v1/administrativo/operacao/" + op));
        long vend = criar("vendedor", "/api/v1/venda/vendedor", m("nome", "Vend " + s, "senha", "123"));
        long mod = criar("modalidade", "/api/v1/venda/modalidade", m("nome", "Balcao " + s));
        long fp = criar("forma", "/api/v1/financeiro/forma-pagamento", m("codigo", "F" + s, "nome", "Dinheiro " + s));
        long pp = criar("plano", "/api/v1/financeiro/plano-pagamento", m("codigo", "P" + s, "nome", "Avista " + s, "totalParcela", 1, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0,
                "planoPagamentoParcelas", List.of(m("numero", 1, "percentual", 100, "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0))));

        Map<String, Object> item = m("produto", id(prod), "unidadeMedida", id(un), "produtoUnidadeMedidaFator", id(fator),
                "quantidade", 2, "quantidadeTotal", 2, "valorUnitario", 10, "valorBruto", 20, "valorLiquido", 20, "fator", 1);
        Map<String, Object> pedido = m("codigo", "PV" + s, "emissao", "2024-01-10T10:00:00-03:00", "previsao", "2024-01-11T10:00:00-03:00",
                "valorBruto", 20, "valorLiquido", 20, "estabelecimento", id(est), "pessoa", id(pessoa), "modalidade", id(mod),
                "operacao", id(op), "deposito", id(dep), "moeda", id(moeda), "tabelaPreco", id(tp), "vendedor", id(vend),
                "pedidoVendaItens", List.of(item),
                "pedidoVendaPagamentos", List.of(m("valor", 20, "planoPagamento", id(pp), "formaPagamento", id(fp))));
        Resposta r = post("/api/v1/venda/pedido-venda/salvar-aberto", pedido);
        p("pedido salvar-aberto", r);
        long pv = r.resultado().path("id").asLong();
        p("pedido get", get("/api/v1/venda/pedido-venda/" + pv));
        p("pedido filtro", post("/api/v1/venda/pedido-venda/filtro", m()));
        p("pedido autorizar", put("/api/v1/venda/pedido-venda/autorizar", List.of(id(pv))));
        p("pedido filtro-aut", post("/api/v1/venda/pedido-venda/filtro-autorizado", m()));
        p("pedido fechar", put("/api/v1/venda/pedido-venda/fechar", List.of(id(pv))));
        p("pedido cancelar", put("/api/v1/venda/pedido-venda/cancelar", List.of(id(pv))));
        p("pedido gerar-titulo", post("/api/v1/venda/pedido-venda/gerar-titulo", pedido));
        Resposta ri = post("/api/v1/venda/pedido-venda", pedido);
        p("pedido inserir", ri);
        p("pedido clonar", get("/api/v1/venda/pedido-venda/clonar/" + ri.resultado().path("id").asLong()));
        p("kanban", get("/api/v1/kanban"));
        p("curva", get("/api/v1/venda/curva-abc-venda"));
    }
}
