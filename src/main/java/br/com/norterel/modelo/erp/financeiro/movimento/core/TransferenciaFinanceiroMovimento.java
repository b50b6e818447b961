/*
 * Produces the FinanceiroMovimento records for a TransferenciaFinanceira, which holds two item
 * lists: entry items and exit items. The constructor validates the transfer before any use and
 * requires both lists to be non-empty. Posting and reversal run through one builder. It walks the
 * entry items first and then the exit items, appending to a single list, so the returned order is
 * always entries then exits. The two sides get opposite naturezas, and a reversal swaps both.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.Financeiro;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransferenciaFinanceiroMovimento implements Financeiro {

    private static final long serialVersionUID = 4832078717671398792L;
    /**
     * Set only by the constructor and read on each call of the builder.
     */
    private TransferenciaFinanceira transferenciaFinanceira;

    enum TipoEnum {
        INSERIR,
        ESTORNAR
    }

    public TransferenciaFinanceiroMovimento(TransferenciaFinanceira transferencia) {
        this.transferenciaFinanceira = transferencia;
        this.validar();
    }

    private void validar() {

        if (Objects.isNull(transferenciaFinanceira)) {
            throw new ValidacaoException("Transferência não foi informada.");
        }

        // Either list being empty is enough to reject the transfer, even if the other side has
        // items. The null check above must run first.
        if ((transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas().size() == 0) || (transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas().size() == 0)) {
            throw new ValidacaoException("Deve informar no mínimo um item.");
        }
    }

    public List<FinanceiroMovimento> adicionarMovimentoFinanceiro() {

        return inserirMovimentoFinanceiro(TipoEnum.INSERIR);
    }

    public List<FinanceiroMovimento> desfazerMovimentoFinanceiro() {

        return inserirMovimentoFinanceiro(TipoEnum.ESTORNAR);
    }

    /**
     * On INSERIR, entry items are debited and exit items credited; ESTORNAR swaps both. Example:
     * one entry item of 50 and one exit item of 50 give [DEBITO 50, CREDITO 50] on INSERIR and
     * [CREDITO 50, DEBITO 50] on ESTORNAR.
     */
    private List<FinanceiroMovimento> inserirMovimentoFinanceiro(TipoEnum tipo) {

        List<FinanceiroMovimento> financeiroMovimentos = new ArrayList<>();

        transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas().forEach(f -> {

            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
            financeiroMovimento.setStatus(f.getStatus());
            financeiroMovimento.setConta(f.getConta());
            // Entry items take DEBITO on INSERIR here, the reverse of EntradaFinanceiroMovimento,
            // which credits its items on INSERIR.
            financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.DEBITO.getValue() : TituloNaturezaEnum.CREDITO.getValue());
            financeiroMovimento.setValor(f.getValorLiquido());
            financeiroMovimento.setMoeda(f.getMoeda());
            financeiroMovimento.setMovimento(DataHoraUtilitario.dataUTC());

            financeiroMovimento.setDocumentoOrigemId(transferenciaFinanceira.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue());
            financeiroMovimento.setDocumentoOrigemItemId(f.getId());
            // Both sides share the same document id and origin type; only this item type tells an
            // entry-side movement from an exit-side one.
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA.getValue());

            financeiroMovimentos.add(financeiroMovimento);
        });

        // Runs after the entry loop has finished, so exit-side movements always follow every
        // entry-side one in the returned list.
        transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas().forEach(f -> {

            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
            financeiroMovimento.setStatus(f.getStatus());
            financeiroMovimento.setConta(f.getConta());
            // Exit items take CREDITO on INSERIR, the opposite of SaidaFinanceiroMovimento, which
            // debits its items on INSERIR.
            financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.CREDITO.getValue() : TituloNaturezaEnum.DEBITO.getValue());
            financeiroMovimento.setValor(f.getValorLiquido());
            financeiroMovimento.setMoeda(f.getMoeda());
            financeiroMovimento.setMovimento(DataHoraUtilitario.dataUTC());

            financeiroMovimento.setDocumentoOrigemId(transferenciaFinanceira.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue());
            financeiroMovimento.setDocumentoOrigemItemId(f.getId());
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA.getValue());

            financeiroMovimentos.add(financeiroMovimento);
        });

        return  financeiroMovimentos;
    }
}
