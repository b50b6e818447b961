/*
 * Builds result-center movements for either a receivable or a payable title during construction,
 * optionally scaling each allocation's value by a percentage. Each of the four constructors fills
 * one title field, the status and the nature, and optionally the percentage. It then validates
 * that title and calls the matching builder. That builder walks the title's result dimensions and
 * their center allocations, creating one CentroResultadoMovimento per allocation for the inherited
 * adicionar. Only one of tituloReceber and tituloPagar is set per instance, and each builder reads
 * only its own.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TituloCentroResultado extends  MovimentoCentroResultado {

    /**
     * Set only by the receivable constructors; the payable builder never reads it.
     */
    private TituloReceber tituloReceber;
    /**
     * Set only by the payable constructors; null in receivable instances.
     */
    private TituloPagar tituloPagar;
    /**
     * Situacao copied to every movement; dereferenced once per movement, so callers must pass it.
     */
    private StatusMovimentoEnum statusMovimento = null;
    /**
     * Nature copied to every movement through getValue; no check rejects null here.
     */
    private TituloNaturezaEnum natureza = null;
    /**
     * Optional scaling factor in percent. It stays null in the three-argument constructors, and
     * the builders then keep each allocation's full value.
     */
    private BigDecimal percentual;

    //PARA TITULO A RECEBER.
    public TituloCentroResultado(TituloReceber tituloReceber, StatusMovimentoEnum statusMovimento,TituloNaturezaEnum natureza) {
        // Fields are assigned before validation and building because both read them; no percentage
        // is applied for this constructor.
        this.tituloReceber = tituloReceber;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.validaTituloReceber();
        this.montaListaCentroResultadoMovimentoReceber();
    }

    /**
     * Same as the receivable constructor above, but every allocation's valor is multiplied by
     * percentual and divided by 100. For example, 40 turns an allocation of 250.00 into 100.00.
     */
    public TituloCentroResultado(BigDecimal percentual,TituloReceber tituloReceber, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.tituloReceber = tituloReceber;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.percentual = percentual;

        this.validaTituloReceber();
        this.montaListaCentroResultadoMovimentoReceber();
    }



    //PARA TITULO A PAGAR.
    public TituloCentroResultado(TituloPagar tituloPagar, StatusMovimentoEnum statusMovimento,TituloNaturezaEnum natureza) {
        // Payable counterpart of the receivable constructor. Without a percentual, the builder
        // keeps each allocation's full value.
        this.tituloPagar = tituloPagar;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.validaTituloPagar();
        this.montarListaCentroResultadoMovimentoPagar();
    }

    /**
     * Payable variant with scaling: each allocation's valor is multiplied by percentual and
     * divided by 100 before being stored.
     */
    public TituloCentroResultado(BigDecimal percentual,TituloPagar tituloPagar, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.tituloPagar = tituloPagar;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.percentual = percentual;

        this.validaTituloPagar();
        this.montarListaCentroResultadoMovimentoPagar();
    }

    //VALIDACOES.
    private void validaTituloReceber() {
        if (null == this.tituloReceber) {
            throw new ValidacaoException("Titulo a receber não pode ser nullo");
        }
    }

    /**
     * Throws ValidacaoException for a null payable title; dimensions and allocations are handled
     * leniently by the builder.
     */
    private void validaTituloPagar() {
        if (null == this.tituloPagar) {
            throw new ValidacaoException("Titulo a pagar não pode ser nullo");
        }
    }

    /**
     * Emits one movement per allocation across all dimensions of the receivable title. For
     * example, two dimensions with three allocations each give six movements. A null dimension
     * list, or a null allocation list on a dimension, yields none for that branch.
     */
    private void montaListaCentroResultadoMovimentoReceber() {
        if (null != this.tituloReceber.getTituloReceberResultadoDimensoes()) {
            this.tituloReceber.getTituloReceberResultadoDimensoes().forEach(

                    tituloReceberResultadoDimensao -> {
                        if (null != tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados()) {
                            tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados().forEach(

                                    tituloResultadoDimensaoCentroResultado -> {
                                        CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
                                        centroResultadoMovimento.setEstabelecimento(this.tituloReceber.getEstabelecimento());
                                        centroResultadoMovimento.setCentroResultado(tituloResultadoDimensaoCentroResultado.getCentroResultado());
                                        centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                                        // For an allocation status of 1, the status is the fresh
                                        // movement's current status XORed with 1 (0 becomes 1, and
                                        // 1 becomes 0). Otherwise the dimension's status is used.
                                        centroResultadoMovimento.setStatus(tituloResultadoDimensaoCentroResultado.getStatus().longValue()== 1L?centroResultadoMovimento.getStatus().longValue() ^ 1L:tituloReceberResultadoDimensao.getStatus().longValue());
                                        centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                                        centroResultadoMovimento.setQuantidade(1.0);
                                        // This value is always replaced in the branch below, which
                                        // either scales it or rewrites the same unscaled value.
                                        centroResultadoMovimento.setValor(tituloResultadoDimensaoCentroResultado.getValor().doubleValue());

                                        if(percentual != null) {
                                            
                                            // The scaled value is rounded to 2 decimals with
                                            // HALF_EVEN. For example, valor 10.05 with percentual
                                            // 50 gives 502.50 / 100 = 5.025, which rounds to 5.02.
                                            // With percentual 100 the value is unchanged.
                                            BigDecimal valorItem = (tituloResultadoDimensaoCentroResultado.getValor().multiply(percentual)).
                                                    divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
                                            centroResultadoMovimento.setValor(valorItem.doubleValue());
                                        } else {
                                            centroResultadoMovimento.setValor(tituloResultadoDimensaoCentroResultado.getValor().doubleValue());
                                        }

                                        // The stored percentual comes from the allocation, not
                                        // from the constructor's scaling factor, so the two can
                                        // differ.
                                        centroResultadoMovimento.setPercentual(tituloResultadoDimensaoCentroResultado.getPercentual().doubleValue());
                                        centroResultadoMovimento.setSituacao(this.statusMovimento.getValue());
                                        // Only the title id and type are recorded as origin;
                                        // titles have no item level, so the item origin fields are
                                        // left as the movement's defaults.
                                        centroResultadoMovimento.setDocumentoOrigemId(this.tituloReceber.getId());
                                        centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.TITULO_RECEBER.getValue());
                                        centroResultadoMovimento.setNatureza(this.natureza.getValue());
                                        this.adicionar(centroResultadoMovimento);
                                    }
                            );
                        }
                    }
            );
        }
    }

    /**
     * Payable mirror of the receivable builder: one movement per allocation under each dimension,
     * with null lists at either level skipped.
     */
    private void montarListaCentroResultadoMovimentoPagar() {
        if(null != this.tituloPagar.getTituloPagarResultadoDimensoes()) {
            this.tituloPagar.getTituloPagarResultadoDimensoes().forEach(
                    tituloPagarResultadoDimensao -> {
                        if(null != tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados()) {
                            tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados().forEach(
                                    tituloResultadoDimensaoCentroResultado -> {
                                        CentroResultadoMovimento centroResultadoMovimento  =
                                                new CentroResultadoMovimento();
                                        centroResultadoMovimento.setEstabelecimento(this.tituloPagar.getEstabelecimento());
                                        centroResultadoMovimento.setCentroResultado(tituloResultadoDimensaoCentroResultado.getCentroResultado());
                                        centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                                        // An allocation status of 1 flips the fresh movement's own
                                        // status by XOR with 1. Any other value copies the payable
                                        // dimension's status.
                                        centroResultadoMovimento.setStatus(tituloResultadoDimensaoCentroResultado.getStatus().longValue()== 1L?centroResultadoMovimento.getStatus().longValue() ^ 1L:tituloPagarResultadoDimensao.getStatus().longValue());
                                        centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                                        centroResultadoMovimento.setQuantidade(1.0);
                                        centroResultadoMovimento.setValor(tituloResultadoDimensaoCentroResultado.getValor().doubleValue());

                                        if(percentual != null) {
                                            // Same scaling as for receivables: valor times
                                            // percentual over 100, rounded HALF_EVEN to 2 places.
                                            // For example, 80.00 at 25 gives 20.00.
                                            BigDecimal valorItem = (tituloResultadoDimensaoCentroResultado.getValor().multiply(percentual)).
                                                    divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
                                            centroResultadoMovimento.setValor(valorItem.doubleValue());
                                        } else {
                                            centroResultadoMovimento.setValor(tituloResultadoDimensaoCentroResultado.getValor().doubleValue());
                                        }

                                        centroResultadoMovimento.setPercentual(tituloResultadoDimensaoCentroResultado.getPercentual().doubleValue());

                                        centroResultadoMovimento.setSituacao(this.statusMovimento.getValue());
                                        // Links the movement to the payable title by id and
                                        // EntidadeEnum type only; no item-level origin is set.
                                        centroResultadoMovimento.setDocumentoOrigemId(this.tituloPagar.getId());
                                        centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.TITULO_PAGAR.getValue());
                                        centroResultadoMovimento.setNatureza(this.natureza.getValue());
                                        this.adicionar(centroResultadoMovimento);
                                    }
                            );
                        }
                    }
            );
        }
    }

}
