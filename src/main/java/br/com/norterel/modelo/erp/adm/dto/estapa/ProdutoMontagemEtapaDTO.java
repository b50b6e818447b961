/*
 * Names one stage and lists the items within it.
 */
package br.com.norterel.modelo.erp.adm.dto.estapa;

import com.fasterxml.jackson.annotation.JsonInclude;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ProdutoMontagemEtapaDTO {

    @Getter
    private String nome;

    @Getter
    private List<ProdutoMontagemEtapaItemDTO> itens;
}
