/*
 * Lists the interest levels visible to the current user's installation as NivelInteresseDTO rows,
 * read from each NivelInteresseCtrl joined to its entity, and builds the FROM and join part of
 * custom reports over them. listarPadrao is the shared builder: it assembles the JPQL text,
 * creates the query and binds its parameters. listar and listarSemPaginacao only choose whether to
 * run that query paged or whole. buscarPorNome repeats the same shape with a fixed name filter,
 * and every query keeps only entities whose status is even.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.NivelInteresse;
import br.com.norterel.modelo.erp.venda.dto.NivelInteresseDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class NivelInteresseRepositorio extends RepositorioBase<NivelInteresse> {

    @Override
    public List<NivelInteresseDTO> listar(Filtro filtro) {
        // Hands the filtro to getPaginationResultList so the paging it asks for is applied to the
        // shared query.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }
    
    public List<NivelInteresseDTO> listarSemPaginacao(Filtro filtro) {
        // Same query as listar, but every matching row comes back in one list.
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query with all parameters bound but not yet run, so callers choose how to
     * execute it. The visibility read first supplies the installation id as well as the clause and
     * parameters added through FiltroQuery.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.NivelInteresseDTO ")
                .append(" ( ")
                .append("   e.id, e.nome, e.codigo, e.ordem, e.ativo")
                .append(" ) ")
                .append("FROM NivelInteresseCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ");

        // Each optional clause ends in AND so the next one, and finally the status test, can
        // follow it; the fragment from FiltroQuery.addQuery sits in that same chain.
        query.append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // A null or empty code adds no clause, and the same flag decides below whether :codigo is
        // bound, so the clause and its parameter stay in step.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            // Matching is a case-insensitive substring test: a code of ab is bound as %ab% and
            // matches XAB1.
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }

        // OPCIONALMENTE ADICIONAR NA QUERY OS ITENS INATIVOS
        query.append(FiltroQuery.addStatusQuery(filtro, "e")).append(" (e.status % 2) = 0 ");

        // A registro above zero lists the newest ids first; zero or below keeps ascending id
        // order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (filtraCodigo) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the parameters for the clause that FiltroQuery.addQuery added, on the same query
        // object that was just created.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    // Lista níveis de interesse para autocomplete
    public List<NivelInteresseDTO> buscarPorNome(String nome) {
        // Unlike listarPadrao, this always keeps only active entities or those whose ativo is
        // null, and it has no paging or ordering. An empty nome becomes %% and matches every name;
        // a null one is concatenated as the text %null%.
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.NivelInteresseDTO ")
                .append(" ( ")
                .append("	e.id, e.nome, e.codigo, e.ordem, e.ativo ")
                .append(" ) ")
                .append("FROM NivelInteresseCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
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

    /**
     * Supplies the report FROM clause with the entity aliased as nivelInteresse, plus a LEFT JOIN
     * to its entidadeSequencia. The join text relies on that alias, so renaming one means renaming
     * the other.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The key, JOIN_PREFIXO followed by entidadeSequencia, is handed with the join to
        // RelatorioQuery.gerarJoins together with the report fields in filtro.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nivelInteresse.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM NivelInteresseCtrl c ")
                .append("INNER JOIN c.entidade nivelInteresse");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
