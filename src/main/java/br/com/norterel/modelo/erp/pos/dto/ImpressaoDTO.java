package br.com.norterel.modelo.erp.pos.dto;

import java.io.Serializable;

/**
 * A print service found on the host running this service, by name.
 */
public class ImpressaoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nome;

    public ImpressaoDTO(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

}
