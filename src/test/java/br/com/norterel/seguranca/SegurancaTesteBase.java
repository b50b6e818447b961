package br.com.norterel.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.norterel.TesteBase;
import br.com.norterel.repositorio.base.comum.DataSourceConnectionFactory;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.fasterxml.jackson.databind.JsonNode;
import com.zaxxer.hikari.HikariDataSource;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Dados dos testes de segurança que nenhum endpoint cria: um tenant com banco próprio, com uma
 * instalação e o seu administrador. No banco do tenant o administrador existe como a licença
 * (licenciar) o deixaria. Os testes não usam a sessão do administrador compartilhada pelas
 * partes: cada um assina a sua.
 */
public abstract class SegurancaTesteBase extends TesteBase {

    protected static final String SUFIXO = String.valueOf(System.currentTimeMillis() % 1_000_000);
    protected static final String SENHA_ADMIN_TENANT = "segredo";

    protected static long tenantId;
    protected static int instalacaoTenant;
    protected static String adminTenant;
    protected static String tokenTenant;

    /**
     * Tenant com banco próprio: o registro do tenant, a instalação (pelo endpoint), o
     * administrador no banco principal e, no banco do tenant, o mesmo usuário com o seu vínculo.
     */
    protected static synchronized void prepararTenant() throws Exception {
        iniciar();
        if (tokenTenant != null) {
            return;
        }
        String nomeBanco = "mozaiko_seg_" + SUFIXO;
        try (Connection conexao = conexaoPrincipal();
             PreparedStatement insere = conexao.prepareStatement("INSERT INTO sistema.tenant (id, inclusao, status, uuid, banco) "
                     + "VALUES (nextval('sistema.tenant_id_seq'), now(), 0, gen_random_uuid(), ?) RETURNING id")) {
            insere.setString(1, nomeBanco);
            try (ResultSet rs = insere.executeQuery()) {
                rs.next();
                tenantId = rs.getLong(1);
            }
        }
        Resposta instalacao = enviar(requisicao("/api/v1/instalacao").POST(corpo("{\"nome\":\"Instalação " + SUFIXO + "\",\"tenant\":{\"id\":"
                + tenantId + "}}")), assinar("admin"));
        if (instalacao.status != 201) {
            throw new IllegalStateException("Instalação do tenant: " + instalacao);
        }
        instalacaoTenant = instalacao.resultado().get("id").asInt();
        adminTenant = "tadmin" + SUFIXO;
        String uuid;
        try (Connection conexao = conexaoPrincipal();
             PreparedStatement usuario = conexao.prepareStatement("INSERT INTO seguranca.usuario (id, inclusao, status, uuid, ativo, login, nome, senha, tipo) "
                     + "VALUES (nextval('seguranca.usuario_id_seq'), now(), 0, gen_random_uuid(), true, ?, ?, md5(?), 2) RETURNING id, uuid")) {
            usuario.setString(1, adminTenant);
            usuario.setString(2, adminTenant);
            usuario.setString(3, SENHA_ADMIN_TENANT);
            long id;
            try (ResultSet rs = usuario.executeQuery()) {
                rs.next();
                id = rs.getLong(1);
                uuid = rs.getString(2);
            }
            try (PreparedStatement vinculo = conexao.prepareStatement("INSERT INTO sistema.usuario_instalacao (id, inclusao, status, uuid, tipousuario, instalacaoid, usuarioid) "
                    + "VALUES (nextval('sistema.usuario_instalacao_id_seq'), now(), 0, gen_random_uuid(), 2, ?, ?)")) {
                vinculo.setInt(1, instalacaoTenant);
                vinculo.setLong(2, id);
                vinculo.executeUpdate();
            }
        }
        // o banco do tenant sai junto com a JVM dos testes, pela conexão aberta agora (na saída o
        // driver pode já não estar registrado)
        Connection limpeza = conexaoPrincipal();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Statement comando = limpeza.createStatement()) {
                comando.execute("DROP DATABASE IF EXISTS \"" + nomeBanco + "\" WITH (FORCE)");
            } catch (Exception e) {
                // o banco fica para a próxima limpeza
            }
        }));
        HikariDataSource banco = new DataSourceConnectionFactory().buildDatabaseConnectionTenant(String.valueOf(tenantId), "1",
                MultiTenantConexaoProvider.dataSourcesMap.get("mozaiko"));
        try (Connection conexao = banco.getConnection();
             PreparedStatement usuario = conexao.prepareStatement("INSERT INTO seguranca.usuario (id, inclusao, status, uuid, ativo, login, nome, senha, tipo) "
                     + "VALUES (nextval('seguranca.usuario_id_seq'), now(), 0, ?, true, ?, ?, md5(?), 2) RETURNING id")) {
            usuario.setString(1, uuid);
            usuario.setString(2, adminTenant);
            usuario.setString(3, adminTenant);
            usuario.setString(4, SENHA_ADMIN_TENANT);
            long id;
            try (ResultSet rs = usuario.executeQuery()) {
                rs.next();
                id = rs.getLong(1);
            }
            try (PreparedStatement controle = conexao.prepareStatement("INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) "
                    + "VALUES (nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), ?, ?)")) {
                controle.setInt(1, instalacaoTenant);
                controle.setLong(2, id);
                controle.executeUpdate();
            }
        }
        tokenTenant = assinar(adminTenant);
    }

    /**
     * Empresa nova no tenant, com um só estabelecimento, a matriz; devolve o id da matriz.
     */
    protected static long matriz(String nome, String codigo) throws Exception {
        long empresa = postTenant("/api/v1/administrativo/empresa", "{\"nome\":\"" + nome + " " + SUFIXO + "\",\"codigo\":\"" + codigo + SUFIXO
                + "\",\"razaoSocial\":\"" + nome + " " + SUFIXO + " Ltda\",\"estabelecimentos\":[{\"nome\":\"Matriz " + nome + "\",\"codigo\":\"M" + codigo + SUFIXO
                + "\",\"tipo\":10}]}").resultado().get("id").asLong();
        return getTenant("/api/v1/administrativo/empresa/" + empresa).resultado().get("estabelecimentos").get(0).get("id").asLong();
    }

    /**
     * Usuário comum criado pelo administrador do tenant (POST /api/v1/seguranca/usuario), sem
     * permissões; devolve o resultado do cadastro (id, nome de acesso login@domínio).
     */
    protected static JsonNode criarUsuarioComum(String login, String senha) throws Exception {
        prepararTenant();
        Resposta resposta = postTenant("/api/v1/seguranca/usuario", "{\"codigo\":\"" + login + "\",\"login\":\"" + login
                + "\",\"dominio\":\"" + adminTenant + "\",\"email\":\"" + login + "@teste.local\",\"senha\":\"" + senha + "\",\"permissoes\":[]}");
        if (resposta.status != 201) {
            throw new IllegalStateException("Usuário " + login + ": " + resposta);
        }
        return resposta.resultado();
    }

    /**
     * O servidor de licenças (ref.id=2: localhost:8080) atende neste momento?
     */
    protected static boolean servidorDeLicencaAtende() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", 8080), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A resposta de um login comum diante do servidor de licenças, que nunca valida a licença: sem
     * servidor, 403; com a recusa do servidor, o retorno não licenciado, cujo token não abre sessão.
     */
    protected static void conferirRespostaDaLicenca(Resposta resposta) throws Exception {
        if (servidorDeLicencaAtende()) {
            assertEquals(resposta.toString(), 200, resposta.status);
            JsonNode resultado = resposta.resultado();
            assertFalse(resultado.get("licenciado").asBoolean());
            assertEquals(-1, resultado.get("tipo").asInt());
            assertEquals("", resultado.get("licenca").asText());
            assertEquals(401, enviar(requisicao("/api/v1/seguranca/perfil").GET(), resultado.get("token").asText()).status);
        } else {
            assertEquals(resposta.toString(), 403, resposta.status);
            assertEquals("Requisição recusada pela api de Licença", resposta.json().get("mensagem").asText());
        }
    }

    protected static Resposta getTenant(String caminho) throws Exception {
        return enviar(requisicao(caminho).GET(), tokenTenant);
    }

    protected static Resposta postTenant(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).POST(corpo(corpo)), tokenTenant);
    }

    protected static Resposta putTenant(String caminho, Object corpo) throws Exception {
        return enviar(requisicao(caminho).PUT(corpo(corpo)), tokenTenant);
    }
}
