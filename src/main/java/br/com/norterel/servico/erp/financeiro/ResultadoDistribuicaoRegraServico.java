/*
 * Serves ResultadoDistribuicaoRegra records, a rule holding a valorTotal and a list of items, each
 * with a valor and a status. Inserts first run removeItemExcluidoComIDIgualANulo, then check the
 * item sum with validaSomaValor, then persist through the inherited ServicoCtrl logic. Updates
 * persist first and validate afterwards. Responses carry only the rule's header fields, never its
 * items or valorTotal.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.erp.sistema.ResultadoDistribuicaoRegraCtrl;
import br.com.norterel.repositorio.erp.financeiro.ResultadoDistribuicaoRegraRepositorio;
import br.com.norterel.repositorio.erp.sistema.ResultadoDistribuicaoRegraCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResultadoDistribuicaoRegraServico extends ServicoCtrl<ResultadoDistribuicaoRegra, ResultadoDistribuicaoRegraCtrl, ResultadoDistribuicaoRegraRepositorio, ResultadoDistribuicaoRegraCtrlRepositorio> {

    @Transactional
    public List<ResultadoDistribuicaoRegraDTO> buscarPorNome(String nome) {

        List<ResultadoDistribuicaoRegraDTO> lista = this.repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        List<ResultadoDistribuicaoRegraDTO> lista = this.repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ResultadoDistribuicaoRegraDTO.class);
    }

    @Transactional
    @Override
    public ResultadoDistribuicaoRegraDTO inserir(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        // Cleanup runs before validation, so validaSomaValor sums the item list as
        // removerItensExcluidosComIdNulo leaves it, and before the entity is persisted.
        removeItemExcluidoComIDIgualANulo(resultadoDistribuicaoRegra);
        validaSomaValor(resultadoDistribuicaoRegra);
        super.inserir(resultadoDistribuicaoRegra);
        return montarDTO(resultadoDistribuicaoRegra);
    }

    @Transactional
    @Override
    public ResultadoDistribuicaoRegraDTO atualizar(Long id, ResultadoDistribuicaoRegra resultadoDistribuicaoRegraAlterado) {
        ResultadoDistribuicaoRegra resultadoDistribuicaoRegra = super.atualizar(id, resultadoDistribuicaoRegraAlterado);        
        // Validation runs after the update, on the incoming object. ValidacaoException is thrown
        // without a throws clause, so it is unchecked, and when this method is called through the
        // Spring proxy the transaction rolls back the update just made.
        validaSomaValor(resultadoDistribuicaoRegraAlterado);
        return montarDTO(resultadoDistribuicaoRegra);
    }

    /**
     * Rejects a rule whose items add up to less than valorTotal, but only when the list is
     * non-empty and at least one item has status 0. The sum covers every item, whatever its
     * status. Example: valorTotal 100 with items 40 (status 0) and 50 (status 1) gives 90 < 100
     * and throws. With no status-0 item, the same values pass. A null item list, status or valor
     * raises NullPointerException.
     */
    public void validaSomaValor(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        if(resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens().size() > 0) {
            if(resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens().stream().anyMatch(rd -> rd.getStatus().longValue() == 0L)) {
                Double soma = resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens().stream().collect(Collectors.summingDouble(rd -> rd.getValor().doubleValue()));
                if (soma < resultadoDistribuicaoRegra.getValorTotal().doubleValue()) {
                    throw new ValidacaoException("Soma dos Valores não pode ser inferior ao Valor Total!");
                }
            }
        }
    }

    @Transactional
    public ResultadoDistribuicaoRegra buscarPorInstalacao(final Integer instalacaoId) {        
        final ResultadoDistribuicaoRegra resultadoDistribuicaoRegra = this.repositorio.buscarPorInstalacao(instalacaoId);
        return resultadoDistribuicaoRegra;
    }

    private ResultadoDistribuicaoRegraDTO montarDTO(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        return new ResultadoDistribuicaoRegraDTO(
            resultadoDistribuicaoRegra.getId(), 
            resultadoDistribuicaoRegra.getNome(), 
            resultadoDistribuicaoRegra.getCodigo(), 
            resultadoDistribuicaoRegra.getAtivo());
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        // The removal only runs when ListaUtilitario.verificarSeListaEstaValida accepts the item
        // list.
        if(ListaUtilitario.verificarSeListaEstaValida(resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens())){
            ListaUtilitario.removerItensExcluidosComIdNulo(resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens());
        }
    }
    
}
