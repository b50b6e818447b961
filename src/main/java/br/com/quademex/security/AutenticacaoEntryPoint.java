/*
 * Writes the 401 JSON reply that Spring Security sends when a request reaches a protected resource
 * without valid authentication. It reports the token error that FiltroAutenticacaoBasico stored in
 * TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT in preference to Spring's own exception, and it
 * clears that slot afterwards.
 */
package br.com.quademex.security;

import br.com.quademex.security.token.TokenUtil;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;

import java.io.PrintWriter;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

@Component
public class AutenticacaoEntryPoint implements AuthenticationEntryPoint {

    private Logger LOG = LoggerFactory.getLogger(AutenticacaoEntryPoint.class);

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) {

        LOG.info("<-- entrypoint -->");

        // Headers and status are set before getWriter is called, so they are in place before any
        // body is written.
        response.setHeader("WWW-Authenticate", "FormBased");
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");

        try {

            PrintWriter writer = response.getWriter();
            // A TokenException stored by the filter carries the specific token failure; when none
            // was stored, Spring's authException is reported instead.
            APIRetorno apiRetorno = Objects.nonNull(TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT.get())
                    ? APIRetorno.retornoErro(TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT.get())
                    : APIRetorno.retornoErro(authException);

            writer.print(JSONUtilitario.converterObjetoEmJSON(apiRetorno));
            writer.flush();

        } catch (Exception e) {

            LOG.error(e.getMessage());

        } finally {

            // The slot is cleared here even when writing failed, so a reused thread does not
            // report this error on a later request.
            TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT.remove();
        }
    }
}
