/*
 * Maps portrait and landscape orientation to the codes 10 and 20, and keeps the orientation
 * keyword as descricao. Converts between code, constant and keyword.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoOrientacaoImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoOrientacaoImpressaoEnum implements IEnumBase {
  RETRATO(10, "portrait"),
  PAISAGEM(20, "landscape");

  private int value;
  private String descricao;

  TipoOrientacaoImpressaoEnum(int value, String descricao) {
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

  public static TipoOrientacaoImpressaoEnum fromValue(int value) {
    for (TipoOrientacaoImpressaoEnum tipo : TipoOrientacaoImpressaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new TipoOrientacaoImpressaoException("Tipo de orientação informado não é válido.");
  }

  /**
   * Resolves the constant through fromValue first, so 20 gives "landscape". Any other code throws
   * TipoOrientacaoImpressaoException, and null fails on unboxing.
   */
  @Override
  public String converterParaDescricao(Integer value) {
    return TipoOrientacaoImpressaoEnum.fromValue(value).descricao;
  }

  /**
   * The keyword must match exactly: "portrait" gives 10, but "Portrait" or "RETRATO" throws, and a
   * null argument raises NullPointerException.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (TipoOrientacaoImpressaoEnum tipo : TipoOrientacaoImpressaoEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new TipoOrientacaoImpressaoException("Tipo de orientação informado não é válido.");
  }

}
