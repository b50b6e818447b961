/*
 * Manages goods-entry records and their items: paginated listing, CSV export, insert and update
 * with validation, logical deletion, and moves through the situations ABERTO, AUTORIZADO, FECHADO
 * and CANCELADO. Insert and update run the same order of steps: check the establishment, drop
 * unsaved deleted items, check the items, then copy deposit, operation, establishment and
 * situation from the header onto each item before saving. Closing and cancelling pass the entry to
 * ProdutoEstoqueMovimentoServico to add or undo its stock movements. Each batch method stops at
 * the first entry that fails, rethrowing the error as a ValidacaoException.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.modelo.erp.estoque.movimento.core.EntradaMercadoriaMovimentoEstoque;
import br.com.norterel.repositorio.erp.estoque.EntradaMercadoriaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EntradaMercadoriaServico extends SituacaoMovimentoServico<EntradaMercadoria, EntradaMercadoriaRepositorio> {

    /**
     * Used only by fechar and cancelar to apply or undo the stock movements built from an entry.
     */
    private final ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
    /**
     * Used by montarDTO to load the establishment, whose name and company name go into the
     * returned DTO.
     */
    private final EmpresaServico empresaServico;

    public EntradaMercadoriaServico(ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico,
                                    EmpresaServico empresaServico) {
        this.produtoEstoqueMovimentoServico = produtoEstoqueMovimentoServico;
        this.empresaServico = empresaServico;
    }

    @Transactional
    @Override
    public EntradaMercadoria buscarPorId(Long id) {
        // Loads the entry through the base service, then fills each item's display factor text.
        // cancelar goes through this override as well.
        EntradaMercadoria entradaMercadoria = super.buscarPorId(id);
        montaSiglaFator(entradaMercadoria.getEntradaMercadoriaItens());
        return entradaMercadoria;
    }

    @Transactional
    @Override
    public Object listar() {
        // Builds a default filter from the repository's INIT_GRID value and uses the same path as
        // a filtered search.
        return buscarEntradaMercadoriaComFiltro(new MovimentoMercadoriaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarEntradaMercadoriaComFiltro(MovimentoMercadoriaFiltro filtro) {
        List<Object> lista = (List<Object>) repositorio.listar(filtro);
        // Empty results are passed to ListaUtilitario before the pagination wrapper is built.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    @Override
    public String exportarCsv(Object filtro) {
        // Uses the unpaginated query, so every row matching the filter is exported, with
        // MovimentoMercadoriaDTO as the row type.
        List<Object> lista = (List<Object>) repositorio.listarSemPaginacao((MovimentoMercadoriaFiltro) filtro);
        return listarParaCsvEhBase64(lista, MovimentoMercadoriaDTO.class);
    }

    @Transactional
    @Override
    public MovimentoMercadoriaDTO inserir(EntradaMercadoria entradaMercadoria) {
        validar(entradaMercadoria);
        // Removal must come before validarEntradaMercadoriaItem, so items that were added and
        // deleted without ever being saved do not count toward the one-item minimum.
        removeItemExcluidoComIDIgualANulo(entradaMercadoria);
        validarEntradaMercadoriaItem(entradaMercadoria);
        inserirEstabelecimentoEDepositoNaEntradaMercadoria(entradaMercadoria);
        // An entry that already has an id is not passed to super.inserir. It is only validated and
        // filled in, and its DTO is returned.
        if (Objects.isNull(entradaMercadoria.getId()))
            super.inserir(entradaMercadoria);
        return montarDTO(entradaMercadoria);
    }

    @Transactional
    @Override
    public MovimentoMercadoriaDTO atualizar(Long id, EntradaMercadoria entradaMercadoriaAlterado) {
        validar(entradaMercadoriaAlterado);
        removeItemExcluidoComIDIgualANulo(entradaMercadoriaAlterado);
        // Item presence and conversion checks run on update as well as on insert.
        validarEntradaMercadoriaItem(entradaMercadoriaAlterado);
        // The stored entity is loaded only after the incoming data passes validation. The incoming
        // data is filled in, checked against the stored sequence, and merged into the stored
        // entity, which is then saved.
        EntradaMercadoria entradaMercadoria = super.buscarPorId(id);
        inserirEstabelecimentoEDepositoNaEntradaMercadoria(entradaMercadoriaAlterado);
        entidadeSequenciaServico.validarSequencia(entradaMercadoria, entradaMercadoriaAlterado);
        EntidadeBase.merge(entradaMercadoriaAlterado, entradaMercadoria);
        super.atualizar(id, entradaMercadoria);
        return montarDTO(entradaMercadoria);
    }

    @Transactional
    @Override
    public void deletar(List<EntradaMercadoria> entradaMercadorias) {
        entradaMercadorias.forEach((p) -> {
            // Each entry is reloaded by id, so the situation check uses the stored value and not
            // the one sent by the caller.
            EntradaMercadoria entradaMercadoria = super.buscarPorId(p.getId());
            // The first entry not in RASCUNHO stops the loop. Entries before it have already had
            // their status bit set.
            if (entradaMercadoria.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // exclusão lógica: marca o bit de status
            entradaMercadoria.setStatus(entradaMercadoria.getStatus() | 1);
        });
    }

    /**
     * Requires the entry to have an establishment and an operation. The total counts only items
     * whose status is exactly 0. For example, quantities 2 and 3.5 with status 0, plus 4 with
     * status 1, give 5.5.
     */
    private MovimentoMercadoriaDTO montarDTO(EntradaMercadoria entradaMercadoria) {
        Long estabelecimentoId = entradaMercadoria.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        BigDecimal quantidadeTotal = entradaMercadoria.getEntradaMercadoriaItens()
                .stream()
                .filter(t -> t.getStatus() == 0L)
                .map(EntradaMercadoriaItem::getQuantidade)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        return new MovimentoMercadoriaDTO(entradaMercadoria.getId(),
                entradaMercadoria.getCodigo(),
                entradaMercadoria.getEmissao(),
                entradaMercadoria.getSituacao(),
                quantidadeTotal,
                estabelecimento.getEmpresa().getNome(),
                estabelecimento.getNome(),
                entradaMercadoria.getOperacao().getNome());
    }

    /**
     * The first check tests only the low status bit, so an empty item list fails. The second check
     * looks at every item, including those marked deleted, and each one needs a product unit
     * factor.
     */
    private void validarEntradaMercadoriaItem(EntradaMercadoria entradaMercadoria) {
        if(entradaMercadoria.getEntradaMercadoriaItens().stream().noneMatch(p -> (p.getStatus() & 1) == 0)) {
            throw new ValidacaoException("Deve informar no mínimo um item para entrada de mercadoria.");
        }
        if(entradaMercadoria.getEntradaMercadoriaItens().stream().anyMatch(p -> Objects.isNull(p.getProdutoUnidadeMedidaFator()))) {
            throw new ValidacaoException("O fator de conversão do produto não foi informado.");
        }

    }

    /**
     * The header or at least one item must have a deposit and an operation. Items without a
     * deposit take the header's. An item that has its own operation also fills a missing header
     * operation, and later items without one inherit it. Order matters: with no header operation,
     * items [X with op, Y without] give both op, but [Y without, X with op] throws at Y.
     * Establishment and situation are always copied from the header.
     */
    private EntradaMercadoria inserirEstabelecimentoEDepositoNaEntradaMercadoria(EntradaMercadoria entradaMercadoria) {
        if(Objects.isNull(entradaMercadoria.getDeposito())
                && entradaMercadoria.getEntradaMercadoriaItens().stream().noneMatch(i -> Objects.nonNull(i.getDeposito()))) {
            throw new ValidacaoException("Depósito não foi informado.");
        }
        if(Objects.isNull(entradaMercadoria.getOperacao())
        && entradaMercadoria.getEntradaMercadoriaItens().stream().noneMatch(ie -> Objects.nonNull(ie.getOperacao()))) {
            throw new ValidacaoException("Operação não foi informado.");
        }

        entradaMercadoria.getEntradaMercadoriaItens().forEach(i -> {
            if(Objects.isNull(entradaMercadoria.getDeposito()) && Objects.isNull(i.getDeposito())) {
                throw new ValidacaoException("Depósito não foi informado.");
            }
            if(Objects.isNull(i.getDeposito())) {
                i.setDeposito(entradaMercadoria.getDeposito());
            }
        });
        entradaMercadoria.getEntradaMercadoriaItens().forEach(i -> {
            if(Objects.isNull(entradaMercadoria.getOperacao()) && Objects.isNull(i.getOperacao())) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if(Objects.isNull(i.getOperacao())) {
                i.setOperacao(entradaMercadoria.getOperacao());
            } else if (Objects.isNull(entradaMercadoria.getOperacao())) {
                entradaMercadoria.setOperacao(i.getOperacao());
            }
        });

        entradaMercadoria.getEntradaMercadoriaItens().forEach(i -> {
            i.setEstabelecimento(entradaMercadoria.getEstabelecimento());
            // This copy is how items take on the situation the callers below set before calling
            // inserir or atualizar.
            i.setSituacao(entradaMercadoria.getSituacao());
        });
        return entradaMercadoria;
    }

    @Transactional
    public MovimentoMercadoriaDTO salvar(EntradaMercadoria entradaMercadoria) {
        return inserir(entradaMercadoria);
    }

    @Transactional
    public MovimentoMercadoriaDTO alterar(Long id, EntradaMercadoria entradaMercadoria) {
        return atualizar(id, entradaMercadoria);
    }

    @Transactional
    public MovimentoMercadoriaDTO salvarEmAberto(EntradaMercadoria entradaMercadoria) {
        // The situation is set before dispatching, so propagation copies ABERTO onto the items.
        entradaMercadoria.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(entradaMercadoria.getId()) ? atualizar(entradaMercadoria.getId(), entradaMercadoria) : inserir(entradaMercadoria);
    }

    @Transactional
    public MovimentoMercadoriaDTO salvarEAutorizar(EntradaMercadoria entradaMercadoria) {
        // The authorization check runs on the incoming state, before the situation is changed to
        // AUTORIZADO.
        super.verificaAutorizacao(entradaMercadoria);
        entradaMercadoria.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        return Objects.isNull(entradaMercadoria.getId()) ? inserir(entradaMercadoria) : atualizar(entradaMercadoria.getId(), entradaMercadoria);
    }

    @Transactional
    public MovimentoMercadoriaDTO autorizar(EntradaMercadoria entradaMercadoria) {
        // Unlike salvarEAutorizar, this skips validation and item propagation and calls the base
        // atualizar directly. Item situations are therefore not copied here.
        super.verificaAutorizacao(entradaMercadoria);
        entradaMercadoria.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        super.atualizar(entradaMercadoria.getId(), entradaMercadoria);
        return montarDTO(entradaMercadoria);
    }

    @Transactional
    public MovimentoMercadoriaDTO desautorizar(EntradaMercadoria entradaMercadoria) {
        // The check runs before the situation returns to ABERTO, so it sees the current situation.
        super.verificaDesautorizacao(entradaMercadoria);
        entradaMercadoria.setSituacao(SituacaoEnum.ABERTO.getValue());
        super.atualizar(entradaMercadoria.getId(), entradaMercadoria);
        return montarDTO(entradaMercadoria);
    }

    private void validarEstabelecimento(EntradaMercadoria entradaMercadoria) {
        if (Objects.isNull(entradaMercadoria.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    @Transactional
    public List<MovimentoMercadoriaDTO> autorizar(List<EntradaMercadoria> entradaMercadorias) {
        // Entries are reloaded from the repository, so authorization works on stored data.
        // Validation messages are rebuilt with ExceptionUtilitario, and any other failure becomes
        // a generic message. The first failure ends the loop.
        List<EntradaMercadoria> lista = this.repositorio.listar(entradaMercadorias);
        lista.forEach((p) -> {
            try {
                this.autorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            } catch (Exception e) {
                throw new ValidacaoException("Não foi possível autorizar a(s) entrada(s) de mercadorias, verifique os dados e tente novamente.");
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<MovimentoMercadoriaDTO> desautorizar(List<EntradaMercadoria> entradaMercadorias) {
        // Same reload, error wrapping and stop-at-first-failure rules as the batch autorizar.
        List<EntradaMercadoria> lista = this.repositorio.listar(entradaMercadorias);
        lista.forEach((p) -> {
            try {
                this.desautorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            } catch (Exception e) {
                throw new ValidacaoException("Não foi possível desautorizar a(s) entrada(s) de mercadorias, verifique os dados e tente novamente.");
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public MovimentoMercadoriaDTO fechar(EntradaMercadoria entradaMercadoria) {
        super.verificaFechamento(entradaMercadoria);
        // Stock is moved before the situation changes, so a failure in the movement leaves the
        // entry unclosed. The save goes straight to the repository, skipping the base atualizar.
        produtoEstoqueMovimentoServico.movimentarEstoque(new EntradaMercadoriaMovimentoEstoque(entradaMercadoria).adicionarMovimentoEstoque());
        entradaMercadoria.setSituacao(SituacaoEnum.FECHADO.getValue());
        this.repositorio.atualizar(entradaMercadoria);
        return montarDTO(entradaMercadoria);
    }

    @Transactional
    public List<MovimentoMercadoriaDTO> fechar(List<EntradaMercadoria> entradasMercadoria) {
        // Every exception type, not just validation errors, is turned into a ValidacaoException
        // with a message from ExceptionUtilitario.
        List<EntradaMercadoria> lista = this.repositorio.listar(entradasMercadoria);
        lista.forEach((p) -> {
            try {
                this.fechar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public MovimentoMercadoriaDTO cancelar(EntradaMercadoria entradaMercadoria) {
        // Reloads by id through the overridden buscarPorId, so checks and the stock reversal use
        // stored data. The edit timestamp is set in UTC before saving.
        EntradaMercadoria _entradaMercadoria = buscarPorId(entradaMercadoria.getId());
        super.verificaCancelamento(_entradaMercadoria);
        produtoEstoqueMovimentoServico.movimentarEstoque(new EntradaMercadoriaMovimentoEstoque(_entradaMercadoria).desfazerMovimentoEstoque());
        _entradaMercadoria.setEdicao(DataHoraUtilitario.dataUTC());
        _entradaMercadoria.setSituacao(SituacaoEnum.CANCELADO.getValue());
        this.repositorio.atualizar(_entradaMercadoria);
        return montarDTO(_entradaMercadoria);
    }

    @Transactional
    public List<MovimentoMercadoriaDTO> cancelar(List<EntradaMercadoria> entradasMercadoria) {
        // Unlike the other batch methods, there is no bulk reload and no exception wrapping here.
        // Each entry is reloaded inside cancelar, and an error stops the loop unchanged.
        List<MovimentoMercadoriaDTO> lista = new ArrayList<>();
        entradasMercadoria.forEach((r) -> {
            lista.add(cancelar(r));
        });
        return lista;
    }

    private void montaSiglaFator(List<EntradaMercadoriaItem> entradaMercadoriaItens) {
        entradaMercadoriaItens.forEach((item) -> {
            // Items whose product has a null or empty unit list are skipped. Otherwise the product
            // needs at least one base unit, or the get fails, and the item needs a unit factor.
            // For example, factor 12 with base abbreviation UN gives "12 UN" on both the item and
            // its factor.
            if(Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                final UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas()
                        .stream().filter(ProdutoUnidadeMedidaR::getBase)
                        .map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase()))
                        .findFirst().get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(EntradaMercadoria entradaMercadoria) {
        // Only items that were marked excluded and never saved (null id) are removed, and only
        // when the helper accepts the list.
        if(ListaUtilitario.verificarSeListaEstaValida(entradaMercadoria.getEntradaMercadoriaItens()))
            ListaUtilitario.removerItensExcluidosComIdNulo(entradaMercadoria.getEntradaMercadoriaItens());
    }

    /**
     * The establishment is required before anything else, because propagation copies it onto items
     * and montarDTO reads its id.
     */
    protected void validar(EntradaMercadoria entidade) {
        if (Objects.isNull(entidade.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }
}
