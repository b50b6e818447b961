/*
 * Carries a commission distribution structure's id, nome, codigo and ativo in the fields inherited
 * from ModeloComCodigoEAtivoDTO, adding none of its own.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Commission distribution structure row. Insert and update return it without ativo.
 */
public class ComissaoDistribuicaoEstruturaDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 7726364756775001526L;

    public ComissaoDistribuicaoEstruturaDTO() {
    }

    /**
     * Takes nome before codigo, the order the superclass receives them; ativo is not passed.
     */
    public ComissaoDistribuicaoEstruturaDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public ComissaoDistribuicaoEstruturaDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
