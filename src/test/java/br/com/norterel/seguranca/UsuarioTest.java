/*
 * Exercises the user endpoints of the security API over HTTP, against a tenant and helpers
 * supplied by SegurancaTesteBase (getTenant, postTenant, putTenant, enviar, requisicao, assinar,
 * SUFIXO, adminTenant). The tests build JSON bodies by string concatenation and append SUFIXO to
 * codes, logins and names. Most tests start with prepararTenant. The exceptions are the first-data
 * test, which posts through the plain post helper, and the password test, which starts from
 * criarUsuarioComum. Results are checked by HTTP status and by fields of the parsed result; some
 * tests also count rows in the tenant and main databases or check the bytes of a returned PDF.
 */
package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Usuários do tenant: cadastro com foto (gravada em disco), leitura pelas listas e buscas,
 * alteração, troca de senha pelo perfil, usuário logado e exclusão; grupo e usuário com duas
 * permissões, impressos em PDF; o administrador, que só ele altera.
 */
public class UsuarioTest extends SegurancaTesteBase {

    /**
     * PNG data URL sent as the photo's base64; the tests expect the server to hand back exactly
     * this text, both in the user read and from the upload route.
     */
    private static final String FOTO = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Linear scan of a JSON array for an element whose "id" equals the given id; an empty array
     * gives false, and every element must carry an "id" field, since Jackson's get returns null
     * for a missing one and asLong would then throw.
     */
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
        // The dominio-admin route answers the tenant administrator's name as plain text; that same
        // name is then sent as the new user's dominio.
        assertEquals(adminTenant, getTenant("/api/v1/seguranca/usuario/dominio-admin").resultado().asText());
        String login = "foto" + SUFIXO;
        Resposta criado = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"F" + SUFIXO + "\",\"login\":\"" + login + "\",\"dominio\":\"" + adminTenant
                + "\",\"email\":\"" + login + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[],"
                + "\"arquivo\":{\"base64\":\"" + FOTO + "\",\"nomeOriginal\":\"" + login + ".png\",\"extensao\":\"png\"}}");
        // Passing the whole response as the assertion message prints its status and body when
        // creation fails.
        assertEquals(criado.toString(), 201, criado.status);
        long id = criado.resultado().get("id").asLong();
        String nome = criado.resultado().get("nome").asText();
        // The server builds nome from login and dominio joined by "@", so later routes can look
        // the user up by that combined name.
        assertEquals(login + "@" + adminTenant, nome);

        JsonNode usuario = getTenant("/api/v1/seguranca/usuario/" + id).resultado();
        assertEquals(login + "@teste.local", usuario.get("email").asText());
        assertEquals(FOTO, usuario.get("arquivo").get("base64").asText());
        // fullPath is a file URI; URI.create followed by Path.of turns it into a local path,
        // proving the photo was actually written to disk.
        assertTrue(Files.exists(Path.of(URI.create(usuario.get("arquivo").get("fullPath").asText()))));
        // The upload route finds the photo by the user's nome; an unknown name answers 204 with no
        // body instead of 404.
        assertEquals(FOTO, getTenant("/api/v1/sistema/upload/usuario/" + nome).resultado().asText());
        assertEquals(204, getTenant("/api/v1/sistema/upload/usuario/desconhecido" + SUFIXO).status);

        assertTrue(contem(getTenant("/api/v1/seguranca/usuario").resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/lista").resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/nome/" + login).resultado(), id));
        assertTrue(contem(getTenant("/api/v1/seguranca/usuario/perfil/nome/" + nome).resultado(), id));
        assertTrue(contem(postTenant("/api/v1/seguranca/usuario/filtro", "{\"nome\":\"" + login + "\"}").resultado(), id));
        assertTrue(contem(postTenant("/api/v1/seguranca/usuario/consulta", "{\"nome\":\"" + login + "\"}").resultado(), id));
        // Only checks that the serialized principal result mentions the new user's nome somewhere.
        assertTrue(getTenant("/api/v1/seguranca/usuario/principal").resultado().toString().contains(nome));
        // The clone comes back with a null id, so it can be posted as a new record.
        assertTrue(getTenant("/api/v1/seguranca/usuario/clonar/" + id).resultado().get("id").isNull());
        // Requests are still made as the administrator, so the logged-in user is adminTenant and
        // not the user just created.
        assertEquals(adminTenant, getTenant("/api/v1/seguranca/perfil/usuario-logado").resultado().get("nome").asText());

        // The JSON just read becomes the update body, so every field the server sent returns
        // unchanged except email and the explicit api flag.
        ObjectNode alterado = (ObjectNode) usuario;
        alterado.put("email", "novo" + login + "@teste.local");
        alterado.put("api", false);
        assertEquals(200, putTenant("/api/v1/seguranca/usuario/" + id, alterado.toString()).status);
        assertEquals("novo" + login + "@teste.local", getTenant("/api/v1/seguranca/usuario/" + id).resultado().get("email").asText());

        // Bulk delete is a PUT on the collection with an array of {"id":...} objects; it answers
        // 204, and a later read of that id gives 404.
        assertEquals(204, putTenant("/api/v1/seguranca/usuario", "[{\"id\":" + id + "}]").status);
        assertEquals(404, getTenant("/api/v1/seguranca/usuario/" + id).status);
    }

    @Test
    public void grupoEUsuarioComDuasPermissoesImpressosEmPdf() throws Exception {
        prepararTenant();
        // matriz returns the id of an establishment, which is used as estabelecimentoId in the
        // permission lists below.
        long estabelecimento = matriz("Permissoes", "PE");
        // listaPermissoes nests establishment, permissoes, modulos and operacoes; each operation
        // with check true is granted. Here operations 20101 and 20102 are granted in one
        // establishment, which is why both the group and the user end up with two permission
        // entries.
        String permissoes = "\"listaPermissoes\":[{\"estabelecimentoId\":" + estabelecimento + ",\"permissoes\":[{\"modulos\":[{\"operacoes\":"
                + "[{\"id\":20101,\"check\":true},{\"id\":20102,\"check\":true}]}]}]}]";
        Resposta grupo = postTenant("/api/v1/seguranca/grupo-permissao", "{\"codigo\":\"GP" + SUFIXO + "\",\"nome\":\"Grupo " + SUFIXO
                + "\",\"grupoUsuarioPermissoes\":[]," + permissoes + "}");
        assertEquals(grupo.toString(), 201, grupo.status);
        long idGrupo = grupo.resultado().get("id").asLong();
        // grupoUsuarioPermissoes was sent empty; the server fills it from listaPermissoes, giving
        // two entries for two checked operations.
        assertEquals(2, getTenant("/api/v1/seguranca/grupo-permissao/" + idGrupo).resultado().get("grupoUsuarioPermissoes").size());
        String login = "duas" + SUFIXO;
        Resposta usuario = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"D" + SUFIXO + "\",\"login\":\"" + login + "\",\"dominio\":\"" + adminTenant
                + "\",\"email\":\"" + login + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[]," + permissoes + "}");
        assertEquals(usuario.toString(), 201, usuario.status);
        long idUsuario = usuario.resultado().get("id").asLong();
        assertEquals(2, getTenant("/api/v1/seguranca/usuario/" + idUsuario).resultado().get("permissoes").size());

        // The print configuration only serves to give the template below a configuration id to
        // point to.
        long configuracao = postTenant("/api/v1/sistema/modelo-impressao-configuracao", "{\"nome\":\"Impressao " + SUFIXO + "\",\"motor\":10,\"formula\":20,"
                + "\"formato\":10,\"altura\":29.7,\"largura\":21,\"alturaCabecalho\":1,\"alturaRodape\":1,\"margemSuperior\":1,\"margemInferior\":1,"
                + "\"margemEsquerda\":1,\"margemDireita\":1}").resultado().get("id").asLong();
        // The template body loops over corpo.item and writes each record's nome inside a
        // paragraph.
        long modelo = postTenant("/api/v1/sistema/modelo-impressao", "{\"nome\":\"Nomes " + SUFIXO + "\",\"orientacao\":10,\"corpo\":\"{{for corpo.item}}<p>{{:nome}}</p>{{/for}}\","
                + "\"modeloImpressaoConfiguracao\":{\"id\":" + configuracao + "},\"modeloImpressaoEntidadeTipos\":[]}").resultado().get("id").asLong();
        // Both print routes take the template id in the path and a JSON array of record ids in the
        // body.
        for (String[] impressao : new String[][] {{"usuario", "" + idUsuario}, {"grupo-permissao", "" + idGrupo}}) {
            Resposta pdf = postTenant("/api/v1/seguranca/" + impressao[0] + "/imprimir/" + modelo, "[" + impressao[1] + "]");
            assertEquals(impressao[0] + " " + pdf, 200, pdf.status);
            // ISO-8859-1 maps every byte to exactly one char, so the "%PDF" header check works on
            // binary content without decoding errors.
            assertTrue(new String(pdf.bytes, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    /**
     * Builds one listaPermissoes element that grants or removes operation 20101 in one
     * establishment, e.g. permissao20101(7, false) gives
     * {"estabelecimentoId":7,...,"check":false}.
     */
    private static String permissao20101(long estabelecimento, boolean check) {
        return "{\"estabelecimentoId\":" + estabelecimento + ",\"permissoes\":[{\"modulos\":[{\"operacoes\":[{\"id\":20101,\"check\":" + check + "}]}]}]}";
    }

    @Test
    public void permissaoDesmarcadaNumDosDoisEstabelecimentosFicaNoOutro() throws Exception {
        prepararTenant();
        long empresa = postTenant("/api/v1/administrativo/empresa", "{\"nome\":\"Duas lojas " + SUFIXO + "\",\"codigo\":\"DL" + SUFIXO
                + "\",\"razaoSocial\":\"Duas lojas " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Loja A\",\"codigo\":\"LA" + SUFIXO + "\",\"tipo\":10},"
                + "{\"nome\":\"Loja B\",\"codigo\":\"LB" + SUFIXO + "\",\"tipo\":20}]}").resultado().get("id").asLong();
        JsonNode lojas = getTenant("/api/v1/administrativo/empresa/" + empresa).resultado().get("estabelecimentos");
        // Assumes the company read lists the establishments in the order they were sent, so a is
        // Loja A and b is Loja B.
        long a = lojas.get(0).get("id").asLong(), b = lojas.get(1).get("id").asLong();
        String soA = "\"listaPermissoes\":[" + permissao20101(a, true) + "]";
        long grupo = postTenant("/api/v1/seguranca/grupo-permissao", "{\"codigo\":\"GL" + SUFIXO + "\",\"nome\":\"Grupo lojas " + SUFIXO
                + "\",\"grupoUsuarioPermissoes\":[]," + soA + "}").resultado().get("id").asLong();
        long usuario = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"UL" + SUFIXO + "\",\"login\":\"lojas" + SUFIXO + "\",\"dominio\":\"" + adminTenant
                + "\",\"email\":\"lojas" + SUFIXO + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[]," + soA + "}").resultado().get("id").asLong();

        // Marcada nas duas lojas e depois desmarcada só na loja A: a permissão fica só na loja B.
        for (String[] cadastro : new String[][] {{"grupo-permissao/" + grupo, "grupoUsuarioPermissoes", ""}, {"usuario/" + usuario, "permissoes", ",\"api\":false"}}) {
            // The first PUT checks 20101 in both stores; the second unchecks it in store A and
            // keeps it in store B.
            for (boolean naLojaA : new boolean[] {true, false}) {
                // Each PUT starts from a fresh read, so the second one carries whatever the first
                // one saved.
                String lido = getTenant("/api/v1/seguranca/" + cadastro[0]).resultado().toString();
                // Drops the final closing brace of the read JSON and appends new fields after it,
                // e.g. {"id":5,"nome":"G"} becomes {"id":5,"nome":"G","listaPermissoes":[...]}.
                Resposta alterado = putTenant("/api/v1/seguranca/" + cadastro[0], lido.substring(0, lido.length() - 1) + cadastro[2]
                        + ",\"listaPermissoes\":[" + permissao20101(a, naLojaA) + "," + permissao20101(b, true) + "]}");
                assertEquals(cadastro[0] + " " + alterado, 200, alterado.status);
            }
            // After both updates, exactly one permission entry must remain, and its only
            // establishment must be store B.
            JsonNode permissoes = getTenant("/api/v1/seguranca/" + cadastro[0]).resultado().get(cadastro[1]);
            assertEquals(cadastro[0] + " " + permissoes, 1, permissoes.size());
            assertEquals(cadastro[0] + " " + permissoes, 1, permissoes.get(0).get("estabelecimentos").size());
            assertEquals(cadastro[0] + " " + permissoes, b, permissoes.get(0).get("estabelecimentos").get(0).get("estabelecimento").get("id").asLong());
        }
    }

    @Test
    public void administradorDosPrimeirosDadosCriaUsuarioNoSeuTenant() throws Exception {
        String login = "primeiro" + SUFIXO;
        // Uses post rather than postTenant and dominio "admin", creating the user as the
        // administrator of the first data.
        Resposta criado = post("/api/v1/seguranca/usuario", "{\"codigo\":\"PT" + SUFIXO + "\",\"login\":\"" + login + "\",\"dominio\":\"admin\",\"email\":\""
                + login + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[]}");
        assertEquals(criado.toString(), 201, criado.status);
        String uuid = criado.resultado().get("uuid").asText();
        // The user is looked up by uuid in both databases: it must exist once in the tenant
        // database and once, as a copy, in the main database.
        assertEquals("no banco do tenant", 1, valor("SELECT count(*) FROM seguranca.usuario WHERE uuid = ?", uuid));
        assertEquals("e a cópia no principal", 1, valorPrincipal("SELECT count(*) FROM seguranca.usuario WHERE uuid = ?", uuid));
    }

    @Test
    public void trocaDeSenhaPeloPerfilConfereASenhaAtual() throws Exception {
        // criarUsuarioComum creates a user whose current password is "antiga".
        JsonNode usuario = criarUsuarioComum("senha" + SUFIXO, "antiga");
        long id = usuario.get("id").asLong();
        String nome = usuario.get("nome").asText();
        // ATUAL, NOVA and CONFIRMACAO are placeholders filled per case by String.replace, which is
        // case-sensitive, so the keys senhaAtual, novaSenha and confirmacaoSenha stay intact.
        String perfil = "{\"id\":" + id + ",\"login\":\"senha" + SUFIXO + "\",\"dominio\":\"" + adminTenant + "\",\"email\":\"senha" + SUFIXO + "@teste.local\","
                + "\"senhaAtual\":\"ATUAL\",\"novaSenha\":\"NOVA\",\"confirmacaoSenha\":\"CONFIRMACAO\"}";
        // Each row breaks one rule: the current password, the new password, the confirmation, then
        // the exact message the 422 must carry.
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
        // Sem a senha atual, a nova senha não passa.
        Resposta semAtual = putTenant("/api/v1/seguranca/usuario/" + id + "/editar-perfil",
                perfil.replace("\"senhaAtual\":\"ATUAL\",", "").replace("NOVA", "nova").replace("CONFIRMACAO", "nova"));
        assertEquals(422, semAtual.status);
        assertEquals("Campos de senha obrigatórios.", semAtual.json().get("mensagem").asText());
        Resposta trocada = putTenant("/api/v1/seguranca/usuario/" + id + "/editar-perfil",
                perfil.replace("ATUAL", "antiga").replace("NOVA", "nova").replace("CONFIRMACAO", "nova"));
        assertEquals(trocada.toString(), 200, trocada.status);

        // A null second argument to enviar sends the login unsigned; after the change, the old
        // password must get 401 and the new one must pass conferirRespostaDaLicenca.
        Resposta antiga = enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"" + nome + "\",\"senhaAcesso\":\"antiga\"}")), null);
        assertEquals(401, antiga.status);
        conferirRespostaDaLicenca(enviar(requisicao("/api/v1/seguranca/login").POST(corpo("{\"nome\":\"" + nome + "\",\"senhaAcesso\":\"nova\"}")), null));
    }

    @Test
    public void somenteOAdministradorAlteraOAdministrador() throws Exception {
        prepararTenant();
        long estabelecimento = matriz("Edicao", "ED");
        String login = "edita" + SUFIXO;
        // The new user is granted operation 80103 in the establishment, and the PUT below is sent
        // with that establishment in the estab header.
        long id = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"ED" + SUFIXO + "\",\"login\":\"" + login + "\",\"dominio\":\"" + adminTenant
                + "\",\"email\":\"" + login + "@teste.local\",\"senha\":\"abc\",\"permissoes\":[],\"listaPermissoes\":[{\"estabelecimentoId\":" + estabelecimento
                + ",\"permissoes\":[{\"modulos\":[{\"operacoes\":[{\"id\":80103,\"check\":true}]}]}]}]}").resultado().get("id").asLong();
        // Finds the administrator's id by scanning the list for the user whose nome equals
        // adminTenant; it stays 0 if no entry matches.
        long admin = 0;
        for (JsonNode usuario : getTenant("/api/v1/seguranca/usuario/lista").resultado()) {
            admin = usuario.get("nome").asText().equals(adminTenant) ? usuario.get("id").asLong() : admin;
        }
        // O caminho aponta o administrador e o corpo, o próprio usuário.
        ObjectNode corpo = (ObjectNode) getTenant("/api/v1/seguranca/usuario/" + id).resultado();
        corpo.put("api", false);
        corpo.put("senha", "tomada");
        // The request is signed as the new user, not the administrator, so the administrator-only
        // rule must refuse it with 422.
        Resposta recusada = enviar(requisicao("/api/v1/seguranca/usuario/" + admin).setHeader("estab", "" + estabelecimento).PUT(corpo(corpo.toString())), assinar(login));
        assertEquals(recusada.toString(), 422, recusada.status);
        assertEquals("Somente o usuário administrador pode alterar os dados do ADMIN.", recusada.json().get("mensagem").asText());
        // O administrador, sem código como o dos primeiros dados, edita o próprio perfil.
        Resposta perfil = enviar(requisicao("/api/v1/seguranca/usuario/" + admin + "/editar-perfil").PUT(corpo("{\"id\":" + admin + ",\"login\":\""
                + adminTenant + "\"}")), assinar(adminTenant));
        assertEquals(perfil.toString(), 200, perfil.status);
    }
}
