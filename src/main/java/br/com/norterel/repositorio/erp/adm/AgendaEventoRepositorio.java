/*
 * Builds and runs HQL queries for agenda events, each scoped to the user's installation and
 * visibility. Every query starts from AgendaEventoCtrl, joins its entidade and appends WHERE
 * clauses that each end in AND, so the status clause that closes the chain must come last. Filter
 * clauses and their parameter bindings are guarded by the same checks. FiltroQuery supplies the
 * visibility fragment, whose parameters setParamVisibilidade binds afterwards.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.AgendaEvento;
import br.com.norterel.modelo.erp.adm.dto.AgendaEventoDTO;
import br.com.norterel.modelo.erp.adm.filtro.AgendaFiltro;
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
public class AgendaEventoRepositorio extends RepositorioBase<AgendaEvento> {

    /**
     * Busca os eventos de agenda ativos cujo nome ou código contenha o texto informado
     *
     * @param nome
     * @return List<AgendaEventoDTO>
     */
    public List<AgendaEventoDTO> buscarPorNome(final String nome) {

        // Read once and used for the installation parameter, the visibility fragment and its
        // bindings, so all three stay consistent.
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        // The label joins code and name with ' - ', so code A1 and name Review give 'A1 - Review'.
        // Coalesce falls back to the bare name when the concatenation is null. Only events that
        // are active or unset and have an even status match.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.AgendaEventoDTO")
            .append(" ( ").append("\ta.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome) ")
            .append(" ) ")
            .append("FROM AgendaEventoCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade)).append(" (a.ativo = true OR a.ativo is null) AND")
            .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND ")
            .append(" (a.status % 2) = 0 ");


        // The text is wrapped in % on both sides, so 'rev' becomes '%rev%' and matches anywhere in
        // name or code, case-insensitively through lower().
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                    .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                    .setParameter("nome", "%" + nome + "%");

        // Must run after createQuery and binds the parameters that the addQuery fragment
        // introduced.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public Object listar(final Filtro filtro){
        // Runs the shared query page by page, as filtro directs.
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(final Filtro filtro){
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so listar and listarSemPaginacao share it and differ only in
     * how they fetch rows.
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro){

        final Visibilidade visibilidade= this.retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.AgendaEventoDTO")
                .append(" ( ").append("\ta.id, a.codigo, ").append("\ta.nome, a.ativo")
                .append(" ) ")
                .append("FROM AgendaEventoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // A null or empty code adds no clause. The binding below uses the same test, so the clause
        // and its parameter always appear together.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nomeFiltro)) AND ");
        }

        // addStatusQuery adds the filter's status condition for alias a, and the even-status test
        // ends the WHERE: status 4 is kept and status 5 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

        // A positive getRegistro() sorts by descending id; zero or negative sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }


    /**
     * Returns whole AgendaEvento entities. DISTINCT is needed because the left join to
     * agendaEventoAgendas yields one row per linked agenda.
     */
    public List<AgendaEvento> buscarEventosAgenda(final AgendaFiltro filtro) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT ae ")
                .append("FROM AgendaEventoCtrl c ")
                .append("INNER JOIN c.entidade ae ")
                .append("LEFT JOIN ae.tipoAgendaEvento tae ")
                .append("LEFT JOIN ae.agendaEventoAgendas aea ")
                .append("LEFT JOIN aea.agenda a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(ae.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(ae.nome) LIKE LOWER(:nomeFiltro)) AND ");
        }

        // Because a comes from left joins, setting an agenda drops events with no linked agenda,
        // whose a.id is null.
        if(Objects.nonNull(filtro.getAgenda())) {
            query.append(" (a.id = :agendaId) AND ");
        }

        if(Objects.nonNull(filtro.getTipoEvento())) {
            query.append(" (tae.id = :tipoAgendaEventoId) AND ");
        }

        // Type and link status are null when the left joins find nothing. The "or is null"
        // branches keep such events instead of filtering them out.
        query.append(FiltroQuery.addStatusQuery(filtro, "ae")).append(" (ae.status % 2) = 0 AND ")
                .append(" (tae.status % 2 = 0 OR tae.status is null) AND ")
                .append(" (aea.status % 2 = 0 OR aea.status is null) ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY ae.id DESC");
        } else {
            query.append("ORDER BY ae.id");
        }

        // Each optional parameter below is bound under the same condition that added its clause
        // above.
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
        }

        if (Objects.nonNull(filtro.getAgenda())) {
            qry.setParameter("agendaId", filtro.getAgenda().getId());
        }

        if(Objects.nonNull(filtro.getTipoEvento())){
            qry.setParameter("tipoAgendaEventoId", filtro.getTipoEvento().getId());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Builds the FROM part for custom reports, with the event aliased as agenda. It hands
     * RelatorioQuery.gerarJoins the optional sequence join, keyed by its prefixed name, together
     * with the requested fields.
     */
    @Override
    public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
        final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN agenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        final StringBuilder query = new StringBuilder();
        query.append(" FROM AgendaEventoCtrl c ")
                .append("INNER JOIN c.entidade agenda ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
