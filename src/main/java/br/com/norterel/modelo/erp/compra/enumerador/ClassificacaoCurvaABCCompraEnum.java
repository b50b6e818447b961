/*
 * Defines the three ABC classes, each with a percentage share; the shares of A, B and C add up to
 * 100.
 */
package br.com.norterel.modelo.erp.compra.enumerador;

public enum ClassificacaoCurvaABCCompraEnum {
  A(50.0),
  B(30.0),
  C(20.0);

  private Double percentual;

  ClassificacaoCurvaABCCompraEnum(Double percentual) {
    this.percentual = percentual;
  }

  public Double getPercentual() {
    return this.percentual;
  }
}
