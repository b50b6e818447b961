/*
 * Holds the classpath location of the tenant Liquibase changelog, built from a shared directory
 * prefix.
 */
package br.com.galdedex.repositorio.config.liquibase;

import org.springframework.context.annotation.Configuration;

@Configuration
public class LiquibaseConfig {

    private static final String CHANGE_LOG_PATH = "classpath:db/changelog/";

    public static final String CHANGE_LOG_TENANT = ( CHANGE_LOG_PATH + "db.changelog-tenant.yaml" );
}
