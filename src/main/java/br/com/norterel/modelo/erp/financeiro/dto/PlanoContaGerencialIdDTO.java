/*
 * Carries a management account plan as a bare id, which is serializable and can be set after
 * construction.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import java.io.Serializable;

/**
 * Reference to a management account plan by id only.
 */
public class PlanoContaGerencialIdDTO implements Serializable {

    private static final long serialVersionUID = -2493115386617870472L;

    private Long id;

    public PlanoContaGerencialIdDTO() {
    }

    public PlanoContaGerencialIdDTO(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
