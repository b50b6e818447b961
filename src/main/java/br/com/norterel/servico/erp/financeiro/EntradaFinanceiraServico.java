/*
 * Runs financial entries (EntradaFinanceira) through their life: open, authorised, closed and
 * cancelled. Insert and update first check the establishment and drop excluded items that have no
 * id. They then fill each incomplete item's account, currency, issue date, establishment,
 * situation and code from the header before saving. Closing and cancelling also send a movement
 * built from the entry to FinanceiroPagamentoServico, which adds or undoes it. Importing a
 * MensagemMzk first sorts the records against stored ones by UUID, then posts movements for what
 * was included or updated. Every single-entry result is summarised by montarDTO, which looks up
 * the establishment's name.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.dto.EntradaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.EntradaFinanceiraFiltro;
import br.com.norterel.modelo.erp.financeiro.movimento.core.EntradaFinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.repositorio.erp.financeiro.EntradaFinanceiraRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EntradaFinanceiraServico extends SituacaoMovimentoServico<EntradaFinanceira, EntradaFinanceiraRepositorio> {

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private FinanceiroPagamentoServico financeiroPagamentoServico;

    @Transactional
    public List<EntradaFinanceira> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return this.repositorio.buscarPorDocumentoETipo(documentoOrigemId, documentoOrigemTipo);
    }

    @Override
    @Transactional
    public List<EntradaFinanceiraDTO> listar() {
        // The default listing is a filtered search seeded with the repository's INIT_GRID value,
        // so it returns whatever buscarComFiltro gives for that starting filter.
        return this.buscarComFiltro(new EntradaFinanceiraFiltro(this.repositorio.INIT_GRID));
    }

    public List<EntradaFinanceiraDTO> buscarComFiltro(EntradaFinanceiraFiltro filtro) {
        return this.repositorio.buscarComFiltro(filtro);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The filter must be an EntradaFinanceiraFiltro or the cast throws; rows come unpaged and
        // are rendered by the inherited listarParaCsvEhBase64 using EntradaFinanceiraDTO as the
        // row type.
        List<Object> lista = this.repositorio.listarSemPaginacao((EntradaFinanceiraFiltro) filtro);
        return listarParaCsvEhBase64(lista, EntradaFinanceiraDTO.class);
    }

    @Transactional
    public EntradaFinanceiraDTO salvar(EntradaFinanceira entradaFinanceira) {
        // The item list must be non-null here; each item takes the header's code, and the entry
        // then always goes through inserir even if it already carries an id.
        if (!entradaFinanceira.getEntradaFinanceiraItens().isEmpty()) {
            entradaFinanceira
                    .getEntradaFinanceiraItens()
                    .forEach(efi -> efi.setCodigo(entradaFinanceira.getCodigo()));
        }
        return this.inserir(entradaFinanceira);
    }

    @Override
    @Transactional
    public EntradaFinanceiraDTO inserir(EntradaFinanceira entradaFinanceira) {
        // Validation comes first because the item filling and montarDTO both dereference the
        // establishment, and removing id-less excluded items before filling keeps discarded rows
        // from receiving header defaults.
        this.validar(entradaFinanceira);
        this.removeItemExcluidoComIDIgualANulo(entradaFinanceira);
        this.inserirEstabelecimentoContaMoedaNaEntradaFinanceiraItem(entradaFinanceira);
        super.inserir(entradaFinanceira);
        return this.montarDTO(entradaFinanceira);
    }

    @Transactional
    public List<EntradaFinanceira> inserir(List<EntradaFinanceira> entradaFinanceiras) {
        for (EntradaFinanceira entradaFinanceira : entradaFinanceiras)
            this.repositorio.inserir(entradaFinanceira);
        return entradaFinanceiras;
    }

    @Override
    @Transactional
    public EntradaFinanceiraDTO atualizar(Long id, EntradaFinanceira entradaFinanceiraAlterado) {
        this.validar(entradaFinanceiraAlterado);
        this.removeItemExcluidoComIDIgualANulo(entradaFinanceiraAlterado);
        // Items on the incoming entity are completed before the merge, so the stored entity
        // receives already-filled items; validarSequencia sees the stored and incoming versions
        // before they are merged.
        EntradaFinanceira entradaFinanceira = buscarPorId(id);
        this.inserirEstabelecimentoContaMoedaNaEntradaFinanceiraItem(entradaFinanceiraAlterado);
        this.entidadeSequenciaServico.validarSequencia(entradaFinanceira, entradaFinanceiraAlterado);
        EntidadeBase.merge(entradaFinanceiraAlterado, entradaFinanceira);
        super.atualizar(id, entradaFinanceira);
        return this.montarDTO(entradaFinanceira);
    }

    /**
     * Only items missing an account, currency or establishment are touched, so an item with all
     * three set keeps a null issue date. Currency and issue date fall back both ways: an item
     * without one takes the header's, and a header without one adopts the first item's that has
     * it. Example: header currency null, item 1 currency X, item 2 none gives header X, then item
     * 2 gets X, in stream order. If an item lacks an account or establishment, the header's must
     * be non-null.
     */
    public void inserirEstabelecimentoContaMoedaNaEntradaFinanceiraItem(EntradaFinanceira entradaFinanceira) {
        entradaFinanceira
                .getEntradaFinanceiraItens()
                .stream()
                .filter(i ->
                        Objects.isNull(i.getConta()) ||
                                Objects.isNull(i.getMoeda()) ||
                                Objects.isNull(i.getEstabelecimento()))
                .forEach(i -> {

                    if (Objects.isNull(i.getConta())) {
                        i.setConta(new ContaR(entradaFinanceira.getConta().getId(), entradaFinanceira
                                .getConta().getNome(), entradaFinanceira.getConta().getUuid()));
                    }

                    if (Objects.isNull(entradaFinanceira.getMoeda()) && Objects.isNull(i.getMoeda())) {
                        throw new ValidacaoException("Moeda não foi informada.");
                    }

                    if (Objects.isNull(i.getMoeda())) {
                        i.setMoeda(entradaFinanceira.getMoeda());
                    } else if (Objects.isNull(entradaFinanceira.getMoeda())) {
                        entradaFinanceira.setMoeda(i.getMoeda());
                    }

                    if (Objects.isNull(entradaFinanceira.getEmissao()) && Objects.isNull(i.getEmissao())) {
                        throw new ValidacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");
                    }

                    if (Objects.isNull(i.getEmissao())) {
                        i.setEmissao(entradaFinanceira.getEmissao());
                    } else if (Objects.isNull(entradaFinanceira.getEmissao())) {
                        entradaFinanceira.setEmissao(i.getEmissao());
                    }

                    if (Objects.isNull(i.getEstabelecimento())) {
                        i.setEstabelecimento(new EstabelecimentoR(entradaFinanceira.getEstabelecimento().getId()));
                    }

                    // Situation and code are overwritten on every filtered item, even ones that
                    // already had values.
                    i.setSituacao(entradaFinanceira.getSituacao());

                    i.setCodigo(entradaFinanceira.getCodigo());
                });
    }

    @Transactional
    public EntradaFinanceiraDTO salvarEmAberto(EntradaFinanceira entradaFinanceira) {
        // The situation is forced to ABERTO before choosing update or insert by whether an id is
        // present.
        entradaFinanceira.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(entradaFinanceira.getId()) ?
                this.atualizar(entradaFinanceira.getId(), entradaFinanceira) :
                this.inserir(entradaFinanceira);
    }

    @Transactional
    public EntradaFinanceiraDTO salvarEAutorizar(EntradaFinanceira entradaFinanceira) {
        // autorizar receives the object passed in, whichever branch ran; authorisation fails the
        // inherited verificaAutorizacao check if that object's state does not allow it.
        if (Objects.isNull(entradaFinanceira.getId()))
            this.inserir(entradaFinanceira);
        else
            this.atualizar(entradaFinanceira.getId(), entradaFinanceira);
        return this.autorizar(entradaFinanceira);
    }

    @Transactional
    public List<EntradaFinanceiraDTO> autorizar(List<EntradaFinanceira> entradaFinanceiras) {
        // Entities are reloaded through the repository; the first failure stops the loop and is
        // rethrown as ValidacaoException carrying only the original message.
        List<EntradaFinanceira> lista = this.repositorio.listar(entradaFinanceiras);
        lista.forEach(p -> {
            try {
                this.autorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista
                .stream()
                .map(this::montarDTO)
                .collect(Collectors.toList());
    }


    /**
     * verificaAutorizacao guards the transition; authorising only changes the situation and posts
     * no financial movement.
     */
    public EntradaFinanceiraDTO autorizar(EntradaFinanceira entradaFinanceira) {
        super.verificaAutorizacao(entradaFinanceira);
        entradaFinanceira.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        super.atualizarBase(entradaFinanceira);
        return this.montarDTO(entradaFinanceira);
    }

    @Transactional
    public List<EntradaFinanceiraDTO> fechar(List<EntradaFinanceira> entradaFinanceiras) {
        List<EntradaFinanceira> lista = this.repositorio.listar(entradaFinanceiras);
        lista
                .forEach(p -> {
                    try {
                        this.fechar(p);
                    } catch (Exception e) {
                        // Unlike autorizar, the rethrown message is built by ExceptionUtilitario
                        // from the whole exception.
                        throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
                    }
                });

        return lista
                .stream()
                .map(this::montarDTO)
                .collect(Collectors.toList());
    }

    @Transactional
    public EntradaFinanceiraDTO fechar(EntradaFinanceira entradaFinanceira) {
        // The movement is posted before the situation becomes FECHADO, so a failure in posting
        // leaves the situation unchanged; the save goes straight to the repository rather than
        // super.atualizar.
        super.verificaFechamento(entradaFinanceira);
        this.financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                new EntradaFinanceiroMovimento(entradaFinanceira).adicionarMovimentoFinanceiro());

        entradaFinanceira.setSituacao(SituacaoEnum.FECHADO.getValue());
        this.repositorio.atualizar(entradaFinanceira);
        return this.montarDTO(entradaFinanceira);
    }

    @Transactional
    public List<EntradaFinanceiraDTO> cancelar(List<EntradaFinanceira> entradaFinanceiras) {
        List<EntradaFinanceiraDTO> lista = new ArrayList<>();
        // Entries are not reloaded here; each single cancelar reloads by id, and an exception from
        // any entry propagates and stops the rest.
        entradaFinanceiras.forEach(r -> lista.add(this.cancelar(r)));
        return lista;
    }

    @Transactional
    public EntradaFinanceiraDTO cancelar(EntradaFinanceira entradaFinanceira) {
        // Only the argument's id is used: checks, undo movement and the saved state all come from
        // the stored copy, with the edit time set to current UTC.
        EntradaFinanceira _entradaFinanceira = this.buscarPorId(entradaFinanceira.getId());
        super.verificaCancelamento(_entradaFinanceira);

        this.financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                new EntradaFinanceiroMovimento(_entradaFinanceira).desfazerMovimentoFinanceiro());

        _entradaFinanceira.setEdicao(DataHoraUtilitario.dataUTC());
        _entradaFinanceira.setSituacao(SituacaoEnum.CANCELADO.getValue());

        this.repositorio.atualizar(_entradaFinanceira);
        return this.montarDTO(_entradaFinanceira);
    }


    /**
     * Needs a non-null establishment and account; each DTO costs one establishment lookup to get
     * its name.
     */
    private EntradaFinanceiraDTO montarDTO(EntradaFinanceira entradaFinanceira) {
        Long estabelecimentoId = entradaFinanceira.getEstabelecimento().getId();
        Estabelecimento estabelecimento = this.empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        return new EntradaFinanceiraDTO(
                entradaFinanceira.getId(),
                entradaFinanceira.getCodigo(),
                estabelecimento.getNome(),
                entradaFinanceira.getConta().getNome(),
                entradaFinanceira.getEmissao(),
                entradaFinanceira.getValorLiquido(),
                entradaFinanceira.getSituacao()
        );
    }

    /**
     * Unlike inserirEstabelecimentoContaMoedaNaEntradaFinanceiraItem, this always overwrites every
     * item's establishment and situation and shares the header's account object instead of
     * building a ContaR.
     */
    private EntradaFinanceira inserirEntradaFinanceiraItens(EntradaFinanceira entradaFinanceira) {
        if (!entradaFinanceira.getEntradaFinanceiraItens().isEmpty()) {
            entradaFinanceira.getEntradaFinanceiraItens().forEach(ef -> {
                if (Objects.isNull(ef.getMoeda())) {
                    ef.setMoeda(entradaFinanceira.getMoeda());
                }
                if (Objects.isNull(ef.getConta())) {
                    ef.setConta(entradaFinanceira.getConta());
                }
                ef.setEstabelecimento(entradaFinanceira.getEstabelecimento());
                ef.setSituacao(entradaFinanceira.getSituacao());
            });
        }
        return entradaFinanceira;
    }

    @Transactional
    public void importar(MensagemMzk mensagemMzk) {
        // The error list is created for each import and handed to the message at the end.
        List<EntradaFinanceira> erros = new ArrayList<>();
        // Discarded records end up in both the error and the rejected lists; close-to-cancel
        // records go through a separate import.
        List<EntradaFinanceira> descartaveis = new ArrayList<>();
        List<EntradaFinanceira> incluidos = new ArrayList<>();
        List<EntradaFinanceira> atualizados = new ArrayList<>();

        List<EntradaFinanceira> incluidosCancelamento = new ArrayList<>();
        List<EntradaFinanceira> atualizadosCancelamento = new ArrayList<>();
        List<EntradaFinanceira> cancelados = new ArrayList<>();
        List<EntradaFinanceira> retorno = new ArrayList<>();
        // This mutates the message's entity list in place, so the import below sees only records
        // that were neither discarded nor cancellations.
        this.extrairRegistroValido(mensagemMzk.getEntidades(), descartaveis, cancelados);
        erros.addAll(descartaveis);

        if (!mensagemMzk.getEntidades().isEmpty()) {
            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);
            // Every included or updated entry gets its financial movement added, whatever its
            // situation.
            retorno.forEach(f -> this.financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                    new EntradaFinanceiroMovimento(f).adicionarMovimentoFinanceiro()));
        }

        if (!cancelados.isEmpty()) {
            // The cancellation group is imported with no error list, and its entries have their
            // movements undone rather than added.
            super.importar(cancelados, mensagemMzk.getInstalacaoLocal(), incluidosCancelamento, atualizadosCancelamento, null);
            List<EntradaFinanceira> retornoCancelamento = new ArrayList<>(incluidosCancelamento);
            retornoCancelamento.addAll(atualizadosCancelamento);
            retornoCancelamento.forEach(f -> this.financeiroPagamentoServico.inserirMovimentacaoFinanceira(
                    new EntradaFinanceiroMovimento(f).desfazerMovimentoFinanceiro()));
            retorno.addAll(incluidosCancelamento);
            retorno.addAll(atualizadosCancelamento);
        }


        // Successes join regular and cancellation results, regular ones first.
        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);

    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(EntradaFinanceira entradaFinanceira) {
        // Removal only runs when ListaUtilitario accepts the item list as valid.
        if (ListaUtilitario.verificarSeListaEstaValida(entradaFinanceira.getEntradaFinanceiraItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(entradaFinanceira.getEntradaFinanceiraItens());
        }
    }

    /**
     * Only the establishment is checked; missing currency or issue date surface later in the item
     * filling.
     */
    private void validar(EntradaFinanceira entidade) {
        if (Objects.isNull(entidade.getEstabelecimento()))
            throw new ValidacaoException("Estabelecimento não informado!");
    }

    /**
     * Records with no stored match by UUID stay in the list. A match is discarded when the stored
     * status has its lowest bit set and the stored entry is not cancelled (status 5 gives 5 & 1 =
     * 1), or when incoming and stored are both closed or both cancelled. Incoming cancelled
     * against stored closed goes to cancelados. Any other match stays in the list.
     */
    private void extrairRegistroValido(List<EntradaFinanceira> lista
            , List<EntradaFinanceira> descartaveis
            , List<EntradaFinanceira> cancelados) {
        lista.forEach(f -> {
            EntradaFinanceira entidade = this.repositorio.verificarSeUuidExisteT(f);
            if (Objects.nonNull(entidade)) {
                if (((entidade.getStatus().longValue() & 1L) == 1L)
                        && !entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.FECHADO.getValue())
                        && entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())
                        && entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())) {
                    descartaveis.add(f);
                } else if (f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())
                        && entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue())) {
                    cancelados.add(f);
                }
            }
            f = entidade;
        });
        // Removal relies on the entities' equals, taking out both groups before the caller imports
        // the rest.
        lista.removeAll(descartaveis);
        lista.removeAll(cancelados);
    }
}
