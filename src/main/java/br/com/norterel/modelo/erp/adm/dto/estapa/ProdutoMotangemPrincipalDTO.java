/*
 * Describes a product as it appears at the root or inside a stage item: identity, price, a flag,
 * unit of measure, conversion factor and price table.
 */
package br.com.norterel.modelo.erp.adm.dto.estapa;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.math.BigDecimal;

@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ProdutoMotangemPrincipalDTO {

    @Getter
    private Long id;

    @Getter
    private String nome;

    @Getter
    private BigDecimal preco;

    @Getter
    private Boolean montagem;

    @Getter
    private ModeloDTO unidadeMedida;

    @Getter
    private ProdutoUnidadeMedidaFatorMontagemDTO produtoUnidadeMedidaFator;

    @Getter
    private ModeloDTO tabelaPreco;
}
