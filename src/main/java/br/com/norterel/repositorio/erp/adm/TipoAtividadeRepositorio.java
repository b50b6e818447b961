/*
 * Builds and runs JPQL queries for activity types. The two search methods reach TipoAtividade rows
 * through TipoAtividadeCtrl records filtered by the current user's installation and visibility
 * fragment, and keep only rows whose status is even. listarPadrao assembles the shared listing
 * query, which listar pages and listarSemPaginacao runs whole. gerarInnerJoins supplies the FROM
 * clause and optional join for custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoAtividade;
import br.com.norterel.modelo.erp.adm.dto.TipoAtividadeDTO;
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
public class TipoAtividadeRepositorio extends RepositorioBase<TipoAtividade> {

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
		// DISTINCT collapses repeats when several control rows join to the same activity type.
		// Every condition after WHERE ends in AND, and the fixed status test appended last closes
		// the chain, so any new optional clause must also end in AND.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoAtividadeDTO(a.id, a.nome, a.codigo, a.ativo) ")
				.append("FROM TipoAtividadeCtrl c ")
				.append("INNER JOIN c.entidade a ")
				.append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade));
		// The clause here and its setParameter call below are guarded by the same test. Keep the
		// two identical so :codigo is bound exactly when it appears in the text. A filter code ab
		// becomes %ab% and matches any code containing it, in either case.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(a.nome) LIKE LOWER(:nomeFiltro)) AND ");
		}

		query.append(FiltroQuery.addStatusQuery(filtro, "a"))
				.append(" (a.status % 2) = 0 ");

		// A positive getRegistro() lists the highest id first, for example 9, 5, 2. Zero or
		// negative lists ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY a.id DESC");
		} else {
			query.append("ORDER BY a.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
		}
		// Called with the same Visibilidade that produced the WHERE fragment, once the query
		// object exists to receive parameters.
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry;
	}

	public List<TipoAtividadeDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// One :nome value is matched against both name and code, and a null ativo counts as
		// active. A null nome is concatenated as the text null, giving %null%.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoAtividadeDTO(u.id, u.nome, u.codigo, u.ativo) ")
				.append("FROM TipoAtividadeCtrl c ")
				.append("INNER JOIN c.entidade u ")
				.append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (u.ativo = true OR u.ativo is null) AND")
				.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
				.append(" (u.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// The join path starts with the alias tipoatividade declared in the FROM clause below, so
		// renaming either one breaks the report query. The key is JOIN_PREFIXO plus the
		// association name.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoatividade.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		StringBuilder query = new StringBuilder();
		query
				.append(" FROM TipoAtividadeCtrl c ")
				.append("INNER JOIN c.entidade tipoatividade ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
