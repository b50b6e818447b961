package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Buyer group row. The name search fills nome with "codigo - nome" and leaves ativo null.
 */
public class CompradorGrupoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 4780268584103075220L;

    public CompradorGrupoDTO() {
    }

    /**
     * Leaves ativo null.
     */
    public CompradorGrupoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public CompradorGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
