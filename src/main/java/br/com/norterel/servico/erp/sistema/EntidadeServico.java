/*
 * Serves entity types from EntidadeEnum for search boxes and grids, with no repository behind
 * them.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.servico.comum.Servico;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class EntidadeServico {

    public List<ModeloDTO> listarPorNome(String nome) {
        return EntidadeEnum.listarPorNome(nome);
    }

    /**
     * The grid preview holds only the first ten entity types.
     */
    public Object listarGrid() {
        return EntidadeEnum.listarTodos().stream().limit(10).collect(Collectors.toList());
    }

    public Object consultar(Filtro filtro) {
        // A non-empty name returns the name matches without paging; otherwise the whole list is
        // paged with the filtro and wrapped with page data.
        if(filtro.getNome() != null && !filtro.getNome().isEmpty()) {
            return EntidadeEnum.listarPorNome(filtro.getNome());
        }else {
            List<ModeloDTO> pagination = ListaUtilitario.getPagination(EntidadeEnum.listarTodos(), filtro);
            return Servico.preencherPaginacaoRetorno(filtro, pagination);
        }
    }
}
