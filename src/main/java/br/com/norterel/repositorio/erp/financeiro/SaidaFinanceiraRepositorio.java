/*
 * Builds and runs JPQL queries over SaidaFinanceira records, each limited to the establishments
 * visible to the current user and to rows with an even status. The filtered listar writes a WHERE
 * clause from optional filter fields and binds only the parameters it wrote. buscarComFiltro and
 * listarSemPaginacao run that same query with and without pagination. Other methods fetch a short
 * recent list, reload given entities, look up records by origin document, and supply the FROM and
 * join clauses for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceira;
import br.com.norterel.modelo.erp.financeiro.dto.SaidaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.SaidaFinanceiroFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class SaidaFinanceiraRepositorio extends RepositorioBase<SaidaFinanceira> {

    /**
     * Runs the filtered query and returns only the page the filter describes.
     */
    public List<SaidaFinanceiraDTO> buscarComFiltro(SaidaFinanceiroFiltro filtro) {
        return listar(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same filtered query as buscarComFiltro but returns every matching row as untyped
     * objects.
     */
    public List<Object> listarSemPaginacao(SaidaFinanceiroFiltro filtro) {
        return listar(filtro).getResultList();
    }

    @Override
    public MozaikoRepositorioQuery listar(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // The cast throws ClassCastException if a Filtro of another type is passed.
        SaidaFinanceiroFiltro saidaFinanceiro = (SaidaFinanceiroFiltro) filtro;
        StringBuilder query = new StringBuilder();

        // Every optional clause below ends in AND, and the fixed status test appended last closes
        // the chain, so the WHERE clause stays well formed whichever options are present. The
        // establishment is checked against two lists, so only establishments that are both
        // requested and visible pass.
        query.append("SELECT DISTINCT ").append(" new br.com.norterel.modelo.erp.financeiro.dto.SaidaFinanceiraDTO ").append(" ( ")
                .append("   sf.id, sf.codigo, e.nome, c.nome, sf.emissao, sf.valorLiquido, sf.situacao ").append(" ) ")
                .append("FROM SaidaFinanceira sf ")
                .append("INNER JOIN sf.favorecido p ").append("INNER JOIN sf.conta c ").append("INNER JOIN sf.estabelecimento e ")
                .append("WHERE ").append(" (e in ( :estabelecimentos )) AND ").append(" (e in ( :estabelecimentosVisiveis )) AND ");

        // Each condition here must match its binding condition below: a named parameter written
        // but never bound, or bound but never written, makes the query fail.
        if (Objects.nonNull(saidaFinanceiro.getSituacoes()) && !saidaFinanceiro.getSituacoes().isEmpty()) {
            query.append(" (sf.situacao in ( :situacao )) AND ");
        }

        // Case-insensitive substring match, since the bound value is wrapped in percent signs; for
        // example "ab" matches the code "XAB1".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(sf.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(saidaFinanceiro.getFavorecidos()) && !saidaFinanceiro.getFavorecidos().isEmpty()) {
            query.append(" (p in ( :favorecidos )) AND ");
        }

        if (Objects.nonNull(saidaFinanceiro.getContas()) && !saidaFinanceiro.getContas().isEmpty()) {
            query.append(" (c in ( :contas )) AND ");
        }

        // Applied only when both dates are set; a range with one open end adds no date condition
        // at all.
        if (Objects.nonNull(saidaFinanceiro.getEmissao()) && Objects.nonNull(saidaFinanceiro.getEmissao().getStartDate())
                && Objects.nonNull(saidaFinanceiro.getEmissao().getEndDate())) {
            // The dates are written into the query text as literals rather than bound as
            // parameters.
            query.append(String.format(" (sf.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(saidaFinanceiro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(saidaFinanceiro.getEmissao().getEndDate())));
        }

        // A value of zero or below counts as absent, so a minimum of 0 adds no lower bound.
        if (Objects.nonNull(saidaFinanceiro.getValorInicial()) && saidaFinanceiro.getValorInicial() > 0) {
            // Any comma in the value's text is replaced by a dot before it is written into the
            // query as a literal.
            query.append(String.format(" (sf.valorLiquido >= %s) AND ", saidaFinanceiro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(saidaFinanceiro.getValorFinal()) && saidaFinanceiro.getValorFinal() > 0) {
            query.append(String.format(" (sf.valorLiquido <= %s) AND ", saidaFinanceiro.getValorFinal().toString().replace(",", ".")));
        }

        // Only rows whose status is even are returned; the same test appears in every query in
        // this class.
        query.append(" (sf.status % 2) = 0 ");

        // A positive registro value sorts newest id first; zero or below sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY sf.id DESC");
        } else {
            query.append("ORDER BY sf.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // The filter holds situation objects, but the query compares sf.situacao with their
        // integer ids.
        if (Objects.nonNull(saidaFinanceiro.getSituacoes()) && !saidaFinanceiro.getSituacoes().isEmpty()) {
            List<Integer> situacao = new ArrayList<>();
            saidaFinanceiro.getSituacoes().forEach(s -> situacao.add(s.getId()));
            qry.setParameter("situacao", situacao);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // With no establishments requested, the visible list is bound here too, so both IN lists
        // are identical.
        if (Objects.nonNull(saidaFinanceiro.getEstabelecimentos()) && !saidaFinanceiro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", saidaFinanceiro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());

        if (Objects.nonNull(saidaFinanceiro.getFavorecidos()) && !saidaFinanceiro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", saidaFinanceiro.getFavorecidos());
        }

        if (Objects.nonNull(saidaFinanceiro.getContas()) && !saidaFinanceiro.getContas().isEmpty()) {
            qry.setParameter("contas", saidaFinanceiro.getContas());
        }

        return qry;
    }

    @Override
    public List<SaidaFinanceiraDTO> listar() {
        // Uses the shorter DTO constructor (id, codigo, situacao) with no joins, newest first,
        // capped at INIT_GRID rows.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.SaidaFinanceiraDTO")
                .append(" (sf.id, sf.codigo, sf.situacao) ").append("FROM SaidaFinanceira sf ").append("WHERE ")
                .append(" (sf.estabelecimento IN( :estabelecimentos )) AND ");
        query.append(" (sf.status % 2) = 0 ").append("ORDER BY sf.id DESC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.setMaxResults(INIT_GRID).getResultList();
    }

    /**
     * Reloads the given entities, keeping only those in visible establishments with an even
     * status, sorted by ascending id.
     */
    public List<SaidaFinanceira> listar(List<SaidaFinanceira> saidaFinanceiras) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT sf ").append("FROM SaidaFinanceira sf ").append("WHERE ")
                .append(" (sf in( :saidaFinanceiras ) ) AND ").append(" (sf.estabelecimento IN( :estabelecimentoIds )) AND ");
        query.append(" (sf.status % 2) = 0 ").append("ORDER BY sf.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("saidaFinanceiras", saidaFinanceiras);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Finds records created from a given origin document id and type, limited to visible
     * establishments, in no fixed order.
     */
    public List<SaidaFinanceira> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT sf ").append("FROM SaidaFinanceira sf ").append("WHERE ")
                .append(" (sf.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (sf.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (sf.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (sf.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    /**
     * Lists the optional LEFT JOINs a custom report may use. All aliases except
     * saidaFinanceiraItens carry the JOIN_PREFIXO prefix.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Each join path starts from the alias saidaFinanceira, so it must match the alias
        // declared in the FROM clause below.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.saidaFinanceiraItens", "saidaFinanceiraItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.estabelecimento", ObjetoUtilitario.JOIN_PREFIXO.concat("estabelecimento")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.conta", ObjetoUtilitario.JOIN_PREFIXO.concat("conta")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.favorecido", ObjetoUtilitario.JOIN_PREFIXO.concat("favorecido")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaFinanceira.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM SaidaFinanceira saidaFinanceira ");
        // Hands the joins, the report filter, the FROM clause and the visible establishments to
        // RelatorioQuery.gerarJoinsFiltroEstabelecimento and returns the builder it produces.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
