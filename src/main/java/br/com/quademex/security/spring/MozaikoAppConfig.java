/*
 * Serves as the root Spring MVC configuration registered by MozaikoInitializer. It scans the
 * application, repository, service and controller packages, and through br.com.quademex it also
 * picks up the security configuration classes. It sets up JSON conversion, 20 MB upload limits and
 * URL mapping that keeps semicolons.
 */
package br.com.quademex.security.spring;

import br.com.quademex.security.interceptor.WebApiExceptionAdvice;
import br.com.norterel.framework.conversor.HibernateAwareObjectMapper;

import java.util.Collections;
import java.util.List;

import javax.servlet.MultipartConfigElement;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Configuration
@ComponentScan({
        "br.com.quademex"
        , "br.com.quademex.security"
        , "br.com.norterel.framework.security"
        , "br.com.norterel.framework.util.relacoes"
        , "br.com.galdedex.repositorio"
        , "br.com.norterel.repositorio"
        , "br.com.galdedex.servico"
        , "br.com.norterel.servico"
        , "br.com.galdedex.controle"
        , "br.com.norterel.controle"
})
@EnableWebMvc
public class MozaikoAppConfig implements WebMvcConfigurer {

    /**
     * Bean to handle exceptions thrown by any @Controller annotated class
     * @return
     */
    @Bean
    public WebApiExceptionAdvice getWebApiExceptionAdvice() {

        return new WebApiExceptionAdvice();
    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {

        // Because converters are added here, Spring MVC does not register its default converter
        // list, so only these two remain.
        MappingJackson2HttpMessageConverter jacksonMessageConverter = new MappingJackson2HttpMessageConverter();

        List<MediaType> midiasSuportadas = Collections.singletonList(MediaType.APPLICATION_JSON);

        jacksonMessageConverter.setSupportedMediaTypes(midiasSuportadas);

        // HibernateAwareObjectMapper replaces Jackson's default ObjectMapper for every JSON body
        // that is read or written.
        jacksonMessageConverter.setObjectMapper(new HibernateAwareObjectMapper());

        converters.add(jacksonMessageConverter);
        // Jackson is added first and limited to application/json, so it is tried first and other
        // media types fall through to the resource converter.
        converters.add(new ResourceHttpMessageConverter());
    }

    @Bean
    public MultipartConfigElement multipartConfigElement() {

        // 20971520 is 20 × 1024 × 1024 bytes.
        long requestMaxima = 20971520; //20 MB

        // The arguments are location, maximum file size, maximum request size and the size above
        // which parts are written to disk; with a threshold of 0, every part goes to disk.
        return new MultipartConfigElement("", requestMaxima, requestMaxima, 0);
    }

    @Bean
    public MultipartResolver multipartResolver() {

        long uploadMaximo = 20971520; //20 MB
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver();
        // The whole request and each single file share the same 20 MB cap, so one file may use the
        // entire allowance; larger uploads fail with MaxUploadSizeExceededException.
        multipartResolver.setMaxUploadSize(uploadMaximo);
        multipartResolver.setMaxUploadSizePerFile(uploadMaximo);

        return multipartResolver;
    }

    /**
     * Permite na URL o uso de ponto e vírgula
     * @return
     */
    @Bean
    public RequestMappingHandlerMapping requestMappingHandlerMapping() {

        RequestMappingHandlerMapping mapping = new RequestMappingHandlerMapping();
        // Keeping the ;-content in the path lets matrix variables reach handlers, and this pairs
        // with the firewall in MozaikoWebSecurityConfig that allows semicolons.
        mapping.setRemoveSemicolonContent(false);

        return mapping;
    }
}
