/*
 * Groups payment species codes into a few kinds, each owning one or more codes and a description.
 * fromValue maps a single code to its kind, and validaCodigo checks a code against a list of
 * string codes.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.financeiro.EspecieException;

import java.util.Arrays;
import java.util.List;

public enum EspeciePagamentoEnum {

    /**
     * Each code appears in only one list, so fromValue's first match is also the only match.
     * Arrays.asList lists cannot grow, but getValue hands them out directly, so their elements can
     * still be replaced.
     */
    DINHEIRO( Arrays.asList( 10 ), "Dinheiro" ),
    CHEQUE( Arrays.asList( 110, 120 ), "Cheque" ),
    BOLETO( Arrays.asList( 80 ), "Boleto" ),
    CREDITO( Arrays.asList( 20 ), "Crédito" ),
    DEBITO( Arrays.asList( 30 ), "Débito" ),
    PIX( Arrays.asList( 140 ), "PIX" ),
    OUTROS( Arrays.asList( 40, 50, 60, 70, 90, 100, 130, 990 ), "Outros" );

    private List<Integer> value;
    private String descricao;

    EspeciePagamentoEnum( List<Integer> value, String descricao ) {
        this.value = value;
        this.descricao = descricao;
    }

    public List<Integer> getValue() {
        return value;
    }

    public String getDescricao() {
        return this.descricao;
    }

    /**
     * vl is unboxed to compare with the int, so the comparison is numeric: 120 gives CHEQUE, 990
     * gives OUTROS, and 15 throws EspecieException.
     */
    public static EspeciePagamentoEnum fromValue( int value ) {
        for ( EspeciePagamentoEnum tipo : values() ) {
            if ( tipo.getValue().stream().anyMatch( vl -> vl == value ) ) {
                return tipo;
            }
        }
        throw new EspecieException("Espécie inválida.");
    }

    /**
     * Compares the decimal text of values with each string. For example, 20 with ["20", "30"]
     * gives true. A null values becomes "null" and matches only a "null" entry, and a null list
     * throws NullPointerException.
     */
    public static Boolean validaCodigo( Integer values, List<String> tipo ) {
        return tipo.stream().filter( t -> String.valueOf( values ).equals( t ) ).findFirst().isPresent();
    }


}
