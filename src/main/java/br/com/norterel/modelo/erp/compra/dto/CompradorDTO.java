/*
 * Buyer row whose fields all live in ModeloComCodigoEAtivoDTO; the constructors only pass the id,
 * name, code and, optionally, the active flag up to it.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Buyer row for listings and name searches.
 */
public class CompradorDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 5475270654777870840L;

    public CompradorDTO() {
    }

    /**
     * Leaves ativo null.
     */
    public CompradorDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    public CompradorDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
