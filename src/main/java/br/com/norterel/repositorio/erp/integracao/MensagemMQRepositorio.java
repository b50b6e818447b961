/*
 * Builds JPQL queries over MQ messages and their return records, keeping only rows whose status is
 * even. Most of the queries are also limited to the installation given by retornaInstalacao() and
 * to messages whose situacao is NAO_SINCRONIZADO. listarPadrao assembles a filtered query that
 * projects return records into MensagemMQDTO. listar runs that query paged by the filter, and
 * listarSemPaginacao runs it in full. The other methods fetch messages by type and item UUID,
 * fetch all unsynchronised messages, or fetch one return record with its message content for
 * viewing.
 */
package br.com.norterel.repositorio.erp.integracao;

import br.com.norterel.modelo.erp.integracao.MensagemMQ;
import br.com.norterel.modelo.erp.integracao.dto.MensagemMQVisDTO;
import br.com.norterel.modelo.erp.integracao.enumerador.MensagenMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.OrigemMensagemMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoMensagemMQRetornoEnum;
import br.com.norterel.modelo.erp.integracao.filtro.MensagemMQFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class MensagemMQRepositorio extends RepositorioBase<MensagemMQ> {
	Logger log = LoggerFactory.getLogger(MensagemMQRepositorio.class);

	public List listar(MensagemMQFiltro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public Object listarSemPaginacao(MensagemMQFiltro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	public MozaikoRepositorioQuery listarPadrao(MensagemMQFiltro filtro) {
		StringBuilder query = new StringBuilder();
		// Each optional condition below ends in AND, so the fixed status test appended last is
		// what closes the WHERE chain.
		query.append("SELECT new br.com.norterel.modelo.erp.integracao.dto.MensagemMQDTO ").append(" ( ")
				.append(" 	mr.id, m.inclusao, m.origem, m.instalacaoLocal.nome, m.tipo, ")
				.append(" 	mr.tipo, mr.mensagem, mr.excecao ").append(" ) ").append("FROM MensagemMQRetorno mr ")
				.append("INNER JOIN mr.mensagemMQ m ").append("WHERE ").append(" (m.instalacaoId = :instalacaoId) AND ")
				.append(" (m.situacao = :situacao) AND ");

		// An origem clause is added only when the filter value equals the ERP or TERCEIRO value;
		// null or any other value leaves origin unfiltered. This test must stay identical to the
		// binding block further down, or the query text and its :origem parameter fall out of
		// step.
		if (Objects.nonNull(filtro.getOrigem())
				&& filtro.getOrigem() == OrigemMensagemMQEnum.ERP.getValue()) {
			query.append(" (m.origem = :origem) AND ");
		} else if (Objects.nonNull(filtro.getOrigem())
				&& filtro.getOrigem() == OrigemMensagemMQEnum.TERCEIRO.getValue()) {
			query.append(" (m.origem = :origem) AND ");
		}

		// The return type follows the same pattern: only the FALHA or SUCESSO values add a clause
		// and a later :tipo binding.
		if (Objects.nonNull(filtro.getTipo())
				&& filtro.getTipo() == TipoMensagemMQRetornoEnum.FALHA.getValue()) {
			query.append(" (mr.tipo = :tipo) AND ");
		} else if (Objects.nonNull(filtro.getTipo())
				&& filtro.getTipo() == TipoMensagemMQRetornoEnum.SUCESSO.getValue()) {
			query.append(" (mr.tipo = :tipo) AND ");
		}

		// Only null skips these text filters, so an empty string still adds the clause and binds a
		// pattern made of two wildcards.
		if (Objects.nonNull(filtro.getMensagem())) {
			query.append(" (LOWER(mr.mensagem) LIKE LOWER(:mensagem)) AND ");
		}

		if (Objects.nonNull(filtro.getExcecao())) {
			query.append(" (LOWER(mr.excecao) LIKE LOWER(:excecao)) AND ");
		}

		// Keeps only rows whose status is even. A getRegistro() above zero sorts newest id first;
		// zero or a negative value sorts ascending.
		query.append(" (mr.status % 2) = 0 ");
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY mr.id DESC");
		} else {
			query.append("ORDER BY mr.id");
		}

		// instalacaoId and situacao are bound unconditionally because their clauses are always
		// present in the text.
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao())
				.setParameter("situacao", MensagenMQEnum.NAO_SINCRONIZADO.getValue());

		if (Objects.nonNull(filtro.getOrigem())
				&& filtro.getOrigem() == OrigemMensagemMQEnum.ERP.getValue()) {
			qry.setParameter("origem", OrigemMensagemMQEnum.ERP.getValue());
		} else if (Objects.nonNull(filtro.getOrigem())
				&& filtro.getOrigem() == OrigemMensagemMQEnum.TERCEIRO.getValue()) {
			qry.setParameter("origem", OrigemMensagemMQEnum.TERCEIRO.getValue());
		}

		if (Objects.nonNull(filtro.getTipo())
				&& filtro.getTipo() == TipoMensagemMQRetornoEnum.FALHA.getValue()) {
			qry.setParameter("tipo", TipoMensagemMQRetornoEnum.FALHA.getValue());
		} else if (Objects.nonNull(filtro.getTipo())
				&& filtro.getTipo() == TipoMensagemMQRetornoEnum.SUCESSO.getValue()) {
			qry.setParameter("tipo", TipoMensagemMQRetornoEnum.SUCESSO.getValue());
		}

		if (Objects.nonNull(filtro.getMensagem())) {
			// The filter is wrapped for a substring match, e.g. "timeout" becomes "%timeout%", and
			// LOWER on both sides makes the match case-insensitive.
			qry.setParameter("mensagem", '%' + filtro.getMensagem() + '%');
		}

		if (Objects.nonNull(filtro.getExcecao())) {
			qry.setParameter("excecao", '%' + filtro.getExcecao() + '%');
		}

		return qry;
	}

	/**
	 * Returns unsynchronised, even-status messages of the current installation whose type and item
	 * UUID both match the arguments.
	 */
	public List<MensagemMQ> buscarPorTipo(Integer tipo, String itemUUID) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT m ").append("FROM MensagemMQ m ").append("WHERE ")
				.append(" (m.instalacaoId = :instalacaoId) AND ").append(" (m.tipo = :tipo) AND ")
				.append(" (m.itemUUID = :itemUUID) AND ").append(" (m.situacao = :situacao) AND ").append(" (m.status % 2) = 0");
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao()).setParameter("tipo", tipo)
				.setParameter("itemUUID", itemUUID).setParameter("situacao", MensagenMQEnum.NAO_SINCRONIZADO.getValue()).getResultList();
	}

	@Override
	public List<MensagemMQ> listar() {
		StringBuilder query = new StringBuilder();
		query.append("SELECT m ").append("FROM MensagemMQ m ").append("WHERE ")
				.append(" (m.instalacaoId = :instalacaoId) AND ").append(" (m.situacao = :situacao) AND ").append(" (m.status % 2) = 0");
		return mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao()).setParameter("situacao", MensagenMQEnum.NAO_SINCRONIZADO.getValue()).getResultList();
	}

	/**
	 * Looks up one return record by its own id, not by the message id, and projects it together
	 * with its parent message's origin, installation name, type and content; setMaxResults(1) caps
	 * the result at one row.
	 */
	public MensagemMQVisDTO buscarPorIdVisualizar(Long id) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.integracao.dto.MensagemMQVisDTO ").append(" ( ")
				.append(" 	mr.id, m.origem, m.instalacaoLocal.nome, mr.tipo, m.tipo, mr.mensagem, ")
				.append("	mr.excecao, m.conteudo ").append(" ) ").append("FROM MensagemMQ m ")
				.append("INNER JOIN m.mensagemMQRetornos mr ")
				.append("WHERE ").append(" (mr.id = :id) AND ").append(" (m.status % 2) = 0");
		return (MensagemMQVisDTO) mozaikoRepositorio.createQuery(query.toString())
				.setParameter("id", id).setMaxResults(1).getUniqueResult();
	}
}
