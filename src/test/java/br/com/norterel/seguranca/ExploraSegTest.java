package br.com.norterel.seguranca;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class ExploraSegTest extends SegurancaTesteBase {

    @Test
    public void explorar() throws Exception {
        prepararTenant();
        String n = SUFIXO;
        System.out.println("### lista " + getTenant("/api/v1/sistema/entidade/lista").corpo());
        System.out.println("### 201 " + postTenant("/api/v1/administrativo/empresa", "{\"nome\":\"Empresa " + n + "\",\"codigo\":\"RE" + n
                + "\",\"razaoSocial\":\"Empresa " + n + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz\",\"codigo\":\"RM" + n + "\",\"tipo\":10}]}").corpo());
        String propriedade = "\"grupo\":\"empresa\",\"parametro\":\"nome\",\"parametroTipo\":20";
        String relatorio = "{\"nome\":\"Empresas " + n + "\",\"entidadeTipo\":{\"id\":300},"
                + "\"filtragens\":[{\"codigo\":\"1\",\"propriedade\":{" + propriedade + ",\"filtragem\":{\"check\":CHECK,\"filtroValor\":\"Empresa\"}}}],"
                + "\"visualizacoes\":[{\"codigo\":\"1\",\"propriedade\":{" + propriedade + ",\"visualizacao\":{\"check\":true,\"nome\":\"Nome\",\"ordem\":1}}}]}";
        System.out.println("### rel false " + postTenant("/api/v1/sistema/relatorio-personalizado/gerar-relatorio", relatorio.replace("CHECK", "false")));
        System.out.println("### rel true " + postTenant("/api/v1/sistema/relatorio-personalizado/gerar-relatorio", relatorio.replace("CHECK", "true")));
        System.out.println("### rel dif " + postTenant("/api/v1/sistema/relatorio-personalizado/gerar-relatorio", relatorio.replace("CHECK", "true").replace("\"filtroValor\"", "\"filtroTipo\":20,\"filtroValor\"")));
    }
}
