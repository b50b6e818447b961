/*
 * Builds four MozaikoRepositorio beans. Two wrap an EntityManager: the primary one uses the
 * "entityManagerFactory" tenant unit and the other uses the "instEntityManagerFactory" instalacao
 * unit. The other two wrap a TransactionTemplate over the matching transaction manager. The
 * component scan pulls in the jpa configuration classes that define the units and managers
 * injected here.
 */
package br.com.galdedex.repositorio.config;

import br.com.norterel.repositorio.base.comum.MozaikoRepositorio;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Configuration
@ComponentScan("br.com.galdedex.repositorio.config.jpa")
public class MozaikoRepositorioConfig {

    @Autowired @Qualifier("entityManagerFactory") protected EntityManager entityManager;
    @Autowired @Qualifier("instEntityManagerFactory") protected EntityManager instEntityManager;

    @Autowired private PlatformTransactionManager platformTransactionManager;
    @Autowired @Qualifier("transactionManager") private PlatformTransactionManager instPlatformTransactionManager;

    @Primary @Bean(name = "mozaikoRepositorio") public MozaikoRepositorio mozaikoRepositorio() { return new MozaikoRepositorio( entityManager ); }
    @Bean(name = "instMozaikoRepositorio") public MozaikoRepositorio instMozaikoRepositorio() { return new MozaikoRepositorio( instEntityManager ); }

    @Bean( name = "transactionTemplateMozaikoRepositorio" ) public MozaikoRepositorio createTransactionTemplateMozaikoRepositorio(){ return new MozaikoRepositorio( new TransactionTemplate( platformTransactionManager ) ); }
    @Bean( name = "instTransactionTemplateMozaikoRepositorio" ) public MozaikoRepositorio createInstTransactionTemplateMozaikoRepositorio(){ return new MozaikoRepositorio( new TransactionTemplate( instPlatformTransactionManager ) ); }

}
