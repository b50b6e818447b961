/*
 * Reads GeneroItem rows as two-field DTOs holding id and a "codigo - nome" label. It offers a text
 * search and an exact code lookup, plus a bare FROM clause for custom reports. Both queries keep
 * rows whose instalacaoId is null or matches retornaInstalacao(), whose conclusao is null or not
 * before today, and whose status is even.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.GeneroItem;
import br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class GeneroItemRepositorio
    extends RepositorioBase<GeneroItem> {

  /**
   * Wraps nome as "%nome%" and matches it against nome or codigo, ignoring case. For example, "12"
   * matches codigo "0112" as well as any nome containing "12".
   */
  public List<GeneroItemDTO> buscarPorNome(String nome) {
    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO ")
        .append(" ( g.id, coalesce(concat(g.codigo, concat(' - ', g.nome)), g.nome) ) ")
        .append("FROM GeneroItem g ")
        .append("WHERE ")
        .append(" (g.instalacaoId is null OR g.instalacaoId = :instalacaoId) AND ")
        .append(" ((lower(g.nome) like lower( :nome )) OR (lower(g.codigo) like lower( :nome ))) AND ")
        .append(String.format(" ((g.conclusao is null) OR (cast(g.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (g.status % 2) = 0 ");

    return mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", retornaInstalacao())
        .setParameter("nome", "%" + nome + "%")
        .getResultList();
  }

  /**
   * Unlike buscarPorNome, this compares codigo to codigoNcm for equality, ignoring case, with no
   * wildcards. For example, "0101" does not match "010110". It returns the single DTO from
   * getUniqueResult, cast to GeneroItemDTO.
   */
  public GeneroItemDTO buscarCodigoPorNcm(String codigoNcm) {
    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO ")
        .append(" ( g.id, coalesce(concat(g.codigo, concat(' - ', g.nome)), g.nome) ) ")
        .append("FROM GeneroItem g ")
        .append("WHERE ")
        .append(" (g.instalacaoId is null OR g.instalacaoId = :instalacaoId) AND ")
        .append(" (lower(g.codigo) = lower( :codigoncm )) AND ")
        .append(String.format(" ((g.conclusao is null) OR (cast(g.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (g.status % 2) = 0 ");

    return (GeneroItemDTO) mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", retornaInstalacao())
        .setParameter("codigoncm", codigoNcm)
        .getUniqueResult();
  }

  /**
   * Returns only the FROM clause, aliasing the entity as generoItem.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro){
    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM GeneroItem generoItem ");

    return query;
  }

}
