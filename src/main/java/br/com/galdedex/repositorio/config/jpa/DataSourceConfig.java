/*
 * Builds a HikariCP pool for PostgreSQL from classpath properties and registers it in
 * MultiTenantConexaoProvider.dataSourcesMap under "mozaiko". It then exposes the pool as the
 * primary DataSource bean. JpaTenantConfig also calls getDefaultDataSource, and each call opens a
 * new pool and replaces that map entry. Any failure is logged and rethrown as ValidacaoException.
 */
package br.com.galdedex.repositorio.config.jpa;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class DataSourceConfig {

    static Logger log = LoggerFactory.getLogger( DataSourceConfig.class );

    @Bean
    @Primary
    public HikariDataSource dataSource() {
        return getDefaultDataSource();
    }

    /**
     * Static so that other configuration classes can build a pool without going through this bean;
     * each call returns a new pool rather than a shared one.
     */
    public static HikariDataSource getDefaultDataSource() {
        HikariDataSource ds = null;
        Properties properties = new ClassPathUtilitario().getProperties();

        try{

            HikariConfig config = new HikariConfig();
            String tenant = "mozaiko";
            config.setPoolName( tenant );
            config.setMinimumIdle( 1 );
            config.setMaximumPoolSize( 3 );
            // 10 * 60 * 1000L is 600000 ms, ten minutes, used both as the idle timeout and as the
            // wait for a free connection.
            config.setIdleTimeout( 10 * 60 * 1000L );
            config.setConnectionTimeout( 10 * 60 * 1000L );

            config.setDataSourceClassName( "org.postgresql.ds.PGSimpleDataSource" );

            // A missing key makes getProperty return null, and that null is passed on as the
            // driver property.
            config.addDataSourceProperty( "url" , properties.getProperty( "hibernate.hikari.dataSource.url" ) );
            config.addDataSourceProperty( "user" , properties.getProperty( "hibernate.hikari.dataSource.user" ) );
            config.addDataSourceProperty( "password" , properties.getProperty( "hibernate.hikari.dataSource.password" ) );

            ds = new HikariDataSource( config );
            // The key is always "mozaiko", so a later call overwrites the pool stored by an
            // earlier one.
            MultiTenantConexaoProvider.dataSourcesMap.put( tenant , ds );
            return ds;
        } catch ( Exception ex ){
            log.error( "Erro ao criar o Pool de Conexões.", ex );
            // The message is all that goes up, since the exception is built without ex; the stack
            // trace reaches only the log.
            throw new ValidacaoException( "Erro ao criar o Pool de Conexões." );
        }
    }

}
