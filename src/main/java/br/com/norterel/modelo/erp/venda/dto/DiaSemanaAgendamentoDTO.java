package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Weekday chosen in the sales report filters. id follows DiaSemanaAgendamentoIntegracaoDiaEnum
 * (1 Sunday to 7 Saturday, 8 every day) and nome its description.
 */
public class DiaSemanaAgendamentoDTO extends ModeloDTO {

    private static final long serialVersionUID = -8254939920114823370L;

    public DiaSemanaAgendamentoDTO() {
    }
}
