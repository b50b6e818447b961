/*
 * Turns on @PreAuthorize and @PostAuthorize checks on methods and replaces Spring's default
 * expression handler with VerificarPermissoesHandler, so the expressions in those annotations are
 * evaluated with the project's own handler and evaluator.
 */
package br.com.quademex.security;

import br.com.norterel.servico.comum.ServicoPermissaoWeb;
import br.com.norterel.servico.erp.framework.security.VerificarPermissoesEvaluator;
import br.com.norterel.servico.erp.framework.security.VerificarPermissoesHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
@ComponentScan(
        basePackages = "br.com.norterel.servico.comum"
)
public class PermissoesConfig extends GlobalMethodSecurityConfiguration {

    @Autowired
    private ServicoPermissaoWeb servicoPermissaoWeb;

    /**
     * GlobalMethodSecurityConfiguration calls this to get the single handler used for every
     * secured method.
     */
    @Override
    protected MethodSecurityExpressionHandler createExpressionHandler() {

        // The handler receives the injected ServicoPermissaoWeb, and the evaluator set on the next
        // line answers hasPermission expressions.
        VerificarPermissoesHandler expressionHandler = new VerificarPermissoesHandler(servicoPermissaoWeb);
        expressionHandler.setPermissionEvaluator(new VerificarPermissoesEvaluator());

        return expressionHandler;
    }
}
