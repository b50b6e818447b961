/*
 * Defines two print weights, WEAK and STRONG.
 */
package br.com.norterel.enumerador;

public enum PrintWeightEnum {
    WEAK,
    STRONG, 
}
