/*
 * Starts the program through TesteBase and checks it from outside, over HTTP and plain JDBC. The
 * index answers without a token. A protected resource refuses a request with no token and one with
 * a malformed token. The pool listing names the main pool. A tenant row with its own database name
 * gets its own Hikari pool, built once and then cached, on a database that has the schema but no
 * rows in seguranca.usuario.
 */
package br.com.norterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.norterel.repositorio.base.comum.DataSourceConnectionFactory;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.zaxxer.hikari.HikariDataSource;

import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * O programa sobe pelo lançador sobre o banco vazio, com esquema e primeiros dados, e atende.
 */
public class InicioTest extends TesteBase {

    @Test
    public void indexRespondeSemToken() throws Exception {
        // A null token makes enviar send no Authorization header, so a 200 here shows the index
        // needs no login.
        Resposta resposta = enviar(requisicao("/api/v1/index").GET(), null);
        assertEquals(200, resposta.status);
        assertEquals("Solicitação concluída com sucesso.", resposta.json().get("mensagem").asText());
    }

    @Test
    public void recursoProtegidoSemTokenDa401() throws Exception {
        assertEquals(401, enviar(requisicao("/api/v1/administrativo/pessoa").GET(), null).status);
        // The malformed token still goes as a Bearer header, and it must be refused the same way
        // as a missing one.
        assertEquals(401, enviar(requisicao("/api/v1/administrativo/pessoa").GET(), "token.invalido").status);
    }

    @Test
    public void poolListaOPoolPrincipal() throws Exception {
        // get signs with the admin token.
        Resposta resposta = get("/api/v1/pool");
        assertEquals(200, resposta.status);
        assertTrue(resposta.corpo(), resposta.corpo().contains("mozaiko"));
    }

    @Test
    public void tenantComBancoProprioGanhaPoolProprioEmCache() throws Exception {
        // iniciar is called directly because dataSourcesMap is read before any HTTP helper would
        // start the server.
        iniciar();
        HikariDataSource principal = MultiTenantConexaoProvider.dataSourcesMap.get("mozaiko");
        DataSourceConnectionFactory fabrica = new DataSourceConnectionFactory();
        // For the main key the factory hands back the given main pool itself, not a copy.
        assertSame(principal, fabrica.buildDatabaseConnectionTenant("mozaiko", "1", principal));

        long tenant;
        try (Connection conexao = conexaoPrincipal();
             PreparedStatement insere = conexao.prepareStatement("INSERT INTO sistema.tenant (id, inclusao, status, uuid, banco) "
                     + "VALUES (nextval('sistema.tenant_id_seq'), now(), 0, gen_random_uuid(), ?) RETURNING id")) {
            // The time suffix gives each run a new database name.
            insere.setString(1, "mozaiko_tenant_" + System.currentTimeMillis());
            try (ResultSet rs = insere.executeQuery()) {
                rs.next();
                tenant = rs.getLong(1);
            }
        }
        // The tenant id goes in as a string key.
        HikariDataSource proprio = fabrica.buildDatabaseConnectionTenant(String.valueOf(tenant), "1", principal);
        assertNotSame(principal, proprio);
        // A second call with the same key must return the same instance, which shows the pool is
        // cached.
        assertSame(proprio, fabrica.buildDatabaseConnectionTenant(String.valueOf(tenant), "1", principal));
        try (Connection conexao = proprio.getConnection();
             ResultSet rs = conexao.createStatement().executeQuery("SELECT current_database(), count(*) FROM seguranca.usuario")) {
            rs.next();
            assertTrue(rs.getString(1).startsWith("mozaiko_tenant_"));
            // No users are counted, so the database is not a copy of the main one.
            assertEquals("o banco do tenant tem o esquema, sem os dados do principal", 0, rs.getInt(2));
        }
        proprio.close();
    }
}
