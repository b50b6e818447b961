/*
 * Enumerates square resolutions from 16x16 to 16384x16384 under the sequential codes 10 through
 * 110, and resolves a code back to its constant.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.ResolucaoTipoException;

public enum ResolucaoTipoEnum {
  _16x16(10),
  _32x32(20),
  _64x64(30),
  _128x128(40),
  _256x256(50),
  _512X512(60),
  _1024x1024(70),
  _2048x2048(80),
  _4096x4096(90),
  _8192x8192(100),
  _16384x16384(110);

  private int value;

  ResolucaoTipoEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Codes are positions, not pixel sizes: fromValue(30) returns _64x64, while fromValue(64) throws
   * ResolucaoTipoException.
   */
  public static ResolucaoTipoEnum fromValue(int value) {
    for (ResolucaoTipoEnum tipo : ResolucaoTipoEnum.values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new ResolucaoTipoException("Tipo de resolução informado não é válido.");
  }
}
