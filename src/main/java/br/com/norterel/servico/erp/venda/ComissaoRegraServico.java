/*
 * Serves commission rules on the controlled-entity base service. Listing, CSV export, insert and
 * update delegate to the base and the repository, and insert and update answer with a
 * ComissaoRegraDTO of id, name and code. Rules can also be looked up by name or by installation.
 * The items configured for a rule and distribution structure can be expanded into ComissaoDTO
 * entries that carry a percentage and value given by the caller.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ComissaoRegraCtrl;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;
import br.com.norterel.modelo.erp.venda.ComissaoRegraComissaoDistribuicaoEstruturaItem;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoRegraDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoRegraModeloDTO;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;
import br.com.norterel.repositorio.erp.sistema.ComissaoRegraCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.ComissaoRegraRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ComissaoRegraServico extends ServicoCtrl<ComissaoRegra, ComissaoRegraCtrl, ComissaoRegraRepositorio, ComissaoRegraCtrlRepositorio> {

    @Override
    @Transactional
    public Object listar() {
        // Uses a plain Filtro built from INIT_GRID and passes it to the inherited buscarComFiltro.
        return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Casting the Object filter to Filtro fails with ClassCastException for any other type;
        // the transaction is read-only because the export only reads.
        final List<ComissaoRegraDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ComissaoRegraDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(ComissaoRegra comissaoRegra) {
        super.inserir(comissaoRegra);
        // Only id, name and code are returned; the other rule fields stay on the entity.
        return new ComissaoRegraDTO(
            comissaoRegra.getId(),
            comissaoRegra.getNome(),
            comissaoRegra.getCodigo()
        );
    }

    @Override
    @Transactional
    public Object atualizar(Long id, ComissaoRegra comissaoRegraAlterada) {
        final ComissaoRegra comissaoRegra = super.atualizar(id, comissaoRegraAlterada);
        return new ComissaoRegraDTO(
            comissaoRegra.getId(),
            comissaoRegra.getNome(),
            comissaoRegra.getCodigo());
    }

    @Transactional
    public List<ComissaoRegraModeloDTO> buscarPorNome(final String nome) {
        final List<ComissaoRegraModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<ComissaoDTO> getComissaoRegraComissaoDistribuicaoEstruturaItemParaComissao(Long comissaoRegraId, Long comissaoDistribuicaoEstruturaId, BigDecimal percentual, BigDecimal valor) {
        // Fetches the items that link the rule to the distribution structure; when none are found,
        // the method returns an empty list with no status-204 check.
        List<ComissaoRegraComissaoDistribuicaoEstruturaItem> comissaoRegraComissaoDistribuicaoEstruturaItem =
                repositorio.getComissaoRegraComissaoDistribuicaoEstruturaItemParaComissao(comissaoRegraId, comissaoDistribuicaoEstruturaId);
        List<ComissaoDTO> listaComissao = new ArrayList<>();
        // Each item yields one ComissaoDTO, and the same percentual and valor are copied to every
        // entry: three items with 5 and 100.00 give three DTOs, each carrying 5 and 100.00.
        comissaoRegraComissaoDistribuicaoEstruturaItem
            .forEach(comissaoRegraItem -> {
                ComissaoRegra comissaoRegra = comissaoRegraItem.getComissaoRegraComissaoDistribuicaoEstrutura().getComissaoRegra();
                // The rule is reduced to id, name, code and active flag, and the observation is
                // read from the same rule again. The person comes through the item's person link,
                // which must be set or this throws NullPointerException.
                ComissaoDTO comissao = new ComissaoDTO(
                    new ComissaoRegraR(comissaoRegra.getId(), comissaoRegra.getNome(), comissaoRegra.getCodigo(), comissaoRegra.getAtivo()),
                    comissaoRegraItem.getComissaoDistribuicaoEstruturaItem(),
                    comissaoRegraItem.getComissaoRegraComissaoDistribuicaoEstruturaItemPessoa().getPessoa(),
                    percentual, valor,
                    comissaoRegraItem.getComissaoRegraComissaoDistribuicaoEstrutura().getComissaoRegra().getObservacao());
                listaComissao.add(comissao);
            });
        return listaComissao;
    }

    @Transactional
    public ComissaoRegra buscarPorInstalacao(Integer instalacaoId) {
        // Returns whatever the repository gives, with no not-found check, unlike buscarPorId in
        // the competitor and closing-reason services.
        final ComissaoRegra comissaoRegra = repositorio.buscarPorInstalacao(instalacaoId);
        return comissaoRegra;
    }
    
}
