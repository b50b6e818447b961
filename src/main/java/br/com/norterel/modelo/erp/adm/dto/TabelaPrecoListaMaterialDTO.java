/*
 * Pairs an id and name from ModeloDTO with a preco for a material-list price, and its constructors
 * set preco either with or without the identity data.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

import javax.validation.constraints.Digits;

public class TabelaPrecoListaMaterialDTO extends ModeloDTO {

    private static final long serialVersionUID = -4291666976519984809L;

    /**
     * Accepts up to 17 integer and 2 fraction digits, and a null price passes.
     */
    @Digits(integer = 17, fraction = 2)
    private BigDecimal preco;

    public TabelaPrecoListaMaterialDTO() {
    }

    /**
     * Calls the parent's no-argument constructor, so id and nome stay unset.
     */
    public TabelaPrecoListaMaterialDTO(BigDecimal preco) {
        super();
        this.preco = preco;
    }

    public TabelaPrecoListaMaterialDTO(Long id, String nome, BigDecimal preco) {
        super(id, nome);
        this.preco = preco;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

}
