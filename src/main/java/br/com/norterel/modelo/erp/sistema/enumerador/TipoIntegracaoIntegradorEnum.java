/*
 * Distinguishes two integration transports, a RESTful API and a message queue, by the codes 10 and
 * 20.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoIntegracaoException;

public enum TipoIntegracaoIntegradorEnum {
  API_RESTFUL(10),
  FILA_DE_MENSAGENS_MQ(20);

  private int value;

  TipoIntegracaoIntegradorEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Throws the sistema-package TipoIntegracaoException for any other code. These codes are a
   * separate list from TipoIntegracaoEnum's 1 to 4.
   */
  public static TipoIntegracaoIntegradorEnum fromValue(int value) {
    for (TipoIntegracaoIntegradorEnum tipo : TipoIntegracaoIntegradorEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoIntegracaoException("Tipo de integração informado não é válido.");
  }
}
