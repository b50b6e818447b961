/*
 * Reads the current request's Authentication from Spring's SecurityContextHolder, which
 * FiltroAutenticacaoBasico fills with a TokenUsuario on protected routes and clears after the
 * filter chain returns.
 */
package br.com.quademex.security;

import br.com.norterel.framework.security.token.TokenUsuario;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class SegurancaRecursoServico {

    public TokenUsuario getUsuarioTokenAtual() {

        // Returns null when there is no authentication; the cast throws ClassCastException if a
        // different Authentication type, such as Spring's anonymous token, is present.
        return (TokenUsuario) SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * Coleta o obj Authentication do spring security
     *
     * @return
     */
    public Authentication getUsuarioAtualSpring() {

        return SecurityContextHolder.getContext().getAuthentication();
    }

    public Boolean acessoAnonimo() {

        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        return auth instanceof AnonymousAuthenticationToken;
    }

    public Boolean usuarioLogado() {

        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        // Returns false for null, anonymous or unauthenticated cases, while acessoAnonimo is true
        // only for the anonymous one, so both can be false when no authentication exists.
        return auth != null && !(auth instanceof AnonymousAuthenticationToken) && auth.isAuthenticated();
    }
}
