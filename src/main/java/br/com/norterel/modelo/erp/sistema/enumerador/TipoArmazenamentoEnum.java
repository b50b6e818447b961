/*
 * Names the three storage backends by the persisted codes 10, 20 and 30, and maps a stored code
 * back to its backend.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoArmazenamentoException;

public enum TipoArmazenamentoEnum {
  DATABASE(10),
  FILE_SYSTEM(20),
  AMAZON(30);

  private int value;

  TipoArmazenamentoEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Any code outside those three throws TipoArmazenamentoException rather than falling back to a
   * default backend.
   */
  public static TipoArmazenamentoEnum fromValue(int value) {
    for (TipoArmazenamentoEnum tipo : TipoArmazenamentoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoArmazenamentoException("Tipo de armazenamento informado não é válido.");
  }
}
