/*
 * Manages financial transfer records through the RASCUNHO, ABERTO, AUTORIZADO, FECHADO and
 * CANCELADO situations, on top of SituacaoMovimentoServico. Callers send a header with a flat list
 * of item DTOs. inserir and atualizar fill each item's accounts, currency, emission, code,
 * establishment and situation from the header, then split every item into one entry row holding
 * the origin account and one exit row holding the destination account. buscarPorId reverses this,
 * pairing entry and exit rows by item number back into the flat list, and atualizar uses those
 * stored rows to keep ids and inclusion dates. fechar and cancelar hand a forward or reversing
 * movement to financeiroPagamentoServico before saving the new situation. importar does the same
 * for records received in a MensagemMzk, after sorting them into discarded, canceled and regular
 * groups.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItem;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemEntrada;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemSaida;
import br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraItemDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.TransferenciaFinanceiraFiltro;
import br.com.norterel.modelo.erp.financeiro.movimento.core.TransferenciaFinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.repositorio.erp.financeiro.TransferenciaFinanceiraRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.math.BigDecimal;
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

import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.ABERTO;
import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.AUTORIZADO;
import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.CANCELADO;
import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.FECHADO;
import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.RASCUNHO;
import static br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario.montarMensagemErro;
import static java.math.BigDecimal.ZERO;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

/**
 * The generic base SituacaoMovimentoServico supplies repositorio, entidadeSequenciaServico and the
 * verifica checks called through super below.
 */
@Service
public class TransferenciaFinanceiraServico extends SituacaoMovimentoServico<TransferenciaFinanceira, TransferenciaFinanceiraRepositorio> {

    /**
     * Used only by the list form of autorizar, to log unexpected errors before they are wrapped.
     */
    protected static Logger logger = LoggerFactory.logger(TransferenciaFinanceiraServico.class);

    /**
     * Receives the forward and reversing movements built by fechar, cancelar and importar.
     */
    @Autowired
    private FinanceiroPagamentoServico financeiroPagamentoServico;

    /**
     * Used only by montarDTO, to fetch the establishment name by id.
     */
    @Autowired
    private EmpresaServico empresaServico;


    /**
     * Throws RegistroNaoEncontradoException when the repository returns null. Otherwise
     * adicionarItens rebuilds the flat item list from the stored entry and exit rows, so every
     * loaded record carries items in the form the client sends them.
     */
    @Override
    @Transactional
    public TransferenciaFinanceira buscarPorId(Long id) {
        TransferenciaFinanceira transferenciaFinanceira = repositorio.buscarPorId(id);
        if(Objects.isNull(transferenciaFinanceira))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        return adicionarItens(transferenciaFinanceira);
    }

    @Override
    @Transactional
    public Object listar() {
        // The default listing is the filtered search, using a filter built from
        // repositorio.INIT_GRID.
        return buscarTransferenciaFinanceiraComFiltro(new TransferenciaFinanceiraFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarTransferenciaFinanceiraComFiltro(TransferenciaFinanceiraFiltro filtro) {
        // The repository result is cast unchecked to a list of objects. It passes through
        // retornaStatusCode204SeVazio before preencherPaginacaoRetorno wraps it with the filter's
        // paging data.
        List<Object> lista = (List<Object>) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional(readOnly = true)
    @Override
    public String exportarCsv(Object filtro) {
        // Reads every matching row without paging, so the whole filtered set goes to
        // listarParaCsvEhBase64.
        List<TransferenciaFinanceiraDTO> lista = (List<TransferenciaFinanceiraDTO>) repositorio.listarSemPaginacao((TransferenciaFinanceiraFiltro) filtro);
        return listarParaCsvEhBase64(lista, TransferenciaFinanceiraDTO.class);
    }

    @Override
    @Transactional
    public TransferenciaFinanceiraDTO inserir(TransferenciaFinanceira transferenciaFinanceira) {

        // validar runs first because the filling step reads the establishment id for every item
        // and would fail on a null establishment.
        validar(transferenciaFinanceira);
        // Unsaved rows marked removed are pruned from the entry and exit lists and from the flat
        // item list before any check, so they take no part in the account, currency and emission
        // rules.
        removeItemExcluidoComIDIgualANulo(transferenciaFinanceira);
        removerItensExcluidosComIdNulo(transferenciaFinanceira.getTransferenciaFinanceiraItens());

        // Fills the items from the header and rebuilds the entry and exit rows. validarContas runs
        // after this because only then does every item hold both accounts.
        inserirEstabelecimentoContaEMoedaNaTransferenciaFinanceira(transferenciaFinanceira);

        validarContas(transferenciaFinanceira);

        // super.inserir returns Object, hence the cast before the DTO is built.
        return montarDTO((TransferenciaFinanceira) super.inserir(transferenciaFinanceira));
    }

    @Override
    @Transactional
    public TransferenciaFinanceiraDTO atualizar(Long id, TransferenciaFinanceira transferenciaFinanceiraAlterado) {

        validar(transferenciaFinanceiraAlterado);
        removeItemExcluidoComIDIgualANulo(transferenciaFinanceiraAlterado);
        removerItensExcluidosComIdNulo(transferenciaFinanceiraAlterado.getTransferenciaFinanceiraItens());
        // Unlike inserir, an update needs at least one item whose low status bit is clear.
        validarTransferenciaItem(transferenciaFinanceiraAlterado);

        // The stored record is loaded first so the next two lines can hand its entry and exit rows
        // to the incoming object. There, AdicionarItensDeEntradaESaida matches them by item number
        // to keep their ids and inclusion dates.
        TransferenciaFinanceira transferenciaFinanceira = buscarPorId(id);
        transferenciaFinanceiraAlterado.setTransferenciaFinanceiraItemEntradas(transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas());
        transferenciaFinanceiraAlterado.setTransferenciaFinanceiraItemSaidas(transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas());

        inserirEstabelecimentoContaEMoedaNaTransferenciaFinanceira(transferenciaFinanceiraAlterado);

        validarContas(transferenciaFinanceiraAlterado);

        // The sequence check compares the stored and incoming records before merge runs.
        entidadeSequenciaServico.validarSequencia(transferenciaFinanceira, transferenciaFinanceiraAlterado);

        // After merge, the stored object, not the incoming one, is passed to super.atualizar and
        // to montarDTO.
        EntidadeBase.merge(transferenciaFinanceiraAlterado, transferenciaFinanceira);

        super.atualizar(id, transferenciaFinanceira);
        return montarDTO(transferenciaFinanceira);
    }

    /**
     * Each record is reloaded by id, and the first one not in RASCUNHO throws and stops the loop.
     * For drafts, XOR flips the low status bit, so 0 becomes 1 and 1 becomes 0. That is the same
     * bit that validarTransferenciaItem and removerItensExcluidosComIdNulo test on items.
     */
    @Override
    @Transactional
    public void deletar(List<TransferenciaFinanceira> transferenciasFinanceira) {
        transferenciasFinanceira.forEach(p -> {
            TransferenciaFinanceira _transferenciaFinanceira = buscarPorId(p.getId());
            if(_transferenciaFinanceira.getSituacao() != RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            } else {
                _transferenciaFinanceira.setStatus(_transferenciaFinanceira.getStatus()^ 1);
            }
        });
    }

    /**
     * The record needs a non-null establishment and person; a header account left to the items
     * gives a null name. The establishment name comes from a separate lookup by id.
     */
    private TransferenciaFinanceiraDTO montarDTO( TransferenciaFinanceira transferenciaFinanceira) {
        Long estabelecimentoId = transferenciaFinanceira.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new TransferenciaFinanceiraDTO(
                transferenciaFinanceira.getId(),
                transferenciaFinanceira.getUuid(),
                transferenciaFinanceira.getCodigo(),
                estabelecimento.getNome(),
                transferenciaFinanceira.getPessoa().getNome(),
                nonNull(transferenciaFinanceira.getContaOrigem()) ? transferenciaFinanceira.getContaOrigem().getNome() : null,
                nonNull(transferenciaFinanceira.getContaDestino()) ? transferenciaFinanceira.getContaDestino().getNome() : null,
                transferenciaFinanceira.getEmissao(),
                transferenciaFinanceira.getValorLiquido(),
                transferenciaFinanceira.getSituacao()
        );
    }


    /**
     * Passes when any item has a clear low status bit. An empty list, or one where every item has
     * the bit set, throws. Statuses [1, 3] fail; [1, 0] pass.
     */
    private void validarTransferenciaItem( TransferenciaFinanceira transferenciaFinanceira) {
        if(transferenciaFinanceira.getTransferenciaFinanceiraItens().stream()
                .noneMatch(p -> (p.getStatus() & 1) == 0))
            throw new ValidacaoException("Informe um registro a ser transferido.");
    }


    /**
     * The first two checks fail only when an account is missing from the header and from every
     * item. The per-item loop then catches a single item that lacks an account the header also
     * lacks.
     */
    private TransferenciaFinanceira inserirEstabelecimentoContaEMoedaNaTransferenciaFinanceira(TransferenciaFinanceira transferenciaFinanceira) {

        if(Objects.isNull(transferenciaFinanceira.getContaOrigem()) && transferenciaFinanceira.getTransferenciaFinanceiraItens().stream().noneMatch(i -> Objects.nonNull(i.getContaOrigem())))
            throw new ValidacaoException("Conta origem não foi informada.");

        if(Objects.isNull(transferenciaFinanceira.getContaDestino()) && transferenciaFinanceira.getTransferenciaFinanceiraItens().stream().noneMatch(i -> Objects.nonNull(i.getContaDestino())))
            throw new ValidacaoException("Conta destino não foi informada.");

        transferenciaFinanceira.getTransferenciaFinanceiraItens().forEach(i -> {
            // This fails when an item and the header both lack the same account.
            if((isNull(transferenciaFinanceira.getContaOrigem()) && isNull(i.getContaOrigem())) ||
                    (isNull(transferenciaFinanceira.getContaDestino()) && isNull(i.getContaDestino())))
                throw new ValidacaoException("Conta não foi informada.");
        });

        // Reaching here means any item without an origin account has a header origin account, so
        // getContaOrigem() is not null inside this forEach. Each item gets its own new ContaR with
        // the header's id, name and uuid.
        transferenciaFinanceira.getTransferenciaFinanceiraItens()
                .stream()
                .filter(i -> isNull(i.getContaOrigem()))
                .forEach(i -> i.setContaOrigem(new ContaR(
                        transferenciaFinanceira.getContaOrigem().getId(),
                        transferenciaFinanceira.getContaOrigem().getNome(),
                        transferenciaFinanceira.getContaOrigem().getUuid())
                ));

        // Same fill as for the origin account, applied to the destination account.
        transferenciaFinanceira.getTransferenciaFinanceiraItens()
                .stream()
                .filter(i -> isNull(i.getContaDestino()))
                .forEach(i -> i.setContaDestino(new ContaR(
                        transferenciaFinanceira.getContaDestino().getId(),
                        transferenciaFinanceira.getContaDestino().getNome(),
                        transferenciaFinanceira.getContaDestino().getUuid())
                ));

        // Currency flows both ways in item order. An item without a currency takes the header's,
        // and an item with one sets the header's when the header has none. With a null header and
        // items [A, null], the first sets the header to A and the second then gets A. With items
        // [null, A], the first item throws before A is seen.
        transferenciaFinanceira.getTransferenciaFinanceiraItens().forEach(i -> {
            if (isNull(transferenciaFinanceira.getMoeda()) && isNull(i.getMoeda()))
                throw new ValidacaoException("Moeda não foi informada.");
            if (isNull(i.getMoeda())) {
                i.setMoeda(transferenciaFinanceira.getMoeda());
            } else if (isNull(transferenciaFinanceira.getMoeda())) {
                transferenciaFinanceira.setMoeda(i.getMoeda());
            }
        });

        // Emission dates follow the same two-way rule and order as currency. An item throws when
        // it has no date and neither the header nor an earlier item has supplied one.
        transferenciaFinanceira.getTransferenciaFinanceiraItens().forEach(i -> {
            if (isNull(transferenciaFinanceira.getEmissao()) && isNull(i.getEmissao()))
                throw new ValidacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");
            if (isNull(i.getEmissao())) {
                i.setEmissao(transferenciaFinanceira.getEmissao());
            } else if (isNull(transferenciaFinanceira.getEmissao())) {
                transferenciaFinanceira.setEmissao(i.getEmissao());
            }
        });

        // Code, establishment and situation always come from the header and overwrite item values,
        // so a situation set by salvarEmAberto or salvarEAutorizar before saving reaches every
        // item. The establishment is a new EstabelecimentoR holding only the id.
        transferenciaFinanceira.getTransferenciaFinanceiraItens().forEach(e -> {
            e.setCodigo(transferenciaFinanceira.getCodigo());
            e.setEstabelecimento(new EstabelecimentoR(transferenciaFinanceira.getEstabelecimento().getId()));
            e.setSituacao(transferenciaFinanceira.getSituacao());
        });

        // When repositorio.mozaikoPos() returns true, the sequence entity is cleared before
        // saving.
        if(repositorio.mozaikoPos())
            transferenciaFinanceira.setEntidadeSequencia(null);

        return AdicionarItensDeEntradaESaida(transferenciaFinanceira);
    }

    /**
     * Turns each flat item into one entry row with its origin account and one exit row with its
     * destination account; both share uuid, status, values and document links. The existing entry
     * and exit lists act only as lookup tables and are replaced at the end, so stored rows with no
     * matching item number are dropped.
     */
    private TransferenciaFinanceira AdicionarItensDeEntradaESaida(TransferenciaFinanceira transferenciaFinanceira) {
        List<TransferenciaFinanceiraItemEntrada> entrada = new ArrayList<>();
        List<TransferenciaFinanceiraItemSaida> saida = new ArrayList<>();

        // A lambda cannot assign a local variable, so the position counter is kept in a one-element
        // array. It advances once per item, numbered or not, so an unnumbered item gets its 1-based
        // position. For example, items numbered [null, 5, null] become 1, 5 and 3.
        final int[] posicao = {1};
        transferenciaFinanceira.getTransferenciaFinanceiraItens().forEach(i->{

            TransferenciaFinanceiraItemEntrada tempEntrada = null;
            if(nonNull(i.getItem())) {
                // A numbered item looks for an existing entry with the same number. On a match,
                // the new row keeps that entry's id and inclusion date and its edit time becomes
                // now. Otherwise the item's own id, inclusion and edit values are used.
                tempEntrada = transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas().stream().filter(e -> e.getItem().equals(i.getItem())).findFirst().orElse(null);
            }

            entrada.add(new TransferenciaFinanceiraItemEntrada(
                    nonNull(tempEntrada) ? tempEntrada.getId() : i.getId(),
                    i.getUuid(),
                    i.getStatus(),
                    nonNull(tempEntrada) ? tempEntrada.getInclusao() : i.getInclusao(),
                    nonNull(tempEntrada) ? Calendar.getInstance() : i.getEdicao(),
                    nonNull(i.getItem()) ? i.getItem() : posicao[0],
                    i.getCodigo(),
                    i.getEmissao(),
                    i.getValorBruto(),
                    i.getAcrescimo(),
                    i.getDesconto(),
                    i.getValorLiquido(),
                    i.getSituacao(),
                    i.getObservacao(),
                    i.getDocumentoOrigemId(),
                    i.getDocumentoOrigemUuid(),
                    i.getDocumentoOrigemTipo(),
                    i.getDocumentoOrigemItemId(),
                    i.getDocumentoOrigemItemUuid(),
                    i.getDocumentoOrigemItemTipo(),
                    i.getDocumentoDestinoId(),
                    i.getDocumentoDestinoUuid(),
                    i.getDocumentoDestinoTipo(),
                    i.getDocumentoDestinoItemId(),
                    i.getDocumentoDestinoItemUuid(),
                    i.getDocumentoDestinoItemTipo(),
                    transferenciaFinanceira,
                    i.getEstabelecimento(),
                    i.getContaOrigem(),
                    i.getMoeda()));

            TransferenciaFinanceiraItemSaida tempSaida = null;
            if(nonNull(i.getItem())) {
                // The exit row is matched separately by the same number, so an entry can reuse a
                // stored id while its exit does not, or the other way round.
                tempSaida = transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas().stream().filter(e -> e.getItem().equals(i.getItem())).findFirst().orElse(null);
            }

            saida.add(new TransferenciaFinanceiraItemSaida(
                    nonNull(tempSaida) ? tempSaida.getId() : i.getId(),
                    i.getUuid(),
                    i.getStatus(),
                    nonNull(tempSaida) ? tempSaida.getInclusao() : i.getInclusao(),
                    nonNull(tempSaida) ? Calendar.getInstance() : i.getEdicao(),
                    nonNull(i.getItem()) ? i.getItem() : posicao[0],
                    i.getCodigo(),
                    i.getEmissao(),
                    i.getValorBruto(),
                    i.getAcrescimo(),
                    i.getDesconto(),
                    i.getValorLiquido(),
                    i.getSituacao(),
                    i.getObservacao(),
                    i.getDocumentoOrigemId(),
                    i.getDocumentoOrigemUuid(),
                    i.getDocumentoOrigemTipo(),
                    i.getDocumentoOrigemItemId(),
                    i.getDocumentoOrigemItemUuid(),
                    i.getDocumentoOrigemItemTipo(),
                    i.getDocumentoDestinoId(),
                    i.getDocumentoDestinoUuid(),
                    i.getDocumentoDestinoTipo(),
                    i.getDocumentoDestinoItemId(),
                    i.getDocumentoDestinoItemUuid(),
                    i.getDocumentoDestinoItemTipo(),
                    transferenciaFinanceira,
                    i.getEstabelecimento(),
                    i.getContaDestino(),
                    i.getMoeda()));

            posicao[0] += 1;

        });

        // After this step the entity holds exactly one entry and one exit row per item.
        transferenciaFinanceira.setTransferenciaFinanceiraItemEntradas(entrada);
        transferenciaFinanceira.setTransferenciaFinanceiraItemSaidas(saida);
        return transferenciaFinanceira;
    }

    /**
     * Plain alias for inserir, keeping whatever situation the caller set.
     */
    @Transactional
    public TransferenciaFinanceiraDTO salvar(TransferenciaFinanceira transferenciaFinanceira) {
        return inserir(transferenciaFinanceira);
    }

    @Transactional
    public TransferenciaFinanceiraDTO alterar(Long id, TransferenciaFinanceira transferenciaFinanceira){
        // Plain alias for atualizar.
        return atualizar(id,  transferenciaFinanceira);
    }

    @Transactional
    public TransferenciaFinanceiraDTO salvarEmAberto(TransferenciaFinanceira transferenciaFinanceira) {
        // The situation becomes ABERTO before saving, so the fill step copies it onto every item.
        // A present id chooses update over insert.
        transferenciaFinanceira.setSituacao(ABERTO.getValue());

        return nonNull(transferenciaFinanceira.getId()) ? atualizar(transferenciaFinanceira.getId(), transferenciaFinanceira) :
                inserir(transferenciaFinanceira);
    }

    @Transactional
    public TransferenciaFinanceiraDTO salvarEAutorizar(TransferenciaFinanceira transferenciaFinanceira) {

        // Checks run on the object as sent, so validarDataDeEmissao needs the header's own
        // emission even though inserir could copy one from an item. The situation becomes
        // AUTORIZADO only after both checks pass.
        super.verificaAutorizacao(transferenciaFinanceira);
        validarDataDeEmissao(transferenciaFinanceira);

        transferenciaFinanceira.setSituacao(AUTORIZADO.getValue());

        return Objects.isNull(transferenciaFinanceira.getId()) ? inserir(transferenciaFinanceira) :
                atualizar(transferenciaFinanceira.getId(), transferenciaFinanceira);
    }

    /**
     * Unlike salvarEAutorizar, the items are not rebuilt; after the same two checks, the record
     * goes through atualizarBase.
     */
    @Transactional
    public TransferenciaFinanceiraDTO autorizar(TransferenciaFinanceira transferenciaFinanceira) {

        super.verificaAutorizacao(transferenciaFinanceira);
        validarDataDeEmissao(transferenciaFinanceira);

        transferenciaFinanceira.setSituacao(AUTORIZADO.getValue());
        super.atualizarBase(transferenciaFinanceira);

        return montarDTO(transferenciaFinanceira);
    }

    @Transactional
    public List<TransferenciaFinanceiraDTO> autorizar(List<TransferenciaFinanceira> transferenciasFinanceira){
        // Records are reloaded through repositorio.listar from the given list. The first failure
        // stops the loop and surfaces as a ValidacaoException carrying montarMensagemErro's text.
        // Other exceptions are logged first.
        List<TransferenciaFinanceira> lista = repositorio.listar(transferenciasFinanceira);
        lista.forEach( p ->{
            try{
                autorizar(p);
            }
            catch (ValidacaoException e){
                throw new ValidacaoException(montarMensagemErro(e));
            }
            catch (Exception e){
                logger.error(e.getMessage());
                throw new ValidacaoException(montarMensagemErro(e));
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * TransferenciaFinanceiroMovimento builds the movement from the record before its situation
     * becomes FECHADO, and it goes to financeiroPagamentoServico before the record is saved. The
     * save goes straight through the repository, not the superclass update.
     */
    @Transactional
    public TransferenciaFinanceiraDTO fechar(TransferenciaFinanceira transferenciaFinanceira) {
        super.verificaFechamento(transferenciaFinanceira);

        financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                new TransferenciaFinanceiroMovimento(transferenciaFinanceira).adicionarMovimentoFinanceiro()
        );

        transferenciaFinanceira.setSituacao(FECHADO.getValue());

        repositorio.atualizar(transferenciaFinanceira);

        return montarDTO(transferenciaFinanceira);
    }

    @Transactional
    public List<TransferenciaFinanceiraDTO> fechar(List<TransferenciaFinanceira> transferenciasFinanceira) {
        // Same reload and stop-at-first-failure pattern as the list form of autorizar, but every
        // exception is wrapped without logging.
        List<TransferenciaFinanceira> lista = repositorio.listar(transferenciasFinanceira);
        lista.forEach(p -> {
            try{
                fechar(p);
            }
            catch (Exception e){
                throw new ValidacaoException(montarMensagemErro(e));
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }


    @Transactional
    public TransferenciaFinanceiraDTO cancelar(TransferenciaFinanceira transferenciaFinanceira) {

        // Only the argument's id is read. The cancellation check and the reversed movement both
        // use the record reloaded from storage.
        TransferenciaFinanceira _transferenciaFinanceira = buscarPorId(transferenciaFinanceira.getId());

        super.verificaCancelamento(_transferenciaFinanceira);

        financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                new TransferenciaFinanceiroMovimento(_transferenciaFinanceira).desfazerMovimentoFinanceiro()
        );

        // Edit time and the CANCELADO situation are set only after the reversal has been handed
        // on.
        _transferenciaFinanceira.setEdicao(DataHoraUtilitario.dataUTC());
        _transferenciaFinanceira.setSituacao(CANCELADO.getValue() );

        repositorio.atualizar(_transferenciaFinanceira);
        return montarDTO(_transferenciaFinanceira);
    }

    @Transactional
    public List<TransferenciaFinanceiraDTO> cancelar(List<TransferenciaFinanceira> transferenciasFinanceira) {
        List<TransferenciaFinanceiraDTO> lista = new ArrayList<>();
        // Cancels one at a time; a failure stops the loop and its exception propagates unwrapped.
        transferenciasFinanceira.forEach(r -> {
            lista.add(cancelar(r));
        });

        return lista;
    }

    @Transactional
    public TransferenciaFinanceiraDTO salvarEFechar(TransferenciaFinanceira transferenciaFinanceira) {
        // fechar receives the same object salvarEAutorizar worked on, not the DTO it returned.
        salvarEAutorizar(transferenciaFinanceira);
        return fechar(transferenciaFinanceira);
    }

    /**
     * Rebuilds the flat item list: one DTO per entry row, with the entry account as origin. Each
     * DTO then gets its destination account from the exit row with the same item number; that copy
     * has a null uuid. With no exit row of that number, findFirst().get() throws
     * NoSuchElementException.
     */
    private TransferenciaFinanceira adicionarItens(TransferenciaFinanceira transferenciaFinanceira) {

        List<TransferenciaFinanceiraItemDTO> lista = new ArrayList<>();
        transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas().forEach(e -> lista.add(new TransferenciaFinanceiraItemDTO (
                e.getId(),
                e.getUuid(),
                e.getStatus(),
                e.getItem(),
                e.getCodigo(),
                e.getEmissao(),
                e.getValorBruto(),
                e.getAcrescimo(),
                e.getDesconto(),
                e.getValorLiquido(),
                e.getSituacao(),
                e.getObservacao(),
                e.getDocumentoOrigemId(),
                e.getDocumentoOrigemUuid(),
                e.getDocumentoOrigemTipo(),
                e.getDocumentoOrigemItemId(),
                e.getDocumentoOrigemItemUuid(),
                e.getDocumentoOrigemItemTipo(),
                e.getDocumentoDestinoId(),
                e.getDocumentoDestinoUuid(),
                e.getDocumentoDestinoTipo(),
                e.getDocumentoDestinoItemId(),
                e.getDocumentoDestinoItemUuid(),
                e.getDocumentoDestinoItemTipo(),
                e.getEstabelecimento(),
                e.getConta(),
                null,
                e.getMoeda()
        )));

        lista.forEach( l -> {
            ContaR conta =  transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas().stream()
                    .filter( s -> s.getItem().equals( l.getItem()) )
                    .map(TransferenciaFinanceiraItem::getConta)
                    .findFirst().get();
            l.setContaDestino( new ContaR(conta.getId(),
                    conta.getNome(),
                    null
            ) );
        });

        transferenciaFinanceira.setTransferenciaFinanceiraItens(lista);

        return transferenciaFinanceira;
    }

    private void validarDataDeEmissao(TransferenciaFinanceira transferenciaFinanceira) {
        // Only the header emission is checked; item dates are not consulted.
        if(Objects.isNull(transferenciaFinanceira.getEmissao()))
            throw new ValidacaoException("Data de emissão deve ser informada.");
    }

    /**
     * Header accounts, when both are given, and each item's pair are compared by id. The first
     * item whose two accounts match stops with an exception.
     */
    private void validarContas(TransferenciaFinanceira transferenciaFinanceira) {
        if (nonNull(transferenciaFinanceira.getContaDestino()) && nonNull(transferenciaFinanceira.getContaOrigem())
                && transferenciaFinanceira.getContaDestino().getId().equals(transferenciaFinanceira.getContaOrigem().getId())) {
                throw new ValidacaoException("Conta de origem não pode ser igual a conta de destino.");
        }

        transferenciaFinanceira.getTransferenciaFinanceiraItens().stream()
            .filter( i -> nonNull(i.getContaOrigem()) &&
                    nonNull(i.getContaDestino()) &&
                    i.getContaOrigem().getId().equals(i.getContaDestino().getId())
            )
            .forEach( i -> {
                throw new ValidacaoException("Conta de origem não pode ser igual a conta de destino.");
            });

    }

    /**
     * Records already stored are sorted first. The rest go through the superclass import, and each
     * one included or updated gets a forward movement. Canceled records that replace closed ones
     * are imported with no error list and get a reversing movement instead.
     */
    @Transactional
    public void importar(MensagemMzk mensagemMzk) {

        // erros is created for each import, so calls never share it.
        List<TransferenciaFinanceira> erros = new ArrayList<>();
        List<TransferenciaFinanceira> descartaveis = new ArrayList<>();
        List<TransferenciaFinanceira> incluidos = new ArrayList<>();
        List<TransferenciaFinanceira> atualizados = new ArrayList<>();

        List<TransferenciaFinanceira> incluidosCancelamento = new ArrayList<>();
        List<TransferenciaFinanceira> atualizadosCancelamento = new ArrayList<>();

        List<TransferenciaFinanceira> cancelados = new ArrayList<>();
        List<TransferenciaFinanceira> retorno = new ArrayList<>();

        extrairRegistroValido(mensagemMzk.getEntidades(), descartaveis, cancelados);
        erros.addAll(descartaveis);

        // extrairRegistroValido has already removed discarded and canceled records from this list,
        // so it can be empty here.
        if(!mensagemMzk.getEntidades().isEmpty()){

            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);

            retorno.forEach(f ->
                financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                        new TransferenciaFinanceiroMovimento(f).adicionarMovimentoFinanceiro()) );
        }

        if(!cancelados.isEmpty()) {

            super.importar(cancelados, mensagemMzk.getInstalacaoLocal(), incluidosCancelamento, atualizadosCancelamento, null);

            // desfaz somente o movimento dos registros cancelados
            List<TransferenciaFinanceira> retornoCancelamento = new ArrayList<>(incluidosCancelamento);
            retornoCancelamento.addAll(atualizadosCancelamento);
            retornoCancelamento.forEach(f ->
                financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                        new TransferenciaFinanceiroMovimento(f).desfazerMovimentoFinanceiro()));

            retorno.addAll(retornoCancelamento);
        }

        // Successes hold both the regular and the canceled groups. Rejected records appear both in
        // erros and in rejeitados.
        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);
    }

    @Transactional(readOnly = true)
    public BigDecimal aberturaDoCaixa(Long sessaoId, Long estabelecimentoId) {
        BigDecimal saldoInicial = repositorio.aberturaDoCaixa(sessaoId, estabelecimentoId);
        // A null result from the repository becomes zero, so callers never receive null.
        return nonNull(saldoInicial) ? saldoInicial : ZERO;
    }

    /**
     * Each of the entry and exit lists is pruned only when
     * ListaUtilitario.verificarSeListaEstaValida accepts it.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(TransferenciaFinanceira transferenciaFinanceira) {

        if (ListaUtilitario.verificarSeListaEstaValida(transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas());
        }

    }

    /**
     * Drops items that have a null id and a set low status bit; items with an id stay whatever
     * their bit. For [id null status 1, id 7 status 1, id null status 0], only the first is
     * removed.
     */
    public static void removerItensExcluidosComIdNulo(List<TransferenciaFinanceiraItemDTO> lista) {
        List<TransferenciaFinanceiraItemDTO> itens = lista.stream()
                .filter(p -> Objects.isNull(p.getId()) && (p.getStatus() & 1) != 0)
                .collect(Collectors.toList());
        lista.removeAll(itens);
    }

    /**
     * Only the establishment is required here. It must be present before the fill step reads its
     * id.
     */
    private void validar(TransferenciaFinanceira entidade) {
        if (isNull(entidade.getEstabelecimento()))
            throw new ValidacaoException("Estabelecimento não informado!");
    }

    /**
     * Looks up each incoming record by uuid. A stored match is discarded when its low status bit
     * is set and it is not CANCELADO, or when both sides are FECHADO, or both are CANCELADO. An
     * incoming CANCELADO over a stored FECHADO goes to cancelados. Anything else, including a
     * record with no stored match, stays in the list; for example, an incoming CANCELADO against a
     * stored ABERTO with a clear bit stays for the normal import.
     */
    private void extrairRegistroValido(List<TransferenciaFinanceira> lista, List<TransferenciaFinanceira> descartaveis, List<TransferenciaFinanceira> cancelados) {
        lista.forEach(f -> {
            TransferenciaFinanceira entidade = repositorio.verificarSeUuidExisteT(f);
            if (Objects.nonNull(entidade)) {
                if ((entidade.getStatus() & 1) == 1L &&
                        !entidade.getSituacao().equals(CANCELADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(FECHADO.getValue()) &&
                        entidade.getSituacao().equals(FECHADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(CANCELADO.getValue()) &&
                        entidade.getSituacao().equals(CANCELADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(CANCELADO.getValue()) &&
                        entidade.getSituacao().equals(FECHADO.getValue())) {
                    cancelados.add(f);
                }
            }
            f = entidade;
        });
        // The caller's list is changed in place, so importar later sees only the records left for
        // the normal import. importar also adds the rejected records to its erros.
        lista.removeAll(descartaveis);
        lista.removeAll(cancelados);
    }
}
