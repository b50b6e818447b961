/*
 * Reads Conta records through JPQL text built in StringBuilders and run via the inherited
 * mozaikoRepositorio or retornaPrimeiroOuNulo. Single lookups query Conta directly by codigo or
 * tipo. Listings go through ContaCtrl's entidade link so they can be narrowed to an installation
 * and to the user's Visibilidade. listar and listarSemPaginacao run the same unexecuted query from
 * listarPadrao, one with paging and one without. Every complete query here keeps only rows whose
 * status is even, while gerarInnerJoins returns only a FROM fragment for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.dto.ContaModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ContaRepositorio extends RepositorioBase<Conta> {

  /**
   * Returns the first Conta with this exact codigo and even status through retornaPrimeiroOuNulo,
   * with no installation or visibility restriction.
   */
  public Conta buscarPorCodigo(String codigo) {
    StringBuilder query = new StringBuilder();
    query.append("SELECT a ")
        .append("FROM Conta a ")
        .append("WHERE ")
        .append(" (a.codigo = :codigo) AND ")
        .append(" (a.status % 2) = 0");

    return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("codigo"), codigo);
  }

  @Override
  public Object listar(Filtro filtro) {
    return listarPadrao(filtro).getPaginationResultList(filtro);
  }

  public Object listarSemPaginacao(Filtro filtro) {
    return listarPadrao(filtro).getResultList();
  }

  /**
   * Builds the shared listing query without running it, so callers choose paging. When
   * mozaikoPos() is true the join is a RIGHT JOIN and no instalacaoId clause is added; otherwise
   * rows are limited to the visibility's installation.
   */
  public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    StringBuilder query = new StringBuilder();
    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaDTO")
        .append("(a.id, a.nome, a.codigo, a.tipo, a.ativo)")
        .append("FROM ContaCtrl c ");

    if (mozaikoPos()) {
      query.append("RIGHT JOIN c.entidade a ")
          .append("WHERE ").append(FiltroQuery.addQuery(visibilidade));
    } else {
      query.append("INNER JOIN c.entidade a ")
          .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
          .append(FiltroQuery.addQuery(visibilidade));
    }

    // A null or empty codigo skips the filter. Otherwise the value is wrapped in % on both sides
    // and both sides are lowercased, so "ab" matches the codigo "XAB1".
    boolean filtrarCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
    if (filtrarCodigo){
      query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
    }

    boolean filtrarNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
    if (filtrarNome){
      query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(FiltroQuery.addStatusQuery(filtro, "a"))
        .append(" (a.status % 2) = 0 ");
    // A positive registro sorts by id from highest to lowest; zero or negative keeps ascending id
    // order.
    if (filtro.getRegistro() > 0){
      query.append("ORDER BY a.id DESC");
    }else {
      query.append("ORDER BY a.id");
    }

    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
    // This follows the same branch as the text above, so :instalacaoId is bound only when the
    // clause exists; the codigo and nome flags likewise guard both clause and parameter.
    if (!mozaikoPos()) {
      qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
    }
    if (filtrarCodigo) {
      qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
    }
    if (filtrarNome) {
      qry.setParameter("nome", '%' + filtro.getNome() + '%');
    }
    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    return qry;
  }

  /**
   * Lists id, nome and codigo of each Conta linked to the installation from retornaInstalacao(),
   * without visibility, name filters or paging.
   */
  @Override
  public List<ContaModeloDTO> listarTodos() {
    StringBuilder query = new StringBuilder();
    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaModeloDTO")
        .append("(e.id, e.nome, e.codigo)")
        .append("FROM ContaCtrl c ")
        .append("INNER JOIN c.entidade e ")
        .append("WHERE ")
        .append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (e.status % 2) = 0 ")
        .append("ORDER BY e.id");
    return mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", retornaInstalacao())
        .getResultList();
  }

  /**
   * Matches the text against either name or code, ignoring case. The label joins code and name, so
   * codigo "10" and nome "Caixa" give "10 - Caixa"; coalesce falls back to nome when a null codigo
   * makes concat null.
   */
  public List<ContaModeloDTO> listarPorNome(String nome, Integer registro){
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
    StringBuilder query = new StringBuilder();

    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaModeloDTO")
        .append("(a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo)")
        .append("FROM ContaCtrl c ")
        .append("INNER JOIN c.entidade a ")
        .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" ((LOWER(a.nome) LIKE LOWER( :nome )) OR (LOWER(a.codigo) LIKE LOWER( :nome ))) AND ")
        .append(FiltroQuery.addQuery(visibilidade)).append(" (a.status % 2) = 0 ")
        .append("ORDER BY a.id ");

    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", '%' + nome + '%');
    FiltroQuery.setParamVisibilidade(visibilidade, qry);

    return qry.getResultList(registro);
  }

  /**
   * Built like listarPadrao, but it projects only id, nome and codigo, requires ativo to be true
   * or null, and runs at once with paging from the filter.
   */
  @Override
  public List<ContaModeloDTO> consultar(Filtro filtro) {
    Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    StringBuilder query = new StringBuilder();
    query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ContaModeloDTO")
        .append("(a.id, a.nome, a.codigo)")
        .append("FROM ContaCtrl c ");
    if (mozaikoPos()){
      query.append("RIGHT JOIN c.entidade a ")
          .append("WHERE ").append(FiltroQuery.addQuery(visibilidade));
    } else {
      query.append("INNER JOIN c.entidade a ")
          .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
          .append(FiltroQuery.addQuery(visibilidade));
    }

    boolean filtrarCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
    if (filtrarCodigo){
      query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
    }

    boolean filtrarNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
    if (filtrarNome){
      query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
    }

    query.append(" (a.ativo = true OR a.ativo is null) AND")
        .append(FiltroQuery.addStatusQuery(filtro, "a"))
        .append(" (a.status % 2) = 0 ");

    if (filtro.getRegistro() > 0){
      query.append("ORDER BY a.id DESC");
    }else {
      query.append("ORDER BY a.id");
    }

    MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
    if (!mozaikoPos()) {
      qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
    }
    if (filtrarCodigo) {
      qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
    }
    if (filtrarNome) {
      qry.setParameter("nome", '%' + filtro.getNome() + '%');
    }

    FiltroQuery.setParamVisibilidade(visibilidade, qry);
    return qry.getPaginationResultList(filtro);
  }

  /**
   * Returns the first Conta of this tipo with even status across all installations; here ativo
   * must be exactly true, so null does not qualify.
   */
  public Conta buscarPorTipo(Integer tipo){
    StringBuilder query = new StringBuilder();
    query.append("SELECT a ")
        .append("FROM Conta a ")
        .append("WHERE ")
        .append(" (a.tipo = :tipo) AND ")
        .append(" (a.ativo = true) AND ")
        .append(" (a.status % 2) = 0");

    return retornaPrimeiroOuNulo(query.toString(), Arrays.asList("tipo"), tipo);
  }

  /**
   * Fetches the Conta linked to the given installation through ContaCtrl; getUniqueResult decides
   * how zero or several matches are reported.
   */
  public Conta buscarPorInstalacao(Integer instalacaoId){
    StringBuilder query = new StringBuilder();
    query.append("SELECT p ")
        .append("FROM ContaCtrl c ")
        .append("INNER JOIN c.entidade p ")
        .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
        .append(" (p.status % 2) = 0 ");

    MozaikoRepositorioQuery qry =  mozaikoRepositorio.createQuery(query.toString())
        .setParameter("instalacaoId", instalacaoId);
    return qry.getUniqueResult();

  }

  /**
   * Supplies the custom-report FROM part. The base join gives the Conta the alias conta, and the
   * candidate LEFT JOIN to entidadeSequencia, with its JOIN_PREFIXO alias, goes with the report
   * filter to RelatorioQuery.gerarJoins, which returns the final text.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
    List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
    joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN conta.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

    StringBuilder query = new StringBuilder();
    query.append(" FROM ContaCtrl c ")
        .append("INNER JOIN c.entidade conta ");

    return RelatorioQuery.gerarJoins(joins, filtro, query);
  }

}
