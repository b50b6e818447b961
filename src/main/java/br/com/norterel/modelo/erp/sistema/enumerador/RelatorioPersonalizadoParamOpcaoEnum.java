/*
 * Defines the two option kinds of a custom report parameter, codes 1 and 2, each with a display
 * label. Converts code to constant, code to label and label to code.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoParamOpcaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum RelatorioPersonalizadoParamOpcaoEnum implements IEnumBase {
  FILTRAGEM(1, "Filtragem"),
  VISUALIZACAO(2, "Visualização");

  /**
   * Stored as a boxed Integer but exposed through getValue as an int, so the test in fromValue
   * compares numbers, not object references.
   */
  private Integer value;
  private String descricao;

  RelatorioPersonalizadoParamOpcaoEnum(Integer value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }

  public static RelatorioPersonalizadoParamOpcaoEnum fromValue(int value) {
    for (RelatorioPersonalizadoParamOpcaoEnum tipo : RelatorioPersonalizadoParamOpcaoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new RelatorioPersonalizadoParamOpcaoException("Relatorio Personalizado Opção informado não é válido.");
  }

  @Override
  public String converterParaDescricao(Integer value) {
    return RelatorioPersonalizadoParamOpcaoEnum.fromValue(value).descricao;
  }

  /**
   * Matches only the exact label, so "Visualização" returns 2 but the unaccented "Visualizacao"
   * throws RelatorioPersonalizadoParamOpcaoException; a null label raises NullPointerException.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (RelatorioPersonalizadoParamOpcaoEnum tipo : RelatorioPersonalizadoParamOpcaoEnum.values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new RelatorioPersonalizadoParamOpcaoException("Relatorio Personalizado Opção informado não é válido.");
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getDescricao() {
    return descricao;
  }
}
