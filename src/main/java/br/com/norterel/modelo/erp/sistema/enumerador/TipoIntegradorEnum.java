/*
 * Identifies two external integrators by the codes 10 and 20, each with a display name, and
 * resolves a stored code back to its integrator.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoIntegradorException;

public enum TipoIntegradorEnum {
  MOZAIIKO_POS(10, "Mozaiko POS"),
  IFOOD(20, "iFood");

  private int value;
  private String descricao;

  TipoIntegradorEnum(int value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }

  public int getValue() {
    return value;
  }

  public String getDescricao() {
    return descricao;
  }
  /**
   * Label lookup is not offered here: only the numeric code resolves, and an unknown code throws
   * TipoIntegradorException.
   */
  public static TipoIntegradorEnum fromValue(int value) {
    for (TipoIntegradorEnum tipo : TipoIntegradorEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoIntegradorException("Tipo de integrador informado não é válido.");
  }
}
