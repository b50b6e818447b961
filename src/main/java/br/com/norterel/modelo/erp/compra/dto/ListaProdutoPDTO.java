package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Product list row offered for selection in the purchase movements.
 */
public class ListaProdutoPDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -5500666402170143951L;

    public ListaProdutoPDTO() {
    }

    public ListaProdutoPDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
