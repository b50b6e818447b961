/*
 * Holds one share of a movement, as a value and a percentage, linking an owning
 * MovimentoContaGerencialDTO to an optional MovimentoResultadoDimensaoCentroResultadoDTO. The
 * class only stores these fields and exposes plain getters and setters, with no logic of its own.
 */
package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

public class MovimentoContaGerencialCentroResultadoDTO extends EntidadeBaseDTO<Long> {

    private static final long serialVersionUID = -7576368996696050877L;

    /**
     * Bean Validation reports a violation when this is null at validation time. It puts no limit
     * on sign, range or scale, and the same holds for percentual below.
     */
    @NotNull
    private BigDecimal valor;

    @NotNull
    private BigDecimal percentual;
    private MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado;

    @NotNull
    @JsonBackReference("movimento-conta-gerencial-movimento-centro-resultado")
    private MovimentoContaGerencialDTO movimentoContaGerencialDTO;

    public MovimentoContaGerencialCentroResultadoDTO() {
        super();
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public MovimentoResultadoDimensaoCentroResultadoDTO getMovimentoResultadoDimensaoCentroResultado() {
        return movimentoResultadoDimensaoCentroResultado;
    }

    public void setMovimentoResultadoDimensaoCentroResultado(MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado) {
        this.movimentoResultadoDimensaoCentroResultado = movimentoResultadoDimensaoCentroResultado;
    }

    public MovimentoContaGerencialDTO getMovimentoContaGerencialDTO() {
        return movimentoContaGerencialDTO;
    }

    public void setMovimentoContaGerencialDTO(MovimentoContaGerencialDTO movimentoContaGerencialDTO) {
        this.movimentoContaGerencialDTO = movimentoContaGerencialDTO;
    }
}
