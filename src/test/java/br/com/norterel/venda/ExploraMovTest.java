package br.com.norterel.venda;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExploraMovTest extends DadosVenda {

    static void p(String rotulo, Resposta r) {
        String c = r.corpo();
        System.out.println("### " + rotulo + " -> " + r.status + " " + (c.length() > 900 ? c.substring(0, 900) : c));
    }

    @Test
    public void explorar() throws Exception {
        prepararCadastros();
        String b = "/api/v1/venda/nfsaida";
        Map<String, Object> nf = nota(codigo("NF"), operacao, comDimensao(item(2, 10)));
        Resposta r = post(b + "/salvar-aberto", nf);
        p("nf salvar-aberto", r);
        long id = r.resultado().path("id").asLong();
        Resposta g = get(b + "/" + id);
        p("nf get", g);
        p("nf filtro", post(b + "/filtro", m()));
        p("nf exportar", post(b + "/exportar", m()));
        p("nf autorizar", put(b + "/autorizar", List.of(id(id))));
        p("nf fechar", put(b + "/fechar", List.of(id(id))));
        p("nf get2", get(b + "/" + id));
        p("nf clonar", get(b + "/clonar/" + id));
        p("nf calcula-despesa", post(b + "/calcula-despesa-adicional/0", nf));
        Map<String, Object> per = m("startDate", "2024-01-01T00:00:00-03:00", "endDate", "2024-12-31T00:00:00-03:00");
        Map<String, Object> horas = m("startDate", "2024-01-01T00:00:00-03:00", "endDate", "2024-01-01T23:59:00-03:00");
        p("curva filtro", post("/api/v1/venda/curva-abc-venda/filtro", m("emissao", per)));
        Resposta cv = post("/api/v1/venda/curva-abc-venda/imprimir", m("emissao", per));
        p("curva imprimir", cv);
        p("curva imprimir grupo", post("/api/v1/venda/curva-abc-venda/imprimir", m("emissao", per, "agrupamento", m("codigo", "GRUPO_PRODUTO"))));
        p("faturamento fp", post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "FormaPagamento", "emissaoPagamento", per, "periodoHorasPagamento", horas)));
        p("faturamento mod", post("/api/v1/venda/faturamento-diario/imprimir", m("tipoFaturamento", "Modalidade", "emissaoModalidade", per, "periodoHorasModalidade", horas)));
        p("ledger", post("/api/v1/venda/ledger-venda/imprimir", m("emissao", per)));
        p("comissao vendedor", post("/api/v1/venda/comissao-vendedor/imprimir", m("emissao", per, "estabelecimentos", List.of(id(estabelecimento)))));
        p("nf cancelar", put(b + "/cancelar", List.of(id(id))));

        // nota fiscal com operacao fiscal
        Map<String, Object> nff = nota(codigo("NFF"), operacaoFiscal, comDimensao(item(1, 10)));
        Resposta rf = post(b + "/salvar-aberto", nff);
        p("nff salvar-aberto", rf);
        p("nff autorizar", put(b + "/autorizar", List.of(id(rf.resultado().path("id").asLong()))));

        // conversao: pedido -> nota
        Resposta pv = post("/api/v1/venda/pedido-venda/salvar-e-autorizar", pedido(codigo("PV"), item(3, 4)));
        p("pv salvar-e-autorizar", pv);
        long pvId = pv.resultado().path("id").asLong();
        Map<String, Object> nfp = nota(codigo("NFP"), operacao, comDimensao(item(3, 4)));
        nfp.put("documentoOrigemId", pvId);
        nfp.put("documentoOrigemTipo", 400400);
        Resposta rp = post(b + "/salvar-e-autorizar", nfp);
        p("nfp salvar-e-autorizar", rp);
        p("pv get", get("/api/v1/venda/pedido-venda/" + pvId));

        // cotacao
        String c = "/api/v1/venda/cotacao";
        Map<String, Object> it = item(2, 7);
        it.put("entrega", "2024-01-11T10:00:00-03:00");
        Map<String, Object> cot = movimento(codigo("CT"), operacao, List.of(it));
        cot.put("cotacaoVendaItens", new ArrayList<>(List.of(it)));
        cot.put("cotacaoVendaPagamentos", List.of(pagamento(14)));
        Resposta rc = post(c + "/salvar-aberto", cot);
        p("cot salvar-aberto", rc);
        long cId = rc.resultado().path("id").asLong();
        Resposta gc = get(c + "/" + cId);
        p("cot get", gc);
        p("cot filtro", post(c + "/filtro", m()));
        p("cot autorizar", put(c + "/autorizar", List.of(id(cId))));
        Map<String, Object> nfc = nota(codigo("NFC"), operacao, comDimensao(item(2, 7)));
        nfc.put("documentoOrigemId", cId);
        nfc.put("documentoOrigemTipo", 401500);
        p("nfc salvar-e-autorizar", post(b + "/salvar-e-autorizar", nfc));
        p("cot get2", get(c + "/" + cId));
        p("cot comissao-movimento", post("/api/v1/venda/comissao-movimento/filtro", m()));

        // comissoes
        String cm = "/api/v1/venda/comissao-movimento";
        Map<String, Object> mov = m("codigo", "CM" + sufixo, "movimento", "2024-01-10T10:00:00-03:00", "vencimento", "2024-02-10T10:00:00-03:00",
                "pagamento", "2024-02-10T10:00:00-03:00", "valor", 5, "valorBruto", 5, "valorLiquido", 5, "saldo", 5,
                "pessoa", m("id", pessoa, "nome", "Cliente"), "estabelecimento", m("id", estabelecimento, "nome", "Loja"), "moeda", id(moeda));
        Resposta rm = post(cm, mov);
        p("cm post", rm);
        long mId = rm.resultado().path("id").asLong();
        Resposta gm = get(cm + "/" + mId);
        p("cm get", gm);
        p("cm filtro", post(cm + "/filtro", m()));
        p("cm exportar", post(cm + "/exportar", m()));
        p("cm liberar lote", put(cm + "/liberado-autorizacao-lote", List.of(id(mId))));
        p("cm pagar lote", put(cm + "/pago-lote", List.of(id(mId))));
        mov.put("codigo", "CM2" + sufixo);
        Resposta rm2 = post(cm, mov);
        long m2 = rm2.resultado().path("id").asLong();
        Resposta rl = post(cm + "/liberado-autorizacao/liberacao", m("codigo", "CL" + sufixo, "movimento", "2024-01-10T10:00:00-03:00",
                "valorBruto", 5, "valorLiquido", 5, "desconto", 0, "acrescimo", 0, "situacao", 100, "conta", id(conta),
                "comissaoLiberacaoComissaoMovimentos", List.of(m("comissaoMovimento", get(cm + "/" + m2).resultado()))));
        p("cm liberacao", rl);
        String cl = "/api/v1/venda/comissao-liberacao";
        p("cl filtro", post(cl + "/filtro", m()));
        p("cl exportar", post(cl + "/exportar", m()));
        p("cl get", get(cl + "/1"));
        p("cm get m2", get(cm + "/" + m2));
        p("cl pagar lote", put(cl + "/pago-lote", List.of(id(1))));
        p("cl get2", get(cl + "/1"));
        p("titulos pagar", post("/api/v1/financeiro/titulo-pagar/filtro", m()));
    }
}
