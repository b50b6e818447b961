/*
 * Marks the Spring Security user lookup service type, adding no methods.
 */
package br.com.norterel.framework.security;

import org.springframework.security.core.userdetails.UserDetailsService;

public interface IUsuarioDetalhesServico extends UserDetailsService {

}
