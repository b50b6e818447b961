/*
 * Builds the "instalacao" persistence unit on the injected DataSource and wraps it in the
 * "transactionManager" JpaTransactionManager. Its Hibernate settings come from
 * additionalProperties, where an external file can replace the defaults. The unit scans the same
 * entity packages as the tenant unit but connects without any tenant routing.
 */
package br.com.galdedex.repositorio.config.jpa;

import br.com.norterel.framework.util.file.ArquivoExternoDB;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Repositories under br.com.galdedex.repositorio are bound to the instalacao unit and its
 * "transactionManager", not to the tenant unit.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(
        entityManagerFactoryRef = "instEntityManagerFactory",
        transactionManagerRef = "transactionManager",
        basePackages = {"br.com.galdedex.repositorio"})
public class JpaInstalacaoConfig {

    private DataSource dataSource;
    // Two HikariDataSource beans exist, dataSource and dataSourceTenant, so this constructor
    // receives the @Primary one from DataSourceConfig.
    public JpaInstalacaoConfig( DataSource dataSource){ this.dataSource = dataSource; }

    // @Primary, so an unqualified EntityManagerFactory injection resolves to this unit rather than
    // the tenant unit.
    @Bean
    @Primary
    public LocalContainerEntityManagerFactoryBean instEntityManagerFactory() {
        LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean();
        em.setDataSource(dataSource);
        // Same packages as the tenant unit, so every entity is mapped in both units.
        em.setPackagesToScan( "br.com.norterel.modelo", "br.com.galdedex.modelo" );
        em.setJpaVendorAdapter( new HibernateJpaVendorAdapter() );
        em.setPersistenceUnitName( "instalacao" );
        em.setJpaProperties( additionalProperties() );
        return em;
    }

    @Bean(name="transactionManager")
    public PlatformTransactionManager transactionManager( @Qualifier("instEntityManagerFactory") EntityManagerFactory intsEntityManagerFactory ) {
        return new JpaTransactionManager( intsEntityManagerFactory );
    }

    // Defaults are set first and the external file is applied last, so any key it writes into this
    // Properties object replaces the value set here.
    final Properties additionalProperties() {
        Properties hibernateProperties = new Properties();
        hibernateProperties.setProperty( "hibernate.dialect", "br.com.norterel.framework.util.Bitwise" );
        hibernateProperties.setProperty( "org.hibernate.envers.default_schema" , "auditoria" );
        // show_sql prints every statement Hibernate runs; format_sql false keeps each statement on
        // one line.
        hibernateProperties.setProperty( "hibernate.show_sql" ,  "true" );
        hibernateProperties.setProperty("hibernate.format_sql" , "false" );
        hibernateProperties.setProperty( "hibernate.use_sql_comments" , "false" );
        hibernateProperties.setProperty( "hibernate.event.merge.entity_copy_observer", "allow" );
        // Runs only when ArquivoExternoDB.exists() returns true; otherwise these defaults are used
        // unchanged.
        if (ArquivoExternoDB.exists()) ArquivoExternoDB.atualizaProperties(hibernateProperties);
        return hibernateProperties;
    }

}
