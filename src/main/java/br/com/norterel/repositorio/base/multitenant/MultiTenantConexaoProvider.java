/*
 * Hibernate multi-tenant connection provider that hands out Hikari pools per tenant. Construction
 * builds the base connection and loads classpath properties. After that, any-tenant requests read
 * the "mozaiko" entry of a static map that all instances share. Tenant requests ask
 * DataSourceConnectionFactory for a pool built from the tenant id, the db.type property and that
 * same base pool.
 */
package br.com.norterel.repositorio.base.multitenant;

import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.repositorio.base.comum.DataSourceConnectionFactory;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import org.hibernate.engine.jdbc.connections.spi.AbstractDataSourceBasedMultiTenantConnectionProviderImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MultiTenantConexaoProvider extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {

    private static final long serialVersionUID = -7668282988082222091L;

    static Logger log = LoggerFactory.getLogger(MultiTenantConexaoProvider.class);

    private Properties properties;

    public static final DataSourcesMap dataSourcesMap = new DataSourcesMap();

    public MultiTenantConexaoProvider() {
        new DataSourceConnectionFactory().buildDatabaseConnection();
        this.properties = new ClassPathUtilitario().getProperties();
    }

    @Override
    protected HikariDataSource selectAnyDataSource() {
        // The key equals IdentificadorTenant.TENANT_PRINCIPAL; if nothing stored it, this returns
        // null.
        return dataSourcesMap.get("mozaiko");
    }

    @Override
    protected HikariDataSource selectDataSource(String tenant) {
        HikariDataSource ds = new DataSourceConnectionFactory().buildDatabaseConnectionTenant(tenant, properties.getProperty("db.type"), dataSourcesMap.get("mozaiko"));
        return ds;
    }
}
