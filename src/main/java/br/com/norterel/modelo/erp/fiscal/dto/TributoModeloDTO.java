/*
 * Adds no state of its own; it only passes id and nome to the ModeloDTO constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TributoModeloDTO extends ModeloDTO {
    private static final long serialVersionUID = 6179149814813069176L;

    public TributoModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
