/*
 * Serves EtapaMontagem records on top of ServicoCtrl, which supplies the repositorio,
 * entidadeSequenciaServico and the save, paging and CSV helpers used here. Name lookups and
 * filtered listings come back from the repository already as EtapaMontagemDTO lists. Inserts and
 * updates work on the entity and then reduce it to a DTO through montarDTO. An update loads the
 * stored record, validates the sequence, merges and saves, in that order.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.EtapaMontagemCtrl;
import br.com.norterel.modelo.erp.venda.EtapaMontagem;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;
import br.com.norterel.modelo.erp.venda.filtro.EtapaMontagemFiltro;
import br.com.norterel.repositorio.erp.sistema.EtapaMontagemCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.EtapaMontagemRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EtapaMontagemServico extends ServicoCtrl<EtapaMontagem, EtapaMontagemCtrl, EtapaMontagemRepositorio, EtapaMontagemCtrlRepositorio> {

    @Override
    public EtapaMontagem buscarPorId(Long id) {
        EtapaMontagem etapaMontagem = super.buscarPorId(id);
        return etapaMontagem;
    }

    @Transactional
    public List<EtapaMontagemDTO> buscarPorNome(String nome) {
        List<EtapaMontagemDTO> lista = repositorio.buscarPorNome(nome);
        // The utility's return value is ignored, so it is called only for what it does with an
        // empty list, and the same list is returned either way.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;    
    }

    @Override
    public Object listar() {        
        // The default listing is just buscarComFiltro with a new filter built from the
        // repository's INIT_GRID value, so both paths share the same query and paging step.
        return buscarComFiltro(new EtapaMontagemFiltro(repositorio.INIT_GRID));       
    }

    public Object buscarComFiltro(EtapaMontagemFiltro filtro) {
        List<EtapaMontagemDTO> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The cast requires an EtapaMontagemFiltro, and any other object passed as filtro fails
        // with ClassCastException.
        List<EtapaMontagemDTO> lista = repositorio.listarSemPaginacao((EtapaMontagemFiltro)filtro);
        return listarParaCsvEhBase64(lista, EtapaMontagemDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(EtapaMontagem etapaMontagem) {       
        super.inserir(etapaMontagem);
        return montarDTO(etapaMontagem);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, EtapaMontagem etapaMontagemAlterado) {      
        // Loading first gives validarSequencia the stored state to compare against, before merge
        // writes the incoming values into etapaMontagem.
        EtapaMontagem etapaMontagem = buscarPorId(id);
        entidadeSequenciaServico.validarSequencia(etapaMontagem, etapaMontagemAlterado);
        EntidadeBase.merge(etapaMontagemAlterado, etapaMontagem);
        atualizarBase(etapaMontagem);
        return montarDTO(etapaMontagem);  
    }

    private Object montarDTO(EtapaMontagem etapaMontagem) {
        return new EtapaMontagemDTO(
                etapaMontagem.getId(), 
                etapaMontagem.getNome(),
                etapaMontagem.getCodigo()             
        );    
    }

}
