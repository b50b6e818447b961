/*
 * Lists the three audit change kinds, each with a display description and a byte code, and
 * resolves a string to a kind.
 */
package br.com.norterel.modelo.erp.auditoria.enumerador;

public enum AuditoriaEnum {
  ADD("Adicionado", (byte) 0),
  MOD("Modificado", (byte) 1),
  DEL("Removido", (byte) 2);

  private String descricao;
  private Byte valor;

  private AuditoriaEnum(final String descricao, final byte valor) {
    this.descricao = descricao;
    this.valor = valor;
  }

  public Byte getValor() {
    return valor;
  }

  public String getDescricao() {
    return descricao;
  }

  /**
   * Accepts either the constant name or its description, so "MOD" and "Modificado" both give MOD;
   * returns null when nothing matches and throws on a null argument.
   */
  public static AuditoriaEnum fromValue(String value) {
    for (AuditoriaEnum tipo : AuditoriaEnum.values()) {
      if (value.equals(tipo.name()) || value.equals(tipo.descricao)) {
        return tipo;
      }
    }
    return null;
  }
}
