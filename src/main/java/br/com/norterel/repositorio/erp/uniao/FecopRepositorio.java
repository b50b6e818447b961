/*
 * Looks up the Fecop row whose associated uf has a given sigla.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class FecopRepositorio
    extends RepositorioBase<Fecop> {

  /**
   * Matches the sigla exactly, with no case folding, installation or status filter, and casts the
   * single result of getUniqueResult to Fecop.
   */
  public Fecop buscarAliquotaFecop(String ufSigla) {
    final StringBuilder query = new StringBuilder();
    query
        .append("SELECT fe ")
        .append("FROM Fecop fe ")
        .append("INNER JOIN fe.uf f ")
        .append("WHERE ")
        .append(" (f.sigla = ( :sigla )) ");
    return (Fecop) mozaikoRepositorio.createQuery(query.toString())
        .setParameter("sigla", ufSigla)
        .getUniqueResult();
  }
}
