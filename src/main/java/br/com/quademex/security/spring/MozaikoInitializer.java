/*
 * Bootstraps the web application from the servlet container. One annotation context, built from
 * MozaikoAppConfig, serves both as the root context through ContextLoaderListener and as the
 * DispatcherServlet's context. Three filters are mapped to every URL ahead of the servlet.
 */
package br.com.quademex.security.spring;

import br.com.norterel.framework.cors.Cors;

import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;

import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

public class MozaikoInitializer implements WebApplicationInitializer {

    @Override
    public void onStartup(ServletContext servletContext) {

        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(MozaikoAppConfig.class);
        context.setDisplayName("mozaiko");

        servletContext.addListener(new ContextLoaderListener(context));

        // Each mapping passes isMatchAfter true, so the filters run in registration order: CORS
        // first, then security, then character encoding.
        servletContext.addFilter("cors", new Cors()).addMappingForUrlPatterns(null, true, "/*");
        // A DelegatingFilterProxy with no target name looks up the bean named by its filter name,
        // springSecurityFilterChain, which @EnableWebSecurity defines.
        servletContext.addFilter("springSecurityFilterChain", new DelegatingFilterProxy()).addMappingForUrlPatterns(null, true, "/*");

        CharacterEncodingFilter charEncFilter = new CharacterEncodingFilter();
        charEncFilter.setEncoding("UTF-8");
        servletContext.addFilter("characterEncodingFilter", charEncFilter).addMappingForUrlPatterns(null, true, "/*");

        ServletRegistration.Dynamic dispatcher = servletContext.addServlet("mozaiko", new DispatcherServlet(context));
        // Load on startup 1 creates the servlet at deployment rather than on the first request,
        // and the "/" mapping makes it the default servlet.
        dispatcher.setLoadOnStartup(1);
        dispatcher.addMapping("/");
    }
}
