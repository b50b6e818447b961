/*
 * One item inside a stage: a product with its position, allowed quantity range and charging
 * settings.
 */
package br.com.norterel.modelo.erp.adm.dto.estapa;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.math.BigDecimal;

@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ProdutoMontagemEtapaItemDTO {

    @Getter
    private Integer ordem;

    @Getter
    private BigDecimal quantidadeMinima;

    @Getter
    private BigDecimal quantidadeMaxima;

    @Getter
    private Integer tipoCobranca;

    @Getter
    private BigDecimal quantidadeMinimaCobranca;

    /**
     * Reuses the root's product type, so each item carries its own price, unit, factor and price
     * table.
     */
    @Getter
    private ProdutoMotangemPrincipalDTO produto;
}
