/*
 * Fills each new Envers revision record with who made the change, read from the Spring Security
 * context, and stores fixed fallback text for user, IP and URL when those are not known.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;

import java.io.Serializable;

import org.hibernate.envers.RevisionListener;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class EntidadeRevisaoListener implements RevisionListener, Serializable
{

    private static final long serialVersionUID = 8383473749784356528L;

    @Override
    public void newRevision(Object entidadeRevisao)
    {
        SecurityContext contextoSeguranca = SecurityContextHolder.getContext();
        // The cast throws ClassCastException if the current authentication is not a TokenUsuario.
        TokenUsuario usuarioAutenticado = (TokenUsuario) contextoSeguranca.getAuthentication();
        String usuario = "SEM AUTENTICAÇÃO";
        String usuarioId = "";
        String ip = "ORIGEM NÃO IDENTIFICADA";
        String url = "NÃO INFORMADO";
        Integer instalacaoId = 0;

        if (usuarioAutenticado != null)
        {
            usuario = usuarioAutenticado.getPrincipal().toString();
            usuarioId = usuarioAutenticado.getChave();
            // Tokens of the AUTENTICACAO_DB type record installation 0, like unauthenticated
            // changes; other tokens record their own installation id.
            instalacaoId = !usuarioAutenticado.getTokenTipo().equals(TokenEnum.AUTENTICACAO_DB.getValue()) ? usuarioAutenticado.getInstalacaoId()
                                                                                                          : 0;

        }

        // Assumes the revision entity is an AuditoriaEntidade; any other class throws here.
        AuditoriaEntidade entidadeAuditada = (AuditoriaEntidade) entidadeRevisao;
        entidadeAuditada.setInstalacaoId(instalacaoId);
        entidadeAuditada.setIdUsuario(usuarioId);
        entidadeAuditada.setUsuarioNome(usuario);
        // ip and url are never read from the request, so they always hold the fallback text.
        entidadeAuditada.setIp(ip);
        entidadeAuditada.setUrl(url);
    }
}
