/*
 * Lists FiltroPersonalizado entries through their FiltroPersonalizadoCtrl link, limited to the
 * user's installation, the FiltroQuery visibility clause and even status values. listar returns
 * one page and listarSemPaginacao returns every row of the one query that listarPadrao assembles
 * from the filter.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.FiltroPersonalizado;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class FiltroPersonalizadoRepositorio extends RepositorioBase<FiltroPersonalizado> {

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.sistema.dto.FiltroPersonalizadoDTO(a.id, a.nome, a.codigo, a.ativo) ")
		     .append("FROM FiltroPersonalizadoCtrl c ")
		     .append("INNER JOIN c.entidade a ")
		     .append("WHERE ")
		     .append(" (c.instalacaoId = :instalacaoId) AND ")
		     .append(FiltroQuery.addQuery(visibilidade));

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// codigo must match exactly, unlike the case-insensitive substring match used for
			// nome.
			query.append(" (a.codigo = :codigo) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
		}

		// The clause from FiltroQuery.addStatusQuery comes before the fixed even-status test,
		// which ends the WHERE chain.
		query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

		// A positive registro gives descending id order; any other value gives ascending order.
		if (filtro.getRegistro() > 0){
			query.append("ORDER BY a.id DESC");
		}else {
			query.append("ORDER BY a.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		// These guards repeat the checks used on the text, keeping each bound parameter in step
		// with its fragment.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", filtro.getCodigo());
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", "%"+filtro.getNome()+"%");
		}

		return qry;
	}

}
