/*
 * Builds and runs JPQL queries for TributoCombinacao entities reached through
 * TributoCombinacaoCtrl rows of one installation, filtered by a TributoCombinacaoFiltro.
 * listarPadrao assembles the list query, which listar pages and listarSemPaginacao runs whole.
 * buscarPorNome returns id and label pairs for lookups, and buscarPorInstalacao loads the entity
 * without visibility limits. The two builders that use visibility take it from
 * retornaVisibilidadeDoUsuario and bind its parameters through FiltroQuery after the text is
 * complete. Every query run keeps only rows with even status.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoCombinacaoFiltro;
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
public class TributoCombinacaoRepositorio extends RepositorioBase<TributoCombinacao> {

  public Object listar(TributoCombinacaoFiltro filtro) {
    // Pages the query from listarPadrao using the same filtro.
    return listarPadrao(filtro).getPaginationResultList(filtro);
  }

  public Object listarSemPaginacao(TributoCombinacaoFiltro filtro) {
    return listarPadrao(filtro).getResultList();
  }

  public MozaikoRepositorioQuery listarPadrao(TributoCombinacaoFiltro filtro) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoCombinacaoDTO")
        .append(" ( ")
        .append("   tc.id, tc.codigo, tc.ativo, tc.inicio, tc.conclusao, tc.nome as nome")
        .append(" ) ")
        .append("FROM TributoCombinacaoCtrl c ")
        .append("INNER JOIN c.entidade tc ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(FiltroQuery.addQuery(visibilidade));

    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      // The code must match exactly with case kept, while the name below is a case-insensitive
      // substring match.
      query.append(" (tc.codigo = :codigo ) AND ");
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      query.append(" (LOWER(tc.nome) LIKE LOWER( :nome )) AND ");
    }

    // Dates are formatted into the text by DataHoraUtilitario.formataDataPerfil rather than bound,
    // and compared after casting to date, so only rows on that exact day match.
    if (Objects.nonNull(filtro.getInicio())) {
      query.append(String.format(" (cast(tc.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getInicio())));
    }

    if (Objects.nonNull(filtro.getConclusao())) {
      query.append(String.format(" (cast(tc.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConclusao())));
    }

    // addStatusQuery gets the alias tc for its fragment. The even-status test after it must stay
    // last because it has no trailing AND.
    query.append(FiltroQuery.addStatusQuery(filtro, "tc"));
    query.append(" (tc.status % 2) = 0 ");

    // A positive registro gives descending id order; otherwise the order is ascending.
    if (Objects.nonNull(filtro) && filtro.getRegistro() > 0) {
      query.append("ORDER BY tc.id DESC");
    } else {
      query.append("ORDER BY tc.id");
    }

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId());

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    // Bound under the same tests that added the clauses, so each placeholder gets a value exactly
    // when it is present.
    if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
      qry.setParameter("codigo", filtro.getCodigo());
    }

    if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
      qry.setParameter("nome", "%" + filtro.getNome() + "%");
    }

    return qry;
  }

  public List<TributoAtributoModeloDTO> buscarPorNome(String nome) {
    final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();
    // The label is codigo - nome, such as 10 - Base for codigo 10 and nome Base, and coalesce
    // falls back to nome when the concatenation is null. Here the visibility fragment follows the
    // name match and still sits between AND-terminated conditions. Only rows that are active or
    // have null ativo, and whose conclusao is null or not before the formatted date, qualify.
    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO")
        .append(" ( ")
        .append("   tc.id, coalesce(concat(tc.codigo, concat(' - ', tc.nome)), tc.nome)")
        .append(" ) ")
        .append("FROM TributoCombinacaoCtrl c ")
        .append("INNER JOIN c.entidade tc ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (tc.ativo = true OR tc.ativo is null) AND ")
        .append(String.format(" ((tc.conclusao is null) OR (cast(tc.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" ((LOWER(tc.nome) LIKE LOWER( :nome )) OR (LOWER(tc.codigo) LIKE LOWER( :nome ))) AND ")
        .append(FiltroQuery.addQuery(visibilidade))
        .append(" (tc.status % 2) = 0 ")
        .append("ORDER BY tc.id");

    final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%");

    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    return qry.getResultList();
  }

  /**
   * Loads the entity for the given installation id, with no user visibility filter; the result needs
   * one TributoCombinacao or nothing.
   */
  public TributoCombinacao buscarPorInstalacao(Integer instalacaoId) {
    final StringBuilder query = new StringBuilder();

    // Selects the entity itself, filtered only by installation and even status.
    query
        .append("SELECT p ")
        .append("FROM TributoCombinacaoCtrl c ")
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

    // All three joins start from the alias tributoCombinacao declared in the FROM base below.
    // tributoCombinacaoCsts and tributoConfiguracaoTributoCombinacoes use their own names as
    // aliases, while the sequence alias takes ObjetoUtilitario.JOIN_PREFIXO.
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoCombinacao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoCombinacao.tributoCombinacaoCsts", "tributoCombinacaoCsts"));
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoCombinacao.tributoConfiguracaoTributoCombinacoes", "tributoConfiguracaoTributoCombinacoes"));

    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM TributoCombinacaoCtrl c ")
        .append("INNER JOIN c.entidade tributoCombinacao ");

    // gerarJoins combines the candidate joins with the requested report fields and the base, and
    // its builder is returned.
    return RelatorioQuery.gerarJoins(joins, filtro, query);
  }

}
