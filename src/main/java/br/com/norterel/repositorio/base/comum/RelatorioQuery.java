/*
 * Turns report-parameter definitions into parts of a SQL query (the SELECT DISTINCT list, GROUP BY
 * and joins) and turns the result rows back into ordered property maps. gerarQuery, gerarJoins and
 * adicionarGroupBy walk the same groups and their visible parameters, so a column's SELECT
 * expression and its GROUP BY expression match. Joins come from a caller-supplied list of
 * MozaikoJoin whose inserido flags record which joins were already appended, so that list carries
 * state across calls. mapearPropriedades runs after the query and shares the static
 * entidadePrincipal with the naming helpers, which is why it is synchronized.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.enumeradores.FormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.comum.utilitario.StringUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.enumerador.RelatorioPersonalizadoSumarizacaoTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoParam;
import br.com.norterel.modelo.erp.sistema.dto.FiltragemDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoParamDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.VisualizacaoDTO;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class RelatorioQuery {

  /**
   * Name of the root group (one with no dot). It is set by mapearPropriedades and again by
   * ehEntidadePrincipal, then read when naming columns from other groups.
   */
  private static String entidadePrincipal = null;

  /**
   * Row i's column j is read against the j-th visible parameter, so each row must have its columns
   * in the order of the visible parameters and no more columns than there are. Holding the class
   * lock keeps concurrent calls from overwriting entidadePrincipal mid-run.
   */
  public static synchronized List<Object> mapearPropriedades(
    List<RelatorioPersonalizadoParam> parametros,
    List<Object> listaRetorno,
    Class<?> clazz
  ) {
    List<Object> listaObjRetorno = new ArrayList<>();
    List<RelatorioPersonalizadoParam> visualizacoes = parametros
      .stream()
      .filter(RelatorioPersonalizadoParam::getVisualizacao)
      .collect(Collectors.toList());
    // The first visible group without a dot, e.g. "pedido" out of ["pedido", "pedido.cliente"];
    // null if every group is nested.
    entidadePrincipal = visualizacoes
      .stream()
      .map(RelatorioPersonalizadoParam::getGrupo)
      .filter(grupo -> !grupo.contains("."))
      .findFirst()
      .orElse(null);
    listaRetorno.forEach(item -> {
      Object[] itens = getArrayDePropriedades(item);
      Map<String, Object> propriedades = new LinkedHashMap<>();
      // Only a null row gets here, because casting null to Object[] succeeds; such rows add no map
      // to the result.
      if (itens == null) {
        return;
      }
      for (int i = 0; i < itens.length; i++) {
        if (visualizacoes.get(i).getVisualizacao()) {
          String propriedade = preencherNomePropriedade(visualizacoes, i);
          Object valorPropriedade = preencherValorPropriedade(
            visualizacoes,
            itens,
            i,
            clazz
          );
          // LinkedHashMap keeps column order; two parameters that resolve to the same name leave
          // only the later value.
          propriedades.put(propriedade, valorPropriedade);
        }
      }
      listaObjRetorno.add(propriedades);
    });
    return listaObjRetorno;
  }

  /**
   * Any exception, including a null parametroTipo, falls back to the raw column value, so a row is
   * never dropped for a formatting failure.
   */
  private static Object preencherValorPropriedade(
    List<RelatorioPersonalizadoParam> parametros,
    Object[] itens,
    int indice,
    Class<?> clazz
  ) {
    RelatorioPersonalizadoParam param = parametros.get(indice);
    Integer tipo = param.getParametroTipo();
    try {
      // A null composite or relative date skips this branch and goes through the remaining type
      // checks.
      if (
        (tipo.equals(TipoValorEnum.DATA_COMPOSTA.getValue()) ||
        tipo.equals(TipoValorEnum.DATA_RELATIVA.getValue())) &&
        itens[indice] != null
      ) {
        return itens[indice];
      } else if (tipo.equals(TipoValorEnum.COMBO.getValue()) || ehEnum(param, clazz)) {
        return formatarValorEnum(itens[indice], param, clazz);
      } else if (tipo.equals(TipoValorEnum.DECIMAL.getValue())) {
        // Goes through the string form, so null becomes "null", throws, and is returned as null by
        // the catch. Example: 2.345 becomes 2.34 under HALF_EVEN, 2.355 becomes 2.36.
        return new BigDecimal(String.valueOf(itens[indice])).setScale(2, RoundingMode.HALF_EVEN);
      } else if (tipo.equals(TipoValorEnum.BOOLEAN.getValue())) {
        // Null stays null; a non-Boolean value throws ClassCastException and is returned
        // unchanged.
        return itens[indice] != null ? (boolean) itens[indice] ? "Sim" : "Não" : itens[indice];
      } else {
        return itens[indice];
      }
    } catch (Exception e) {
      return itens[indice];
    }
  }

  /**
   * True only when the nested field grupo.parametro resolves on the entity class and carries
   * MozaikoFormatterEnum; a lookup failure counts as not an enum.
   */
  private static boolean ehEnum(RelatorioPersonalizadoParam param, Class<?> classeEntidade) {
    try {
      String aninhamento = param.getGrupo().concat("." + param.getParametro());
      Field field = ObjetoUtilitario.getFieldAninhado(classeEntidade, aninhamento);
      if (!Objects.nonNull(field)) {
        return false;
      }
      field.setAccessible(true);
      if (!field.isAnnotationPresent(MozaikoFormatterEnum.class)) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Resolves the same nested field as ehEnum; without it or its annotation the value is returned
   * as is.
   */
  private static Object formatarValorEnum(Object item, RelatorioPersonalizadoParam param, Class classeEntidade) {
    String aninhamento = param.getGrupo().concat("." + param.getParametro());
    Field field = ObjetoUtilitario.getFieldAninhado(classeEntidade, aninhamento);
    if (!Objects.nonNull(field)) {
      return item;
    }
    field.setAccessible(true);
    if (!field.isAnnotationPresent(MozaikoFormatterEnum.class)) {
      return item;
    }
    try {
      Class enumerador = field.getDeclaredAnnotation(MozaikoFormatterEnum.class).enumerador();
      Field[] declaredFields = enumerador.getDeclaredFields();
      // The enum constant named after the first declared field serves only as the receiver for the
      // reflective call below.
      Enum anEnum = Enum.valueOf(enumerador, declaredFields[0].getName());
      Method method;
      // ID_PARA_DESCRICAO takes an Integer id, any other formatting takes a String. A value of
      // another type makes invoke throw, and the catch returns it unchanged.
      if (field.getDeclaredAnnotation(MozaikoFormatterEnum.class).tipoFormatacao().equals(FormatterEnum.ID_PARA_DESCRICAO)) {
        method = enumerador.getDeclaredMethod("converterParaDescricao", Integer.class);
      } else {
        method = enumerador.getDeclaredMethod("converterParaValor", String.class);
      }
      return method.invoke(anEnum, item);
    } catch (Exception e) {
      return item;
    }
  }

  /**
   * An explicit non-blank nome wins verbatim. Otherwise a root-group column is named after its
   * parameter, and a nested-group column is named after its group plus the parameter. Example:
   * root "pedido", group "pedido.pedidoItem", parametro "quantidade" gives alias "pedidoItem",
   * trimmed to "item", then "itemQuantidade".
   */
  private static String preencherNomePropriedade(
    List<RelatorioPersonalizadoParam> parametros,
    int indice
  ) {
    String propriedade;
    if (
      Objects.nonNull(parametros.get(indice).getNome()) &&
      !parametros.get(indice).getNome().trim().isEmpty()
    ) {
      return parametros.get(indice).getNome();
    } else if (ehEntidadePrincipal(parametros.get(indice))) {
      propriedade = getNomeParametro(parametros.get(indice));
    } else {
      String grupo = getAliasGrupo(parametros.get(indice).getGrupo());
      String alias = grupo;
      // Strips the root name when it prefixes the alias, so names are not repeated. An alias
      // exactly equal to the root would leave an empty string here.
      if (entidadePrincipal != null && grupo.startsWith(entidadePrincipal)) {
        alias = lowerCasePrimeiraLetra(
          grupo.substring(entidadePrincipal.length(), grupo.length())
        );
      }
      propriedade =
        getAliasGrupo(alias).concat(
          upperCasePrimeiraLetra(getNomeParametro(parametros.get(indice)))
        );
    }
    // removePalavraDuplicada gets the capitalised name and the first letter is lowered back,
    // giving a camelCase key.
    propriedade =
      lowerCasePrimeiraLetra(
        StringUtilitario.removePalavraDuplicada(
          upperCasePrimeiraLetra(propriedade)
        )
      );
    return propriedade;
  }

  /**
   * For a dotted path only the first segment is kept, e.g. "cliente.nome" gives "cliente". If that
   * segment contains JOIN_PREFIXO, it is cut before the prefix and also loses the character just
   * before it.
   */
  private static String getNomeParametro(RelatorioPersonalizadoParam param) {
    if (param.getParametro().contains(".")) {
      String parametro = param.getParametro();
      String nomePropriedade = parametro.substring(0, parametro.indexOf("."));
      if (nomePropriedade.contains(ObjetoUtilitario.JOIN_PREFIXO)) {
        nomePropriedade =
          nomePropriedade.substring(
            0,
            nomePropriedade.indexOf(ObjetoUtilitario.JOIN_PREFIXO) - 1
          );
      }
      return nomePropriedade;
    }
    return param.getParametro();
  }

  /**
   * Multi-column rows arrive as Object[]; any other value is wrapped as a one-column row.
   */
  private static Object[] getArrayDePropriedades(Object item) {
    Object[] itens;
    try {
      itens = (Object[]) item;
    } catch (ClassCastException e) {
      itens = new Object[] { item };
    }
    return itens;
  }

  private static boolean ehEntidadePrincipal(
    RelatorioPersonalizadoParam relatorioPersonalizadoParam
  ) {
    if (!relatorioPersonalizadoParam.getGrupo().contains(".")) {
      entidadePrincipal = relatorioPersonalizadoParam.getGrupo();
      return true;
    }
    return false;
  }

  /**
   * At least one visible parameter is needed: the trailing ", " is dropped by cutting two
   * characters, and an empty select list would make that range invalid.
   */
  public static StringBuilder gerarQuery(
    List<RelatorioPersonalizadoRetornoDTO> parametros
  ) {
    String selectQuery = montarSelect(parametros);
    StringBuilder query = new StringBuilder("SELECT DISTINCT ");
    query.append(selectQuery, 0, selectQuery.length() - 2);
    return query;
  }

  private static String montarSelect(
    List<RelatorioPersonalizadoRetornoDTO> parametros
  ) {
    List<String> atributos = new ArrayList<>();
    parametros.forEach(
      p ->
        p.getParametros().forEach(pv -> {
          if (ehVisualizacao(pv.getVisualizacao())) {
            VisualizacaoDTO visualizacao = pv.getVisualizacao();
            // Only composite or relative dates that have a display format are wrapped in to_char;
            // every other column uses its plain path.
            boolean isOk = Objects.nonNull(visualizacao.getVisualizacaoFormato()) &&
              (pv.getParametroTipo() == TipoValorEnum.DATA_COMPOSTA.getValue() || pv.getParametroTipo() == TipoValorEnum.DATA_RELATIVA.getValue());
            String propriedade = isOk
              ? adicionarFormatacao(p, pv)
              : formatarParametro(
                getAliasGrupo(p.getGrupo()),
                pv.getParametro()
              );
            // An aggregated column is wrapped in the sumarizacao operation here and is left out of
            // GROUP BY by adicionarGroupBy.
            if (temSumarizacao(pv)) {
              propriedade =
                adicionarSumarizacaoNoParametro(
                  propriedade,
                  pv.getVisualizacao().getSumarizacaoTipo()
                );
            }
            atributos.add(propriedade);
          }
        })
    );
    return atributos
      .stream()
      .map(at -> at.concat(", "))
      .collect(Collectors.joining());
  }

  private static boolean ehVisualizacao(VisualizacaoDTO visualizacao) {
    return (
      Objects.nonNull(visualizacao) &&
      Objects.nonNull(visualizacao.getCheck()) &&
      visualizacao.getCheck()
    );
  }

  /**
   * The enum's operation string is a format pattern whose %s receives the column expression.
   */
  private static String adicionarSumarizacaoNoParametro(
    String parametro,
    Integer sumarizacaoTipo
  ) {
    return String.format(
      RelatorioPersonalizadoSumarizacaoTipoEnum.fromValue(sumarizacaoTipo.intValue()).getOperacao(),
      parametro
    );
  }

  /**
   * Requires a non-zero sumarizacao type, a parameter type that allows aggregation, and a type
   * other than AGRUPAMENTO; grouping columns go to GROUP BY instead.
   */
  private static boolean temSumarizacao(
    RelatorioPersonalizadoParamDTO param
  ) {
    VisualizacaoDTO visualizacao = param.getVisualizacao();
    return Objects.nonNull(visualizacao) &&
      (Objects.nonNull(visualizacao.getSumarizacaoTipo())
        && visualizacao.getSumarizacaoTipo() != 0) &&
      validaSumarizacaoPorParametroTipo(param.getParametroTipo()) &&
      !visualizacao.getSumarizacaoTipo().equals(RelatorioPersonalizadoSumarizacaoTipoEnum.AGRUPAMENTO.getValue());
  }

  /**
   * Rejects text, date, time, date-time, boolean and combo types and every code from
   * COMBO_MULTISELECAO up. A null parametroTipo throws NullPointerException.
   */
  private static boolean validaSumarizacaoPorParametroTipo(Integer parametroTipo) {
    return (
      !parametroTipo.equals(TipoValorEnum.TEXTO.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.DATA.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.HORA.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.DATA_HORA.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.BOOLEAN.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.COMBO.getValue()) &&
      !parametroTipo.equals(TipoValorEnum.COMBO_MULTISELECAO.getValue()) &&
      !(parametroTipo >= TipoValorEnum.COMBO_MULTISELECAO.getValue())
    );
  }

  /**
   * A path containing JOIN_PREFIXO already names its own join alias, so the group is ignored and
   * the part after the first dot is kept. Otherwise "cliente" and "nome" give "cliente.nome".
   */
  private static String formatarParametro(String grupo, String parametro) {
    if (parametro.contains(ObjetoUtilitario.JOIN_PREFIXO)) {
      return parametro.substring(parametro.indexOf(".") + 1, parametro.length());
    }
    return grupo.concat("." + parametro);
  }

  /**
   * Last segment of a dotted group, e.g. "pedido.cliente" gives "cliente". A group that starts
   * with a dot is returned unchanged.
   */
  public static String getAliasGrupo(String grupo) {
    if (grupo.indexOf(".") > 0) {
      return grupo.substring(grupo.lastIndexOf(".") + 1, grupo.length());
    }
    return grupo;
  }

  /**
   * Needs a non-empty string; substring(0, 1) throws on "".
   */
  private static String lowerCasePrimeiraLetra(String valor) {
    return valor
      .substring(0, 1)
      .toLowerCase()
      .concat(valor.substring(1, valor.length()));
  }

  private static String upperCasePrimeiraLetra(String valor) {
    return valor
      .substring(0, 1)
      .toUpperCase()
      .concat(valor.substring(1, valor.length()));
  }

  /**
   * Appends the join for each filter group's alias, then for each JOIN_PREFIXO path the join named
   * by its middle segment. Example: "a.b.c" gives alias "b". A join's inserido flag stays set on
   * the list's objects, so each join is appended at most once per list.
   */
  public static StringBuilder gerarJoins(
    List<MozaikoJoin> joins,
    List<RelatorioPersonalizadoRetornoDTO> filtro,
    StringBuilder query
  ) {
    filtro.forEach(f -> {
      String alias = getAliasGrupo(f.getGrupo());
      adicionarRelacionamento(joins, query, alias);
      f
        .getParametros()
        .forEach(fv -> {
          // Each such path needs at least one dot, or lastIndexOf returns -1 and substring throws.
          if (fv.getParametro().contains(ObjetoUtilitario.JOIN_PREFIXO)) {
            String propSemNome = fv
              .getParametro()
              .substring(0, fv.getParametro().lastIndexOf("."));
            String aliasDaProp = propSemNome.substring(
              propSemNome.indexOf(".") + 1,
              propSemNome.length()
            );
            adicionarRelacionamento(joins, query, aliasDaProp);
          }
        });
    });
    return query;
  }

  /**
   * Adds an establishment filter to the first group of filtro (mutating the caller's list) and
   * then builds the joins, so filtro must not be empty.
   */
  public static StringBuilder gerarJoinsFiltroEstabelecimento(
    List<MozaikoJoin> joins,
    List<RelatorioPersonalizadoRetornoDTO> filtro,
    StringBuilder query,
    List<EstabelecimentoR> estabelecimentos
  ) {
    addEstabelecimento(filtro, estabelecimentos, null);
    return gerarJoins(joins, filtro, query);
  }

  public static StringBuilder gerarJoinsFiltroEstabelecimento(
    List<MozaikoJoin> joins,
    List<RelatorioPersonalizadoRetornoDTO> filtro,
    StringBuilder query,
    List<EstabelecimentoR> estabelecimentos,
    String alias
  ) {
    addEstabelecimento(filtro, estabelecimentos, alias);
    return gerarJoins(joins, filtro, query);
  }

  /**
   * The dependency is resolved first, so its join text comes before the join that needs it.
   */
  private static void adicionarJoinDependencies(
    List<MozaikoJoin> joins,
    MozaikoJoin mozaikoJoin,
    StringBuilder query
  ) {
    if (
      Objects.nonNull(mozaikoJoin.getJoinDependency()) &&
      !mozaikoJoin.getJoinDependency().isEmpty()
    ) {
      adicionarRelacionamento(joins, query, mozaikoJoin.getJoinDependency());
    }
    // Checked again because resolving the dependency chain may already have appended this join.
    if (!mozaikoJoin.isInserido()) {
      query.append(" ".concat(mozaikoJoin.getJoin().concat(" ").concat(mozaikoJoin.getAlias())));
      mozaikoJoin.setInserido(true);
    }
  }

  /**
   * Looks up the first join with this alias; an unknown alias matches nothing and appends nothing.
   */
  private static void adicionarRelacionamento(
    List<MozaikoJoin> joins,
    StringBuilder query,
    String alias
  ) {
    MozaikoJoin mozaikoJoin = joins
      .stream()
      .filter(fj -> fj.getAlias().equals(alias))
      .findFirst()
      .orElse(null);
    adicionarJoin(joins, query, mozaikoJoin);
  }

  /**
   * Joins already inserted are skipped, which keeps a join shared by several groups from being
   * written twice.
   */
  private static void adicionarJoin(
    List<MozaikoJoin> joins,
    StringBuilder query,
    MozaikoJoin mozaikoJoin
  ) {
    if (Objects.nonNull(mozaikoJoin) && !mozaikoJoin.isInserido()) {
      if (
        !Objects.isNull(mozaikoJoin.getJoinDependency()) &&
        !mozaikoJoin.getJoinDependency().isEmpty()
      ) {
        adicionarJoinDependencies(joins, mozaikoJoin, query);
      } else {
        query.append(" ".concat(mozaikoJoin.getJoin().concat(" ").concat(mozaikoJoin.getAlias())));
        joins.get(joins.indexOf(mozaikoJoin)).setInserido(true);
      }
    }
  }

  /**
   * Builds each column expression exactly as montarSelect does, so the GROUP BY text matches the
   * SELECT text. With no non-aggregated visible column the query is returned unchanged.
   */
  public static String adicionarGroupBy(
    List<RelatorioPersonalizadoRetornoDTO> parametros,
    String querySelect
  ) {
    List<String> atributosTemp = new ArrayList<>();
    parametros.forEach(
      p ->
        p.getParametros().forEach(pv -> {
          if (ehVisualizacao(pv.getVisualizacao()) && !temSumarizacao(pv)) {
            VisualizacaoDTO visualizacao = pv.getVisualizacao();
            boolean isOk = Objects.nonNull(visualizacao.getVisualizacaoFormato()) &&
              (pv.getParametroTipo() == TipoValorEnum.DATA_COMPOSTA.getValue() || pv.getParametroTipo() == TipoValorEnum.DATA_RELATIVA.getValue());
            String propriedade = isOk
              ? adicionarFormatacao(p, pv)
              : formatarParametro(
                getAliasGrupo(p.getGrupo()),
                pv.getParametro()
              );
            atributosTemp.add(propriedade);
          }
        })
    );
    if (atributosTemp.isEmpty()) {
      return querySelect;
    }
    String query =
      querySelect.concat(" GROUP BY ") +
      atributosTemp.stream().map(at -> at.concat(", ")).collect(Collectors.joining());
    // Drops the last ", " appended after the final attribute.
    return query.substring(0, query.length() - 2);
  }

  /**
   * Example: group "pedido", parametro "data", format dd/MM/yyyy gives "to_char(pedido.data,
   * 'dd/MM/yyyy')". Callers reach this only with a non-null format.
   */
  private static String adicionarFormatacao(RelatorioPersonalizadoRetornoDTO p, RelatorioPersonalizadoParamDTO pv) {
    // Aspas simples duplicadas para o formato não encerrar o literal SQL
    return String.format(
      "to_char(%s, '%s')",
      formatarParametro(getAliasGrupo(p.getGrupo()), pv.getParametro()),
      String.valueOf(pv.getVisualizacao().getVisualizacaoFormato()).replace("'", "''")
    );
  }

  /**
   * Builds a hidden parameter restricting nome through the establishment path to the given ids
   * with a "contains in" condition. The alias, when given, prefixes that path.
   */
  private static void addEstabelecimento(
    List<RelatorioPersonalizadoRetornoDTO> filtro,
    List<EstabelecimentoR> estabelecimentos,
    String alias
  ) {
    RelatorioPersonalizadoParamDTO param = new RelatorioPersonalizadoParamDTO();
    param.setParametro(
      Objects.nonNull(alias) ? alias.concat(".estabelecimento.nome") : "estabelecimento.nome"
    );
    param.setDescricaoParametro("estabelecimento");
    param.setParametroTipo(EntidadeEnum.ESTABELECIMENTO.getValue());
    FiltragemDTO filtragem = new FiltragemDTO();
    filtragem.setCheck(Boolean.TRUE);
    filtragem.setFiltroTipo(RelatorioCondicoesEnum.CONTEM_NO.getValue());
    filtragem.setFiltroValor(
      estabelecimentos
        .stream()
        .map(EntidadeBaseR::getId)
        .collect(Collectors.toList())
    );
    // Unchecked visualization keeps the column out of SELECT and GROUP BY; it only filters.
    param.setVisualizacao(
      new VisualizacaoDTO(Boolean.FALSE, null, null, null, null)
    );
    param.setFiltragem(filtragem);
    // The first group's parameter list must exist and accept additions.
    filtro.get(0).getParametros().add(param);
  }

  /**
   * One join clause keyed by alias, optionally depending on another join's alias, with inserido
   * marking whether it was appended to the current query.
   */
  public static class MozaikoJoin {

    private String join;
    private String joinDependency;
    private String alias;
    /**
     * Unboxed wherever it is tested, so it must not be set to null.
     */
    private Boolean inserido = false;

    public MozaikoJoin() {
    }

    public MozaikoJoin(String join, String alias) {
      this.join = join;
      this.alias = alias;
    }

    public MozaikoJoin(String join, String alias, String joinDependency) {
      this.join = join;
      this.alias = alias;
      this.joinDependency = joinDependency;
    }

    public String getJoin() {
      return join;
    }

    public void setJoin(String join) {
      this.join = join;
    }

    public String getAlias() {
      return alias;
    }

    public void setAlias(String alias) {
      this.alias = alias;
    }

    public Boolean isInserido() {
      return inserido;
    }

    public void setInserido(Boolean inserido) {
      this.inserido = inserido;
    }

    public String getJoinDependency() {
      return joinDependency;
    }

    public void setJoinDependency(String joinDependency) {
      this.joinDependency = joinDependency;
    }
  }
}
