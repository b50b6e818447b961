/*
 * Has no fields, so deserializing a module object keeps nothing from it.
 */
package br.com.norterel.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Módulo liberado pela licença.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuloDTO implements Serializable {

    public ModuloDTO() {
    }
}
