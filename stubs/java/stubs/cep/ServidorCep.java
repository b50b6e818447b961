/*
 * Stand-in do ViaCEP, chamado por CepServico.pesquisarCep (GET {cep.url}{cep}/json). Responde
 * com os campos do ViaCEP a partir de uma pequena tabela própria de CEPs; um CEP fora dela
 * recebe {"erro":true} e um CEP mal formado recebe 400, como o ViaCEP.
 */
package stubs.cep;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uso: java stubs.cep.ServidorCep [porta] (padrão 8091).
 */
public class ServidorCep {

    private static final String[] CAMPOS = {"cep", "logradouro", "complemento", "bairro", "localidade", "uf", "ibge", "gia", "ddd", "siafi"};

    /** Tabela de CEPs, na ordem de CAMPOS; a chave são os 8 dígitos. */
    private static final Map<String, String[]> CEPS = new LinkedHashMap<>();

    static {
        adicionar("01001-000", "Praça da Sé", "lado ímpar", "Sé", "São Paulo", "SP", "3550308", "1004", "11", "7107");
        adicionar("01310-100", "Avenida Paulista", "de 612 a 1510 - lado par", "Bela Vista", "São Paulo", "SP", "3550308", "1004", "11", "7107");
        adicionar("70150-900", "Praça dos Três Poderes", "", "Zona Cívico-Administrativa", "Brasília", "DF", "5300108", "", "61", "9701");
    }

    private static void adicionar(String... valores) {
        CEPS.put(valores[0].replace("-", ""), valores);
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/ws/", ServidorCep::pesquisar);
        servidor.start();
        System.out.println("ViaCEP (stand-in) em http://localhost:" + porta + "/ws/{cep}/json");
    }

    /**
     * GET /ws/{cep}/json. Aceita 8 dígitos, com ou sem o hífen.
     */
    private static void pesquisar(HttpExchange troca) throws IOException {
        String[] partes = troca.getRequestURI().getPath().split("/");
        if (!"GET".equals(troca.getRequestMethod()) || partes.length != 4 || !"json".equals(partes[3])) {
            responder(troca, 404, "text/plain", "Não encontrado");
            return;
        }
        String cep = partes[2].replace("-", "");
        if (!cep.matches("\\d{8}")) {
            responder(troca, 400, "text/plain", "CEP inválido: " + partes[2]);
            return;
        }
        ObjectNode resposta = new ObjectMapper().createObjectNode();
        String[] endereco = CEPS.get(cep);
        if (endereco == null) {
            resposta.put("erro", true);
        } else {
            for (int i = 0; i < CAMPOS.length; i++) resposta.put(CAMPOS[i], endereco[i]);
        }
        responder(troca, 200, "application/json; charset=utf-8", resposta.toPrettyString());
    }

    private static void responder(HttpExchange troca, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
