/*
 * Manages CustoGrupo records on top of ServicoCtrl, which supplies the repositorio field and the
 * base insert, update and CSV helpers used here. Lookups and the export go straight to the
 * repository. inserir and atualizar let the parent persist the entity and then return a
 * CustoGrupoDTO built from id, nome, codigo and ativo, not the entity itself.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.dto.CustoGrupoDTO;
import br.com.norterel.modelo.erp.sistema.CustoGrupoCtrl;
import br.com.norterel.repositorio.erp.adm.CustoGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CustoGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustoGrupoServico extends ServicoCtrl<CustoGrupo, CustoGrupoCtrl, CustoGrupoRepositorio, CustoGrupoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to Filtro, and the raw List cast lets the
        // repository rows be treated as CustoGrupoDTO for the CSV conversion.
        List<CustoGrupoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CustoGrupoDTO.class);
    }

    @Transactional
    public List<CustoGrupoDTO> buscarPorNome(String nome) {
        List<CustoGrupoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public CustoGrupoDTO inserir(CustoGrupo custoGrupo) {
        super.inserir(custoGrupo);
        // The DTO is read from the same instance handed to super.inserir, after that call returns,
        // so it carries whatever the parent set on it.
        return montarDTO(custoGrupo);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, CustoGrupo custoGrupoAlterado) {
        CustoGrupo custoGrupo = ((CustoGrupo) super.atualizar(id, custoGrupoAlterado));
        return montarDTO(custoGrupo);
    }

    private CustoGrupoDTO montarDTO(CustoGrupo custoGrupo) {
        return new CustoGrupoDTO(
                custoGrupo.getId(), custoGrupo.getNome(), custoGrupo.getCodigo(), custoGrupo.getAtivo()
        );
    }

    @Transactional
    public CustoGrupo buscarPorInstalacao(Integer instalacaoId) {
        CustoGrupo custoGrupo = this.repositorio.buscarPorInstalacao(instalacaoId);

        return custoGrupo;
    }
}
