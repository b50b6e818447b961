/*
 * Builds and runs JPQL queries for TributacaoGrupo entities reached through TributacaoGrupoCtrl
 * rows of one installation. listarPadrao assembles the filtered list query, which listar pages and
 * listarSemPaginacao runs whole. buscarPorNome and consultar add checks on ativo and conclusao and
 * project into TributacaoGrupoDTO. These three methods read installation and visibility from
 * retornaVisibilidadeDoUsuario, finish the query text, then bind the visibility parameters through
 * FiltroQuery. Every query that is run keeps only rows with even status, and gerarInnerJoins
 * supplies the FROM base for custom reports.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoGrupoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class TributacaoGrupoRepositorio extends RepositorioBase<TributacaoGrupo> {

  @Override
  public Object listar(final Filtro filtro) {
    // Pages the shared query with the same filtro that chose its conditions and order.
    return listarPadrao(filtro).getPaginationResultList(filtro);
  }

  public Object listarSemPaginacao(final Filtro filtro) {
    return listarPadrao(filtro).getResultList();
  }

  public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    // Each condition ends with AND so another can follow, and the visibility fragment is spliced
    // in after the installation check. The status test that closes the WHERE clause has no
    // trailing AND and must stay last.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributacaoGrupoDTO")
        .append(" ( ")
        .append("   tg.id, tg.nome, tg.codigo, tg.ativo, tg.inicio, tg.conclusao ")
        .append(" ) ")
        .append("FROM TributacaoGrupoCtrl c ")
        .append("INNER JOIN c.entidade tg ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade));

    // A non-empty codigo adds a case-insensitive substring match, while null or empty adds
    // nothing. The binding below uses the same test, so :codigo gets a value exactly when it
    // appears.
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (LOWER(tg.codigo) LIKE LOWER( :codigo )) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(tg.nome) LIKE LOWER( :nome )) AND ");
    }

    // Keeps rows with an even status: status 2 passes and status 3 is dropped.
    query.append(" (tg.status % 2) = 0 ");

    // A registro above zero lists the highest ids first; zero or less sorts ascending.
    if (Objects.nonNull(filtro) && filtro.getRegistro() > 0) {
      query.append("ORDER BY tg.id DESC");
    } else {
      query.append("ORDER BY tg.id");
    }

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    // Binds the parameters of the visibility fragment from the same Visibilidade object, so text
    // and values agree.
    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      // Wraps the value in wildcards: codigo ab becomes %ab%, which also matches XAB1 because
      // LOWER is applied to both sides.
      qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    return qry;
  }

  public List<TributacaoGrupoDTO> buscarPorNome(final String nome) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    // Every condition here is fixed. A row needs ativo true or null, a name matching the pattern,
    // and a conclusao that is null or not before the date from DataHoraUtilitario, which is
    // formatted into the text rather than bound.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributacaoGrupoDTO")
        .append(" ( ")
        .append(" tg.id, tg.nome, tg.codigo, tg.ativo, tg.inicio, tg.conclusao ")
        .append(" ) ")
        .append("FROM TributacaoGrupoCtrl c ")
        .append("INNER JOIN c.entidade tg ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade))
        .append(" (tg.ativo = true OR tg.ativo is null) AND ")
        .append(" (lower(tg.nome) like lower( :nome )) AND ")
        .append(String.format(" ((tg.conclusao is null) OR (cast(tg.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (tg.status % 2) = 0 ");

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%");

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    return qry.getResultList();
  }

  @Override
  public List<TributacaoGrupoDTO> consultar(final Filtro filtro) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    // Projects only id, nome and codigo, and places the active and conclusao checks before the
    // visibility fragment.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributacaoGrupoDTO(p.id, p.nome, p.codigo) ")
        .append("FROM TributacaoGrupoCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append(" WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (p.ativo = true OR p.ativo is null) AND ")
        .append(String.format(" ((p.conclusao is null) OR (cast(p.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(FiltroQuery.addQuery(visibilidade));

    // Only null is tested, so an empty nome still adds the clause and binds %%. The one :nome
    // value is tried against both nome and codigo.
    if (Objects.nonNull(filtro.getNome())) {
      query
          .append(" ((LOWER(p.nome) LIKE LOWER( :nome )) OR ")
          .append(" (LOWER(p.codigo) LIKE LOWER( :nome ))) AND ");
    }

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (LOWER(p.codigo) = LOWER( :codigo )) AND ");
    }

    // The codigos list is used only when codigo is null. An empty-string codigo skips both this
    // clause and the exact match above, leaving code unfiltered.
    if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
      query.append(" (p.codigo IN( :codigos )) AND ");
    }

    // addStatusQuery gets the alias p so its fragment refers to this query's entity; the
    // even-status test still closes the clause.
    query
        .append(FiltroQuery.addStatusQuery(filtro, "p"))
        .append(" (p.status % 2) = 0 ");

    if (filtro.getRegistro() > 0) {
      query.append("ORDER BY p.id DESC ");
    } else {
      query.append("ORDER BY p.id");
    }

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    if (Objects.nonNull(filtro.getNome())) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (filtro.getCodigo() == null && filtro.getCodigos() != null && !filtro.getCodigos().isEmpty()) {
      qry.setParameter("codigos", filtro.getCodigos());
    }

    return qry.getPaginationResultList(filtro);
  }

  /**
   * Loads the entity for the given installation id, with no user visibility filter. The result is
   * a TributacaoGrupo, so the query must yield one TributacaoGrupo or nothing.
   */
  public TributacaoGrupo buscarPorInstalacao(final Integer instalacaoId) {
    final StringBuilder query = new StringBuilder();

    // Selects the entity itself and adds no visibility fragment, but the even-status test still
    // applies, so a row with odd status is not returned.
    query
        .append("SELECT p ")
        .append("FROM TributacaoGrupoCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (p.status % 2) = 0 ");

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", instalacaoId);

    return qry.getUniqueResult();
  }

  @Override
  public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
    final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

    // Each candidate join pairs a join on the alias tributacaoGrupo with the alias it introduces.
    // That root alias must match the one declared in the FROM base below.
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributacaoGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM TributacaoGrupoCtrl c ")
        .append("INNER JOIN c.entidade tributacaoGrupo ");

    // RelatorioQuery.gerarJoins receives the candidate joins, the requested report fields and the
    // FROM base, and its builder is returned.
    return RelatorioQuery.gerarJoins(joins, filtro, query);
  }

}
