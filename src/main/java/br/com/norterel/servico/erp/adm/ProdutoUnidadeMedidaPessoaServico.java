/*
 * Spring service for ProdutoUnidadeMedidaPessoa records, built on the plain Servico base rather
 * than ServicoCtrl. It adds a code lookup and CSV export. Its deletar flips each record's status
 * and keeps the row.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaPessoa;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaPessoaDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoUnidadeMedidaPessoaFiltro;
import br.com.norterel.repositorio.erp.adm.ProdutoUnidadeMedidaPessoaRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoUnidadeMedidaPessoaServico extends Servico<ProdutoUnidadeMedidaPessoa, ProdutoUnidadeMedidaPessoaRepositorio> {

    public List<ProdutoUnidadeMedidaPessoaDTO> buscarCodigoCodigoexterno(ProdutoUnidadeMedidaPessoaFiltro filtro) {
       // Returns the repository result directly, with no empty check and no transaction annotation
       // of its own.
       List<ProdutoUnidadeMedidaPessoaDTO> lista = repositorio.buscarCodigoCodigoexterno(filtro);
       return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<ProdutoUnidadeMedidaPessoaDTO> lista = (List<ProdutoUnidadeMedidaPessoaDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ProdutoUnidadeMedidaPessoaDTO.class);
    }

    @Override
    @Transactional
    public void deletar(List<ProdutoUnidadeMedidaPessoa> entidades) {
        entidades.forEach(f -> {
            // Each record is reloaded by id, so only the id of the passed entity matters. XOR with
            // 1 flips the lowest bit, so status 1 becomes 0, 0 becomes 1 and 2 becomes 3. The
            // child records are removed, and the save then skips name and code validation.
            ProdutoUnidadeMedidaPessoa entidade = buscarPorId(f.getId());
            entidade.setStatus(entidade.getStatus() ^ 1L);
            deletarRegistrosFilhos(entidade);
            atualizarBaseSemValidarNomeCodigo(entidade);
        });
    }
}
