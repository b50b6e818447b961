/*
 * Queries card-receivable receipts (CartaoReceberRecebimento), reaching their establishment
 * through the link entity and the CartaoReceber it points to. listarPadrao builds the filtered
 * query that listar and listarSemPaginacao execute with or without pagination. The list-taking
 * listar re-reads the given receipts and keeps only those the current user may see.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.CartaoReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberRecebimentoFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CartaoReceberRecebimentoRepositorio extends RepositorioBase<CartaoReceberRecebimento> {

    public CartaoReceberRecebimentoRepositorio() {
    }

    public List<Object> listar(CartaoReceberRecebimentoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Object> listarSemPaginacao(CartaoReceberRecebimentoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(CartaoReceberRecebimentoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The two IN tests together form an intersection: with visible establishments {1, 2} and a
        // filter of {2, 3}, only 2 passes, so a filter never widens what the user can see.
        query.append("SELECT DISTINCT new  br.com.norterel.modelo.erp.financeiro.dto.CartaoReceberRecebimentoDTO")
                .append("(p.id, p.codigo, p.movimento, p.situacao)")
                .append("FROM CartaoReceberRecebimento p ")
                .append("INNER JOIN p.cartaoReceberCartaoReceberRecebimentos cr ")
                .append("INNER JOIN cr.cartaoReceber c ")
                .append("WHERE ")
                .append(" (c.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (c.estabelecimento IN ( :estabelecimentoIds )) AND ");
        if (Objects.nonNull(filtro.getMovimento())) {
            // The movement date is compared against the text that
            // DataHoraUtilitario.formataDataPerfil produces, so that text must match the stored
            // format.
            query.append(String.format(" (p.movimento = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getMovimento())));
        }
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }
        // A receipt linked to several receivables would appear once per join row; DISTINCT and
        // GROUP BY collapse these rows, and both the receipt and the link must have an even
        // status.
        query.append(" (p.status % 2) = 0 AND ")
                .append(" (cr.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, p.movimento ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC");
        } else {
            query.append("ORDER BY p.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // The situation objects are reduced to their integer ids, because the :status clause
        // compares them with p.situacao.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        // With no establishment filter, both IN lists receive the user's visible establishments,
        // so the intersection is the full visible set.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry;
    }

    /**
     * Returns the subset of the given receipts that are linked to a visible establishment and have
     * an even status, ordered by id; a receipt missing from the result is either hidden from the
     * user or has an odd status.
     */
    public List<CartaoReceberRecebimento> listar(List<CartaoReceberRecebimento> cartaoReceberRecebimentos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM CartaoReceberRecebimento p ")
                .append("INNER JOIN p.cartaoReceberCartaoReceberRecebimentos cr ")
                .append("INNER JOIN cr.cartaoReceber c ")
                .append("WHERE ")
                .append(" (p in( :cartaoReceberRecebimentos ) ) AND ")
                .append(" (c.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");


        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("cartaoReceberRecebimentos", cartaoReceberRecebimentos);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }
}
