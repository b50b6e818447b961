/*
 * Lists five layout splits, each with a numeric code and a percentage label, and converts in both
 * directions. fromValue and converterParaDescricao go from a code to a constant or label, and
 * converterParaValor goes from a label to a code.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.LayoutEnumException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum LayoutEnum implements IEnumBase {
  _40_60(10, "40%/60%"),
  _60_40(20, "60%/40%"),
  _20_60_20(30, "20%/60%/20%"),
  _25_25_25_25(40, "25%/25%/25%/25%"),
  _100(50, "100%");

  private int value;
  private String descricao;

  LayoutEnum(int value) {
    this.value = value;
  }

  LayoutEnum(int value, String descricao) {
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

  public static LayoutEnum fromValue(int value) {
    for (LayoutEnum tipo : LayoutEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new LayoutEnumException("Tipo de layout não é válido.");
  }

  /**
   * Delegates to fromValue, so code 30 yields "20%/60%/20%" and an unknown code throws
   * LayoutEnumException; a null argument fails on unboxing first.
   */
  @Override
  public String converterParaDescricao(Integer value) {
    return LayoutEnum.fromValue(value).descricao;
  }

  /**
   * Needs the exact label text, including case and percent signs: "40%/60%" gives 10, while
   * "40/60" throws LayoutEnumException.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (LayoutEnum tipo : LayoutEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new LayoutEnumException("Tipo de layout não é válido.");
  }
}
