/*
 * Carries one seller's commission figures for a date. Lombok generates getters, setters and a
 * builder for the seven fields. The builder's build() hands its values to the package-private
 * constructor below, so that constructor's parameter order must match the field order.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;
import java.util.Calendar;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class ComissaoVendedorDTO
{
    private ModeloDTO vendedor;
    private Calendar emissao;
    private BigDecimal percentual;
    private BigDecimal totalProdutos;
    private BigDecimal comissao;
    private Integer atendimentos;
    private BigDecimal medida;

    /**
     * Not public, so code outside the package creates instances through the builder.
     */
    ComissaoVendedorDTO(ModeloDTO vendedor, Calendar emissao, BigDecimal percentual, BigDecimal totalProdutos, BigDecimal comissao, Integer atendimentos, BigDecimal medida) {
        this.vendedor = vendedor;
        this.emissao = emissao;
        this.percentual = percentual;
        this.totalProdutos = totalProdutos;
        this.comissao = comissao;
        this.atendimentos = atendimentos;
        this.medida = medida;
    }
}
