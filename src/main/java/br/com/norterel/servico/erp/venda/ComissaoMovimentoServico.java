/*
 * Manages commission movements through their statuses. Inserting always starts a movement as
 * NAO_LIBERADO. Release moves it to LIBERADA_AUTORIZACAO, payment moves it to PAGA, and undoing a
 * payment sets it back to LIBERADA_AUTORIZACAO. Batch methods reload the given movements through
 * the repository, run the single-item method on each inside one transaction, and return DTOs built
 * from the reloaded entities. Release and payment of existing movements first check the status
 * with verificaSituacao or verificaSituacaoPago, while the *Novo methods insert and then set the
 * status directly. Every DTO carries the person and establishment names, so both associations must
 * be set.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.dto.ComissaoMovimentoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoMovimentoFiltro;
import br.com.norterel.repositorio.erp.venda.ComissaoMovimentoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ComissaoMovimentoServico extends
		Servico<ComissaoMovimento, ComissaoMovimentoRepositorio> {

	@Autowired
	private TituloPagarServico tituloPagarServico;

	@Autowired
	private ContaServico contaServico;

	@Override
	@Transactional
	public APIRetorno listar() {
		// Builds a default filter from the repository's INIT_GRID constant, so a plain listing
		// takes the same filtered, paginated path as buscarComFiltro.
		return buscarComFiltro(new ComissaoMovimentoFiltro(
				repositorio.INIT_GRID));
	}

	public APIRetorno buscarComFiltro(final ComissaoMovimentoFiltro filtro) {
		final List<ComissaoMovimentoDTO> lista = repositorio.listar(filtro);
		// The empty-list check runs on the raw query result, before the result is wrapped with the
		// filter's pagination data.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional
	public String exportarCsv(Object filtro) {
		// The Object filter is cast to ComissaoMovimentoFiltro, so any other filter type fails
		// with ClassCastException; the unpaginated query feeds every matching row to the export.
		final List<ComissaoMovimentoDTO> lista = repositorio.listarSemPaginacao(
				(ComissaoMovimentoFiltro) filtro);
		return listarParaCsvEhBase64(lista, ComissaoMovimentoDTO.class);
	}

	@Override
	@Transactional
	public Object inserir(ComissaoMovimento comissaoMovimento) {
		// The incoming status is always overwritten, so a movement cannot be created already
		// released or paid through this path; the *Novo methods change the status only after this
		// insert.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue());
		super.inserir(comissaoMovimento);
		// getPessoa() and getEstabelecimento() are both dereferenced, so a movement missing either
		// one throws NullPointerException after the insert call has already run.
		return new ComissaoMovimentoDTO(
			comissaoMovimento.getId(),
			comissaoMovimento.getCodigo(),
			comissaoMovimento.getMovimento(),
			comissaoMovimento.getPagamento(),
			comissaoMovimento.getVencimento(),
			comissaoMovimento.getValorLiquido(),
			comissaoMovimento.getPessoa().getNome(),
			comissaoMovimento.getEstabelecimento().getNome(),
			comissaoMovimento.getSituacao()
		);
	}

	@Override
	@Transactional
	public Object atualizar(Long id, ComissaoMovimento comissaoMovimentoAlterada) {
		final ComissaoMovimento comissaoMovimento = super.atualizar(id, comissaoMovimentoAlterada);
		return new ComissaoMovimentoDTO(
			comissaoMovimento.getId(),
			comissaoMovimento.getCodigo(),
			comissaoMovimento.getMovimento(),
			comissaoMovimento.getPagamento(),
			comissaoMovimento.getVencimento(),
			comissaoMovimento.getValorLiquido(),
			comissaoMovimento.getPessoa().getNome(),
			comissaoMovimento.getEstabelecimento().getNome(),
			comissaoMovimento.getSituacao()
		);
	}

	@Transactional
	public List<ComissaoMovimentoDTO> liberarLote(final List<ComissaoMovimento> comissaoMovimentos) {
		// Works on the entities the repository returns for the given movements, so status checks
		// and updates act on stored data rather than on the request objects.
		final List<ComissaoMovimento> lista = repositorio.listar(comissaoMovimentos);
		lista.forEach(p -> {
			try {
				// The per-item call is a self-invocation, so its own @Transactional opens no new
				// boundary and all items share this transaction. The first failing item stops the
				// loop, and since the exception is unchecked the whole batch rolls back. A
				// validation failure is rethrown with only its message. Any other exception
				// becomes a ValidacaoException whose text ends with the cause's message, or with
				// "null" when the cause has none.
				liberarLote(p);
			} catch (final ValidacaoException ve) {
				throw new ValidacaoException(ve.getMessage());
			} catch (final Exception e) {
				throw new ValidacaoException(
					"Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage()))
				);
			}
		});
		// The loop updated these entities in place, so the DTOs show the new status.
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public ComissaoMovimentoDTO liberarLote(final ComissaoMovimento comissaoMovimento) {
		// Verifica situação
		verificaSituacao(comissaoMovimento);
		// The status passes from NAO_LIBERADO to LIBERADA_AUTORIZACAO. The check above reads the
		// status on the given object, which in the batch path is the reloaded entity.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
		// Saves the object directly instead of going through the overridden atualizar.
		super.atualizarBase(comissaoMovimento);
		return montarDTO(comissaoMovimento);
	}

	@Transactional
	public List<ComissaoMovimentoDTO> desfazerPagamentoLote(final List<ComissaoMovimento> comissaoMovimentos) {
		// Follows the same reload, shared-transaction and error-wrapping pattern as the release
		// batch, calling the single-item undo for each movement.
		final List<ComissaoMovimento> lista = repositorio.listar(comissaoMovimentos);
		lista.forEach(p -> {
			try {
				desfazerPagamentoLote(p);
			} catch (final ValidacaoException ve) {
				throw new ValidacaoException(ve.getMessage());
			} catch (final Exception e) {
				throw new ValidacaoException(
					"Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage()))
				);
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public ComissaoMovimentoDTO desfazerPagamentoLote(final ComissaoMovimento comissaoMovimento) {
		// No status check runs here, unlike release and payment: whatever the current status, the
		// movement is set to LIBERADA_AUTORIZACAO.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
		super.atualizarBase(comissaoMovimento);
		return montarDTO(comissaoMovimento);
	}

	@Transactional
	public ComissaoMovimentoDTO liberarAutorizarNovo(
		final ComissaoMovimento comissaoMovimento
	) {
		// inserir grava como não liberado; a situação é definida depois
		inserir(comissaoMovimento);
		// A freshly inserted movement is NAO_LIBERADO, so it is set to LIBERADA_AUTORIZACAO
		// without a check; this means a second write in the same transaction.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
		super.atualizarBase(comissaoMovimento);
		return montarDTO(comissaoMovimento);
	}

	/**
	 * Release through the full update path. The situation checked is the stored one, not the one on
	 * the object sent by the caller.
	 */
	@Transactional
	public ComissaoMovimentoDTO liberarAutorizar(
		final ComissaoMovimento comissaoMovimentoAlterado
	) {
		// Verifica situação
		verificaSituacao(buscarArmazenado(comissaoMovimentoAlterado));
		// The new status is set on the caller's object and reaches the store through atualizar.
		comissaoMovimentoAlterado.setSituacao(SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue());
		atualizar(comissaoMovimentoAlterado.getId(), comissaoMovimentoAlterado);
		// The DTO is built from the caller's object, not from the value atualizar returns.
		return montarDTO(comissaoMovimentoAlterado);
	}

	@Transactional
	public List<ComissaoMovimentoDTO> pagarLote(final List<ComissaoMovimento> comissaoMovimentos) {
		// Follows the same pattern as the release batch; any item not already LIBERADA_AUTORIZACAO
		// makes the whole batch fail.
		final List<ComissaoMovimento> lista = repositorio.listar(comissaoMovimentos);
		lista.forEach(p -> {
			try {
				pagarLote(p);
			} catch (final ValidacaoException ve) {
				throw new ValidacaoException(ve.getMessage());
			} catch (final Exception e) {
				throw new ValidacaoException(
					"Não foi possível gerar a movimentação no estoque".concat(", motivo: ").concat(String.valueOf(e.getMessage()))
				);
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public ComissaoMovimentoDTO pagarNovo(
		final ComissaoMovimento comissaoMovimento
	) {
		// inserir grava como não liberado; a situação é definida depois
		inserir(comissaoMovimento);
		// Goes from the NAO_LIBERADO set by inserir straight to PAGA, without the release step or
		// verificaSituacaoPago.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
		super.atualizarBase(comissaoMovimento);
		return montarDTO(comissaoMovimento);
	}

	@Transactional
	public ComissaoMovimentoDTO pagarLote(final ComissaoMovimento comissaoMovimento) {
		// Verifica situação
		verificaSituacaoPago(comissaoMovimento);
		// Requires LIBERADA_AUTORIZACAO, so on this path a movement must be released before it can
		// be paid.
		comissaoMovimento.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
		super.atualizarBase(comissaoMovimento);
		return montarDTO(comissaoMovimento);
	}

	@Transactional
	public ComissaoMovimentoDTO pagar(final ComissaoMovimento comissaoMovimentoAlterado) {
		// Verifica situação
		verificaSituacaoPago(buscarArmazenado(comissaoMovimentoAlterado));
		comissaoMovimentoAlterado.setSituacao(SituacaoComissaoMovimentoEnum.PAGA.getValue());
		// The cast holds because the overridden atualizar always returns a ComissaoMovimentoDTO.
		return (ComissaoMovimentoDTO) atualizar(comissaoMovimentoAlterado.getId(), comissaoMovimentoAlterado);
	}

	/**
	 * Holds the DTO mapping shared by the status-change methods. Like the inline copies in inserir
	 * and atualizar, it needs pessoa and estabelecimento set.
	 */
	private ComissaoMovimentoDTO montarDTO(final ComissaoMovimento comissaoMovimento) {
		return new ComissaoMovimentoDTO(
			comissaoMovimento.getId(),
			comissaoMovimento.getCodigo(),
			comissaoMovimento.getMovimento(),
			comissaoMovimento.getPagamento(),
			comissaoMovimento.getVencimento(),
			comissaoMovimento.getValorLiquido(),
			comissaoMovimento.getPessoa().getNome(),
			comissaoMovimento.getEstabelecimento().getNome(),
			comissaoMovimento.getSituacao()
		);
	}

	public List<ComissaoMovimento> buscarPorDocumentoETipo(Long documentoDestinoId, Integer documentoDestinoTipo) {
		return repositorio.buscarPorDocumentoETipoDestino(documentoDestinoId, documentoDestinoTipo);
	}

	private void verificaSituacao(ComissaoMovimento comissaoMovimento) {
		// A null status throws NullPointerException from intValue() before the comparison. A
		// movement already LIBERADA_AUTORIZACAO or PAGA fails here with ValidacaoException.
		if (comissaoMovimento.getSituacao().intValue() != SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue()) {
			throw new ValidacaoException("A situação do status deve ser não libera para a liberação.");
		}
	}

	private void verificaSituacaoPago(ComissaoMovimento comissaoMovimento) {
		// Payment accepts exactly LIBERADA_AUTORIZACAO. NAO_LIBERADO and PAGA both fail, so the
		// checked paths cannot pay a movement twice.
		if (comissaoMovimento.getSituacao().intValue() != SituacaoComissaoMovimentoEnum.LIBERADA_AUTORIZACAO.getValue()) {
			throw new ValidacaoException("A situação do status deve ser liberada.");
		}
	}

	private ComissaoMovimento buscarArmazenado(final ComissaoMovimento comissaoMovimento) {
		// Fetches the stored version by querying with a one-element list. If nothing comes back,
		// the caller's object is used, so its own status is what gets checked.
		final List<ComissaoMovimento> lista = repositorio.listar(Collections.singletonList(comissaoMovimento));
		return lista.isEmpty() ? comissaoMovimento : lista.get(0);
	}
}
