/*
 * A ModeloDTO typed for a commission distribution structure. Its three constructors pass nothing,
 * an id, or an id and a name to ModeloDTO and add no fields.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ComissaoDistribuicaoEstruturaModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = -6019501569661802167L;

    public ComissaoDistribuicaoEstruturaModeloDTO() {
        super();
    }

    public ComissaoDistribuicaoEstruturaModeloDTO(Long id) {
        super(id);
    }

    public ComissaoDistribuicaoEstruturaModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
