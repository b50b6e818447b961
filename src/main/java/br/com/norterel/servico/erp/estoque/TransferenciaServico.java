/*
 * Records stock transfers between establishments and deposits and drives them through draft, open,
 * authorized, closed and cancelled states. On insert or update, the header and items are
 * validated. Items that were deleted but never saved are dropped. Missing fields are filled
 * between the header and the items, and one entry row and one exit row are built per item before
 * saving. Reading goes the other way: buscarPorId rebuilds the editable item list from the stored
 * rows. Closing posts stock movements, and cancelling reverses them.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemEntrada;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemSaida;
import br.com.norterel.modelo.erp.estoque.dto.TransferenciaDTO;
import br.com.norterel.modelo.erp.estoque.dto.TransferenciaItemDTO;
import br.com.norterel.modelo.erp.estoque.filtro.TransferenciaFiltro;
import br.com.norterel.modelo.erp.estoque.movimento.core.TransferenciaMovimentoEstoque;
import br.com.norterel.repositorio.erp.estoque.TransferenciaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.hibernate.annotations.common.util.impl.LoggerFactory;
import org.jboss.logging.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each transfer is held in two forms: the TransferenciaItemDTO list that callers send and read,
 * and persisted entry rows (destination side) and exit rows (origin side) paired by item number.
 */
@Service
public class TransferenciaServico extends SituacaoMovimentoServico<Transferencia, TransferenciaRepositorio> {

    /**
     * Within this class it is used only by the batch autorizar and desautorizar, which log the
     * message of exceptions other than ValidacaoException before wrapping them.
     */
    protected static Logger logger = LoggerFactory.logger(TransferenciaServico.class);

    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    @Autowired
    private EmpresaServico empresaServico;

    /**
     * Buscar por chave primária.
     *
     * @param id - Id do registro.
     * @return Registro
     */
    @Override
    @Transactional
    public Transferencia buscarPorId(Long id) {
        // The inherited lookup can return null, which is turned into
        // RegistroNaoEncontradoException, so callers such as deletar, atualizar and cancelar never
        // get null back.
        var transferencia = super.buscarPorId(id);
        if (Objects.isNull(transferencia))
            throw new RegistroNaoEncontradoException("Registro n\u00e3o encontrado.");
        // Must run before montaSiglaFator, which walks getTransferenciaItens, a list that
        // adicionarItens fills from the stored entry and exit rows.
        adicionarItens(transferencia);
        return montaSiglaFator(transferencia);
    }

    /**
     * Listar registros com filtro.
     */
    @Override
    @Transactional
    public Object listar() {
        // Builds a default filter from the repository's INIT_GRID value and reuses the filtered
        // listing.
        return buscarTransferenciaComFiltro(new TransferenciaFiltro(repositorio.INIT_GRID));
    }

    /**
     * Listar registros com filtro.
     *
     * @return Coleção de registros
     */
    @Transactional
    public Object buscarTransferenciaComFiltro(TransferenciaFiltro filtro) {

        var lista = repositorio.listar(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Lista registros sem paginação para gravar em CSV.
     *
     * @return Coleção de registros
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast without a check, so anything other than a
        // TransferenciaFiltro fails with ClassCastException.
        List<TransferenciaDTO> lista = (List<TransferenciaDTO>) repositorio.listarSemPaginacao((TransferenciaFiltro) filtro);
        return listarParaCsvEhBase64(lista, TransferenciaDTO.class);
    }

    @Override
    @Transactional
    public TransferenciaDTO inserir(Transferencia transferencia) {
        // validar must come first. The later filling step reads header fields whenever an item
        // lacks them, and validar guarantees that each item has every field either on itself or on
        // the header.
        validar(transferencia);
        // The entry and exit row lists and then the editable item list each lose entries that have
        // no id and have bit 0 of status set, so nothing deleted before its first save gets
        // persisted.
        removeItemExcluidoComIDIgualANulo(transferencia);
        removerItensExcluidosComIdNulo(transferencia.getTransferenciaItens());
        // With an empty item list, validar passes vacuously and this check is the one that rejects
        // it.
        validarTransferenciaItem(transferencia);
        inserirEstabelecimentoEDepositoNaTransferencia(transferencia);
        // Runs after filling, because it compares header and item ids that the filling step may
        // have just supplied.
        validarDepositos(transferencia);

        return montarDTO(super.inserir(transferencia));
    }

    @Override
    @Transactional
    public TransferenciaDTO atualizar(Long id, Transferencia transferenciaAlterado) {
        validar(transferenciaAlterado);
        removeItemExcluidoComIDIgualANulo(transferenciaAlterado);
        removerItensExcluidosComIdNulo(transferenciaAlterado.getTransferenciaItens());
        // Updates, like inserts, require at least one active item and a conversion factor on every
        // item.
        validarTransferenciaItem(transferenciaAlterado);

        // Loads the stored transfer. An unknown id therefore fails here, after the incoming data
        // has already been validated.
        Transferencia transferencia = buscarPorId(id);
        // Handing the stored entry and exit rows to the incoming object lets
        // AdicionarItensDeEntradaESaida match them by item number and keep their ids and inclusion
        // timestamps.
        transferenciaAlterado.setTransferenciaItemEntradas(transferencia.getTransferenciaItemEntradas());
        transferenciaAlterado.setTransferenciaItemSaidas(transferencia.getTransferenciaItemSaidas());
        inserirEstabelecimentoEDepositoNaTransferencia(transferenciaAlterado);
        validarDepositos(transferenciaAlterado);
        entidadeSequenciaServico.validarSequencia(transferencia, transferenciaAlterado);

        // The incoming values are merged onto the loaded entity, and that loaded entity is what
        // gets persisted and returned.
        EntidadeBase.merge(transferenciaAlterado, transferencia);
        super.atualizar(id, transferencia);

        return montarDTO(transferencia);
    }

    /**
     * Apagar registro(s) por chave primária.
     */
    @Override
    @Transactional
    public void deletar(List<Transferencia> transferencia) {
        transferencia.forEach(p -> {
            // Each record is reloaded, so only the id of the given object is used, and an unknown
            // id throws before any state is checked.
            var _transferencia = buscarPorId(p.getId());
            // Only drafts can be deleted. The first record in another situation throws and stops
            // the loop, so records after it are not marked.
            if (_transferencia.getSituacao() != SituacaoEnum.RASCUNHO.getValue())
                throw new ValidacaoException("Opera\u00e7\u00e3o permitida somente para registros na situa\u00e7\u00e3o 'RASCUNHO'.");
            // The OR sets bit 0 of status instead of removing the record: status 4 becomes 5,
            // and 5 stays 5. Bit 0 set is what the item checks in this class read as
            // excluded.
            _transferencia.setStatus(_transferencia.getStatus() | 1L);
        });
    }

    /**
     * Resolves establishment names through EmpresaServico. The origin establishment, both deposits
     * and the operation must be present on the header. The destination establishment is optional
     * and yields an empty name when it or its id is null.
     */
    private TransferenciaDTO montarDTO(Transferencia transferencia) {
        // buscar por estabelecimento origem
        Long estabelecimentoOrigemId = transferencia.getEstabelecimentoOrigem().getId();
        var estabelecimentoOrigem = empresaServico.buscarEstabelecimentoIdEhNomePorId(estabelecimentoOrigemId);

        // buscar por estabelecimento destino
        String estabelecimentoDestinoNome = "";
        if (Objects.nonNull(transferencia.getEstabelecimentoDestino()) &&
                Objects.nonNull(transferencia.getEstabelecimentoDestino().getId())) {
            Long estabelecimentoDestinoId = transferencia.getEstabelecimentoDestino().getId();
            var estabelecimentoDestino = empresaServico.buscarEstabelecimentoIdEhNomePorId(estabelecimentoDestinoId);
            estabelecimentoDestinoNome = estabelecimentoDestino.getNome();
        }
        return new TransferenciaDTO(
                transferencia.getId(),
                transferencia.getCodigo(),
                transferencia.getEmissao(),
                transferencia.getSituacao(),
                estabelecimentoOrigem.getNome(),
                estabelecimentoDestinoNome,
                transferencia.getDepositoOrigem().getNome(),
                transferencia.getDepositoDestino().getNome(),
                transferencia.getOperacao().getNome()
        );
    }

    /**
     * Two rules. At least one item must have bit 0 of status clear: statuses 5 and 4 pass because
     * 4 & 1 is 0, while 5 and 5 fail. Every item, excluded ones included, must carry a conversion
     * factor.
     */
    private void validarTransferenciaItem(Transferencia transferencia) {
        if (transferencia.getTransferenciaItens().stream()
                .noneMatch(p -> (p.getStatus() & 1L) == 0L))
            throw new ValidacaoException("Deve informar no m\u00ednimo um item.");

        if (transferencia.getTransferenciaItens().stream()
                .anyMatch(p -> Objects.isNull(p.getProdutoUnidadeMedidaFator())))
            throw new ValidacaoException("O fator de convers\u00e3o do produto n\u00e3o foi informado.");
    }

    /**
     * Fills gaps in both directions. An item missing a value takes the header's value. A header
     * missing a value takes it from the first item that has one, since later items then see a
     * non-null header and take the first branch.
     */
    private void inserirEstabelecimentoEDepositoNaTransferencia(Transferencia transferencia) {
        transferencia.getTransferenciaItens().forEach(i -> {
            // Example: header deposit 10 with items having deposit null and 12. The first item
            // gets 10 and the second keeps 12. With header deposit null and items 12 and 15, the
            // header becomes 12.
            if (Objects.isNull(i.getDepositoOrigem())) {
                i.setDepositoOrigem(new DepositoModeloDTO(
                        transferencia.getDepositoOrigem().getId(),
                        transferencia.getDepositoOrigem().getNome()
                ));
            } else if (Objects.isNull(transferencia.getDepositoOrigem())) {
                transferencia.setDepositoOrigem(new DepositoR(i.getDepositoOrigem().getId()));
            }
        });

        transferencia.getTransferenciaItens().forEach(i -> {
            if (Objects.isNull(i.getDepositoDestino())) {
                i.setDepositoDestino(new DepositoModeloDTO(
                        transferencia.getDepositoDestino().getId(),
                        transferencia.getDepositoDestino().getNome()
                ));
            } else if (Objects.isNull(transferencia.getDepositoDestino())) {
                transferencia.setDepositoDestino(new DepositoR(i.getDepositoDestino().getId()));
            }
        });

        transferencia.getTransferenciaItens().forEach(i -> {
            if (Objects.isNull(i.getOperacao())) {
                i.setOperacao(transferencia.getOperacao());
            } else if (Objects.isNull(transferencia.getOperacao())) {
                transferencia.setOperacao(i.getOperacao());
            }
        });

        transferencia.getTransferenciaItens().forEach(e -> {
            if (Objects.isNull(e.getEstabelecimentoOrigem())) {
                e.setEstabelecimentoOrigem(new EstabelecimentoDTO(transferencia.getEstabelecimentoOrigem().getId()));
            } else if (Objects.isNull(transferencia.getEstabelecimentoOrigem())) {
                transferencia.setEstabelecimentoOrigem(new EstabelecimentoR(e.getEstabelecimentoOrigem().getId()));
            }
            if (Objects.isNull(e.getEstabelecimentoDestino())) {
                e.setEstabelecimentoDestino(new EstabelecimentoDTO(transferencia.getEstabelecimentoDestino().getId()));
            } else if (Objects.isNull(transferencia.getEstabelecimentoDestino())) {
                transferencia.setEstabelecimentoDestino(new EstabelecimentoR(e.getEstabelecimentoDestino().getId()));
            }
            // Every item takes the header's situacao and a fator of 1.0, replacing whatever the
            // caller sent. This is how the ABERTO or AUTORIZADO set by the save methods reaches
            // the items.
            e.setSituacao(transferencia.getSituacao());
            e.setFator(1.0);
        });

        // Adicionar itens de entrada e saida no objeto transferencia
        AdicionarItensDeEntradaESaida(transferencia);
    }

    /**
     * Rebuilds both row lists from the editable items. The entry row uses the destination
     * establishment and deposit, and the exit row uses the origin ones. Product, unit, factor and
     * operation are copied by reference objects built from their ids.
     */
    private void AdicionarItensDeEntradaESaida(Transferencia transferencia) {
        List<TransferenciaItemEntrada> entrada = new ArrayList<>();
        List<TransferenciaItemSaida> saida = new ArrayList<>();

        // A one-element array acts as a counter that the lambda can change. It advances for every
        // item, so an item without a number gets its position: numbers null, 7, null become 1, 7
        // and 3.
        int[] item = {1};
        transferencia.getTransferenciaItens().forEach(i -> {
            TransferenciaItemEntrada tempEntrada = null;

            // A numbered item is matched to a stored entry row with the same number. On a match,
            // the row keeps its id and inclusion time and gets a new edit time. Otherwise the
            // item's own id, inclusion and edit values are used.
            if (Objects.nonNull(i.getItem())) {
                tempEntrada = transferencia.getTransferenciaItemEntradas().stream()
                        .filter(e -> e.getItem().equals(i.getItem()))
                        .findFirst()
                        .orElse(null);
            }

            entrada.add(new TransferenciaItemEntrada(
                    (Objects.nonNull(tempEntrada)) ? tempEntrada.getId() : i.getId(),
                    (Objects.nonNull(tempEntrada)) ? tempEntrada.getInclusao() : i.getInclusao(),
                    (Objects.nonNull(tempEntrada)) ? Calendar.getInstance() : i.getEdicao(),
                    i.getStatus(),
                    (Objects.nonNull(i.getItem())) ? i.getItem() : item[0],
                    i.getCodigo(),
                    i.getEmissao(),
                    i.getFator(),
                    i.getQuantidade(),
                    i.getSituacao(),
                    i.getObservacao(),
                    i.getDocumentoOrigemId(),
                    i.getDocumentoOrigemTipo(),
                    i.getDocumentoOrigemItemId(),
                    i.getDocumentoOrigemItemTipo(),
                    i.getDocumentoDestinoId(),
                    i.getDocumentoDestinoTipo(),
                    i.getDocumentoDestinoItemId(),
                    i.getDocumentoDestinoItemTipo(),
                    new EstabelecimentoR(i.getEstabelecimentoDestino().getId()),
                    transferencia,
                    new DepositoR(i.getDepositoDestino().getId()),
                    new ProdutoR(i.getProduto().getId()),
                    new UnidadeMedidaR(i.getUnidadeMedida().getId()),
                    new ProdutoUnidadeMedidaFatorR(i.getProdutoUnidadeMedidaFator().getId(),
                            i.getProdutoUnidadeMedidaFator().getFator(),
                            i.getProdutoUnidadeMedidaFator().getUuid()
                    ),
                    new OperacaoRR(i.getOperacao().getId(), i.getOperacao().getUuid(), i.getOperacao().getNome()),
                    i.getDocumentoOrigemUuid(),
                    i.getDocumentoOrigemItemUuid(),
                    i.getDocumentoDestinoUuid(),
                    i.getDocumentoDestinoItemUuid()
            ));

            TransferenciaItemSaida tempSaida = null;

            // Same matching as for the entry row, done separately against the stored exit rows, so
            // an entry row and an exit row for one item can match independently.
            if (Objects.nonNull(i.getItem())) {
                tempSaida = transferencia.getTransferenciaItemSaidas().stream()
                        .filter(e -> e.getItem().equals(i.getItem()))
                        .findFirst()
                        .orElse(null);
            }

            saida.add(new TransferenciaItemSaida(
                    (Objects.nonNull(tempSaida)) ? tempSaida.getId() : i.getId(),
                    (Objects.nonNull(tempSaida)) ? tempSaida.getInclusao() : i.getInclusao(),
                    (Objects.nonNull(tempSaida)) ? Calendar.getInstance() : i.getEdicao(),
                    i.getStatus(),
                    (Objects.nonNull(i.getItem())) ? i.getItem() : item[0],
                    i.getCodigo(),
                    i.getEmissao(),
                    i.getFator(),
                    i.getQuantidade(),
                    i.getSituacao(),
                    i.getObservacao(),
                    i.getDocumentoOrigemId(),
                    i.getDocumentoOrigemTipo(),
                    i.getDocumentoOrigemItemId(),
                    i.getDocumentoOrigemItemTipo(),
                    i.getDocumentoDestinoId(),
                    i.getDocumentoDestinoTipo(),
                    i.getDocumentoDestinoItemId(),
                    i.getDocumentoDestinoItemTipo(),
                    new EstabelecimentoR(i.getEstabelecimentoOrigem().getId()),
                    transferencia,
                    new DepositoR(i.getDepositoOrigem().getId()),
                    new ProdutoR(i.getProduto().getId()),
                    new UnidadeMedidaR(i.getUnidadeMedida().getId()),
                    new ProdutoUnidadeMedidaFatorR(i.getProdutoUnidadeMedidaFator().getId(),
                            i.getProdutoUnidadeMedidaFator().getFator(),
                            i.getProdutoUnidadeMedidaFator().getUuid()
                    ),
                    new OperacaoRR(i.getOperacao().getId(), i.getOperacao().getUuid(), i.getOperacao().getNome()),
                    i.getDocumentoOrigemUuid(),
                    i.getDocumentoOrigemItemUuid(),
                    i.getDocumentoDestinoUuid(),
                    i.getDocumentoDestinoItemUuid()
            ));

            item[0]++;
        });

        // Both lists are replaced wholesale. A stored row whose item number no longer appears
        // among the items is not part of the new lists.
        transferencia.setTransferenciaItemEntradas(entrada);
        transferencia.setTransferenciaItemSaidas(saida);
    }


    /**
     * Inserir registro.
     */
    @Transactional
    public TransferenciaDTO salvar(Transferencia transferencia) {
        return inserir(transferencia);
    }

    /**
     * Alterar registro.
     */
    @Transactional
    public TransferenciaDTO alterar(Long id, Transferencia transferencia) {
        return atualizar(id, transferencia);
    }

    /**
     * Salvar documento com situacao ABERTO, atualizando caso ja tenha id ou inserindo caso contrario.
     */
    @Transactional
    public TransferenciaDTO salvarEmAberto(Transferencia transferencia) {
        // Alterar a situacao para aberto
        transferencia.setSituacao(SituacaoEnum.ABERTO.getValue());

        // The situation is set before saving so that the filling step copies ABERTO into every
        // item. A present id selects update, and an absent one selects insert.
        return (Objects.nonNull(transferencia.getId())) ?
                atualizar(transferencia.getId(), transferencia) :
                inserir(transferencia);
    }

    /**
     * Salvar documento e altera situacao para autorizado, apos verificar se e possivel autorizar
     * e se a data de emissao foi informada.
     */
    @Transactional
    public TransferenciaDTO salvarEAutorizar(Transferencia transferencia) {
        // Verifica se é possivel autorizar
        super.verificaAutorizacao(transferencia);
        // Validar data de emissão
        validarDataDeEmissao(transferencia);
        // Alterar a situação
        transferencia.setSituacao(SituacaoEnum.AUTORIZADO.getValue());

        // Checks run before the situation changes, so a transfer that cannot be authorized or has
        // no emission date is never saved through this path.
        return (Objects.isNull(transferencia.getId())) ?
                inserir(transferencia) :
                atualizar(transferencia.getId(), transferencia);
    }

    /**
     * Autorizar registro de transferencia.
     */
    @Transactional
    public TransferenciaDTO autorizar(Transferencia transferencia) {
        // Verifica se é possivel autorizar
        super.verificaAutorizacao(transferencia);
        // Validar data de emissão
        validarDataDeEmissao(transferencia);
        // Alterar a situação
        transferencia.setSituacao(SituacaoEnum.AUTORIZADO.getValue());

        // Persists through the inherited atualizarBase rather than this class's atualizar.
        super.atualizarBase(transferencia);

        return montarDTO(transferencia);
    }

    /**
     * Desautorizar registro de transferencia.
     */
    @Transactional
    public TransferenciaDTO desautorizar(Transferencia transferencia) {
        // Verifica se é possivel desautorizar
        super.verificaDesautorizacao(transferencia);
        // Validar data de emissão
        validarDataDeEmissao(transferencia);
        // Alterar a situação
        transferencia.setSituacao(SituacaoEnum.ABERTO.getValue());

        // Returns the transfer to ABERTO after the inherited check allows it, and persists it the
        // same way autorizar does.
        super.atualizarBase(transferencia);

        return montarDTO(transferencia);
    }

    /**
     * Autorizar lista de registros.
     *
     * @param transferencia - Lista de registros
     */
    @Transactional
    public List<TransferenciaDTO> autorizar(List<Transferencia> transferencia) {

        // Loads the entities for the given records through the repository, and authorizes and
        // returns those loaded instances rather than the ones passed in.
        var lista = repositorio.listar(transferencia);

        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (ValidacaoException e) {
                // The first failure ends the loop with a ValidacaoException whose message comes
                // from montarMensagemErro, so later records are not processed.
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });

        // DTOs are built from the same loaded entities that the loop changed, so they show the new
        // situation.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Desautorizar lista de registros.
     *
     * @param transferencia - Lista de registros
     */
    @Transactional
    public List<TransferenciaDTO> desautorizar(List<Transferencia> transferencia) {

        var lista = repositorio.listar(transferencia);

        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (ValidacaoException e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Fecha registro de transferencia.
     * Função cria os movimentos no estoque.
     */
    @Transactional
    public TransferenciaDTO fechar(Transferencia transferencia) {

        // The inherited check comes before any stock change, so a transfer that may not be closed
        // leaves stock untouched.
        super.verificaFechamento(transferencia);

        // Stock movements are generated from the transfer and posted before the situation becomes
        // FECHADO and the record is saved directly through the repository.
        produtoEstoqueMovimentoServico.movimentarEstoque(
                new TransferenciaMovimentoEstoque(transferencia).adicionarMovimentoEstoque()
        );

        transferencia.setSituacao(SituacaoEnum.FECHADO.getValue());
        repositorio.atualizar(transferencia);

        return montarDTO(transferencia);
    }

    /**
     * Fecha lista de registros.
     * Função cria os movimentos no estoque.
     *
     * @param transferencias - Lista de registros
     */
    @Transactional
    public List<TransferenciaDTO> fechar(List<Transferencia> transferencias) {
        List<Transferencia> lista = repositorio.listar(transferencias);
        lista.forEach(p -> {
            try {
                // Unlike the authorize batch, every exception here, ValidacaoException included,
                // is rewrapped without logging, and the first one stops the loop.
                fechar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Cancelar registro.
     * Função desfaz os movimentos no estoque e altera a situação para cancelado.
     */
    @Transactional
    public TransferenciaDTO cancelar(Transferencia transferencia) {

        // The stored transfer is reloaded, so only the given id is used, and the checks and stock
        // reversal run on persisted data rather than on the caller's copy.
        Transferencia _transferencia = buscarPorId(transferencia.getId());
        super.verificaCancelamento(_transferencia);

        // The movements built from the stored transfer are reversed before the edit time and the
        // CANCELADO situation are written.
        produtoEstoqueMovimentoServico.movimentarEstoque(
                new TransferenciaMovimentoEstoque(_transferencia).desfazerMovimentoEstoque()
        );

        _transferencia.setEdicao(DataHoraUtilitario.dataUTC());

        // Alterar situação para cancelado
        _transferencia.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_transferencia);

        return montarDTO(_transferencia);
    }

    /**
     * Cancelar lista de registros.
     * Função desfaz os movimentos no estoque e altera a situação para cancelado.
     *
     * @param transferencias - lista de registros
     */
    @Transactional
    public List<TransferenciaDTO> cancelar(List<Transferencia> transferencias) {
        List<TransferenciaDTO> lista = new ArrayList<>();
        // Each record goes through the single cancelar, which reloads it by id. The first failure
        // propagates unwrapped and stops the remaining cancellations.
        transferencias.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Builds the editable item list from the stored entry rows, which supply destination
     * establishment, destination deposit, product, unit, factor and optional operation. The origin
     * side is added afterwards from the exit row with the same item number.
     */
    private Transferencia adicionarItens(Transferencia transferencia) {
        List<TransferenciaItemDTO> lista = new ArrayList<>();
        transferencia.getTransferenciaItemEntradas().forEach(e -> lista.add(new TransferenciaItemDTO(
                e.getId(),
                e.getStatus(),
                e.getItem(),
                e.getCodigo(),
                e.getEmissao(),
                e.getFator(),
                e.getQuantidade(),
                e.getSituacao(),
                e.getObservacao(),
                e.getDocumentoOrigemId(),
                e.getDocumentoOrigemTipo(),
                e.getDocumentoOrigemItemId(),
                e.getDocumentoOrigemItemTipo(),
                e.getDocumentoDestinoId(),
                e.getDocumentoDestinoTipo(),
                e.getDocumentoDestinoItemId(),
                e.getDocumentoDestinoItemTipo(),
                null,
                new ModeloDTO(e.getEstabelecimento().getId(), e.getEstabelecimento().getNome()),
                null,
                new DepositoModeloDTO(e.getDeposito().getId(), e.getDeposito().getNome()),
                e.getProduto(),
                new UnidadeMedidaDTO(e.getUnidadeMedida().getId(), e.getUnidadeMedida().getNome(),
                        e.getUnidadeMedida().getSigla(), e.getUnidadeMedida().getCodigo()),
                new ProdutoUnidadeMedidaFatorR(e.getProdutoUnidadeMedidaFator().getId(),
                        e.getProdutoUnidadeMedidaFator().getFator(),
                        e.getProdutoUnidadeMedidaFator().getUuid()),
                Objects.nonNull(e.getOperacao()) ? new OperacaoRR(e.getOperacao().getId(), e.getOperacao().getUuid(), e.getOperacao().getNome()) : null,
                e.getDocumentoOrigemUuid(),
                e.getDocumentoOrigemItemUuid(),
                e.getDocumentoDestinoUuid(),
                e.getDocumentoDestinoItemUuid()
        )));

        // When no exit row shares the item number, the item's origin establishment and deposit are
        // left unset.
        lista.forEach(l -> transferencia.getTransferenciaItemSaidas().stream()
                .filter(s -> s.getItem().equals(l.getItem()))
                .findFirst()
                .ifPresent(p -> {
                    l.setDepositoOrigem(new DepositoModeloDTO(p.getDeposito().getId(), p.getDeposito().getNome()));
                    l.setEstabelecimentoOrigem(new ModeloDTO(p.getEstabelecimento().getId(), p.getEstabelecimento().getNome()));
                }));

        transferencia.setTransferenciaItens(lista);

        return transferencia;
    }

    /**
     * Only presence is checked. Any non-null emission date is accepted.
     */
    private void validarDataDeEmissao(Transferencia transferencia) {
        if (Objects.isNull(transferencia.getEmissao()))
            throw new ValidacaoException("Data de emiss\u00e3o deve ser informada.");
    }

    /**
     * Rejects a transfer whose origin and destination are the same deposit of the same
     * establishment. Establishment 1 and deposit 10 to establishment 1 and deposit 10 fails, while
     * deposit 10 to deposit 10 across establishments 1 and 2 passes. The same rule is applied to
     * the header and then to each item.
     */
    private void validarDepositos(Transferencia transferencia) {
        if (transferencia.getEstabelecimentoOrigem().getId().equals(transferencia.getEstabelecimentoDestino().getId())
                && transferencia.getDepositoDestino().getId().equals(transferencia.getDepositoOrigem().getId())) {
            throw new ValidacaoException("Dep\u00f3sito destino deve ser diferente do origem para o mesmo estabelecimento.");
        }
        transferencia.getTransferenciaItens().forEach(i -> {
            if (i.getEstabelecimentoOrigem().getId().equals(i.getEstabelecimentoDestino().getId())
                    && i.getDepositoOrigem().getId().equals(i.getDepositoDestino().getId())) {
                throw new ValidacaoException("Dep\u00f3sito destino deve ser diferente do origem para o mesmo estabelecimento.");
            }
        });
    }

    /**
     * For each item whose product has units, the text is built from the item's fator and the sigla
     * of the first unit flagged as base. A fator of 1.0 and a sigla of KG give "1.0 KG". Items
     * whose product has no unit list are left without this text.
     */
    private Transferencia montaSiglaFator(Transferencia transferencia) {
        transferencia.getTransferenciaItens().forEach(item -> {
            if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) &&
                    !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                // get() needs a base unit to exist. If the list has units but none is flagged
                // base, it throws NoSuchElementException.
                UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream()
                        .filter(ProdutoUnidadeMedidaR::getBase)
                        .map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(),
                                mpf.getUnidadeMedida().getNome(),
                                mpf.getUnidadeMedida().getSigla(),
                                mpf.getBase()
                        )).findFirst().get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });

        return transferencia;

    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Transferencia transferencia) {
        // Cleans the stored entry and exit row lists, each only when ListaUtilitario accepts that
        // list as valid.
        if (ListaUtilitario.verificarSeListaEstaValida(transferencia.getTransferenciaItemEntradas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(transferencia.getTransferenciaItemEntradas());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(transferencia.getTransferenciaItemSaidas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(transferencia.getTransferenciaItemSaidas());
        }
    }

    /**
     * Removes only items that have never been saved (null id) and are marked as deleted (bit 0
     * set). For id 8 with status 5, null id with status 5 and null id with status 4, only the
     * second is removed. Matches are collected first and removed afterwards, instead of being
     * removed while the stream walks the list.
     */
    public static void removerItensExcluidosComIdNulo(List<TransferenciaItemDTO> lista) {
        List<TransferenciaItemDTO> itens = lista.stream()
                .filter(p -> Objects.isNull(p.getId()) && (p.getStatus() & 1L) != 0)
                .collect(Collectors.toList());
        lista.removeAll(itens);
    }

    /**
     * Each of the five fields must be present on the header or on every item that lacks it. An
     * empty item list passes here and is rejected later by validarTransferenciaItem.
     */
    private void validar(Transferencia transferencia) {
        transferencia.getTransferenciaItens().forEach(i -> {

            if(Objects.isNull(transferencia.getEstabelecimentoOrigem()) && Objects.isNull(i.getEstabelecimentoOrigem()))
                throw new ValidacaoException("Estabelecimento de origem deve ser informado no cabe\u00e7alho ou no item!");

            if(Objects.isNull(transferencia.getEstabelecimentoDestino()) && Objects.isNull(i.getEstabelecimentoDestino()))
                throw new ValidacaoException("Estabelecimento de destino deve ser informado no cabe\u00e7alho ou no item!");

            if(Objects.isNull(transferencia.getDepositoOrigem()) && Objects.isNull(i.getDepositoOrigem()))
                throw new ValidacaoException("Dep\u00f3sito de origem deve ser informado no cabe\u00e7alho ou no item!");

            if(Objects.isNull(transferencia.getDepositoDestino()) && Objects.isNull(i.getDepositoDestino()))
                throw new ValidacaoException("Dep\u00f3sito de destino deve ser informado no cabe\u00e7alho ou no item!");

            if(Objects.isNull(transferencia.getOperacao()) && Objects.isNull(i.getOperacao()))
                throw new ValidacaoException("Opera\u00e7\u00e3o deve ser informado no cabe\u00e7alho ou no item!");
        });
    }

}
