/*
 * Manages ocupacao records tied to an atendimento: plain CRUD that stamps the logged user, a write
 * path that turns a pedido de venda into ocupacao rows, and a read path that rebuilds those rows
 * for the POS screen. On the write path, one Ocupacao object is mutated in memory step by step.
 * Groups per vendedor, items and an optional posicao are appended, the ocupacao is saved, and the
 * appended tail entries are linked by position to the pedido items before a second save. On the
 * read path, each group inclusion becomes one PedidoVendaPosDTO with its item values,
 * compositions, commissions and a share of the pedido discount, alongside payment totals.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.financeiro.PedidoVendaPagamentoCartao;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.OcupacaoDTO;
import br.com.norterel.modelo.erp.pos.dto.OcupacaoPOSDTO;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;
import br.com.norterel.modelo.erp.pos.filtro.OcupacaoFiltro;
import br.com.norterel.modelo.erp.pos.reduzido.AtendimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemComissao;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.erp.venda.reduzido.PedidoVendaR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItemPedidoVendaItem;
import br.com.norterel.modelo.pos.pos.OcupacaoPOS;
import br.com.norterel.modelo.pos.pos.OcupacaoPedido;
import br.com.norterel.modelo.pos.pos.OcupacaoPedidoPOS;
import br.com.norterel.modelo.pos.pos.OcupacaoPosicao;
import br.com.norterel.modelo.pos.pos.OcupacaoPosicaoItem;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemPosDTO;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaPosDTO;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemPOSR;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaPOSR;
import br.com.norterel.repositorio.erp.pos.OcupacaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.venda.PedidoVendaItemServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits generic persistence from Servico through repositorio, and the class-level annotation
 * gives every public method a transaction.
 */
@Service
@Transactional
public class OcupacaoServico extends Servico<Ocupacao, OcupacaoRepositorio> {

    @Autowired
    private PedidoVendaServico pedidoVendaServico;

    @Autowired
    private AtendimentoServico atendimentoServico;

    @Autowired
    private PedidoVendaItemServico pedidoVendaItemServico;

    @Override
    public Object listar() {
        return repositorio.listar(new OcupacaoFiltro(10));
    }

    public Object buscarComFiltro(OcupacaoFiltro filtro) {
        // The repository result is cast to a list of OcupacaoDTO and handed to the ListaUtilitario
        // empty check before the paging data is filled from the same filter.
        List<OcupacaoDTO> lista = (List<OcupacaoDTO>) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Reads every matching row without paging, inside a read-only transaction; a filter of any
        // type other than OcupacaoFiltro fails here with ClassCastException.
        List<OcupacaoDTO> lista = (List<OcupacaoDTO>) repositorio.listarSemPaginacao((OcupacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, OcupacaoDTO.class);
    }

    @Override
    public OcupacaoDTO inserir(Ocupacao ocupacao) {
        // The logged user is set before the base insert so the saved row carries it; the DTO is
        // built afterwards so it reflects the state left by the save.
        inserirUsuario(ocupacao);
        super.inserir(ocupacao);
        return montarDTO(ocupacao);
    }

    @Override
    public OcupacaoDTO atualizar(Long id, Ocupacao ocupacaoAlterado) {
        inserirUsuario(ocupacaoAlterado);
        // The DTO is built from the entity returned by atualizarFlush, not from the argument,
        // after the user has been overwritten with the logged one.
        Ocupacao ocupacao = super.atualizarFlush(id, ocupacaoAlterado);
        return montarDTO(ocupacao);
    }

    @Override
    public void deletar(List<Ocupacao> ocupacaoList) {
        // Alterna o status dos registros informados
        ocupacaoList.forEach(p -> {
            // Each record is reloaded by id, so the incoming objects only supply ids; XOR with 1
            // flips the lowest bit, turning 0 into 1 and 1 into 0, and would turn 2 into 3.
            Ocupacao ocupacao = buscarPorId(p.getId());
            ocupacao.setStatus(ocupacao.getStatus() ^ 1L);
        });
    }

    /**
     * Loads the pedido by id, creates a new open ocupacao when none is given, and appends one
     * OcupacaoPedido for the pedido; nothing is saved here, and calling it twice with the same
     * pedido appends two links.
     */
    public Ocupacao inserirPedidoVendaNaOcupacao(Long atendimentoId, Long id, Ocupacao ocupacao) {

        PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(id);

        if (ocupacao == null) {
            // The atendimento is read only for a new ocupacao, supplying its identificador and
            // modalidade type; with no modalidade the type falls back to FIXO_INTERNO_MESA.
            Atendimento atendimento = atendimentoServico.buscarPorId(atendimentoId);
            ocupacao = new Ocupacao(SituacaoEnum.ABERTO.getValue(),
                                    pedidoVenda.getCodigo(),
                                    pedidoVenda.getEstabelecimento(),
                                    new AtendimentoR(atendimentoId),
                                    pedidoVenda.getUsuario(),
                                    pedidoVenda.getModalidade(),
                                    atendimento.getIdentificador(),
                                    Objects.nonNull(atendimento.getModalidade()) ? atendimento.getModalidade().getTipo().intValue() : ModalidadeEnum.FIXO_INTERNO_MESA.getValue(),
                                    Boolean.FALSE,
                                    StringUtils.EMPTY,
                                    Boolean.FALSE,
                                    DataHoraUtilitario.dataUTC(),
                                    null,
                                    StringUtils.EMPTY);
        }

        if (Objects.isNull(ocupacao.getOcupacaoPedidos())) {
            ocupacao.setOcupacaoPedidos(new ArrayList<>());
        }

        // The link copies the pedido's situacao and codigo, and its PedidoVendaR carries only id
        // and codigo.
        ocupacao.getOcupacaoPedidos().add(new OcupacaoPedido(pedidoVenda.getSituacao(),
                                                             pedidoVenda.getCodigo(),
                                                             ocupacao,
                                                             new PedidoVendaR(pedidoVenda.getId(),
                                                                              pedidoVenda.getCodigo())));

        return ocupacao;
    }

    public void inserirItensOcupacao(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
        // The three builders each walk the pedido items in list order and append to the ocupacao's
        // lists; the later positional linking depends on that shared order and on these entries
        // sitting at the tail.
        setOcupacaoGrupoInclusao(pedidoVenda, ocupacao);
        setOcupacaoItens(pedidoVenda, ocupacao);
        setOcupacaoPosicao(pedidoVenda, ocupacao);

        // An ocupacao with an id is updated, otherwise inserted; either way it is saved before
        // linking.
        if (Objects.nonNull(ocupacao.getId())) {
            atualizar(ocupacao.getId(), ocupacao);
        } else {
            inserir(ocupacao);
        }

        // Linking runs after the first save and needs ocupacao.getId() set by then, because the
        // final atualizar below uses it to persist the links.
        vincularOcupacaoItem(pedidoVenda, ocupacao);
        vincularPedidoVendaItemOcupacaoItem(ocupacao, pedidoVenda);
        atualizar(ocupacao.getId(), ocupacao);
    }

    /**
     * Fills the pedido item reference of each link on the ocupacao items appended for this pedido,
     * copying id, codigo and quantidadeTotal. Example: an ocupacao that had 3 items gets 2 more
     * for a 2-item pedido, so the sublist covers indices 3 to 5 and items 3 and 4 receive pedido
     * items 0 and 1.
     */
    private void vincularPedidoVendaItemOcupacaoItem(Ocupacao ocupacao, PedidoVenda pedidoVenda) {
        AtomicInteger indexPedidoVendaItem = new AtomicInteger(0);
        List<OcupacaoItem> ocupacaoItens = ocupacao.getOcupacaoItens();
        // The tail start is size minus pedido item count; a list shorter than the pedido makes the
        // start negative and subList throws IndexOutOfBoundsException.
        ocupacaoItens.subList(ocupacaoItens.size() - pedidoVenda.getPedidoVendaItens().size(), ocupacaoItens.size()).forEach(ocupacaoItem -> ocupacaoItem.getOcupacaoItemPedidoVendaItens().forEach(pedidoVendaItem -> {
            // Pairs by position: the n-th link, counted across the ocupacao items appended for this pedido,
            // receives the n-th pedido item. The two sequences must line up one to one; more links
            // than pedido items throws IndexOutOfBoundsException.
            PedidoVendaItem pvi = pedidoVenda.getPedidoVendaItens().get(indexPedidoVendaItem.getAndIncrement());
            pedidoVendaItem.setPedidoVendaItem((new PedidoVendaItemR(pvi.getId())));
            pedidoVendaItem.getPedidoVendaItem().setCodigo(pvi.getCodigo());
            pedidoVendaItem.getPedidoVendaItem().setQuantidadeTotal(pvi.getQuantidadeTotal());
        }));
    }

    /**
     * Points each group inclusion item and each posicao item appended for this pedido at its
     * matching ocupacao item, using index arithmetic over the tails of the ocupacao's lists.
     */
    private void vincularOcupacaoItem(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
        List<OcupacaoItem> ocupacaoItens = ocupacao.getOcupacaoItens();
        // Example: 5 ocupacao items after appending a 2-item pedido gives a start of 3.
        int inicioOcupacaoItens = ocupacaoItens.size() - pedidoVenda.getPedidoVendaItens().size();
        List<VendedorR> vendedoresPedido = new ArrayList<>();
        // Vendedores are made distinct by equals and kept in first-appearance order, the same walk
        // setOcupacaoGrupoInclusao used to build the groups.
        pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
            if (!vendedoresPedido.contains(pedidoVendaItem.getVendedor())) {
                vendedoresPedido.add(pedidoVendaItem.getVendedor());
            }
        });
        // Pedido item indices are listed vendedor by vendedor. Example: items sold by A, B, A give
        // vendedores [A, B] and indices [0, 2, 1].
        List<Integer> indicesPedidoVendaItem = new ArrayList<>();
        vendedoresPedido.forEach(vendedor -> {
            for (int i = 0; i < pedidoVenda.getPedidoVendaItens().size(); i++) {
                if (pedidoVenda.getPedidoVendaItens().get(i).getVendedor().getId().equals(vendedor.getId())) {
                    indicesPedidoVendaItem.add(i);
                }
            }
        });
        List<OcupacaoGrupoInclusaoItem> grupoInclusaoItens = ocupacao.getOcupacaoGrupoInclusoes().stream().flatMap(ogi -> ogi.getOcupacaoGrupoInclusaoItens().stream()).collect(Collectors.toList());
        // The new group items are the last ones in the flattened list, so the walk starts at total
        // minus this pedido's count. Example: 4 group items in all, 3 for this pedido, start at 1;
        // they get ocupacao items 3, 5 and 4.
        AtomicInteger indexOcupacaoGrupoInclusaoItem = new AtomicInteger(grupoInclusaoItens.size() - indicesPedidoVendaItem.size());
        // Each group item appended for this pedido is paired with the ocupacao item appended for
        // the same pedido item. Groups follow each vendedor's first appearance, then item order
        // within that vendedor.
        indicesPedidoVendaItem.forEach(indice -> grupoInclusaoItens.get(indexOcupacaoGrupoInclusaoItem.getAndIncrement()).setOcupacaoItem(ocupacaoItens.get(inicioOcupacaoItens + indice)));

        // Runs only when setOcupacaoPosicao built a posicao, and uses the same name check.
        if (StringUtils.isNotEmpty(pedidoVenda.getNomeOcupacaoPosicao())) {
            AtomicInteger indexOcupacaoPosicaoItem = new AtomicInteger(inicioOcupacaoItens);
            // The posicoes list then holds the single posicao built for this pedido, with one item
            // per pedido item in order, so the k-th posicao item gets the ocupacao item at start
            // plus k.
            ocupacao.getOcupacaoPosicoes().forEach(op -> op.getOcupacaoPosicaoItens().forEach(item -> item.setOcupacaoItem(ocupacao.getOcupacaoItens().get(indexOcupacaoPosicaoItem.getAndIncrement()))));
        }

    }

    /**
     * Builds one named posicao with one item per pedido item, each carrying that item's quantidade
     * and the ocupacao's situacao; the posicoes list is replaced by a new list holding only this
     * posicao.
     */
    private void setOcupacaoPosicao(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
        if (StringUtils.isNotEmpty(pedidoVenda.getNomeOcupacaoPosicao())) {
            List<OcupacaoPosicao> ocupacaoPosicaoList = new ArrayList<>();
            List<OcupacaoPosicaoItem> ocupacaoPosicaoItens = new ArrayList<>();
            pedidoVenda.getPedidoVendaItens().forEach(item -> {
                OcupacaoPosicaoItem ocupacaoPosicaoItem = new OcupacaoPosicaoItem();
                ocupacaoPosicaoItem.setCodigo(ocupacaoPosicaoItem.codigoUuid());
                ocupacaoPosicaoItem.setSituacao(ocupacao.getSituacao());
                ocupacaoPosicaoItem.setQuantidade(item.getQuantidade());
                ocupacaoPosicaoItens.add(ocupacaoPosicaoItem);
            });
            OcupacaoPosicao ocupacaoPosicao = new OcupacaoPosicao(ocupacao.getSituacao(), ocupacao);
            // Each posicao item gets its back reference to the new posicao before the posicao
            // takes the item list.
            ocupacaoPosicaoItens.forEach(item -> item.setOcupacaoPosicao(ocupacaoPosicao));
            ocupacaoPosicao.setCodigo(ocupacaoPosicao.codigoUuid());
            ocupacaoPosicao.setNome(pedidoVenda.getNomeOcupacaoPosicao());
            ocupacaoPosicao.setOcupacaoPosicaoItens(ocupacaoPosicaoItens);
            ocupacaoPosicaoList.add(ocupacaoPosicao);
            ocupacao.setOcupacaoPosicoes(ocupacaoPosicaoList);
        }
    }

    /**
     * Creates one ocupacao item per pedido item, each with exactly one link whose pedido item is
     * still unset; vincularPedidoVendaItemOcupacaoItem fills it after the save. The new items are
     * appended to the existing list, which must be non-null.
     */
    private void setOcupacaoItens(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
        List<OcupacaoItem> ocupacaoItens = new ArrayList<>();
        pedidoVenda.getPedidoVendaItens().forEach(item -> {
            OcupacaoItem ocupacaoItem = new OcupacaoItem(ocupacao.getSituacao(), ocupacao);
            ocupacaoItem.setCodigo(ocupacaoItem.codigoUuid());
            OcupacaoItemPedidoVendaItem ocupacaoItemPedidoVendaItem = new OcupacaoItemPedidoVendaItem();
            ocupacaoItemPedidoVendaItem.setCodigo(ocupacaoItemPedidoVendaItem.codigoUuid());
            ocupacaoItemPedidoVendaItem.setSituacao(ocupacao.getSituacao());
            ocupacaoItemPedidoVendaItem.setOcupacaoItem(ocupacaoItem);
            List<OcupacaoItemPedidoVendaItem> ocupacaoItemPedidoVendaItens = new ArrayList<>();
            ocupacaoItemPedidoVendaItens.add(ocupacaoItemPedidoVendaItem);
            ocupacaoItem.setOcupacaoItemPedidoVendaItens(ocupacaoItemPedidoVendaItens);
            ocupacaoItens.add(ocupacaoItem);
        });
        ocupacao.getOcupacaoItens().addAll(ocupacaoItens);
    }

    /**
     * Creates one group inclusion per distinct vendedor, in first-appearance order, with one group
     * item per pedido item of that vendedor; group items get their ocupacao item later, in
     * vincularOcupacaoItem.
     */
    private void setOcupacaoGrupoInclusao(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
        List<VendedorR> vendedoresPedido = new ArrayList<>();
        pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
            if (!vendedoresPedido.contains(pedidoVendaItem.getVendedor())) {
                vendedoresPedido.add(pedidoVendaItem.getVendedor());
            }
        });

        List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusaoList = new ArrayList<>();
        vendedoresPedido.stream().forEach(vendedor -> {
            OcupacaoGrupoInclusao ocupacaoGrupoInclusao = new OcupacaoGrupoInclusao(ocupacao.getSituacao(), ocupacao);
            List<OcupacaoGrupoInclusaoItem> ocupacaoGrupoInclusaoItens = new ArrayList<>();
            // Items are matched to the vendedor by id, while the distinct list above was built by
            // equals.
            pedidoVenda.getPedidoVendaItens().stream()
                    .filter(f -> f.getVendedor().getId().equals(vendedor.getId()))
                    .forEach(item -> {
                        OcupacaoGrupoInclusaoItem ocupacaoGrupoInclusaoItem = new OcupacaoGrupoInclusaoItem();
                        ocupacaoGrupoInclusaoItem.setCodigo(ocupacaoGrupoInclusaoItem.codigoUuid());
                        ocupacaoGrupoInclusaoItem.setSituacao(ocupacao.getSituacao());
                        ocupacaoGrupoInclusaoItens.add(ocupacaoGrupoInclusaoItem);
                    });
            ocupacaoGrupoInclusaoItens.forEach(grupoInclusaoItem -> grupoInclusaoItem.setOcupacaoGrupoInclusao(ocupacaoGrupoInclusao));
            ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().addAll(ocupacaoGrupoInclusaoItens);
            ocupacaoGrupoInclusao.setVendedor(vendedor);
            ocupacaoGrupoInclusao.setCodigo(ocupacaoGrupoInclusao.codigoUuid());
            ocupacaoGrupoInclusaoList.add(ocupacaoGrupoInclusao);
        });
        // Appending keeps older groups first, which lets vincularOcupacaoItem count this pedido's
        // group items from the tail.
        ocupacao.getOcupacaoGrupoInclusoes().addAll(ocupacaoGrupoInclusaoList);
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Ocupacao ocupacao) {
        // Only the ocupacao pedidos are cleaned, and only when ListaUtilitario accepts the list.
        if (ListaUtilitario.verificarSeListaEstaValida(ocupacao.getOcupacaoPedidos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(ocupacao.getOcupacaoPedidos());
        }
    }

    public Ocupacao buscarPorAtendimento(Long atendimentoId) {
        return repositorio.buscarPorAtendimento(atendimentoId);
    }

    /**
     * Fills the atendimento DTO with the ocupacao's code, identificador, payment total and pedidos
     * rebuilt per group inclusion. It does nothing when no ocupacao is found, it has no pedidos,
     * or it is FECHADO.
     */
    public void preencherOcupacao(AtendimentoPOSDTO atendimento, Long ocupacaoId) {
        // With an id given, the id is negated before lookup. Example: -42 loads ocupacao 42.
        // Without one, the ocupacao is found through the atendimento.
        OcupacaoPOS ocupacaoPorAtendimento = Objects.isNull(ocupacaoId) ? repositorio.getOcupacaoPorAtendimento(atendimento.getId()) : repositorio.getOcupacaoPosPorId(ocupacaoId * -1L);
        if (Objects.nonNull(ocupacaoPorAtendimento) && Objects.nonNull(ocupacaoPorAtendimento.getOcupacaoPedidos()) && !ocupacaoPorAtendimento.getOcupacaoPedidos().isEmpty() && !ocupacaoPorAtendimento.getSituacao().equals(SituacaoEnum.FECHADO.getValue())) {

            // Payments are reset even when the pedido has none; in that case totalPago is left
            // untouched.
            atendimento.setPagamentos(new ArrayList<>());
            // Only the first linked pedido supplies payments.
            PedidoVenda pedidoVendaDaOcupacao = pedidoVendaServico.buscarPorId(ocupacaoPorAtendimento.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            if (!pedidoVendaDaOcupacao.getPedidoVendaPagamentos().isEmpty()) {
                // Cancelled payments are excluded and every remaining one is marked aprovado on
                // the loaded objects.
                atendimento.getPagamentos().addAll(pedidoVendaDaOcupacao.getPedidoVendaPagamentos().stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())).collect(Collectors.toList()));
                atendimento.getPagamentos().forEach(pedidoVendaPagamento -> pedidoVendaPagamento.setAprovado(true));

                BigDecimal valorPagamentos = atendimento.getPagamentos().stream().map(PedidoVendaPagamento::getValor).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                BigDecimal valorTrocoPagamentos = atendimento.getPagamentos().stream().map(pagamento -> Objects.nonNull(pagamento.getValorTroco()) ? pagamento.getValorTroco() : BigDecimal.ZERO).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                BigDecimal valorCartoesPagamentos = atendimento.getPagamentos().stream().map(pagamentosAdiantamento -> pagamentosAdiantamento.getPedidoVendaPagamentoCartoes().stream().map(PedidoVendaPagamentoCartao::getValorLiquido).reduce(BigDecimal.valueOf(0.0), BigDecimal::add)).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

                // totalPago is payments plus card net values minus change. Example: payments 50.00
                // and 30.00 with 5.00 change, and card net values of 48.00, give 50 + 30 + 48 − 5
                // = 123.00.
                atendimento.setTotalPago(valorPagamentos.add(valorCartoesPagamentos).subtract(valorTrocoPagamentos));
            }

            atendimento.setCodigo(ocupacaoPorAtendimento.getCodigo());
            atendimento.setIdentificador(ocupacaoPorAtendimento.getAtendimento().getIdentificador());
            // The pedidos list comes from converterEmPedidoVenda, one entry per group inclusion
            // that still has items.
            atendimento.setOcupacao(new OcupacaoPOSDTO(ocupacaoPorAtendimento.getId(),
                                                       ocupacaoPorAtendimento.getCodigo(),
                                                       ocupacaoPorAtendimento.getSituacao(),
                                                       converterEmPedidoVenda(ocupacaoPorAtendimento),
                                                       ocupacaoPorAtendimento.getAtendimento().getModalidade(),
                                                       ocupacaoPorAtendimento.getBloqueado()));
        }
    }

    public Integer getQuantidadePedidos(Long atendimentoId) {
        int quantidadePedidos = 0;
        OcupacaoPOS ocAtendimento = repositorio.getOcupacaoPorAtendimento(atendimentoId);
        if (ocAtendimento != null && ocAtendimento.getOcupacaoPedidos() != null && !ocAtendimento.getOcupacaoPedidos().isEmpty()) {
            // Null entries are skipped, and a pedido counts only when neither the link status nor
            // the pedido status is 1. Example: 3 links, one with status 1, count 2.
            quantidadePedidos = Math.toIntExact(ocAtendimento.getOcupacaoPedidos().stream().filter(ocp -> ocp != null && ocp.getStatus().longValue() != 1L && ocp.getPedidoVenda().getStatus().longValue() != 1L).count());
        }
        return quantidadePedidos;
    }

    public Ocupacao buscarAtendimentoPorPedido(Long pedidoId) {
        return repositorio.buscarAtendimentoPorPedido(pedidoId);
    }

    private void inserirUsuario(Ocupacao ocupacao) {
        // Replaces whatever user the entity carried with a reference built from the logged user's
        // id.
        ocupacao.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
    }

    private OcupacaoDTO montarDTO(Ocupacao ocupacao) {
        return new OcupacaoDTO(ocupacao.getId(),
                               ocupacao.getCodigo(),
                               ocupacao.getAtendimentoIdentificador(),
                               ocupacao.getModalidadeTipo(),
                               ocupacao.getBloqueado(),
                               ocupacao.getBloqueadoObservacao(),
                               ocupacao.getConferido(),
                               ocupacao.getInicio(),
                               ocupacao.getConclusao());
    }

    /**
     * Turns each group inclusion into a PedidoVendaPosDTO whose items are the group items. Values,
     * quantity and product come from freshly looked-up pedido item DTOs; commissions and
     * compositions come from the pedido items. When the first pedido has a discount, it is then
     * spread over the result.
     */
    private List<PedidoVendaPosDTO> converteOcupacaoGrupoInclusaoEmPedidoVendaPosDTO(OcupacaoPOS ocupacaoPorAtendimento) {
        List<PedidoVendaPosDTO> pedidoVendaPosDTOList = new ArrayList<>();
        // The holder lets each group's lambda swap in a new item list, since a plain local could
        // not be reassigned inside it.
        AtomicReference<List<PedidoVendaItemPOSR>> pedidoVendaItemPOSRList = new AtomicReference<>();

        //Busca os itens de pedido de venda vinculados aos grupos de inclusao
        List<PedidoVendaItemPosDTO> pedidoVendaItemPosDTOList = getPedidoVendaItemPosDTOS(ocupacaoPorAtendimento.getOcupacaoGrupoInclusoes());

        ocupacaoPorAtendimento.getOcupacaoGrupoInclusoes().forEach(inclusao -> {
            PedidoVendaPOSR pedidoVendaPOSR = new PedidoVendaPOSR();
            // The pseudo-pedido takes its id and codigo from the group inclusion id, so one group
            // maps to one pedido on screen.
            pedidoVendaPOSR.setId(inclusao.getId());
            pedidoVendaPOSR.setCodigo(inclusao.getId().toString());
            pedidoVendaPOSR.setInclusao(inclusao.getInclusao());
            pedidoVendaPOSR.setStatus(inclusao.getStatus());
            pedidoVendaPOSR.setSituacao(inclusao.getSituacao());
            pedidoVendaPOSR.setVendedor(inclusao.getVendedor());
            pedidoVendaItemPOSRList.set(new ArrayList<>());
            // Keeps a link only when its pedido item's quantidadeTotal is not equal to
            // BigDecimal.ZERO, and when that item's id appears in the looked-up DTO list with a
            // quantity also not equal to BigDecimal.ZERO.
            inclusao.getOcupacaoGrupoInclusaoItens().forEach(inclusaoItem -> inclusaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().stream()
                    .filter(item -> !item.getPedidoVendaItem().getQuantidadeTotal().equals(BigDecimal.ZERO) && item.getPedidoVendaItem().getId().equals(pedidoVendaItemPosDTOList.stream()
                            .filter(itemPosDTO -> itemPosDTO.getId().equals(item.getPedidoVendaItem().getId()) && !itemPosDTO.getQuantidade().equals(BigDecimal.ZERO)).findFirst().isPresent() ? pedidoVendaItemPosDTOList.stream()
                            .filter(itemPosDTO -> itemPosDTO.getId().equals(item.getPedidoVendaItem().getId()) && !itemPosDTO.getQuantidade().equals(BigDecimal.ZERO)).findFirst().get().getId() : null))
                    .forEach(item -> {
                        PedidoVendaItemPOSR pedidoVendaItemPOSR = new PedidoVendaItemPOSR();

                        // get() cannot fail here, because the filter above kept only links whose
                        // id is present in the DTO list.
                        PedidoVendaItemPosDTO pedidoVendaItem = pedidoVendaItemPosDTOList.stream()
                                .filter(itemPosDTO -> itemPosDTO.getId().equals(item.getPedidoVendaItem().getId())).findFirst().get();

                        // Identity fields come from the group item, while price and quantity come
                        // from the looked-up pedido item DTO.
                        pedidoVendaItemPOSR.setId(inclusaoItem.getId());
                        pedidoVendaItemPOSR.setCodigo(inclusaoItem.getCodigo());
                        pedidoVendaItemPOSR.setStatus(inclusaoItem.getStatus());
                        pedidoVendaItemPOSR.setSituacao(inclusaoItem.getSituacao());
                        pedidoVendaItemPOSR.setValorUnitario(pedidoVendaItem.getValorUnitario());
                        pedidoVendaItemPOSR.setQuantidade(pedidoVendaItem.getQuantidade());

                        inclusaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().forEach(
                                ocupacaoItemPedidoVendaItem ->
                                        ocupacaoPorAtendimento.getOcupacaoPedidos().stream().filter(pedido -> pedido.getPedidoVenda().getPedidoVendaItens().stream().anyMatch(ocupacaoPedidoVendaItem -> ocupacaoPedidoVendaItem.getId().equals(ocupacaoItemPedidoVendaItem.getPedidoVendaItem().getId())))
                                                .findFirst().flatMap(ocupacaoPedidoPOS -> ocupacaoPedidoPOS.getPedidoVenda().getPedidoVendaItens().stream().filter(ii -> ii.getId().equals(ocupacaoItemPedidoVendaItem.getPedidoVendaItem().getId())).findFirst())
                                                        .ifPresent(p -> {
                                                            // Commissions with status 1 are dropped.
                                                            pedidoVendaItemPOSR.getPedidoVendaItemComissoes().addAll(p.getPedidoVendaItemComissoes().stream().filter(f -> !f.getStatus().equals(1L)).collect(Collectors.toList()));
                                                            List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicaoDTOS = pedidoVendaServico.buscarPedidoVendaItemPorId(p.getId()).stream().map(PedidoVendaItemComposicaoDTO::new).collect(Collectors.toList());
                                                            pedidoVendaItemPOSR.getPedidoVendaItemComposicoes().addAll(pedidoVendaItemComposicaoDTOS);
                                                            if (!pedidoVendaItemPOSR.getPedidoVendaItemComposicoes().isEmpty()) {
                                                                // Converting through double makes 0, 0.00 and 0.0
                                                                // all compare equal, so only compositions with a
                                                                // non-zero net value get their commissions reloaded.
                                                                pedidoVendaItemPOSR.getPedidoVendaItemComposicoes().stream().filter(f -> !BigDecimal.valueOf(f.getValorLiquido().doubleValue()).equals(BigDecimal.valueOf(0.0)))
                                                                        .forEach(composicao -> composicao.setPedidoVendaItemComissoes(retornaComissoesDoPedidoVendaItem(composicao.getId())));
                                                            }
                                                        }));

                        // The product is rebuilt from the DTO, and its group carries only the
                        // name.
                        pedidoVendaItemPOSR.setProduto(ProdutoR.builder()
                                .id(pedidoVendaItem.getProduto().getId())
                                .codigo(pedidoVendaItem.getProduto().getCodigo())
                                .nome(pedidoVendaItem.getProduto().getNome())
                                .nomeReduzido(Objects.nonNull(pedidoVendaItem.getProduto().getNomeReduzido()) ? pedidoVendaItem.getProduto().getNomeReduzido() : null)
                                .ativo(pedidoVendaItem.getProduto().getAtivo())
                                .produtoGrupo(ProdutoGrupoR.builder().nome(pedidoVendaItem.getProduto().getProdutoGrupoNome()).build())
                                .build());

                        pedidoVendaItemPOSRList.get().add(pedidoVendaItemPOSR);
                    }));
            // A group whose filters left no items keeps the PedidoVendaPOSR default and is left
            // out below when the DTO ends up empty.
            if (!pedidoVendaItemPOSRList.get().isEmpty()) {
                pedidoVendaPOSR.setPedidoVendaItens(pedidoVendaItemPOSRList.get());
            }
            PedidoVendaPosDTO pedidoVendaPosDTO = new PedidoVendaPosDTO(pedidoVendaPOSR);
            if (!pedidoVendaPosDTO.getPedidoVendaItens().isEmpty()) {
                pedidoVendaPosDTOList.add(pedidoVendaPosDTO);
            }
        });
        // Only the first linked pedido's discount is checked and spread.
        if (Objects.nonNull(ocupacaoPorAtendimento.getOcupacaoPedidos().get(0).getPedidoVenda().getDesconto())) {
            calculaDescontoDosGruposInclusao(pedidoVendaPosDTOList, ocupacaoPorAtendimento);
        }
        return pedidoVendaPosDTOList;
    }

    /**
     * Spreads the first pedido's discount over every item and composition in proportion to its
     * gross value, and writes the share on composition, item and group.
     */
    private void calculaDescontoDosGruposInclusao(List<PedidoVendaPosDTO> pedidoVendaPosDTOList, OcupacaoPOS ocupacaoPorAtendimento) {
        // Calcula o valor bruto do atendimento
        BigDecimal valorBrutoAtendimento = pedidoVendaPosDTOList.stream().map(ocupacaoGrupoInclusao -> ocupacaoGrupoInclusao.getPedidoVendaItens().stream().map(ogii -> {
                    // Each line's gross is rounded to 2 decimals HALF_DOWN before summing, the
                    // same way the shares below round.
                    BigDecimal valorItem = ogii.getValorUnitario().multiply(ogii.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN);
                    BigDecimal valorComposicoes = BigDecimal.ZERO;

                    if (!ogii.getPedidoVendaItemComposicoes().isEmpty()) {
                        // Compositions with a zero unit value add nothing to the gross and get no
                        // share.
                        valorComposicoes = ogii.getPedidoVendaItemComposicoes().stream().filter(f -> !BigDecimal.valueOf(f.getValorUnitario().doubleValue()).equals(BigDecimal.valueOf(0.0)))
                                .map(composicao -> composicao.getValorUnitario().multiply(composicao.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN)).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                    }

                    return valorItem.add(valorComposicoes).setScale(2, RoundingMode.HALF_DOWN);
                })
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add)).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        BigDecimal descontoPedidoVenda = ocupacaoPorAtendimento.getOcupacaoPedidos().get(0).getPedidoVenda().getDesconto();
        // The rate keeps 4 decimals. Example: discount 15.00 over gross 200.00 gives 0.0750, so an
        // 80.00 item gets 6.00. A gross of zero gives a rate of zero. Each line is rounded
        // to 2 decimals on its own, so the spread discounts can differ from the pedido discount by
        // a few cents.
        BigDecimal porcentagemDeDesconto = valorBrutoAtendimento.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : descontoPedidoVenda.divide(valorBrutoAtendimento, 4, RoundingMode.HALF_DOWN);

        pedidoVendaPosDTOList.forEach(ocupacaoGrupoInclusao -> {
            // An item's discount is its own rounded share plus the sum of its compositions'
            // shares.
            BigDecimal descontoOgii = ocupacaoGrupoInclusao.getPedidoVendaItens().stream().map(ogii -> {
                BigDecimal valorItem = ogii.getValorUnitario().multiply(ogii.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN);
                BigDecimal valorDescontoComposicoes = BigDecimal.ZERO;

                if (!ogii.getPedidoVendaItemComposicoes().isEmpty()) {
                    valorDescontoComposicoes = ogii.getPedidoVendaItemComposicoes().stream().filter(f -> !BigDecimal.valueOf(f.getValorUnitario().doubleValue()).equals(BigDecimal.valueOf(0.0)))
                            .map(composicao -> {
                                BigDecimal composicaoValorBruto = composicao.getValorUnitario().multiply(composicao.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN);
                                // Example: a 5.00 composition at rate 0.0750 gives 0.375, which
                                // rounds HALF_DOWN to 0.37.
                                composicao.setDesconto(composicaoValorBruto.multiply(porcentagemDeDesconto).setScale(2, RoundingMode.HALF_DOWN));
                                return composicao.getDesconto();
                            })
                            .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                }

                // Example: a 20.00 item at rate 0.0750 gets 1.50, plus 0.37 from its composition,
                // for 1.87.
                ogii.setDesconto(valorItem.multiply(porcentagemDeDesconto).setScale(2, RoundingMode.HALF_DOWN).add(valorDescontoComposicoes));
                return ogii.getDesconto();
            }).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
            // The group's discount is the sum of its items' discounts.
            ocupacaoGrupoInclusao.setDesconto(descontoOgii);
        });
    }

    private List<PedidoVendaPosDTO> converterPedidoVendaPosEmPedidoVendaPosDTO(List<OcupacaoPedidoPOS> ocupacaoPedidos) {
        return ocupacaoPedidos.stream().map(ocupacaoPedido -> new PedidoVendaPosDTO(ocupacaoPedido.getPedidoVenda())).collect(Collectors.toList());
    }

    /**
     * Returns an empty list when the ocupacao has no group inclusions. Otherwise compositions are
     * folded into their parent items first, so the conversion finds commissions only on top-level
     * pedido items.
     */
    private List<PedidoVendaPosDTO> converterEmPedidoVenda(OcupacaoPOS ocupacaoPorAtendimento) {
        List<PedidoVendaPosDTO> listaRetorno = new ArrayList<>();

        Map<OcupacaoGrupoInclusao, List<PedidoVendaItemR>> itensMap = new HashMap<>();
        if (Objects.nonNull(ocupacaoPorAtendimento.getOcupacaoGrupoInclusoes()) && !ocupacaoPorAtendimento.getOcupacaoGrupoInclusoes().isEmpty()) {

            agrupaPedidoVendaItemComposicoesDaOcupacao(ocupacaoPorAtendimento);
            listaRetorno.addAll(converteOcupacaoGrupoInclusaoEmPedidoVendaPosDTO(ocupacaoPorAtendimento));
            itensMap = getPedidoVendaItens(ocupacaoPorAtendimento.getOcupacaoGrupoInclusoes());
        }
        return listaRetorno;
    }

    /**
     * For each pedido, attaches to every top-level item the child items that name it as parent, as
     * composition DTOs with commissions reloaded and saldo and total both set to the child
     * quantity. Example: P1, C1 and C2 under P1, and P2 give P1 compositions [C1, C2] and a pedido
     * list of [P1, P2].
     */
    private void agrupaPedidoVendaItemComposicoesDaOcupacao(OcupacaoPOS ocupacaoPorAtendimento) {
        ocupacaoPorAtendimento.getOcupacaoPedidos().forEach(ocupacaoPedido -> {
            PedidoVendaPOSR pedidoVenda = ocupacaoPedido.getPedidoVenda();
            pedidoVenda.getPedidoVendaItens().stream()
                    .filter(pedidoVendaItem -> Objects.nonNull(pedidoVendaItem.getId()) && Objects.isNull(pedidoVendaItem.getPedidoVendaItemPaiId()))
                    .forEach(pedidoVendaItemPai -> {
                        List<PedidoVendaItemComposicaoDTO> pedidoVendaItemPosComposicoes = pedidoVenda.getPedidoVendaItens().stream()
                                .filter(pedidoVendaItem -> Objects.nonNull(pedidoVendaItem.getId()) && Objects.nonNull(pedidoVendaItem.getPedidoVendaItemPaiId()) && pedidoVendaItem.getPedidoVendaItemPaiId().equals(pedidoVendaItemPai.getId()))
                                .map(pedidoVendaItem -> {
                                    PedidoVendaItemComposicaoDTO pedidoVendaItemComposicaoDTO = new PedidoVendaItemComposicaoDTO(pedidoVendaItem);
                                    pedidoVendaItemComposicaoDTO.setId(pedidoVendaItem.getId());
                                    pedidoVendaItemComposicaoDTO.setStatus(pedidoVendaItem.getStatus());
                                    pedidoVendaItemComposicaoDTO.getPedidoVendaItemComissoes().addAll(retornaComissoesDoPedidoVendaItem(pedidoVendaItem.getId()));
                                    pedidoVendaItemComposicaoDTO.setQuantidadeSaldo(pedidoVendaItem.getQuantidade());
                                    pedidoVendaItemComposicaoDTO.setQuantidadeTotal(pedidoVendaItem.getQuantidade());
                                    return pedidoVendaItemComposicaoDTO;
                                }).collect(Collectors.toList());
                        pedidoVendaItemPai.setPedidoVendaItemComposicoes(pedidoVendaItemPosComposicoes);

                        if (!pedidoVendaItemPosComposicoes.isEmpty()) {
                            // Once any children exist, the pedido's list is rebuilt with only
                            // items that have no parent, so every child leaves the list.
                            pedidoVendaItemPosComposicoes.forEach(pedidoVendaItem -> pedidoVenda.setPedidoVendaItens(pedidoVenda.getPedidoVendaItens().stream().filter(f -> !f.getId().equals(pedidoVendaItem.getId()) && Objects.isNull(f.getPedidoVendaItemPaiId())).collect(Collectors.toList())));
                        }
                    });
        });
    }

    private List<PedidoVendaItemComissao> retornaComissoesDoPedidoVendaItem(Long pedidoVendaItemId) {
        // The item is reloaded through its own service to read its commission list.
        PedidoVendaItem pvi = pedidoVendaItemServico.buscarPorId(pedidoVendaItemId);
        return pvi.getPedidoVendaItemComissoes();
    }

    /**
     * Maps each group inclusion to the pedido items reached through the first link of each group
     * item's ocupacao item.
     */
    private Map<OcupacaoGrupoInclusao, List<PedidoVendaItemR>> getPedidoVendaItens(List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoes) {
        Map<OcupacaoGrupoInclusao, List<PedidoVendaItemR>> lista = new HashMap<>();
        ocupacaoGrupoInclusoes.forEach(ocupacaoGrupoInclusao -> {
            // A group item whose ocupacao item has no link stops the whole mapping with
            // AplicacaoException.
            List<PedidoVendaItemR> itens = ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().stream().map(ocupacaoGrupoInclusaoItem -> ocupacaoGrupoInclusaoItem.getOcupacaoItem()
                    .getOcupacaoItemPedidoVendaItens()
                    .stream().findFirst()
                    .orElseThrow(() -> new AplicacaoException("Item do pedido de venda não está associado na tabela ocupação item.")).getPedidoVendaItem()).collect(Collectors.toList());
            lista.put(ocupacaoGrupoInclusao, itens);
        });
        return lista;
    }

    /**
     * Gathers the pedido item ids behind every link of every group item and loads their POS DTOs
     * in one call. A null quantidadeTotal is replaced by BigDecimal.ZERO on the link's reference,
     * which the later filter in converteOcupacaoGrupoInclusaoEmPedidoVendaPosDTO needs, since it
     * calls equals on that value.
     */
    private List<PedidoVendaItemPosDTO> getPedidoVendaItemPosDTOS(List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusaoList) {
        List<Long> pedidoVendaItemIds = new ArrayList<>();
        ocupacaoGrupoInclusaoList.forEach(inclusao -> inclusao.getOcupacaoGrupoInclusaoItens().forEach(inclusaoItem -> inclusaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().forEach(item -> {
            if (Objects.isNull(item.getPedidoVendaItem().getQuantidadeTotal())) {
                item.getPedidoVendaItem().setQuantidadeTotal(BigDecimal.ZERO);
            }
            if (!item.getPedidoVendaItem().getQuantidadeTotal().equals(BigDecimal.ZERO)) {
                // Only ids whose quantidadeTotal is not equal to BigDecimal.ZERO are requested,
                // and an id appears once per link that points at it.
                pedidoVendaItemIds.add(item.getPedidoVendaItem().getId());
            }
        })));
        return pedidoVendaServico.buscarPedidoVendaItemPosDTOPorIds(pedidoVendaItemIds);
    }
}
