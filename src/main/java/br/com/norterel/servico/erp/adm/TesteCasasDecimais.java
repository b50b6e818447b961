/*
 * A plain bean holding a MZKBigDecimal valor and quantidade, with a no-argument constructor.
 */
package br.com.norterel.servico.erp.adm;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Classe de teste do tipo MZKBigDecimal para valor e quantidade.
 */

@Data
@EqualsAndHashCode
class TesteCasasDecimais {
  
    private MZKBigDecimal valor;
    private MZKBigDecimal quantidade;
    
    public TesteCasasDecimais(){}
    
    public MZKBigDecimal getValor() {
        return valor;
    }

    public MZKBigDecimal getQuantidade() {
        return quantidade;
    }

    public void setValor(MZKBigDecimal valor) {
        this.valor = valor;
    }

    public void setQuantidade(MZKBigDecimal quantidade) {
        this.quantidade = quantidade;
    }
}
