/*
 * Builds and runs JPQL queries for TributoAtributo entities reached through TributoAtributoCtrl
 * rows of one installation. listarPadrao builds the filtered list query, which listar pages and
 * listarSemPaginacao runs whole. consultar adds an ativo check and an exact code match, and
 * buscarPorNome returns id and label pairs for lookups. These three methods take installation and
 * visibility from retornaVisibilidadeDoUsuario and bind FiltroQuery's visibility parameters once
 * the text is complete. Every query run keeps only rows with even status, and gerarInnerJoins
 * offers report joins to the sequence and to tributoAtributoValores.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO;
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
public class TributoAtributoRepositorio extends RepositorioBase<TributoAtributo> {

  @Override
  public Object listar(Filtro filtro) {
    // Pages the query from listarPadrao with the same filtro; listarSemPaginacao below returns all
    // rows instead.
    return listarPadrao(filtro).getPaginationResultList(filtro);
  }

  public Object listarSemPaginacao(Filtro filtro) {
    return listarPadrao(filtro).getResultList();
  }

  public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
    Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    // Projects tipo along with the common fields. Every optional condition ends with AND, so the
    // status test must remain the closing condition.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoDTO")
        .append(" ( ")
        .append(" ta.id, ta.nome, ta.codigo, ta.ativo, ta.inicio, ta.conclusao, ta.tipo")
        .append(" ) ")
        .append("FROM TributoAtributoCtrl c ")
        .append("INNER JOIN c.entidade ta ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade));

    // Here code and name are both case-insensitive substring filters, added only for non-empty
    // values. The same test decides the bindings below.
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      query.append(" (LOWER(ta.codigo) LIKE LOWER( :codigo )) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(ta.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(" (ta.status % 2) = 0 ");

    // A positive registro sorts by id descending; otherwise the sort is ascending.
    if (filtro.getRegistro() > 0) {
      query.append("ORDER BY ta.id DESC");
    } else {
      query.append("ORDER BY ta.id");
    }

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    return qry;
  }

  @Override
  public Object consultar(Filtro filtro) {
    Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    // Uses the same projection as listarPadrao but excludes rows whose ativo is false; a null
    // ativo still passes.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoDTO")
        .append(" ( ")
        .append(" ta.id, ta.nome, ta.codigo, ta.ativo, ta.inicio, ta.conclusao, ta.tipo")
        .append(" ) ")
        .append("FROM TributoAtributoCtrl c ")
        .append("INNER JOIN c.entidade ta ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (ta.ativo = true OR ta.ativo is null) AND ")
        .append(FiltroQuery.addQuery(visibilidade));

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      // Unlike listarPadrao, the code must equal the value exactly with case kept, so codigo ab
      // does not match AB.
      query.append(" (ta.codigo = :codigo ) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(ta.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(" (ta.status % 2) = 0 ");

    if (Objects.nonNull(filtro) && filtro.getRegistro() > 0) {
      query.append("ORDER BY ta.id DESC");
    } else {
      query.append("ORDER BY ta.id");
    }

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    // Paged by filtro, like listar.
    return qry.getPaginationResultList(filtro);
  }

  public List<TributoAtributoModeloDTO> buscarPorNome(String nome) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    // The label joins code and name, for example 01 - ICMS for codigo 01 and nome ICMS, and
    // coalesce falls back to nome when the concatenation is null. The one :nome pattern is tried
    // against name and code. Rows must be active or have null ativo, and their conclusao must be
    // null or not before the formatted date. Results are unpaged and sorted by id.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO")
        .append(" ( ")
        .append(" ta.id, coalesce(concat(ta.codigo, concat(' - ', ta.nome)), ta.nome)")
        .append(" ) ")
        .append("FROM TributoAtributoCtrl c ")
        .append("INNER JOIN c.entidade ta ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade))
        .append(" (ta.ativo = true OR ta.ativo is null) AND ")
        .append(String.format(" ((ta.conclusao is null) OR (cast(ta.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (LOWER(ta.nome) LIKE LOWER( :nome ) OR LOWER(ta.codigo) LIKE LOWER( :nome )) AND ")
        .append(" (ta.status % 2) = 0 ")
        .append("ORDER BY ta.id");

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%");

    // Binds the visibility fragment's parameters from the same Visibilidade object used to build
    // the text.
    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    return qry.getResultList();
  }

  /**
   * Loads the entity for the given installation id, with no user visibility filter; the result needs
   * one TributoAtributo or nothing.
   */
  public TributoAtributo buscarPorInstalacao(Integer instalacaoId) {
    final StringBuilder query = new StringBuilder();

    // Returns the entity itself with no visibility fragment; only the installation and the
    // even-status test filter it.
    query
        .append("SELECT p ")
        .append("FROM TributoAtributoCtrl c ")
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
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
    final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

    // Both joins start from the alias tributoAtributo declared in the FROM base below, so renaming
    // one means renaming the other. Only the sequence alias carries ObjetoUtilitario.JOIN_PREFIXO.
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoAtributo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoAtributo.tributoAtributoValores", "tributoAtributoValores"));

    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM TributoAtributoCtrl c ")
        .append("INNER JOIN c.entidade tributoAtributo ");

    // RelatorioQuery.gerarJoins receives the candidate joins, the requested report fields and the
    // base, and its builder is returned.
    return RelatorioQuery.gerarJoins(joins, filtro, query);
  }

}
