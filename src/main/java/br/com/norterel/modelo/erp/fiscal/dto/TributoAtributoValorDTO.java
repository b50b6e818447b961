/*
 * Serializable pair of an Integer codigo and a display nome.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

/**
 * One option of a COMBO tax attribute.
 */
public class TributoAtributoValorDTO implements Serializable {

    private static final long serialVersionUID = 3194304114623207806L;

    /**
     * Boxed, so null is allowed. Two Integer values compared with == only match reliably inside
     * the cached range from -128 to 127, so equals gives the right result.
     */
    private Integer codigo;

    private String nome;

    public TributoAtributoValorDTO() {
    }

    /**
     * Sets both fields, where the empty constructor leaves both null.
     */
    public TributoAtributoValorDTO(Integer codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
