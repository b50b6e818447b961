/*
 * Reads ModeloDF rows in several forms: whole entities for listar, buscarPorCodigo and
 * buscarPorInstalacao, and DTOs holding id, nome and codigo for buscarPorNome, listarGrid and
 * consultar. Each query keeps only rows with an even status. All except buscarPorInstalacao also
 * accept rows with a null instalacaoId alongside the current installation's. Only buscarPorNome
 * and listarGrid additionally drop rows whose conclusao is before today. listar and consultar
 * build the same WHERE and ORDER BY from a Filtro, bind the same parameters, and pass the query to
 * getPaginationResultList.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.fiscal.dto.ModeloDfDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.uniao.dto.ModeloDFModeloDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ModeloDFRepositorio
    extends RepositorioBase<ModeloDF> {

  /**
   * Returns ModeloDF entities rather than DTOs. Its filters match consultar, and it applies no
   * conclusao date test.
   */
  @Override
  public Object listar(Filtro filtro) {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT m ")
        .append("FROM ModeloDF m ")
        .append("WHERE ")
        .append(" ((m.instalacaoId IS NULL) OR (m.instalacaoId = :instalacaoId)) AND ");
    // The codigo test is an exact, case-sensitive equality. The nome test below is a
    // case-insensitive contains that only runs when nome is non-empty. Each clause ends in AND,
    // and the status test closes the chain, so it must stay last. Each parameter further down is
    // bound under the same condition as its clause.
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (m.codigo = :codigo) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(" (m.status % 2) = 0 ");

    // A positive getRegistro() orders by descending id; otherwise ids ascend.
    if (filtro.getRegistro() > 0) {
      query.append("ORDER BY m.id DESC");
    } else {
      query.append("ORDER BY m.id");
    }

    final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    return qry.getPaginationResultList(filtro);
  }

  /**
   * Matches "%nome%" against nome or codigo, ignoring case. Each DTO's label is "codigo - nome",
   * falling back to nome when the concatenation is null.
   */
  public List<ModeloDFModeloDTO> buscarPorNome(String nome) {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.ModeloDFModeloDTO ")
        .append(" ( m.id, coalesce(concat(m.codigo, concat(' - ', m.nome)), m.nome), m.codigo ) ")
        .append("FROM ModeloDF m ").append("WHERE ")
        .append(" ((m.instalacaoId IS NULL) OR (m.instalacaoId = :instalacaoId)) AND ")
        .append(" ((lower(m.nome) like lower( :nome )) OR (lower(m.codigo) like lower( :nome ))) AND ")
        .append(String.format(" ((m.conclusao is null) OR (cast(m.conclusao as date) >= '%s')) AND ",
            DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (m.status % 2) = 0 ");

    return mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%")
        .getResultList();
  }

  /**
   * Returns the entities whose codigo is in the given list, using the installation from
   * retornaInstalacao() rather than Visibilidade. No conclusao filter is applied here.
   */
  public List<ModeloDF> buscarPorCodigo(List<String> codigos) {
    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT m ")
        .append("FROM ModeloDF m ")
        .append("WHERE ")
        .append(" ((m.instalacaoId IS NULL) OR (m.instalacaoId = :instalacaoId)) AND ")
        .append(" m.codigo IN( :codigos ) AND ")
        .append(" (m.status % 2) = 0 ");

    return mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", retornaInstalacao())
        .setParameter("codigos", codigos)
        .getResultList();
  }

  /**
   * Returns at most INIT_GRID DTOs in ascending id order. Rows must be visible to the
   * installation, have an even status, and have a conclusao that is null or not before today.
   */
  @Override
  public List<ModeloDfDTO> listarGrid() {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    query
        .append("SELECT new br.com.norterel.modelo.erp.fiscal.dto.ModeloDfDTO( m.id, m.nome, m.codigo ) ")
        .append("FROM ModeloDF m ")
        .append("WHERE ")
        .append(" ((m.instalacaoId IS NULL) OR (m.instalacaoId = :instalacaoId)) AND ")
        .append(" (m.status % 2) = 0 AND ")
        .append(String.format(" ((m.conclusao is null) OR (cast(m.conclusao as date) >= '%s')) ",
            DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append("ORDER BY m.id");

    final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());
    return qry.setMaxResults(INIT_GRID)
        .getResultList();
  }

  /**
   * Uses the same filters, ordering and paging as listar but projects each row into a ModeloDfDTO.
   * Like listar, it applies no conclusao date test.
   */
  @Override
  public Object consultar(Filtro filtro) {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    query
        .append("SELECT new br.com.norterel.modelo.erp.fiscal.dto.ModeloDfDTO ")
        .append("( m.id, m.nome, m.codigo )")
        .append("FROM ModeloDF m ")
        .append("WHERE ")
        .append(" ((m.instalacaoId IS NULL) OR (m.instalacaoId = :instalacaoId)) AND ");
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (m.codigo = :codigo) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(" (m.status % 2) = 0 ");

    if (filtro.getRegistro() > 0) {
      query.append("ORDER BY m.id DESC");
    } else {
      query.append("ORDER BY m.id");
    }

    final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    return qry.getPaginationResultList(filtro);

  }

  /**
   * Returns only the FROM clause with the alias modeloDF; the filter list is not read.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
    final StringBuilder query = new StringBuilder();
    query.append(" FROM ModeloDF modeloDF ");
    return query;
  }

  /**
   * Matches instalacaoId by equality only, so rows with a null instalacaoId are excluded, unlike
   * the other queries here. Rows must also have an even status. The result comes from
   * getUniqueResult.
   */
  public ModeloDF buscarPorInstalacao(Integer instalacaoId) {
    final StringBuilder query = new StringBuilder();
    query
        .append("SELECT p ")
        .append("FROM ModeloDF p ")
        .append("WHERE ")
        .append(" (p.instalacaoId = :instalacaoId) AND ")
        .append(" (p.status % 2) = 0 ");
    final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", instalacaoId);

    return qry.getUniqueResult();
  }
}
