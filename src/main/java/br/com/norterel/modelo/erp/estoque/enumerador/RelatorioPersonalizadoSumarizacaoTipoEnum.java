/*
 * Summary types for a custom report. Each has a numeric code, a label and an SQL fragment.
 * fromValue and the IEnumBase converters map between code, constant and label. Unknown input
 * raises RelatorioPersonalizadoSumarizacaoTipoException. getOperacao exposes the fragment:
 * aggregate entries hold a %s slot for a column, and AGRUPAMENTO holds only the GROUP BY keyword.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoSumarizacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum RelatorioPersonalizadoSumarizacaoTipoEnum implements IEnumBase {

    /**
     * The codes step by 10 (10 to 60). The fragments carry leading and trailing spaces so they can
     * be concatenated into a query without joining adjacent tokens.
     */
    AGRUPAMENTO(10, "Agrupamento", " GROUP BY "),
    /**
     * With String.format, the %s takes a column, so formatting SUM's fragment with "valor" gives "
     * SUM(valor) ".
     */
    CONTAGEM(20, "Contagem", " COUNT(%s) "),
    SOMA(30, "Soma", " SUM(%s) "),
    /**
     * The constant names contain accented letters, so name() and valueOf work only with that exact
     * spelling, "MÍNIMO".
     */
    MÍNIMO(40, "Mínimo", " MIN(%s) "),
    MÁXIMO(50, "Máximo", " MAX(%s) "),
    MÉDIA(60, "Média", " AVG(%s) ");

    private int value;
    private String descricao;
    private String operacao;

    /**
     * The two shorter constructors leave operacao (and descricao) null; only the three-argument
     * form fills every field.
     */
    RelatorioPersonalizadoSumarizacaoTipoEnum(int value) {
        this.value = value;
    }

    RelatorioPersonalizadoSumarizacaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    RelatorioPersonalizadoSumarizacaoTipoEnum(int value, String descricao, String operacao) {
        this.value = value;
        this.descricao = descricao;
        this.operacao = operacao;
    }

    /**
     * For example, 40 returns MÍNIMO; 45 or 0 throws.
     */
    public static RelatorioPersonalizadoSumarizacaoTipoEnum fromValue(int value) {
        for (RelatorioPersonalizadoSumarizacaoTipoEnum tipo : RelatorioPersonalizadoSumarizacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new RelatorioPersonalizadoSumarizacaoTipoException("Tipo de sumarização não é válida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (RelatorioPersonalizadoSumarizacaoTipoEnum tipo : RelatorioPersonalizadoSumarizacaoTipoEnum.values()) {
            // equals is called on the constant's label, so a null argument returns false for every
            // constant and ends in the exception, not a NullPointerException.
            if (tipo.getDescricao().equals(value)) {
                return tipo.value;
            }
        }

        throw new RelatorioPersonalizadoSumarizacaoTipoException("Tipo de sumarização não é válida.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public String getOperacao() {
        return operacao;
    }
}
