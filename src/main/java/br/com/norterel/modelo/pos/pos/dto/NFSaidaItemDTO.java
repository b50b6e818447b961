/*
 * Data carrier for one outgoing invoice item. It adds a quantity, a gross value, a percentage and
 * an abbreviation to the id and name held by ModeloDTO.
 */
package br.com.norterel.modelo.pos.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class NFSaidaItemDTO extends ModeloDTO {

    private static final long serialVersionUID = 2300069086306799754L;

    private BigDecimal quantidade;

    private BigDecimal valorBruto;

    /**
     * Starts at zero, so a percentage that was never set reads as 0 rather than null. Sigla has no
     * default and stays null until setSigla is called.
     */
    private BigDecimal percentual = BigDecimal.ZERO;

    private String sigla;

    /**
     * The only constructor requires id, name, quantity and gross value, while percentual and sigla
     * are filled in afterwards through setters.
     */
    public NFSaidaItemDTO(final Long id, final String nome, final BigDecimal quantidade, final BigDecimal valorBruto) {
        super(id, nome);
        this.quantidade = quantidade;
        this.valorBruto = valorBruto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
