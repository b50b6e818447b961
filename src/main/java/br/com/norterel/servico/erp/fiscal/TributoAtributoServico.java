/*
 * Handles create, update, lookup and CSV export of tax attribute records, with persistence done by
 * the generic ServicoCtrl base and queries by TributoAtributoRepositorio. On insert and update, it
 * first prunes value items that are marked excluded and have a null id. Only then does it check
 * that a COMBO-typed attribute still has a value that is not excluded, so the check sees the
 * pruned list. Both writes return a TributoAtributoDTO copied from the entity's fields rather than
 * the entity itself.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.TributoAtributoCtrl;
import br.com.norterel.repositorio.erp.fiscal.TributoAtributoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TributoAtributoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TributoAtributoServico extends ServicoCtrl<TributoAtributo, TributoAtributoCtrl, TributoAtributoRepositorio, TributoAtributoCtrlRepositorio> {

    
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter is cast to Filtro, so any other type fails with ClassCastException. The raw
        // List cast takes the repository rows to be TributoAtributoDTO.
        List<TributoAtributoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TributoAtributoDTO.class);
    }

    @Override
    @Transactional
    public TributoAtributoDTO inserir(TributoAtributo tributoAtributo) {
        // Pruning runs before the COMBO check, so the check counts only the items left in the
        // list.
        removeItemExcluidoComIDIgualANulo(tributoAtributo);
        validaSeTipoValorVazioOuExcluido(tributoAtributo);
        super.inserir(tributoAtributo);
        // The DTO is read from the argument itself, not from the value super.inserir returns, so
        // it shows whatever state the base insert left on that object.
        return new TributoAtributoDTO(tributoAtributo.getId(), tributoAtributo.getNome(), tributoAtributo.getCodigo(), tributoAtributo.getAtivo(), tributoAtributo.getInicio(), tributoAtributo.getConclusao(), tributoAtributo.getTipo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TributoAtributo tributoAtributoAlterada) {
        removeItemExcluidoComIDIgualANulo(tributoAtributoAlterada);
        validaSeTipoValorVazioOuExcluido(tributoAtributoAlterada);
        // Unlike inserir, the DTO here comes from the entity that super.atualizar returns.
        TributoAtributo tributoAtributo = super.atualizar(id, tributoAtributoAlterada);
        return new TributoAtributoDTO(tributoAtributo.getId(), tributoAtributo.getNome(), tributoAtributo.getCodigo(), tributoAtributo.getAtivo(), tributoAtributo.getInicio(), tributoAtributo.getConclusao(), tributoAtributo.getTipo());
    }

    @Transactional
    public List<TributoAtributoModeloDTO> buscarPorNome(String nome) {
        List<TributoAtributoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public TributoAtributo buscarPorInstalacao(Integer instalacaoId) {
        TributoAtributo tributoAtributo = repositorio.buscarPorInstalacao(instalacaoId);
        return tributoAtributo;
    }

    public void validaSeTipoValorVazioOuExcluido(TributoAtributo tributoAtributo) {
        // Non-COMBO types return at once with no checks. getTipoValor() must not be null, since
        // equals is called on it.
        if (!tributoAtributo.getTipoValor().equals(TipoValorEnum.COMBO.getValue())) {
            return;
        }
        // COMBO requires at least one value whose status is not 1 (excluded)
        if (Objects.isNull(tributoAtributo.getTributoAtributoValores()) || tributoAtributo.getTributoAtributoValores().isEmpty() ||
            tributoAtributo.getTributoAtributoValores().size() == tributoAtributo.getTributoAtributoValores().stream().filter( t -> t.getStatus().longValue() == 1L).collect(Collectors.counting())) {
            // Example: three values with statuses 1, 1, 1 give a count of 3, equal to the size of
            // 3, so this throws. Statuses 1, 0, 1 give a count of 2 and pass. Each value's status
            // must be non-null because longValue() is called on it.
            throw new ValidacaoException("Tipo de valor, se for COMBO deve possuir pelo menos 1 registro!");
        }
    }

    @Override
    @Transactional
    protected void removeItemExcluidoComIDIgualANulo(TributoAtributo tributoAtributo) {
        // The list is left untouched unless verificarSeListaEstaValida accepts it.
        if (ListaUtilitario.verificarSeListaEstaValida(tributoAtributo.getTributoAtributoValores())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tributoAtributo.getTributoAtributoValores());
        }
    }
}
