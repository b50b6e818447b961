package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Modalidade offered at the point of sale. tipo holds a ModalidadeEnum code.
 */
public class ModalidadePOSDTO extends ModeloDTO {

    private static final long serialVersionUID = 1693478223760139410L;

    private Integer tipo;

    public ModalidadePOSDTO() {
    }

    public ModalidadePOSDTO(Long id, String nome, Integer tipo) {
        super(id, nome);
        this.tipo = tipo;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }
}
