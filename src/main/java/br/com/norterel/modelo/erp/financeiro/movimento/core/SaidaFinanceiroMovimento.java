/*
 * Builds FinanceiroMovimento records from a SaidaFinanceira, one per item, to post it or to undo
 * it. Validation runs in the constructor, so no instance can be created from a null exit or from
 * one with no items. adicionarMovimentoFinanceiro and desfazerMovimentoFinanceiro share one
 * builder and differ only in the type they pass down. Each call returns a new list, and nothing is
 * saved here.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceira;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.Financeiro;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SaidaFinanceiroMovimento implements Financeiro {

    private static final long serialVersionUID = -1863539317780754345L;
    /**
     * Assigned only by the constructor; the builder reads its item list and its id on every call.
     */
    private SaidaFinanceira saidaFinanceira;

    enum TipoEnum {
        INSERIR,
        ESTORNAR
    }

    public SaidaFinanceiroMovimento(SaidaFinanceira saida) {
        this.saidaFinanceira = saida;
        this.validar();
    }

    /**
     * Throws ValidacaoException instead of returning a flag, which aborts the constructor. The
     * null test must stay ahead of the item-count test.
     */
    private void validar() {

        if (Objects.isNull(saidaFinanceira)) {
            throw new ValidacaoException("Saída não foi informada.");
        }

        if (saidaFinanceira.getSaidaFinanceiraItens().size() == 0) {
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
     * Each item becomes one movement that carries the item's establishment, status, account,
     * liquid value and currency. Its situação is always PAGO, whether posting or reversing. The
     * origin fields point at both the exit id and the item id, so each movement traces back to its
     * line. Example: an exit with items of 30 and 70 gives DEBITO 30 and DEBITO 70 on INSERIR, and
     * CREDITO 30 and CREDITO 70 on ESTORNAR.
     */
    private List<FinanceiroMovimento> inserirMovimentoFinanceiro(TipoEnum tipo) {

        List<FinanceiroMovimento> financeiroMovimentos = new ArrayList<>();

        saidaFinanceira.getSaidaFinanceiraItens().forEach(f -> {

            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
            financeiroMovimento.setStatus(f.getStatus());
            financeiroMovimento.setConta(f.getConta());
            // The opposite of the entry mapping: INSERIR debits and ESTORNAR credits, so a post
            // plus its reversal nets to zero per item.
            financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.DEBITO.getValue() : TituloNaturezaEnum.CREDITO.getValue());
            financeiroMovimento.setValor(f.getValorLiquido());
            financeiroMovimento.setMoeda(f.getMoeda());
            // Read once per item inside the loop, not once for the whole call.
            financeiroMovimento.setMovimento(DataHoraUtilitario.dataUTC());

            financeiroMovimento.setDocumentoOrigemId(saidaFinanceira.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.SAIDA_FINANCEIRA.getValue());
            financeiroMovimento.setDocumentoOrigemItemId(f.getId());
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.SAIDA_FINANCEIRA_ITEM.getValue());

            financeiroMovimentos.add(financeiroMovimento);
        });

        return financeiroMovimentos;
    }
}
