/*
 * Handles cost-evaluation rules through ServicoCtrl: name search, a paginated consultation, CSV
 * export, lookup by installation, and insert and update. Insert and update answer with a
 * CustoAvaliacaoRegraDTO that also carries the rule's period.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;
import br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO;
import br.com.norterel.modelo.erp.sistema.CustoAvaliacaoRegraCtrl;
import br.com.norterel.repositorio.erp.adm.CustoAvaliacaoRegraRepositorio;
import br.com.norterel.repositorio.erp.sistema.CustoAvaliacaoRegraCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustoAvaliacaoRegraServico extends ServicoCtrl<CustoAvaliacaoRegra, CustoAvaliacaoRegraCtrl, CustoAvaliacaoRegraRepositorio, CustoAvaliacaoRegraCtrlRepositorio> {

    @Transactional
    public List<CustoAvaliacaoRegraDTO> buscarPorNome(String nome) {
        List<CustoAvaliacaoRegraDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public CustoAvaliacaoRegraDTO inserir(CustoAvaliacaoRegra custoAvaliacaoRegra) {
        super.inserir(custoAvaliacaoRegra);
        return montarDTO(custoAvaliacaoRegra);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, CustoAvaliacaoRegra custoAvaliacaoRegraAlterada) {
        CustoAvaliacaoRegra custoAvaliacaoRegra = super.atualizar(id, custoAvaliacaoRegraAlterada);
        return montarDTO(custoAvaliacaoRegra);
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        // Overrides the base consultation. The repository produces DTOs for the filter, the
        // empty-list helper sees them, and preencherPaginacaoRetorno combines the list with the
        // filter for the response.
        List<CustoAvaliacaoRegraDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The Object filter is cast to Filtro, so a different argument type throws
        // ClassCastException.
        List<CustoAvaliacaoRegraDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CustoAvaliacaoRegraDTO.class);
    }

    private CustoAvaliacaoRegraDTO montarDTO(CustoAvaliacaoRegra custoAvaliacaoRegra) {
        // Besides id, name, code and active flag, this DTO carries periodo taken from the entity.
        return new CustoAvaliacaoRegraDTO(custoAvaliacaoRegra.getId(),
                custoAvaliacaoRegra.getNome(),
                custoAvaliacaoRegra.getCodigo(),
                custoAvaliacaoRegra.getAtivo(),
                custoAvaliacaoRegra.getPeriodo());
    }

    @Transactional
    public CustoAvaliacaoRegra buscarPorInstalacao(Integer instalacaoId) {
        // The repository result is returned as is, without the empty-list helper that the list
        // methods use.
        CustoAvaliacaoRegra custoAvaliacaoRegra = repositorio.buscarPorInstalacao(instalacaoId);
        return custoAvaliacaoRegra;
    }
}
