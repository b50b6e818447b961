package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Price rule row. The name search fills nome with "codigo - nome" and leaves ativo null.
 */
public class PrecoRegraDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 744302575743358107L;

    public PrecoRegraDTO() {
    }

    /**
     * Leaves ativo null.
     */
    public PrecoRegraDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public PrecoRegraDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
