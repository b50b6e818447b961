/*
 * Maps two PDF rendering options, codes 10 and 20, to the identifier strings held in descricao.
 * Converts between code, constant and identifier.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoFormulaImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoFormulaImpressaoEnum implements IEnumBase {
  PHANTOM_PDF(10, "phantom-pdf"),
  CHROME_PDF(20, "chrome-pdf");

  private int value;
  private String descricao;

  TipoFormulaImpressaoEnum(int value, String descricao) {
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

  public static TipoFormulaImpressaoEnum fromValue(int value) {
    for (TipoFormulaImpressaoEnum tipo : TipoFormulaImpressaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoFormulaImpressaoException("Tipo de fórmula informada não é válida.");
  }

  /**
   * Returns the descricao of the constant whose code matches. An unknown code such as 30 throws
   * TipoFormulaImpressaoException, and null fails on unboxing.
   */
  @Override
  public String converterParaDescricao(Integer value) {
    return TipoFormulaImpressaoEnum.fromValue(value).descricao;
  }

  /**
   * Expects the identifier string exactly as stored in descricao, so passing a constant's name
   * instead throws.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (TipoFormulaImpressaoEnum tipo : TipoFormulaImpressaoEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new TipoFormulaImpressaoException("Tipo de fórmula informada não é válida.");
  }
}
