/*
 * Turns an EntradaFinanceira into FinanceiroMovimento records, one per item, either to post them
 * or to build their reversal. The constructor stores the entry and validates it at once, so an
 * instance can only be built from a non-null entry that has at least one item. Both public methods
 * hand off to inserirMovimentoFinanceiro and differ only in the natureza it writes. Each call
 * returns a new list and changes nothing on the entry.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.Financeiro;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EntradaFinanceiroMovimento implements Financeiro {

    private static final long serialVersionUID = -8006911715943522351L;
    /**
     * Set once in the constructor; every movement built reads its items and its id.
     */
    private EntradaFinanceira entradaFinanceira;

    enum TipoEnum {
        INSERIR,
        ESTORNAR
    }

    public EntradaFinanceiroMovimento(EntradaFinanceira entrada) {
        this.entradaFinanceira = entrada;
        this.validar();
    }

    /**
     * The null check comes first so size() is never called on a null entry. An empty item list is
     * rejected because it would only yield an empty list of movements.
     */
    private void validar() {

        if (Objects.isNull(entradaFinanceira)) {
            throw new ValidacaoException("Entrada não foi informada.");
        }

        if (entradaFinanceira.getEntradaFinanceiraItens().size() == 0) {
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
     * Copies the establishment, status, account, liquid value and currency from each item, in
     * iteration order, marks every movement PAGO and links it back to the entry and item ids. For
     * an item with valorLiquido 100, INSERIR yields CREDITO 100 and ESTORNAR yields DEBITO 100:
     * the value keeps its sign and only the natureza flips.
     */
    private List<FinanceiroMovimento> inserirMovimentoFinanceiro(TipoEnum tipo) {

        List<FinanceiroMovimento> financeiroMovimentos = new ArrayList<>();

        entradaFinanceira.getEntradaFinanceiraItens().forEach(f -> {

            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
            financeiroMovimento.setStatus(f.getStatus());
            financeiroMovimento.setConta(f.getConta());
            financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.CREDITO.getValue() : TituloNaturezaEnum.DEBITO.getValue());
            financeiroMovimento.setValor(f.getValorLiquido());
            financeiroMovimento.setMoeda(f.getMoeda());
            // The timestamp is taken inside the loop, once per item, not once for the whole call.
            financeiroMovimento.setMovimento(DataHoraUtilitario.dataUTC());

            financeiroMovimento.setDocumentoOrigemId(entradaFinanceira.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.ENTRADA_FINANCEIRA.getValue());
            financeiroMovimento.setDocumentoOrigemItemId(f.getId());
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.ENTRADA_FINANCEIRA_ITEM.getValue());

            financeiroMovimentos.add(financeiroMovimento);
        });

        return financeiroMovimentos;
    }
}
