/*
 * Licensee data read from JSON; unknown properties are skipped instead of failing deserialization.
 */
package br.com.norterel.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Informações do licenciado: tipo da licença (valor de LicencaEnum) e nome.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformacaoDTO implements Serializable {

    /**
     * Kept as a raw Integer; nothing here checks it against LicencaEnum.
     */
    private Integer tipo;

    private String nome;

    public InformacaoDTO() {
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
