/*
 * Decides whether a request path skips the permission check. It finds the /api/v1/sistema/ or
 * /api/v1/seguranca/ prefix, cuts out the first path segment after it and looks that segment up in
 * a fixed list of route names filled once when the class loads.
 */
package br.com.norterel.framework.security.permissoes;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Boolean.FALSE;

public class IgnorarRota {
    private static final String EMPTY = "";
    private static final String RAIZ = "/";
    private static final String URL = RAIZ + "api/v1" + RAIZ;
    private static final String URL_BASE_SISTEMA = URL + "sistema" + RAIZ;
    private static final String URL_BASE_SEGURANCA = URL + "seguranca" + RAIZ;
    private static final String PRE_AUTORIZACAO = "autenticar";
    private static final String API_CORE = "software-licenciado";
    private static final String LICENCIAR = "licenciar";
    private static final String LICENCIAR_SOFTWARE = "licenciar-software";
    private static final String DOWNLOAD_LICENCA = "download-licenca";
    private static final String GERAR_LICENCA = "gerar-licenca";


    private static List<String> mapRota = new ArrayList<>();

    static {
        mapRota.clear();
        rotaIgnorada();
    }

    private static void rotaIgnorada() {
        mapRota.add(PRE_AUTORIZACAO);
        mapRota.add(API_CORE);
        mapRota.add(LICENCIAR);
        mapRota.add(LICENCIAR_SOFTWARE);
        mapRota.add(GERAR_LICENCA);
        mapRota.add(DOWNLOAD_LICENCA);
    }

    /**
     * Example: "/api/v1/seguranca/Autenticar/x" gives the segment "Autenticar", which lowercases
     * to "autenticar", so the result is true. "/api/v1/sistema/" leaves an empty segment and
     * "/api/v1/outro/autenticar" has neither prefix, so both give false. The sistema prefix is
     * tried first and its first occurrence is used; a null path throws NullPointerException.
     */
    public static Boolean ignore(String router) {
        int inicio;
        if (router.contains(URL_BASE_SISTEMA))
            inicio = router.indexOf(URL_BASE_SISTEMA) + URL_BASE_SISTEMA.length();
        else if (router.contains(URL_BASE_SEGURANCA))
            inicio = router.indexOf(URL_BASE_SEGURANCA) + URL_BASE_SEGURANCA.length();
        else
            return FALSE;

        String contexto = router.substring(inicio);

        String recurso = contexto.indexOf(RAIZ) > -1
                ? contexto.substring(0, contexto.indexOf(RAIZ))
                : contexto;

        if (recurso.isEmpty())
            return FALSE;

        return mapRota.stream().anyMatch(f -> f.equals(recurso.toLowerCase()));
    }
}
