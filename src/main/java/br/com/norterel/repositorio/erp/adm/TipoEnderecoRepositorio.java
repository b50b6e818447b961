/*
 * Builds JPQL queries over TipoEndereco rows, taking the installation id from retornaInstalacao()
 * rather than from a Visibilidade object, except buscarPorInstalacao, which receives it.
 * listarPadrao builds the filtered listing that listar pages and listarSemPaginacao runs whole,
 * both typed as lists of TipoEnderecoDTO. buscarPorNome returns labelled DTOs of active rows, two
 * methods return every entity of the installation, and gerarInnerJoins supplies the report FROM
 * clause and optional join.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO;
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
public class TipoEnderecoRepositorio extends RepositorioBase<TipoEndereco> {

	@Override
	public List<TipoEnderecoDTO> listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<TipoEnderecoDTO> listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Each optional condition ends in AND, and the fixed status test closes the WHERE clause. The
	 * filter tests here and the setParameter tests below must match so every named parameter is
	 * bound exactly when it appears.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO(t.id, t.nome, t.codigo, t.ativo) ")
				.append("FROM TipoEndereco t ")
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

		// For example, a positive getRegistro() returns ids 7, 4, 1; zero or negative returns 1,
		// 4, 7.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY t.id DESC");
		} else {
			query.append("ORDER BY t.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", retornaInstalacao());
		// Code ab is bound as %ab%, matching any code that contains it, in either case.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
		}
		return qry;
	}

	/**
	 * Unlike the other searches, this query has no status or ativo condition. Rows with odd status
	 * are returned too, ordered by ascending id.
	 */
	public List<TipoEndereco> listarParaPreencherPessoa() {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT t ")
				.append("FROM TipoEndereco t ")
				.append("WHERE ")
				.append(" ")
				.append(" (t.instalacaoId = :instalacaoId) ");
		query.append("ORDER BY t.id");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao());

		return qry.getResultList();
	}
	/**
	 * Builds the same query as listarParaPreencherPessoa: all TipoEndereco entities of the
	 * installation, any status, by ascending id.
	 */
	public List<TipoEndereco> listarCompleto() {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT t ")
				.append("FROM TipoEndereco t ")
				.append("WHERE ")
				.append(" ")
				.append(" (t.instalacaoId = :instalacaoId) ");
		query.append("ORDER BY t.id");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao());

		return qry.getResultList();
	}

	public List<TipoEnderecoDTO> buscarPorNome(String nome) {
		StringBuilder query = new StringBuilder();
		// The label joins code and name with a dash, such as 2 - Entrega, and falls back to the
		// name when concat yields null. Rows whose ativo is null count as active.
		query
				.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO ")
				.append(" ( ")
				.append("	t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome), t.codigo, t.ativo ")
				.append(" ) ")
				.append("FROM TipoEndereco t ")
				.append("WHERE ")
				.append(" (t.instalacaoId = :instalacaoId) AND ")
				.append(" (t.ativo = true OR t.ativo is null) AND")
				.append(" (lower(t.nome) like lower( :nome ) OR lower(t.codigo) like lower( :nome )) AND")
				.append(" (t.status % 2) = 0 ");
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao())
				.setParameter("nome", "%" + nome + "%")
				.getResultList();
	}

	/**
	 * Takes the installation id as an argument. Only even-status rows are considered, and the result
	 * is a TipoEndereco because whole entities are selected.
	 */
	public TipoEndereco buscarPorInstalacao(Integer instalacaoId) {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT p ")
				.append("FROM TipoEndereco p ")
				.append("WHERE ")
				.append(" (p.instalacaoId = :instalacaoId) AND ")
				.append(" (p.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", instalacaoId);
		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// The join path starts at the alias tipoEndereco declared below, and its key is
		// JOIN_PREFIXO plus the association name.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoEndereco.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		StringBuilder query = new StringBuilder();
		query
				.append(" FROM TipoEndereco tipoEndereco ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
