/*
 * Queries EntradaFinanceira entries for the current user. Every query built directly here limits
 * rows to the establishments in the user's Visibilidade and to even status. listar(Filtro)
 * assembles a filtered projection into EntradaFinanceiraDTO and returns the query unexecuted;
 * buscarComFiltro runs it with paging and listarSemPaginacao runs it whole. The remaining methods
 * load a capped recent list, reload given entries, find entries by origin document and supply the
 * FROM fragment for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.dto.EntradaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.EntradaFinanceiraFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class EntradaFinanceiraRepositorio extends RepositorioBase<EntradaFinanceira> {

  public List<EntradaFinanceiraDTO> buscarComFiltro(EntradaFinanceiraFiltro filtro) {
    return listar(filtro).getPaginationResultList(filtro);
  }

  public List<Object> listarSemPaginacao(EntradaFinanceiraFiltro filtro) {
    return listar(filtro).getResultList();
  }

  /**
   * The Filtro must be an EntradaFinanceiraFiltro, or the cast throws ClassCastException. Each
   * optional clause ends with AND and the fixed status test closes the chain, so any subset of
   * filters yields valid text. Lists that are null or empty add no clause, and the same checks
   * later decide which parameters are bound.
   */
  @Override
  public MozaikoRepositorioQuery listar(Filtro filtro) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
    EntradaFinanceiraFiltro entradafiltro = (EntradaFinanceiraFiltro) filtro;

    StringBuilder query = new StringBuilder();
    // The two establishment clauses apply together: a row must be in the chosen establishments and
    // also in the visible ones, so choosing an establishment outside the user's visibility returns
    // nothing.
    query.append("SELECT DISTINCT ")
        .append(" new br.com.norterel.modelo.erp.financeiro.dto.EntradaFinanceiraDTO ")
        .append(" ( ")
        .append("   ef.id, ef.codigo, e.nome, c.nome, ef.emissao, ef.valorLiquido, ef.situacao ")
        .append(" ) ")
        .append("FROM EntradaFinanceira ef ")
        .append("INNER JOIN ef.favorecido p ")
        .append("INNER JOIN ef.conta c ")
        .append("INNER JOIN ef.estabelecimento e ")
        .append("WHERE ").append(" (e in ( :estabelecimentos )) AND ")
        .append(" (e in ( :estabelecimentosVisibilidade )) AND ");
    if (Objects.nonNull(entradafiltro.getSituacoes()) && !entradafiltro.getSituacoes().isEmpty()){
      query.append(" (ef.situacao in ( :situacao )) AND ");
    }
    boolean filtrarCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
    if (filtrarCodigo){
      query.append(" (LOWER(ef.codigo) LIKE LOWER( :codigo )) AND ");
    }
    if (Objects.nonNull(entradafiltro.getFavorecidos()) && !entradafiltro.getFavorecidos().isEmpty()) {
      query.append(" (p in ( :favorecidos )) AND ");
    }
    if (Objects.nonNull(entradafiltro.getContas()) && !entradafiltro.getContas().isEmpty()) {
      query.append(" (c in ( :contas )) AND ");
    }
    // The emission range applies only when both ends are set. The dates are formatted by
    // formataDataPerfil and written into the text as quoted literals rather than bound as
    // parameters.
    if (Objects.nonNull(entradafiltro.getEmissao()) && Objects.nonNull(entradafiltro.getEmissao().getStartDate()) && Objects.nonNull(entradafiltro.getEmissao().getEndDate())) {
      query.append(String.format(" (ef.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(entradafiltro.getEmissao().getStartDate()), DataHoraUtilitario.formataDataPerfil(entradafiltro.getEmissao().getEndDate())));
    }
    // Value bounds apply only above zero, so 0 or null means no bound. For example, a valorInicial
    // of 150.5 adds ef.valorLiquido >= 150.5, and any comma in the text form becomes a dot.
    if (Objects.nonNull(entradafiltro.getValorInicial()) && entradafiltro.getValorInicial() > 0){
      query.append(String.format(" (ef.valorLiquido >= %s) AND ", entradafiltro.getValorInicial().toString().replace(",", ".")));
    }
    if (Objects.nonNull(entradafiltro.getValorFinal()) && entradafiltro.getValorFinal() > 0){
      query.append(String.format(" (ef.valorLiquido <= %s) AND ", entradafiltro.getValorFinal().toString().replace(",", ".")));
    }
    query.append(" (ef.status % 2) = 0 ");
    if (filtro.getRegistro() > 0){
      query.append("ORDER BY ef.id DESC");
    }else {
      query.append("ORDER BY ef.id");
    }
    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
    if (Objects.nonNull(entradafiltro.getSituacoes()) && !entradafiltro.getSituacoes().isEmpty()){
      // The situacao parameter receives the Integer ids from getId, not the situation objects.
      List<Integer> situacao = new ArrayList<>();
      entradafiltro.getSituacoes().forEach(s -> situacao.add(s.getId()));
      qry.setParameter("situacao", situacao);
    }
    if (filtrarCodigo) {
      qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
    }
    // With no chosen establishments this falls back to all visible ones, so the first clause then
    // matches the second.
    if (Objects.nonNull(entradafiltro.getEstabelecimentos()) && !entradafiltro.getEstabelecimentos().isEmpty()) {
      qry.setParameter("estabelecimentos", entradafiltro.getEstabelecimentos());
    } else {
      qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
    }
    qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());
    if (Objects.nonNull(entradafiltro.getFavorecidos()) && !entradafiltro.getFavorecidos().isEmpty()) {
      qry.setParameter("favorecidos", entradafiltro.getFavorecidos());
    }
    if (Objects.nonNull(entradafiltro.getContas()) && !entradafiltro.getContas().isEmpty()) {
      qry.setParameter("contas", entradafiltro.getContas());
    }

    return qry;
  }

  /**
   * Returns at most INIT_GRID entries from visible establishments, highest id first, each with
   * only id, codigo and situacao.
   */
  @Override
  public List<EntradaFinanceiraDTO> listar() {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    StringBuilder query = new StringBuilder();
    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.EntradaFinanceiraDTO")
        .append("(ef.id, ef.codigo, ef.situacao)")
        .append("FROM EntradaFinanceira ef ")
        .append("WHERE ")
        .append(" (ef.estabelecimento IN( :estabelecimentos )) AND ");
    query.append(" (ef.status % 2) = 0 ")
        .append("ORDER BY ef.id DESC");

    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
    qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
    return qry.setMaxResults(INIT_GRID).getResultList();
  }

  /**
   * Reloads the given entries as full entities and orders them by id, dropping any that are
   * outside a visible establishment or whose status is odd.
   */
  public List<EntradaFinanceira> listar(List<EntradaFinanceira> entradaFinanceiras) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    StringBuilder query = new StringBuilder();
    query.append("SELECT DISTINCT ef ")
        .append("FROM EntradaFinanceira ef ")
        .append("WHERE ")
        .append(" (ef in( :entradaFinanceiras ) ) AND ")
        .append(" (ef.estabelecimento IN( :estabelecimentoIds )) AND ");
    query.append(" (ef.status % 2) = 0 ")
        .append("ORDER BY ef.id");

    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("entradaFinanceiras", entradaFinanceiras);
    qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
    return qry.getResultList();
  }

  /**
   * Finds every entry created from one origin document, matched on id and type together, within
   * the visible establishments.
   */
  public List<EntradaFinanceira> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
    StringBuilder query = new StringBuilder();
    query.append("SELECT ef ")
        .append("FROM EntradaFinanceira ef ")
        .append("WHERE ")
        .append(" (ef.estabelecimento IN( :estabelecimentos )) AND ")
        .append(" (ef.documentoOrigemId = :documentoOrigemId) AND ")
        .append(" (ef.documentoOrigemTipo = :documentoOrigemTipo) AND ")
        .append(" (ef.status % 2) = 0");

    return mozaikoRepositorio.createQuery(query.toString())
        .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
        .setParameter("documentoOrigemId", documentoOrigemId)
        .setParameter("documentoOrigemTipo", documentoOrigemTipo).getResultList();
  }

  /**
   * Builds the custom-report FROM part with the alias entradaFinanceira and two candidate LEFT
   * JOINs, one to its sequence and one to its items. The user's visible establishments go to
   * gerarJoinsFiltroEstabelecimento along with the filter.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
    List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaFinanceira.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaFinanceira.entradaFinanceiraItens", "entradaFinanceiraItens"));

    StringBuilder query = new StringBuilder();
    query.append(" FROM EntradaFinanceira entradaFinanceira ");
    return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
  }
}
