/*
 * Adds no state to ModeloDTO; both constructors only delegate, so an id and nome pair can travel
 * as this distinct type.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CompradorModeloDTO extends ModeloDTO {
    private static final long serialVersionUID = -7314067047387167320L;

    public CompradorModeloDTO() {}

    public CompradorModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
