/*
 * Reads the audit history that Hibernate Envers keeps, through the AuditReader and query support
 * of the inherited mozaikoRepositorio. getRevisaoEntidade lists revisions of one entity class with
 * optional filters, getComparacaoRevisao pairs a revision of one record with the revision before
 * it, getObjetosPorRevisaoAgrupado lists what a revision changed, and revisoesFiltro pages
 * revision summaries through a JPQL query. getRevisaoEntidade, getComparacaoRevisao and
 * revisoesFiltro add a filter on the installation from retornaInstalacao, while getRevisao and
 * getObjetosPorRevisaoAgrupado look up by revision id only. Entity classes are named by fully
 * qualified strings resolved with Class.forName, and audited objects are copied through JSON
 * before they are returned.
 */
package br.com.norterel.repositorio.erp.auditoria;

import br.com.norterel.framework.conversor.HibernateAwareObjectMapper;
import br.com.norterel.modelo.comum.AuditoriaEntidade;
import br.com.norterel.modelo.comum.AuditoriaObjetoFiltroDTO;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.AuditoriaRevisaoDTO;
import br.com.norterel.modelo.erp.auditoria.AuditoriaCompara;
import br.com.norterel.modelo.erp.auditoria.AuditoriaDetalhe;
import br.com.norterel.modelo.erp.auditoria.enumerador.AuditoriaEnum;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.hibernate.envers.AuditReader;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.envers.query.AuditQueryCreator;
import org.springframework.stereotype.Repository;

@Repository
public class AuditoriaRepositorio extends RepositorioBase<AuditoriaEntidade> {

	/**
	 * With selectEntitiesOnly false each result row is an array of entity state, revision entity
	 * and RevisionType, and with selectDeletedEntities true deletions are included; filters are
	 * added only for non-null values, so an empty filter returns every revision of the class for
	 * this installation.
	 */
	public List<Object> getRevisaoEntidade(AuditoriaObjetoFiltroDTO filtro) {
		AuditReader auditReader = mozaikoRepositorio.getAuditReader();
		AuditQueryCreator queryC = auditReader.createQuery();
		AuditQuery query = null;
		List<Object> list = new ArrayList<>();

		// The entity name must be a fully qualified class name; an unknown name makes
		// getClassEntity return null, which is passed on to Envers as is.
		query = queryC.forRevisionsOfEntity(getClassEntity(filtro.getEntidade()), false, true);
		query.add(AuditEntity.revisionProperty("instalacaoId").eq(retornaInstalacao()));
		// Verifica se existe alguma revisão para fazer o filtro
		if (Objects.nonNull(filtro.getRevisao())) {
			query.add(AuditEntity.revisionNumber().eq(filtro.getRevisao()));
		}

		// Verifica se o tipo de entidade tem algum Id para fazer o filtro
		if (Objects.nonNull(filtro.getIdEntidade())) {
			query.add(AuditEntity.property("id").eq(filtro.getIdEntidade()));
		}

		// Verifica se existe alguma data para fazer o filtro
		if (Objects.nonNull(filtro.getDataInicial())) {
			// Both date bounds are strict and compare epoch milliseconds: with dataInicial at
			// 10:00:00.000 a revision stamped exactly then is left out, whereas revisoesFiltro
			// uses inclusive bounds.
			query.add(AuditEntity.revisionProperty("data").gt(filtro.getDataInicial().getTimeInMillis()));
		}

		if (Objects.nonNull(filtro.getDataFinal())) {
			query.add(AuditEntity.revisionProperty("data").lt(filtro.getDataFinal().getTimeInMillis()));
		}

		list = query.getResultList();

		List<Object> resultado = new ArrayList<>();
		// An empty result skips the JSON round trip. Otherwise the rows come back as Jackson lists
		// and maps, not entity instances, and a failed conversion throws.
		if (!list.isEmpty()) {
			resultado = (List<Object>) processarObjetoLazy(list);
		}
		
		return resultado;

	}
	
	/**
	 * Finds the record changed in revision revisaoId and returns that state alongside the record's
	 * previous revision. entidadeNome must not be null, since isEmpty is called on it; when it is
	 * empty the first class name recorded for the revision is used, following the iteration order
	 * of that collection.
	 */
	public AuditoriaCompara getComparacaoRevisao(Long revisaoId, String entidadeNome){
		AuditoriaEntidade auditoriaEntidade = getRevisao(revisaoId);
		String clazz = entidadeNome;
		if(entidadeNome.isEmpty()) {
			clazz = auditoriaEntidade.getRevisaoModificacoes().stream().findFirst().orElse(null);
		}
		
		AuditReader auditReader = mozaikoRepositorio.getAuditReader();
		AuditQueryCreator queryC = auditReader.createQuery();
		AuditQuery query = queryC.forRevisionsOfEntity(getClassEntity(clazz), false, true);
		query.add(AuditEntity.revisionProperty("instalacaoId").eq(retornaInstalacao()));
		// This second query selects entities only, so its first result is the bare entity state at
		// revisaoId, used just to learn the record's id.
		AuditQuery queryRevision = queryC.forRevisionsOfEntity(getClassEntity(clazz), true, true);
		queryRevision.add(AuditEntity.revisionProperty("instalacaoId").eq(retornaInstalacao()));
		EntidadeBase entidade = (EntidadeBase) queryRevision.add(AuditEntity.revisionNumber().eq(revisaoId)).getResultList().stream().findFirst().orElse(null);
		
		// le keeps the requested revision itself, and descending order with two rows yields it
		// plus the nearest earlier one; e.g. for a record changed in revisions 12, 30 and 50 with
		// revisaoId 30, rows 30 and 12 come back and 50 is never read.
		query.add(AuditEntity.revisionNumber().le(revisaoId)).add(AuditEntity.property("id").eq(entidade.getId())).addOrder(AuditEntity.revisionNumber().desc()).setMaxResults(2);
		List<Object[]> list = query.getResultList();
		
		List<AuditoriaDetalhe> revisoes = new ArrayList<>();
		for (Object[] o : list) {
			// Positions follow the row layout of a query that does not select entities only: 0 is
			// the entity state, 1 the revision entity, 2 the RevisionType.
			List<Object> obj = Arrays.asList(o);

			AuditoriaDetalhe aud = new AuditoriaDetalhe();
			aud.setEntidadeNome(clazz);
			aud.setConteudo(obj.get(0));
			aud.setRevisao((AuditoriaEntidade) obj.get(1));
			// The string form of the RevisionType is looked up in AuditoriaEnum, and only its
			// description is kept.
			aud.setTipo(AuditoriaEnum.fromValue(obj.get(2).toString()).getDescricao());
			revisoes.add(aud);
		}
		AuditoriaCompara compara = new AuditoriaCompara();
		if(!revisoes.isEmpty()) {
			// The copies replace the originals, so the ordering check below reads revision ids
			// from the JSON copies.
			revisoes = processarListaAuditoriaDetalheLazy(revisoes);
			AuditoriaDetalhe aud1 = revisoes.get(0);
			AuditoriaDetalhe aud2 = null;
			if(revisoes.size() > 1) {
				aud2 = revisoes.get(1);
			}
			compara.setDepois(aud1);
			compara.setAntes(aud2);
			// The swap puts the higher revision id in depois whatever order the copies are in;
			// with a single row, such as a record created in revisaoId, antes stays null.
			if(aud2 != null && aud1.getRevisao().getId() < aud2.getRevisao().getId()) {
				compara.setDepois(aud2);
				compara.setAntes(aud1);
			}	
		}
		return compara;
		
	}
	
	/**
	 * Copies each detail through JSON so that it no longer holds Hibernate proxies. Unknown
	 * properties are ignored when reading back. If any copy fails, an IllegalStateException is
	 * thrown.
	 */
	private List<AuditoriaDetalhe> processarListaAuditoriaDetalheLazy(List<AuditoriaDetalhe> lista) {
		List<AuditoriaDetalhe> resultado = new ArrayList<>();
		try {
			for(AuditoriaDetalhe aud : lista) {
				// Each detail is written with the Hibernate-aware mapper and read back as
				// AuditoriaDetalhe, keeping the typed class unlike processarObjetoLazy; a fresh
				// pair of mappers is built for every element.
				String json = new HibernateAwareObjectMapper().writeValueAsString(aud);
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				AuditoriaDetalhe obj = mapper.readValue(json, AuditoriaDetalhe.class);
				resultado.add(obj);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Falha ao converter detalhe de auditoria", e);
		}
		return resultado;
	}

	/**
	 * Looks up the revision row by primary key with no installation filter; setMaxResults(1)
	 * limits the DISTINCT query to one row before getUniqueResult is called.
	 */
	public AuditoriaEntidade getRevisao(Long id) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT c ").append("FROM AuditoriaEntidade c ").append("WHERE c.id = :id ");
		return mozaikoRepositorio.createQuery(query.toString(), AuditoriaEntidade.class).setParameter("id", id)
				.setMaxResults(1).getUniqueResult();

	}

	public Map<RevisionType, List<Object>> getObjetosPorRevisaoAgrupado(Long id) {
		AuditReader auditReader = mozaikoRepositorio.getAuditReader();
		// The cross-type reader returns every audited entity touched by revision id, grouped under
		// the ADD, MOD and DEL revision types.
		Map<RevisionType, List<Object>> modificacoes = auditReader.getCrossTypeRevisionChangesReader()
				.findEntitiesGroupByRevisionType(id);
		// The cast is unchecked: after the JSON round trip the value lists hold Jackson maps and
		// lists rather than entity instances.
		return (Map<RevisionType, List<Object>>) processarObjetoLazy(modificacoes);
	}

	/**
	 * The JPQL text is built first and the parameters bound afterwards under the same conditions,
	 * so each optional clause and its setParameter call must stay under matching tests; blank
	 * usuarioNome or entidade strings count as absent, like null.
	 */
	public List<AuditoriaRevisaoDTO> revisoesFiltro(AuditoriaObjetoFiltroDTO filtro) {
		StringBuilder query = new StringBuilder();
		// The constructor expression needs an AuditoriaRevisaoDTO constructor taking these six
		// values in this order; joining revisaoModificacoes yields one DTO per revision and
		// modified name, so a revision touching two entities appears twice unless the entity
		// filter narrows it.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.AuditoriaRevisaoDTO(c.id, c.data, c.usuarioNome, c.ip, c.url, a) ")
		.append("FROM AuditoriaEntidade c ")
		.append("INNER JOIN c.revisaoModificacoes a ")
		.append("WHERE ").append(" (c.instalacaoId = :instalacaoId) ");
		
		
		//Verifica se existe algum usuário nome para fazer o filtro 
		if (Objects.nonNull(filtro.getUsuarioNome()) && !filtro.getUsuarioNome().isEmpty()){
			query.append(" AND (c.usuarioNome = :nome) ");
		}
		
		//Verifica se existe alguma data para fazer o filtro 
		if (Objects.nonNull(filtro.getDataInicial())){
			// Inclusive bounds, compared with the epoch milliseconds bound further down.
			query.append(" AND c.data >= :dataInicial  ");
		}
		
		if(Objects.nonNull(filtro.getDataFinal())){
			query.append(" AND c.data <= :dataFinal ");
		}
		
		//Verifica se existe alguma entidade para fazer o filtro 
		if (Objects.nonNull(filtro.getEntidade()) && !filtro.getEntidade().isEmpty()) {
			// A single entity name is bound to the IN list, so only rows whose modified name
			// equals it are kept.
			query.append(" AND a in ( :revisaoModificacoes) ");
		}
		
		query.append(" ORDER BY c.data DESC ");	
		
		MozaikoRepositorioQuery q = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", retornaInstalacao());
		
		if (Objects.nonNull(filtro.getUsuarioNome()) && !filtro.getUsuarioNome().isEmpty()){
			q.setParameter("nome", filtro.getUsuarioNome());
		}
		
		if(Objects.nonNull(filtro.getDataInicial())){
			q.setParameter("dataInicial", filtro.getDataInicial().getTimeInMillis());
		}
		
		if (Objects.nonNull(filtro.getDataFinal())) {
			q.setParameter("dataFinal", filtro.getDataFinal().getTimeInMillis());
		}
		
		if (Objects.nonNull(filtro.getEntidade()) && !filtro.getEntidade().isEmpty()) {
			q.setParameter("revisaoModificacoes", filtro.getEntidade());
		}
		
		// Paging settings come from the same filter object, and ORDER BY c.data DESC makes pages
		// run from newest to oldest.
		return q.getPaginationResultList(filtro);		
		
	}
	
	/**
	 * Serializes with the Hibernate-aware mapper, then reads back into generic Jackson structures.
	 * Throws IllegalStateException when either step fails.
	 */
	private Object processarObjetoLazy(Object object) {
		Object obj = null;
		try {
			String json = new HibernateAwareObjectMapper().writeValueAsString(object);
			ObjectMapper mapper = new ObjectMapper();
			// Reading into Object.class makes Jackson build maps, lists, strings, numbers and
			// booleans, which is why callers cast the result to List or Map.
			obj = mapper.readValue(json, Object.class);
		} catch (Exception e) {
			throw new IllegalStateException("Falha ao converter objeto auditado", e);
		}
		return obj;
	}

	@SuppressWarnings("rawtypes")
	private Class getClassEntity(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}

}
