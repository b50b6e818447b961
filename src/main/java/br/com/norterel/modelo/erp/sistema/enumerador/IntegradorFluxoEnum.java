/*
 * Gives three integration flow directions the persisted codes 10, 20 and 30, and resolves a code
 * back to its constant.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.fiscal.FluxoIntegradorException;

public enum IntegradorFluxoEnum {
  ENTRADA(10),
  SAIDA(20),
  BIDIRECIONAL(30);

  private int value;

  IntegradorFluxoEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Searches the constants in order. An unknown code throws FluxoIntegradorException, so callers
   * never receive null.
   */
  public static IntegradorFluxoEnum fromValue(int value) {
    for (IntegradorFluxoEnum tipo : IntegradorFluxoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new FluxoIntegradorException("Fluxo de integração informado não é válido.");
  }
}
