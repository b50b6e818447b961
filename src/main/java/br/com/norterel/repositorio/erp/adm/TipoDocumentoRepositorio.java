/*
 * Builds JPQL queries over TipoDocumento rows of an installation: a paged or full listing with
 * optional code and name filters, and name-or-code lookups returning either DTOs that carry one
 * document field each or whole entities. It also offers a lookup by a list of tipo values, a
 * single-row fetch by an explicit installation id, and the FROM clause with optional joins for
 * custom reports. Apart from that fetch, the searches take only the installation id from the
 * current user's Visibilidade. Every search keeps only even-status rows.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoDocumento;
import br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO;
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
public class TipoDocumentoRepositorio extends RepositorioBase<TipoDocumento> {

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}


	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}


	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// Only the installation id restricts rows here; no visibility fragment is added. Each
		// optional clause ends in AND so the closing status test completes the chain. The
		// setParameter calls below must use the same conditions as these clauses.
		query
				.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO ")
				.append(" ( ")
				.append("	t.id, t.nome, t.codigo, t.ativo ")
				.append(" ) ")
				.append("FROM TipoDocumento t ")
				.append("WHERE ")
				.append(" ")
				.append(" (t.instalacaoId = :instalacaoId) AND ");

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(t.nome) LIKE LOWER(:nomeFiltro)) AND ");
		}

		query.append(FiltroQuery.addStatusQuery(filtro, "t"))
				.append(" (t.status % 2) = 0 ");

		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY t.id DESC");
		} else {
			query.append("ORDER BY t.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		// Filter text is wrapped in %, so code ab matches 1ab2 as well as AB.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
		}

		return qry;
	}

	public List<TipoDocumentoDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// The label is code, a dash and name; code 10 with name Padrao gives 10 - Padrao, and
		// coalesce falls back to the name alone when concat yields null, as when the code is null.
		// The inner join yields one row per document field, so a type with no even-status field is
		// left out. DISTINCT drops repeated tuples.
		query
				.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO ")
				.append(" ( ")
				.append("  t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome), t.codigo, t.ativo, ")
				.append("  c.id, c.nome, c.tipo ")
				.append(" ) ")
				.append("FROM TipoDocumento t ")
				.append("INNER JOIN t.tipoDocumentoCampos c ")
				.append("WHERE ")
				.append(" (t.instalacaoId = :instalacaoId) AND ")
				.append(" (t.ativo = true OR t.ativo is null) AND")
				.append(" (lower(t.nome) like lower( :nome ) OR lower(t.codigo) like lower( :nome )) AND")
				.append(" (t.status % 2) = 0 AND ")
				.append(" (c.status % 2) = 0 ");
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("nome", "%" + nome + "%")
				.getResultList();
	}

	/**
	 * Filters by a list of tipo values through IN, with no name parameter. It returns whole
	 * entities whose ativo is true or null.
	 */
	public List<TipoDocumento> buscarPorNomeCPF_CNPJ(List<Integer> tipoDoDocumento) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT t ")
				.append("FROM TipoDocumento t ")
				.append("WHERE ")
				.append(" (t.instalacaoId = :instalacaoId) AND ")
				.append(" (t.ativo = true OR t.ativo is null) AND")
				.append(" (t.tipo in :tipoDoDocumento) AND ")
				.append(" (t.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("tipoDoDocumento", tipoDoDocumento);
		return qry.getResultList();
	}

	/**
	 * Uses the same name-or-code match as buscarPorNome but returns whole entities. It does not
	 * join the document fields, so types without fields are included.
	 */
	public List<TipoDocumento> buscarPorNomeCPF_CNPJImportaNFE(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT t ")
				.append("FROM TipoDocumento t ")
				.append("WHERE ")
				.append(" (t.instalacaoId = :instalacaoId) AND ")
				.append(" (t.ativo = true OR t.ativo is null) AND")
				.append(" (lower(t.nome) like lower( :nome ) OR lower(t.codigo) like lower( :nome )) AND")
				.append(" (t.status % 2) = 0 ");
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("nome", "%" + nome + "%")
				.getResultList();
	}

	public TipoDocumento buscarPorInstalacao(Integer instalacaoId) {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT p ")
				.append("FROM TipoDocumento p ")
				.append("WHERE ")
				.append(" (p.instalacaoId = :instalacaoId) AND ")
				.append(" (p.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", instalacaoId);
		// Takes the installation id as an argument instead of using the current user's. The result
		// is a TipoDocumento because the query selects whole TipoDocumento entities.
		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// Both join paths start with the alias tipoDocumento declared in the FROM clause below.
		// The field join is keyed by its plain association name, while the sequence join uses
		// JOIN_PREFIXO.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoDocumento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoDocumento.tipoDocumentoCampos", "tipoDocumentoCampos"));

		StringBuilder query = new StringBuilder();
		query
				.append(" FROM TipoDocumento tipoDocumento ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
