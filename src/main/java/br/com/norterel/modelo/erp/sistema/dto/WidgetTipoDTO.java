package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Widget type offered for new portlets: the WidgetTipo value as id and its description as name.
 */
public class WidgetTipoDTO extends ModeloDTO {

    private static final long serialVersionUID = -2926436718575061005L;

    public WidgetTipoDTO() {
    }

    public WidgetTipoDTO(Long id, String nome) {
        super(id, nome);
    }
}
