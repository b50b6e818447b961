/*
 * Spring service for PrioridadeAtividade records that gets its persistence and control-record
 * handling from ServicoCtrl and adds name search and CSV export. Inserts and updates go through
 * the superclass first. The entity is then turned into a PrioridadeAtividadeDTO holding id,
 * codigo, nome, ordem and ativo, so callers receive the DTO and not the entity.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;
import br.com.norterel.modelo.erp.adm.dto.PrioridadeAtividadeDTO;
import br.com.norterel.modelo.erp.sistema.PrioridadeAtividadeCtrl;
import br.com.norterel.repositorio.erp.adm.PrioridadeAtividadeRepositorio;
import br.com.norterel.repositorio.erp.sistema.PrioridadeAtividadeCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PrioridadeAtividadeServico extends ServicoCtrl<PrioridadeAtividade, PrioridadeAtividadeCtrl, PrioridadeAtividadeRepositorio, PrioridadeAtividadeCtrlRepositorio> {

    /**
     * The repository's DTO list goes through the shared empty-list check and is then returned as
     * is, so any special handling of an empty result comes from ListaUtilitario.
     */
    @Transactional
    public List<PrioridadeAtividadeDTO> buscarPorNome(String nome){
        List<PrioridadeAtividadeDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // filtro arrives as Object and is cast to Filtro, so any other type throws
        // ClassCastException. The cast to a DTO list is unchecked, so a wrong element type would
        // only show up later, when its rows are read.
        List<PrioridadeAtividadeDTO> lista = (List<PrioridadeAtividadeDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, PrioridadeAtividadeDTO.class);}

    @Override
    @Transactional
    public Object inserir(PrioridadeAtividade prioridadeAtividade){
        // The return value of super.inserir is ignored. The DTO reads the argument after that
        // call, so any id or fields the superclass set on it are included.
        super.inserir(prioridadeAtividade);
        return new PrioridadeAtividadeDTO(prioridadeAtividade.getId(),prioridadeAtividade.getCodigo(),prioridadeAtividade.getNome(),prioridadeAtividade.getOrdem(),prioridadeAtividade.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, PrioridadeAtividade entidadeAlterada) {
        PrioridadeAtividade prioridadeAtividade = super.atualizar(id, entidadeAlterada);
        return new PrioridadeAtividadeDTO(prioridadeAtividade.getId(),prioridadeAtividade.getCodigo(),prioridadeAtividade.getNome(),prioridadeAtividade.getOrdem(),prioridadeAtividade.getAtivo());
    }
}
