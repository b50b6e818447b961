/*
 * Serves tax combination records: paged listing, name lookup, lookup by installation, CSV export,
 * and insert/update through the ServicoCtrl base. Listing goes through buscarComFiltro, which
 * queries the repository with a TributoCombinacaoFiltro and adds the filter's paging data to the
 * rows. Insert and update return a TributoCombinacaoDTO built from the entity the base methods
 * return. The removal hook prunes excluded entries with a null id from the combination's CST list.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoCombinacaoDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoCombinacaoFiltro;
import br.com.norterel.modelo.erp.sistema.TributoCombinacaoCtrl;
import br.com.norterel.repositorio.erp.fiscal.TributoCombinacaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TributoCombinacaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TributoCombinacaoServico extends ServicoCtrl<TributoCombinacao, TributoCombinacaoCtrl, TributoCombinacaoRepositorio, TributoCombinacaoCtrlRepositorio> {


    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
    	// Only a TributoCombinacaoFiltro passes this cast; any other filter type throws
    	// ClassCastException.
    	List<TributoCombinacaoDTO> lista = (List) repositorio.listarSemPaginacao((TributoCombinacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, TributoCombinacaoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(TributoCombinacao tributoCombinacao) {
        // The DTO is read from the entity returned by super.inserir, not from the argument.
        TributoCombinacao tributoCombinacaoRet = super.inserir(tributoCombinacao);
        return new TributoCombinacaoDTO(tributoCombinacaoRet.getId(), tributoCombinacaoRet.getCodigo(), tributoCombinacaoRet.getAtivo(),
                								tributoCombinacaoRet.getInicio(), tributoCombinacaoRet.getConclusao(), tributoCombinacaoRet.getNome());
    }
    
    @Override
    @Transactional
    public Object atualizar(Long id, TributoCombinacao tributoCombinacaoAlterada) {
        TributoCombinacao tributoCombinacao = super.atualizar(id, tributoCombinacaoAlterada);
        return new TributoCombinacaoDTO(tributoCombinacao.getId(), tributoCombinacao.getCodigo(), tributoCombinacao.getAtivo(),
        								tributoCombinacao.getInicio(), tributoCombinacao.getConclusao(), tributoCombinacao.getNome());
    }

    @Override
    public Object listar() {
        // The default listing is a filtered search whose filter is seeded with the repository's
        // INIT_GRID value.
        return buscarComFiltro(new TributoCombinacaoFiltro(repositorio.INIT_GRID));
    }

    public Object buscarComFiltro(TributoCombinacaoFiltro filtro) {
        List<Object> lista = (List) repositorio.listar(filtro);
        // The row list goes through retornaStatusCode204SeVazio before preencherPaginacaoRetorno
        // combines it with the filter's paging data.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public List<TributoAtributoModeloDTO> buscarPorNome(String nome) {
        // Uses the same empty-list handling as buscarComFiltro, but applies no paging.
        List<TributoAtributoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public TributoCombinacao buscarPorInstalacao(Integer instalacaoId) {
        TributoCombinacao tributoCombinacao = repositorio.buscarPorInstalacao(instalacaoId);
        return tributoCombinacao;
    }
    
    @Override
    protected void removeItemExcluidoComIDIgualANulo(TributoCombinacao tributoCombinacao) {
        // CST entries are pruned only if the list passes verificarSeListaEstaValida.
        if (ListaUtilitario.verificarSeListaEstaValida(tributoCombinacao.getTributoCombinacaoCsts() )){
            ListaUtilitario.removerItensExcluidosComIdNulo(tributoCombinacao.getTributoCombinacaoCsts());
        }
    }

}
