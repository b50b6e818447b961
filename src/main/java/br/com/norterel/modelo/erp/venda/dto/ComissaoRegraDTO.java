/*
 * Holds a commission rule's id, nome, codigo and ativo in the fields inherited from
 * ModeloComCodigoEAtivoDTO, with no state of its own.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Commission rule row. Insert and update return it without ativo.
 */
public class ComissaoRegraDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -5182513832886728665L;

    public ComissaoRegraDTO() {
    }

    /**
     * Keeps the superclass order, nome before codigo, and passes no ativo.
     */
    public ComissaoRegraDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public ComissaoRegraDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
