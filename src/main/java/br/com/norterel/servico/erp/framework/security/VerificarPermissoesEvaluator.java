package br.com.norterel.servico.erp.framework.security;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/**
 * Avaliador de hasPermission. As permissões são verificadas por autorizar e autorizarLista em
 * VerificarPermissoes; hasPermission não concede acesso.
 */
public class VerificarPermissoesEvaluator implements PermissionEvaluator {

  @Override
  public boolean hasPermission(final Authentication authentication, final Object targetDomainObject, final Object permission) {
    return false;
  }

  @Override
  public boolean hasPermission(final Authentication authentication, final Serializable targetId, final String targetType, final Object permission) {
    return false;
  }
}
