/*
 * Manages production orders in a Spring service built on the generic Servico base, with the
 * repository reached through repositorio and super. Saving runs a fixed chain: unsaved deleted
 * lines are dropped, header dates and estabelecimento are copied to items, deposits are checked,
 * and then each child is linked to the order id. Orders move through RASCUNHO/ABERTO, then
 * AUTORIZADO, then FECHADA_TOTALMENTE, then CANCELADA; closing posts stock and a cost movement and
 * cancelling undoes the stock. importar splits an integration message into normal, rejected and
 * cancel batches, and only this synchronized method resets the shared erros list.
 * imprimirOrdemProducao groups report rows and computes the report totals.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.quademex.custo.CalculoCustoServico;
import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.CustoMovimentoCusto;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.OrdemProducaoMovimentoEstoque;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoProdutoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoProdutoItemDTO;
import br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoProdutoResumoItemDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioOrdemProducaoFiltro;
import br.com.norterel.modelo.erp.manufatura.reduzido.OrdemProducaoR;
import br.com.norterel.modelo.erp.manufatura.reduzido.OrdemProducaoRR;
import br.com.norterel.repositorio.erp.manufatura.OrdemProducaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.adm.CustoMovimentoServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Entity and repository types come from the generic base, so the unqualified buscarPorId, inserir,
 * atualizar, atualizarBase and importar calls below run the base behaviour unless they are
 * overridden here.
 */
@Service
public class OrdemProducaoServico extends Servico<OrdemProducao, OrdemProducaoRepositorio> {
    /**
     * Reloads the item's product inside inserirCustoMovimento, which needs its units of measure
     * and its cost-group links.
     */
    private final ProdutoServico produtoServico;
    /**
     * Supplies per-product costs (weighted average or unit cost) that inserirCustoMovimento
     * multiplies by line quantities.
     */
    private final CalculoCustoServico calculoCustoServico;
    /**
     * Persists the single CustoMovimento that each item produces when its order is closed.
     */
    private final CustoMovimentoServico custoMovimentoServico;
    /**
     * Applies or reverses the stock movements built by OrdemProducaoMovimentoEstoque when an order
     * is closed, cancelled or imported.
     */
    private final ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
    /**
     * Holds the orders rejected by the most recent importar. It is replaced at the start of each
     * import, filled by extrairRegistroValido and super.importar, and handed back through
     * setErros.
     */
    private List<OrdemProducao> erros = new ArrayList<>();

    /**
     * Field-injected rather than set in the constructor; only imprimirOrdemProducao reads it.
     */
    @Autowired
    private ReportPrinting reportPrinting;

    public OrdemProducaoServico(ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico,
                                ProdutoServico produtoServico,
                                CalculoCustoServico calculoCustoServico,
                                CustoMovimentoServico custoMovimentoServico) {
        this.produtoEstoqueMovimentoServico = produtoEstoqueMovimentoServico;
        this.produtoServico = produtoServico;
        this.calculoCustoServico = calculoCustoServico;
        this.custoMovimentoServico = custoMovimentoServico;
    }

    /**
     * Throws RegistroNaoEncontradoException instead of returning null, so fechar, cancelar and
     * deletar can use the result without a null check. Before returning, it drops the entries and
     * exits that the utility treats as excluded from every item, so callers see only live lines.
     */
    @Override
    public OrdemProducao buscarPorId(Long id) {
        final OrdemProducao ordemProducao = super.buscarPorId(id);
        if (Objects.isNull(ordemProducao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        ordemProducao.getOrdemProducaoItens().forEach(ordemProducaoItem -> {
            ListaUtilitario.removerItensComStatusExcluidos(ordemProducaoItem.getOrdemProducaoItemEntradas());
            ListaUtilitario.removerItensComStatusExcluidos(ordemProducaoItem.getOrdemProducaoItemSaidas());
        });
        return ordemProducao;
    }

    /**
     * Uses the repository's INIT_GRID filter, so the first grid load returns the same paginated
     * shape as buscarComFiltro.
     */
    @Override
    public Object listar() {
        return buscarComFiltro(new FiltroManufatura(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarComFiltro(FiltroManufatura filtro) {
        // The repository result is passed through as raw objects, and preencherPaginacaoRetorno
        // wraps it with the paging data taken from the filter.
        List<Object> lista = (List) repositorio.listar(filtro);

        ListaUtilitario.verificarSeListaEstaValida(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Ignores paging so the CSV holds every matching row, and each row is shaped through
        // OrdemProducaoDTO before the text is Base64-encoded.
        List<Object> lista = (List) repositorio.listarSemPaginacao((FiltroManufatura) filtro);
        return listarParaCsvEhBase64(lista, OrdemProducaoDTO.class);
    }

    @Transactional
    public List<OrdemProducao> listarFiscal(Long produtoId) {
        return repositorio.listarFiscal(produtoId);
    }

    /**
     * The order of steps matters. All normalisation happens before the first save. Once
     * super.inserir has assigned an id, every movement, entry and exit is forced to point at it
     * (inserir = TRUE), and atualizarBase saves again so those links are stored. Before the
     * insert, getId() is still null for a new order.
     */
    @Transactional
    @Override
    public Object inserir(final OrdemProducao ordemProducao) {
        removeItemExcluidoComIDIgualANulo(ordemProducao);
        vincularOrdemProducaoItem(ordemProducao);
        setarCamposDuplicados(ordemProducao);
        validaDeposito(ordemProducao);
        super.inserir(ordemProducao);
        adicionarOrdemProducaoNaEntradaSaidaEMovimentacao(ordemProducao, Boolean.TRUE);
        super.atualizarBase(ordemProducao);
        return montarDTO(ordemProducao);
    }

    /**
     * Unlike inserir, the id already exists, so links are set before the save. With inserir =
     * FALSE, only children whose order reference is still null get one, and existing links are
     * kept.
     */
    @Transactional
    @Override
    public Object atualizar(Long id, OrdemProducao ordemProducaoAlterada) {
        removeItemExcluidoComIDIgualANulo(ordemProducaoAlterada);
        vincularOrdemProducaoItem(ordemProducaoAlterada);
        setarCamposDuplicados(ordemProducaoAlterada);
        validaDeposito(ordemProducaoAlterada);
        adicionarOrdemProducaoNaEntradaSaidaEMovimentacao(ordemProducaoAlterada, Boolean.FALSE);
        final OrdemProducao ordemProducao = super.atualizar(id, ordemProducaoAlterada);
        return montarDTO(ordemProducao);
    }

    @Transactional
    public Object salvar(OrdemProducao ordemProducao) {
        return inserir(ordemProducao);
    }

    /**
     * Forces ABERTO whatever situation the caller sent, then updates when an id is present and
     * inserts otherwise.
     */
    public Object salvarEmAberto(OrdemProducao ordemProducao) {
        ordemProducao.setSituacao(OrdemProducaoSituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(ordemProducao.getId()) ? atualizar(ordemProducao.getId(), ordemProducao) : inserir(ordemProducao);
    }

    /**
     * Checks that the current situation is RASCUNHO or ABERTO and that every item has all three
     * deposits before it sets AUTORIZADO. For example, an ABERTO order whose item lacks
     * depositoProcesso fails with the "de processamento" message and is not saved.
     */
    public Object salvarEAutorizar(OrdemProducao ordemProducao) {
        verificaAutorizacao(ordemProducao);
        validate(ordemProducao);
        ordemProducao.setSituacao(OrdemProducaoSituacaoEnum.AUTORIZADO.getValue());
        return Objects.isNull(ordemProducao.getId()) ? inserir(ordemProducao) : atualizar(ordemProducao.getId(), ordemProducao);
    }

    /**
     * Writes straight through repositorio.atualizar, so none of the child normalisation done by
     * atualizar (deposit defaults, copied dates, links) runs here.
     */
    @Transactional
    public Object autorizar(OrdemProducao ordemProducao) {
        verificaAutorizacao(ordemProducao);
        validate(ordemProducao);
        ordemProducao.setSituacao(OrdemProducaoSituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(ordemProducao);
        return montarDTO(ordemProducao);
    }

    /**
     * Returns an AUTORIZADO order to ABERTO; any other situation is rejected by
     * verificaDesautorizacao.
     */
    @Transactional
    public Object desautorizar(OrdemProducao ordemProducao) {
        verificaDesautorizacao(ordemProducao);
        ordemProducao.setSituacao(OrdemProducaoSituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(ordemProducao);
        return montarDTO(ordemProducao);
    }

    @Transactional
    public void verificaAutorizacao(OrdemProducao ordemProducao) {
        // Only RASCUNHO and ABERTO may be authorized. An order that is already AUTORIZADO, closed
        // or cancelled is refused.
        if (!(OrdemProducaoSituacaoEnum.RASCUNHO.getValue() == ordemProducao.getSituacao() ||
                OrdemProducaoSituacaoEnum.ABERTO.getValue() == ordemProducao.getSituacao())) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
        }
    }

    @Transactional
    public void verificaDesautorizacao(OrdemProducao ordemProducao) {
        if (!(OrdemProducaoSituacaoEnum.AUTORIZADO.getValue() == ordemProducao.getSituacao())) {
            throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
        }
    }

    /**
     * Performs a logical delete. Each order is reloaded by id and must still be RASCUNHO, measured
     * against SituacaoEnum here. Bit 0 of status is toggled with XOR, so a status of 0 becomes 1,
     * which is the bit extrairRegistroValido reads as deleted. Child records go through
     * deletarRegistrosFilhos before the save. The loop stops at the first order that is not a
     * draft.
     */
    @Override
    @Transactional
    public void deletar(List<OrdemProducao> entidades) {
        entidades.forEach(f -> {
            OrdemProducao ordemProducao = buscarPorId(f.getId());
            if (!(ordemProducao.getSituacao() == SituacaoEnum.RASCUNHO.getValue())) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            ordemProducao.setStatus(ordemProducao.getStatus() ^ 1);
            deletarRegistrosFilhos(ordemProducao);
            atualizarBase(ordemProducao);
        });
    }

    /**
     * Reloads the requested orders through the repository, so the DTOs reflect stored state rather
     * than the caller's copies. Any failure is rethrown as ValidacaoException with the same
     * message, which ends the loop at that order.
     */
    public Object autorizar(List<OrdemProducao> ordemProducao) {
        List<OrdemProducao> lista = repositorio.listar(ordemProducao);
        lista.forEach(op -> {
            try {
                autorizar(op);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Mirrors the list form of autorizar: it reloads the orders, moves each back to ABERTO, and
     * stops at the first failure with its message wrapped in ValidacaoException.
     */
    public Object desautorizar(List<OrdemProducao> ordemProducao) {
        List<OrdemProducao> lista = repositorio.listar(ordemProducao);
        lista.forEach(op -> {
            try {
                desautorizar(op);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Cancels each order separately through cancelar(OrdemProducao). An exception from one order
     * propagates and leaves the rest of the list unprocessed.
     */
    public Object cancelar(List<OrdemProducao> ordemProducao) {
        List<OrdemProducaoDTO> lista = new ArrayList<>();
        ordemProducao.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Closes each order separately through fechar(OrdemProducao), collecting the DTOs in input
     * order; the first failure ends the loop.
     */
    public Object fechar(List<OrdemProducao> ordemProducao) {
        List<OrdemProducaoDTO> lista = new ArrayList<>();
        ordemProducao.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    /**
     * Only the id of the argument is used, because the order is reloaded first. It must be
     * AUTORIZADO. The edit and close timestamps are both set to the current UTC time. The stock
     * movement is built from the order that repositorio.atualizar returns, and the cost movement
     * is inserted after it.
     */
    @Transactional
    public OrdemProducaoDTO fechar(OrdemProducao ordemProducao) {
        final OrdemProducao novaOrdemProducao = buscarPorId(ordemProducao.getId());
        verificaFechamento(novaOrdemProducao);
        novaOrdemProducao.setEdicao(DataHoraUtilitario.dataUTC());
        novaOrdemProducao.setEncerramento(DataHoraUtilitario.dataUTC());
        novaOrdemProducao.setSituacao(OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue());
        final OrdemProducao ordemProducaoAtualizada = repositorio.atualizar(novaOrdemProducao);
        produtoEstoqueMovimentoServico.movimentarEstoque(new OrdemProducaoMovimentoEstoque(ordemProducaoAtualizada).adicionarMovimentoEstoque());

        inserirCustoMovimento(ordemProducaoAtualizada);

        return montarDTO(ordemProducaoAtualizada);
    }

    /**
     * Requires FECHADA_TOTALMENTE and reverses the stock posted by fechar before switching to
     * CANCELADA. The encerramento date set at close is left as it was.
     */
    @Transactional
    public OrdemProducaoDTO cancelar(OrdemProducao ordemProducao) {
        final OrdemProducao novaOrdemProducao = buscarPorId(ordemProducao.getId());
        verificaCancelamento(novaOrdemProducao);
        produtoEstoqueMovimentoServico.movimentarEstoque(new OrdemProducaoMovimentoEstoque(novaOrdemProducao).desfazerMovimentoEstoque());
        novaOrdemProducao.setEdicao(DataHoraUtilitario.dataUTC());
        novaOrdemProducao.setSituacao(OrdemProducaoSituacaoEnum.CANCELADA.getValue());
        repositorio.atualizar(novaOrdemProducao);
        return montarDTO(novaOrdemProducao);
    }

    /**
     * synchronized keeps a second import from replacing erros while this one is still filling it.
     * Returned successes are the included and updated orders of both the normal and the cancel
     * batch. Rejected duplicates go to setRejeitados and also appear in erros, because
     * extrairRegistroValido adds them to both.
     */
    @Transactional
    public synchronized void importar(MensagemMzk mensagemMzk) {
        // A new list for each import, so the list handed to the previous message through setErros
        // is never changed afterwards.
        erros = new ArrayList<>();
        List<OrdemProducao> descartaveis = new ArrayList<>(), incluidos = new ArrayList<>(), atualizados = new ArrayList<>();
        List<OrdemProducao> incluidosCancelamento = new ArrayList<>(), atualizadosCancelamento = new ArrayList<>(), cancelados = new ArrayList<>();
        List<OrdemProducao> retorno = new ArrayList<>();

        // Must run first. It removes manual-stock-write-off orders, duplicates and cancel requests
        // from the entity list, so what remains is the set of orders for the normal import.
        extrairRegistroValido(mensagemMzk.getEntidades(), descartaveis, cancelados);
        // Drops every child's order reference before the base import; the references are rebuilt
        // below from the ids that import assigns.
        mensagemMzk.getEntidades().forEach(f -> clearOrdemProducao((OrdemProducao) f));

        if (!mensagemMzk.getEntidades().isEmpty()) {
            // Failures from the base import are added to the same erros list that
            // extrairRegistroValido already filled.
            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
            mensagemMzk.getEntidades().forEach(o -> {
                adicionarOrdemProducaoNaEntradaSaidaEMovimentacao((OrdemProducao) o, Boolean.TRUE);
                super.atualizarBase((OrdemProducao) o);
            });
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);
            // Relinks entries and exits to each imported order id and flushes, before gerarEstoque
            // builds stock movements from those orders.
            atualizaOrdemProducao(retorno);

            //gera estoque
            gerarEstoque(retorno);
        }

        if (!cancelados.isEmpty()) {
            // The cancel batch is imported with a null error list, and stock is reversed only for
            // the orders the base import returns.
            List<OrdemProducao> movimentosCancelados = super.importar(cancelados, mensagemMzk.getInstalacaoLocal(), incluidosCancelamento, atualizadosCancelamento, null);
            //desfazendo estoque
            desfazerEstoque(movimentosCancelados);

            retorno.addAll(incluidosCancelamento);
            retorno.addAll(atualizadosCancelamento);
        }


        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);
    }

    /**
     * Passes straight to the repository; the name indicates that cancelled orders are excluded
     * there, matching on product ids and the originating document type and id.
     */
    public List<OrdemProducao> listarOrdemProducaoNaoCanceladas(List<Long> produtos, Integer documentoOrigemTipo, Long documentoOrigemId) {
        return repositorio.listarOrdemProducaoNaoCanceladas(produtos, documentoOrigemTipo, documentoOrigemId);
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().forEach(ordemProducaoItem -> {
            if (ListaUtilitario.verificarSeListaEstaValida(ordemProducaoItem.getOrdemProducaoItemSaidas()))
                ListaUtilitario.removerItensExcluidosComIdNulo(ordemProducaoItem.getOrdemProducaoItemSaidas());
            if (ListaUtilitario.verificarSeListaEstaValida(ordemProducaoItem.getOrdemProducaoItemEntradas()))
                ListaUtilitario.removerItensExcluidosComIdNulo(ordemProducaoItem.getOrdemProducaoItemEntradas());
        });
    }

    /**
     * Runs on every insert and update, so quantidadeSaldo is reset to quantidade each time. An
     * item with quantidade 50 gets saldo 50 even if its saldo had dropped to 20. Header dates and
     * estabelecimento overwrite whatever the items and their children held.
     */
    private void setarCamposDuplicados(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().forEach(ordemItem -> {
            ordemItem.setQuantidadeSaldo(ordemItem.getQuantidade());
            ordemItem.setEntrega(ordemProducao.getEntrega());
            ordemItem.setPrevisaoInicio(ordemProducao.getPrevisaoInicio());
            ordemItem.setInicio(ordemProducao.getInicio());
            ordemItem.setPrevisaoEncerramento(ordemProducao.getPrevisaoEncerramento());
            ordemItem.setEncerramento(ordemProducao.getEncerramento());
            ordemItem.setEstabelecimento(ordemProducao.getEstabelecimento());
            ordemItem.getOrdemProducaoMovimentos().forEach(orm -> orm.setEstabelecimento(ordemProducao.getEstabelecimento()));
            ordemItem.getOrdemProducaoItemEntradas().forEach(orie -> orie.setEstabelecimento(ordemProducao.getEstabelecimento()));
            ordemItem.getOrdemProducaoItemSaidas().forEach(oris -> oris.setEstabelecimento(ordemProducao.getEstabelecimento()));
        });
    }

    /**
     * With inserir true, every child is relinked; otherwise only children without a reference are
     * filled. Movements take an OrdemProducaoR, while entries and exits take an OrdemProducaoRR,
     * both built from the order id.
     */
    private void adicionarOrdemProducaoNaEntradaSaidaEMovimentacao(OrdemProducao ordemProducao, boolean inserir) {
        ordemProducao.getOrdemProducaoItens().forEach(ordemProducaoItem -> {
            ordemProducaoItem.getOrdemProducaoMovimentos().forEach(orm -> {
                if (inserir || Objects.isNull(orm.getOrdemProducao())) {
                    orm.setOrdemProducao(new OrdemProducaoR(ordemProducao.getId()));
                    orm.setEstabelecimento(ordemProducao.getEstabelecimento());
                }
            });
            ordemProducaoItem.getOrdemProducaoItemEntradas().forEach(orie -> {
                if (inserir || Objects.isNull(orie.getOrdemProducao())) {
                    orie.setOrdemProducao(new OrdemProducaoRR(ordemProducao.getId()));
                    orie.setEstabelecimento(ordemProducao.getEstabelecimento());
                }
            });
            ordemProducaoItem.getOrdemProducaoItemSaidas().forEach(oris -> {
                if (inserir || Objects.isNull(oris.getOrdemProducao())) {
                    oris.setOrdemProducao(new OrdemProducaoRR(ordemProducao.getId()));
                    oris.setEstabelecimento(ordemProducao.getEstabelecimento());
                }
            });
        });
    }

    /**
     * Builds the summary DTO returned by every save and state change. The person name is read
     * null-safely, so orders without a pessoa still map.
     */
    private OrdemProducaoDTO montarDTO(OrdemProducao ordemProducao) {
        return new OrdemProducaoDTO(
                ordemProducao.getId(),
                ordemProducao.getCodigo(),
                Objects.isNull(ordemProducao.getPessoa()) ? null : ordemProducao.getPessoa().getNome(),
                Objects.isNull(ordemProducao.getEstabelecimento()) ? null : ordemProducao.getEstabelecimento(),
                ordemProducao.getTipo(),
                ordemProducao.getEmissao(),
                ordemProducao.getEntrega(),
                ordemProducao.getEncerramento(),
                ordemProducao.getSituacao()
        );
    }

    /**
     * Only a closed order (FECHADA_TOTALMENTE) can be cancelled, which ties cancelling to
     * reversing stock that fechar posted.
     */
    private void verificaCancelamento(OrdemProducao ordemProducao) {
        if (!(OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue() == ordemProducao.getSituacao())) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'FECHADO'.");
        }
    }

    /**
     * Only AUTORIZADO orders can be closed, so a draft or open order never posts stock or cost.
     */
    private void verificaFechamento(OrdemProducao ordemProducao) {
        if (!(OrdemProducaoSituacaoEnum.AUTORIZADO.getValue() == ordemProducao.getSituacao())) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
        }
    }

    /**
     * Throws whenever depositoOrigem is null. If any entry lacks a deposit, every entry and exit
     * gets depositoOrigem, replacing deposits already set. For example, entries [D1, null] and
     * exits [D2] all become the origin deposit. Otherwise, if any exit lacks one, only the exits
     * are reset to depositoOrigem.
     */
    private void validaDeposito(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().forEach(ordemProducaoItem -> {
            if (Objects.isNull(ordemProducaoItem.getDepositoOrigem()) ||
                    (Objects.isNull(ordemProducaoItem.getDepositoOrigem()) &&
                            Objects.isNull(ordemProducaoItem.getDepositoFinal()) &&
                            Objects.isNull(ordemProducaoItem.getDepositoProcesso()))) {
                throw new ValidacaoException("Depósito não foi informado.");
            } else if (ordemProducaoItem.getOrdemProducaoItemEntradas().stream().anyMatch(ope -> Objects.isNull(ope.getDeposito()))) {
                ordemProducaoItem.getOrdemProducaoItemEntradas().forEach(ope -> ope.setDeposito(ordemProducaoItem.getDepositoOrigem()));
                ordemProducaoItem.getOrdemProducaoItemSaidas().forEach(ops -> ops.setDeposito(ordemProducaoItem.getDepositoOrigem()));
            } else if (ordemProducaoItem.getOrdemProducaoItemSaidas().stream().anyMatch(ope -> Objects.isNull(ope.getDeposito()))) {
                ordemProducaoItem.getOrdemProducaoItemSaidas().forEach(ops -> ops.setDeposito(ordemProducaoItem.getDepositoOrigem()));
            }
        });
    }

    private void vincularOrdemProducaoItem(OrdemProducao ordemProducao) {
    }

    /**
     * Nulls the order reference on every movement, entry and exit; used only in importar before
     * the base import.
     */
    private void clearOrdemProducao(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().forEach(ordemItem -> {
            ordemItem.getOrdemProducaoMovimentos().forEach(orm -> {
                orm.setOrdemProducao(null);
            });
            ordemItem.getOrdemProducaoItemEntradas().forEach(orie -> {
                orie.setOrdemProducao(null);
            });
            ordemItem.getOrdemProducaoItemSaidas().forEach(oris -> {
                oris.setOrdemProducao(null);
            });
        });
    }

    /**
     * Uses the import-specific movement builder rather than the one that fechar uses.
     */
    private void gerarEstoque(List<OrdemProducao> retorno) {
        retorno.forEach(f ->
                produtoEstoqueMovimentoServico.movimentarEstoque(new OrdemProducaoMovimentoEstoque(f).adicionarMovimentoEstoqueNaImportacao())
        );
    }

    /**
     * Reverses stock with the import variant of the undo builder, for orders cancelled through
     * integration.
     */
    private void desfazerEstoque(List<OrdemProducao> movimentosCancelados) {
        movimentosCancelados.forEach(f ->
                produtoEstoqueMovimentoServico.movimentarEstoque(new OrdemProducaoMovimentoEstoque(f).desfazerMovimentoEstoqueNaImportacao())
        );
    }

    /**
     * Relies on the ids assigned by the import. Each order is flushed on its own, so its
     * children's references are written before stock is generated.
     */
    private void atualizaOrdemProducao(List<OrdemProducao> retorno) {
        retorno.forEach(f -> {
            f.getOrdemProducaoItens().forEach(i -> i.getOrdemProducaoItemEntradas().forEach(e -> {
                e.setOrdemProducao(new OrdemProducaoRR(f.getId()));
            }));
            f.getOrdemProducaoItens().forEach(i -> i.getOrdemProducaoItemSaidas().forEach(s -> {
                s.setOrdemProducao(new OrdemProducaoRR(f.getId()));
            }));
            repositorio.atualizarFlush(f);
        });
    }

    /**
     * An order with any entry or exit of MANUAL write-off type goes straight to erros. Each
     * remaining order is matched by uuid against a stored one, and orders with no match stay for
     * normal import. For a match, a stored order with bit 0 of status set that is not cancelled
     * rejects the incoming one, and so does closed-over-closed or cancelled-over-cancelled. A
     * cancel arriving for a stored closed order goes to cancelados. Any other combination, such as
     * ABERTO over AUTORIZADO, stays for normal import.
     */
    private void extrairRegistroValido(List<OrdemProducao> lista, List<OrdemProducao> descartaveis, List<OrdemProducao> cancelados) {
        List<OrdemProducao> outrasSituacoes = lista.stream().filter(
                f -> f.getOrdemProducaoItens().stream().anyMatch(
                        n -> n.getOrdemProducaoItemEntradas().stream().anyMatch(m -> m.getBaixaEstoqueTipo().equals(TipoBaixaEnum.MANUAL.getValue())) ||
                                n.getOrdemProducaoItemSaidas().stream().anyMatch(m -> m.getBaixaEstoqueTipo().equals(TipoBaixaEnum.MANUAL.getValue())))).collect(Collectors.toList());
        // Mutates the caller's list in place, so importar sees these orders gone.
        lista.removeAll(outrasSituacoes);
        erros.addAll(outrasSituacoes);

        lista.forEach(f -> {
            OrdemProducao entidade = repositorio.verificarSeUuidExisteT(f);

            if (Objects.nonNull(entidade)) {
                // Bit 0 of status is the logical-delete flag that deletar toggles; a deleted order
                // that is also cancelled passes on to the following checks.
                if ((entidade.getStatus() & 1) == 1 && !entidade.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()))
                    descartaveis.add(f);
                else if (f.getSituacao().equals(OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue()) && entidade.getSituacao().equals(OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue()))
                    descartaveis.add(f);
                else if (f.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()) && entidade.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()))
                    descartaveis.add(f);
                else if (f.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()) && entidade.getSituacao().equals(OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue()))
                    cancelados.add(f);
            }
            f = entidade;
        });
        // Rejected orders land in both descartaveis and erros, while cancel requests are only
        // taken out of the normal batch and handled separately by importar.
        lista.removeAll(descartaveis);
        erros.addAll(descartaveis);
        lista.removeAll(cancelados);
    }

    /**
     * Runs once per item when the order is closed. Cost comes from the entries for DESMONTAGEM
     * orders and from the exits for all other types, using distinct product ids. The total is
     * booked as an ENTRADA of the item's product into its final deposit. The quantity is the item
     * quantity, and the whole cost total is used for both the unit and the total value fields.
     */
    private void inserirCustoMovimento(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().forEach(item -> {
            List<Long> listaProdutoID = (ordemProducao.getTipo() == OrdemProducaoTipoEnum.DESMONTAGEM.getValue()) ?
                    item.getOrdemProducaoItemEntradas().stream().map(m -> m.getProduto().getId()).distinct().collect(Collectors.toList()) :
                    item.getOrdemProducaoItemSaidas().stream().map(m -> m.getProduto().getId()).distinct().collect(Collectors.toList());

            // One cost lookup per item, covering all of its distinct products and using the
            // MEDIO_PONDERADO_FIXO method.
            final List<CalculoCustoRetorno> custosUnitarios = calculoCustoServico.getValor(new CalculoCustoParam.Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO).produtos(listaProdutoID).build());
            // A mutable holder so the lambdas below can add to it; values are accumulated as
            // double and turned back into BigDecimal when stored.
            AtomicReference<Double> custoTotal = new AtomicReference<>(0D);
            // Only the first line per product counts. Example: exits A qty 2 at 10.00 and B qty 3
            // at 4.50 give 20.00 + 13.50 = 33.50. A second line of A would be ignored. A produced
            // component costs its unit cost, as in the bill-of-materials report.
            custosUnitarios.forEach(custoUnitario -> {
                final BigDecimal custo = Boolean.TRUE.equals(custoUnitario.getProducao()) ? custoUnitario.getCustoUnitario() : custoUnitario.getMediaPonderada();
                if (ordemProducao.getTipo() == OrdemProducaoTipoEnum.DESMONTAGEM.getValue()) {
                    item.getOrdemProducaoItemEntradas().stream().filter(f -> f.getProduto().getId().equals(custoUnitario.getProduto().getId())).findFirst().ifPresent(p -> {
                        custoTotal.updateAndGet(v -> v + p.getQuantidade().multiply(custo).doubleValue());
                    });
                } else {
                    item.getOrdemProducaoItemSaidas().stream().filter(f -> f.getProduto().getId().equals(custoUnitario.getProduto().getId())).findFirst().ifPresent(p -> {
                        custoTotal.updateAndGet(v -> v + p.getQuantidade().multiply(custo).doubleValue());
                    });
                }
            });

            // The product is reloaded because its units of measure and cost-group links are
            // needed, not just the id held by the item.
            final Produto produto = produtoServico.buscarPorId(item.getProduto().getId());
            // The first unit of measure in the product's list is taken; a product with none fails
            // the close with AplicacaoException.
            final UnidadeMedidaR unidadeMedida = produto.getProdutoUnidadeMedidas().stream().findFirst().orElseThrow(() -> new AplicacaoException(String.format("Produto %s não tem unidade de medida cadastrada.", produto.getNome()))).getUnidadeMedida();

            final CustoMovimento custoMovimento = new CustoMovimento();
            custoMovimento.setEstabelecimento(item.getEstabelecimento());
            custoMovimento.setDeposito(item.getDepositoFinal());
            custoMovimento.setProduto(item.getProduto());
            custoMovimento.setUnidadeMedida(unidadeMedida);
            custoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
            custoMovimento.setNatureza(NaturezaEnum.ENTRADA.getValue());
            // With fator 1 and both quantity fields equal to the item quantity, all four value
            // fields carry the same total. Example: an item of quantidade 5 with a cost total of
            // 33.50 stores 33.50 as valorBruto, valorBrutoTotal, valorLiquido and
            // valorLiquidoTotal.
            custoMovimento.setFator(1D);
            custoMovimento.setQuantidade(item.getQuantidade());
            custoMovimento.setQuantidadeTotal(item.getQuantidade());
            custoMovimento.setValorBruto(BigDecimal.valueOf(custoTotal.get()));
            custoMovimento.setValorBrutoTotal(BigDecimal.valueOf(custoTotal.get()));
            custoMovimento.setValorLiquido(BigDecimal.valueOf(custoTotal.get()));
            custoMovimento.setValorLiquidoTotal(BigDecimal.valueOf(custoTotal.get()));
            // Origin fields point back to both the order and the item by id, uuid and entity type.
            custoMovimento.setDocumentoOrigemId(ordemProducao.getId());
            custoMovimento.setDocumentoOrigemUuid(ordemProducao.getUuid());
            custoMovimento.setDocumentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO.getValue());
            custoMovimento.setDocumentoOrigemItemId(item.getId());
            custoMovimento.setDocumentoOrigemItemUuid(item.getUuid());
            custoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM.getValue());

            final CustoMovimentoCusto custoMovimentoCusto = new CustoMovimentoCusto();
            // Requires at least one cost-group link for the item's estabelecimento, in any status.
            if (Objects.isNull(produto.getCustoGrupoProdutos()) || produto.getCustoGrupoProdutos().stream().noneMatch(f -> f.getEstabelecimento().getId().equals(item.getEstabelecimento().getId())))
                throw new AplicacaoException(String.format("Deve ser informado um grupo de custo para o produto %s", produto.getNome()));


            AtomicReference<CustoGrupo> custoGrupo = new AtomicReference<>(null);
            // Prefers the default (padrao) active link for the estabelecimento and otherwise takes
            // the first active one. If every link for the estabelecimento has a nonzero status,
            // the get() in the fallback throws NoSuchElementException.
            produto.getCustoGrupoProdutos().stream().filter(f -> f.getStatus() == 0L && f.getPadrao() && f.getEstabelecimento().getId().equals(item.getEstabelecimento().getId())).findFirst().ifPresent(p -> custoGrupo.set(p.getCustoGrupo()));
            if (Objects.isNull(custoGrupo.get())) {
                custoGrupo.set(produto.getCustoGrupoProdutos().stream().filter(f -> f.getStatus() == 0L && f.getEstabelecimento().getId().equals(item.getEstabelecimento().getId())).findFirst().get().getCustoGrupo());
            }

            // The chosen group must list at least one cost, or the close fails naming both the
            // group and the product.
            if (Objects.isNull(custoGrupo.get().getCustoGrupoCustos()) || (custoGrupo.get().getCustoGrupoCustos().isEmpty()))
                throw new AplicacaoException(String.format("Deve ser informado um custo para o o grupo de custo %s do produto %s", custoGrupo.get().getNome(), produto.getNome()));


            AtomicReference<CustoR> custo = new AtomicReference<>(null);
            // Same choice as for the group: the default active cost first, else the first active
            // one; the fallback get() throws NoSuchElementException when none is active.
            custoGrupo.get().getCustoGrupoCustos().stream().filter(f -> f.getStatus() == 0L && f.getPadrao()).findFirst().ifPresent(p -> custo.set(p.getCusto()));
            if (Objects.isNull(custo.get())) {
                custo.set(custoGrupo.get().getCustoGrupoCustos().stream().filter(f -> f.getStatus() == 0L).findFirst().get().getCusto());
            }

            custoMovimentoCusto.setCusto(custo.get());
            custoMovimentoCusto.setValor(BigDecimal.valueOf(custoTotal.get()));
            custoMovimentoCusto.setCustoMovimento(custoMovimento);
            // A single cost line carrying the full total, linked both ways to the movement before
            // it is inserted.
            custoMovimento.setCustoMovimentoCustos(Collections.singletonList(custoMovimentoCusto));

            custoMovimentoServico.inserir(custoMovimento);
        });
    }

    /**
     * At least one estabelecimento is required. Rows are collapsed to one per order item, and an
     * empty result is an error, not an empty report. The report receives the rows, a filter
     * summary line and the totals map, in the format the filter asks for.
     */
    @Transactional(readOnly = true)
    public String imprimirOrdemProducao(RelatorioOrdemProducaoFiltro filtro) throws IOException, JRException {
        if (Objects.isNull(filtro.getEstabelecimentos()) || filtro.getEstabelecimentos().isEmpty())
            throw new AplicacaoException("O estabelecimento deve ser informado!");


        List<OrdemProducaoProdutoDTO> ordemProducaosProduto = agruparOrdemItens(repositorio.listarOrdemProducao(filtro));
        if (Objects.isNull(ordemProducaosProduto) || ordemProducaosProduto.isEmpty())
            throw new AplicacaoException("Não a registros com essas configurações para o relatório!");

        return reportPrinting.exportReport(ReportModelEnum.ORDEM_PRODUCAO, ordemProducaosProduto, getResumo(filtro), getParametros(ordemProducaosProduto, filtro), filtro.getFormatoExtensao());
    }

    /**
     * Builds one line from the filters that are set. Example: "Filtro(s): Estabelecimento(s): A,
     * B;  Emissão: d1-d2; ". A date range appears only when both its start and end are present.
     */
    private String getResumo(RelatorioOrdemProducaoFiltro filtro) {
        StringBuilder resumo = new StringBuilder("Filtro(s):");

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            resumo.append(" Estabelecimento(s): ").append(filtro.getEstabelecimentos().stream().map(ModeloDTO::getNome).collect(java.util.stream.Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty())
            resumo.append(" Produtos(s): ").append(filtro.getProdutos().stream().map(ModeloDTO::getNome).collect(java.util.stream.Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty())
            resumo.append(" Deposito(s): ").append(filtro.getDepositos().stream().map(ModeloDTO::getNome).collect(java.util.stream.Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate()))
            resumo.append(" Emissão: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate()) + "-" + DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate())).append("; ");

        if (Objects.nonNull(filtro.getEntrega()) && Objects.nonNull(filtro.getEntrega().getStartDate()) && Objects.nonNull(filtro.getEntrega().getEndDate()))
            resumo.append(" Entrega: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEntrega().getStartDate()) + "-" + DataHoraUtilitario.formataDataParaRelatorio(filtro.getEntrega().getEndDate())).append("; ");

        if (Objects.nonNull(filtro.getEncerramento()) && Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate()))
            resumo.append(" Encerramento: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEncerramento().getStartDate()) + "-" + DataHoraUtilitario.formataDataParaRelatorio(filtro.getEncerramento().getEndDate())).append("; ");

        if (Objects.nonNull(filtro.getTipos()) && !filtro.getTipos().isEmpty())
            resumo.append(" Tipo(s): ").append(filtro.getTipos().stream().map(mt -> OrdemProducaoTipoEnum.fromValue(mt.getId()).getDescricao()).collect(java.util.stream.Collectors.joining(", "))).append("; ");

        montaResumoAgruparOrdenar(resumo, filtro.getAgrupamento(), " Agrupado Por: ", Objects.isNull(filtro.getAgrupamento()) ? null : filtro.getAgrupamento().getNome());

        montaResumoAgruparOrdenar(resumo, filtro.getOrdem(), " Ordenado Por: ", Objects.isNull(filtro.getOrdem()) ? null : filtro.getOrdem().getNome());
        return resumo.toString();
    }

    /**
     * Appends the label and name only when the grouping or ordering option is present; otherwise
     * nothing is written.
     */
    private void montaResumoAgruparOrdenar(StringBuilder resumo, ModeloDTO modelo, String nomeModelo, String nomeModeloFiltro) {
        if (Objects.nonNull(modelo))
            resumo.append(nomeModelo).append(nomeModeloFiltro).append("; ");
    }

    /**
     * Builds the report parameters. Item lines are split into exits (idSaida set) and entries
     * (idEntrada set), each summed per product. Every row gets quantity, balance and total summed
     * over all rows of the same order. Grand totals count each order once. ROW_ITEM_COUNT counts
     * distinct orders, while ROW_COUNT counts rows (one per order item).
     */
    private Map<String, Object> getParametros(List<OrdemProducaoProdutoDTO> lista, RelatorioOrdemProducaoFiltro filtro) {
        Map<String, Object> params = new HashMap<>();
        List<OrdemProducaoProdutoResumoItemDTO> itensSaida = new ArrayList<>();
        List<OrdemProducaoProdutoResumoItemDTO> itensEntrada = new ArrayList<>();
        lista.stream().forEach(li -> {
            itensSaida.addAll(li.getItens().stream()
                    .filter(lif -> Objects.nonNull(lif.getIdSaida()))
                    .map(lim -> new OrdemProducaoProdutoResumoItemDTO(lim.getTotal(), new ModeloComCodigoEAtivoDTO(lim.getProduto().getId(), lim.getProduto().getNome(), lim.getProduto().getCodigo())))
                    .collect(Collectors.toList()));
            itensEntrada.addAll(li.getItens().stream()
                    .filter(lif -> Objects.nonNull(lif.getIdEntrada()))
                    .map(lim -> new OrdemProducaoProdutoResumoItemDTO(lim.getTotal(), new ModeloComCodigoEAtivoDTO(lim.getProduto().getId(), lim.getProduto().getNome(), lim.getProduto().getCodigo())))
                    .collect(Collectors.toList()));
        });

        List<OrdemProducaoProdutoResumoItemDTO> listaSaida = new ArrayList<>();
        agrupaMateriaProdutoAcabado(itensSaida, listaSaida);

        List<OrdemProducaoProdutoResumoItemDTO> listaEntrada = new ArrayList<>();
        agrupaMateriaProdutoAcabado(itensEntrada, listaEntrada);

        lista.stream().forEach(ls -> {
            AtomicReference<BigDecimal> qtd = new AtomicReference<>(BigDecimal.ZERO);
            // Rows sharing an order id are the different items of that order, because
            // agruparOrdemItens keeps one row per item; each of those rows gets the same sums.
            qtd.set(lista.stream()
                    .filter(lsf -> ls.getOrdemProducaoId().equals(lsf.getOrdemProducaoId()))
                    .map(m -> m.getItens().stream()
                            .map(mi -> mi.getQuantidadeItem())
                            .reduce(BigDecimal.ZERO, BigDecimal::add))
                    .reduce(BigDecimal.ZERO, BigDecimal::add));
            ls.setQtdSumProd(qtd.get());

            AtomicReference<BigDecimal> saldo = new AtomicReference<>(BigDecimal.ZERO);
            saldo.set(lista.stream()
                    .filter(lsf -> ls.getOrdemProducaoId().equals(lsf.getOrdemProducaoId()))
                    .map(m -> m.getItens().stream()
                            .map(mi -> mi.getSaldo())
                            .reduce(BigDecimal.ZERO, BigDecimal::add))
                    .reduce(BigDecimal.ZERO, BigDecimal::add));
            ls.setSaldoSumProd(saldo.get());

            AtomicReference<BigDecimal> total = new AtomicReference<>(BigDecimal.ZERO);
            total.set(lista.stream()
                    .filter(lsf -> ls.getOrdemProducaoId().equals(lsf.getOrdemProducaoId()))
                    .map(m -> m.getItens().stream()
                            .map(mi -> mi.getTotal())
                            .reduce(BigDecimal.ZERO, BigDecimal::add))
                    .reduce(BigDecimal.ZERO, BigDecimal::add));
            ls.setTotalSumProd(total.get());
        });

        List<Long> contemId = new ArrayList<>();
        // Math.toIntExact throws ArithmeticException if the distinct count exceeds the int range.
        Integer count = Math.toIntExact(lista.stream()
                .map(OrdemProducaoProdutoDTO::getOrdemProducaoId)
                .distinct().count());

        // contemId acts as a seen-set, so each order's sum is added only once; this depends on the
        // sequential stream running filter and map element by element. Example: two rows of order
        // 7, each with qtdSumProd 12, plus one row of order 9 with 3, give 15.
        BigDecimal qdeGeral = lista.stream()
                .filter(lf -> !contemId.contains(lf.getOrdemProducaoId()))
                .map(m -> {
                    contemId.add(m.getOrdemProducaoId());
                    return m.getQtdSumProd();
                })
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // The seen-set is emptied before each grand total, or every order would be skipped on the
        // second and third pass.
        contemId.clear();
        BigDecimal totalSum = lista.stream()
                .filter(lf -> !contemId.contains(lf.getOrdemProducaoId()))
                .map(m -> {
                    contemId.add(m.getOrdemProducaoId());
                    return m.getTotalSumProd();
                })
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        contemId.clear();
        BigDecimal saldoSum = lista.stream()
                .filter(lf -> !contemId.contains(lf.getOrdemProducaoId()))
                .map(m -> {
                    contemId.add(m.getOrdemProducaoId());
                    return m.getSaldoSumProd();
                })
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        params.put("ROW_ITEM_COUNT", count);
        params.put("SAIDA_ITEM", listaSaida);
        params.put("ENTRADA_ITEM", listaEntrada);
        params.put("QDE_GERAL_SUM", qdeGeral);
        params.put("SALDO_SUM", saldoSum);
        params.put("TOTAL_SUM", totalSum);
        // A grouping whose id is 10 switches the report to GRUPO_PRODUTO; any other grouping, or
        // none, passes null.
        params.put("AGRUPADOR", Objects.nonNull(filtro.getAgrupamento()) && filtro.getAgrupamento().getId() == 10L ? "GRUPO_PRODUTO" : null);
        params.put("ROW_COUNT", lista.size());

        return params;
    }

    /**
     * The first row seen for each idItem is kept, and its item list is built from every input row
     * with that idItem. Each distinct exit id becomes a "Matéria Prima" line and each distinct
     * entry id a "Produto Acabado" line. Example: rows (s1, e1) and (s2, e1) for item 5 yield s1,
     * e1 and s2. The lines are then sorted by getOrdemProducaoNatureza.
     */
    private List<OrdemProducaoProdutoDTO> agruparOrdemItens(List<OrdemProducaoProdutoDTO> ordemProducaosProduto) {
        List<OrdemProducaoProdutoDTO> lista = new ArrayList<>();
        ordemProducaosProduto.forEach(opp -> {
                    if (lista.isEmpty() || !lista.stream().anyMatch(lf -> lf.getIdItem().equals(opp.getIdItem()))) {
                        List<OrdemProducaoProdutoItemDTO> listaItens = new ArrayList<>();
                        ordemProducaosProduto.stream().filter(l -> l.getIdItem().equals(opp.getIdItem())).forEach(lm -> {
                            if (listaItens.isEmpty() || listaItens.stream().noneMatch(lfi -> lm.getIdItemSaida().equals(lfi.getIdSaida()))) {
                                listaItens.add(new OrdemProducaoProdutoItemDTO(
                                        lm.getIdItem(),
                                        lm.getIdItemSaida(),
                                        null,
                                        "Matéria Prima",
                                        lm.getQuantidadeItemSaida(),
                                        new ModeloComCodigoEAtivoDTO(lm.getProdutoIdItemSaida(), lm.getProdutoNomeItemSaida(), lm.getProdutoCodigoItemSaida()),
                                        lm.getUnidadeSiglaItemSaida(),
                                        lm.getDepositoItemSaida(),
                                        lm.getListaMaterialNome(),
                                        lm.getBaixaTipoItemSaida(),
                                        lm.getQuantidadeSaldoItemSaida(),
                                        lm.getQuantidadeTotalItemSaida()));
                            }

                            if (listaItens.isEmpty() || listaItens.stream().noneMatch(lfi -> lm.getIdItemEntrada().equals(lfi.getIdEntrada()))) {
                                listaItens.add(new OrdemProducaoProdutoItemDTO(
                                        lm.getIdItem(),
                                        null,
                                        lm.getIdItemEntrada(),
                                        "Produto Acabado",
                                        lm.getQuantidadeItemEntrada(),
                                        new ModeloComCodigoEAtivoDTO(lm.getProdutoIdItemEntrada(), lm.getProdutoNomeItemEntrada(), lm.getProdutoCodigoItemEntrada()),
                                        lm.getUnidadeSiglaItemEntrada(),
                                        lm.getDepositoItemEntrada(),
                                        lm.getListaMaterialNome(),
                                        lm.getBaixaTipoItemEntrada(),
                                        lm.getQuantidadeSaldoItemEntrada(),
                                        lm.getQuantidadeTotalItemEntrada()));
                            }
                        });
                        opp.setItens(listaItens.stream().sorted(Comparator.comparing(OrdemProducaoProdutoItemDTO::getOrdemProducaoNatureza)).collect(Collectors.toList()));
                        lista.add(opp);
                    }
                }
        );
        return lista;
    }

    /**
     * Reports only the first item missing any deposit, checking origin, then processing, then
     * final, and fails with that item's product name.
     */
    private void validate(OrdemProducao ordemProducao) {
        ordemProducao.getOrdemProducaoItens().stream().filter(f -> Objects.isNull(f.getDepositoOrigem()) || Objects.isNull(f.getDepositoProcesso()) || Objects.isNull(f.getDepositoFinal())).findFirst().ifPresent(p -> {
            if (Objects.isNull(p.getDepositoOrigem()))
                throw new AplicacaoException(String.format("Deposito %s do item %s, deve ser informado.", "de origem", p.getProduto().getNome()));
            else if (Objects.isNull(p.getDepositoProcesso()))
                throw new AplicacaoException(String.format("Deposito %s do item %s, deve ser informado.", "de processamento", p.getProduto().getNome()));
            else if (Objects.isNull(p.getDepositoFinal()))
                throw new AplicacaoException(String.format("Deposito %s do item %s, deve ser informado.", "final", p.getProduto().getNome()));
        });
    }

    /**
     * Groups by product id, keeps the first DTO of each group and overwrites its totalPorProduto
     * with the group sum, changing that input DTO. Example: totals 2.5 and 4 for one product give
     * 6.5. The output order follows the map built by groupingBy, not the input order.
     */
    private void agrupaMateriaProdutoAcabado(List<OrdemProducaoProdutoResumoItemDTO> ordemProducaoResumos, List<OrdemProducaoProdutoResumoItemDTO> lista) {
        ordemProducaoResumos.stream()
                .collect(Collectors.groupingBy(cg -> cg.getProduto().getId()))
                .forEach((i, s) -> {
                    OrdemProducaoProdutoResumoItemDTO ordemProducaoProdutoResumoItem = s.stream().findFirst().orElse(null);
                    BigDecimal totalSum = s.stream().map(OrdemProducaoProdutoResumoItemDTO::getTotalPorProduto).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                    ordemProducaoProdutoResumoItem.setTotalPorProduto(totalSum);
                    lista.add(ordemProducaoProdutoResumoItem);
                });
    }
}
