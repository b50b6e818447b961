/*
 * Builds the "tenant" persistence unit with Hibernate database-per-tenant multi-tenancy. The
 * tenant identifier resolver picks the tenant for each session, and the connection provider
 * supplies a connection for that tenant. The scanned multitenant and comum packages supply the
 * resolver, the provider and the interceptor through the constructor. The unit is wrapped in
 * tenantTransactionManager, the primary transaction manager.
 */
package br.com.galdedex.repositorio.config.jpa;

import br.com.norterel.repositorio.base.comum.HibernateInterceptor;
import br.com.norterel.repositorio.base.multitenant.IdentificadorTenant;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.hibernate.MultiTenancyStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * With no explicit entityManagerFactoryRef, Spring Data binds these repositories to the bean named
 * entityManagerFactory, which is the tenant unit below.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories( basePackages = { "br.com.norterel.repositorio" }, transactionManagerRef = "tenantTransactionManager" )
@ComponentScan({
    "br.com.galdedex.repositorio.config.liquibase",
    "br.com.norterel.repositorio.base.multitenant",
    "br.com.norterel.repositorio.base.comum"
})
public class JpaTenantConfig {

    static Logger log = LoggerFactory.getLogger(JpaTenantConfig.class);
    final IdentificadorTenant identificadorTenant;
    final HibernateInterceptor hibernateInterceptor;
    final MultiTenantConexaoProvider multiTenantConexaoProvider;

    // The three collaborators are beans found by the @ComponentScan above; this class cannot start
    // unless each of them exists.
    public JpaTenantConfig(IdentificadorTenant identificadorTenant,
                           MultiTenantConexaoProvider multiTenantConexaoProvider,
                           HibernateInterceptor hibernateInterceptor ) {

        this.identificadorTenant = identificadorTenant;
        this.multiTenantConexaoProvider = multiTenantConexaoProvider;
        this.hibernateInterceptor = hibernateInterceptor;
    }

    @Bean
    public HikariDataSource dataSourceTenant() {
        // This calls the static builder again, so it opens a second pool and replaces the
        // "mozaiko" map entry. The map ends up holding whichever of this pool and the
        // DataSourceConfig pool was built later.
        return DataSourceConfig.getDefaultDataSource();
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory() {

        Map<String, Object> props = new HashMap<>();
        props.put( "hibernate.dialect", "br.com.norterel.framework.util.Bitwise" );
        // DATABASE strategy has Hibernate fetch connections through the multi-tenant provider for
        // each tenant identifier, rather than filtering rows by a column.
        props.put( "hibernate.multiTenancy", MultiTenancyStrategy.DATABASE.name() );
        props.put( "hibernate.multi_tenant_connection_provider", multiTenantConexaoProvider );
        props.put( "hibernate.tenant_identifier_resolver", identificadorTenant );
        // The same interceptor instance is shared by every session of this unit.
        props.put( "hibernate.ejb.interceptor", hibernateInterceptor );
        props.put("org.hibernate.envers.default_schema", "auditoria");
        props.put("hibernate.show_sql" ,  "true" );
        props.put("hibernate.format_sql" , "false" );
        props.put("hibernate.use_sql_comments" , "false" );
        props.put("hibernate.event.merge.entity_copy_observer" , "allow" );

        LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean();
        // Because this is a @Configuration class, the call goes through Spring's proxy and returns
        // the singleton dataSourceTenant bean rather than building a third pool.
        em.setDataSource( dataSourceTenant() );
        em.setPackagesToScan( "br.com.norterel.modelo", "br.com.galdedex.modelo" );
        em.setJpaVendorAdapter( new HibernateJpaVendorAdapter() );
        em.setPersistenceUnitName( "tenant" );
        // A Map is used rather than Properties because the provider, resolver and interceptor
        // values are objects, not strings.
        em.setJpaPropertyMap( props );

        return em;
    }

    // @Primary makes unqualified PlatformTransactionManager injection points, such as
    // MozaikoRepositorioConfig's platformTransactionManager, receive this tenant manager.
    @Primary
    @Bean(name="tenantTransactionManager")
    public PlatformTransactionManager tenantTransactionManager( @Qualifier("entityManagerFactory") EntityManagerFactory entityManagerFactory ) {
        return new JpaTransactionManager( entityManagerFactory );
    }

}
