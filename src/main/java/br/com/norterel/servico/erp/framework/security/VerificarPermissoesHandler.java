/*
 * Builds a VerificarPermissoes root for each secured method invocation, so expressions can call
 * autorizar and autorizarLista. The root gets the invoked object, the inherited permission
 * evaluator and role hierarchy, and a shared trust resolver. Return values are written into that
 * root.
 */
package br.com.norterel.servico.erp.framework.security;

import br.com.norterel.servico.comum.ServicoPermissaoWeb;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.expression.EvaluationContext;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.authentication.AuthenticationTrustResolver;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.core.Authentication;

public class VerificarPermissoesHandler extends DefaultMethodSecurityExpressionHandler {

  private ServicoPermissaoWeb servicoPermissaoWeb;
  private final AuthenticationTrustResolver trustResolver = new AuthenticationTrustResolverImpl();

  public VerificarPermissoesHandler(final ServicoPermissaoWeb servicoPermissaoWeb) {
    this.servicoPermissaoWeb = servicoPermissaoWeb;
  }

  /**
   * Casts the root to VerificarPermissoes, so it only works with contexts whose root was built by
   * createSecurityExpressionRoot below.
   */
  @Override
  public void setReturnObject(final Object returnObject, final EvaluationContext ctx) {
    ((VerificarPermissoes) ctx.getRootObject().getValue()).setReturnObject(returnObject);
  }

  @Override
  protected MethodSecurityExpressionOperations createSecurityExpressionRoot(final Authentication authentication, final MethodInvocation invocation) {
    // A new root per invocation keeps the filter and return objects of one call apart from any
    // other call.
    final VerificarPermissoes root = new VerificarPermissoes(authentication, servicoPermissaoWeb);
    root.setThis(invocation.getThis());
    root.setPermissionEvaluator(getPermissionEvaluator());
    root.setTrustResolver(this.trustResolver);
    root.setRoleHierarchy(getRoleHierarchy());
    return root;
  }
}
