/*
 * Builds and runs JPQL queries for card operators, mostly through OperadoraCartaoCtrl so that
 * results are limited to an installation and to the user's visibility fragment. buscarPorCodigo is
 * the exception: it reads OperadoraCartao directly, with no installation or visibility filter.
 * Each query keeps only even-status rows. Optional filters end in AND so the status test closes
 * the WHERE clause, and every conditional predicate is guarded identically where its text is built
 * and where its parameter is bound. listarPadrao returns an unexecuted query, which listar pages
 * and listarSemPaginacao runs in full.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import static java.util.Objects.nonNull;

@Repository
public class OperadoraCartaoRepositorio extends RepositorioBase<OperadoraCartao> {

    /**
     * Matches the code exactly and case-sensitively. retornaPrimeiroOuNulo receives the
     * parameter-name list and the value in the same order, so "codigo" binds to codigo.
     */
    public OperadoraCartao buscarPorCodigo(String codigo) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT a ")
             .append("FROM OperadoraCartao a ")
             .append("WHERE ")
             .append(" (a.codigo = :codigo) AND ")
             .append(" (a.status % 2) = 0");

        return retornaPrimeiroOuNulo(query.toString(),Collections.singletonList("codigo"), codigo);
    }

    /**
     * The caller supplies the installation id and no visibility fragment is applied.
     * getUniqueResult expects one row for that installation.
     */
    public OperadoraCartao buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
             .append("FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade p ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(" (p.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public Object listar(Filtro filtro) {
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Returns a bound but unexecuted query, so listar can page it and listarSemPaginacao can fetch
     * every row.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO")
             .append("(a.id, a.nome, a.codigo, a.ativo)")
             .append("FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade a ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));
        // A null or empty codigo or nome adds no predicate. Otherwise each is a case-insensitive
        // substring match; for example, "ab" is bound as "%ab%" and matches "CAB1".
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
             .append(" (a.status % 2) = 0 ");
        // A positive getRegistro() lists the highest ids first; zero or a negative value sorts
        // ascending.
        if( filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        }else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // These guards must stay identical to the ones used to build the text, or binding would
        // refer to a parameter absent from the query.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    @Override
    public List<OperadoraCartaoDTO> listarTodos() {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO")
             .append("(e.id, e.nome, e.codigo, e.ativo)")
             .append("FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade e ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (e.status % 2) = 0 ")
             .append("ORDER BY e.id");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * The label falls back to nome when the codigo-nome concatenation is null. A null nome
     * argument becomes the pattern "%null%" through string concatenation.
     */
    public List<OperadoraCartaoDTO> listarPorNome(String nome) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO")
             .append("(a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo, a.ativo)")
             .append("FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade a ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(" ((LOWER(a.nome) LIKE LOWER( :nome )) OR (LOWER(a.codigo) LIKE LOWER( :nome ))) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (a.status % 2) = 0 ")
             .append("ORDER BY a.id ");

           MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' +nome+ '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public List<OperadoraCartaoDTO> consultar(Filtro filtro) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO")
             .append("(a.id, concat(a.codigo, concat(' - ', a.nome)), a.codigo, a.ativo)")
             .append("FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade a ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        // Keeps operators whose ativo is true or null, then applies the caller's status fragment
        // for alias a, then the even-status test.
        query.append(" (a.ativo = true OR a.ativo is null) AND")
             .append(FiltroQuery.addStatusQuery(filtro, "a"))
             .append(" (a.status % 2) = 0 ");
        if( filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        }else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getPaginationResultList(filtro);
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // Only the entidadeSequencia join is offered to custom reports. Its path starts with the
        // operadoraCartao alias set in the base FROM clause below.
        List<MozaikoJoin> joins = new ArrayList<>();
        joins.add(new MozaikoJoin("LEFT JOIN operadoraCartao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM OperadoraCartaoCtrl c ")
             .append("INNER JOIN c.entidade operadoraCartao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
