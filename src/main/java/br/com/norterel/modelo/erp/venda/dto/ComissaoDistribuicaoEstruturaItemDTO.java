/*
 * Carries an item's id, name, code and active flag using only the shared base DTO, with no fields
 * of its own; the no-argument constructor leaves every value at its default.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Item row of a commission distribution structure.
 */
public class ComissaoDistribuicaoEstruturaItemDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 2159016035965341789L;

    public ComissaoDistribuicaoEstruturaItemDTO() {
    }

    public ComissaoDistribuicaoEstruturaItemDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
