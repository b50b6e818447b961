/*
 * Lists six paper sizes with numeric codes, and keeps the page-size name for each in descricao.
 * fromValue and the two IEnumBase methods convert between code, constant and name.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoFormulaImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoFormatoImpressaoEnum implements IEnumBase {
  A4(10, "A4"),
  A3(20, "A3"),
  A5(30, "A5"),
  /**
   * Constant names and labels differ here: OFICIO carries "Legal" and CARTA carries "letter", and
   * converterParaValor matches the label.
   */
  OFICIO(40, "Legal"),
  CARTA(50, "letter"),
  TABLOIDE(60, "Tabloid");

  private int value;
  private String descricao;

  TipoFormatoImpressaoEnum(int value, String descricao) {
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

  public static TipoFormatoImpressaoEnum fromValue(int value) {
    for (TipoFormatoImpressaoEnum tipo : TipoFormatoImpressaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoFormulaImpressaoException("Tipo de formato informado não é válido.");
  }

  @Override
  public String converterParaDescricao(Integer value) {
    return TipoFormatoImpressaoEnum.fromValue(value).descricao;
  }

  /**
   * The comparison is exact and case-sensitive, so "Legal" returns 40, while "OFICIO" or "legal"
   * throws.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (TipoFormatoImpressaoEnum tipo : TipoFormatoImpressaoEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new TipoFormulaImpressaoException("Tipo de formato informado não é válido.");
  }

}
