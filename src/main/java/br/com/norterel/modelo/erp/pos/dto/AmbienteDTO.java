/*
 * Environment DTO with no state of its own; every constructor forwards to
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class AmbienteDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 1426833822764941937L;

    public AmbienteDTO() {
        super();
    }

    /**
     * Overloads pick which of id, nome, codigo and ativo the parent receives.
     */
    public AmbienteDTO(Long id, String nome) {
        super(id, nome);
    }

    public AmbienteDTO(Long id, String nome, Boolean ativo) {
        super(id, nome, ativo);
    }

    public AmbienteDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public AmbienteDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }

}
