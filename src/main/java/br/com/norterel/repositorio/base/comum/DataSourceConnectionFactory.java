package br.com.norterel.repositorio.base.comum;

import br.com.galdedex.repositorio.config.jpa.DataSourceConfig;
import br.com.galdedex.repositorio.config.liquibase.LiquibaseConfig;
import br.com.galdedex.repositorio.config.liquibase.LiquibaseRepositorio;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.repositorio.base.multitenant.IdentificadorTenant;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;
import java.util.Properties;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.core.io.DefaultResourceLoader;

/**
 * Pools de conexão: o principal, lido de hibernate.properties (ou do arquivo externo), e um por
 * tenant, guardados em MultiTenantConexaoProvider.dataSourcesMap pelo identificador do tenant.
 */
public class DataSourceConnectionFactory {

    private static final String CONTEXTO_PRINCIPAL = "principal";
    private static final String CONTEXTO_TENANT = "tenant";
    private static final String URL = "url";
    private static final String USER = "user";
    private static final String PASSWORD = "password";

    /**
     * Cria o pool principal, o registra sob o tenant principal e aplica o changelog ao banco
     * principal, com os dados iniciais.
     */
    public HikariDataSource buildDatabaseConnection() {
        HikariDataSource ds = DataSourceConfig.getDefaultDataSource();
        atualizarBanco(ds, CONTEXTO_PRINCIPAL);
        return ds;
    }

    /**
     * O tenant principal, e o tenant sem banco próprio no seu registro, usam o pool principal. Os
     * demais usam o banco do registro, no mesmo servidor e com as credenciais do principal, com um
     * pool criado (e o banco, quando falta) no primeiro uso e reaproveitado depois. O changelog vai
     * ao banco do tenant nos contextos tenant e tenant-{id}: neste, os dados próprios do tenant (os
     * do tenant 1 são os primeiros dados).
     */
    public HikariDataSource buildDatabaseConnectionTenant(String tenant, String dbType, HikariDataSource principal) {
        if (IdentificadorTenant.TENANT_PRINCIPAL.equals(tenant)) {
            return principal;
        }

        synchronized (MultiTenantConexaoProvider.dataSourcesMap) {
            HikariDataSource ds = MultiTenantConexaoProvider.dataSourcesMap.get(tenant);
            if (Objects.isNull(ds) || ds.isClosed()) {
                String banco = bancoDoTenant(principal, tenant);
                if (Objects.isNull(banco) || banco.isBlank()) {
                    return principal;
                }
                HikariConfig config = configuracaoTenant(tenant, banco, principal);
                criarBanco(principal, banco);
                ds = new HikariDataSource(config);
                try {
                    atualizarBanco(ds, CONTEXTO_TENANT + "," + CONTEXTO_TENANT + "-" + tenant);
                } catch (RuntimeException ex) {
                    ds.close();
                    throw ex;
                }
                MultiTenantConexaoProvider.dataSourcesMap.put(tenant, ds);
            }
            return ds;
        }
    }

    private String bancoDoTenant(HikariDataSource principal, String tenant) {
        try (Connection conexao = principal.getConnection();
             PreparedStatement consulta = conexao.prepareStatement("SELECT banco FROM sistema.tenant WHERE id = ?")) {
            consulta.setLong(1, Long.parseLong(tenant));
            try (ResultSet rs = consulta.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException ex) {
            throw new ValidacaoException("Erro ao ler o tenant " + tenant + ": " + ex.getMessage());
        }
    }

    private HikariConfig configuracaoTenant(String tenant, String banco, HikariDataSource principal) {
        Properties propriedades = principal.getDataSourceProperties();

        HikariConfig config = new HikariConfig();
        config.setPoolName(tenant);
        config.setMinimumIdle(principal.getMinimumIdle());
        config.setMaximumPoolSize(principal.getMaximumPoolSize());
        config.setIdleTimeout(principal.getIdleTimeout());
        config.setConnectionTimeout(principal.getConnectionTimeout());
        config.setDataSourceClassName(principal.getDataSourceClassName());
        config.addDataSourceProperty(URL, urlTenant(propriedades.getProperty(URL), banco));
        config.addDataSourceProperty(USER, propriedades.getProperty(USER));
        config.addDataSourceProperty(PASSWORD, propriedades.getProperty(PASSWORD));
        return config;
    }

    /**
     * jdbc:postgresql://host:5432/mozaiko?ssl=true com o banco cliente7 dá
     * jdbc:postgresql://host:5432/cliente7?ssl=true.
     */
    private String urlTenant(String url, String banco) {
        int parametros = url.indexOf('?');
        int fimBanco = parametros < 0 ? url.length() : parametros;
        return url.substring(0, url.lastIndexOf('/', fimBanco) + 1) + banco + url.substring(fimBanco);
    }

    /**
     * Cria, pelo pool principal, o banco do tenant quando ele ainda não existe.
     */
    private void criarBanco(HikariDataSource principal, String banco) {
        try (Connection conexao = principal.getConnection();
             PreparedStatement consulta = conexao.prepareStatement("SELECT 1 FROM pg_database WHERE datname = ?")) {
            consulta.setString(1, banco);
            try (ResultSet rs = consulta.executeQuery(); Statement criar = conexao.createStatement()) {
                if (!rs.next()) {
                    criar.execute("CREATE DATABASE \"" + banco + "\"");
                }
            }
        } catch (SQLException ex) {
            throw new ValidacaoException("Erro ao criar o banco de dados do tenant: " + ex.getMessage());
        }
    }

    /**
     * Aplica o changelog (LiquibaseConfig.CHANGE_LOG_TENANT) ao banco do pool, liberando antes
     * uma trava deixada por uma execução interrompida.
     */
    private void atualizarBanco(DataSource ds, String contexto) {
        try (Connection conexao = ds.getConnection()) {
            new LiquibaseRepositorio().liberarDatabaseChangeLogLock(conexao);
        } catch (SQLException ex) {
            // primeira execução: a tabela de trava ainda não existe
        }
        try {
            SpringLiquibase liquibase = new SpringLiquibase();
            liquibase.setDataSource(ds);
            liquibase.setChangeLog(LiquibaseConfig.CHANGE_LOG_TENANT);
            liquibase.setContexts(contexto);
            liquibase.setResourceLoader(new DefaultResourceLoader());
            liquibase.afterPropertiesSet();
        } catch (Exception ex) {
            throw new ValidacaoException("Erro ao atualizar o banco de dados: " + ex.getMessage());
        }
    }
}
