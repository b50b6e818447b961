/*
 * A ModeloDTO that adds no fields; both constructors only hand off to the parent.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class EtapaMontagemModeloDTO extends ModeloDTO
{
    private static final long serialVersionUID = 465007605711213452L;

    public EtapaMontagemModeloDTO() {
    }

    public EtapaMontagemModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
