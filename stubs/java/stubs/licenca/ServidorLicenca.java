/*
 * Stand-in do servidor de licenças (ref.id=2: localhost:8080/servico-licenca e
 * localhost:8080/atlas-licenca), chamado por LicencaImp (validar e licenciar) e por
 * ReportPrintingCore (licenciado-para). Este servidor não conhece nenhuma licença: confere a
 * requisição e sempre recusa. Nunca responde LICENCA_VALIDA (30).
 */
package stubs.licenca;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Uso: java stubs.licenca.ServidorLicenca [porta] (padrão 8080).
 */
public class ServidorLicenca {

    /** Valores de LicencaRetornoEnum usados nas recusas. */
    private static final int NAO_LICENCIADO = 20;
    private static final int LICENCA_INVALIDA = 40;
    /** LicencaUtilitario.REF: nenhuma licença. */
    private static final int REF_SEM_LICENCA = -1;

    private static final ObjectMapper JSON = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/servico-licenca/api/v1/sistema/software-licenciado", ServidorLicenca::softwareLicenciado);
        servidor.createContext("/servico-licenca/api/v1/sistema/licenciar-software", ServidorLicenca::licenciarSoftware);
        servidor.createContext("/atlas-licenca/api/v1/sistema/licenciado-para/", ServidorLicenca::licenciadoPara);
        servidor.start();
        System.out.println("Servidor de licenças (sempre recusa) em http://localhost:" + porta);
    }

    /**
     * Corpo LicencaModeloDTO {instalacaoId, versao}. Nenhuma instalação está licenciada aqui.
     */
    private static void softwareLicenciado(HttpExchange troca) throws IOException {
        if (!validarRequisicao(troca, "POST")) return;
        JsonNode corpo = lerCorpo(troca);
        if (corpo == null || !corpo.path("instalacaoId").canConvertToInt() || corpo.path("versao").asText("").isEmpty()) {
            responder(troca, 400, retornoLicenca(null, "Informe instalacaoId e versao."));
            return;
        }
        int instalacaoId = corpo.get("instalacaoId").asInt();
        responder(troca, 200, retornoLicenca(NAO_LICENCIADO, "Instalação " + instalacaoId + " não possui licença neste servidor."));
    }

    /**
     * Corpo LicencaSoftware {versao, licenca}. Confere a forma do arquivo (linha da licença e o
     * MD5 dela) e recusa: este servidor não reconhece licenças.
     */
    private static void licenciarSoftware(HttpExchange troca) throws IOException {
        if (!validarRequisicao(troca, "POST")) return;
        JsonNode corpo = lerCorpo(troca);
        if (corpo == null || corpo.path("versao").asText("").isEmpty() || !corpo.path("licenca").isTextual()) {
            responder(troca, 400, retornoLicenca(null, "Informe versao e licenca."));
            return;
        }
        String[] linhas = corpo.get("licenca").asText().split("\n");
        boolean formaValida = linhas.length == 2 && md5(linhas[0]).equals(linhas[1].trim());
        responder(troca, 200, retornoLicenca(LICENCA_INVALIDA, formaValida
                ? "Licença não reconhecida por este servidor."
                : "Licença inválida."));
    }

    /**
     * GET licenciado-para/{instalacaoId}: sem licença não há licenciado; responde 404.
     */
    private static void licenciadoPara(HttpExchange troca) throws IOException {
        if (!validarRequisicao(troca, "GET")) return;
        String id = troca.getRequestURI().getPath().replaceFirst(".*/licenciado-para/", "");
        if (!id.matches("\\d+")) {
            responder(troca, 400, retorno("Instalação inválida: " + id));
            return;
        }
        responder(troca, 404, retorno("Instalação " + id + " não possui licença neste servidor."));
    }

    /**
     * Exige o método e um token Bearer no formato JWT (três partes); sem ele responde 401.
     */
    private static boolean validarRequisicao(HttpExchange troca, String metodo) throws IOException {
        if (!metodo.equals(troca.getRequestMethod())) {
            responder(troca, 405, retorno("Método não permitido."));
            return false;
        }
        String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
        if (autorizacao == null || !autorizacao.startsWith("Bearer ") || autorizacao.substring(7).split("\\.").length != 3) {
            responder(troca, 401, retorno("Token não informado, ou não é válido."));
            return false;
        }
        return true;
    }

    private static JsonNode lerCorpo(HttpExchange troca) {
        try {
            return JSON.readTree(troca.getRequestBody());
        } catch (IOException e) {
            return null;
        }
    }

    /** Forma de APIRetornoLicenca; sem tipo, o resultado fica de fora. */
    private static ObjectNode retornoLicenca(Integer tipo, String mensagem) {
        ObjectNode retorno = retorno(mensagem);
        if (tipo != null) {
            ObjectNode resultado = retorno.putObject("resultado");
            resultado.put("tipo", tipo);
            resultado.put("ref", REF_SEM_LICENCA);
            resultado.putNull("licenca");
        }
        return retorno;
    }

    /** Forma de APIRetorno sem resultado. */
    private static ObjectNode retorno(String mensagem) {
        ObjectNode retorno = JSON.createObjectNode();
        retorno.put("numeroPagina", 1);
        retorno.put("totalPagina", 1);
        retorno.put("mensagem", mensagem);
        retorno.putArray("erros");
        return retorno;
    }

    private static String md5(String texto) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void responder(HttpExchange troca, int status, JsonNode corpo) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(corpo);
        troca.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
