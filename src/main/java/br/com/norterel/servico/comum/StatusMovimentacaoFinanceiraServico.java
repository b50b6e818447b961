/*
 * Guards for steps in a financial record's workflow, each comparing the entity's situation with a
 * TituloPagarStatusEnum value and throwing ValidacaoException with a Portuguese message when the
 * step is not allowed. Authorization is allowed only from ABERTO, settlement (baixa) only from
 * AUTORIZADO, reversal only from PAGO, and cancelling from any situation but PAGO. The guards only
 * read the entity and change nothing.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.AtributoStatusMovimentoFinanceiro;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.transaction.annotation.Transactional;

public abstract class StatusMovimentacaoFinanceiraServico<STATUSMOVIMENTACAO extends AtributoStatusMovimentoFinanceiro, REPOSITORIO extends RepositorioBase<STATUSMOVIMENTACAO>> 
    extends Servico<STATUSMOVIMENTACAO, REPOSITORIO> {

    @Transactional
    public void verificaAutorizacao(STATUSMOVIMENTACAO entidade) {
        if (TituloPagarStatusEnum.ABERTO.getValue() !=  entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'ABERTO'."); 
        }
    }
    
    @Transactional
    public void verificaBaixa(STATUSMOVIMENTACAO entidade) {
        // Example: a record still in ABERTO fails this check and throws.
        if (TituloPagarStatusEnum.AUTORIZADO.getValue() !=  entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'."); 
        }
    }
    
    @Transactional
    public void verificaEstorno(STATUSMOVIMENTACAO entidade) {
        if (TituloPagarStatusEnum.PAGO.getValue() !=  entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'PAGO'."); 
        }
    }    

    @Transactional
    public void verificaCacelar(STATUSMOVIMENTACAO entidade) {
        // Unlike the other guards, this one names a forbidden situation rather than a required
        // one, so every situation except PAGO passes.
        if (TituloPagarStatusEnum.PAGO.getValue() == entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros que não estejam na situação 'PAGO'."); 
        }
    }       
}
