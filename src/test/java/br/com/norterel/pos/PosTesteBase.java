/*
 * Shared setup for the PDV tests: preparar inserts a PDV-only operator straight into the database,
 * logs it in on the PDV server and creates, through the other modules' endpoints, every record
 * that cash sessions and table service need, keeping their ids in static fields. The body builders
 * caixa, pedido and novaMesa read those fields and SFX and write JSON with single quotes. pos
 * turns those quotes into double ones with j and sends the request with tokenPos. ok and id turn a
 * non-2xx reply or a missing id into an AssertionError that carries the server's reply. preparar
 * must run before any field is used, since the ids stay zero and tokenPos stays null until it
 * finishes.
 */
package br.com.norterel.pos;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Base dos testes do PDV: sobe os dois servidores, assina no do PDV pelo login dele e cria uma vez,
 * pelos endpoints das outras partes, os cadastros de que caixa e atendimento precisam.
 */
public abstract class PosTesteBase extends TesteBase {

    /**
     * Prefix added by pos to relative paths such as "sessao/abrir"; paths that already start with
     * http are left alone.
     */
    protected static final String POS = URL_POS + "/api/v1/pos/";
    /** Sufixo que deixa nomes e códigos únicos no banco dividido com os outros testes. */
    protected static final String SFX = Long.toString(System.nanoTime() % 1_000_000, 36).toUpperCase();

    /** Operador do PDV, só destes testes. */
    protected static final String OPERADOR = "pdv" + SFX.toLowerCase();

    /**
     * Null until preparar has finished: it is both the "already done" flag and the last thing
     * assigned, so a setup that failed halfway is run again on the next call.
     */
    protected static String tokenPos;
    /**
     * Ids of the records created by preparar, shared by every PDV test class in the JVM and pasted
     * into request bodies; estabelecimento and fator are read back from their parent record, the
     * others come from the creation reply.
     */
    protected static long estabelecimento, turno, dispositivo, perfil, moeda, contaCaixa, contaCofre, planoPagamento, dinheiro,
            deposito, impressoraEmbarcada, impressoraMem, ambiente, modalidade, produto, unidade, fator, tabela, cliente, vendedor, operacao;

    /** Troca aspas simples por duplas, para escrever JSON legível nos testes. */
    protected static String j(String texto) {
        // Every apostrophe is swapped, so a text value written this way cannot hold one: {'a':'b'}
        // becomes {"a":"b"}.
        return texto.replace('\'', '"');
    }

    protected static long id(Resposta resposta) throws Exception {
        // path gives a missing node when there is no id, and its asLong is 0, so an error body
        // without id also ends in the AssertionError with the whole reply.
        long id = resposta.resultado().path("id").asLong();
        if (id == 0) {
            throw new AssertionError(resposta.toString());
        }
        return id;
    }

    /** Chamada ao servidor do PDV com o token do login do PDV. */
    protected static Resposta pos(String metodo, String caminho, String corpo) throws Exception {
        HttpRequest.Builder requisicao = requisicao(caminho.startsWith("http") ? caminho : POS + caminho);
        // A null body sends the request without one; any other body goes through j first, so
        // callers write single quotes.
        requisicao.method(metodo, corpo == null ? HttpRequest.BodyPublishers.noBody() : corpo(j(corpo)));
        // Always sends tokenPos, so a call made before preparar goes out with a null token.
        return enviar(requisicao, tokenPos);
    }

    protected static JsonNode ok(Resposta resposta) throws Exception {
        // Integer division keeps the hundreds digit: 201 gives 2 and passes, 422 gives 4 and fails
        // with the reply as message.
        if (resposta.status / 100 != 2) {
            throw new AssertionError(resposta.toString());
        }
        return resposta.resultado();
    }

    /** Situação "ocupado" da mesa na lista de atendimentos da modalidade do PDV. */
    protected static int ocupado(long mesa) throws Exception {
        // Lists the service points of the test modalidade and scans for the requested id; a
        // request error or a mesa from another modalidade ends in an AssertionError.
        for (JsonNode atendimento : ok(pos("POST", "atendimento/modalidade", "{'modalidade':{'id':" + modalidade + "}}"))) {
            if (atendimento.path("id").asLong() == mesa) {
                return atendimento.path("ocupado").asInt();
            }
        }
        throw new AssertionError("mesa " + mesa + " fora da lista");
    }

    /** Texto de todas as linhas impressas (driver EMBARCADA) de uma resposta. */
    protected static String impresso(JsonNode resultado) {
        StringBuilder texto = new StringBuilder();
        // Walks impressao, then lines, then values, and puts each value on its own line; a result
        // without impressao yields an empty string, so the contains checks on it fail.
        resultado.path("impressao").forEach(i -> i.path("lines").forEach(l -> l.path("values").forEach(v -> texto.append(v.asText()).append('\n'))));
        return texto.toString();
    }

    protected static synchronized void preparar() throws Exception {
        // The synchronized modifier plus this check make the setup run once per JVM even when
        // several test classes call it.
        if (tokenPos != null) {
            return;
        }
        iniciarPos();
        // O login do PDV encerra a sessão do PDV já aberta pelo mesmo usuário: com o administrador,
        // o login de outra classe derrubaria este token. Os testes do PDV entram com um operador
        // só deles (usuário e controle de instalação, gravados direto no banco).
        try (Connection conexao = conexao();
             PreparedStatement usuario = conexao.prepareStatement("INSERT INTO seguranca.usuario (id, inclusao, status, uuid, ativo, codigo, login, nome, senha, tipo) "
                     + "VALUES (nextval('seguranca.usuario_id_seq'), now(), 0, gen_random_uuid(), true, ?, ?, ?, md5('pdv'), 2)");
             PreparedStatement ctrl = conexao.prepareStatement("INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) "
                     + "SELECT nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), ui.instalacaoid, p.id FROM seguranca.usuario p, seguranca.usuario a "
                     + "JOIN sistema.usuarioctrl ui ON ui.usuarioid = a.id WHERE a.login = 'admin' AND p.login = ?")) {
            // Codigo and login carry SFX, which has at most four base-36 characters (999999
            // becomes LFLR), so reruns against the same database do not clash.
            usuario.setString(1, "PDV" + SFX);
            usuario.setString(2, OPERADOR);
            usuario.setString(3, OPERADOR);
            usuario.executeUpdate();
            // The SELECT copies the admin user's instalacaoid to the new operator; if admin has no
            // usuarioctrl row, no row is inserted.
            ctrl.setString(1, OPERADOR);
            ctrl.executeUpdate();
        }
        // The login goes to the PDV server without a token, and the password must match the one
        // hashed by the INSERT above.
        Resposta login = enviar(requisicao(URL_POS + "/api/v1/seguranca/login").POST(corpo(j("{'nome':'" + OPERADOR + "','senhaAcesso':'pdv'}"))), null);
        // Kept in a local variable so that tokenPos stays null until every record below exists.
        String token = ok(login).path("token").asText();

        String adm = "/api/v1/administrativo/";
        // The store's pessoa comes first because the nested estabelecimento of the empresa points
        // to it.
        long pessoaLoja = id(post(adm + "pessoa", j("{'nome':'Loja PDV " + SFX + "','codigo':'PJ" + SFX + "','tipo':20}")));
        long empresa = id(post(adm + "empresa", j("{'nome':'Empresa PDV " + SFX + "','codigo':'E" + SFX + "','razaoSocial':'Empresa PDV Ltda',"
                + "'estabelecimentos':[{'nome':'Loja PDV " + SFX + "','codigo':'L" + SFX + "','tipo':10,'pessoa':{'id':" + pessoaLoja + "}}]}")));
        // id only yields the empresa id, so the nested estabelecimento id is read back from the
        // first element of estabelecimentos.
        estabelecimento = ok(get(adm + "empresa/" + empresa)).path("estabelecimentos").path(0).path("id").asLong();
        turno = id(post(adm + "turno", j("{'nome':'Turno " + SFX + "','codigo':'T" + SFX + "'}")));
        dispositivo = id(post("/api/v1/sistema/dispositivo", j("{'nome':'PDV " + SFX + "','codigo':'D" + SFX + "'}")));
        // The perfil is linked to the dispositivo created just above; sessao/ativa later looks
        // sessions up by both ids.
        perfil = id(post("/api/v1/seguranca/perfil", j("{'nome':'Caixa " + SFX + "','codigo':'PF" + SFX + "','perfilDispositivos':[{'dispositivo':{'id':" + dispositivo + "}}]}")));
        moeda = id(post("/api/v1/uniao/moeda", j("{'nome':'Real " + SFX + "','codigo':'R" + SFX + "'}")));
        contaCaixa = id(post("/api/v1/financeiro/conta", j("{'nome':'Caixa " + SFX + "','codigo':'CX" + SFX + "','tipo':2}")));
        contaCofre = id(post("/api/v1/financeiro/conta", j("{'nome':'Cofre " + SFX + "','codigo':'CF" + SFX + "','tipo':2}")));
        // A single installment with zero days and months; the cash forma de pagamento created next
        // links to this plan.
        planoPagamento = id(post("/api/v1/financeiro/plano-pagamento", j("{'nome':'A vista " + SFX + "','codigo':'AV" + SFX + "','totalParcela':1,'vencimentoQuantidadeDia':0,"
                + "'vencimentoQuantidadeMes':0,'planoPagamentoParcelas':[{'numero':1,'calculo':30,'vencimentoQuantidadeDia':0,'vencimentoQuantidadeMes':0}]}")));
        dinheiro = id(post("/api/v1/financeiro/forma-pagamento", j("{'nome':'Dinheiro " + SFX + "','codigo':'DN" + SFX + "','especie':10,"
                + "'formaPagamentoPlanoPagamentos':[{'planoPagamento':{'id':" + planoPagamento + "}}]}")));
        deposito = id(post(adm + "deposito", j("{'nome':'Deposito " + SFX + "','codigo':'DP" + SFX + "'}")));
        // Two printers with different DRIVER values; caixa bodies use the EMBARCADA one, whose
        // lines come back in the reply for impresso to read.
        impressoraEmbarcada = id(post("/api/v1/pos/impressora", j("{'nome':'Caixa EMB " + SFX + "','codigo':'IE" + SFX + "','ativo':true,'configuracao':'PATH=caixa;DRIVER=EMBARCADA;COLUNAS=48'}")));
        impressoraMem = id(post("/api/v1/pos/impressora", j("{'nome':'Cozinha MEM " + SFX + "','codigo':'IM" + SFX + "','ativo':true,'configuracao':'PATH=cozinha;DRIVER=MEM;COLUNAS=40'}")));
        ambiente = id(post("/api/v1/pos/ambiente", j("{'nome':'Salão " + SFX + "','codigo':'S" + SFX + "','ativo':true,'estabelecimento':{'id':" + estabelecimento + "}}")));
        modalidade = id(post("/api/v1/venda/modalidade", j("{'nome':'Mesa " + SFX + "','codigo':'M" + SFX + "','tipo':20}")));
        long grupo = id(post(adm + "grupo-produto", j("{'nome':'Bebidas " + SFX + "','codigo':'G" + SFX + "','nivel':'1','analitico':true}")));
        unidade = id(post(adm + "unidade-medida", j("{'nome':'Unidade " + SFX + "','codigo':'U" + SFX + "','sigla':'UN'}")));
        tabela = id(post(adm + "tabela-preco", j("{'nome':'Balcao " + SFX + "','codigo':'TB" + SFX + "','fator':1.0}")));
        // One base unit with a single default factor of 1; pedido sends the id of that factor.
        produto = id(post(adm + "produto", j("{'nome':'Suco " + SFX + "','codigo':'SU" + SFX + "','produtoGrupo':{'id':" + grupo + "},"
                + "'produtoUnidadeMedidas':[{'base':true,'unidadeMedida':{'id':" + unidade + "},'tipoCompra':true,'tipoVenda':true,"
                + "'produtoUnidadeMedidaFatores':[{'fator':1,'padrao':true,'unidadeMedida':{'id':" + unidade + "}}]}]}")));
        // The factor id is read back from the saved product: first unit, first factor.
        fator = ok(get(adm + "produto/" + produto)).path("produtoUnidadeMedidas").path(0).path("produtoUnidadeMedidaFatores").path(0).path("id").asLong();
        cliente = id(post(adm + "pessoa", j("{'nome':'Cliente " + SFX + "','codigo':'CL" + SFX + "','tipo':10}")));
        vendedor = id(post("/api/v1/venda/vendedor", j("{'nome':'Garcom " + SFX + "','codigo':'V" + SFX + "','senha':'123'}")));
        operacao = id(post(adm + "operacao", j("{'nome':'Venda " + SFX + "','codigo':'OP" + SFX + "','inicio':" + System.currentTimeMillis() + ",'natureza':-1}")));
        // Last step: from here on preparar returns at once.
        tokenPos = token;
    }

    /** Mesa nova no salão, pelo servidor principal. */
    protected static long novaMesa(String identificador) throws Exception {
        // The codigo drops the spaces of identificador: "Mesa 1" gives identificador "Mesa 1 "
        // plus SFX and codigo "Mesa1" plus SFX.
        return id(post("/api/v1/pos/atendimento", j("{'identificador':'" + identificador + " " + SFX + "','codigo':'" + identificador.replace(" ", "") + SFX
                + "','ativo':true,'estabelecimento':{'id':" + estabelecimento + "},'modalidade':{'id':" + modalidade + "},'ambiente':{'id':" + ambiente + "}}")));
    }

    /** Corpo de sessão de caixa (abrir, sangria, suprimento, lançamento, fechar) com valor em dinheiro. */
    protected static String caixa(Long sessao, String valor, String extra) {
        // A null sessao omits the id, as an opening needs; a null valor omits the valores array;
        // extra is pasted before valores, so it must start with a comma. SessaoPosTest edits these
        // bodies by replacing exact substrings of this text, so reordering or respacing it breaks
        // those tests.
        return "{" + (sessao == null ? "" : "'id':" + sessao + ",") + "'perfil':{'id':" + perfil + ",'nome':'Caixa'},'estabelecimento':{'id':" + estabelecimento
                + ",'nome':'Loja'},'turno':{'id':" + turno + ",'nome':'Turno'},'moeda':{'id':" + moeda + "},'contaOrigem':{'id':" + contaCaixa
                + ",'nome':'Caixa " + SFX + "'},'contaDestino':{'id':" + contaCofre + ",'nome':'Cofre'},'impressora':{'id':" + impressoraEmbarcada + "}" + extra
                + (valor == null ? "" : ",'valores':[{'formaPagamento':{'id':" + dinheiro + ",'nome':'Dinheiro'},'valor':" + valor + "}]") + "}";
    }

    /**
     * Appended to the pedido codigo so that each pedido built in a run gets a distinct one.
     */
    private static int pedidos;

    /** Pedido de venda do PDV com um item do suco a 10,50. */
    protected static String pedido(int quantidade) {
        // The total is 10.5 times the quantity as a double, so 2 gives "21.0" and 3 gives "31.5";
        // the same text fills the gross and net values of both order and item.
        String valor = String.valueOf(10.5 * quantidade);
        return "{'estabelecimento':{'id':" + estabelecimento + "},'pessoa':{'id':" + cliente + "},'usuario':{'id':1},'modalidade':{'id':" + modalidade
                + "},'vendedor':{'id':" + vendedor + "},'moeda':{'id':" + moeda + "},'tabelaPreco':{'id':" + tabela + "},'operacao':{'id':" + operacao
                + "},'deposito':{'id':" + deposito + "},'codigo':'PV" + SFX + (++pedidos) + "','previsao':" + System.currentTimeMillis() + ",'valorBruto':" + valor
                + ",'valorLiquido':" + valor + ",'pedidoVendaItens':[{'produto':{'id':" + produto + "},'unidadeMedida':{'id':" + unidade
                + "},'produtoUnidadeMedidaFator':{'id':" + fator + "},'fator':1,'quantidade':" + quantidade + ",'quantidadeTotal':" + quantidade
                + ",'valorUnitario':10.5,'valorBruto':" + valor + ",'valorLiquido':" + valor + ",'tabelaPreco':{'id':" + tabela + "},'operacao':{'id':"
                + operacao + "},'deposito':{'id':" + deposito + "}}]}";
    }
}
