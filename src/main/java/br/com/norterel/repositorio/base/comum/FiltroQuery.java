package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;

import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Trechos de JPQL comuns às consultas. Cada trecho é vazio ou termina em AND, pois a consulta
 * continua logo após ele.
 */
public class FiltroQuery {

    private static final String ALIAS_CONTROLE = "c";
    private static final String PARAMETRO_ESTABELECIMENTOS = "visibilidadeEstabelecimentos";

    private FiltroQuery() {
    }

    /**
     * Visibilidade sobre a entidade de controle (alias c).
     */
    public static String addQuery(Visibilidade visibilidade) {
        return addQuery(visibilidade, ALIAS_CONTROLE);
    }

    /**
     * Sem acesso geral, limita aos estabelecimentos visíveis ao usuário; registros sem
     * estabelecimento continuam visíveis. Administrador, suporte ou lista vazia não filtram.
     */
    public static String addQuery(Visibilidade visibilidade, String alias) {
        if (!filtraEstabelecimentos(visibilidade)) {
            return "";
        }
        return String.format(" ((%1$s.estabelecimento.id IN( :%2$s )) OR (%1$s.estabelecimento IS NULL)) AND ", alias, PARAMETRO_ESTABELECIMENTOS);
    }

    /**
     * Mesma visibilidade de addQuery, para o relatório personalizado (alias c).
     */
    public static String addQueryRelatorioPersonalizado(Visibilidade visibilidade) {
        return addQuery(visibilidade);
    }

    /**
     * Liga os parâmetros do trecho de addQuery gerado com a mesma visibilidade.
     */
    public static void setParamVisibilidade(Visibilidade visibilidade, MozaikoRepositorioQuery query) {
        if (filtraEstabelecimentos(visibilidade)) {
            query.setParameter(PARAMETRO_ESTABELECIMENTOS, visibilidade.getEstabelecimentos().stream()
                    .map(EntidadeBaseR::getId)
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Só ativos ou só inativos conforme o status do filtro; ambos ou nenhum não filtram.
     */
    public static String addStatusQuery(Filtro filtro, String alias) {
        if (Objects.isNull(filtro.getStatus())) {
            return "";
        }
        boolean ativo = Boolean.TRUE.equals(filtro.getStatus().getAtivo());
        boolean inativo = Boolean.TRUE.equals(filtro.getStatus().getInativo());
        if (ativo && !inativo) {
            return String.format(" (%s.ativo = true) AND ", alias);
        }
        if (!ativo && inativo) {
            return String.format(" (%s.ativo = false) AND ", alias);
        }
        return "";
    }

    private static boolean filtraEstabelecimentos(Visibilidade visibilidade) {
        return !visibilidade.getAcessoGeral() && !visibilidade.getEstabelecimentos().isEmpty();
    }
}
