/*
 * Runs the same CRUD sequence against the entrada, saida and solicitacao de material endpoints
 * through recurso(), plus a separate sequence for transferencia, whose body has an origin and a
 * destination instead of a single deposit. Every document uses one product created in
 * @BeforeClass, along with the scenario's first establishment and first deposit. Each sequence
 * creates two records, reads, filters and lists them, exports a CSV, updates one and checks the
 * change, clones it, deletes the other, and ends with a body the service must refuse. Codes start
 * with the first three letters of the resource name plus S, so the filters match only this run's
 * records.
 */
package br.com.norterel.estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Um teste por recurso de movimentação de estoque: dois registros, leitura, filtro, lista,
 * exportação, alteração, clone, exclusão lógica e um engano que o serviço recusa.
 */
public class MovimentoMercadoriaTest extends CenarioEstoque {

    /**
     * Shared by all tests in this class; these tests assert no stock balances, so one product
     * serves them all.
     */
    private static long[] produto;

    @BeforeClass
    public static void antes() throws Exception {
        preparar();
        produto = produto(false);
    }

    @Test
    public void entradaSaidaESolicitacaoDeMaterial() throws Exception {
        // Entrada uses the entry operation, while saida and solicitacao use the exit operation.
        recurso("entrada-mercadoria", "entradaMercadoriaItens", operacaoEntrada);
        recurso("saida-mercadoria", "saidaMercadoriaItens", operacaoSaida);
        recurso("solicitacao-material", "solicitacaoMaterialItens", operacaoSaida);
    }

    private void recurso(String nome, String itens, long operacao) throws Exception {
        String base = E + nome;
        // The create response also carries the company and establishment names, which are checked
        // against the scenario's records.
        Resposta criado = post(base, documento(nome, itens, operacao, "1", 4));
        assertEquals(criado.toString(), 201, criado.status);
        assertTrue(nome, criado.resultado().path("empresa").asText().startsWith("Empresa " + S));
        assertEquals(nome, "Matriz " + S, criado.resultado().path("estabelecimento").asText());
        long um = criado.resultado().path("id").asLong();
        long dois = criar(base, documento(nome, itens, operacao, "2", 5));

        JsonNode lido = ler(base, um);
        assertEquals(nome, 100, lido.path("situacao").asInt());
        assertEquals(nome, 4, lido.path(itens).path(0).path("quantidade").asInt());

        // For example, "entrada-mercadoria" gives the prefix "ent", so the code "ent" + S + "1"
        // matches only the first record.
        Resposta filtro = post(base + "/filtro", m("codigo", nome.substring(0, 3) + S + "1"));
        assertEquals(filtro.toString(), 1, filtro.resultado().size());
        assertEquals(um, filtro.resultado().path(0).path("id").asLong());
        if (nome.startsWith("saida")) {
            // For saida, the filter also accepts a status with ativo true and inativo false and
            // still finds the one record.
            Resposta ativos = post(base + "/filtro", m("codigo", "sai" + S + "1", "status", m("ativo", true, "inativo", false)));
            assertEquals(ativos.toString(), 1, ativos.resultado().size());
        }
        assertEquals(nome, 200, get(base).status);
        assertTrue(nome, post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));

        ObjectNode alterado = (ObjectNode) lido;
        alterado.put("observacao", "alterado");
        ((ObjectNode) alterado.path(itens).path(0)).put("quantidade", 6);
        Resposta atualizado = put(base + "/" + um, alterado);
        assertEquals(atualizado.toString(), 200, atualizado.status);
        JsonNode relido = ler(base, um);
        assertEquals("alterado", relido.path("observacao").asText());
        assertEquals(6, relido.path(itens).path(0).path("quantidade").asInt());
        // Finding a single item afterwards shows that the PUT updated the existing item rather
        // than adding a new one.
        assertEquals(1, relido.path(itens).size());

        JsonNode clone = get(base + "/clonar/" + um).resultado();
        assertTrue(nome, semId(clone));
        // The clone comes back without an id and in situacao 100.
        assertEquals(nome, 100, clone.path("situacao").asInt());

        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);

        Map<String, Object> semDeposito = documento(nome, itens, operacao, "3", 1);
        semDeposito.remove("deposito");
        Resposta engano = post(base + "/salvar-aberto", semDeposito);
        // The refused body lacks only deposito; the service returns an error status with a message
        // about the deposit.
        assertTrue(engano.toString(), engano.status >= 400 && engano.json().path("mensagem").asText().contains("Depósito não foi informado"));
    }

    @Test
    public void transferencia() throws Exception {
        String base = E + "transferencia";
        long um = criar(base, transferencia("1", deposito2));
        long dois = criar(base, transferencia("2", deposito2));

        JsonNode lido = ler(base, um);
        JsonNode item = lido.path("transferenciaItens").path(0);
        // The deposits are sent on the header, yet the test expects to find them on the item.
        assertEquals(deposito1, item.path("depositoOrigem").path("id").asLong());
        assertEquals(deposito2, item.path("depositoDestino").path("id").asLong());
        Resposta filtro = post(base + "/filtro", m("codigo", "TR" + S + "1"));
        assertEquals(um, filtro.resultado().path(0).path("id").asLong());
        assertTrue(post(base + "/exportar", m()).resultado().asText().startsWith("data:application/csv;base64,"));

        ObjectNode alterado = (ObjectNode) lido;
        alterado.put("observacao", "alterada");
        assertEquals(200, put(base + "/" + um, alterado).status);
        assertEquals("alterada", ler(base, um).path("observacao").asText());
        assertTrue(semId(get(base + "/clonar/" + um).resultado()));

        assertEquals(204, put(base, List.of(ref(dois))).status);
        assertEquals(404, get(base + "/" + dois).status);

        // A transfer with the same deposit and establishment on both sides is refused.
        Resposta engano = post(base + "/salvar-aberto", transferenciaMesmoDeposito());
        assertTrue(engano.toString(), engano.json().path("mensagem").asText().contains("Depósito destino deve ser diferente do origem"));
    }

    private static Map<String, Object> documento(String nome, String itens, long operacao, String codigo, int quantidade) {
        // Solicitacao items also need quantidadeSaldo and quantidadeTotal, both set to the same
        // quantity.
        Map<String, Object> item = item(produto, quantidade);
        if (itens.startsWith("solicitacao")) {
            item.putAll(m("quantidadeSaldo", quantidade, "quantidadeTotal", quantidade));
        }
        // necessidade is sent for every resource, not only for solicitacao.
        return m("codigo", nome.substring(0, 3) + S + codigo, "situacao", 100, "emissao", emissao(), "necessidade", emissao(),
                "estabelecimento", ref(estabelecimento1), "deposito", ref(deposito1), "operacao", ref(operacao), itens, List.of(item));
    }

    private static Map<String, Object> transferencia(String codigo, long destino) {
        // Moves 2 units from the first establishment and deposito1 to the second establishment and
        // the given deposit, using the exit operation.
        return m("codigo", "TR" + S + codigo, "situacao", 100, "emissao", emissao(), "estabelecimentoOrigem", ref(estabelecimento1),
                "estabelecimentoDestino", ref(estabelecimento2), "depositoOrigem", ref(deposito1), "depositoDestino", ref(destino),
                "operacao", ref(operacaoSaida), "transferenciaItens", List.of(item(produto, 2)));
    }

    private static Map<String, Object> transferenciaMesmoDeposito() {
        Map<String, Object> corpo = transferencia("3", deposito1);
        // The destination establishment is set back to the first one, so origin and destination
        // match in both establishment and deposit.
        corpo.put("estabelecimentoDestino", ref(estabelecimento1));
        return corpo;
    }
}
