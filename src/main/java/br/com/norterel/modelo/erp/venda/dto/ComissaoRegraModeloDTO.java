/*
 * A ModeloDTO typed for a commission rule. Its constructors forward nothing, an id, or an id and a
 * name to ModeloDTO and add no fields.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ComissaoRegraModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -7325829472909354842L;

    public ComissaoRegraModeloDTO() {
        super();
    }

    public ComissaoRegraModeloDTO(Long id) {
        super(id);
    }

    public ComissaoRegraModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
