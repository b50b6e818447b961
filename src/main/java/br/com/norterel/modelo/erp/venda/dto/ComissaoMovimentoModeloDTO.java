/*
 * A ModeloDTO that also carries a numeric situacao. No constructor here takes a name, and situacao
 * is set only by the two-argument constructor or the setter.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ComissaoMovimentoModeloDTO extends ModeloDTO {
    private Integer situacao;

    public ComissaoMovimentoModeloDTO() {
        super();
    }

    public ComissaoMovimentoModeloDTO(Long id) {
        super(id);
    }

    /**
     * Passes id to ModeloDTO and keeps situacao in this subclass.
     */
    public ComissaoMovimentoModeloDTO(Long id, Integer situacao) {
        super(id);
        this.situacao = situacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }
}
