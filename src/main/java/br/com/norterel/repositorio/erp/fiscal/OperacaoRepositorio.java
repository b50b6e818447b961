/*
 * Queries operations (Operacao) through their control rows (OperacaoCtrl c joined to c.entidade
 * o). The queries serve grid listing, search by name or code, a name check that skips a given id,
 * listing the other operations, a reduced lookup by id, a lookup by installation, and a flattened
 * view of an operation's fiscal configuration. Most queries follow the same pattern. They add
 * FiltroQuery.addQuery(visibilidade) to the WHERE clause, keep only rows with an even status,
 * create the query, bind the installation and their own parameters, and then call
 * FiltroQuery.setParamVisibilidade to bind whatever the visibility fragment needs. gerarInnerJoins
 * supplies the FROM and join list for custom reports built by RelatorioQuery.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.dto.OperacaoDTO;
import br.com.norterel.modelo.erp.adm.filtro.OperacaoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.fiscal.dto.OperacaoGrupoFiscalDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public class OperacaoRepositorio extends RepositorioBase<Operacao> {

    /**
     * Runs the shared listarPadrao query with the paging taken from the filter; listarSemPaginacao
     * runs the same query without paging.
     */
    public List<OperacaoDTO> listar(final OperacaoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<OperacaoDTO> listarSemPaginacao(final OperacaoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(final OperacaoFiltro operacaoFiltro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.OperacaoDTO").append(" ( ")
                .append("   o.id, o.nome, o.codigo, o.ativo, o.inicio, ")
                .append("   o.conclusao, o.estoque, o.financeiro, o.fiscal ").append(" ) ").append("FROM OperacaoCtrl c ");

        // When mozaikoPos() is true, the query right-joins and does not restrict the installation;
        // otherwise it inner-joins and filters by instalacaoId. The same check decides further
        // down whether instalacaoId is bound.
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade o ");
        } else {
            query.append("INNER JOIN c.entidade o ");
        }

        query.append("WHERE ");

        // Whatever the branch, the visibility fragment goes straight into the WHERE chain, and the
        // optional filters and the closing status test follow it.
        if (!mozaikoPos()) {
            query.append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));
        } else {
            query.append(FiltroQuery.addQuery(visibilidade));
        }

        // #################### FILTRO ####################
        if (Objects.nonNull(operacaoFiltro.getCodigo()) && !operacaoFiltro.getCodigo().isEmpty()) {
            query.append(" (LOWER(o.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(operacaoFiltro.getNome()) && !operacaoFiltro.getNome().isEmpty()) {
            query.append(" (LOWER(o.nome) LIKE LOWER( :nomeFiltro )) AND ");
        }

        if (Objects.nonNull(operacaoFiltro.getNatureza())) {
            query.append(" (o.natureza = :natureza) AND ");
        }

        // This status test ends the chain, which is why each optional filter above ends in " AND
        // ".
        query.append(" (o.status % 2) = 0 ");

        // #################### ORDER BY ####################
        if (Objects.nonNull(operacaoFiltro) && operacaoFiltro.getRegistro() > 0) {
            query.append("ORDER BY o.id DESC");
        } else {
            query.append("ORDER BY o.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Repeats the mozaikoPos() test so that instalacaoId is bound only when its placeholder
        // was added.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        if (Objects.nonNull(operacaoFiltro.getCodigo()) && !operacaoFiltro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + operacaoFiltro.getCodigo() + "%");
        }

        if (Objects.nonNull(operacaoFiltro.getNome()) && !operacaoFiltro.getNome().isEmpty()) {
            qry.setParameter("nomeFiltro", "%" + operacaoFiltro.getNome() + "%");
        }

        if (Objects.nonNull(operacaoFiltro.getNatureza())) {
            qry.setParameter("natureza", operacaoFiltro.getNatureza());
        }

        // Must run after createQuery, because it binds the parameters of the fragment that
        // addQuery inserted.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * @return {List<OperacaoDTO>}
     */
    public List<OperacaoDTO> buscarPorNome(final String nome) {
        // Search for autocomplete. It returns operations that are active or have no active flag,
        // whose name or code contains the text, and whose conclusion is empty or falls on or after
        // today's date.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label is "codigo - nome", for example "10 - Venda". When the concatenation yields
        // null because codigo is missing, coalesce falls back to the bare nome.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.OperacaoDTO ")
                .append(" ( ")
                .append("	o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo, o.inicio, ")
                .append("   o.conclusao, o.estoque, o.financeiro, o.fiscal ").append(" ) ").append("FROM OperacaoCtrl c ")
                .append("INNER JOIN c.entidade o ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND")
                .append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (o.status % 2) = 0 ");

        // The installation comes from retornaInstalacao() here, whereas listarOutras and the
        // lookups below use visibilidade.getInstalacaoId(). The search text is wrapped in % so
        // that it matches anywhere in the name or the code.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao()).setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * @return {List<OperacaoDTO>}
     */
    public List<OperacaoDTO> buscarPorNome(final Integer natureza, final String nome) {
        // Same search as the single-argument overload, with an extra equality test on natureza.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.OperacaoDTO ")
                .append(" ( ")
                .append("	o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo, o.inicio, ")
                .append("   o.conclusao, o.estoque, o.financeiro, o.fiscal ").append(" ) ").append("FROM OperacaoCtrl c ")
                .append("INNER JOIN c.entidade o ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND ")
                .append(" (o.natureza = :natureza) AND ")
                .append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao()).setParameter("nome", "%" + nome + "%")
                .setParameter("natureza", natureza);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Same matching as buscarPorNome but skips the operation with the given id, so a record being
     * edited does not match itself. Because the match is a contains test, "Venda" also finds
     * "Venda Interna".
     */
    public List<OperacaoDTO> seNomeJaCadastro(final String nome, final Long id) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.OperacaoDTO ")
                .append(" ( ")
                .append("	o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo, o.inicio, ")
                .append("   o.conclusao, o.estoque, o.financeiro, o.fiscal ").append(" ) ").append("FROM OperacaoCtrl c ")
                .append("INNER JOIN c.entidade o ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND")
                .append(" o.id != :id AND")
                .append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao()).setParameter("nome", "%" + nome + "%")
                .setParameter("id", id);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns every visible operation of the installation except the given id, in ascending id
     * order, with no filter on activity or conclusion.
     */
    public List<OperacaoDTO> listarOutras(Long id) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label here has no coalesce fallback, unlike the searches above.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.OperacaoDTO ")
                .append(" ( ")
                .append("	o.id, concat(o.codigo, concat(' - ', o.nome)), o.codigo, o.ativo, o.inicio, ")
                .append("   o.conclusao, o.estoque, o.financeiro, o.fiscal ").append(" ) ").append("FROM OperacaoCtrl c ")
                .append("INNER JOIN c.entidade o ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (o.id != :id) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.status % 2) = 0 ").append("ORDER BY o.id ASC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * @param id
     * @return {Optional<OperacaoRR>}
     */
    public Optional<OperacaoRR> buscarOperacaoReduzidaPorId(final Long id) {
        // Projects only the fields of OperacaoRR; an empty Optional means no visible, even-status
        // operation has this id in the installation.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR ")
                .append(" ( ")
                .append("	o.id, o.uuid, o.nome, o.fiscal, o.estoque, o.financeiro ").append(" ) ")
                .append("FROM OperacaoCtrl c ").append("INNER JOIN c.entidade o ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(" (o.id = :id) AND ")
                .append(FiltroQuery.addQuery(visibilidade)).append(" (o.status % 2) = 0 ")
                .append("ORDER BY o.id ASC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return Optional.ofNullable((OperacaoRR) qry.getUniqueResult());
    }

    /**
     * Returns the full entity for an installation with no visibility filter; getUniqueResult
     * expects at most one matching row.
     */
    public Operacao buscarPorInstalacao(final Integer instalacaoId) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ").append("FROM OperacaoCtrl c ").append("INNER JOIN c.entidade p ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId",
                instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * Flattens an operation's fiscal setup into one DTO per combination of tax group, tax
     * combination, CST set, tax configuration and CFOP. Only the tax groups listed in
     * tributacaoGrupoId are included.
     */
    public List<OperacaoGrupoFiscalDTO> operacaoFiscal(Long id, List<Long> tributacaoGrupoId) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		// The selected columns are passed by position to the OperacaoGrupoFiscalDTO constructor,
		// so their order must match its parameter list exactly.
		query.append("SELECT DISTINCT ")
				.append(" new br.com.norterel.modelo.erp.fiscal.dto.OperacaoGrupoFiscalDTO ")
				.append(" ( ")
				.append(" o.id, o.nome, o.codigo, o.ativo, o.natureza, ")
				.append(" ot.id, ot.livroFiscal, ")
				.append(" tg.id, tg.nome, ")
				.append(" eli.id, eli.nome, ")
				.append(" tc.id, tc.nome, tc.codigo, ")
				.append(" tccst.id, ")
				.append(" ms.id, ms.nome, ms.codigo, ")
				.append(" ip.id, ip.nome, ip.codigo, ")
				.append(" pi.id, pi.nome, pi.codigo, ")
				.append(" cof.id, cof.nome, cof.codigo, ")
				.append(" tctc.id, ")
				.append(" tcg.id, tcg.nome, ")
				.append(" otgc.id, otgc.padrao, ")
				.append(" cf.id, cf.nome, cf.codigo")
				.append(" ) ")
				.append("FROM OperacaoCtrl c ")
				.append("INNER JOIN c.entidade o ")
				.append("LEFT JOIN o.operacaoTributacoes ot ")
				.append("INNER JOIN ot.tributacaoGrupo tg ")
				.append("INNER JOIN ot.enquadramentoLegalIpi eli ")
				.append("INNER JOIN ot.tributoCombinacao tc ")
				.append("LEFT JOIN tc.tributoCombinacaoCsts tccst ")
				.append("INNER JOIN tccst.cstIcms ms ")
				.append("INNER JOIN tccst.cstIpi ip ")
				.append("INNER JOIN tccst.cstPis pi ")
				.append("INNER JOIN tccst.cstCofins cof ")
				.append("LEFT JOIN tc.tributoConfiguracaoTributoCombinacoes tctc ")
				.append("INNER JOIN tctc.tributoConfiguracao tcg ")
				.append("LEFT JOIN ot.operacaoTributacaoGrupoCFOPs otgc ")
				.append("INNER JOIN otgc.cfop cf ")
				.append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(" (o.id = :id) AND ")
				.append(" tg.id IN (:tributoGrupos) AND ")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (o.status % 2) = 0 AND ")
				.append(" (otgc.status % 2) = 0 AND ")
				.append(" (tcg.status % 2) = 0 ")
				.append("ORDER BY o.id ASC");

        // tributoGrupos is bound as a list for the IN clause; the visibility parameters are bound
        // after the query is created, as in the other methods.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id)
			.setParameter("tributoGrupos", tributacaoGrupoId);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists the optional joins a custom report may use, each as a join clause and an alias.
     * RelatorioQuery.gerarJoins receives these together with the requested fields and the base
     * FROM.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The entidadeSequencia alias takes ObjetoUtilitario.JOIN_PREFIXO in front, while the
        // other aliases are used as written.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN operacao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN operacao.operacaoConfigFiscais", "operacaoConfigFiscais"));

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN operacao.operacaoTributacoes", "operacaoTributacoes"));

        // The third argument names the join this one builds on, because it navigates from the
        // operacaoTributacoes alias and needs that join present.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN operacaoTributacoes.operacaoTributacaoGrupoCFOPs",
                "operacaoTributacaoGrupoCFOPs", "operacaoTributacoes"));

        StringBuilder query = new StringBuilder();
        // The base alias must be "operacao", because every join clause above starts from
        // "operacao.".
        query.append(" FROM OperacaoCtrl c ").append("INNER JOIN c.entidade operacao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
