package br.com.norterel.modelo.erp.adm.dto.estapa;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Price table (id and name) with the price used for an assembled product or one of its items.
 */
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProdutoTabelaDePrecoMontagemDTO {

    @Getter
    private Long id;

    @Getter
    private String nome;

    @Getter
    private BigDecimal preco;
}
