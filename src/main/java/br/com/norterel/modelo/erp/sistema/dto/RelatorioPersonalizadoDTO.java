/*
 * Identifies a saved custom report by id, name, optional code and active flag, and each
 * constructor passes its arguments unchanged to the inherited base type.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class RelatorioPersonalizadoDTO extends ModeloComCodigoEAtivoDTO {

    /**
     * Fixed serialization version: changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3304729629991728920L;

    public RelatorioPersonalizadoDTO() {

    }
    
    public RelatorioPersonalizadoDTO(Long id, String nome) {
        super(id, nome);
    }
    
    public RelatorioPersonalizadoDTO(Long id, String nome, Boolean ativo) {
        super(id, nome, ativo);
    }
    
    public RelatorioPersonalizadoDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }
}
