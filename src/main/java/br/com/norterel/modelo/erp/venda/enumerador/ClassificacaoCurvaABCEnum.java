/*
 * Gives each class a fixed percentage: A 50, B 30 and C 20, which together sum to 100.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

public enum ClassificacaoCurvaABCEnum {

    A(50d),
    B(30d),
    C(20d);

    private Double percentual;

    ClassificacaoCurvaABCEnum( Double percentual ) {
        this.percentual = percentual;
    }

    public Double getPercentual() {
        return percentual;
    }

}
