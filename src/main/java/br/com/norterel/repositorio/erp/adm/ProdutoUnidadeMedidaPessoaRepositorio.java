/*
 * Builds JPQL queries over ProdutoUnidadeMedidaPessoa that project id, codigo and codigoExterno
 * into ProdutoUnidadeMedidaPessoaDTO. The rows can be narrowed by a case-insensitive partial match
 * on codigo. Both query methods assemble the same WHERE clause: an optional codigo condition, then
 * whatever FiltroQuery.addStatusQuery contributes, then an even-status check, followed by an id
 * ordering chosen by the filter's registro. listarSemPaginacao runs listarPadrao's query unpaged.
 * buscarCodigoCodigoexterno builds the same query inline for ProdutoUnidadeMedidaPessoaFiltro and
 * returns the rows directly.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaPessoa;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaPessoaDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoUnidadeMedidaPessoaFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unused")
@Repository
public class ProdutoUnidadeMedidaPessoaRepositorio extends RepositorioBase<ProdutoUnidadeMedidaPessoa> {

	/**
	 * SQL PADRÃO SEM PAGINAÇÃO
	 */
	public Object listarSemPaginacao(final Filtro filtro) {
		return this.listarPadrao(filtro).getResultList();
	}

	/**
	 * SQL PADRÃO
	 */
	public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {
		final StringBuilder query = new StringBuilder();
		// WHERE is appended before any condition is known, so each optional condition must end
		// with AND and the chain must be closed by the status condition appended below.
		query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaPessoaDTO(pu.id , pu.codigo, pu.codigoExterno) ").append("FROM ProdutoUnidadeMedidaPessoa pu ").append("WHERE ").append(" ");
		final boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			// The same filtraCodigo flag controls both this text and the later binding of :codigo,
			// so the two stay in step.
			query.append(" (LOWER(pu.codigo) LIKE LOWER(:codigo)) AND ");
		}
		// (pu.status % 2) = 0 keeps only rows with an even status value: status 4 passes, status 3
		// is excluded.
		query.append(FiltroQuery.addStatusQuery(filtro, "pu")).append(" (pu.status % 2) = 0 ");
		// A registro above zero sorts by descending id, newest first; zero or less keeps ascending
		// id order.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY pu.id DESC");
		} else {
			query.append("ORDER BY pu.id");
		}
		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
		if (filtraCodigo) {
			// The value is wrapped in wildcards, so codigo "ab" becomes "%ab%" and, with LOWER on
			// both sides, matches "XABY" as well as "ab".
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}
		return qry;

	}
	  public List<ProdutoUnidadeMedidaPessoaDTO> buscarCodigoCodigoexterno(ProdutoUnidadeMedidaPessoaFiltro filtro){
	    final StringBuilder query = new StringBuilder();
	    query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaPessoaDTO(pu.id , pu.codigo, pu.codigoExterno) ").append("FROM ProdutoUnidadeMedidaPessoa pu ").append("WHERE ").append(" ");
	    final boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
	    if (filtraCodigo) {
	      query.append(" (LOWER(pu.codigo) LIKE LOWER(:codigo)) AND ");
	    }
	    query.append(FiltroQuery.addStatusQuery(filtro, "pu")).append(" (pu.status % 2) = 0 ");
	    if (filtro.getRegistro().intValue() > 0) {
	      query.append("ORDER BY pu.id DESC");
	    } else {
	      query.append("ORDER BY pu.id");
	    }
	    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
	    if (filtraCodigo) {
	      qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
	    }
	    // Runs the query and returns every matching DTO without pagination.
	    return qry.getResultList();
	  }

}
