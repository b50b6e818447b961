/*
 * Runs JPQL queries for management chart-of-accounts plans and their accounts, returning plan
 * entities or DTOs built in the SELECT clause. Each method builds its query text in a
 * StringBuilder, creates it through the inherited mozaikoRepositorio, binds the named parameters
 * and runs it. Queries that start from PlanoContaGerencialCtrl are scoped to the user's
 * installation, with FiltroQuery.addQuery splicing a visibility fragment into the WHERE clause;
 * FiltroQuery.setParamVisibilidade must then bind that fragment's parameters on the same query
 * before it runs. Queries that start from EstabelecimentoPlanoContaGerencialR are scoped to an
 * establishment. Every query keeps only rows whose status is even.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialPorNivelDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialRR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class PlanoContaGerencialRepositorio extends RepositorioBase<PlanoContaGerencial> {

    /**
     * Loads a plan by id. The inner join to its accounts means a plan with no accounts returns
     * nothing, and a plan with several accounts yields one row per account, ordered by nivel.
     * retornaPrimeiroOuNulo takes the parameter names and values in matching order.
     */
    @Override
    public PlanoContaGerencial buscarPorId(Long id) {
        var query = new StringBuilder();
        query.append("SELECT p ")
             .append("FROM PlanoContaGerencial p ")
             .append("INNER JOIN p.contaGerenciais cg ")
             .append("WHERE ")
             .append(" (p.id = :id) AND ")
             .append(" (p.status % 2) = 0 ")
             .append("ORDER BY cg.nivel ASC");

        return (PlanoContaGerencial)
            retornaPrimeiroOuNulo(query.toString(),
                Collections.singletonList("id"),
                id);

    }

    /**
     * Lista para o typeahead de acordo com o estabelecimento o plano e sua contas analiticas.
     * @param id - Id do estabelecimento
     */
    public List<ContaGerencialModeloDTO> listarPorNome(String nome, Long id) {
        // Builds the typeahead label as "codigo - nome". In SQL, concat with a null codigo is
        // null, so coalesce falls back to the bare name. The search text is wrapped in % for a
        // contains match on either name or code, ignoring case; "caixa" becomes "%caixa%". Only
        // analytic accounts are returned, and both the establishment link and the account must be
        // active with even status.
        var query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialModeloDTO")
             .append("(cg.id, coalesce(concat(cg.codigo, concat(' - ', cg.nome)), cg.nome))")
             .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")

             .append("INNER JOIN epcg.planoContaGerencial pcg ")
             .append("INNER JOIN epcg.estabelecimento es ")
             .append("INNER JOIN pcg.contaGerenciais cg ")

             .append("WHERE ")
             //id estabelecimento
             .append(" (es.id = :id) AND ")
             //nome
             .append(" ((LOWER(cg.nome) LIKE LOWER( :nome )) OR (LOWER(cg.codigo) LIKE LOWER( :nome ))) AND ")

             .append(" (cg.analitico = true) AND ");

             //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
             .append(" (epcg.ativo = true) AND ")
             .append(" (cg.status % 2) = 0 AND ")
             .append(" (cg.ativo = true) ")
             .append("ORDER BY pcg.id ASC");

        return this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    /**
     * Returns plans of the user's installation that own at least one active, even-status account
     * whose name contains the given text. DISTINCT collapses the one-row-per-matching-account
     * result of the join. The visibility fragment is appended before the account conditions, so
     * its text must fit between AND-joined terms.
     */
    public List<PlanoContaGerencialModeloDTO> listarPorNome(String nome) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        var query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO")
        .append("(p.id, p.nome) ")
        .append("FROM PlanoContaGerencialCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append("INNER JOIN p.contaGerenciais g ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (LOWER(g.nome) LIKE LOWER( :nome )) AND ")
        .append(FiltroQuery.addQuery(visibilidade))
        .append(" (g.status % 2) = 0 AND ")
        .append(" (g.ativo = true) ");
        var qry = this.mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId())
            .setParameter("nome", '%' + nome + '%');

        // Binds the parameters of the fragment appended by FiltroQuery.addQuery; running the query
        // without this step would leave those placeholders unbound.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists the analytic accounts of one plan, ordered by nivel. The plan must belong to the
     * user's installation, pass the visibility fragment, and be active with even status; each
     * account must also be active with even status.
     */
    public List<ContaGerencialDTO> planoOrcamentarioGerencialFiltro(Long id){
        var visibilidade = retornaVisibilidadeDoUsuario();
        var query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialDTO")
                .append("(cg.id, cg.nome, cg.nivel)")
                .append("FROM PlanoContaGerencialCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.contaGerenciais cg ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.id = :id) AND ")
                .append(FiltroQuery.addQuery(visibilidade))

                .append(" (cg.analitico = true) AND ")
                .append(" (p.status % 2) = 0 AND ")
                .append(" (p.ativo = true) AND ")
                .append(" (cg.status % 2) = 0 AND ")
                .append(" (cg.ativo = true) ")
                .append("ORDER BY cg.nivel ASC");

        var qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("id", id);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds the plan attached to the given installation through its control row, with no
     * visibility filter applied. getUniqueResult expects at most one matching plan per
     * installation.
     */
    public PlanoContaGerencial buscarPorInstalacao(Integer instalacaoId) {
        var query = new StringBuilder();
        query
            .append("SELECT p ")
            .append("FROM PlanoContaGerencialCtrl c ")
            .append("INNER JOIN c.entidade p ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(" (p.status % 2) = 0 ");

        var qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }


    /**
     * Uses the same query as listarSemPaginacao, but returns one page chosen by filtro.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    //Método semelhante ao método listar mas retornando sem paginacão.
    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the plan listing shared by listar and listarSemPaginacao and returns the unexecuted
     * query, so each caller picks paged or full retrieval. Each optional condition ends in " AND
     * ", and the unconditional status test closes the chain. Code and name are contains matches
     * that ignore case: codigo "01" becomes "%01%" and also matches "101". addStatusQuery
     * contributes a fragment built from filtro for alias p.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialDTO")
        .append("(p.id, p.nome, p.codigo, p.ativo)")
        .append("FROM PlanoContaGerencialCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade));
        // Filtro codigo
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }
        // Filtro nome
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(p.nome) LIKE LOWER( :nome )) AND ");
        }

        query
        .append(FiltroQuery.addStatusQuery(filtro, "p"))
        .append(" (p.status % 2) = 0 ");

        // A positive registro sorts newest ids first; zero or negative sorts ascending.
        if(filtro.getRegistro() > 0)
            query.append("ORDER BY p.id DESC");
        else
            query.append("ORDER BY p.id ASC");


        var qry = this.mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // These checks repeat the ones used when building the text and must stay identical to
        // them; otherwise a bound name would have no placeholder, or a placeholder would have no
        // value.
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }


    /**
     * Returns every visible plan of the user's installation as an id, name and code projection,
     * ordered by id. No text filter is applied.
     */
    public List<PlanoContaGerencialModeloDTO> listaReduzida() {
        var visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO")
        .append("(p.id, p.nome, p.codigo)")
        .append("FROM PlanoContaGerencialCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade))
        .append(" (p.status % 2) = 0 ")
        .append("ORDER BY p.id ASC");

        var qry = this.mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists the plans linked to an establishment through a link row that is active and has even
     * status. Plan status is not checked here. The result goes through getResultList(INIT_GRID),
     * as the next two methods do.
     */
    public List<PlanoContaGerencialModeloDTO> listaPlanoReduzidoPorEstabelecimento(Long id) {

        var query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO")
        .append("(pcg.id, pcg.nome, pcg.codigo)")

        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("WHERE ")

        //id estabelecimento
        .append(" (es.id = :id) AND ");

        //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
        .append(" (epcg.ativo = true) ")
        .append("ORDER BY pcg.id ASC");

        return this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("id", id)
        .getResultList(INIT_GRID);
    }

    /**
     * Uses the same establishment link filter as the method above, but selects the plan entities
     * themselves instead of a projection. DISTINCT removes duplicates when one plan is linked more
     * than once.
     */
    public List<PlanoContaGerencialRR> listaPlanoPorEstabelecimento(Long id) {

        var query = new StringBuilder();
        query.append("SELECT DISTINCT pcg ")

        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("WHERE ")

        //id estabelecimento
        .append(" (es.id = :id) AND ");

        //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
        .append(" (epcg.ativo = true) ")
        .append("ORDER BY pcg.id ASC");

        return this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("id", id)
        .getResultList(INIT_GRID);

    }
    /**
     * Despite the plan DTO type, this projects accounts: cg.id, cg.nome and cg.codigo fill the
     * three constructor arguments. It covers every active, even-status account of every plan
     * actively linked to the establishment, ordered by account id.
     */
    public List<PlanoContaGerencialModeloDTO> listaReduzidaPorEstabelecimento(Long id) {
        var query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO")
        .append("(cg.id, cg.nome, cg.codigo)")
        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("INNER JOIN pcg.contaGerenciais cg ")
        .append("WHERE ")

        //id estabelecimento
        .append(" (es.id = :id) AND ");

        //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
        .append(" (epcg.ativo = true) AND ")
        .append(" (cg.status % 2) = 0 AND ")
        .append(" (cg.ativo = true) ")
        .append("ORDER BY cg.id ASC");

        return this.mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("id", id)
            .getResultList(INIT_GRID);
    }

    /**
     * Pages through the analytic accounts available to one establishment. Unlike the plan listing,
     * the code filter here is an exact match, while the name filter stays a case-insensitive
     * contains match.
     */
    public List<PlanoContaGerencialModeloDTO> consultarPorEstabelecimento(Filtro filtro, Long idEstabelecimento) {

        var query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO")
        .append("(cg.id, cg.nome, cg.codigo)")
        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("INNER JOIN pcg.contaGerenciais cg ")
        .append("WHERE ")

        //id estabelecimento
        .append(" (es.id = :idEstabelecimento) AND ")

        .append(" (cg.analitico = true) AND ");

        // Filtro codigo
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // This is an equality test, so its parameter is bound without % wildcards.
            query.append(" (cg.codigo = :codigo) AND ");
        }
        // Filtro nome
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(cg.nome) LIKE LOWER( :nome )) AND ");
        }

        query
        .append(FiltroQuery.addStatusQuery(filtro, "cg"))
        .append(" (cg.status % 2) = 0 ");

        // The ordering follows the same registro rule as listarPadrao, applied to account ids.
        if(filtro.getRegistro() > 0)
            query.append("ORDER BY cg.id DESC");
        else
            query.append("ORDER BY cg.id ASC");

        var qry = this.mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("idEstabelecimento", idEstabelecimento);

        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        return qry.getPaginationResultList(filtro);

    }

    /**
     * Lists every even-status account of a plan in the user's installation, ordered by id. Unlike
     * planoOrcamentarioGerencialFiltro, it keeps synthetic accounts and does not check the ativo
     * flags.
     */
    public List<ContaGerencialPorNivelDTO> listarPorNivel(Long id){
        var visibilidade = retornaVisibilidadeDoUsuario();
        var query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialPorNivelDTO")
             .append("(cg.id, cg.nome, cg.nivel) ")

             .append("FROM PlanoContaGerencialCtrl c ")
             .append("INNER JOIN c.entidade p ")
             .append("INNER JOIN p.contaGerenciais cg ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append("p.id = :id AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (p.status % 2) = 0 AND ")
             .append(" (cg.status % 2) = 0 ")
             .append("ORDER BY cg.id ASC");
        var qry = this.mozaikoRepositorio.createQuery(query.toString())
             .setParameter("instalacaoId", visibilidade.getInstalacaoId())
             .setParameter("id",id);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();

    }

    /**
     * Pages through accounts of plans linked to any establishment in the user's visibility, bound
     * below as the estabelecimentos collection. An id above zero narrows the search to one
     * establishment. The name filter checks only for null, so an empty name becomes "%%" and
     * matches every name.
     */
    public List<ContaGerencialModeloDTO> consultaContaGerencial(Filtro filtro) {

        var visibilidade = retornaVisibilidadeDoUsuario();

        var query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialModeloDTO")
        .append("(cg.id, cg.nome)")
        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("INNER JOIN pcg.contaGerenciais cg ")
        .append("WHERE ")

        //ESTABELECIMENTO
        .append(" (epcg.estabelecimento IN ( :estabelecimentos)) AND ");

        // filtro por id Estabelecimento
        if(Objects.nonNull(filtro.getId()) && filtro.getId() > 0){
            query.append(" (es.id = :id) AND ");
        }

        // Filtro nome
        if(Objects.nonNull(filtro.getNome())) {
            query.append(" (LOWER(cg.nome) LIKE LOWER( :nome )) AND ");
        }

        // The codigos list is used only when no single codigo is set. The same three-part test
        // guards the binding, so the IN placeholder and its value appear together.
        if(Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()){
            query.append(" (cg.codigo IN ( :codigos)) AND ");
        }

        //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
             .append(" (epcg.ativo = true) AND ")
             .append(" (cg.status % 2) = 0 AND ")
             .append(" (cg.ativo = true) ");

        // Sorts descending for a positive registro; otherwise the query relies on ORDER BY's
        // default, which is ascending.
        if(filtro.getRegistro() > 0)
            query.append("ORDER BY cg.id DESC");
        else
            query.append("ORDER BY cg.id");

        var qry = this.mozaikoRepositorio
		            	      .createQuery(query.toString())
		            	      .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if(Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()){
            qry.setParameter("codigos", filtro.getCodigos());
        }

        // Filtro Estabelecimento
        if(Objects.nonNull(filtro.getId()) && filtro.getId() > 0){
            qry.setParameter("id", filtro.getId());
        }

        if(Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Resolves one analytic account by exact code, ignoring case, within the plans actively linked
     * to an establishment. A null or empty code is rejected with AplicacaoException before any
     * query is built.
     */
    public ContaGerencialModeloDTO buscarTypeAHeadGerencialPorCodigo(String codigo, Long id) {

        if(Objects.isNull(codigo) || codigo.isEmpty())
            throw new AplicacaoException("Código deve ser informado na consulta do typeAHead");

        var query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialModeloDTO")
        .append("(cg.id, cg.codigo, cg.nome) ")
        .append("FROM EstabelecimentoPlanoContaGerencialR epcg ")
        .append("INNER JOIN epcg.planoContaGerencial pcg ")
        .append("INNER JOIN epcg.estabelecimento es ")
        .append("INNER JOIN pcg.contaGerenciais cg ")
        .append("WHERE ")

		        //id estabelecimento
        .append(" (es.id = :id) ")
        .append(" AND (LOWER(cg.codigo) = LOWER( :codigo )) AND ")
        .append(" (cg.analitico = true) AND ");

        //STATUS
        query.append(" (epcg.status % 2) = 0 AND ")
        .append(" (epcg.ativo = true) AND ")
        .append(" (cg.status % 2) = 0 AND ")
        .append(" (cg.ativo = true) ")
        .append("ORDER BY pcg.id ASC");

        var qry =  this.mozaikoRepositorio
		                .createQuery(query.toString())
		                .setParameter("id", id)
		                .setParameter("codigo", codigo);

        // Several linked plans can hold accounts with the same code. Capping the result at one row
        // lets getUniqueResult return the first row by plan id.
        return (ContaGerencialModeloDTO) qry
                .setMaxResults(1)
                .getUniqueResult();

    }

    /**
     * Builds the FROM clause for the custom report. The plan is aliased planoContaGerencial
     * because both candidate join paths start with that name. The candidate joins, the report
     * fields in filtro and the base FROM are passed to RelatorioQuery.gerarJoins, and its result
     * is returned.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The entidadeSequencia join alias takes ObjetoUtilitario.JOIN_PREFIXO as a prefix, while
        // the contaGerenciais alias is used as it stands.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoContaGerencial.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoContaGerencial.contaGerenciais", "contaGerenciais"));
        StringBuilder query = new StringBuilder();
        query.append(" FROM PlanoContaGerencialCtrl c ")
        .append("INNER JOIN c.entidade planoContaGerencial ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

 }
