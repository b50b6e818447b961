package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * One payment value of a closed invoice for the daily billing report by payment form. emissao is
 * the date as dd/MM/yyyy and hora the time as HH:mm:ss, both in the profile time zone.
 */
public class FaturamentoDiarioFormaPagamentoDTO implements Serializable {

    private static final long serialVersionUID = -2843196032207453713L;

    private String emissao;
    private String hora;
    private Long formaPagamentoId;
    private Integer especie;
    private BigDecimal valor;

    public FaturamentoDiarioFormaPagamentoDTO() {
    }

    public FaturamentoDiarioFormaPagamentoDTO(Calendar emissao, Long formaPagamentoId, Integer especie, BigDecimal valor) {
        this.hora = DataHoraUtilitario.formataHora(emissao);
        this.emissao = DataHoraUtilitario.formataDataParaRelatorio(emissao);
        this.formaPagamentoId = formaPagamentoId;
        this.especie = especie;
        this.valor = valor;
    }

    public String getEmissao() {
        return emissao;
    }

    public String getHora() {
        return hora;
    }

    public Long getFormaPagamentoId() {
        return formaPagamentoId;
    }

    public Integer getEspecie() {
        return especie;
    }

    public BigDecimal getValor() {
        return valor;
    }
}
