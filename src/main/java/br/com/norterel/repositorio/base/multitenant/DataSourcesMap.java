/*
 * Spring component that is a plain HashMap from a string key to a HikariDataSource connection
 * pool.
 */
package br.com.norterel.repositorio.base.multitenant;

import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;

import org.springframework.stereotype.Component;

@Component
public class DataSourcesMap extends HashMap<String, HikariDataSource> {

    private static final long serialVersionUID = -6671980941598092756L;

}
