/*
 * Builds a report query by appending WHERE conditions for each checked filter parameter, then
 * binding their values. Conditions are written in one pass and values bound in a second; both walk
 * the same filters in the same order and number placeholders param1, param2 and so on only for
 * valid non-period filters, so the names line up. Period filters are inlined as literal BETWEEN
 * dates and never bound. When the text mentions "ctrl" in any case, an installation and visibility
 * clause is added and its parameters set through FiltroQuery.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoParamDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class RelatorioFiltro {

    public static final String PARAMETRO = "param";
    public static final String WHERE = " WHERE ";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String CTRL = "Ctrl";

    /**
     * Mutates query: WHERE and the conditions are appended to the StringBuilder passed in.
     */
    public static MozaikoRepositorioQuery montarFiltro(List<RelatorioPersonalizadoRetornoDTO> filtro, StringBuilder query, MozaikoRepositorio mozaikoRepositorio, Visibilidade visibilidade) {
        if (filtro == null)
            filtro = Collections.emptyList();
        boolean comCtrl = query.toString().toLowerCase().contains(CTRL.toLowerCase());
        boolean comWhere = filtroValido(filtro) || comCtrl;
        if (comWhere)
            query.append(WHERE);
        if (comCtrl) {
            // The installation id is written straight into the text with %d; the FiltroQuery
            // clause follows, and its values are bound by setParamVisibilidade once the query
            // exists.
            query.append(String.format(" (c.instalacaoId = %d) AND ", visibilidade.getInstalacaoId())).append(FiltroQuery.addQueryRelatorioPersonalizado(visibilidade));
        }

        // Starts at 1 to match contadorParametro in the binding pass.
        AtomicInteger contador = new AtomicInteger(1);
        filtro.forEach(f -> f.getParametros().forEach(fv -> {
            if (ehFiltroValido(fv)) {
                validaRelatorioCondicoes(fv.getFiltragem().getFiltroTipo(), f.getGrupo(), fv.getParametro(), contador, fv.getFiltragem().getFiltroValor(), query, fv.getParametroTipo());
            }
        })
        );

        String querySelect = query.toString();

        if (comWhere) {
            // remove o último "AND " da cláusula
            querySelect = query.toString().substring(0, query.toString().length() - 4);
        }

        // GROUP BY is added only after the trailing AND is cut, so it follows the complete WHERE
        // clause.
        querySelect = RelatorioQuery.adicionarGroupBy(filtro, querySelect);

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(querySelect);
        if (query.toString().toLowerCase().contains(CTRL.toLowerCase())) {
            FiltroQuery.setParamVisibilidade(visibilidade, qry);
        }
        AtomicInteger contadorParametro = new AtomicInteger(1);
        filtro.forEach(f -> f.getParametros().forEach(fv -> {
            // Period filters are skipped because their dates are already in the text, keeping this
            // counter in step with contador.
            if (ehFiltroValido(fv) && fv.getFiltragem().getFiltroTipo().intValue() != RelatorioCondicoesEnum.PERIODO_DATA.getValue()) {
                // Converts numeric values to the Java type the parameter type expects before
                // binding.
                formatarTiposNumerais(fv);

                // An establishment value that is a list is bound unchanged.
                if (fv.getParametroTipo().intValue() == EntidadeEnum.ESTABELECIMENTO.getValue() && fv.getFiltragem().getFiltroValor() instanceof List) {
                    qry.setParameter(PARAMETRO + contadorParametro.getAndIncrement(), fv.getFiltragem().getFiltroValor());
                } else {
                    // Values of types outside TipoValorEnum and multi-select combos are replaced
                    // with an id or a list of ids.
                    if (!TipoValorEnum.verificarSeExiste(fv.getParametroTipo()) || fv.getParametroTipo().equals(TipoValorEnum.COMBO_MULTISELECAO.getValue())) {
                        fv.getFiltragem().setFiltroValor(extrairFiltroObjeto(fv));
                    }
                    // For CONTEM the value is wrapped in % on both sides, so "ana" binds as
                    // "%ana%".
                    qry.setParameter(
                        PARAMETRO + contadorParametro.getAndIncrement(),
                        fv.getFiltragem().getFiltroTipo().intValue() != RelatorioCondicoesEnum.CONTEM.getValue() ?
                            fv.getFiltragem().getFiltroValor() :
                            "%" + fv.getFiltragem().getFiltroValor() + "%"
                    );
                }
            }
        }));
        return qry;
    }

    /**
     * A parameter counts only when its filter exists, is checked, and its value is non-null with a
     * non-empty string form.
     */
    private static boolean ehFiltroValido(RelatorioPersonalizadoParamDTO fv) {
        return fv.getFiltragem() != null &&
            fv.getFiltragem().getCheck() &&
            fv.getFiltragem().getFiltroValor() != null &&
            !fv.getFiltragem().getFiltroValor().toString().isEmpty();
    }

    /**
     * A list becomes its element ids and a ModeloDTO its id; anything else is read as a
     * LinkedHashMap, so {"id": 12} gives 12L.
     */
    private static Object extrairFiltroObjeto(RelatorioPersonalizadoParamDTO fv) {
        if (fv.getFiltragem() != null &&
                fv.getFiltragem().getFiltroValor() != null) {
            if (fv.getFiltragem().getFiltroValor() instanceof List) {
                return extrairIdsDaLista((List) fv.getFiltragem().getFiltroValor(), fv.getParametroCodigo() != null);
            }
            if (fv.getFiltragem().getFiltroValor() instanceof ModeloDTO) {
                return ((ModeloDTO) fv.getFiltragem().getFiltroValor()).getId();
            }
        }
        return Long.parseLong(((LinkedHashMap) fv.getFiltragem().getFiltroValor()).get("id").toString());
    }

    /**
     * Ids become Integer when the parameter has a code, else stay as returned; Math.toIntExact
     * throws if an id exceeds the int range.
     */
    private static Object extrairIdsDaLista(List<ModeloDTO> lista, Boolean converterParaInteger) {
        return lista
                .stream()
                .map(m -> {
                    if (converterParaInteger)
                        return Math.toIntExact(m.getId());
                    return m.getId();
                })
                .collect(Collectors.toList());
    }

    /**
     * Keeps the text after the last dot, so "a.b.pessoa" gives "pessoa"; without a dot the whole
     * string is returned.
     */
    private static String getAliasGrupo(String grupo) {
        return grupo.substring(grupo.lastIndexOf(".") + 1, grupo.length());
    }

    /**
     * True when some group has at least one valid parameter; a period-date parameter counts only
     * if both its start and end dates are present.
     */
    private static boolean filtroValido(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        RelatorioPersonalizadoRetornoDTO validarFiltro;

        if (filtro == null || filtro.isEmpty())
            return false;

        validarFiltro = filtro.stream().filter(f -> f.getParametros().stream().filter(fv -> {
                    String startDate = null;
                    String endDate = null;
                    // Dates come from a DataDTO, formatted by DataHoraUtilitario, or from the
                    // startDate and endDate keys of a map value, read as strings.
                    if (fv.getFiltragem() != null && fv.getFiltragem().getFiltroTipo().equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue())) {
                        if (valorEhInstanciaDataDTO(fv)) {
                            if (ehDataInicialValida((DataDTO) fv.getFiltragem().getFiltroValor()))
                                startDate = DataHoraUtilitario.formataData(((DataDTO) fv.getFiltragem().getFiltroValor()).getStartDate());
                            if (ehDataFinalValida(((DataDTO) fv.getFiltragem().getFiltroValor())))
                                endDate = DataHoraUtilitario.formataData(((DataDTO) fv.getFiltragem().getFiltroValor()).getEndDate());
                        } else {
                            startDate = (String) ((LinkedHashMap) fv.getFiltragem().getFiltroValor()).get(START_DATE);
                            endDate = (String) ((LinkedHashMap) fv.getFiltragem().getFiltroValor()).get(END_DATE);
                        }
                    }

                    // By operator precedence: valid, and either not a period filter, or a
                    // non-empty map or DataDTO with both dates set.
                    return ehFiltroValido(fv) &&
                            (!fv.getFiltragem().getFiltroTipo().equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue()) ||
                            (filtroValorEhLinkedHashMapValido(fv) ||
                                    valorEhInstanciaDataDTO(fv)) &&
                                            filtroDataValido(fv, startDate, endDate));
                }
        ).count() > 0).findFirst().orElse(null);

        return validarFiltro != null && !validarFiltro.getParametros().isEmpty();
    }

    private static boolean valorEhInstanciaDataDTO(RelatorioPersonalizadoParamDTO fv) {
        return fv.getFiltragem().getFiltroValor() instanceof DataDTO;
    }

    private static boolean filtroDataValido(RelatorioPersonalizadoParamDTO fv, String startDate, String endDate) {
        return fv.getFiltragem().getFiltroTipo().equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue()) &&
                startDate != null &&
                endDate != null;
    }

    private static boolean filtroValorEhLinkedHashMapValido(RelatorioPersonalizadoParamDTO fv) {
        return fv.getFiltragem().getFiltroValor() instanceof LinkedHashMap &&
                !(((LinkedHashMap) fv.getFiltragem().getFiltroValor()).isEmpty());
    }

    private static boolean ehDataFinalValida(DataDTO filtroValor) {
        return filtroValor.getEndDate() != null;
    }

    private static boolean ehDataInicialValida(DataDTO filtroValor) {
        return filtroValor.getStartDate() != null;
    }

    /**
     * Appends one condition to query. The path is the group alias plus parametro, so group
     * "x.pessoa" with parameter "nome" gives "pessoa.nome". Only non-period conditions take a
     * placeholder number from contador.
     */
    public static void validaRelatorioCondicoes(Integer codicaoFiltro, String grupo, String parametro, AtomicInteger contador,
                                                Object filtro, StringBuilder query,
                                                Integer tipoValor) {
        String grupoParam = getAliasGrupo(grupo).concat(".").concat(parametro);
        // A path containing JOIN_PREFIXO is cut to start there, and its last segment is replaced
        // with id.
        if(grupoParam.contains(ObjetoUtilitario.JOIN_PREFIXO)){
            grupoParam = grupoParam.substring(grupoParam.indexOf(ObjetoUtilitario.JOIN_PREFIXO), grupoParam.length());
            if(grupoParam.contains("."))
                grupoParam = grupoParam.substring(0, grupoParam.lastIndexOf(".")).concat(".id");
        }

        // For non-text types a path containing ".nome" has its last segment replaced with id, so
        // "pessoa.cidade.nome" becomes "pessoa.cidade.id".
        if (!tipoValor.equals(TipoValorEnum.TEXTO.getValue()) && grupoParam.contains(".") && grupoParam.lastIndexOf(".nome") >= 1)
            grupoParam = grupoParam.substring(0, grupoParam.lastIndexOf(".")).concat(".id");
        if (codicaoFiltro.equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue())) {
            String startDate = null;
            String endDate = null;
            if (filtro instanceof DataDTO) {
                if (ehDataInicialValida((DataDTO) filtro))
                    startDate = DataHoraUtilitario.formataData(((DataDTO) filtro).getStartDate());
                if (ehDataFinalValida((DataDTO) filtro))
                    endDate = DataHoraUtilitario.formataData(((DataDTO) filtro).getEndDate());
            } else {
                LinkedHashMap<String, Object> mapLink = (LinkedHashMap) filtro;
                // Map values are formatted with formataDataPerfil, while DataDTO values above use
                // formataData.
                startDate = DataHoraUtilitario.formataDataPerfil((String) mapLink.get(START_DATE));
                endDate = DataHoraUtilitario.formataDataPerfil((String) mapLink.get(END_DATE));
            }
            // If either date is missing or blank, nothing is appended and no counter is used, so
            // the condition is dropped.
            if (startDate != null && endDate != null && !startDate.trim().isEmpty() && !endDate.trim().isEmpty())
                query.append(String.format(
                        " (%s BETWEEN '%s' AND '%s') AND ", grupoParam, startDate, endDate)
                );

        } else {
            // The enum supplies the format, filled with the path and the next placeholder name
            // such as ":param1".
            query.append(String.format(
                    RelatorioCondicoesEnum.fromValue(codicaoFiltro.intValue()).montaCodicaoSelect(), grupoParam, ":param" + contador.getAndIncrement()
                )
            );
        }
    }

    /**
     * Coerces the value in place by parameter type: with DECIMAL, Integer 5 becomes BigDecimal 5
     * and Double 2.5 becomes BigDecimal 2.5; with DOUBLE an Integer becomes a double; with LONG,
     * Integer 7 becomes 7L. INTEIRO values and other types are left as they are.
     */
    public static void formatarTiposNumerais(RelatorioPersonalizadoParamDTO fv) {

        if (fv.getFiltragem().getFiltroValor() instanceof Integer &&
            fv.getParametroTipo().equals(TipoValorEnum.DECIMAL.getValue())) {
            fv.getFiltragem().setFiltroValor(new BigDecimal((int) fv.getFiltragem().getFiltroValor()));
        } else if (fv.getParametroTipo().equals(TipoValorEnum.DECIMAL.getValue())) {
            // A non-Integer DECIMAL value is cast to double, so it must be a Double here.
            fv.getFiltragem().setFiltroValor(BigDecimal.valueOf((double) fv.getFiltragem().getFiltroValor()));
        } else if (fv.getFiltragem().getFiltroValor() instanceof Integer &&
            fv.getParametroTipo().equals(TipoValorEnum.DOUBLE.getValue()))
            fv.getFiltragem().setFiltroValor(((Integer) fv.getFiltragem().getFiltroValor()).doubleValue());
        else if (fv.getParametroTipo().equals(TipoValorEnum.DOUBLE.getValue()))
            fv.getFiltragem().setFiltroValor(((Double) fv.getFiltragem().getFiltroValor()).doubleValue());
        else if (fv.getParametroTipo().equals(TipoValorEnum.INTEIRO.getValue()))
            fv.getFiltragem().setFiltroValor(fv.getFiltragem().getFiltroValor());
        else if (fv.getFiltragem().getFiltroValor() instanceof Integer &&
                fv.getParametroTipo().equals(TipoValorEnum.LONG.getValue()))
            fv.getFiltragem().setFiltroValor(((Integer) fv.getFiltragem().getFiltroValor()).longValue());
        else if (fv.getParametroTipo().equals(TipoValorEnum.LONG.getValue()))
            fv.getFiltragem().setFiltroValor( (Long) fv.getFiltragem().getFiltroValor() );
    }


}
