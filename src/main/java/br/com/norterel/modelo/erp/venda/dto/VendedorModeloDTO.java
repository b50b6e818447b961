/*
 * Adds no fields to ModeloDTO; the two-argument constructor passes id and name straight to the
 * parent constructor.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class VendedorModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -1883398922208013908L;

    public VendedorModeloDTO() {

    }

    public VendedorModeloDTO(Long id, String nome) {
        super(id, nome);
    }

}
