/*
 * Manages Custo records through ServicoCtrl. Name search, CSV export and installation lookup go
 * straight to the repository. inserir and atualizar let the parent persist the entity and then
 * return a CustoDTO with id, nome, codigo and ativo.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Custo;
import br.com.norterel.modelo.erp.adm.dto.CustoDTO;
import br.com.norterel.modelo.erp.sistema.CustoCtrl;
import br.com.norterel.repositorio.erp.adm.CustoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CustoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustoServico extends ServicoCtrl<Custo, CustoCtrl, CustoRepositorio, CustoCtrlRepositorio> {


    @Transactional
    public List<CustoDTO> buscarPorNome(String nome) {
        List<CustoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The untyped filter is cast to Filtro and the raw result treated as a list of CustoDTO,
        // which is also the class handed to listarParaCsvEhBase64.
        List<CustoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CustoDTO.class);
    }

    @Override
    @Transactional
    public CustoDTO inserir(Custo custo) {
        super.inserir(custo);
        // Built after super.inserir returns, from the same instance, so any values the parent set
        // on it appear in the DTO.
        return montarDTO(custo);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Custo custoAlterado) {
        // The assignment assumes super.atualizar returns the updated Custo.
        Custo custo = super.atualizar(id, custoAlterado);
        return montarDTO(custo);
    }

    @Transactional
    public Custo buscarPorInstalacao(Integer instalacaoId) {
        Custo custo = repositorio.buscarPorInstalacao(instalacaoId);
        return custo;
    }

    private CustoDTO montarDTO(Custo custo) {
        return new CustoDTO(
                custo.getId(), custo.getNome(), custo.getCodigo(), custo.getAtivo()
        );
    }
}
