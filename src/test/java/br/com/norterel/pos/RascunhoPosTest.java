package br.com.norterel.pos;

import br.com.norterel.TesteBase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class RascunhoPosTest extends TesteBase {

    static final String[] RECURSOS = {"ambiente", "atendimento", "impressora", "ocupacao", "sessao"};

    @Test
    public void explorar() throws Exception {
        iniciarPos();
        StringBuilder saida = new StringBuilder();
        Resposta login = enviar(requisicao(URL_POS + "/api/v1/seguranca/login").POST(corpo("{\"nome\":\"admin\",\"senhaAcesso\":\"admin\"}")), null);
        saida.append("LOGIN POS ").append(login).append('\n');
        for (String base : new String[] {URL, URL_POS}) {
            for (String r : RECURSOS) {
                String b = base + "/api/v1/pos/" + r;
                for (String[] c : new String[][] {{"GET", ""}, {"GET", "/listar-todos"}, {"POST", "/filtro"}, {"POST", "/consulta"},
                        {"POST", "/exportar"}, {"GET", "/nome/x"}, {"GET", "/typeahead/x"}, {"GET", "/entidade-sequencia"},
                        {"GET", "/modelo-impressao"}, {"GET", "/1"}, {"GET", "/clonar/1"}, {"POST", ""}, {"GET", "/lista"}}) {
                    Resposta resp = c[0].equals("GET") ? get(b + c[1]) : post(b + c[1], "{}");
                    String corpo = resp.corpo();
                    saida.append(c[0]).append(' ').append(b).append(c[1]).append(" -> ").append(resp.status).append(' ')
                            .append(corpo.length() > 400 ? corpo.substring(0, 400) : corpo).append('\n');
                }
            }
        }
        Files.writeString(Path.of("/tmp/work/pos-explorar.txt"), saida);
    }
}
