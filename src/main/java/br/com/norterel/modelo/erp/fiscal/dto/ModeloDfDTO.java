/*
 * Pairs the id and nome kept by ModeloDTO with a codigo, built either empty or from all three
 * values.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ModeloDfDTO extends ModeloDTO {

    private static final long serialVersionUID = 4269662079057383044L;

    private String codigo;

    public ModeloDfDTO() {
        super();
    }

    /**
     * The order is id, nome, codigo, unlike EcfDTO, where codigo comes before nome.
     */
    public ModeloDfDTO(Long id, String nome, String codigo) {
        super(id, nome);
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

}
