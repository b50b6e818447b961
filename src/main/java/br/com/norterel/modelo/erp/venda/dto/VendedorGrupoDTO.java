package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Seller group row. The name search fills nome with "codigo - nome" and leaves ativo null.
 */
public class VendedorGrupoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -892723338049442008L;

    public VendedorGrupoDTO() {
    }

    /**
     * Leaves ativo null.
     */
    public VendedorGrupoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public VendedorGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
