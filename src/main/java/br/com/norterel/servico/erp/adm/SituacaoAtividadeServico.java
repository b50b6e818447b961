/*
 * Spring service for SituacaoAtividade records on top of ServicoCtrl, adding name search and CSV
 * export. Inserts and updates run through the superclass. They return a SituacaoAtividadeDTO
 * carrying id, codigo, nome, ordem and ativo in place of the entity.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.SituacaoAtividade;
import br.com.norterel.modelo.erp.adm.dto.SituacaoAtividadeDTO;
import br.com.norterel.modelo.erp.sistema.SituacaoAtividadeCtrl;
import br.com.norterel.repositorio.erp.adm.SituacaoAtividadeRepositorio;
import br.com.norterel.repositorio.erp.sistema.SituacaoAtividadeCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SituacaoAtividadeServico extends ServicoCtrl<SituacaoAtividade, SituacaoAtividadeCtrl, SituacaoAtividadeRepositorio, SituacaoAtividadeCtrlRepositorio> {

    /**
     * The repository's DTO list is returned unchanged after it passes through the shared
     * empty-list check.
     */
    @Transactional
    public List<SituacaoAtividadeDTO> buscarPorNome(String nome){
        List<SituacaoAtividadeDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // Casting filtro to Filtro throws ClassCastException for any other type. The cast to a DTO
        // list is unchecked.
        List<SituacaoAtividadeDTO> lista = (List<SituacaoAtividadeDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, SituacaoAtividadeDTO.class);}

    @Override
    @Transactional
    public Object inserir(SituacaoAtividade situacaoAtividade){
        // The return value of super.inserir is discarded. The DTO is read from the argument after
        // the call, so values the superclass sets on it are included.
        super.inserir(situacaoAtividade);
        return new SituacaoAtividadeDTO(situacaoAtividade.getId(),situacaoAtividade.getCodigo(),situacaoAtividade.getNome(),situacaoAtividade.getOrdem(),situacaoAtividade.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, SituacaoAtividade situacaoAtividadeAlterada) {
        // The DTO reflects the object super.atualizar returns, not situacaoAtividadeAlterada. That
        // object must be a SituacaoAtividade, or the assignment fails.
        SituacaoAtividade situacaoAtividade = super.atualizar(id, situacaoAtividadeAlterada);
        // The constructor takes its fields in the order id, codigo, nome, ordem, ativo.
        return new SituacaoAtividadeDTO(situacaoAtividade.getId(),situacaoAtividade.getCodigo(),situacaoAtividade.getNome(),situacaoAtividade.getOrdem(),situacaoAtividade.getAtivo());
    }

}
