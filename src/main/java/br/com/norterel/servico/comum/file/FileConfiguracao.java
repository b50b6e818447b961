/*
 * Spring configuration that picks the primary File store from the db.type property. A value of 3
 * gives the S3 store, and any other value gives the local one. It also registers a Gerenciador
 * bean.
 */
package br.com.norterel.servico.comum.file;

import br.com.norterel.framework.util.classpath.ClassPathUtilitario;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class FileConfiguracao {

	@Bean
	@Primary
	public File getFile() {
        Properties properties = new ClassPathUtilitario().getProperties();
        String type = properties.getProperty("db.type");
        // trim lets a padded 3 still match; a missing db.type makes trim throw a
        // NullPointerException.
        switch (type.trim()) {
            case "3": return new Amazon();
            case "1":
            default: return new Local();
        }
    }
	
	@Bean
    @Qualifier("gerenciador")
    public Gerenciador getGerenciador() {
        return new Gerenciador();
    }
	
}
