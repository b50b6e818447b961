/*
 * Builds and runs JPQL queries for payment methods, and every query starts from FormaPagamentoCtrl
 * so rows can be limited to an installation. Most methods first read the current user's
 * visibility, add its fragment to the WHERE clause, and bind its parameters after the query is
 * created, so the fragment and the parameters must come from the same visibility object. Every
 * query keeps only entities whose status is even. Optional filters are added as predicates that
 * end in AND, so the status test closes the chain. Each optional predicate is guarded twice, once
 * when the text is built and again when its parameter is bound, and the two guards must stay
 * identical or the query would carry an unbound or unknown parameter. listarPadrao returns an
 * unexecuted query, which listar pages and listarSemPaginacao runs in full.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoAtivoCodigoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@Repository
public class FormaPagamentoRepositorio extends RepositorioBase<FormaPagamento> {

    @Override
    public List<FormaPagamentoAtivoCodigoDTO> listar(Filtro filtro) {
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<FormaPagamentoAtivoCodigoDTO> listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query with its parameters bound but not executed, so the caller chooses between
     * paging and a full listing.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoAtivoCodigoDTO")
             .append("(f.id, f.nome, f.codigo, f.ativo)")
             .append("FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade f ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));
        // Codigo and nome are case-insensitive substring matches: a codigo of "ab" is bound as
        // "%ab%" and matches "XAB1". A null or empty value adds no predicate at all.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(f.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(f.nome) LIKE LOWER( :nome )) AND ");
        }
        // addStatusQuery receives the alias f so its fragment refers to the joined entity. The
        // even-status test comes last because it is the only predicate without a trailing AND.
        query.append(FiltroQuery.addStatusQuery(filtro, "f"))
             .append(" (f.status % 2) = 0 ");
        // A positive getRegistro() sorts by id descending, putting the highest ids first; zero or
        // a negative value sorts ascending.
        if( filtro.getRegistro() > 0) {
            query.append("ORDER BY f.id DESC");
        }else {
            query.append("ORDER BY f.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // These guards mirror the ones used to build the text above; if they differed, a bound
        // name would be missing from the query or a predicate would lack its value.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        // Visibility parameters are bound from the same object whose fragment went into the WHERE
        // clause.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Unlike listarPadrao, the nome filter is always applied here, and the entity itself is
     * returned, active or with a null ativo, ordered by especie then nome. A null nome is
     * concatenated as the text "null", so the pattern becomes "%null%".
     */
    public List<FormaPagamento> listarFormaPagamento(String nome) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT f ")
             .append("FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade f ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(" (f.ativo = true OR f.ativo is null) AND")
             .append(" (LOWER(f.nome) LIKE LOWER( :nome )) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (f.status % 2) = 0 ")
             .append("ORDER BY f.especie, f.nome ");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' +nome+ '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Each DTO row pairs a payment method with one linked payment plan, so a method with three
     * plans yields three rows. A method with no plans is dropped by the inner joins.
     */
    public List<FormaPagamentoDTO> listarPorEspecie(List<Integer> especies) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label falls back to nome when the concatenation of codigo and nome is null;
        // otherwise codigo "01" with nome "Cash" gives "01 - Cash".
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO ")
             .append(" (f.id, coalesce(concat(f.codigo, concat(' - ', f.nome)), f.nome), f.codigo, f.especie, pp.id, pp.nome) ")
             .append("FROM FormaPagamentoCtrl c ");
        // no POS a consulta não restringe pela instalação
        if(mozaikoPos()) {
            // The RIGHT JOIN keeps payment methods that have no matching control row, and no
            // installation predicate is added in this branch.
            query.append("RIGHT JOIN c.entidade f ")
                 .append("INNER JOIN f.formaPagamentoPlanoPagamentos fp ")
                 .append("INNER JOIN fp.planoPagamento pp ")
                 .append("WHERE ")
                 .append(" (f.ativo = true OR f.ativo is null) AND ");
          }else {
              query.append("INNER JOIN c.entidade f ")
              .append("INNER JOIN f.formaPagamentoPlanoPagamentos fp ")
              .append("INNER JOIN fp.planoPagamento pp ")
              .append("WHERE ")
              .append(" (c.instalacaoId = :instalacaoId) AND ")
              .append(" (f.ativo = true OR f.ativo is null) AND ");
          }
             query
             .append(FiltroQuery.addQuery(visibilidade))
             .append("(f.especie in (:especies)) AND ")
             .append("(f.status % 2) = 0 ")
             .append("ORDER BY f.id");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("especies", especies);
        // instalacaoId is bound only outside POS, matching the predicate added above. Binding it
        // in POS would name a parameter that is absent from the query.
        if(!this.mozaikoPos()){
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Matches the pattern against either nome or codigo, ignoring case, so "din" finds nome
     * "Dinheiro" as well as any codigo containing "DIN". As in listarPorEspecie, only methods with
     * at least one plan appear, once per plan.
     */
    public List<FormaPagamentoDTO> listarPorNome(String nome) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO")
             .append("(f.id, coalesce(concat(f.codigo, concat(' - ', f.nome)), f.nome), f.codigo, f.especie, pp.id, pp.nome)")
             .append("FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade f ")
             .append("INNER JOIN f.formaPagamentoPlanoPagamentos fp ")
             .append("INNER JOIN fp.planoPagamento pp ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(" (f.ativo = true OR f.ativo is null) AND")
             .append(" ((LOWER(f.nome) LIKE LOWER( :nome )) OR (LOWER(f.codigo) LIKE LOWER( :nome ))) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (f.status % 2) = 0 ")
             .append("ORDER BY f.id");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' +nome+ '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Takes the installation id from the caller and applies no visibility filter. getUniqueResult
     * expects a single matching row for that installation.
     */
    public FormaPagamento buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
             .append("FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade p ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(" (p.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);
        return qry.getUniqueResult();
    }

    @Override
    public List<FormaPagamento> listarTodos() {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT f ")
             .append("FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade f ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (f.ativo = true) AND ")
             .append(" (f.status % 2) = 0 ")
             .append("ORDER BY f.id");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setMaxResults(INIT_GRID)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public Object consultar(Filtro filtro) {
        var visibilidade = this.retornaVisibilidadeDoUsuario();

        // Results are capped at 600 rows before pagination is applied.
        int registros;
        registros = 600;

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT e")
             .append(" FROM FormaPagamentoCtrl c")
             .append(" INNER JOIN c.entidade e")
             .append(" WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));
        // Codigo is an exact case-insensitive match here, not the substring search used by
        // listarPadrao.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) = LOWER( :codigo )) AND ");
        }
        // The codigos list applies only when codigo is null, so an empty-string codigo skips both
        // the codigo and the codigos filters.
        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (e.codigo IN( :codigos )) AND ");
        }
        // Nome has no emptiness check: an empty nome binds "%%", which matches every non-null nome
        // or codigo.
        if (nonNull(filtro.getNome())) {
            query.append(" ((LOWER(e.nome) LIKE LOWER( :nome )) OR ")
                 .append(" (LOWER(e.codigo) LIKE LOWER( :nome ))) AND ");
        }
        // Only positive ids filter; a null or zero id leaves the id unrestricted.
        if (nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (e.id = :id) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
             .append(" (e.status % 2) = 0 ");
        if(filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id ");
        }
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setMaxResults(registros)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // Each binding repeats its guard from the text-building step exactly, and codigo is bound
        // without wildcards to match the equality test.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        if (nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        if (nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }
        return qry.getPaginationResultList(filtro);
    }

    public FormaPagamentoDTO buscarTypeAHeadFormaPagamentoPorCodigo(String codigo) {
        // A missing or empty code is rejected up front with AplicacaoException instead of running
        // a query.
        if(Objects.isNull(codigo) || codigo.isEmpty()) {
            throw new AplicacaoException("Código deve ser informado na consulta do typeAHead");
        }

        var visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO")
        .append("(f.id, coalesce(concat(f.codigo, concat(' - ', f.nome)), f.nome), f.codigo, f.especie, pp.id, pp.nome)")
        .append("FROM FormaPagamentoCtrl c ")
        .append("INNER JOIN c.entidade f ")
        .append("INNER JOIN f.formaPagamentoPlanoPagamentos fp ")
        .append("INNER JOIN fp.planoPagamento pp ")
        .append(" WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade));
        query.append(" (f.ativo = true OR f.ativo is null) ");

        query.append(" AND (LOWER(f.codigo) = LOWER( :codigo )) AND ");
        query.append(" (f.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        // The installation id comes from retornaInstalacao(), not from the visibility object whose
        // fragment was appended.
        qry.setParameter("instalacaoId", retornaInstalacao());
        qry.setParameter("codigo", codigo);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // The one-row cap is applied before getUniqueResult, so a code linked to several plans
        // still returns a single DTO.
        return qry.setMaxResults(1).getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // Declares the optional LEFT JOINs offered to custom reports. Each path starts with the
        // alias formaPagamento given to the entity in the base FROM clause below, so renaming one
        // requires renaming the other.
        List<MozaikoJoin> joins = new ArrayList<>();
        joins.add(new MozaikoJoin("LEFT JOIN formaPagamento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new MozaikoJoin("LEFT JOIN formaPagamento.formaPagamentoPlanoPagamentos", "formaPagamentoPlanoPagamentos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM FormaPagamentoCtrl c ")
             .append("INNER JOIN c.entidade formaPagamento ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
