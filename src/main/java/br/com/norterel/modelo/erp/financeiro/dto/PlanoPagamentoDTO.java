/*
 * Payment plan entry that adds a Long status to ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class PlanoPagamentoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 356849212552597737L;

    private Long status;

    public PlanoPagamentoDTO() {
        super();
    }

    /**
     * Only constructor that sets status; the other two leave it null.
     */
    public PlanoPagamentoDTO(Long id, String nome, String codigo, Boolean ativo, Long status) {
        super(id, nome, codigo, ativo);
        this.status = status;
    }

    /**
     * Marks the plan active by passing true for ativo, and leaves status null.
     */
    public PlanoPagamentoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo, true);
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

}
