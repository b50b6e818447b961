/*
 * Builds and runs JPQL queries that return campaigns as CampanhaDTO rows, joining each
 * CampanhaCtrl control record to its campaign entity. Every query is limited to the user's
 * installation and visibility, which are read through retornaVisibilidadeDoUsuario, and keeps only
 * rows whose status is even. listarPadrao builds the shared listing query from a Filtro; listar
 * pages it and listarSemPaginacao returns it whole. buscarPorNome is a separate active-only name
 * search, and gerarInnerJoins gives the report builder its FROM clause.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.Campanha;
import br.com.norterel.modelo.erp.venda.dto.CampanhaDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CampanhaRepositorio extends RepositorioBase<Campanha> {

    @Override
    public List<CampanhaDTO> listar(Filtro filtro) {
        // Runs the same query as listarSemPaginacao, but getPaginationResultList uses the Filtro
        // to pick the page.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<CampanhaDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query without running it, so both listing methods share one WHERE and ORDER BY.
     * The optional clauses each end in AND, so the status test closes the chain in every case.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {

        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // The constructor expression builds CampanhaDTO directly, so the column order here must
        // match a CampanhaDTO constructor.
        query.append("SELECT DISTINCT new ")
                .append(CampanhaDTO.class.getName())
                .append(" ( ")
                .append("   e.id, e.nome, e.codigo, e.inicio, e.conclusao, e.ativo")
                .append(" ) ");

        query.append(
                "FROM CampanhaCtrl c ")
                .append("INNER JOIN c.entidade e ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // A null or empty code adds no condition. Otherwise both sides are lowercased, so a code
        // of "ab" matches "XABY".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :filtroCodigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :filtroNome )) AND ");
        }

        // The status clause from FiltroQuery comes just before the even-status test that ends the
        // AND chain.
        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");

        // A positive registro sorts newest id first, for example registro 3 gives ORDER BY e.id
        // DESC. Zero or a negative value sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // These checks match the ones that added the clauses, so a named parameter is bound only
        // when the query text contains it.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        // Binds whatever parameters the visibility clause from FiltroQuery.addQuery added to the
        // text.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Active here means ativo is true or null. The name is wrapped in wildcards, so an empty nome
     * gives "%%" and matches every name.
     */
    public List<CampanhaDTO> buscarPorNome(String nome) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new ")
                .append(CampanhaDTO.class.getName())
                .append(" ( ")
                .append("   e.id, e.nome, e.codigo, e.inicio, e.conclusao, e.ativo")
                .append(" ) ");

        query.append(
                "FROM CampanhaCtrl c ")
                .append("INNER JOIN c.entidade e ");

        // Tratando as restrições de visibilidade
        query.append("WHERE ")
                .append(" (c.instalacaoId =  :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (e.ativo = true OR e.ativo is null) AND ")
                .append(" (lower(e.nome) like lower( :nome )) AND ")
                .append(" (e.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN campanha.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();

        query.append(" FROM CampanhaCtrl c ")
                .append("INNER JOIN c.entidade campanha");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
