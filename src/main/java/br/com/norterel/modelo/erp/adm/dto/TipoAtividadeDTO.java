/*
 * Models an activity type using only the inherited id, name, code and active fields. Each
 * constructor forwards its arguments in the same order to the ModeloComCodigoEAtivoDTO overload of
 * matching shape.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TipoAtividadeDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 4743687224607358316L;

    public TipoAtividadeDTO() {

    }

    public TipoAtividadeDTO(Long id, String nome) {
        super(id, nome);
    }

    /**
     * Uses the parent's (id, nome, ativo) overload, leaving codigo unset.
     */
    public TipoAtividadeDTO(Long id, String nome, Boolean ativo) {
        super(id, nome, ativo);
    }

    public TipoAtividadeDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public TipoAtividadeDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo,ativo);
    }

}
