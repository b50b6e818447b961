/*
 * Serves Uf rows as UfDTO (id, nome, uuid) for plain, paged and name-search listings. It also
 * gives the bare FROM clause when Uf is a report's base entity. Every query keeps only rows whose
 * status is even.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Uf;
import br.com.norterel.modelo.erp.uniao.dto.UfDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class UfRepositorio extends RepositorioBase<Uf> {

	@Override
	public List<UfDTO> listar() {
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.UfDTO")
			 .append(" ( u.id, u.nome, u.uuid ) ")					 
		     .append("FROM Uf u ")		     
		     .append("WHERE ")
		     .append(" (u.status % 2) = 0 ");
		return this.mozaikoRepositorio.createQuery(query.toString()).getResultList();
	}
	
	/**
	 * Builds the WHERE clause from optional parts that each end in AND, so the status test must
	 * come last to close it. A nome that is null or empty adds no clause. A positive registro
	 * sorts newest id first; otherwise ids sort in ascending order.
	 */
	@Override
	public Object listar(Filtro filtro) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.UfDTO")
			 .append(" ( u.id, u.nome, u.uuid ) ")					 
		     .append("FROM Uf u ")		     
		     .append("WHERE ");		
		boolean filtraNome = (Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty());
		if(filtraNome) {			
			query.append(" (LOWER(u.nome) LIKE LOWER(:nome)) AND ");
		}		
		query.append(" (u.status % 2) = 0 ");
		if(filtro.getRegistro() > 0) {
			query.append("ORDER BY u.id DESC");
		}else {
			query.append("ORDER BY u.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
		// Guarded by the same flag as the clause, so the bound parameters match the query text.
		// The filtro also drives paging in getPaginationResultList.
		if(filtraNome) {
			qry = qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}
		return qry.getPaginationResultList(filtro); 
	}
	
	/**
	 * Uf has no codigo, so the search goes by nome through listar(filtro).
	 */
	@Override
	public <R> R consultar(Filtro filtro) {
		return (R) listar(filtro);
	}

	/**
	 * Unlike listar(filtro), this always filters by nome, so a null nome becomes the pattern
	 * %null% through Java string concatenation.
	 */
	public List<UfDTO> buscarPorNome(String nome) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.UfDTO ")
			 .append("(u.id, u.nome, u.uuid) ")
		     .append("FROM Uf u ")		     
		     .append("WHERE (LOWER(u.nome) LIKE LOWER(:nome)) AND ")		     
		     .append(" (u.status % 2) = 0 ");	
		return this.mozaikoRepositorio.createQuery(query.toString())			
			.setParameter("nome", "%" + nome + "%")
			.getResultList();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		// Uf needs no joins, so filtro is not read and only the base FROM clause is returned.
		StringBuilder query = new StringBuilder();
		query.append(" FROM Uf uf ");
		return query;
	}

}
