package br.com.norterel.venda;

import static org.junit.Assert.assertEquals;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cadastros de que uma venda precisa (pessoa, estabelecimento, produto, depósito, moeda, tabela de
 * preço, operação, vendedor, modalidade, forma e plano de pagamento), criados uma vez pelas rotas
 * das outras partes, e os corpos dos movimentos de venda montados sobre eles.
 */
public abstract class DadosVenda extends TesteBase {

    protected static String sufixo;
    private static String tokenVenda;
    protected static long pessoa, estabelecimento, unidade, produto, fator, deposito, moeda, tabelaPreco, operacao,
            operacaoFiscal, grupoProduto, vendedor, modalidade, formaPagamento, planoPagamento, conta, centroResultado, resultadoDimensao;

    protected static Map<String, Object> id(long id) {
        return m("id", id);
    }

    protected static Resposta get(String caminho) throws Exception {
        return enviar(requisicao(caminho).GET(), tokenVenda);
    }

    protected static Resposta post(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).POST(corpo(corpo)), tokenVenda);
    }

    protected static Resposta put(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).PUT(corpo(corpo)), tokenVenda);
    }

    protected static long criar(String caminho, Object corpo) throws Exception {
        Resposta r = post(caminho, corpo);
        if (r.status != 201 && r.status != 200) {
            throw new AssertionError(caminho + ": " + r);
        }
        return r.resultado().path("id").asLong();
    }

    /**
     * Cada classe assina o administrador numa sessão própria: outras partes encerram as sessões
     * dele na mesma execução.
     */
    protected static synchronized void prepararCadastros() throws Exception {
        tokenVenda = assinar("admin");
        if (sufixo != null) {
            return;
        }
        String s = String.format("%06d", System.nanoTime() % 1000000);
        pessoa = criar("/api/v1/administrativo/pessoa", m("nome", "Cliente " + s));
        long pessoaEstabelecimento = criar("/api/v1/administrativo/pessoa", m("nome", "Loja " + s));
        long empresa = criar("/api/v1/administrativo/empresa", m("codigo", "E" + s, "nome", "Empresa " + s, "razaoSocial", "Empresa " + s,
                "estabelecimentos", List.of(m("codigo", "L" + s, "nome", "Loja " + s, "pessoa", id(pessoaEstabelecimento)))));
        estabelecimento = get("/api/v1/administrativo/empresa/" + empresa).resultado().path("estabelecimentos").path(0).path("id").asLong();
        unidade = criar("/api/v1/administrativo/unidade-medida", m("nome", "Unidade " + s, "sigla", "U" + s.substring(0, 3)));
        grupoProduto = criar("/api/v1/administrativo/grupo-produto", m("nome", "Grupo " + s, "nivel", "1", "analitico", true));
        long[] criado = criarProduto("Produto " + s);
        produto = criado[0];
        fator = criado[1];
        deposito = criar("/api/v1/administrativo/deposito", m("nome", "Deposito " + s));
        moeda = criar("/api/v1/uniao/moeda", m("nome", "Real " + s));
        tabelaPreco = criar("/api/v1/administrativo/tabela-preco", m("nome", "Tabela " + s, "fator", 1));
        operacao = criar("/api/v1/administrativo/operacao", m("nome", "Venda " + s, "natureza", -1, "fiscal", false,
                "inicio", "2020-01-01T00:00:00-03:00"));
        operacaoFiscal = criar("/api/v1/administrativo/operacao", m("nome", "Venda fiscal " + s, "natureza", -1,
                "inicio", "2020-01-01T00:00:00-03:00"));
        vendedor = criar("/api/v1/venda/vendedor", m("nome", "Vendedor " + s, "senha", "123"));
        modalidade = criar("/api/v1/venda/modalidade", m("nome", "Balcao " + s));
        conta = criar("/api/v1/financeiro/conta", m("codigo", "C" + s, "nome", "Caixa " + s, "tipo", 2));
        formaPagamento = criar("/api/v1/financeiro/forma-pagamento", m("codigo", "F" + s, "nome", "Outros " + s, "especie", 990));
        planoPagamento = criar("/api/v1/financeiro/plano-pagamento", m("codigo", "P" + s, "nome", "A vista " + s, "totalParcela", 1,
                "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0,
                "planoPagamentoParcelas", List.of(m("numero", 1, "calculo", 10, "percentual", 100,
                        "vencimentoQuantidadeDia", 0, "vencimentoQuantidadeMes", 0))));
        long grupoCentro = criar("/api/v1/financeiro/centro-resultado-grupo", m("nome", "Grupo CR " + s));
        centroResultado = criar("/api/v1/financeiro/centro-resultado", m("nome", "Centro " + s, "nivel", "V" + s, "centroResultadoGrupo", id(grupoCentro)));
        resultadoDimensao = criar("/api/v1/financeiro/resultado-dimensao", m("nome", "Dimensao " + s));
        sufixo = s;
    }

    /**
     * Produto do grupo dos cadastros, na unidade dos cadastros com fator 1: devolve o id do produto
     * e o do fator.
     */
    protected static long[] criarProduto(String nome) throws Exception {
        long id = criar("/api/v1/administrativo/produto", m("nome", nome, "produtoGrupo", id(grupoProduto),
                "produtoUnidadeMedidas", List.of(m("base", true, "unidadeMedida", id(unidade),
                        "produtoUnidadeMedidaFatores", List.of(m("fator", 1, "padrao", true, "unidadeMedida", id(unidade)))))));
        long fatorId = get("/api/v1/administrativo/produto/" + id).resultado().path("produtoUnidadeMedidas").path(0)
                .path("produtoUnidadeMedidaFatores").path(0).path("id").asLong();
        return new long[] {id, fatorId};
    }

    /**
     * Item de venda do produto dos cadastros: quantidade x valor unitário.
     */
    protected static Map<String, Object> item(double quantidade, double valorUnitario) {
        return item(new long[] {produto, fator}, quantidade, valorUnitario);
    }

    protected static Map<String, Object> item(long[] produtoEFator, double quantidade, double valorUnitario) {
        double total = quantidade * valorUnitario;
        return m("produto", id(produtoEFator[0]), "unidadeMedida", id(unidade), "produtoUnidadeMedidaFator", id(produtoEFator[1]), "fator", 1,
                "quantidade", quantidade, "quantidadeTotal", quantidade, "valorUnitario", valorUnitario,
                "valorBruto", total, "valorLiquido", total, "desconto", 0, "acrescimo", 0, "documentoOrigemItemId", 0,
                "entrega", "2024-01-11T10:00:00-03:00");
    }

    /**
     * O item com todo o seu valor numa dimensão de resultado, rateada num só centro de resultado.
     */
    protected static Map<String, Object> comDimensao(Map<String, Object> item) {
        Object valor = item.get("valorLiquido");
        item.put("movimentoResultadoDimensoes", List.of(m("valor", valor, "percentual", 100, "resultadoDimensao", id(resultadoDimensao),
                "movimentoResultadoDimensaoCentroResultados", List.of(m("valor", valor, "percentual", 100, "centroResultado", id(centroResultado), "situacao", 100)),
                "movimentoResultadoDimensaoResultadoDistribuicaoRegras", List.of(m("valor", valor, "percentual", 100, "situacao", 100)))));
        return item;
    }

    protected static Map<String, Object> pagamento(double valor) {
        return m("valor", valor, "planoPagamento", id(planoPagamento), "formaPagamento", m("id", formaPagamento, "especie", 990), "conta", id(conta));
    }

    /**
     * Cabeçalho comum aos movimentos de venda, com os itens informados e o total deles.
     */
    protected static Map<String, Object> movimento(String codigo, long operacaoId, List<Map<String, Object>> itens) {
        double total = 0;
        for (Map<String, Object> i : itens) {
            total += ((Number) i.get("valorLiquido")).doubleValue();
        }
        return m("codigo", codigo, "emissao", "2024-01-10T10:00:00-03:00", "previsao", "2024-01-11T10:00:00-03:00",
                "entrega", "2024-01-11T10:00:00-03:00", "valorBruto", total, "valorLiquido", total, "desconto", 0, "acrescimo", 0,
                "situacao", 100,
                "estabelecimento", id(estabelecimento), "pessoa", id(pessoa), "modalidade", id(modalidade),
                "operacao", id(operacaoId), "deposito", id(deposito), "moeda", id(moeda), "tabelaPreco", id(tabelaPreco),
                "vendedor", id(vendedor));
    }

    protected static Map<String, Object> pedido(String codigo, Map<String, Object>... itens) {
        Map<String, Object> p = movimento(codigo, operacao, List.of(itens));
        p.put("pedidoVendaItens", new ArrayList<>(List.of(itens)));
        p.put("pedidoVendaPagamentos", List.of(pagamento(((Number) p.get("valorLiquido")).doubleValue())));
        return p;
    }

    protected static Map<String, Object> nota(String codigo, long operacaoId, Map<String, Object>... itens) {
        Map<String, Object> n = movimento(codigo, operacaoId, List.of(itens));
        n.put("nfSaidaItens", new ArrayList<>(List.of(itens)));
        n.put("nfSaidaPagamentos", List.of(pagamento(((Number) n.get("valorLiquido")).doubleValue())));
        return n;
    }

    /**
     * Põe o movimento em nome de um cliente novo, sem endereços, com um endereço de entrega sem a
     * marca ENTREGA e com o CEP já conferido: gravar não o copia para o cliente. Devolve o cliente.
     */
    protected static long clienteComEnderecoDeEntrega(Map<String, Object> movimento, String enderecos) throws Exception {
        long cliente = criar("/api/v1/administrativo/pessoa", m("nome", codigo("Cliente CEP ")));
        long tipoEndereco = criar("/api/v1/administrativo/tipo-endereco", m("nome", codigo("Entrega ")));
        movimento.put("pessoa", id(cliente));
        movimento.put(enderecos, List.of(m("nome", "Rua A", "numero", "1", "uf", "SP", "cepCodigo", "01001000",
                "cepCodigoAux", "01001000", "tipoEnderecoTipo", 2, "tipoEndereco", id(tipoEndereco))));
        return cliente;
    }

    /**
     * Muda o CEP do endereço de entrega do movimento gravado, e o cliente ganha a cópia como
     * endereço novo; o endereço de outra pessoa que tenha o mesmo id (as sequências são outras)
     * fica com ela.
     */
    protected static void cepAlteradoCopiaOEnderecoParaOCliente(String rota, long id, String enderecos, long cliente) throws Exception {
        JsonNode lido = get(rota + "/" + id).resultado();
        JsonNode endereco = lido.path(enderecos).path(0);
        long enderecoId = endereco.path("id").asLong();
        long vizinho = criar("/api/v1/administrativo/pessoa", m("nome", codigo("Vizinho ")));
        valor("INSERT INTO adm.pessoaendereco (id, inclusao, status, uuid, ativo, nome, numero, tipoenderecotipo, uf, pessoaid) "
                + "VALUES (?, now(), 0, gen_random_uuid(), true, 'Rua do vizinho', '9', 0, 'RJ', ?) ON CONFLICT (id) DO NOTHING RETURNING id",
                enderecoId, vizinho);
        valor("SELECT setval('adm.pessoaendereco_id_seq', greatest(?, (SELECT last_value FROM adm.pessoaendereco_id_seq)))", enderecoId);
        long dono = valor("SELECT pessoaid FROM adm.pessoaendereco WHERE id = ?", enderecoId);

        ((ObjectNode) endereco).put("cepCodigo", "02002000");
        Resposta alterado = put(rota + "/salvar-aberto", lido);
        assertEquals(alterado.toString(), 200, alterado.status);
        assertEquals(1, valor("SELECT count(*) FROM adm.pessoaendereco WHERE pessoaid = ? AND cepcodigo = '02002000'", cliente));
        assertEquals("o endereço da outra pessoa fica com ela", dono, valor("SELECT pessoaid FROM adm.pessoaendereco WHERE id = ?", enderecoId));
    }

    /**
     * Os cinco dígitos do relógio têm largura fixa, para que o filtro, que busca parte do código,
     * não ache também um código mais longo que comece por este.
     */
    protected static String codigo(String prefixo) {
        return prefixo + sufixo + "-" + String.format("%05d", System.nanoTime() % 100000);
    }
}
