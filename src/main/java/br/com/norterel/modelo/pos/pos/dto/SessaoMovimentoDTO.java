/*
 * Immutable posting value for the session extract. The constructor sets valor, natureza and
 * observacao, and the class has only getters.
 */
package br.com.norterel.modelo.pos.pos.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Cash-register posting as printed in the session extract: valor, natureza and observacao.
 */
public class SessaoMovimentoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal valor;

    /**
     * Kept as a raw Integer code; no translation of it happens in this class.
     */
    private Integer natureza;

    private String observacao;

    public SessaoMovimentoDTO(final BigDecimal valor, final Integer natureza, final String observacao) {
        this.valor = valor;
        this.natureza = natureza;
        this.observacao = observacao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public String getObservacao() {
        return observacao;
    }
}
