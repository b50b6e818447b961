/*
 * A ModeloDTO typed for a commission distribution structure item. Its three constructors forward
 * to the matching ModeloDTO constructor (no arguments, an id, or an id and a name) and add no
 * state.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ComissaoDistribuicaoEstruturaItemModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 7981857856958087671L;

    public ComissaoDistribuicaoEstruturaItemModeloDTO() {
        super();
    }

    public ComissaoDistribuicaoEstruturaItemModeloDTO(Long id) {
        super(id);
    }

    public ComissaoDistribuicaoEstruturaItemModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
