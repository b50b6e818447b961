/*
 * Adds no state of its own. Each argument constructor passes its arguments, unchanged and in
 * order, to the ModeloComCodigoEAtivoDTO constructor of the same shape, and the no-argument one
 * uses that class's no-argument constructor.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ImpressoraDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -3858089412505897060L;

    public ImpressoraDTO() {

    }

    public ImpressoraDTO(final Long id, final String nome, final Boolean ativo) {

        super(id, nome, ativo);

    }

    public ImpressoraDTO(final Long id, final String nome, final String codigo) {

        super(id, nome, codigo);
    }

    public ImpressoraDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }

    public ImpressoraDTO(final Long id, final String nome) {

        super(id, nome);

    }

}
