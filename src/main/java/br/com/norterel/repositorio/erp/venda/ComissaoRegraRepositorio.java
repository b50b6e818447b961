/*
 * Queries commission rules, reaching each rule through its ComissaoRegraCtrl control record, whose
 * instalacaoId ties it to an installation. Most queries also add the fragment from
 * FiltroQuery.addQuery(visibilidade) and bind its values with FiltroQuery.setParamVisibilidade
 * after createQuery. Every query keeps only rules with even status. listarPadrao builds the
 * filtered listing that listar and listarSemPaginacao execute. The other methods serve name
 * searches, the active-rule list, the distribution items of a rule, the rule of an installation
 * and the report joins.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;
import br.com.norterel.modelo.erp.venda.ComissaoRegraComissaoDistribuicaoEstruturaItem;
import br.com.norterel.modelo.erp.venda.dto.ComissaoMovimentoDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoRegraDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoRegraModeloDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoRegraRepositorio extends RepositorioBase<ComissaoRegra> {

    /**
     * Runs the listarPadrao query one page at a time, using the paging data carried by the filter.
     */
    @Override
    public List<ComissaoMovimentoDTO> listar(final Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ComissaoRegraDTO> listarSemPaginacao(final Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The optional code and name conditions each end in AND. They are followed by whatever
     * FiltroQuery.addStatusQuery appends for alias d, and the even-status test closes the clause.
     * Each parameter binding below repeats the test of the fragment that names it.
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ComissaoRegraDTO(d.id, d.nome, d.codigo, d.ativo) ")
                .append("FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Code and name both match case-insensitively as substrings: nome "fixa" is bound as
        // "%fixa%" and matches a rule named "Comissão Fixa".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(d.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(d.nome) LIKE LOWER( :nome )) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "d"))
                .append(" (d.status % 2) = 0 ");

        // A positive registro sorts by descending id; otherwise ids ascend.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY d.id DESC");
        } else {
            query.append("ORDER BY d.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the values for the visibility fragment added to the text, using the same
        // Visibilidade that produced it.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Searches active rules, counting a null ativo as active, whose name or code contains the
     * given text, ignoring case; the one :nome pattern is used for both. Each result carries a
     * label of code, dash and name, so code "R1" and name "Fixa" give "R1 - Fixa". When the
     * concatenation yields null, the bare name is used instead. A null nome becomes the pattern
     * "%null%".
     */
    public List<ComissaoRegraModeloDTO> buscarPorNome(final String nome) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ComissaoRegraModeloDTO")
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome))")
                .append("FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Walks from a rule through its distribution structures to their items, and returns the items
     * of the structure with the given id for an active or null-active rule in the installation.
     * The inner join on the item's pessoa drops items without one. DISTINCT collapses any item
     * reached more than once through the joins.
     */
    public List<ComissaoRegraComissaoDistribuicaoEstruturaItem> getComissaoRegraComissaoDistribuicaoEstruturaItemParaComissao(final Long comissaoRegraId, final Long comissaoDistribuicaoEstruturaId) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT i ")
                .append("FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("INNER JOIN u.comissaoRegraComissaoDistribuicaoEstruturas e ")
                .append("INNER JOIN e.comissaoRegraComissaoDistribuicaoEstruturaItens i ")
                .append("INNER JOIN i.comissaoRegraComissaoDistribuicaoEstruturaItemPessoa p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND ")
                .append(" (u.id = :comissaoRegraId) AND ")
                .append(" (e.comissaoDistribuicaoEstrutura.id = :comissaoDistribuicaoEstruturaId) AND ")
                .append(" (u.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("comissaoRegraId", comissaoRegraId)
                .setParameter("comissaoDistribuicaoEstruturaId", comissaoDistribuicaoEstruturaId);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Lists the id and name of rules whose ativo is true, in ascending id order. Unlike
     * buscarPorNome, a rule with a null ativo is excluded here.
     */
    @Override
    public List<ComissaoRegraModeloDTO> listarTodos() {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ComissaoRegraModeloDTO(d.id, d.nome)")
                .append("FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("WHERE ")
                .append(" (d.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (d.status % 2) = 0 ")
                .append("ORDER BY d.id");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Looks up the rule of the given installation without the user's visibility fragment, so the
     * result does not depend on the logged-in user. It returns a single rule through
     * getUniqueResult, and the query limits only by installation and status, so it relies on there
     * being at most one such rule.
     */
    public ComissaoRegra buscarPorInstalacao(Integer instalacaoId) {

        final StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * Provides the report FROM clause with the alias comissaoRegra and three candidate LEFT JOINs.
     * These are passed together with the report fields to RelatorioQuery.gerarJoins, which builds
     * the final clause from the base query.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        //Joins
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Only the sequence join's alias gets the ObjetoUtilitario.JOIN_PREFIXO prefix; the other
        // two joins use the plain association names as aliases.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoRegra.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoRegra.comissaoRegraTributos", "comissaoRegraTributos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comissaoRegra.comissaoRegraComissaoDistribuicaoEstruturas", "comissaoRegraComissaoDistribuicaoEstruturas"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ComissaoRegraCtrl c ")
                .append("INNER JOIN c.entidade comissaoRegra ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
