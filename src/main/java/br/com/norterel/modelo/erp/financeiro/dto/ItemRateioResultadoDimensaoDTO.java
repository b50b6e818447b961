/*
 * Mutable holder pairing a BigDecimal net amount with an Integer situation code, with no logic of
 * its own; either field may be null, since the no-arg constructor leaves both unset and the
 * setters accept null.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import java.math.BigDecimal;

public class ItemRateioResultadoDimensaoDTO {
    private BigDecimal valorLiquido;
    private Integer situacao;
    
    public ItemRateioResultadoDimensaoDTO() { }

    public ItemRateioResultadoDimensaoDTO(BigDecimal valorLiquido, Integer situacao) {
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
    }
    
    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }
    
}
