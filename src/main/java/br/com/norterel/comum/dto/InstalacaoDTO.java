/*
 * Installation id read from licence JSON; any other property in the object is ignored.
 */
package br.com.norterel.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Instalação para a qual a licença foi emitida.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstalacaoDTO implements Serializable {

    private Integer id;

    public InstalacaoDTO() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
