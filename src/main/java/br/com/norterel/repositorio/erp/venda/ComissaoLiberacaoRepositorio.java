/*
 * Queries commission releases (ComissaoLiberacao) directly on the entity, with no Ctrl join.
 * Visibility comes from the list of establishments in the user's Visibilidade, bound as an IN
 * parameter. listarPadrao turns a ComissaoLiberacaoFiltro into a listing query that is paged or
 * returned whole. Other methods reload a given set of releases, give the report FROM clause, and
 * find releases tied to a destination document through their commission movements.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.dto.ComissaoLiberacaoDTO;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoLiberacaoFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoLiberacaoRepositorio extends RepositorioBase<ComissaoLiberacao> {

    public List<ComissaoLiberacaoDTO> listar(ComissaoLiberacaoFiltro filtro) {
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ComissaoLiberacaoDTO> listarSemPaginacao(ComissaoLiberacaoFiltro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * The query selects five fields into ComissaoLiberacaoDTO, filtered and grouped, with each
     * optional condition ending in AND before the closing even-status test.
     */
    public MozaikoRepositorioQuery listarPadrao(ComissaoLiberacaoFiltro filtro) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new ").append(ComissaoLiberacaoDTO.class.getName()).append(" ( ")
                .append(" \tp.id, p.codigo, p.movimento, ")
                .append(" \tp.situacao, p.valorLiquido ")
                .append(" ) ");

        query.append(
                        "FROM ComissaoLiberacao p ")

                .append("WHERE ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ");

        // Only when situations are selected is the situation IN clause added. Their ids are
        // collected into the status parameter further down.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (p.codigo = :filtroCodigo) AND ");
        }

        // The date range applies only when both ends are present. Both dates go into the text as
        // quoted literals formatted by DataHoraUtilitario.formataDataPerfil, so no parameter is
        // bound for them.
        if (Objects.nonNull(filtro.getMovimento()) && Objects.nonNull(filtro.getMovimento().getStartDate()) && Objects.nonNull(filtro.getMovimento().getEndDate())) {
            query.append(String.format(" (p.movimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getEndDate())));
        }

        // Only a positive value adds the minimum, written into the text. Any comma in its text
        // becomes a dot, so 150.5 gives "(p.valorLiquido >= 150.5)".
        if (Objects.nonNull(filtro.getValorLiquido()) && filtro.getValorLiquido() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorLiquido().toString().replace(",", ".")));
        }

        query.append(" (p.status % 2) = 0 ");

        query.append("GROUP BY p.id, p.codigo, p.situacao ");

        // A positive registro sorts by descending id. Otherwise ids run ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        // Each selected situation is reduced to its getId value, because the IN clause compares
        // p.situacao against those integers.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        // Only situations and code need binding here, because the date and value filters are
        // already written into the query text.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo().toString());
        }

        return qry;
    }

    /**
     * Reloads the given releases, but returns only those in the user's establishments and with an
     * even status. DISTINCT and the id order keep the result free of repeats and in order.
     */
    public List<ComissaoLiberacao> listar(List<ComissaoLiberacao> comissoesLiberacao) {
        // Recupera as visibilidades do usuário
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM ComissaoLiberacao p ")
                .append("WHERE ")
                .append(" (p in( :comissoesLiberacao ) ) AND ")
                .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("comissoesLiberacao", comissoesLiberacao);

        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoLiberacao.comissaoLiberacaoComissaoMovimentos", "comissaoLiberacaoComissaoMovimentos"));

        StringBuilder query = new StringBuilder();
        // The entity alias comissaoLiberacao must match the start of the join path passed to
        // RelatorioQuery.gerarJoins.
        query.append(" FROM ComissaoLiberacao comissaoLiberacao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

    /**
     * Finds releases that have at least one linked commission movement with this destination
     * document id and type. DISTINCT makes a release with several matching movements appear only
     * once. The user's establishments are read inline for the IN parameter.
     */
    public List<ComissaoLiberacao> buscarPorDocumentoETipoDestino(final Long documentoDestinoId, final Integer documentoDestinoTipo) {
        final StringBuilder query = new StringBuilder();

        query.append(
                        "SELECT DISTINCT t ")
                .append("FROM ComissaoLiberacao t ")
                .append("INNER JOIN t.comissaoLiberacaoComissaoMovimentos c ")
                .append("WHERE ")
                .append(" (t.estabelecimento IN ( :estabelecimentos )) AND ")
                .append(" (c.comissaoMovimento.documentoDestinoId = :documentoDestinoId) AND ")
                .append(" (c.comissaoMovimento.documentoDestinoTipo = :documentoDestinoTipo) AND ")
                .append(" (t.status % 2) = 0");

        return this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", this.retornaVisibilidadeDoUsuario().getEstabelecimento())
                .setParameter("documentoDestinoId", documentoDestinoId)
                .setParameter("documentoDestinoTipo", documentoDestinoTipo)
                .getResultList();
    }
}
