/*
 * Maps the stored integer codes 10, 20 and 30 to three closing-reason kinds, and each kind carries
 * a display label; fromValue turns a code back into its constant.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.fiscal.EncerramentoMotivoException;

public enum EncerramentoMotivoTipoEnum {
  VITORIA(10, "Vitória"),
  DERROTA(20, "Derrota"),
  AMBOS(30, "Ambos");

  private int value;
  private String descricao;

  EncerramentoMotivoTipoEnum(int value) {
    this.value = value;
  }

  EncerramentoMotivoTipoEnum(int value, String descricao) {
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
   * Scans every constant for an exact code match. Any other code, such as 0 or 15, raises
   * EncerramentoMotivoException instead of returning null.
   */
  public static EncerramentoMotivoTipoEnum fromValue(int value) {
    for (EncerramentoMotivoTipoEnum tipo : EncerramentoMotivoTipoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new EncerramentoMotivoException("Tipo selecionado não é válido.");
  }
}
