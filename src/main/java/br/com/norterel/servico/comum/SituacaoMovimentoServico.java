/*
 * Guards for status changes of movement entities: each method throws ValidacaoException unless the
 * entity's current situation is the one the operation requires. Authorizing needs RASCUNHO or
 * ABERTO, unauthorizing and closing need AUTORIZADO, and cancelling needs FECHADO.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.transaction.annotation.Transactional;

public abstract class SituacaoMovimentoServico<SITUACAOMOVIMENTO extends EntidadeBaseSituacaoMovimento, REPOSITORIO extends RepositorioBase<SITUACAOMOVIMENTO>> extends Servico<SITUACAOMOVIMENTO, REPOSITORIO>{

	@Transactional
	public void verificaAutorizacao(SITUACAOMOVIMENTO entidade) {
		// Passes only when the situation equals one of the two allowed values. A null situation
		// fails with NullPointerException from intValue rather than with ValidacaoException.
		if (SituacaoEnum.RASCUNHO.getValue() != entidade.getSituacao().intValue() && SituacaoEnum.ABERTO.getValue() != entidade.getSituacao().intValue())
			throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
	}

	@Transactional
	public void verificaDesautorizacao(SITUACAOMOVIMENTO entidade) {
		// Unauthorizing and closing accept the same single state, so either can be applied to an
		// AUTORIZADO record.
		if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao().intValue()) throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
	}

	@Transactional
	public void verificaFechamento(SITUACAOMOVIMENTO entidade) {
		if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao().intValue()) throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
	}

	@Transactional
	public void verificaCancelamento(SITUACAOMOVIMENTO entidade) {
		// Only a FECHADO record may be cancelled; AUTORIZADO or earlier states are rejected.
		if (SituacaoEnum.FECHADO.getValue() != entidade.getSituacao().intValue()) throw new ValidacaoException("Operação permitida somente para registros na situação 'FECHADO'.");
	}
}
