/*
 * Serves tax configuration records: filtered and default listing with paging, CSV export, lookups
 * by name, installation or a list of ids, and insert/update through ServicoCtrl. Listing and name
 * lookup pass their results through retornaStatusCode204SeVazio, while export and the id lookup do
 * not. Insert and update reply with a TributoConfiguracaoDTO that includes the linked tax's name,
 * so the configuration must have a tributo set.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoFiscalEntradaDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoConfiguracaoFiltro;
import br.com.norterel.modelo.erp.sistema.TributoConfiguracaoCtrl;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TributoConfiguracaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TributoConfiguracaoServico extends ServicoCtrl<TributoConfiguracao, TributoConfiguracaoCtrl, TributoConfiguracaoRepositorio, TributoConfiguracaoCtrlRepositorio> {


    @Override
    public Object listar() { return buscarComFiltro(new TributoConfiguracaoFiltro(repositorio.INIT_GRID)); }

    public Object buscarComFiltro(TributoConfiguracaoFiltro filtro) {
        // This raw cast takes the repository rows to be TributoConfiguracaoDTO.
        // preencherPaginacaoRetorno then adds the filter's paging data.
        List<TributoConfiguracaoDTO> lista = (List) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }
    
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The cast throws ClassCastException unless the filter is a TributoConfiguracaoFiltro.
        // Export uses the unpaged query.
        List<TributoConfiguracaoDTO> lista = (List) repositorio.listarSemPaginacao((TributoConfiguracaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, TributoConfiguracaoDTO.class);
    }
    
    @Transactional
    public List<TributoConfiguracaoModeloDTO> buscarPorNome(String nome) {
        List<TributoConfiguracaoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }
    
    @Override
    @Transactional
    public TributoConfiguracaoDTO inserir(TributoConfiguracao tributoConfiguracao) {
        super.inserir(tributoConfiguracao);
        // The DTO is built from the argument after super.inserir runs. getTributo() must be
        // non-null, or this throws NullPointerException.
        return new TributoConfiguracaoDTO(tributoConfiguracao.getId(), tributoConfiguracao.getCodigo(), tributoConfiguracao.getNome(), tributoConfiguracao.getAtivo(),
        								  tributoConfiguracao.getInicio(), tributoConfiguracao.getConclusao(), tributoConfiguracao.getTributo().getNome() );
    }
    
    @Override
    @Transactional
    public Object atualizar(Long id, TributoConfiguracao tributoConfiguracaoAlterada) {
        // Here the DTO comes from the entity that super.atualizar returns, and it has the same
        // need for a non-null tributo.
        TributoConfiguracao tributoConfiguracao = super.atualizar(id, tributoConfiguracaoAlterada);
        return new TributoConfiguracaoDTO(tributoConfiguracao.getId(), tributoConfiguracao.getCodigo(), tributoConfiguracao.getNome(), tributoConfiguracao.getAtivo(),
        					tributoConfiguracao.getInicio(), tributoConfiguracao.getConclusao(), tributoConfiguracao.getTributo().getNome());
    }
        
    @Transactional
    public TributoConfiguracao buscarPorInstalacao(Integer instalacaoId) {
        TributoConfiguracao tributoConfiguracao = repositorio.buscarPorInstalacao(instalacaoId);
        return tributoConfiguracao;
    }
    
    @Transactional
    public List<TributoConfiguracaoFiscalEntradaDTO> listarTributoConfiguracao(List<Long> idsTributoConfig){
    	// Delegates straight to the repository, with no empty-list handling, and passes the id
    	// list unchanged.
    	return repositorio.listarTributoConfiguracao(idsTributoConfig);
    }
    
    @Override
    protected void removeItemExcluidoComIDIgualANulo(TributoConfiguracao tributoConfiguracao) {
        // Configuration values are pruned only when the list passes verificarSeListaEstaValida.
        if (ListaUtilitario.verificarSeListaEstaValida(tributoConfiguracao.getTributoConfiguracaoValores() )){
            ListaUtilitario.removerItensExcluidosComIdNulo(tributoConfiguracao.getTributoConfiguracaoValores());
        }
    }
}
