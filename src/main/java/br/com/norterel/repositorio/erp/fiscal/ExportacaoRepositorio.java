/*
 * Builds and runs JPQL queries over the Exportacao entity for lookup by id, filtered grid listing,
 * reading the situation alone, and updating the situation in place. Every read keeps only rows
 * whose status is even. listarPadrao is the shared builder behind listar and listarSemPaginacao.
 * It restricts rows to the establishments in the user's visibility, adds optional filter clauses,
 * and binds a parameter for each clause it added, so each added clause and its parameter binding
 * must stay in step.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoFiltro;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoGridDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class ExportacaoRepositorio extends RepositorioBase<Exportacao> {

	/**
	 * Passes the query text, the single parameter name "id" and its value to the inherited
	 * retornaPrimeiroOuNulo, so the name list and the value must stay in the same order.
	 */
	@Override
	public Exportacao buscarPorId(Long id) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT e ")
				.append("FROM Exportacao e ")
				.append("WHERE ")
				.append(" (e.id = :id) AND ")
				.append(" (e.status % 2) = 0");

		return retornaPrimeiroOuNulo(query.toString(),
				Collections.singletonList("id"), id);
	}

	/**
	 * Runs the same query as listarSemPaginacao but applies the paging held in the filter.
	 */
	public List<ExportacaoGridDTO> listar(final ExportacaoFiltro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<ExportacaoGridDTO> listarSemPaginacao(
			final ExportacaoFiltro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * @param filtro
	 * @return {MozaikoRepositorioQuery}
	 */
	public MozaikoRepositorioQuery listarPadrao(final ExportacaoFiltro filtro) {
		final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// Each optional clause below ends with " AND ", and the status test appended last closes
		// the chain, so a new filter must follow the same pattern.
		query.append(
				"SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.ExportacaoGridDTO ")
				.append(" ( ")
				.append("   e.id, e.codigo, e.uuid, e.estabelecimento.nome, e.tipo, e.finalidade, e.periodoInicio, ")
				.append("   e.periodoConclusao, e.processamento, e.situacao ")
				.append(" ) ")
				.append("FROM Exportacao e ")
				.append("WHERE ")
				.append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ");

		// #################### FILTRO ####################
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
		}
		
		// The period filter applies only when both ends are set, and it requires the export's
		// whole period to fall inside the range: an export that starts inside the range but
		// concludes after its end is excluded.
		if(Objects.nonNull(filtro.getPeriodo()) && Objects.nonNull(filtro.getPeriodo().getStartDate()) && Objects.nonNull(filtro.getPeriodo().getEndDate())) {
			query.append(String.format(" (e.periodoInicio >= '%s' AND e.periodoConclusao <= '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getPeriodo().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getPeriodo().getEndDate())));
		}
		
		// Unlike the period filter, this one tests the single processamento value against both
		// ends, so it is an inclusive range check.
		if(Objects.nonNull(filtro.getProcessamento()) && Objects.nonNull(filtro.getProcessamento().getStartDate()) && Objects.nonNull(filtro.getProcessamento().getEndDate())) {
			query.append(String.format(" (e.processamento >= '%s' AND e.processamento <= '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getProcessamento().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getProcessamento().getEndDate())));
		}
		
		if(Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			// The placeholder is spelled "situacaoes", and the binding further down must use
			// exactly that name.
			query.append(" (e.situacao IN( :situacaoes )) AND ");
		}
		
		if(Objects.nonNull(filtro.getTipos()) && !filtro.getTipos().isEmpty()) {
			query.append(" (e.tipo IN( :tipos )) AND ");
		}
		
		if(Objects.nonNull(filtro.getFinalidades()) && !filtro.getFinalidades().isEmpty()) {
			query.append(" (e.finalidade IN( :finalidades )) AND ");
		}
		
		query.append(" (e.status % 2) = 0 ");

		// #################### ORDER BY ####################
		if (filtro.getRegistro() > 0) {
			query.append(" ORDER BY e.id DESC ");
		} else {
			query.append(" ORDER BY e.id ");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
		
		// The IN clause compares the estabelecimento association, so each visible establishment id
		// is wrapped in an EstabelecimentoR instead of being bound as a bare id.
		qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimentos().stream().map(m -> new EstabelecimentoR(m.getId())).collect(Collectors.toList()));
		
		// These bindings repeat the conditions used to build the clauses, so a parameter is set
		// only when its placeholder exists in the query text.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		
		if(Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			qry.setParameter("situacaoes", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
		}
		
		if(Objects.nonNull(filtro.getTipos()) && !filtro.getTipos().isEmpty()) {
			qry.setParameter("tipos", filtro.getTipos().stream().map(StatusDTO::getId).collect(Collectors.toList()));
		}
		if(Objects.nonNull(filtro.getFinalidades()) && !filtro.getFinalidades().isEmpty()) {
			qry.setParameter("finalidades", filtro.getFinalidades().stream().map(StatusDTO::getId).collect(Collectors.toList()));
		}

		return qry;
	}

	/**
	 * Selects only the situacao column, so the unique result is that integer and not the entity.
	 */
	public Integer buscarPorIdSituacao(final Long id) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT e.situacao ").append("FROM Exportacao e ")
				.append("WHERE ").append(" (e.id = :id) AND ")
				.append(" (e.status % 2) = 0");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query
				.toString()).setParameter("id", id);

		return qry.getUniqueResult();
	}

	/**
	 * Sets status to 0, which is even, so the updated row still passes the "(status % 2) = 0" test
	 * in every read here; edicao receives the current UTC time.
	 */
	public void updateExportacao(Long id, int situacao) {
		mozaikoRepositorio
				.createQuery(
						"UPDATE Exportacao i SET i.situacao =:situacao, i.edicao =:edicao, i.status =:status WHERE i.id =:id")
				.setParameter("id", id).setParameter("status", 0L)
				.setParameter("situacao", situacao)
				.setParameter("edicao", DataHoraUtilitario.dataUTC())
				.executeUpdate();
	}

}
