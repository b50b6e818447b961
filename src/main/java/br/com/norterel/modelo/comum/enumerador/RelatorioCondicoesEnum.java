/*
 * Report filter conditions, each pairing a numeric code and a label with an SQL fragment template
 * whose %s slots take a column and its operands. fromValue resolves a code and throws
 * AplicacaoException when no constant matches.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public enum RelatorioCondicoesEnum {

    /**
     * Operands are inserted without quotes except in PERIODO_DATA, so text values must already
     * carry their quotes: filling IGUAL with "nome" and "'x'" gives " nome = 'x' AND". Every
     * template ends with AND.
     */
    IGUAL(10, "Igual a:", " %s = %s AND"),
    INDIFERENTE(20, "Indiferente:", " %s <> %s AND"),
    CONTEM(30, "Contém:", " LOWER(%s) LIKE LOWER(%s) AND"),
    PERIODO_DATA(40, "Periodo de data:", " (%s BETWEEN '%s' AND '%s') AND "),
    DIFERENTE_DE(50, "Diferente de:", " %s != %s AND"),
    MAIOR_QUE(60, "Maior que:", " %s > %s AND"),
    MENOR_QUE(70, "Menor que:", " %s < %s AND"),
    MAIOR_IGUAL_QUE(80, "Maior igual que:", " %s >= %s AND"),
    MENOR_IGUAL_QUE(90, "Menor igual que:", " %s <= %s AND"),
    /**
     * Uses the same label "Contém:" as CONTEM, so a label cannot identify a condition, but its
     * code can.
     */
    CONTEM_NO(100, "Contém:", " %s IN (%s) AND "),
    NAO_CONTEM(110, "Não contém: ", " %s NOT IN ( %s ) AND ");

    private int value;
    private String nome;
    private String montaSelect;

    RelatorioCondicoesEnum(final int value) {
        this.value = value;
    }

    RelatorioCondicoesEnum(final int value, final String nome) {
        this.value = value;
        this.nome = nome;
    }

    RelatorioCondicoesEnum(final int value, final String nome, final String montaSelect) {
        this.value = value;
        this.nome = nome;
        this.montaSelect = montaSelect;
    }

    public int getValue() {
        return value;
    }

    /**
     * These setters change the shared enum constant for the whole JVM, and a changed value also
     * changes what fromValue matches.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String montaCodicaoSelect() {
        return montaSelect;
    }

    public static RelatorioCondicoesEnum fromValue(int value) {
        for (RelatorioCondicoesEnum tipo : RelatorioCondicoesEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new AplicacaoException("Condição informada não é válida.");
    }
}
