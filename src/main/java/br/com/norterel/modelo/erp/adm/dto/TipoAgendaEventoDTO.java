/*
 * Models an agenda event type, using only the inherited id, name, code and active fields. Each
 * constructor forwards to ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TipoAgendaEventoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 4477229905255852256L;

    public TipoAgendaEventoDTO() {

    }
    
    /**
     * The parameter order is codigo then nome, but the parent receives nome then codigo.
     */
    public TipoAgendaEventoDTO(Long id, String codigo, String nome, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
    /**
     * Passes null for ativo.
     */
    public TipoAgendaEventoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo, null);
    }

    public TipoAgendaEventoDTO(Long id, String nome) {
        super(id, nome);
    }

}
