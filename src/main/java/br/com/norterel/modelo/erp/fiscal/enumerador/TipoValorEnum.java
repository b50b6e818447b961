/*
 * Catalogues the value types a configurable field can hold, pairing each numeric code with a Java
 * type name. fromValue, fromValueOrNull and verificarSeExiste look up a code in three ways:
 * throwing, returning null, or answering yes/no. cast uses fromValue to pick a parser, then turns
 * a raw value's text into a typed object. converterParaValor accepts the code only in its decimal
 * string form.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.fiscal.TipoValorException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Objects;

public enum TipoValorEnum implements IEnumBase {
    INTEIRO(10, "Integer"),
    LONG(11, "Long"),
    TEXTO(20, "String"),
    DATA(30, "Calendar"),
    HORA(40, "Calendar"),
    DATA_HORA(50, "Calendar"),
    DECIMAL(60, "BigDecimal"),
    DOUBLE(61, "Double"),
    BOOLEAN(70, "Boolean"),
    DATA_COMPOSTA(80, "java.util.Calendar"),
    COMBO(90, ""),
    COMBO_MULTISELECAO(91, ""),
    DATA_RELATIVA(100, "java.util.Calendar");

    private int value;
    private String descricao;
    /**
     * Holds a type name for each kind. DATA, HORA and DATA_HORA store "Calendar", DATA_COMPOSTA
     * and DATA_RELATIVA store "java.util.Calendar", and both COMBO kinds store an empty string.
     */
    private String tipo;

    TipoValorEnum(int value, String tipo) {
        this.value = value;
        this.tipo = tipo;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TipoValorEnum.fromValue(value).descricao;
    }

    /**
     * Matches the code written as decimal text, not a label. "60" returns 60, while "DECIMAL", "
     * 60" or "060" throw TipoValorException.
     */
    @Override
    public Integer converterParaValor(String value) {
        for(TipoValorEnum tipo : TipoValorEnum.values()) {
            if(value.equals(String.valueOf(tipo.getValue()))) {
                return tipo.value;
            }
        }

        throw new TipoValorException("Tipo de valor informado não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public String getTipo() {
        return tipo;
    }

    public static TipoValorEnum fromValue(int value) {
        for (TipoValorEnum tipo : TipoValorEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new TipoValorException("Tipo de valor informado não é válido.");
    }

    /**
     * Same scan as fromValue, but an unknown code such as 12 yields null. Callers must null-check
     * the result.
     */
    public static TipoValorEnum fromValueOrNull(int value) {
        for (TipoValorEnum tipo : TipoValorEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        return null;
    }

    /**
     * Returns a boxed Boolean that is true or false, never null. It checks the same codes as
     * fromValue without risking an exception.
     */
    public static Boolean verificarSeExiste(int value) {
        return Arrays.stream(TipoValorEnum.values()).anyMatch(e -> e.value == value);
    }

    /**
     * Both null checks run before any lookup; the tipo check also runs before tipo is unboxed for
     * fromValue. Every branch reads value.toString(), so any object whose text parses works, e.g.
     * Integer 5 or "5".
     */
    public static Object cast(Object value, Integer tipo) {
        if(Objects.isNull(value)) {
            throw new AplicacaoException("Não é possível converter um tipo com valor null.");
        }

        if(Objects.isNull(tipo)) {
            throw new AplicacaoException("Tipo deve ser informado para a conversão de valores.");
        }

        // An unknown code throws TipoValorException inside fromValue, before any case is chosen.
        switch (TipoValorEnum.fromValue(tipo)) {
            case INTEIRO:
                // Not trimmed, so " 5" or "12.5" throws NumberFormatException. LONG behaves the
                // same way.
                return Integer.parseInt(value.toString());
            case LONG:
                return Long.parseLong(value.toString());
            case TEXTO:
                return value.toString();
            case DATA_HORA:
            case DATA:
            case HORA:
            case DATA_COMPOSTA:
                // DATA_HORA, DATA, HORA and DATA_COMPOSTA all use the same text parser, so the
                // chosen kind does not change how the text is read here.
                return DataHoraUtilitario.stringToCalendar(value.toString());
            case DECIMAL:
                // The text is parsed directly, so full precision and scale are kept. For example,
                // "1.10" stays 1.10.
                return new BigDecimal(value.toString().trim());
            // Double.parseDouble ignores surrounding whitespace and accepts text like "1e3",
            // giving 1000.0.
            case DOUBLE:
                return Double.parseDouble(value.toString());
            case BOOLEAN:
                // Never throws: only "true" in any letter case gives true, and "1", "sim" or "yes"
                // give false.
                return Boolean.parseBoolean(value.toString());
        }

        // COMBO, COMBO_MULTISELECAO and DATA_RELATIVA have no case in the switch, so valid codes
        // 90, 91 and 100 end up here.
        throw new AplicacaoException("Tipo informado não é inválido para o conversão de tipos automático.");
    }
}
