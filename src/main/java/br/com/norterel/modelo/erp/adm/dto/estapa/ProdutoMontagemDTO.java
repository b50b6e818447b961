/*
 * Root of the tree, holding one main product and its stages; with no NON_EMPTY rule, nulls follow
 * the mapper's defaults.
 */
package br.com.norterel.modelo.erp.adm.dto.estapa;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProdutoMontagemDTO {

    @Getter
    private ProdutoMotangemPrincipalDTO produto;

    @Getter
    private List<ProdutoMontagemEtapaDTO> etapas;
}
