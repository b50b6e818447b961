/*
 * Adds only constructors to ModeloDTO; the two-argument one passes id and name to the parent
 * unchanged.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class PlanoOrcamentarioModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -8869615604764295965L;

    public PlanoOrcamentarioModeloDTO() {
    }

    public PlanoOrcamentarioModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
