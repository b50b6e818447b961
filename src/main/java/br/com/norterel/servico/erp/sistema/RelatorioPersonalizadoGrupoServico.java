/*
 * Provides services for custom report groups: name search, CSV export, and insert and update.
 * Persistence is inherited from ServicoCtrl, and inserir and atualizar return a four-field DTO
 * (id, nome, codigo, ativo) instead of the saved entity. The grouping and query rules live in the
 * repository.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoGrupo;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoGrupoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoGrupoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoGrupoModeloDTO;
import br.com.norterel.repositorio.erp.sistema.RelatorioPersonalizadoGrupoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.RelatorioPersonalizadoGrupoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RelatorioPersonalizadoGrupoServico extends ServicoCtrl<RelatorioPersonalizadoGrupo, RelatorioPersonalizadoGrupoCtrl, RelatorioPersonalizadoGrupoRepositorio, RelatorioPersonalizadoGrupoCtrlRepositorio> {

    @Transactional
    public List<RelatorioPersonalizadoGrupoModeloDTO> buscarPorNome(String nome) {
        // The name is passed to the repository as received. The resulting list goes through
        // ListaUtilitario.retornaStatusCode204SeVazio and is then returned unchanged.
        List<RelatorioPersonalizadoGrupoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The unpaged rows are cast to RelatorioPersonalizadoGrupoDTO elements so
        // listarParaCsvEhBase64 reads them with that class's fields.
        List<RelatorioPersonalizadoGrupoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, RelatorioPersonalizadoGrupoDTO.class);
    }

    @Override
    @Transactional
    public RelatorioPersonalizadoGrupoDTO inserir(RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupo) {
        // The DTO is built from the entity returned by super.inserir rather than the argument, so
        // it reflects the values as saved.
        RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupoRetorno = super.inserir(relatorioPersonalizadoGrupo);
        return new RelatorioPersonalizadoGrupoDTO(relatorioPersonalizadoGrupoRetorno.getId(), relatorioPersonalizadoGrupoRetorno.getNome(), relatorioPersonalizadoGrupoRetorno.getCodigo(), relatorioPersonalizadoGrupoRetorno.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupoAlterado) {
        // The parent update result is taken back as the entity before being reduced to the same
        // four-field DTO.
        RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupo = super.atualizar(id, relatorioPersonalizadoGrupoAlterado);
        return new RelatorioPersonalizadoGrupoDTO(relatorioPersonalizadoGrupo.getId(), relatorioPersonalizadoGrupo.getNome(), relatorioPersonalizadoGrupo.getCodigo(), relatorioPersonalizadoGrupo.getAtivo());
    }
}
