/*
 * Enumerates four queue integration kinds under codes 1 to 4 and resolves a code to its constant.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.integracao.TipoIntegracaoException;

public enum TipoIntegracaoEnum {
  QUEUE_IN(1),
  QUEUE_OUT(2),
  QUEUE_REQ_IN(3),
  QUEUE_REQ_OUT(4);

  private int value;

  TipoIntegracaoEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Any unknown code, including 0, throws the TipoIntegracaoException from the integracao
   * exception package.
   */
  public static TipoIntegracaoEnum fromValue(int value) {
    for (TipoIntegracaoEnum tipo : TipoIntegracaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoIntegracaoException("Tipo de integração informado não é válido.");
  }
}
