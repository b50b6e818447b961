package br.com.norterel.pos;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class RascunhoPosTest extends TesteBase {

    static StringBuilder saida = new StringBuilder();

    static String j(String s) {
        return s.replace('\'', '"');
    }

    static Resposta c(String metodo, String caminho, String corpo) throws Exception {
        Resposta r;
        try {
            if (metodo.equals("GET")) r = get(caminho);
            else if (metodo.equals("POST")) r = post(caminho, j(corpo));
            else r = put(caminho, j(corpo));
        } catch (Exception e) {
            saida.append(metodo).append(' ').append(caminho).append(" -> EXC ").append(e).append('\n');
            throw e;
        }
        String t = r.corpo();
        saida.append(metodo).append(' ').append(caminho).append(" -> ").append(r.status).append(' ')
                .append(t.length() > 1500 ? t.substring(0, 1500) : t).append('\n');
        return r;
    }

    static long id(Resposta r) throws Exception {
        return r.resultado().path("id").asLong();
    }

    @Test
    public void explorar() throws Exception {
        try {
            cenario();
        } finally {
            Files.writeString(Path.of("/tmp/work/pos-explorar.txt"), saida);
        }
    }

    void cenario() throws Exception {
        iniciarPos();
        long pj = id(c("POST", "/api/v1/administrativo/pessoa", "{'nome':'Loja POS','codigo':'PJ','tipo':20}"));
        long emp = id(c("POST", "/api/v1/administrativo/empresa", "{'nome':'Empresa POS','codigo':'EP','razaoSocial':'Empresa POS Ltda','estabelecimentos':[{'nome':'Loja POS','codigo':'LP','tipo':10,'pessoa':{'id':" + pj + "}}]}"));
        JsonNode empresa = c("GET", "/api/v1/administrativo/empresa/" + emp, null).resultado();
        long est = empresa.path("estabelecimentos").path(0).path("id").asLong();
        long turno = id(c("POST", "/api/v1/administrativo/turno", "{'nome':'Turno POS','codigo':'T1'}"));
        long disp = id(c("POST", "/api/v1/sistema/dispositivo", "{'nome':'PDV 1','codigo':'D1'}"));
        long perfil = id(c("POST", "/api/v1/seguranca/perfil", "{'nome':'Perfil POS','codigo':'PF','perfilDispositivos':[{'dispositivo':{'id':" + disp + "}}]}"));
        long moeda = id(c("POST", "/api/v1/uniao/moeda", "{'nome':'Real','codigo':'BRL'}"));
        long conta1 = id(c("POST", "/api/v1/financeiro/conta", "{'nome':'Caixa POS','codigo':'CX','tipo':2}"));
        long conta2 = id(c("POST", "/api/v1/financeiro/conta", "{'nome':'Cofre POS','codigo':'CF','tipo':2}"));
        long plano = id(c("POST", "/api/v1/financeiro/plano-pagamento", "{'nome':'A vista','codigo':'AV','totalParcela':1,'vencimentoQuantidadeDia':0,'vencimentoQuantidadeMes':0,'planoPagamentoParcelas':[{'numero':1,'calculo':30,'vencimentoQuantidadeDia':0,'vencimentoQuantidadeMes':0}]}"));
        long forma = id(c("POST", "/api/v1/financeiro/forma-pagamento", "{'nome':'Dinheiro','codigo':'DIN','especie':10,'formaPagamentoPlanoPagamentos':[{'planoPagamento':{'id':" + plano + "}}]}"));
        long dep = id(c("POST", "/api/v1/administrativo/deposito", "{'nome':'Deposito POS','codigo':'DP'}"));
        long emb = id(c("POST", "/api/v1/pos/impressora", "{'nome':'Caixa EMB','codigo':'I1','ativo':true,'configuracao':'PATH=caixa;DRIVER=EMBARCADA;COLUNAS=48'}"));
        long mem = id(c("POST", "/api/v1/pos/impressora", "{'nome':'Cozinha MEM','codigo':'I2','ativo':true,'configuracao':'PATH=cozinha;DRIVER=MEM;COLUNAS=40'}"));
        c("GET", "/api/v1/pos/impressora/" + emb, null);
        c("GET", "/api/v1/pos/impressora/impressao-teste/" + emb, null);
        c("GET", "/api/v1/pos/impressora/impressao-teste/" + mem, null);
        c("GET", "/api/v1/pos/impressora/nome/Caixa", null);
        c("GET", "/api/v1/pos/impressora/typeahead/I1", null);
        c("POST", "/api/v1/pos/impressora/filtro", "{'nome':'Caixa'}");
        c("POST", "/api/v1/pos/impressora/consulta", "{}");
        c("GET", "/api/v1/pos/impressora/clonar/" + emb, null);
        c("POST", "/api/v1/pos/impressora/imprimir", "{'nome':'nenhuma','texto':'ola'}");

        long amb = id(c("POST", "/api/v1/pos/ambiente", "{'nome':'Salão','codigo':'S1','ativo':true,'estabelecimento':{'id':" + est + "}}"));
        c("GET", "/api/v1/pos/ambiente/" + amb, null);
        c("GET", "/api/v1/pos/ambiente/nome/Sal", null);
        c("POST", "/api/v1/pos/ambiente/filtro", "{'nome':'Sal'}");
        c("GET", "/api/v1/pos/ambiente/clonar/" + amb, null);
        long mod = id(c("POST", "/api/v1/venda/modalidade", "{'nome':'Mesa','codigo':'M','tipo':20}"));
        long mesa = id(c("POST", "/api/v1/pos/atendimento", "{'identificador':'Mesa 1','codigo':'A1','ativo':true,'estabelecimento':{'id':" + est + "},'modalidade':{'id':" + mod + "},'ambiente':{'id':" + amb + "}}"));
        c("POST", "/api/v1/pos/atendimento/lote", "[{'identificador':'Mesa 2','codigo':'A2','ativo':true,'estabelecimento':{'id':" + est + "},'modalidade':{'id':" + mod + "},'ambiente':{'id':" + amb + "}}]");
        c("GET", "/api/v1/pos/atendimento/" + mesa, null);
        c("GET", "/api/v1/pos/atendimento/" + mesa + "/reduzido", null);
        c("GET", "/api/v1/pos/atendimento/lista-excludente/" + mesa, null);
        c("POST", "/api/v1/pos/atendimento/modalidade", "{'modalidade':{'id':" + mod + "}}");
        c("POST", "/api/v1/pos/atendimento/filtro", "{}");

        String base = "'perfil':{'id':" + perfil + ",'nome':'Perfil POS'},'estabelecimento':{'id':" + est + ",'nome':'Loja POS'},'turno':{'id':" + turno
                + ",'nome':'Turno POS'},'moeda':{'id':" + moeda + "},'contaOrigem':{'id':" + conta1 + ",'nome':'Caixa POS'},'contaDestino':{'id':" + conta2
                + ",'nome':'Cofre POS'},'impressora':{'id':" + emb + "}";
        String dinheiro = "{'formaPagamento':{'id':" + forma + ",'nome':'Dinheiro'},'valor':";
        c("POST", "/api/v1/pos/sessao/ativa", "{'dispositivoId':" + disp + ",'perfilId':" + perfil + ",'fluxo':10}");
        Resposta ab = c("POST", "/api/v1/pos/sessao/abrir", "{" + base + ",'valores':[" + dinheiro + "100}]}");
        long ses = id(ab);
        c("POST", "/api/v1/pos/sessao/ativa", "{'dispositivoId':" + disp + ",'perfilId':" + perfil + ",'fluxo':10}");
        c("PUT", "/api/v1/pos/sessao/sangria", "{'id':" + ses + "," + base + ",'observacao':'retirada','valores':[" + dinheiro + "30}]}");
        c("PUT", "/api/v1/pos/sessao/suprimento", "{'id':" + ses + "," + base + ",'observacao':'troco','valores':[" + dinheiro + "20}]}");
        c("PUT", "/api/v1/pos/sessao/lancamento", "{'id':" + ses + "," + base + ",'observacao':'gelo','natureza':-1,'valores':[" + dinheiro + "5}]}");
        c("PUT", "/api/v1/pos/sessao/sangria", "{'id':" + ses + "," + base + ",'observacao':'demais','valores':[" + dinheiro + "1000}]}");
        c("POST", "/api/v1/pos/sessao/posicao/" + ses, "{'id':" + emb + "}");
        c("GET", "/api/v1/pos/sessao/" + ses, null);
        c("POST", "/api/v1/pos/sessao/filtro", "{}");
        c("POST", "/api/v1/pos/sessao/filtro/movimentos-filtro", "{'sessaoId':" + ses + "}");
        c("POST", "/api/v1/pos/sessao/exportar", "{}");
        c("PUT", "/api/v1/pos/sessao/fechar", "{'id':" + ses + "," + base + ",'valores':[" + dinheiro + "80}]}");
        c("PUT", "/api/v1/pos/sessao/fechar", "{'id':" + ses + "," + base + ",'valores':[" + dinheiro + "80}]}");
        c("POST", "/api/v1/pos/sessao/posicao/" + ses, "{'id':" + emb + "}");
        c("POST", "/api/v1/pos/sessao", "{}");
        c("GET", "/api/v1/pos/ocupacao", null);

        saida.append("#### POS login\n");
        try (java.sql.Connection cx = conexao()) {
            cx.createStatement().executeUpdate("INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) SELECT nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), ui.instalacaoid, u.id FROM seguranca.usuario u JOIN sistema.usuario_instalacao ui ON ui.usuarioid = u.id WHERE u.login = 'admin'");
        } catch (Exception e) {
            saida.append("ctrl: ").append(e).append('\n');
        }
        Resposta login = enviar(requisicao(URL_POS + "/api/v1/seguranca/login").POST(corpo(j("{'nome':'admin','senhaAcesso':'admin'}"))), null);
        saida.append("LOGIN POS ").append(login).append('\n');
        tk = login.resultado().path("token").asText();
        String P = URL_POS + "/api/v1/";
        long grp = id(c("POST", "/api/v1/administrativo/grupo-produto", "{'nome':'Bebidas','codigo':'G1','nivel':'1','analitico':true}"));
        long um = id(c("POST", "/api/v1/administrativo/unidade-medida", "{'nome':'Unidade','codigo':'UN','sigla':'UN'}"));
        long tab = id(c("POST", "/api/v1/administrativo/tabela-preco", "{'nome':'Balcao','codigo':'TB','fator':1.0}"));
        long prod = id(c("POST", "/api/v1/administrativo/produto", "{'nome':'Suco','codigo':'SU','produtoGrupo':{'id':" + grp + "},"
                + "'produtoUnidadeMedidas':[{'base':true,'unidadeMedida':{'id':" + um + "},'tipoCompra':true,'tipoVenda':true,"
                + "'produtoUnidadeMedidaFatores':[{'fator':1,'padrao':true,'unidadeMedida':{'id':" + um + "}}]}],"
                + "'produtoTabelaPrecos':[{'preco':10.5,'tabelaPreco':{'id':" + tab + "},'produtoUnidadeMedida':{'unidadeMedida':{'id':" + um + "}}}]}"));
        JsonNode produto = c("GET", "/api/v1/administrativo/produto/" + prod, null).resultado();
        long fator = produto.path("produtoUnidadeMedidas").path(0).path("produtoUnidadeMedidaFatores").path(0).path("id").asLong();
        long cli = id(c("POST", "/api/v1/administrativo/pessoa", "{'nome':'Cliente POS','codigo':'CL','tipo':10}"));
        long vend = id(c("POST", "/api/v1/venda/vendedor", "{'nome':'Garcom','codigo':'V1','senha':'123'}"));
        long op = id(c("POST", "/api/v1/administrativo/operacao", "{'nome':'Venda','codigo':'OP','inicio':" + System.currentTimeMillis() + ",'natureza':-1}"));
        String item = "{'produto':{'id':" + prod + "},'unidadeMedida':{'id':" + um + "},'produtoUnidadeMedidaFator':{'id':" + fator + "},'fator':1,'quantidade':QTD,'quantidadeTotal':QTD,'valorUnitario':10.5,'valorBruto':VAL,'valorLiquido':VAL,'tabelaPreco':{'id':" + tab + "},'operacao':{'id':" + op + "},'deposito':{'id':" + dep + "}}";
        String pedido = "{'estabelecimento':{'id':" + est + "},'pessoa':{'id':" + cli + "},'usuario':{'id':1},'modalidade':{'id':" + mod + "},'vendedor':{'id':" + vend
                + "},'moeda':{'id':" + moeda + "},'tabelaPreco':{'id':" + tab + "},'operacao':{'id':" + op + "},'deposito':{'id':" + dep + "},'codigo':'PV','previsao':" + System.currentTimeMillis() + ",'valorBruto':VAL,'valorLiquido':VAL,'pedidoVendaItens':[" + item + "]}";
        p("POST", P + "venda/pedido-venda/salvar-aberto/" + mesa, pedido.replace("QTD", "2").replace("VAL", "21"));
        p("GET", P + "pos/atendimento/" + mesa + "/reduzido", null);
        p("POST", P + "venda/pedido-venda/salvar-aberto/" + mesa, pedido.replace("QTD", "1").replace("VAL", "10.5"));
        p("GET", P + "pos/atendimento/" + mesa + "/reduzido", null);
        p("POST", P + "pos/atendimento/modalidade", "{'modalidade':{'id':" + mod + "}}");
        long mesa2 = mesa + 1;
        p("POST", P + "venda/pedido-venda/salvar-aberto/" + mesa2, pedido.replace("QTD", "3").replace("VAL", "31.5").replace("'PV'", "'PV2'"));
        p("POST", P + "pos/" + "atendimento/" + mesa2 + "/transferencia/" + mesa, "");
        p("GET", P + "pos/atendimento/" + mesa2 + "/reduzido", null);
        p("GET", P + "pos/atendimento/" + mesa + "/reduzido", null);
        JsonNode red = p("GET", P + "pos/atendimento/" + mesa + "/reduzido", null).resultado();
        p("PUT", P + "pos/atendimento/" + mesa + "/reduzido", red.toString().replace("\"situacao\":200", "\"situacao\":900"));
        p("POST", P + "pos/atendimento/transferencia-pedido", "{'origem':{'id':" + mesa + "},'destinoId':" + mesa2 + ",'pedidosVendas':[]}");
        p("GET", P + "pos/impressora/lista", null);
        p("POST", P + "pos/impressora/imprimir", "{'nome':'PDF','texto':'ola cups'}");
        p("POST", P + "pos/atendimento/conferencia", "{'atendimentos':[{'id':" + mesa + "}],'impressora':{'id':" + emb + "}}");
        Resposta ab2 = p("POST", P + "pos/sessao/abrir", "{" + base + ",'valores':[" + dinheiro + "50}]}");
        long ses2 = id(ab2);
        p("POST", P + "pos/atendimento/adiantar-pagamento", "{'ambiente':{'id':" + amb + "},'atendimento':{'id':" + mesa + "},'dispositivo':{'id':" + disp + "},'pagamentos':[{'valor':10,'conta':{'id':" + conta1 + "},'formaPagamento':{'id':" + forma + "},'planoPagamento':{'id':" + plano + "},'moeda':{'id':" + moeda + "}}]}");
        p("GET", P + "pos/atendimento/" + mesa + "/reduzido", null);
        Resposta enc = p("POST", P + "pos/atendimento/encerrar", "{'atendimento':{'id':" + mesa + "},'sessao':{'id':" + ses2 + "},'ambiente':{'id':" + amb + "},'dispositivo':{'id':" + disp + "},'impressora':{'id':" + emb
                + "},'pagamentos':[{'valor':31.5,'valorTroco':0,'conta':{'id':" + conta1 + "},'formaPagamento':{'id':" + forma + "},'planoPagamento':{'id':" + plano + "}}]}");
        p("POST", P + "pos/atendimento/encerramentos", "{'sessao':{'id':" + ses2 + "},'modalidade':{'id':" + mod + "}}");
        p("POST", P + "pos/sessao/posicao/" + ses2, "{'id':" + emb + "}");
        long nfs = enc.resultado().path("documentoDestinoId").asLong();
        p("POST", P + "pos/atendimento/cancelar", "{'id':" + nfs + ",'impressora':{'id':" + emb + "}}");
        p("POST", P + "pos/atendimento/fechar", "[" + mesa + "]");
    }

    static String tk;

    static Resposta p(String metodo, String caminho, String corpo) throws Exception {
        HttpRequest.Builder r = requisicao(caminho);
        if (metodo.equals("GET")) r.GET();
        else if (metodo.equals("POST")) r.POST(corpo(j(corpo)));
        else r.PUT(corpo(j(corpo)));
        Resposta x = enviar(r, tk);
        String t = x.corpo();
        saida.append("POS ").append(metodo).append(' ').append(caminho.replace(URL_POS, "")).append(" -> ").append(x.status).append(' ')
                .append(t.length() > 2500 ? t.substring(0, 2500) : t).append('\n');
        return x;
    }
}
