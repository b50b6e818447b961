/*
 * Builds JPQL queries over TributoCtrl records joined to their Tributo entity and returns DTO
 * projections or the entity itself. Most methods take the user's visibility and add an
 * installation clause, the FiltroQuery visibility fragment and an even-status condition, then bind
 * instalacaoId and the visibility parameters on the created query. listar and listarSemPaginacao
 * share the query built by listarPadrao from the optional TributoFiltro fields. gerarInnerJoins
 * supplies the FROM and join clause used by custom reports.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.Tributo;
import br.com.norterel.modelo.erp.fiscal.dto.TributoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoTributoAtributoDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoFiltro;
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
public class TributoRepositorio extends RepositorioBase<Tributo> {
	/**
	 * Returns one row per attribute value of the given tributo, ordered by tta.id; the LEFT JOIN
	 * on values keeps an attribute that has none, with its value fields null.
	 */
	public List<TributoTributoAtributoDTO> buscarTributoPorId(final Long id) {
//criando visualização do usuario
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoTributoAtributoDTO").append(" ( ")
				.append("	tta.id, ta.nome, ta.tipoValor, tta.status, tav.status, tav.codigo,  ")
				.append("	concat(tav.codigo, concat(' - ', tav.nome)) ").append(" ) ").append("FROM TributoCtrl c ")
				.append("INNER JOIN c.entidade t ").append("LEFT JOIN t.tributoTributoAtributos tta ").append("INNER JOIN tta.tributoAtributo ta ")
				.append("LEFT JOIN ta.tributoAtributoValores tav ")
				.append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
				.append(" (t.id = :id) AND ").append(" (t.status % 2) = 0 ").append("ORDER BY tta.id");

		// Parameters are bound only after the text is final; setParamVisibilidade must bind every
		// name the visibility fragment added.
		final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id);

		// setando parâmetros de visibilidade
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

//este metodo retorna a listagem 
	@Override
	public Object listar(final Filtro filtroParm) {
		// Paging reuses the same filter object that built the query.
		return this.listarPadrao(filtroParm).getPaginationResultList(filtroParm);
	};

	public Object listarSemPaginacao(final Filtro filtroParm) {
		return this.listarPadrao(filtroParm).getResultList();
	}

	/**
	 * Casts the generic filter, so any Filtro that is not a TributoFiltro throws
	 * ClassCastException here.
	 */
	public MozaikoRepositorioQuery listarPadrao(final Filtro filtroParm) {
		return this.listarPadrao((TributoFiltro) filtroParm);
	}

	public MozaikoRepositorioQuery listarPadrao(final TributoFiltro tributoFiltro) {
//		criando visualização do usuario
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoDTO").append(" ( ").append("	t.id, t.nome, t.codigo, ")
				.append("	t.ativo, t.inicio, t.conclusao ").append(" ) ").append("FROM TributoCtrl c ").append("INNER JOIN c.entidade t ")
				.append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

		// Every optional clause ends with AND, so the status condition appended afterwards always
		// closes the WHERE. A non-null but empty name still adds this clause and binds "%%".
		if (Objects.nonNull(tributoFiltro.getNome())) {
			query.append(" (LOWER(t.nome) LIKE LOWER( :nome )) AND ");
		}
		// Code is matched exactly and only when non-empty.
		if (Objects.nonNull(tributoFiltro.getCodigo()) && !tributoFiltro.getCodigo().isEmpty()) {
			query.append(" (t.codigo = :codigo) AND ");
		}
		// The date is written into the query text as a literal, and only the date part of t.inicio
		// is compared.
		if (Objects.nonNull(tributoFiltro.getInicio())) {
			query.append(String.format(" (cast(t.inicio as date) = '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(tributoFiltro.getInicio())));
		}
		if (Objects.nonNull(tributoFiltro.getConclusao())) {
			query.append(String.format(" (cast(t.conclusao as date) = '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(tributoFiltro.getConclusao())));
		}

		query.append(" (t.status % 2) = 0 ");

		// A positive registro sorts newest ids first; zero or less sorts ascending.
		if (tributoFiltro.getRegistro() > 0) {
			query.append("ORDER BY t.id DESC");
		} else {
			query.append("ORDER BY t.id");
		}

		final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId",
				visibilidade.getInstalacaoId());

		// setando parâmetros de visibilidade
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		// These bindings must mirror the conditions added above; binding a name absent from the
		// query, or leaving one unbound, makes the query fail. Example: nome "icms" binds
		// "%icms%".
		if (Objects.nonNull(tributoFiltro.getNome())) {
			qry.setParameter("nome", '%' + tributoFiltro.getNome() + '%');
		}
		if (Objects.nonNull(tributoFiltro.getCodigo()) && !tributoFiltro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", tributoFiltro.getCodigo());
		}

		return qry;
	}

	/**
	 * Lists tributos for selection: active or with null ativo, not concluded before today, and
	 * whose name or code contains the text. The label is "codigo - nome", e.g. "01 - ICMS", with
	 * coalesce falling back to nome if the concatenation comes out null.
	 */
	public List<TributoModeloDTO> buscarPorNome(final String nome) {
//		criando visualizacao do usuario
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoModeloDTO").append("( t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome)) ")
				.append("FROM TributoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade)).append(" (t.ativo = true OR t.ativo is null) AND ")
				.append(String.format(" ((t.conclusao is null) OR (cast(t.conclusao as date) >= '%s')) AND ",
						DataHoraUtilitario.retornaDataAtualAnoMesDia()))
				.append(" ((LOWER(t.nome) LIKE LOWER( :nome )) OR (LOWER(t.codigo) LIKE LOWER( :nome ))) AND ")
				.append(" (t.status % 2) = 0 ").append("ORDER BY t.id");

		final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId",
				visibilidade.getInstalacaoId());
		// The same :nome value serves both the name and the code match.
		qry.setParameter("nome", '%' + nome + '%');

		// setando parâmetros de visibilidade
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Applies no user visibility; the installation comes from the caller, and getUniqueResult
	 * expects at most one even-status record for it.
	 */
	public Tributo buscarPorInstalacao(final Integer instalacaoId) {
		final StringBuilder query = new StringBuilder();

		query.append("SELECT p ").append("FROM TributoCtrl c ").append("INNER JOIN c.entidade p ").append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ").append(" (p.status % 2) = 0 ");

		final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", instalacaoId);
		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
		// Candidate joins for report fields; the first alias carries the JOIN_PREFIXO prefix, and
		// both paths rely on the base alias "tributo" defined below.
		final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributo.tributoTributoAtributos", "tributoTributoAtributos"));

		final StringBuilder query = new StringBuilder();
		query.append(" FROM TributoCtrl c ").append("INNER JOIN c.entidade tributo ");

		// gerarJoins receives the candidate joins, the report fields and the base FROM clause, and
		// returns the completed builder.
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
