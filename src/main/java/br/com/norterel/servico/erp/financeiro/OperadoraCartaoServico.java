/*
 * Serves card operators (OperadoraCartao) on top of ServicoCtrl, and most reads return
 * OperadoraCartaoDTO lists straight from the repository. listar opens the grid by building a
 * Filtro from repositorio.INIT_GRID and passing it to buscarComFiltro, which only adds a
 * transaction around the inherited search. Writes return a DTO holding id, name, code and active
 * flag rather than the entity.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.dto.OperadoraCartaoDTO;
import br.com.norterel.modelo.erp.sistema.OperadoraCartaoCtrl;
import br.com.norterel.repositorio.erp.financeiro.OperadoraCartaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.OperadoraCartaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperadoraCartaoServico extends ServicoCtrl<OperadoraCartao, OperadoraCartaoCtrl, OperadoraCartaoRepositorio, OperadoraCartaoCtrlRepositorio> {

    @Override
    @Transactional
    public Object listar() {	
    	return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
    }
    
    @Override
    @Transactional
    public Object buscarComFiltro(Filtro filtro) {
    	// Overridden only to wrap the inherited search in @Transactional. Everything else comes
    	// from ServicoCtrl.
    	return super.buscarComFiltro(filtro);
    }
    
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The raw cast to List<Object> accepts whatever listarSemPaginacao returns. filtro must be
        // a Filtro, or the cast throws ClassCastException.
        List<Object> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, OperadoraCartaoDTO.class);
    }

    @Transactional
    public List<OperadoraCartaoDTO> listarPorNome(String nome) {
        List<OperadoraCartaoDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public List<OperadoraCartaoDTO> listarTodos() {
        List<OperadoraCartaoDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        List<OperadoraCartaoDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public OperadoraCartao buscarPorInstalacao(Integer instalacaoId) {
        OperadoraCartao operadoraCartao = repositorio.buscarPorInstalacao(instalacaoId);
        return operadoraCartao;
    }

    @Override
    @Transactional
    public OperadoraCartaoDTO inserir(OperadoraCartao operadoraCartao) {
        super.inserir(operadoraCartao);
        // Built from the same instance after super.inserir, so it includes any fields that call
        // assigns.
        return new OperadoraCartaoDTO(operadoraCartao.getId(), operadoraCartao.getNome(), operadoraCartao.getCodigo(), operadoraCartao.getAtivo());
    }

    @Override
    @Transactional
    public OperadoraCartaoDTO atualizar(Long id, OperadoraCartao operadoraCartaoAlterado) {
        OperadoraCartao operadoraCartao = super.atualizar(id, operadoraCartaoAlterado);
        // Uses the entity returned by super.atualizar rather than the incoming
        // operadoraCartaoAlterado.
        return new OperadoraCartaoDTO(operadoraCartao.getId(), operadoraCartao.getNome(), operadoraCartao.getCodigo(), operadoraCartao.getAtivo());
    }
}
