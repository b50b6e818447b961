/*
 * Queries agendas through AgendaCtrl with installation and visibility scoping, optional code and
 * name filters whose clauses end in AND, and an even-status clause that closes the WHERE. One
 * listarPadrao query backs both the paged and the unpaged listing. The name search returns pairs
 * of id and a combined code-and-name label.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Agenda;
import br.com.norterel.modelo.erp.adm.dto.AgendaDTO;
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
public class AgendaRepositorio extends RepositorioBase<Agenda> {

    /**
     * Busca as agendas ativas cujo nome ou código contenha o texto informado
     *
     * @param nome
     * @return List<AgendaDTO>
     */
    public List<AgendaDTO> buscarPorNome(final String nome) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        // A null code makes the concatenation null, so coalesce shows just the name. Inactive
        // agendas are left out unless ativo is null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.AgendaDTO")
            .append(" ( ").append("\ta.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome) ")
            .append(" ) ")
            .append("FROM AgendaCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade)).append(" (a.ativo = true OR a.ativo is null) AND")
            .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND ")
            .append(" (a.status % 2) = 0 ");


        // 'ven' becomes '%ven%' and is matched against both name and code through the single :nome
        // parameter.
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                    .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                    .setParameter("nome", "%" + nome + "%");

        // Binds the parameters that the visibility fragment above introduced.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public Object listar(final Filtro filtro){
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(final Filtro filtro){
        // Same query as listar, but returns every matching row at once.
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro){

        final Visibilidade visibilidade= retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.AgendaDTO")
                .append(" ( ").append("\ta.id, a.codigo, ").append("\ta.nome, a.ativo")
                .append(" ) ")
                .append("FROM AgendaCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The same check is repeated when binding; changing one without the other puts the clause
        // and its parameter out of step.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nomeFiltro)) AND ");
        }

        // Closes the AND chain. With no code or name filter, the WHERE reads installation,
        // visibility, status filter, then the even-status test.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

        // A registro above zero gives descending ids; otherwise they are ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        // Only the installation is bound unconditionally; the other parameters depend on the
        // filter.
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
     * FROM clause for custom reports, aliasing the agenda as agenda. The one candidate join
     * reaches entidadeSequencia and is passed with the requested fields to
     * RelatorioQuery.gerarJoins.
     */
    @Override
    public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
        final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN agenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        final StringBuilder query = new StringBuilder();
        query.append(" FROM AgendaCtrl c ")
                .append("INNER JOIN c.entidade agenda ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
