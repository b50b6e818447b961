package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

/**
 *
 * @descrition objeto para retornar objeto json vazio
 *
 *
 */
@JsonSerialize
public class ObjetoJsonVazio implements Serializable {

    /**
     * The annotation lets Jackson write this property-less class as {} instead of failing.
     */
    private static final long serialVersionUID = 5351864430732630567L;
}
