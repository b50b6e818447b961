/*
 * Carries one correction letter between layers: its id, the correction text and its sequence
 * number. An instance starts empty or fully filled by the three-argument constructor, stays
 * mutable through the setters, and no value is checked, so any field may be null.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class CartaCorreacaoDTO implements Serializable {

    private Long id;
    private String textoCorrecao;
    private Integer sequencia;

    public CartaCorreacaoDTO() {
    }

    public CartaCorreacaoDTO(Long id, String textoCorrecao, Integer sequencia) {
        this.id = id;
        this.textoCorrecao = textoCorrecao;
        this.sequencia = sequencia;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTextoCorrecao() {
        return textoCorrecao;
    }

    public void setTextoCorrecao(String textoCorrecao) {
        this.textoCorrecao = textoCorrecao;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }


}
