/*
 * Builds JPQL queries over TipoEmail rows. listarPadrao builds a listing with optional code and
 * name filters that listar pages and listarSemPaginacao runs whole. The other methods give a
 * name-or-code lookup returning labelled DTOs, a single-entity fetch by an explicit installation
 * id, and the FROM clause with an optional sequence join for custom reports. The listing and
 * lookup read the installation id from the current user's Visibilidade, and all three searches
 * keep only even-status rows.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoEmail;
import br.com.norterel.modelo.erp.adm.dto.TipoEmailDTO;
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
public class TipoEmailRepositorio extends RepositorioBase<TipoEmail> {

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
		query
				.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoEmailDTO(t.id , t.nome, t.codigo, t.ativo) ")
				.append("FROM TipoEmail t ")
				.append("WHERE ")
				.append(" ")
				.append(" (t.instalacaoId = :instalacaoId) AND ");

		// This clause and its binding below are guarded by the same test; keep them in step so
		// :codigo is bound exactly when present. The same holds for :nomeFiltro.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(t.nome) LIKE LOWER(:nomeFiltro)) AND ");
		}

		query.append(FiltroQuery.addStatusQuery(filtro, "t"))
				.append(" (t.status % 2) = 0 ");

		// A positive getRegistro() lists the highest id first; otherwise the list is ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY t.id DESC");
		} else {
			query.append("ORDER BY t.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
		}
		return qry;
	}

	public List<TipoEmailDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// Label example: code 3 with name Comercial gives 3 - Comercial. Coalesce returns the name
		// alone when concat yields null. With no join, each matching TipoEmail appears once.
		query
				.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoEmailDTO ")
				.append(" ( ")
				.append("	t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome), t.codigo, t.ativo ")
				.append(" ) ")
				.append("FROM TipoEmail t ")
				.append("WHERE ")
				.append(" ")
				.append(" (t.instalacaoId = :instalacaoId) AND ")
				.append(" (t.ativo = true OR t.ativo is null) AND")
				.append(" ((lower(t.nome) like lower( :nome )) OR (lower(t.codigo) like lower( :nome ))) AND")
				.append(" (t.status % 2) = 0 ");
		// The single :nome value, wrapped as %text%, is tested case-insensitively against both
		// name and code. A null ativo counts as active.
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("nome", "%" + nome + "%")
				.getResultList();
	}

	public TipoEmail buscarPorInstalacao(Integer instalacaoId) {
		StringBuilder query = new StringBuilder();
		query
				.append("SELECT p ")
				.append("FROM TipoEmail p ")
				.append("WHERE ")
				.append(" (p.instalacaoId = :instalacaoId) AND ")
				.append(" (p.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", instalacaoId);
		// The result is a TipoEmail because the query selects whole TipoEmail entities. Only even-status rows
		// are considered.
		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// The join path begins with the alias tipoEmail from the FROM clause built below; changing
		// one requires changing the other.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoEmail.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		StringBuilder query = new StringBuilder();
		query
				.append(" FROM TipoEmail tipoEmail ");

		// gerarJoins receives the candidate joins, the report fields and the FROM clause, and
		// returns the combined clause.
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
