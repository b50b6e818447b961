/*
 * Holds an id and a Double factor for a product's unit; unlike most sibling DTOs it sets no
 * NON_EMPTY rule.
 */
package br.com.norterel.modelo.erp.adm.dto.estapa;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProdutoUnidadeMedidaFatorMontagemDTO {

    @Getter
    private Long id;

    @Getter
    private Double fator;
}
