/*
 * Models an activity status: an id, name, code and active flag from the parent, plus an ordem
 * value. Constructors forward those values to ModeloComCodigoEAtivoDTO and set ordem only where
 * they receive it.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class SituacaoAtividadeDTO extends ModeloComCodigoEAtivoDTO {
    private static final long serialVersionUID = 4567180820840937716L;

    private Integer ordem;

    public SituacaoAtividadeDTO() {

    }

    /**
     * Receives codigo before nome, but passes them to the parent as nome, codigo.
     */
    public SituacaoAtividadeDTO(Long id, String codigo, String nome, Integer ordem, Boolean ativo) {
        super(id, nome, codigo, ativo);
        this.ordem = ordem;
    }

    /**
     * Passes null for ativo, and ordem stays null.
     */
    public SituacaoAtividadeDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo, null);
    }

    public SituacaoAtividadeDTO(Long id, String nome) {
        super(id, nome);
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
