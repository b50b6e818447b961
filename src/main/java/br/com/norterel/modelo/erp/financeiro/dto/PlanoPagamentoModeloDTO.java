/*
 * Adds only constructors to ModeloDTO; the two-argument one passes id and name to the parent
 * unchanged.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class PlanoPagamentoModeloDTO extends ModeloDTO {

    private static final long serialVersionUID = 2336808933158953128L;

    public PlanoPagamentoModeloDTO() {
    }

    public PlanoPagamentoModeloDTO(Long id, String nome) {
        super(id, nome);
    }
}
