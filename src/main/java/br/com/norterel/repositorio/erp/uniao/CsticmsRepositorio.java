/*
 * Reads Csticms rows through JPQL built as strings, keeping only rows whose instalacaoId is null
 * or equals the current installation and whose status is even. buscarPorNome returns label DTOs
 * for a text search, consultar applies the optional code, name and id of a Filtro and passes the
 * query to getPaginationResultList, and gerarInnerJoins supplies a bare FROM clause. Both queries
 * also drop rows whose conclusao date is before today's date, which is written into the query text
 * as a literal.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CsticmsRepositorio
    extends RepositorioBase<Csticms> {

  /**
   * Matches the text anywhere in nome or codigo, ignoring case. For example, "ab" becomes "%ab%"
   * and matches codigo "CAB". An empty string gives "%%", and a null argument becomes the pattern
   * "%null%".
   */
  public List<CsticmsDTO> buscarPorNome(String nome) {
    final StringBuilder query = new StringBuilder();

    // The label is codigo, " - ", nome, so codigo "10" and nome "Abc" give "10 - Abc". When that
    // concatenation is null, coalesce falls back to nome alone.
    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO ")
        .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ").append("FROM Csticms c ")
        .append("WHERE ")
        .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
        .append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND ")
        .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ",
            DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (c.status % 2) = 0 ");

    return mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", retornaInstalacao())
        .setParameter("nome", "%" + nome + "%")
        .getResultList();
  }

  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
    final StringBuilder query = new StringBuilder();

    query.append(" FROM Csticms csticms ");

    return query;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<CsticmsDTO> consultar(Filtro filtro) {
    final StringBuilder query = new StringBuilder();

    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO ")
        .append("(c.id, c.nome, c.codigo) ").append("FROM Csticms c ").append("WHERE ")
        .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
        .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ",
            DataHoraUtilitario.retornaDataAtualAnoMesDia()));

    // Each optional condition is appended as "clause AND", and the status test closes the chain,
    // so it must stay last. Each parameter below is bound under the same test as its clause, so
    // the clauses and their parameters always stay paired.
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (LOWER(c.codigo) = LOWER( :codigo )) AND ");
    }

    // Unlike codigo, nome only has to be non-null, so an empty nome still adds the clause with the
    // pattern "%%".
    if (Objects.nonNull(filtro.getNome())) {
      query.append(" ((LOWER(c.nome) LIKE LOWER( :nome )) OR ")
          .append(" (LOWER(c.codigo) LIKE LOWER( :nome ))) AND ");
    }

    if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
      query.append(" (c.id = :id) AND ");
    }

    query.append(" (c.status % 2) = 0 ");

    // A positive getRegistro() sorts by descending id; zero or less sorts ascending.
    if (filtro.getRegistro() > 0) {
      query.append("ORDER BY c.id DESC ");
    } else {
      query.append("ORDER BY c.id ");
    }

    final MozaikoRepositorioQuery qry =
        mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", retornaInstalacao());

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (Objects.nonNull(filtro.getNome())) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
      qry.setParameter("id", filtro.getId());
    }

    return qry.getPaginationResultList(filtro);
  }
}
