/*
 * Queries EntidadeSequencia rows reached through their EntidadeSequenciaCtrl link. Every query is
 * limited to the current user's installation id and the FiltroQuery visibility clause, and keeps
 * only rows with an even status. listar and listarSemPaginacao both run the query that
 * listarPadrao builds. The other methods are fixed lookups by entity type or by a name fragment.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.EntidadeSequencia;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaModeloDTO;
import br.com.norterel.modelo.erp.sistema.filtro.EntidadeSequenciaFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class EntidadeSequenciaRepositorio extends RepositorioBase<EntidadeSequencia> {

	/**
	 * Returns one page, passing the same filter to getPaginationResultList so the search criteria
	 * and the paging come from one object.
	 */
	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Adapter for callers holding a plain Filtro. merge receives that filter and a fresh
	 * EntidadeSequenciaFiltro, and only the latter goes on to the typed overload.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		EntidadeSequenciaFiltro entidadeSequenciaFiltro = new EntidadeSequenciaFiltro();

		EntidadeBase.merge(filtro, entidadeSequenciaFiltro);

		return listarPadrao(entidadeSequenciaFiltro);
	}
	/**
	 * Builds the filtered listing query without running it, so the caller chooses paged or unpaged
	 * execution.
	 */
	public MozaikoRepositorioQuery listarPadrao(EntidadeSequenciaFiltro filtro){
		// Read once so that the clause text and its bindings use the same installation id and
		// visibility values.
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaDTO")
		     .append(" ( ")
		     .append("   d.id, d.codigo, d.nome, d.inicio, d.conclusao, ")
		     .append("   d.entidadeTipoBD, d.numeroInicial, d.numeroAtual, d.numeroFinal ")
		     .append(" ) ")
		     .append("FROM EntidadeSequenciaCtrl c ")
		     .append("INNER JOIN c.entidade d ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade));

		// Each optional fragment ends with AND, so the even-status test that is always appended
		// last closes the condition. A null or empty value skips its fragment.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(d.codigo) LIKE LOWER(:codigo)) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(d.nome) LIKE LOWER(:nome)) AND ");
		}

		// A type restriction is added only when both the modelo object and its id are present.
		if (Objects.nonNull(filtro.getModelo()) && Objects.nonNull(filtro.getModelo().getId())) {
			query.append(" d.entidadeTipoBD = :modelo AND ");
		}

		// Keeps only even status values: status 2 passes and status 3 is dropped.
		query.append(" (d.status % 2) = 0 ");
		// A positive registro puts the newest ids first; zero or a negative value keeps ascending
		// id order.
		if (filtro.getRegistro() > 0){
			query.append("ORDER BY d.id DESC");
		}else {
			query.append("ORDER BY d.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		// These guards repeat the ones used while building the text, so each named parameter is
		// bound only when its fragment is in the query.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// Wrapping the value in percent signs gives a case-insensitive substring match: ab
			// becomes %ab% and matches XABY.
			qry.setParameter("codigo", "%"+filtro.getCodigo()+"%");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", "%"+filtro.getNome()+"%");
		}

		if (Objects.nonNull(filtro.getModelo()) && Objects.nonNull(filtro.getModelo().getId())) {
			qry.setParameter("modelo", filtro.getModeloId());
		}

		return qry;
	}

	/**
	 * Returns an unfiltered, unpaged list of the visible sequences, projected to id, nome and uuid
	 * and sorted by ascending id.
	 */
	@Override
	public List<EntidadeSequenciaModeloDTO> listarTodos() {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaModeloDTO")
		     .append(" ( ")
		     .append("   a.id, a.nome, a.uuid ")
		     .append(" ) ")
		     .append("FROM EntidadeSequenciaCtrl c ")
		     .append("INNER JOIN c.entidade a ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade))
		     .append(" (a.status % 2) = 0 ")
		     .append("ORDER BY a.id");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Installation and visibility scope, plus type and even status. Returns the first match or
	 * null.
	 */
	public EntidadeSequencia buscarPorModeloDocumento(Integer entidadeTipo) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		// The query selects the entity rather than a projection, which is what allows the first
		// row to be cast to EntidadeSequencia below.
		query.append("SELECT d ")
		     .append("FROM EntidadeSequenciaCtrl c ")
		     .append("INNER JOIN c.entidade d ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade))
		     .append(" (d.entidadeTipo = :entidadeTipo) AND ")
		     .append(" (d.status % 2) = 0 ");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("entidadeTipo", entidadeTipo);

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		List resultado = qry.getResultList();
		// No ORDER BY is given, so when several rows match, the database decides which one comes
		// first.
		return resultado.isEmpty() ? null : (EntidadeSequencia) resultado.get(0);
	}

	/**
	 * Unlike the single lookup above, this compares entidadeTipoBD and returns every distinct
	 * match.
	 */
	public List<EntidadeSequenciaModeloDTO> listarPorModeloDocumento(Integer entidadeTipo) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT d ")
		     .append("FROM EntidadeSequenciaCtrl c ")
		     .append("INNER JOIN c.entidade d ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade))

		     .append(" (d.entidadeTipoBD = :entidadeTipo) AND ")
		     .append(" (d.status % 2) = 0 ");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("entidadeTipo", entidadeTipo);

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	public List<EntidadeSequenciaModeloDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		// Builds the label as codigo - nome, so 01 and Pedido give 01 - Pedido. coalesce falls
		// back to nome alone when the concatenation is null.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaModeloDTO")
		     .append(" ( ")
		     .append("   a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome) ")
		     .append(" ) ")
		     .append("FROM EntidadeSequenciaCtrl c ")
		     .append("INNER JOIN c.entidade a ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade))
		     .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
		     .append(" (a.status % 2) = 0 ");

		// Java string concatenation turns a null nome into %null%. An empty nome gives %%, which
		// matches any non-null nome or codigo.
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%"+nome+"%");

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}
}
