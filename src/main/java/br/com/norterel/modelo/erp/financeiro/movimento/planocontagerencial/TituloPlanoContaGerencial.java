/*
 * Builds management-account movement records from a receivable or a payable title. Each
 * constructor fills exactly one of the two title fields and runs the matching validate-and-build
 * pair, producing one ContaGerencialMovimento per management-account split of the title. Two
 * constructors also take a percentage and an origin id and type. When given, the percentage scales
 * each split's value, and the origin replaces the title as the recorded source. Unlike the
 * order-based builders, records here carry no item-level origin.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TituloPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    /**
     * Only one of these two is non-null in any instance, decided by which constructor ran.
     */
    private TituloReceber tituloReceber;
    private TituloPagar tituloPagar;
    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * These three stay null unless set through the longer constructors. A null value means the
     * build methods use the split's full value and the title as origin.
     */
    private BigDecimal percentual;
    private Long documentoOrigemId;
    private EntidadeEnum entidadeEnumOrigem;

    /**
     * Builds records for a receivable at full split value, with the receivable itself as origin.
     */
    public TituloPlanoContaGerencial(TituloReceber tituloReceber, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.tituloReceber = tituloReceber;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaTituloReceber();
        montaListaPlanoContaGerencialMovimentoReceber();
    }

    /**
     * Builds records for a payable at full split value, with the payable itself as origin.
     */
    public TituloPlanoContaGerencial(TituloPagar tituloPagar, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.tituloPagar = tituloPagar;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaTituloPagar();
        montaListaPlanoContaGerencialMovimentoPagar();
    }

    /**
     * Payable variant in which each split value is scaled by percentual. A non-null
     * documentoOrigemId or entidadeEnumOrigem overrides the origin written on every record; each
     * override applies independently when non-null.
     */
    public TituloPlanoContaGerencial(BigDecimal percentual, TituloPagar tituloPagar, StatusMovimentoEnum statusMovimento,
            TituloNaturezaEnum natureza, Long documentoOrigemId, EntidadeEnum entidadeEnumOrigem) {
        this.tituloPagar = tituloPagar;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.percentual = percentual;
        this.documentoOrigemId = documentoOrigemId;
        this.entidadeEnumOrigem = entidadeEnumOrigem;
        validaTituloPagar();
        montaListaPlanoContaGerencialMovimentoPagar();
    }

    /**
     * Receivable counterpart of the scaled constructor, with the same override rules for
     * percentage and origin.
     */
    public TituloPlanoContaGerencial(BigDecimal percentual, TituloReceber tituloReceber, StatusMovimentoEnum statusMovimento,
            TituloNaturezaEnum natureza, Long documentoOrigemId, EntidadeEnum entidadeEnumOrigem) {
        this.tituloReceber = tituloReceber;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.percentual = percentual;
        this.documentoOrigemId = documentoOrigemId;
        this.entidadeEnumOrigem = entidadeEnumOrigem;
        validaTituloReceber();
        montaListaPlanoContaGerencialMovimentoReceber();
    }

    /**
     * Only the title is checked. Situation and nature are not validated here, even though the
     * build reads both.
     */
    private void validaTituloReceber() {
        if (null == tituloReceber) {
            throw new ValidacaoException("Titulo a receber não pode ser nullo");
        }
    }

    private void validaTituloPagar() {
        if (null == tituloPagar) {
            throw new ValidacaoException("Titulo a pagar não pode ser nullo");
        }
    }

    /**
     * Walks the receivable's management-account splits and adds one record per split; a null split
     * list yields no records.
     */
    private void montaListaPlanoContaGerencialMovimentoReceber() {

        if (null != tituloReceber.getTituloReceberContaGerenciais()) {
            tituloReceber.getTituloReceberContaGerenciais().forEach(tituloReceberContaGerencial -> {
                ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();
                contaGerencialMovimento.setEstabelecimento(tituloReceber.getEstabelecimento());
                contaGerencialMovimento.setContaGerencial(tituloReceberContaGerencial.getContaGerencial());
                contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                // Split status 1 becomes the new record's current status XOR 1, depending on
                // ContaGerencialMovimento's default; other values are copied.
                contaGerencialMovimento.setStatus((tituloReceberContaGerencial.getStatus() == 1) ? contaGerencialMovimento.getStatus() ^ 1 : tituloReceberContaGerencial.getStatus());
                contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                contaGerencialMovimento.setQuantidade(1.00);
                contaGerencialMovimento.setValor(tituloReceberContaGerencial.getValor().doubleValue());

                // With a percentage, value = split value × percentual ÷ 100, rounded to 2 decimals
                // with HALF_EVEN. For example, 250.00 at 40 gives 100.00, and 10.05 at 50 gives
                // 5.025, which rounds to 5.02. This overwrites the value set just above.
                if (percentual != null) {
                    BigDecimal valorItem = tituloReceberContaGerencial.getValor().multiply(percentual).divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
                    contaGerencialMovimento.setValor(valorItem.doubleValue());
                } else {
                    contaGerencialMovimento.setValor(tituloReceberContaGerencial.getValor().doubleValue());
                }

                // The stored percentage is always the split's own, not the scaling percentual
                // passed in.
                contaGerencialMovimento.setPercentual(tituloReceberContaGerencial.getPercentual().doubleValue());
                contaGerencialMovimento.setSituacao(statusMovimento.getValue());

                // The caller-supplied origin id wins; otherwise the receivable's id is used.
                if (documentoOrigemId != null) {
                    contaGerencialMovimento.setDocumentoOrigemId(documentoOrigemId);
                } else {
                    contaGerencialMovimento.setDocumentoOrigemId(tituloReceber.getId());
                }

                // The origin type falls back to TITULO_RECEBER only when no entidadeEnumOrigem was
                // given.
                if (entidadeEnumOrigem != null) {
                    contaGerencialMovimento.setDocumentoOrigemTipo(entidadeEnumOrigem.getValue());
                } else {
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.TITULO_RECEBER.getValue());
                }

                contaGerencialMovimento.setNatureza(natureza.getValue());
                this.adicionar(contaGerencialMovimento);
            });
        }
    }

    /**
     * Mirrors the receivable build for the payable's splits, with TITULO_PAGAR as the default
     * origin type.
     */
    private void montaListaPlanoContaGerencialMovimentoPagar() {

        if (null != tituloPagar.getTituloPagarContaGerenciais()) {
            tituloPagar.getTituloPagarContaGerenciais().forEach(tituloPagarContaGerencial -> {
                ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();
                contaGerencialMovimento.setEstabelecimento(tituloPagar.getEstabelecimento());
                contaGerencialMovimento.setContaGerencial(tituloPagarContaGerencial.getContaGerencial());
                contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                contaGerencialMovimento.setStatus((tituloPagarContaGerencial.getStatus() == 1) ? contaGerencialMovimento.getStatus() ^ 1 : tituloPagarContaGerencial.getStatus());
                contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                contaGerencialMovimento.setQuantidade(1.00);
                contaGerencialMovimento.setValor(tituloPagarContaGerencial.getValor().doubleValue());

                // Same scaling as for receivables: for example, 80.00 at 25 gives 2000.00 ÷ 100 =
                // 20.00, kept to 2 decimals with HALF_EVEN.
                if (percentual != null) {
                    BigDecimal valorItem = tituloPagarContaGerencial.getValor().multiply(percentual).divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
                    contaGerencialMovimento.setValor(valorItem.doubleValue());
                } else {
                    contaGerencialMovimento.setValor(tituloPagarContaGerencial.getValor().doubleValue());
                }

                contaGerencialMovimento.setPercentual(tituloPagarContaGerencial.getPercentual().doubleValue());
                contaGerencialMovimento.setSituacao(statusMovimento.getValue());

                // A supplied origin id replaces the payable's id. The type below is chosen
                // independently, so one may be overridden without the other.
                if (documentoOrigemId != null) {
                    contaGerencialMovimento.setDocumentoOrigemId(documentoOrigemId);
                } else {
                    contaGerencialMovimento.setDocumentoOrigemId(tituloPagar.getId());
                }

                if (entidadeEnumOrigem != null) {
                    contaGerencialMovimento.setDocumentoOrigemTipo(entidadeEnumOrigem.getValue());
                } else {
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.TITULO_PAGAR.getValue());
                }

                contaGerencialMovimento.setNatureza(natureza.getValue());
                this.adicionar(contaGerencialMovimento);
            });
        }
    }
}
