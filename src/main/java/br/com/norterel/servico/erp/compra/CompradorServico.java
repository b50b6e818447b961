/*
 * Spring service for buyers built on ServicoCtrl that also handles a password kept in senhaAux. On
 * insert, and on an update that supplies a new password, the plain value in senhaAux is replaced
 * by its MD5 hash before saving. An update without one puts the stored hash back into senhaAux so
 * the merge keeps it. buscarPorId clears senhaAux, and atualizar starts from that lookup.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.framework.security.MD5Utitlitario;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.compra.Comprador;
import br.com.norterel.modelo.erp.compra.dto.CompradorDTO;
import br.com.norterel.modelo.erp.sistema.CompradorCtrl;
import br.com.norterel.repositorio.erp.compra.CompradorRepositorio;
import br.com.norterel.repositorio.erp.sistema.CompradorCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CompradorServico extends ServicoCtrl<Comprador, CompradorCtrl, CompradorRepositorio, CompradorCtrlRepositorio> {

    @Override
    public Comprador buscarPorId(Long id) {
        var comprador = super.buscarPorId(id);
        comprador.setSenhaAux(null);
        return comprador;
    }
    
    @Transactional
    public List<CompradorDTO> buscarPorNome(String nome) {
        List<CompradorDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }
    
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        var lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return super.listarParaCsvEhBase64(lista, CompradorDTO.class);
    }
    
    @Override
    @Transactional
    public CompradorDTO inserir(Comprador comprador) {
        configurarSenhaMD5(comprador);
        super.inserir(comprador);
        return new CompradorDTO(comprador.getId(), comprador.getNome(), comprador.getCodigo(), comprador.getAtivo());
    }

    @Override
    @Transactional
    public CompradorDTO atualizar(Long id, Comprador compradorAlterado) {
        var comprador = buscarPorId(id);
        
        // The sequence check compares the stored buyer with the incoming one before any field is
        // changed.
        entidadeSequenciaServico.validarSequencia(comprador, compradorAlterado);
        // Sem nova senha informada, mantém a senha atual
        if(!Objects.isNull(compradorAlterado.getSenhaAux()) && !compradorAlterado.getSenhaAux().isEmpty()) {
            configurarSenhaMD5(compradorAlterado);
        } else {
            // senhaAux on the loaded buyer was cleared by buscarPorId, so the stored value is read
            // from getSenha.
            compradorAlterado.setSenhaAux(comprador.getSenha());
        }

        // The incoming values are merged into the loaded entity, and that entity is the one saved
        // and returned.
        EntidadeBase.merge(compradorAlterado, comprador);
        atualizarBase(comprador);
        return new CompradorDTO(comprador.getId(), comprador.getNome(), comprador.getCodigo(), comprador.getAtivo());
    }
    
    public List<CompradorDTO> listarFiscal(){
        return repositorio.listar(new Filtro(repositorio.INIT_GRID));
    }
    
    @Transactional
    public Comprador buscarPorInstalacao(Integer instalacaoId){
        var comprador = repositorio.buscarPorInstalacao(instalacaoId);        
        return comprador;
    }
    
    /**
     * Null stays null; otherwise senhaAux is overwritten in place by its MD5 hash, so each caller
     * must pass the plain value exactly once.
     */
    private void configurarSenhaMD5(Comprador comprador) {
        String senhaMD5 = null;
        if(Objects.nonNull(comprador.getSenhaAux())){
            senhaMD5 = MD5Utitlitario.md5(comprador.getSenhaAux());
        }
        comprador.setSenhaAux(senhaMD5);
    }
    
}
