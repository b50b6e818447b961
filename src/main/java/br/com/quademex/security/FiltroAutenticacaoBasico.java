package br.com.quademex.security;

import br.com.quademex.security.spring.MozaikoWebSecurityConfig;
import br.com.quademex.security.token.TokenAutenticacaoServico;
import br.com.quademex.security.token.TokenUtil;
import br.com.norterel.framework.exception.comum.TokenException;
import br.com.norterel.framework.security.token.TokenUsuario;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.GenericFilterBean;

public class FiltroAutenticacaoBasico extends GenericFilterBean {

    private static final String ESTABELECIMENTO = "estab";

    @Autowired
    private TokenAutenticacaoServico tokenAutenticacaoServico;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        final HttpServletRequest httpRequest = (HttpServletRequest) request;

        // O erro de token deixado nesta thread por uma requisição anterior não vale para esta
        TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT.remove();

        // Rota protegida
        if (ehRequestProtegida(httpRequest)) {

            try {

                // Recuperar o usuário através do Token
                TokenUsuario tokenUsuario = tokenAutenticacaoServico.getAutenticacao(httpRequest);

                /**
                 * Enviar o estabelecimento como header na requisição toda vez que
                 * o usuário estiver alterando o estabelecimento no Front-end do sistema
                 */
                if (Objects.nonNull(((HttpServletRequest) request).getHeader(ESTABELECIMENTO)) && Objects.nonNull(tokenUsuario)) {

                    Long estabelecimentoId = Long.parseLong(((HttpServletRequest) request).getHeader(ESTABELECIMENTO));
                    tokenUsuario.setEstabelecimentoId(estabelecimentoId);
                }

                // Adiciona a autenticação no contexto do spring
                SecurityContextHolder.getContext().setAuthentication(tokenUsuario);

            } catch (TokenException e) {

                e.printStackTrace();

                // Formar uma mensagem de exceção customizada para o Front-End
                TokenUtil.EXCEPTION_AUTHENTICATION_CURRENT.set(e);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        chain.doFilter(request, response);
        SecurityContextHolder.getContext().setAuthentication(null);
    }

    /**
     *
     * @param request
     * @return true para url que não seja nenhum EndPoint descrito no
     *         MozaikoWebSecurityConfig
     */
    private boolean ehRequestProtegida(HttpServletRequest request) {

        return Arrays.stream(MozaikoWebSecurityConfig.END_POINTS)
                .noneMatch(ep -> request.getRequestURI().endsWith(ep));
    }
}
