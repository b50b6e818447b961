/*
 * Loads hibernate.properties from the classpath once, when an instance is built. When the external
 * file is present, its values are then written over the loaded ones.
 */
package br.com.norterel.framework.util.classpath;

import br.com.norterel.framework.util.file.ArquivoExternoDB;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class ClassPathUtilitario {

    static Logger log = LoggerFactory.getLogger(ClassPathUtilitario.class);

    private Resource res = new ClassPathResource("hibernate.properties");

    private Properties properties;

    public ClassPathUtilitario() {
        // When the resource is absent, properties stays null and getProperties returns null.
        if (res.exists()) {
            try {
                properties = PropertiesLoaderUtils.loadProperties(res);
                if (ArquivoExternoDB.exists()) {
                    ArquivoExternoDB.atualizaProperties(properties);
                }
            } catch (Exception ex) {
                log.error("Erro no arquivo de propriedades do banco de dados", ex);
            }
        }
    }

    public Properties getProperties() {
        return properties;
    }

}
