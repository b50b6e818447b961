/*
 * Ties each quantity-calculation type to an integer code and a label, and converts code to type,
 * code to label and label to code. Input that matches no constant raises PessoaException.
 */
package br.com.norterel.modelo.erp.compra.enumerador;

import br.com.norterel.framework.exception.adm.PessoaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoCalculoQuantidadeEnum
  implements IEnumBase {
  MANUAL(10, "Manual"),
  
  FIXO(20, "Fixo");
  
  private int value;
  private String descricao;
  
  private TipoCalculoQuantidadeEnum(int value) {
    this.value = value;
  }
  
  private TipoCalculoQuantidadeEnum(int value, String descricao) {
    this.value = value;
    this.descricao = descricao;
  }
  
  public int getValue() {
    return this.value;
  }
  
  public String getDescricao() {
    return this.descricao;
  }
  
  public static TipoCalculoQuantidadeEnum fromValue(int value) {
    for (TipoCalculoQuantidadeEnum tipo : values()) {
      if (value == tipo.getValue()) {
        return tipo;
      }
    }
    throw new PessoaException("Tipo de cálculo inválido.");
  }
  
  public String converterParaDescricao(Integer value)
  {
    // Unboxing makes a null value throw NullPointerException; a value of 20 yields "Fixo".
    return fromValue(value).descricao;
  }
  
  public Integer converterParaValor(String value)
  {
    for (TipoCalculoQuantidadeEnum tipo : values()) {
      // Matches the label exactly and is case-sensitive, so "Manual" yields 10; a null value
      // throws NullPointerException.
      if (value.equals(tipo.getDescricao())) {
        return tipo.value;
      }
    }
    throw new PessoaException("Tipo de cálculo inválido.");
  }
}
