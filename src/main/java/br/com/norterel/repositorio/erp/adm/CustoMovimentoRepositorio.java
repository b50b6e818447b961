/*
 * Reads cost movement records directly from CustoMovimento, with no control-table join, and keeps
 * only rows with an even status. Two listar overloads return the movements of one or several
 * origin documents of a single type, limited to the establishments visible to the user. The third
 * overload returns product cost DTOs for given products, either in the given establishments or,
 * when none are passed, in the visible ones. gerarInnerJoins gives custom reports their FROM
 * clause and candidate joins.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.dto.ProdutoCustoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class CustoMovimentoRepositorio extends RepositorioBase<CustoMovimento> {


    /**
     * Returns the movements of a single origin document and type within the user's visible
     * establishments, ordered by origin id.
     */
    public List<CustoMovimento> listar(Long documentoOrigemId, Integer documentoOrigemTipo){

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM CustoMovimento p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (p.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (p.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.documentoOrigemId");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    /**
     * Runs the same query for a set of origin ids; ordering by origin id keeps the movements of
     * each document together.
     */
    public List<CustoMovimento> listar(Set<Long> documentoOrigemId, Integer documentoOrigemTipo){

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM CustoMovimento p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (p.documentoOrigemId in( :documentoOrigemIds )) AND ")
                .append(" (p.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.documentoOrigemId");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemIds", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    /**
     * Each row carries product id, establishment id and valorLiquido, ordered by establishment and
     * then by product. Passing estabelecimentos such as [3, 7] filters by those ids. A null or
     * empty list falls back to the user's visible establishments, which are compared as
     * associations rather than as ids.
     */
    public List<ProdutoCustoDTO> listar(List<Long> produtos, List<Long> estabelecimentos) {

        Visibilidade visibilidade = null;

        StringBuilder query = new StringBuilder();

        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoCustoDTO").append(" ( ")
                .append("   p.produto.id, p.estabelecimento.id, p.valorLiquido ")
                .append(" ) ")
                .append("FROM CustoMovimento p ")
                .append("WHERE ")
                .append(" (p.produto.id IN ( :produtos )) AND ");

        if (Objects.nonNull(estabelecimentos) && !estabelecimentos.isEmpty()){
            query.append(" (p.estabelecimento.id IN ( :estabelecimentos )) AND ");
        } else {
            // Visibility is read only on this branch. The same condition is checked again when the
            // parameter is bound, so visibilidade is never dereferenced while null.
            visibilidade = retornaVisibilidadeDoUsuario();
            query.append(" (p.estabelecimento IN ( :estabelecimentos )) AND ");
        }

        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.estabelecimento.id, p.produto.id ASC ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("produtos", produtos);

        qry.setParameter("estabelecimentos", Objects.nonNull(estabelecimentos) && !estabelecimentos.isEmpty() ? estabelecimentos :
                visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoMovimento.custoMovimentoCustos", "custoMovimentoCustos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoMovimento.custoMovimentoTributos", "custoMovimentoTributos"));

        StringBuilder query = new StringBuilder();

        // The alias custoMovimento must match the start of both join paths; no installation or
        // status condition is added here.
        query.append(" FROM CustoMovimento custoMovimento ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
