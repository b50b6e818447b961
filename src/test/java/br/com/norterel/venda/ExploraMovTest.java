package br.com.norterel.venda;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExploraMovTest extends DadosVenda {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 1200 ? c.substring(0, 1200) : c));
    }

    void fluxo(String base, String lista, String pagamentos, long op) throws Exception {
        String b = "/api/v1/venda/" + base;
        Map<String, Object> corpo = movimento(codigo(base), op, List.of(item(2, 10)));
        corpo.put(lista, new ArrayList<>(List.of(item(2, 10))));
        corpo.put(pagamentos, List.of(pagamento(20)));
        Resposta r = post(b + "/salvar-aberto", corpo);
        p(base + " salvar-aberto", r);
        long id = r.resultado().path("id").asLong();
        Resposta g = get(b + "/" + id);
        p(base + " get", g);
        p(base + " filtro", post(b + "/filtro", m()));
        p(base + " gerar-titulo", post(b + "/gerar-titulo", corpo));
        p(base + " autorizar", put(b + "/autorizar", List.of(id(id))));
        p(base + " desautorizar", put(b + "/desautorizar", List.of(id(id))));
        p(base + " autorizar2", put(b + "/autorizar-lote", List.of(id(id))));
        p(base + " fechar", put(b + "/fechar", List.of(id(id))));
        p(base + " get2", get(b + "/" + id));
        p(base + " cancelar", put(b + "/cancelar", List.of(id(id))));
        p(base + " clonar", get(b + "/clonar/" + id));
        Map<String, Object> c2 = movimento(codigo(base), op, List.of(item(1, 5)));
        c2.put(lista, new ArrayList<>(List.of(item(1, 5))));
        c2.put(pagamentos, List.of(pagamento(5)));
        Resposta r2 = post(b + "/salvar-e-autorizar", c2);
        p(base + " salvar-e-autorizar", r2);
        Resposta r3 = post(b, c2);
        p(base + " inserir", r3);
        long id3 = r3.resultado().path("id").asLong();
        p(base + " deletar", put(b, List.of(id(id3))));
        if (g.status == 200) {
            p(base + " PUT id", put(b + "/" + id, g.resultado().toString()));
        }
    }

    @Test
    public void explorar() throws Exception {
        prepararCadastros();
        fluxo("cotacao", "cotacaoVendaItens", "cotacaoVendaPagamentos", operacao);
        fluxo("entrega-venda", "entregaVendaItens", "entregaVendaPagamentos", operacao);
        fluxo("nfsaida", "nfSaidaItens", "nfSaidaPagamentos", operacao);
        fluxo("nfsaida", "nfSaidaItens", "nfSaidaPagamentos", operacaoFiscal);
        fluxo("pedido-venda", "pedidoVendaItens", "pedidoVendaPagamentos", operacao);
        p("nfsaida consulta-pessoa", get("/api/v1/venda/nfsaida/consulta-pessoa/" + pessoa));
        p("pedido filtro-aut", post("/api/v1/venda/pedido-venda/filtro-autorizado", m()));
        p("entrega filtro-aut", post("/api/v1/venda/entrega-venda/filtro-autorizado", m()));
        Map<String, Object> per = m("startDate", "2024-01-01T00:00:00-03:00", "endDate", "2024-12-31T00:00:00-03:00");
        p("curva filtro", post("/api/v1/venda/curva-abc-venda/filtro", m("emissao", per)));
        p("curva imprimir", post("/api/v1/venda/curva-abc-venda/imprimir", m("emissao", per)));
        p("faturamento fp", post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "FormaPagamento", "emissaoPagamento", per)));
        p("faturamento mod", post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "Modalidade", "emissaoModalidade", per)));
        p("ledger", post("/api/v1/venda/ledger-venda/imprimir", m("emissao", per)));
        p("comissao vendedor", post("/api/v1/venda/comissao-vendedor/imprimir", m("emissao", per, "estabelecimentos", List.of(id(estabelecimento)))));
        long np = criar("/api/v1/venda/nivel-progresso", m("nome", "Prospeccao " + sufixo, "ordem", 1));
        long ni = criar("/api/v1/venda/nivel-interesse", m("nome", "Alto " + sufixo, "ordem", 1));
        Resposta k = post("/api/v1/kanban", m("codigo", "OP" + sufixo, "nome", "Oport " + sufixo, "inicio", "2024-01-01T00:00:00-03:00",
                "encerramentoPrevisao", "2024-02-01T00:00:00-03:00", "situacao", 200, "estabelecimento", id(estabelecimento),
                "pessoa", id(pessoa), "nivelInteresse", id(ni),
                "oportunidadeProgressos", List.of(m("inicio", "2024-01-01T00:00:00-03:00", "situacao", 200, "nivelProgresso", id(np),
                        "percentualProgresso", 10, "valorTotalPotencial", 100, "valorTotalPonderado", 10))));
        p("kanban post", k);
        long op = k.resultado().path("id").asLong();
        p("kanban get", get("/api/v1/kanban"));
        p("kanban get id", get("/api/v1/kanban?id=" + op));
        long np2 = criar("/api/v1/venda/nivel-progresso", m("nome", "Fechamento " + sufixo, "ordem", 2));
        p("kanban mover", put("/api/v1/kanban?cartao=" + op + "&coluna=Fechamento%20" + sufixo, m()));
        p("kanban get2", get("/api/v1/kanban"));
    }
}
