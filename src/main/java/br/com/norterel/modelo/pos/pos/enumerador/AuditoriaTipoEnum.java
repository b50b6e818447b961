/*
 * Audit operation types, each with a numeric code (10, 20, 30) and a display description,
 * converted in both directions through the IEnumBase methods.
 */
package br.com.norterel.modelo.pos.pos.enumerador;

import br.com.norterel.modelo.comum.enumerador.IEnumBase;
import br.com.norterel.modelo.pos.pos.exception.AuditoriaTipoException;

public enum AuditoriaTipoEnum implements IEnumBase{

  INCLUSAO(10, "Inclusão"), 
  EDICAO(20, "Edição"),
  EXCLUSAO(30, "Exclusão");

  private AuditoriaTipoEnum(int value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }

  private AuditoriaTipoEnum(int value) {
    this.value = value;
  }

  private int value;
  private String descricao;
  
  @Override
  public int getValue() {
    return this.value;
  }

  @Override
  public String getDescricao() {
    return descricao;
  }

  /**
   * Linear scan over the constants. fromValue(20) returns EDICAO, while an unknown code such as 25
   * throws AuditoriaTipoException.
   */
  public static AuditoriaTipoEnum fromValue(int value) {
    for (AuditoriaTipoEnum tipo : values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new AuditoriaTipoException("Tipo selecionado não é válido.");
  }

  /**
   * A null Integer throws NullPointerException when it is unboxed for fromValue.
   */
  @Override
  public String converterParaDescricao(Integer value) {
    return fromValue(value).descricao;
  }

  /**
   * Matches the description exactly, including case and accents, so "Exclusão" yields 30. A null
   * argument throws NullPointerException at equals.
   */
  @Override
  public Integer converterParaValor(String value) {
    for (AuditoriaTipoEnum tipo : values()) {
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new AuditoriaTipoException("Tipo selecionado não é válido.");
  }
}
