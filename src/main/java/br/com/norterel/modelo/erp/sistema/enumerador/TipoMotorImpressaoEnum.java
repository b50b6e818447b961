/*
 * Lists two template engines with codes and lowercase identifiers, plus NENHUM for no engine, and
 * converts between code, constant and identifier.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoMotorImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoMotorImpressaoEnum implements IEnumBase {
  JSRENDER(10, "jsrender"),
  HANDLEBARS(20, "handlebars"),
  /**
   * NENHUM uses code 0, so fromValue(0) returns it instead of throwing. values() still lists it
   * last, because declaration order decides that order, not the codes.
   */
  NENHUM(0, "none");

  private int value;
  private String descricao;

  TipoMotorImpressaoEnum(int value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getDescricao() {
    return descricao;
  }

  public static TipoMotorImpressaoEnum fromValue(int value) {
    for (TipoMotorImpressaoEnum tipo : TipoMotorImpressaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoMotorImpressaoException("Tipo de motor informado não é válido.");
  }

  @Override
  public String converterParaDescricao(Integer value) {
    return TipoMotorImpressaoEnum.fromValue(value).descricao;
  }

  /**
   * Requires an exact match on the identifier: "none" gives 0, while "None" throws
   * TipoMotorImpressaoException.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (TipoMotorImpressaoEnum tipo : TipoMotorImpressaoEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new TipoMotorImpressaoException("Tipo de motor informado não é válido.");
  }

}
