/*
 * Builds and runs JPQL queries over point-of-sale sessions. It lists sessions as SessaoDTO and
 * their movements as SessaoMovimentoDTO, looks sessions up by uuid, finds an open session for a
 * device and profile or for a user, collects origin ids of closed outgoing-invoice movements and
 * supplies the joins for custom reports. The two listing builders share one pattern: optional
 * clauses ending in " AND " are closed by an even-status clause, and named parameters are then
 * bound under the same conditions that added them. The establishment scope comes either from the
 * filter, intersected with the user's visible establishments when mozaikoPos() is false, or from
 * the visible establishments alone.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.filtro.SessaoFiltro;
import br.com.norterel.modelo.erp.pos.filtro.SessaoMovimentosFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class SessaoRepositorio extends RepositorioBase<Sessao> {
	
	@Override
	public Sessao buscarPorId(Long id) {
		Sessao sessao = super.buscarPorId(id);
		return sessao;
	}
	
	
	
	/**
	 * Runs the shared builder with paging; filtro must be a SessaoFiltro because of the cast in
	 * listarPadrao(Filtro).
	 */
	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}
	
	public Object listarMovimentos(SessaoMovimentosFiltro filtro) {
		return listarSessaoMovimentosPadrao(filtro).getPaginationResultList(filtro);
	}

	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}
	
	
	/**
	 * Dispatches to the SessaoFiltro overload; any other Filtro subtype throws ClassCastException
	 * here.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro){
		return listarPadrao((SessaoFiltro) filtro);
	}

	public MozaikoRepositorioQuery listarPadrao(SessaoFiltro filtro) {
		// Set only when the filter names establishments and mozaikoPos() is false; the rows must
		// then lie in both the requested set and the user's visible set.
		boolean restringeVisibilidade = Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty() && !mozaikoPos();
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.pos.dto.SessaoDTO")
		.append(" ( a.id, a.codigo, a.inicio, a.conclusao, p.nome, e.nome, u.nome ) ")
		.append("FROM Sessao a ")
		.append("INNER JOIN a.perfil p ")
		.append("INNER JOIN a.estabelecimento e ")
		.append("LEFT JOIN a.usuario u ")
		.append("WHERE ")
		.append(" (e in ( :estabelecimentos )) AND ");
		if (restringeVisibilidade) {
			query.append(" (e in ( :estabelecimentosVisiveis )) AND ");
		}
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// Matches case-insensitively anywhere in the code, because the bound value is wrapped
			// in '%' and both sides are lowered: "ab" becomes "%ab%" and matches "XAB1".
			query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
		}
		// A profile with id 0 or less adds no condition. The placeholder is named :id and holds
		// the profile id.
		if (Objects.nonNull(filtro.getPerfil()) && filtro.getPerfil().getId() > 0) {
			query.append(" (p.id = :id) AND ");
		}
		
		if (Objects.nonNull(filtro.getUsuario()) && filtro.getUsuario().getId() > 0) {
			query.append(" (u.id = :usuarioId) AND ");
		}
		
		// Both ends of the range are needed; a range with only a start or only an end adds
		// nothing. The dates are formatted by DataHoraUtilitario and written into the text as
		// literals, not bound as parameters.
		if (Objects.nonNull(filtro.getInicio())) {
			if (Objects.nonNull(filtro.getInicio().getStartDate()) && Objects.nonNull(filtro.getInicio().getEndDate())){
				query.append(String.format(" (a.inicio BETWEEN '%s' AND '%s') AND ", 
						DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getStartDate()),
						DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getEndDate())));
			}
		}
		if (Objects.nonNull(filtro.getConclusao())) {
			if(Objects.nonNull(filtro.getConclusao().getStartDate()) && Objects.nonNull(filtro.getConclusao().getEndDate())) {
				query.append(String.format(" (a.conclusao BETWEEN '%s' AND '%s') AND ", 
						DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getStartDate()),
						DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getEndDate())));
			}
		}
		query.append(" (a.status % 2) = 0 ");
		// A positive registro sorts by descending session id; otherwise the order is ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY a.id DESC");
		} else {
			query.append("ORDER BY a.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}
		if (Objects.nonNull(filtro.getPerfil()) && filtro.getPerfil().getId() > 0) {
			qry.setParameter("id", filtro.getPerfil().getId());
		}
		if (Objects.nonNull(filtro.getUsuario()) && filtro.getUsuario().getId() > 0) {
			qry.setParameter("usuarioId", filtro.getUsuario().getId());
		}
		// With establishments in the filter, those are bound, plus the user's visible set when the
		// intersection applies. Without them, the visible set alone fills :estabelecimentos.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
			if (restringeVisibilidade) {
				Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
				qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
			}
		} else {
			Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
			qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
		}
		return qry;
	}
	
	
	/**
	 * Same pattern as listarPadrao, applied to movements joined to their session, with the
	 * establishment scope taken from the session.
	 */
	public MozaikoRepositorioQuery listarSessaoMovimentosPadrao(SessaoMovimentosFiltro filtro) {
		boolean restringeVisibilidade = Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty() && !mozaikoPos();
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.pos.dto.SessaoMovimentoDTO")
		.append(" ( a.codigo, s.movimento, s.formaPagamento, s.natureza, s.conta, s.valor, s.observacao, s.situacao ) ")
		.append("FROM Sessao a ")
		.append("INNER JOIN a.sessaoMovimentos s ")
		.append("INNER JOIN a.estabelecimento e ")
		.append("WHERE ")
		.append(" (e in ( :estabelecimentos )) AND ");
		if (restringeVisibilidade) {
			query.append(" (e in ( :estabelecimentosVisiveis )) AND ");
		}
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
		}
		// A non-null id restricts the result to the movements of that one session.
		if (Objects.nonNull(filtro.getId())) {
			query.append(" (a.id = :id) AND ");
		}
		if (Objects.nonNull(filtro.getMovimento()) && Objects.nonNull(filtro.getMovimento().getStartDate()) && Objects.nonNull(filtro.getMovimento().getEndDate())) {
			query.append(String.format(" (s.movimento BETWEEN '%s' AND '%s') AND ", 
					DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getEndDate())));
		}
		if (Objects.nonNull(filtro.getFormaPagamento())) {
			query.append(" (s.formaPagamento = :formaPagamento) AND ");
		}		
		// A natureza of -1 is treated like null and adds no condition.
		if (Objects.nonNull(filtro.getNatureza()) && filtro.getNatureza()!=-1) {
			query.append(" (s.natureza = :natureza) AND ");
		}
		if (Objects.nonNull(filtro.getConta())) {
			query.append(" (s.conta = :conta) AND ");
		}
		if (Objects.nonNull(filtro.getValor())){
			query.append(" (s.valor = :valor) AND ");
		}
		// Situacoes are compared by their numeric ids. The matching binding collects getId() of
		// each entry into a list for the IN clause.
		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			query.append(" (s.situacao in ( :situacao )) AND ");
		}
		query.append(" (s.status % 2) = 0 ");
		// Orders by movement id, not session id, so the movements of different sessions are
		// interleaved by id.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY s.id DESC");
		} else {
			query.append("ORDER BY s.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}
		if (Objects.nonNull(filtro.getId())) {
			qry.setParameter("id", filtro.getId());
		}
		if (Objects.nonNull(filtro.getNatureza()) && filtro.getNatureza()!=-1) {
			qry.setParameter("natureza", filtro.getNatureza());
		}
		if (Objects.nonNull(filtro.getValor())){
			qry.setParameter("valor", filtro.getValor());
		}
		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			List<Integer> situacao = new ArrayList<>();
			filtro.getSituacoes().forEach(s -> situacao.add(s.getId()));
			qry.setParameter("situacao", situacao);
		}
		if(Objects.nonNull(filtro.getConta())) {
			qry.setParameter("conta", filtro.getConta());
		}
		if(Objects.nonNull(filtro.getFormaPagamento())) {
			qry.setParameter("formaPagamento", filtro.getFormaPagamento());
		}
		// Same establishment scoping as listarPadrao: the filter's set, intersected with the
		// visible set when restringeVisibilidade is true, or the visible set alone.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
			if (restringeVisibilidade) {
				Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
				qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
			}
		} else {
			Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
			qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
		}
		return qry;
	}
	
	@SuppressWarnings("unchecked")
	public List<Sessao> listarPorUuids(List<String> uuids) {
        final QueryTool queryTool = new QueryTool(); 
        queryTool 
        .select("a")
        .from("Sessao a")
        .innerJoin("a.perfil p")
        .where("a.uuid in(:uuids)")
        .and("a.status % 2 = 0")
        .orderByAsc("a.id");
        
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("uuids", uuids);
        return qry.getResultList();
    }
	
	
	@SuppressWarnings("unused")
	private Object pegarPessoaParaNFSaida(Long nfSaidaId) {
		StringBuilder query = new StringBuilder();

		query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.PessoaDTO")
		.append(" ( p.id, p.nome, p.codigo ) ")
		.append("FROM Pessoa p ")
		.append("INNER JOIN NFSaida nf on nf.pessoa.id = p.id ")
		.append(" WHERE nf.id = :nfSaidaId ");

		return this.mozaikoRepositorio.createQuery(query.toString()).setParameter("nfSaidaId", nfSaidaId).getUniqueResult();

	}
	
	
	/**
	 * Reaches the device through the profile's device links, so a session matches only while its
	 * profile is linked to that device. A session counts as open while conclusao is null, and the
	 * profile, device and session must all have an even status.
	 */
	public Sessao sessaoAtiva(Long dispositivoId, Long perfilId) {
		QueryTool queryTool = new QueryTool();
		queryTool
		.select("s")
		.from("Sessao s")
		.innerJoin("s.perfil p")
		.innerJoin("p.perfilDispositivos pd")
		.innerJoin("pd.dispositivo d")
		.where("(d.id = :dispositivoId)")
		.and("(p.id = :perfilId)")
		.and("(s.conclusao is null)")
		.and("(p.status % 2) = 0")
		.and("(d.status % 2) = 0")
		.and("(s.status % 2) = 0")
		.orderByDesc("s.id");
		return (Sessao) this.mozaikoRepositorio.createQuery(queryTool.toSQL())
				.setParameter("perfilId", perfilId)
				.setParameter("dispositivoId", dispositivoId)
				.getUniqueResult();
	}
	
	/**
	 * The open session (no conclusao) that the user opened, the newest first.
	 */
	public Sessao sessaoAtivaDoUsuario(Long usuarioId) {
		// No joins are made, so only the session's own status and conclusao decide the match,
		// whatever the state of its profile.
		QueryTool queryTool = new QueryTool();
		queryTool
		.select("s")
		.from("Sessao s")
		.where("(s.usuario.id = :usuarioId)")
		.and("(s.conclusao is null)")
		.and("(s.status % 2) = 0")
		.orderByDesc("s.id");
		return (Sessao) this.mozaikoRepositorio.createQuery(queryTool.toSQL())
				.setParameter("usuarioId", usuarioId)
				.getUniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<Long> listarIdPorSessaoEhDocumentoOrigemTipo(Long sessaoId) {
		StringBuilder query = new StringBuilder();

		query.append(
			"SELECT DISTINCT sm.documentoOrigemId ")
			.append("FROM Sessao s ")
			
			.append("INNER JOIN s.sessaoMovimentos sm ")
			
			.append("WHERE ")
			.append(" (s.id = :id) AND ")
			.append(" (sm.documentoOrigemTipo = :tipo) AND ")
			.append(" (sm.situacao = :situacao) AND ")
			.append(" (sm.status % 2) = 0 ");
			
	
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("id", sessaoId)
				.setParameter("situacao", SituacaoEnum.FECHADO.getValue())
				.setParameter("tipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());

		return qry.getResultList();	
	}	
	
	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		Visibilidade visibilidade = super.retornaVisibilidadeDoUsuario();
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();	
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN sessao.entidadeSequencia",  ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN sessao.sessaoMovimentos",   "sessaoMovimentos"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN sessao.sessaoNfSaidas",   "sessaoNfSaidas"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN sessao.sessaoValores",   "sessaoValores"));
		StringBuilder query = new StringBuilder();
		query.append(" FROM Sessao sessao ");
		return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
	}



}
