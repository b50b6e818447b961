/*
 * Builds and runs JPQL queries over shift records (Turno), reaching them in every query through
 * TurnoCtrl rows that tie each record to an installation. listarPadrao assembles the filtered
 * listing query, which listar runs paged and listarSemPaginacao runs whole. buscarPorNome serves
 * name-or-code lookups, buscarPorInstalacao fetches the record of a given installation, and
 * gerarInnerJoins supplies the FROM and optional join clauses for custom reports. listarPadrao and
 * buscarPorNome scope results to the current user's visibility and bind its parameters once the
 * text is complete. The three lookup queries keep only rows with an even status.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Turno;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class TurnoRepositorio extends RepositorioBase<Turno> {

    @Override
    public Object listar(Filtro filtro) {
        // Runs the shared listing query with the paging settings carried by the filter.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Each optional clause ends in "AND", so the fixed status test appended after them closes the
     * WHERE chain; a new clause must keep its trailing AND and go before that test. The
     * installation id comes from the user's visibility, not from the filter. The query is returned
     * unexecuted so each caller picks paged or full results.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TurnoDTO(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM TurnoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // A null or empty code adds no clause, and the same test later decides whether :codigo is
        // bound, which keeps the text and the bindings in step.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // The modulo test keeps even statuses only: status 4 passes, status 3 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro lists the highest ids first; null, zero or a negative value gives
        // ascending id order.
        if (Objects.nonNull(filtro.getRegistro()) && filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Surrounding the value with % makes LIKE a substring match, and both sides are
            // lower-cased, so code "ab" matches "XAB1".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Bound last because the visibility fragment placed in the text carries its own named
        // parameters.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * One :nome value is tested against both name and code, so "ma" finds a shift whose code
     * contains it even when the name does not. Records whose ativo is null are treated as active
     * here.
     */
    public List<ModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO(a.id, a.nome) ")
                .append("FROM TurnoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.ativo = true OR a.ativo is null) AND")
                .append(" (lower(a.nome) like lower( :nome ) OR lower(a.codigo) like lower( :nome )) AND")
                .append(" (a.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Uses the installation id passed in and applies no user visibility filter; getUniqueResult
     * expects at most one matching shift.
     */
    public Turno buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM TurnoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The join paths refer to the alias "turno" declared in the base FROM, so renaming one means
     * renaming the other. The sequence join's alias carries JOIN_PREFIXO while the schedule join
     * uses a plain alias; RelatorioQuery.gerarJoins receives these candidate joins together with
     * the requested report fields and the base clause.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN turno.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN turno.turnoHorarios",
                "turnoHorarios"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM TurnoCtrl c ")
                .append("INNER JOIN c.entidade turno ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
