/*
 * Queries WebServiceDFeAutorizador rows limited to one installation and to even status values.
 * listar(filtro) and consultar(filtro) build the same paged query from optional codigo and nome
 * filters. consultar also excludes rows whose ativo is false and adds ativo to each DTO.
 * buscarPorNome serves substring searches with a "codigo - nome" label. The filtered methods take
 * the installation from the user's Visibilidade, while buscarPorNome takes it from
 * retornaInstalacao.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.uniao.WebServiceDFeAutorizador;
import br.com.norterel.modelo.erp.uniao.dto.WebServiceDFeAutorizadorDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class WebServiceDFeAutorizadorRepositorio extends RepositorioBase<WebServiceDFeAutorizador> {

	@Override
	public Object listar(Filtro filtro) {		
		// Rows from other installations and rows without an instalacaoId are both excluded,
		// because the test is strict equality.
		Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.WebServiceDFeAutorizadorDTO ")
			 .append(" ( ")
			 .append("\tw.id, w.codigo, w.nome ")
			 .append(" ) ")
		     .append("FROM WebServiceDFeAutorizador w ")		     
		     .append("WHERE ")
		     .append(" (w.instalacaoId = :instalacaoId) AND ");
		
		// Each filter counts only when it is non-null and non-empty. codigo must match exactly,
		// while nome matches as a case-insensitive substring.
		boolean filtraCodigo = (Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty());
		boolean filtraNome = (Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty());
		if(filtraCodigo) {
			query.append(" (w.codigo = :codigo) AND ");
		}
		if(filtraNome) {			
			query.append(" (LOWER(w.nome) LIKE LOWER(:nome)) AND ");
		}		
		query.append(" (w.status % 2) = 0 ");
		// Example: registro 3 gives ORDER BY w.id DESC, while registro 0 or a negative value gives
		// ascending order.
		if(filtro.getRegistro() > 0) {
			query.append("ORDER BY w.id DESC");
		}else {
			query.append("ORDER BY w.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		// Parameters are bound under the same flags that added their clauses, which keeps the
		// query text and the bindings in step.
		if(filtraCodigo) {
			qry = qry.setParameter("codigo", filtro.getCodigo());
		}
		if(filtraNome) {
			qry = qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}
		return qry.getPaginationResultList(filtro); 
	}
	
	public List<WebServiceDFeAutorizadorDTO> buscarPorNome(String nome) {		
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.WebServiceDFeAutorizadorDTO")
			 .append("(w.id, w.codigo, coalesce(concat(w.codigo, concat(' - ', w.nome)), w.nome)) ")
		     .append("FROM WebServiceDFeAutorizador w ")
		     .append("WHERE ")
		     .append(" (w.instalacaoId = :instalacaoId) AND ")		     		     
		     .append(" (w.ativo = true OR w.ativo is null) AND ")		     		     
		     .append(" ((lower(w.nome) like lower( :nome )) OR (lower(w.codigo) like lower( :nome ))) AND")		     		     
		     .append(" (w.status % 2) = 0 ");
		
		return this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", this.retornaInstalacao())
				.setParameter("nome", "%" + nome + "%")
				.getResultList();
	}
	
	@Override
	public Object consultar(Filtro filtro) {		
		Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.WebServiceDFeAutorizadorDTO ")
			 .append(" ( ")
			 .append("\tw.id, w.codigo, w.nome, w.ativo ")
			 .append(" ) ")
		     .append("FROM WebServiceDFeAutorizador w ")		     
		     .append("WHERE ")
		     .append(" (w.instalacaoId = :instalacaoId) AND ")
		     .append(" (w.ativo = true OR w.ativo is null) AND ");
		
		boolean filtraCodigo = (Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty());
		boolean filtraNome = (Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty());
		if(filtraCodigo) {
			query.append(" (w.codigo = :codigo) AND ");
		}
		if(filtraNome) {			
			query.append(" (LOWER(w.nome) LIKE LOWER(:nome)) AND ");
		}		
		query.append(" (w.status % 2) = 0 ");
		if(filtro.getRegistro() > 0) {
			query.append("ORDER BY w.id DESC");
		}else {
			query.append("ORDER BY w.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if(filtraCodigo) {
			qry = qry.setParameter("codigo", filtro.getCodigo());
		}
		if(filtraNome) {
			qry = qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}
		return qry.getPaginationResultList(filtro); 
	}	

}
