/*
 * Pairs two audit snapshots of the same record, one taken before a change and one after, so
 * callers can set and read both sides of a comparison.
 */
package br.com.norterel.modelo.erp.auditoria;

public class AuditoriaCompara {
  private AuditoriaDetalhe antes;
  private AuditoriaDetalhe depois;

  public AuditoriaDetalhe getAntes() {
    return antes;
  }

  public void setAntes(AuditoriaDetalhe antes) {
    this.antes = antes;
  }

  public AuditoriaDetalhe getDepois() {
    return depois;
  }

  public void setDepois(AuditoriaDetalhe depois) {
    this.depois = depois;
  }
}
