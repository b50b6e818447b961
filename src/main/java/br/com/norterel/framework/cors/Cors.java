/*
 * Servlet filter that adds CORS headers to every response and ends OPTIONS requests with 200
 * instead of passing them down the chain.
 */
package br.com.norterel.framework.cors;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Libera o acesso de outras origens à API. A requisição OPTIONS (preflight) é respondida aqui,
 * antes da cadeia de segurança, que a recusaria por não trazer token.
 */
public class Cors implements Filter {

    private static final String OPTIONS = "OPTIONS";

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        String origem = httpRequest.getHeader("Origin");
        // Echoes the caller's Origin, or * when none is sent; Vary: Origin tells caches that the
        // response differs per origin.
        httpResponse.setHeader("Access-Control-Allow-Origin", origem != null ? origem : "*");
        httpResponse.setHeader("Vary", "Origin");
        httpResponse.setHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, PATCH, OPTIONS");
        // A request carrying a header not listed here fails the browser's preflight.
        httpResponse.setHeader("Access-Control-Allow-Headers", "Authorization, Content-Type, Accept, X-Requested-With, estab");
        httpResponse.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        // Browsers may cache the preflight result for 3600 seconds.
        httpResponse.setHeader("Access-Control-Max-Age", "3600");

        // Returning here skips chain.doFilter, so no later filter or controller sees an OPTIONS
        // request.
        if (OPTIONS.equalsIgnoreCase(httpRequest.getMethod())) {
            httpResponse.setStatus(HttpServletResponse.SC_OK);
            return;
        }

        chain.doFilter(request, response);
    }
}
