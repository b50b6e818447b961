package br.com.quademex.security.spring;

import br.com.norterel.framework.util.file.ArquivoExternoDB;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ErrorPage;

/**
 * Inicia o Tomcat embarcado com o MozaikoInitializer. A porta vem da chave server.port do
 * arquivo *.ss, senão 8080; o primeiro argumento, quando houver, é o contexto (ex.: /mozaiko-pos).
 */
public class MozaikoServidor {

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(System.getProperty("java.io.tmpdir") + "/mozaiko-tomcat");
        tomcat.setPort(ArquivoExternoDB.existeChavePortaServidor() ? Integer.parseInt(ArquivoExternoDB.getValorPortaServidor().trim()) : 8080);
        tomcat.getConnector();
        Context context = tomcat.addContext(args.length > 0 ? args[0] : "", null);
        context.addServletContainerInitializer((classes, servletContext) -> new MozaikoInitializer().onStartup(servletContext), null);
        // erros do contêiner (rota desconhecida, sendError) seguem para o ErroControle
        ErrorPage erro = new ErrorPage();
        erro.setLocation("/api/v1/error");
        context.addErrorPage(erro);
        tomcat.start();
        tomcat.getServer().await();
    }
}
