/*
 * Holds one audited snapshot: the captured object, its revision record, a type label and the
 * entity's fully qualified class name, plus a helper that cuts that name down to its last segment.
 */
package br.com.norterel.modelo.erp.auditoria;

import br.com.norterel.modelo.comum.AuditoriaEntidade;

public class AuditoriaDetalhe {
  private Object conteudo;
  private AuditoriaEntidade revisao;
  private String tipo;
  private String entidadeNome;

  public Object getConteudo() {
    return conteudo;
  }

  public void setConteudo(Object conteudo) {
    this.conteudo = conteudo;
  }

  public AuditoriaEntidade getRevisao() {
    return revisao;
  }

  public void setRevisao(AuditoriaEntidade revisao) {
    this.revisao = revisao;
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public String getEntidadeNome() {
    return entidadeNome;
  }

  public void setEntidadeNome(String entidadeNome) {
    this.entidadeNome = entidadeNome;
  }

  /**
   * Dots become semicolons before splitting because split takes a regex, where a bare dot matches
   * any character; a.b.Cotacao yields Cotacao, which also overwrites entidadeNome, and a null name
   * throws.
   */
  public String getEntidadeNomeSimples() {
    String[] classeArray = entidadeNome.replace(".", ";").split(";");
    
    return entidadeNome = classeArray[classeArray.length-1];
  }
}
