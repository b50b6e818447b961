/*
 * Serves Modalidade records on top of ServicoCtrl: paged and unpaged listings, CSV export, name
 * search, lookup of the default balcão modalidade and lookup by installation. Insert and update
 * answer with ModalidadeDTO. Listing and export read DTOs from the repository through a plain
 * Filtro. Writes go through the inherited inserir and atualizar, then copy id, nome, codigo and
 * tipo from the saved entity.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.pos.ModalidadeException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ModalidadeCtrl;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.dto.ModalidadeDTO;
import br.com.norterel.modelo.erp.venda.dto.ModalidadeModeloDTO;
import br.com.norterel.modelo.erp.venda.dto.ModalidadePOSDTO;
import br.com.norterel.repositorio.erp.sistema.ModalidadeCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.ModalidadeRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ModalidadeServico extends ServicoCtrl<Modalidade, ModalidadeCtrl, ModalidadeRepositorio, ModalidadeCtrlRepositorio> {

    @Override   
    @Transactional
    public Object listar() {
        return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The result goes through a raw List into List<ModalidadeDTO>, so the compiler does not
        // check the element type here. The filtro argument must be a Filtro, or the cast fails.
        List<ModalidadeDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ModalidadeDTO.class);
    }  
    
    @Override
    @Transactional
    public Object inserir(Modalidade modalidade) {
        super.inserir(modalidade);
        // The DTO is read from the same object given to super.inserir, so its id is whatever that
        // call left on it.
        return new ModalidadeDTO(modalidade.getId(), modalidade.getNome(), modalidade.getCodigo(), modalidade.getTipo());
    }

    @Transactional
    public ModalidadeDTO buscarModalidadeBalcaoPadrao() {
        
        ModalidadeDTO modalidade = repositorio.buscarModalidadeBalcaoPadrao(); 
        
        // A missing default is an error, not an empty answer, so callers get ModalidadeException
        // instead of null.
        if (Objects.isNull(modalidade)) {
            throw new ModalidadeException("Não existe modalidade com o tipo balcão cadastrada");
        }

        return modalidade;
    }

    public List<ModalidadePOSDTO> buscarTodosComAtendimentosReduzido() {
        return repositorio.buscarTodosComAtendimentosReduzido();
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Modalidade modalidadeAlterada) {
        // Relies on super.atualizar returning the updated Modalidade. Any other return type fails
        // the assignment.
        Modalidade modalidade = super.atualizar(id, modalidadeAlterada);
        return new ModalidadeDTO(modalidade.getId(), modalidade.getNome(), modalidade.getCodigo(), modalidade.getTipo());
    }
    
    @Transactional
    public List<ModalidadeModeloDTO> buscarPorNome(String nome) {
        List<ModalidadeModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;    
    }   
    
    @Transactional
    public Modalidade buscarPorInstalacao(Integer instalacaoId) {        
        // No null check is made, so whatever the repository returns for this instalacaoId goes
        // straight to the caller, null included.
        Modalidade modalidade = repositorio.buscarPorInstalacao(instalacaoId);
        return modalidade;
    }
}
