/*
 * Subtype of ModeloDTO that adds nothing but a serialization version id.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class DFParametroModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -6671068746492285109L;

    public DFParametroModeloDTO() {
        super();
    }
}
