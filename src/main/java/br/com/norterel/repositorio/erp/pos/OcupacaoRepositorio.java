/*
 * Reads occupations by building a JPQL string on each call and binding parameters on the query
 * created by mozaikoRepositorio. Each method first takes the current user's Visibilidade and uses
 * its establishment list to scope rows. Most also require SituacaoEnum.ABERTO as situation and an
 * even status on the main or a joined entity. listar and listarSemPaginacao run the listarPadrao
 * query, the get/buscar methods return one occupation by atendimento, id or order, atendimentos
 * and atendimentosBalcao build paged lists with an occupied flag, and gerarInnerJoins prepares the
 * FROM clause for reports.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO;
import br.com.norterel.modelo.erp.pos.filtro.AtendimentoReduzidoFiltro;
import br.com.norterel.modelo.erp.pos.filtro.OcupacaoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.pos.OcupacaoPOS;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * Most lookups add an establishment condition only when the user's visible list is non-empty.
 * listarPadrao also adds one when the filter names establishments.
 */
@Repository
public class OcupacaoRepositorio extends RepositorioBase<Ocupacao> {

    @Override
    public Object listar(Filtro filtro) {
        // Runs the shared query with paging driven by the filter.
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        // Runs the shared query without paging, returning every match.
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        // The cast means callers must pass an OcupacaoFiltro. Any other Filtro raises
        // ClassCastException.
        return this.listarPadrao((OcupacaoFiltro) filtro);

    }

    public MozaikoRepositorioQuery listarPadrao(OcupacaoFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // :estabelecimentos is bound unless both lists are empty. It takes the filter's list when one is given, and
        // otherwise the user's visible establishments.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.OcupacaoDTO ").append(" ( ")
                .append(" \t o.id, o.codigo, o.atendimentoIdentificador, o.modalidadeTipo, ")
                .append(" \t o.bloqueado, o.bloqueadoObservacao, o.conferido, o.inicio, o.conclusao ").append(" ) ")
                .append("FROM Ocupacao o ").append("WHERE ");
        // Example: filter establishments [1,2] with visible [2,3] add this clause bound to [1,2].
        // An empty filter with visible [2,3] binds [2,3]. If both lists are empty, no
        // establishment condition is added.
        boolean filtraEstabelecimentos = (Objects.nonNull(filtro.getEstabelecimentos())
                && !filtro.getEstabelecimentos().isEmpty()) || visibilidade.getEstabelecimento().size() > 0;
        if (filtraEstabelecimentos) {
            query.append(" (o.estabelecimento in ( :estabelecimentos )) AND ");
        }

        // Applies only when both lists are non-empty, narrowing the filter's choice to what the
        // user may see. With filter [1,2] and visible [2,3], only establishment 2 passes both
        // clauses.
        boolean restringeEstabelecimentosVisiveis = Objects.nonNull(filtro.getEstabelecimentos())
                && !filtro.getEstabelecimentos().isEmpty() && visibilidade.getEstabelecimento().size() > 0;
        if (restringeEstabelecimentosVisiveis) {
            query.append(" (o.estabelecimento in ( :estabelecimentosVisiveis )) AND ");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (o.situacao in ( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (o.codigo = :codigo) AND ");
        }

        // The even-status test is always last, so every optional clause above can end in AND.
        query.append(" (o.status % 2) = 0 ");

        // A positive registro value orders by id descending; otherwise the order is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY o.id DESC ");
        } else {
            query.append("ORDER BY o.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            // The situations are converted to their integer ids because the query compares
            // o.situacao against numbers.
            List<Integer> status = new ArrayList<Integer>();
            filtro.getSituacoes().forEach((s) -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (restringeEstabelecimentosVisiveis) {
            qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        }

        // The filter's list wins when present. The else branch binds the visible list only when
        // the clause was added, which then can only come from visibility.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else if (filtraEstabelecimentos) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry;
    }

    /**
     * The inner joins mean only open occupations with at least one linked order, whose link has an
     * even status, are found.
     */
    public OcupacaoPOS getOcupacaoPorAtendimento(Long atendimentoId) {

        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o ").append("FROM OcupacaoPOS o ").append("INNER JOIN o.ocupacaoPedidos op ")
                .append("INNER JOIN op.pedidoVenda pv ").append("WHERE ")
                .append(" (o.atendimento.id = :atendimentoId) AND ");

        if (visibilidade.getEstabelecimento().size() > 0) {
            // Unlike buscarPorAtendimento, an occupation with no establishment still matches when
            // the user has a visible list.
            query.append(" (o.estabelecimento IS NULL OR o.estabelecimento IN ( :estabelecimentos)) AND ");
        }

        query.append(" (o.situacao = :situacao) AND ").append(" (op.status % 2) = 0 AND ")
                .append(" (o.status % 2) = 0 ").append("ORDER BY o.id");

        // Only occupations in the ABERTO situation are returned.
        var qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("atendimentoId", atendimentoId)
                .setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getUniqueResult();
    }

    /**
     * Matching the id alone is not enough: the occupation must also be open, visible and linked to
     * an order through an even-status link.
     */
    public OcupacaoPOS getOcupacaoPosPorId(Long id) {

        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o ").append("FROM OcupacaoPOS o ").append("INNER JOIN o.ocupacaoPedidos op ")
                .append("INNER JOIN op.pedidoVenda pv ").append("WHERE ").append(" (o.id = :id) AND ");

        if (visibilidade.getEstabelecimento().size() > 0) {
            query.append(" (o.estabelecimento IS NULL OR o.estabelecimento IN ( :estabelecimentos)) AND ");
        }

        query.append(" (o.situacao = :situacao) AND ").append(" (op.status % 2) = 0 AND ")
                .append(" (o.status % 2) = 0 ").append("ORDER BY o.id");

        var qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id)
                .setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getUniqueResult();
    }

    /**
     * There are no joins here, so occupations without orders are found. When the user has visible
     * establishments, an occupation with a null establishment is excluded.
     */
    public Ocupacao buscarPorAtendimento(Long atendimentoId) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT o FROM Ocupacao o ").append("WHERE ")
                .append(" (o.atendimento.id = :atendimentoId) AND ");

        if (visibilidade.getEstabelecimento().size() > 0) {
            query.append(" (o.estabelecimento IN ( :estabelecimentos)) AND ");
        }

        query.append(" (o.situacao = :situacao) AND ").append(" (o.status % 2) = 0 ").append("ORDER BY o.id");

        var qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("atendimentoId", atendimentoId)
                .setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getUniqueResult();
    }
    
    /**
     * Lists every active, even-status atendimento with its open occupation, if any. With a
     * modalidade, only that modalidade's atendimentos are listed. The result is paged by the
     * filter.
     */
    public List<AtendimentoPOSRDTO> atendimentos(AtendimentoReduzidoFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
            // ocupado is 1 when an occupation joined and 0 otherwise, since a missing o.id
            // coalesces to 0. The constructor's parentheses are closed by whichever branch
            // follows.
            query.append("SELECT new br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO(a.id, a.codigo, CASE WHEN a.identificador = a.identificador THEN a.identificador END as identificador, case coalesce(o.id, 0) when 0 then 0  else 1 end as ocupado, o.situacao");
                if (filtro.temModalidade())
                    query.append(", ").append(filtro.getModalidade().getId()).append(" as tipoModalidade, m.tipo) ");
                else
                    query.append(")");
            query.append("FROM Ocupacao o ");
            // The right join keeps atendimentos with no occupation. The ON condition attaches an
            // occupation only when its situation is null or open, so closed occupations do not
            // mark an atendimento as occupied.
            query.append("RIGHT JOIN o.atendimento a ON o.situacao is null OR o.situacao =:situacao ");
                if (filtro.temModalidade())
                    query.append("INNER JOIN a.modalidade m ");
            query.append("WHERE ");
                if (filtro.temModalidade())
                    query.append(" (m.id =:id) AND ");
                if (visibilidade.getEstabelecimento().size() > 0) {
                    // Rows with no occupation have a null o.estabelecimento, so the IS NULL branch
                    // keeps unoccupied atendimentos in the list.
                    query.append(" (o.estabelecimento IS NULL OR o.estabelecimento IN ( :estabelecimentos)) AND ");
                }
                // Leading zeros are stripped on both sides, so a search for "007" matches
                // identifier "7" and the reverse.
                if (Objects.nonNull(filtro.getAtendimento())
                        && Objects.nonNull(filtro.getAtendimento().getIdentificador()))
                    query.append(
                            " TRIM(LEADING '0' FROM a.identificador) = TRIM(LEADING '0' FROM :atendimentoIdentificador) AND ");
                // The ORDER BY has two keys. Identifiers containing non-digits sort as text in the
                // first key. All-digit identifiers sort as integers in the second, so "2" comes
                // before "10" rather than after it as text would.
                query.append(" (a.status % 2) = 0 AND ").append(" (a.ativo = true) ").append(
                "ORDER BY CASE WHEN regexp_replace(a.identificador, '[^0-9]', '' ) <> a.identificador THEN a.identificador END," + 
                "CASE WHEN regexp_replace(a.identificador, '[^0-9]', '' ) = a.identificador THEN cast(a.identificador as int) END");
        

        var qry = this.mozaikoRepositorio.createQuery(query.toString());
        if (filtro.temModalidade())
            qry.setParameter("id", filtro.getModalidade().getId());
        qry.setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        if (Objects.nonNull(filtro.getAtendimento()) && Objects.nonNull(filtro.getAtendimento().getIdentificador()))
            qry.setParameter("atendimentoIdentificador", filtro.getAtendimento().getIdentificador().trim());
        
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Lists the open occupations of one modalidade whether or not they have an atendimento. The
     * filter's modalidade must be set, since its id is read without a null check.
     */
    public List<AtendimentoPOSRDTO> atendimentosBalcao(AtendimentoReduzidoFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The occupation id is negated, e.g. 15 becomes -15; negating again recovers it. ocupado
        // is 1 for each row because o is the root and its id is present. The identifier comes from
        // o.codigo.
        query.append("SELECT new br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO(o.id * -1, a.codigo, o.codigo, case coalesce(o.id, 0) when 0 then 0  else 1 end as ocupado, o.situacao) ");
        query.append("FROM Ocupacao o ");
        query.append("LEFT JOIN o.atendimento a ");
        query.append("INNER JOIN o.modalidade m ");
        query.append("WHERE ");
        query.append(" (o.modalidade.id =:id) AND ");
        query.append(" (o.situacao =:situacao) AND ");
        if (visibilidade.getEstabelecimento().size() > 0) {
            query.append(" (o.estabelecimento IS NULL OR o.estabelecimento IN ( :estabelecimentos)) AND ");
        }
        // The even-status and active checks apply to the modalidade, not the occupation.
        query.append(" (m.status % 2) = 0 AND ")
                .append(" (m.ativo = true) ").append("ORDER BY o.id");

        var qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", filtro.getModalidade().getId())
                .setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Returns the open, even-status occupations whose atendimento id is in the given list, without
     * paging.
     */
    public List<Ocupacao> listarOcupacaoPorAtendimento(List<Long> ids) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o ").append("FROM Ocupacao o ").append("INNER JOIN o.atendimento a ").append("WHERE ")
                .append(" (a.id IN( :ids )) AND ");

        if (visibilidade.getEstabelecimento().size() > 0) {
            // An IN test alone, so occupations with a null establishment are dropped whenever the
            // user has visible establishments.
            query.append(" (o.estabelecimento IN ( :estabelecimentos)) AND ");
        }

        query.append(" (o.situacao = :situacao) AND ").append(" (o.status % 2) = 0");

        var qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("ids", ids)
                .setParameter("situacao", SituacaoEnum.ABERTO.getValue());

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getResultList();
    }

    /**
     * No situation condition is applied, so the occupation linked to the order is returned whether
     * open or not.
     */
    public Ocupacao buscarAtendimentoPorPedido(Long pedidoId) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT o FROM Ocupacao o ").append("INNER JOIN o.ocupacaoPedidos op ")
                .append("INNER JOIN op.pedidoVenda pv ").append("WHERE ").append(" (pv.id = :pedidoId) AND ");

        if (visibilidade.getEstabelecimento().size() > 0) {
            query.append(" (o.estabelecimento IN ( :estabelecimentos)) AND ");
        }

        query.append(" (o.status % 2) = 0 ").append("ORDER BY o.id");

        var qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("pedidoId", pedidoId);

        if (visibilidade.getEstabelecimento().size() > 0) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join text uses the alias ocupacao, which must stay equal to the alias given to
        // Ocupacao in the FROM clause below.
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN ocupacao.ocupacaoPedidos", 
                "ocupacaoPedidos"));
        
        StringBuilder query = new StringBuilder();
        query.append(" FROM Ocupacao ocupacao ");
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
