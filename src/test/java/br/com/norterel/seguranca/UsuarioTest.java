package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Usuários do tenant: cadastro com foto (gravada em disco), leitura pelas listas e buscas,
 * alteração, troca de senha pelo perfil, usuário logado e exclusão.
 */
public class UsuarioTest extends SegurancaTesteBase {

    private static final String FOTO = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static boolean contem(JsonNode lista, long id) {
        for (JsonNode item : lista) {
            if (item.get("id").asLong() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void usuarioDoCadastroAExclusao() throws Exception {
        prepararTenant();
        assertEquals(adminTenant, getTenant("/api/v1/seguranca/usuario/dominio-admin").resultado().asText());
        String login = "foto" + SUFIXO;
        Resposta criado = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"F" + SUFIXO + "\",\"login\":\"" + login + "\",\"dominio\":\"" + adminTenant
                + "\",\"email\":\"" + login + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[],"
                + "\"arquivo\":{\"base64\":\"" + FOTO + "\",\"nomeOriginal\":\"" + login + ".png\",\"extensao\":\"png\"}}");
        assertEquals(criado.toString(), 201, criado.status);
        long id = criado.resultado().get("id").asLong();
        String nome = criado.resultado().get("nome").asText();
        assertEquals(login + "@" + adminTenant, nome);

        JsonNode usuario = getTenant("/api/v1/seguranca/usuario/" + id).resultado();
        assertEquals(login + "@teste.local", usuario.get("email").asText());
        assertEquals(FOTO, usuario.get("arquivo").get("base64").asText());
        assertTrue(Files.exists(Path.of(URI.create(usuario.get("arquivo").get("fullPath").asText()))));
        assertEquals(FOTO, getTenant("/api/v1/sistema/upload/usuario/" + nome).resultado().asText());
        assertEquals(204, getTenant("/api/v1/sistema/upload/usuario/desconhecido" + SUFIXO).status);

        assertTrue(contem(getTenant("/api/v1/seguranca/usuario").resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/lista").resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/nome/" + login).resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/perfil/nome/" + nome).resultado(), id));
        assertTrue(contem(postTenant("/api/v1/seguranca/usuario/filtro", "{\"nome\":\"" + login + "\"}").resultado(), id));
        assertTrue(contem(postTenant("/api/v1/seguranca/usuario/consulta", "{\"nome\":\"" + login + "\"}").resultado(), id));
        assertTrue(getTenant("/api/v1/seguranca/usuario/principal").resultado().toString().contains(nome));
        assertTrue(getTenant("/api/v1/seguranca/usuario/clonar/" + id).resultado().get("id").isNull());
        assertEquals(adminTenant, getTenant("/api/v1/seguranca/perfil/usuario-logado").resultado().get("nome").asText());

        ObjectNode alterado = (ObjectNode) usuario;
        alterado.put("email", "novo" + login + "@teste.local");
        alterado.put("api", false);
        assertEquals(200, putTenant("/api/v1/seguranca/usuario/" + id, alterado.toString()).status);
        assertEquals("novo" + login + "@teste.local", getTenant("/api/v1/seguranca/usuario/" + id).resultado().get("email").asText());

        assertEquals(204, putTenant("/api/v1/seguranca/usuario", "[{\"id\":" + id + "}]").status);
        assertEquals(404, getTenant("/api/v1/seguranca/usuario/" + id).status);
    }

    @Test
    public void trocaDeSenhaPeloPerfilConfereASenhaAtual() throws Exception {
        JsonNode usuario = criarUsuarioComum("senha" + SUFIXO, "antiga");
        long id = usuario.get("id").asLong();
        String nome = usuario.get("nome").asText();
        String perfil = "{\"id\":" + id + ",\"login\":\"senha" + SUFIXO + "\",\"dominio\":\"" + adminTenant + "\",\"email\":\"senha" + SUFIXO + "@teste.local\","
                + "\"senhaAtual\":\"ATUAL\",\"novaSenha\":\"NOVA\",\"confirmacaoSenha\":\"CONFIRMACAO\"}";
        String[][] erros = {
            {"errada", "nova", "nova", "Senha atual informada está incorreta."},
            {"antiga", "nova", "outra", "A confirmação de senha é diferente da nova senha."},
            {"antiga", "antiga", "antiga", "A nova senha não pode ser igual à antiga."},
        };
        for (String[] erro : erros) {
            Resposta recusada = putTenant("/api/v1/seguranca/usuario/" + id + "/editar-perfil",
                    perfil.replace("ATUAL", erro[0]).replace("NOVA", erro[1]).replace("CONFIRMACAO", erro[2]));
            assertEquals(422, recusada.status);
            assertEquals(erro[3], recusada.json().get("mensagem").asText());
        }
        Resposta trocada = putTenant("/api/v1/seguranca/usuario/" + id + "/editar-perfil",
                perfil.replace("ATUAL", "antiga").replace("NOVA", "nova").replace("CONFIRMACAO", "nova"));
        assertEquals(trocada.toString(), 200, trocada.status);

        Resposta antiga = enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"" + nome + "\",\"senhaAcesso\":\"antiga\"}")), null);
        assertEquals(401, antiga.status);
        conferirRespostaDaLicenca(enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"" + nome + "\",\"senhaAcesso\":\"nova\"}")), null));
    }
}
