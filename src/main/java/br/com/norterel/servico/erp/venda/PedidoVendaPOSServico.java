/*
 * Saves point-of-sale orders and, when the repository's mozaikoPos flag is on, turns item
 * compositions into child items and sends production tickets to printers. salvar inserts a counter
 * order. salvarEmAbertoComAtendimento either appends items to the order already linked to an
 * attendance's occupation, under a new inclusion group, or creates an open order for that
 * attendance. Both first check the discount permission and persist the order, then run composition
 * parsing, commission, production order and printing, because the later steps read saved item ids.
 * Printing groups items by the printer each product maps to, prints bill-of-materials products on
 * their own, and finally writes each item's mapped deposit back to the saved item.
 */
package br.com.norterel.servico.erp.venda;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.imp.ImpressoraBuilder;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloApelidoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.BigDecimalUtilitario;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ImpressoraUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.InterfaceImpressao;
import br.com.norterel.modelo.erp.pos.dto.Item;
import br.com.norterel.modelo.erp.pos.reduzido.AmbienteR;
import br.com.norterel.modelo.erp.seguranca.dto.PermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItemPedidoVendaItem;
import br.com.norterel.modelo.pos.pos.OcupacaoPedido;
import br.com.norterel.modelo.pos.venda.dto.ImpressoraPosDTO;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;
import br.com.norterel.repositorio.erp.venda.PedidoVendaRepositorio;
import br.com.norterel.servico.comum.comissao.CalculoComissaoServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.adm.UnidadeMedidaServico;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.pos.AtendimentoServico;
import br.com.norterel.servico.erp.pos.ImpressoraServico;
import br.com.norterel.servico.erp.pos.OcupacaoGrupoInclusaoServico;
import br.com.norterel.servico.erp.pos.OcupacaoItemServico;
import br.com.norterel.servico.erp.pos.OcupacaoServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.print.PrintException;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static br.com.norterel.enumerador.AlinhamentoEnum.DIREITA;
import static br.com.norterel.enumerador.AlinhamentoEnum.ESQUERDA;
import static br.com.norterel.modelo.comum.EntidadeBase.merge;
import static br.com.norterel.modelo.comum.enumerador.SituacaoEnum.ABERTO;
import static java.lang.Boolean.FALSE;
import static java.math.BigDecimal.ONE;

/**
 * Spring builds this bean through the Lombok constructor that takes every final field, so adding a
 * field also adds a constructor parameter.
 */
@Service
@AllArgsConstructor
public class PedidoVendaPOSServico {

    private final UsuarioServico usuarioServico;
    private final ImpressoraServico impressoraServico;
    private final PedidoVendaServico pedidoVendaServico;
    /**
     * Used here only to read the mozaikoPos flag, which gates composition parsing and production
     * printing in both public methods.
     */
    private final PedidoVendaRepositorio pedidoVendaRepositorio;
    private final UnidadeMedidaServico unidadeMedidaServico;
    private final ProdutoServico produtoServico;
    private final OcupacaoServico ocupacaoServico;
    private final ModalidadeServico modalidadeServico;
    private final ListaMaterialServico listaMaterialServico;
    private final AtendimentoServico atendimentoServico;
    private final CalculoComissaoServico calculoComissaoServico;
    private final PedidoVendaItemServico pedidoVendaItemServico;
    private final OcupacaoItemServico ocupacaoItemServico;
    private final OcupacaoGrupoInclusaoServico ocupacaoGrupoInclusaoServico;

    /**
     * Runs in one transaction. AplicacaoException is thrown from methods that do not declare it,
     * so it is unchecked, and one thrown by the discount check or by printing rolls back the
     * insert made earlier in this call.
     */
    @Transactional
    public PedidoVendaDTO salvar(PedidoVenda pedidoVenda) throws PrintException {
        pedidoVenda.inserirQuantidadeNoTotalEhNoSaldo();
        // The permission check runs before anything is written, so a refused discount leaves no
        // partial order behind.
        verificarPermissaoDesconto(pedidoVenda);
        calculoComissaoServico.calcularComissao(pedidoVenda);
        // The insert comes before parsePedidoVendaItem because each child item built from a
        // composition stores its parent item's id, which exists only after the parent is saved.
        pedidoVendaServico.inserir(pedidoVenda);
        // A null inclusion group makes the parser read the compositions from the in-memory order
        // items rather than reloading saved ones.
        if (pedidoVendaRepositorio.mozaikoPos())
            parsePedidoVendaItem(pedidoVenda, null);

        // Saved again after parsing, so the order is persisted with the child items that were
        // merged into its item list.
        pedidoVendaServico.atualizar(pedidoVenda);

        // The counter session is closed only for orders that carry one; orders without a session
        // skip this step.
        if (Objects.nonNull(pedidoVenda.getSessao()))
            atendimentoServico.encerrarBalcao(pedidoVenda, pedidoVenda.getSessao());

        // Printing needs both the flag and a production printer, because imprimirProducao throws
        // when no valid printer id is set.
        if (pedidoVendaRepositorio.mozaikoPos() && Objects.nonNull(pedidoVenda.getImpressoraProd())) {
            imprimirProducao(pedidoVenda, FALSE, null);
        }

        // The production order is generated after printing, so it sees the deposits that printing
        // wrote onto the items.
        pedidoVendaServico.gerarOrdemProducao(pedidoVenda);

        return pedidoVendaServico.montarDTO(pedidoVenda);
    }

    /**
     * Gathers the logged user's permissions that apply to the order's establishment and requires
     * permission id 50115 among them when a discount is present. An order-level discount that is
     * non-zero is checked first. Otherwise the item discounts are summed. Example: order discount
     * null and items 2.00 and -2.00 give a sum of zero, so no permission is needed; items 1.50 and
     * null give 1.50, so the permission is required.
     */
    private void verificarPermissaoDesconto(PedidoVenda pedidoVenda) {
        UsuarioPrincipal usuarioPrincipal = usuarioServico.retornaUsuarioLogado();
        UsuarioDTO usuarioDTO = usuarioServico.buscarPorId(usuarioPrincipal.getId());

        // A permission counts only if one of its establishment links matches the order's
        // establishment id; a permission that holds the right id but is linked to another
        // establishment does not grant the discount.
        List<PermissaoDTO> permissoesEstabelecimentoLogado = usuarioDTO.getPermissoes()
                .stream()
                .filter(f -> f.getEstabelecimentos()
                        .stream()
                        .anyMatch(estabelecimentoPermissao -> estabelecimentoPermissao.getEstabelecimento().getId().equals(pedidoVenda.getEstabelecimento().getId()))
                ).collect(Collectors.toList());

        List<Long> permissoesId = permissoesEstabelecimentoLogado.stream()
                .map(PermissaoDTO::getPermissaoId).collect(Collectors.toList());

        // Null and zero item discounts both add zero, so only real item discounts take part in the
        // sum.
        BigDecimal descontoItens = pedidoVenda.getPedidoVendaItens()
                .stream().map(m -> {
                    if (Objects.nonNull(m.getDesconto()) && m.getDesconto().compareTo(BigDecimal.valueOf(0)) != 0) {
                        return m.getDesconto();
                    } else
                        return BigDecimal.ZERO;
                }).reduce(BigDecimal.ZERO, BigDecimal::add);

        // compareTo is used instead of equals, so 0 and 0.00 both count as no discount whatever
        // their scale.
        if (Objects.nonNull(pedidoVenda.getDesconto()) && pedidoVenda.getDesconto().compareTo(BigDecimal.valueOf(0)) != 0) {
            if (!permissoesId.contains(50115L))
                throw new AplicacaoException("Desculpe, o usuário ".concat(usuarioPrincipal.getNome()).concat(" não tem permissão para aplicar desconto."));
        } else if (descontoItens.compareTo(BigDecimal.valueOf(0)) != 0 && !permissoesId.contains(50115L))
            throw new AplicacaoException("Desculpe, o usuário ".concat(usuarioPrincipal.getNome()).concat(" não tem permissão para aplicar desconto."));
    }

    /**
     * Adds the sent items to an attendance. If an occupation already exists, the items join its
     * first linked order under a new inclusion group. If not, a new open order is saved and
     * attached to a new occupation. Both paths then parse compositions, compute commission,
     * generate the production order and print, passing the inclusion group so those steps work
     * only on this batch of items.
     */
    @Transactional
    public PedidoVendaDTO salvarEmAbertoComAtendimento(PedidoVenda pedidoVenda, Long atendimentoId) {

        pedidoVenda.inserirQuantidadeNoTotalEhNoSaldo();
        verificarPermissaoDesconto(pedidoVenda);

        // The group is created before the branch so both paths can hand a group to parsing and
        // printing; the else branch replaces it with the occupation's first group.
        OcupacaoGrupoInclusao ocupacaoGrupoInclusao = new OcupacaoGrupoInclusao();
        Ocupacao ocupacao = ocupacaoServico.buscarPorAtendimento(atendimentoId);

        if (Objects.nonNull(ocupacao)) {

            // A blocked occupation stops the call before the existing order or any item is
            // touched.
            if (ocupacao.getBloqueado())
                throw new AplicacaoException("Desculpe, o atendimento "
                        + ocupacao.getAtendimento().getIdentificador()
                        + " está bloqueado.");

            // Only the first linked order receives the new items, the discount and the surcharge.
            OcupacaoPedido ocupacaoPedido = ocupacao.getOcupacaoPedidos().get(0);
            PedidoVenda pedidoVendaExistente = pedidoVendaServico.buscarPorId(ocupacaoPedido.getPedidoVenda().getId());

            // Discount and surcharge accumulate on the existing order, with a null value starting
            // at zero. For example, existing 5.00 plus new 3.00 gives 8.00. When both are sent,
            // both are added.
            if (Objects.nonNull(pedidoVenda.getDesconto()) || Objects.nonNull(pedidoVenda.getAcrescimo())) {
                if (Objects.nonNull(pedidoVenda.getDesconto())) {
                    if (Objects.isNull(pedidoVendaExistente.getDesconto()))
                        pedidoVendaExistente.setDesconto(BigDecimal.valueOf(0d));

                    pedidoVendaExistente.setDesconto(pedidoVendaExistente.getDesconto().add(pedidoVenda.getDesconto()));
                }
                if (Objects.nonNull(pedidoVenda.getAcrescimo())) {
                    if (Objects.isNull(pedidoVendaExistente.getAcrescimo()))
                        pedidoVendaExistente.setAcrescimo(BigDecimal.valueOf(0d));

                    pedidoVendaExistente.setAcrescimo(pedidoVendaExistente.getAcrescimo().add(pedidoVenda.getAcrescimo()));
                }
                // The existing order is saved only when a discount or a surcharge was sent;
                // otherwise it is left as loaded.
                pedidoVendaServico.atualizar(pedidoVendaExistente.getId(), pedidoVendaExistente);
            }

            // Id cleared and a new UUID and code assigned so the group is inserted as a new row,
            // not matched to an existing one.
            ocupacaoGrupoInclusao.setId(null);
            ocupacaoGrupoInclusao.setUuid(EntidadeBase.UUID());
            ocupacaoGrupoInclusao.setCodigo(ocupacaoGrupoInclusao.codigoUuid());

            ocupacaoGrupoInclusao.setOcupacao(ocupacao);
            ocupacaoGrupoInclusao.setVendedor(pedidoVenda.getVendedor());
            ocupacaoGrupoInclusao.setSituacao(ABERTO.getValue());
            ocupacaoGrupoInclusao.setOcupacaoGrupoInclusaoItens(new ArrayList<>());

            // The group is inserted before the loop, so each group item created below points to a
            // persisted group.
            ocupacaoGrupoInclusaoServico.inserir(ocupacaoGrupoInclusao);

            // Points every new item at the existing order and recomputes its values before any
            // item is inserted.
            ajustaPedidoVendaItem(pedidoVenda, pedidoVendaExistente);

            for (PedidoVendaItem pedidoVendaItem : pedidoVenda.getPedidoVendaItens()) {
                // Composições são retiradas antes da inserção do item e devolvidas em seguida
                List<PedidoVendaItemComposicaoDTO> pviComposicoes = new ArrayList<>();
                // The compositions are copied out before the clear, because clear empties the very
                // list that addAll read from.
                if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty()) {
                    pviComposicoes.addAll(pedidoVendaItem.getPedidoVendaItemComposicoes());
                    pedidoVendaItem.getPedidoVendaItemComposicoes().clear();
                }
                // Insertion gives the item the id that the occupation link below stores.
                pedidoVendaItemServico.inserir(pedidoVendaItem);

                // The compositions are put back on the same in-memory item after it has been
                // inserted without them.
                if (!pviComposicoes.isEmpty()) {
                    pedidoVendaItem.getPedidoVendaItemComposicoes().addAll(pviComposicoes);
                }

                // Each order item gets one occupation item that carries two links: one to the
                // order item and one to the new group's item.
                OcupacaoItemPedidoVendaItem ocupacaoItemPedidoVendaItem = new OcupacaoItemPedidoVendaItem();
                ocupacaoItemPedidoVendaItem.setId(null);
                ocupacaoItemPedidoVendaItem.setUuid(EntidadeBase.UUID());
                ocupacaoItemPedidoVendaItem.setCodigo(ocupacaoItemPedidoVendaItem.codigoUuid());

                ocupacaoItemPedidoVendaItem.setSituacao(ABERTO.getValue());
                ocupacaoItemPedidoVendaItem.setPedidoVendaItem(new PedidoVendaItemR(pedidoVendaItem.getId()));

                OcupacaoGrupoInclusaoItem ocupacaoGrupoInclusaoItem = new OcupacaoGrupoInclusaoItem();
                ocupacaoGrupoInclusaoItem.setId(null);
                ocupacaoGrupoInclusaoItem.setUuid(EntidadeBase.UUID());
                ocupacaoGrupoInclusaoItem.setCodigo(ocupacaoGrupoInclusaoItem.codigoUuid());
                ocupacaoGrupoInclusaoItem.setSituacao(ABERTO.getValue());
                ocupacaoGrupoInclusaoItem.setOcupacaoGrupoInclusao(ocupacaoGrupoInclusao);

                OcupacaoItem ocupacaoItem = new OcupacaoItem();
                ocupacaoItem.setId(null);
                ocupacaoItem.setUuid(EntidadeBase.UUID());
                ocupacaoItem.setCodigo(ocupacaoItem.codigoUuid());

                ocupacaoItem.setSituacao(ABERTO.getValue());
                ocupacaoItem.setOcupacao(ocupacao);
                ocupacaoItem.getOcupacaoItemPedidoVendaItens().add(ocupacaoItemPedidoVendaItem);
                ocupacaoItem.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);

                // Both links point back to their occupation item before
                // ocupacaoItemServico.inserir, so the object graph is complete when it is
                // inserted.
                ocupacaoItemPedidoVendaItem.setOcupacaoItem(ocupacaoItem);
                ocupacaoGrupoInclusaoItem.setOcupacaoItem(ocupacaoItem);

                ocupacaoItemServico.inserir(ocupacaoItem);

                // Also added to the in-memory group and occupation. parsePedidoVendaItem and
                // atualizarDeposito walk this group's items to find the order item ids of this
                // batch.
                ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                ocupacao.getOcupacaoItens().add(ocupacaoItem);
            }

            ocupacao.getOcupacaoGrupoInclusoes().add(ocupacaoGrupoInclusao);
            // The occupation is saved with the new group attached.
            ocupacaoServico.atualizar(ocupacao.getId(), ocupacao);

        } else {
            // No existing order here, so each item keeps its current order reference and is only
            // reset and recomputed.
            ajustaPedidoVendaItem(pedidoVenda, null);

            PedidoVendaDTO pedidoVendaDTO = pedidoVendaServico.salvarEmAberto(pedidoVenda);
            // The null occupation is passed in and replaced by the one the service returns for the
            // new order.
            ocupacao = ocupacaoServico.inserirPedidoVendaNaOcupacao(atendimentoId, pedidoVendaDTO.getId(), ocupacao);
            ocupacaoServico.inserirItensOcupacao(pedidoVenda, ocupacao);

            // The first group of the returned occupation serves as this batch's group for parsing
            // and printing below.
            ocupacaoGrupoInclusao = ocupacao.getOcupacaoGrupoInclusoes().get(0);

        }

        // With a group, the parser reloads the saved items of this batch by id instead of using
        // the in-memory list.
        if (pedidoVendaRepositorio.mozaikoPos())
            parsePedidoVendaItem(pedidoVenda, ocupacaoGrupoInclusao);

        // Commission is computed here after the items are saved, whereas salvar computes it before
        // its insert.
        calculoComissaoServico.calcularComissao(pedidoVenda);

        pedidoVendaServico.gerarOrdemProducao(pedidoVenda);

        if (pedidoVendaRepositorio.mozaikoPos() && Objects.nonNull(pedidoVenda.getImpressoraProd())) {
            imprimirProducao(pedidoVenda, FALSE, ocupacaoGrupoInclusao);
        }

        return pedidoVendaServico.montarDTO(pedidoVenda);
    }

    /**
     * Prepares sent items for insertion as new open rows: fresh id, UUID and code, the seller and
     * establishment of the incoming order and, when given, the existing order as parent. Gross
     * value is unit price times quantity at scale 2 with HALF_DOWN. Example: 1.67 × 1.5 = 2.505
     * becomes 2.50, and 1.67 × 1.506 = 2.51502 becomes 2.52. Net value is gross minus discount
     * plus surcharge, each null counted as zero; 2.50 with discount 0.50 and no surcharge gives
     * 2.00.
     */
    private void ajustaPedidoVendaItem(PedidoVenda pedidoVenda, PedidoVenda pedidoVendaExistente) {
        for (PedidoVendaItem pedidoVendaItem : pedidoVenda.getPedidoVendaItens()) {
            pedidoVendaItem.setId(null);
            pedidoVendaItem.setUuid(EntidadeBase.UUID());
            pedidoVendaItem.setCodigo(pedidoVendaItem.codigoUuid());
            pedidoVendaItem.setSituacao(ABERTO.getValue());
            // With no existing order the item keeps whatever order reference it already had.
            if (Objects.nonNull(pedidoVendaExistente))
                pedidoVendaItem.setPedidoVenda(pedidoVendaExistente);

            pedidoVendaItem.setVendedor(pedidoVenda.getVendedor());
            pedidoVendaItem.setEstabelecimento(new EstabelecimentoRR(pedidoVenda.getEstabelecimento().getId()));
            // The balance takes the net value as the item arrived, before the recomputation below
            // sets a new net value.
            pedidoVendaItem.setValorLiquidoSaldo(pedidoVendaItem.getValorLiquido());
            BigDecimal valorBruto = pedidoVendaItem.getValorUnitario().multiply(pedidoVendaItem.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN);
            pedidoVendaItem.setValorBruto(valorBruto);

            BigDecimal valorLiquido = pedidoVendaItem.getValorBruto()
                    .subtract(Objects.nonNull(pedidoVendaItem.getDesconto()) ? pedidoVendaItem.getDesconto() : BigDecimal.ZERO)
                    .add(Objects.nonNull(pedidoVendaItem.getAcrescimo()) ? pedidoVendaItem.getAcrescimo() : BigDecimal.ZERO);
            pedidoVendaItem.setValorLiquido(valorLiquido);
        }
    }

    /**
     * Prints production tickets per printer. Items are grouped by the printer their product maps
     * to. Items whose product has a bill of materials are printed from that list instead. Printer
     * output is collected on the order, and the mapped deposits are then written to the items.
     * Throws when the order has no production printer with an id above zero. Both callers pass
     * FALSE for impressaoSeparada.
     */
    private void imprimirProducao(PedidoVenda pedidoVenda, Boolean impressaoSeparada, OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {

        if (Objects.isNull(pedidoVenda.getImpressoraProd()) ||
                Objects.isNull(pedidoVenda.getImpressoraProd().getId()) ||
                pedidoVenda.getImpressoraProd().getId() <= 0) {
            throw new AplicacaoException("Detectamos que não foi informado uma impressora de produção para esse pedido.");
        }

        // With a group and no attendance on the order, the attendance is taken from the group's
        // occupation, so retornarItensPorAmbiente can look up its ambiente.
        if (Objects.isNull(pedidoVenda.getAtendimento()) && Objects.nonNull(ocupacaoGrupoInclusao)) {
            pedidoVenda.setAtendimento(new AtendimentoPOSDTO(ocupacaoGrupoInclusao.getOcupacao().getAtendimento().getId()));
        }

        List<ImpressoraPosDTO> itensPorAmbiente = retornarItensPorAmbiente(pedidoVenda);

        // Distinct printer ids, kept in the order first seen in the mappings.
        List<Long> impressorasPorAmbiente = new ArrayList<>();

        itensPorAmbiente.forEach(f -> {
            if (!impressorasPorAmbiente.contains(f.getImpressoraId())) {
                impressorasPorAmbiente.add(f.getImpressoraId());
            }
        });

        // Maps each printer id to the order items whose product is mapped to it. An item whose
        // product maps to two printers appears under both.
        Map<Long, List<PedidoVendaItem>> impressaoPorAmbiente = new HashMap<>();

        impressorasPorAmbiente.forEach(i -> {

            List<Long> ids = itensPorAmbiente.stream()
                    .filter(p -> p.getImpressoraId() == i)
                    .map(ImpressoraPosDTO::getProdutoId)
                    .collect(Collectors.toList());

            List<PedidoVendaItem> pedidoVendaItens = pedidoVenda.getPedidoVendaItens()
                    .stream()
                    .filter(p -> ids.contains(p.getProduto().getId())).collect(Collectors.toList());

            impressaoPorAmbiente.put(i, pedidoVendaItens);
        });

        // Product ids of every mapping, repeats included, used to fetch bills of materials in one
        // call.
        List<Long> produtos = itensPorAmbiente
                .stream()
                .map(ImpressoraPosDTO::getProdutoId)
                .collect(Collectors.toList());

        List<ListaMaterial> listaMateriais = new ArrayList<>();

        // The bill-of-materials lookup is skipped when there are no mappings, leaving an empty
        // list.
        if (!produtos.isEmpty())
            listaMateriais = listaMaterialServico.listarPorProdutoIds(produtos);

        // An effectively final copy, so the lambdas below can read the list.
        List<ListaMaterial> finalListaMateriais = listaMateriais;

        impressaoPorAmbiente.forEach((impressoraDoAmbiente, itensParaImpressao) -> {

            if (Objects.nonNull(itensParaImpressao) && !itensParaImpressao.isEmpty()) {
                try {
                    // Items whose product has a bill of materials are left out here; the loop over
                    // listaMateriais below prints them.
                    List<PedidoVendaItem> itensParaImpressaoSemListaMaterial = itensParaImpressao
                            .stream()
                            .filter(f -> finalListaMateriais
                                    .stream()
                                    .noneMatch(m -> m.getProduto().getId().equals(f.getProduto().getId()))
                            ).collect(Collectors.toList());

                    // Throws only when no item is left to print here and no bill of materials was
                    // found. Because this is inside the try, the catch below turns it into the
                    // printer-not-responding message.
                    if (itensParaImpressaoSemListaMaterial.isEmpty() && finalListaMateriais.isEmpty()) {
                        throw new AplicacaoException("Ambiente de impressão não definido para o(s) produto(s) informados.");
                    }

                    if (!itensParaImpressaoSemListaMaterial.isEmpty()) {
                        List<InterfaceImpressao> interfacesDeImpressao = retornaInterfaceImpressao(pedidoVenda, impressoraDoAmbiente, itensParaImpressaoSemListaMaterial, impressaoSeparada, Objects.nonNull(ocupacaoGrupoInclusao) ? ocupacaoGrupoInclusao : null);
                        interfacesDeImpressao.forEach(f -> {
                            try {
                                imprimir(f);
                                // Output is collected only when the order has a non-null impressao
                                // list. The first ticket is added as an element. Later tickets
                                // append their lines to element 0, so the order ends with one
                                // combined ticket for these items.
                                if(Objects.nonNull(f.getImpressao())
                                        && !f.getImpressao().isEmpty()
                                        && Objects.nonNull(pedidoVenda.getImpressao())) {
                                    if(pedidoVenda.getImpressao().isEmpty()) {
                                        pedidoVenda.getImpressao().add(f.getImpressao().get(0));
                                    } else {
                                        pedidoVenda.getImpressao().get(0).getLines().addAll(f.getImpressao().get(0).getLines());
                                    }

                                }
                            } catch (PrintException e) {
                                // A PrintException is logged and the loop moves to the next
                                // ticket. Any other exception reaches the outer catch and aborts
                                // with an AplicacaoException.
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (Exception e) {
                    throw new AplicacaoException("Impressora não está respondendo, favor verificar as configurações de impressão.");
                }
            }
        });

        // One ticket set per bill of materials, sent to the printer of the first mapping with the
        // same product id. If no mapping matches, get throws and the catch turns it into an
        // AplicacaoException.
        listaMateriais.forEach(f -> {
                    try {
                        Long impressoraId = itensPorAmbiente.stream()
                                .filter(p -> p.getProdutoId() == f.getProduto().getId())
                                .map(ImpressoraPosDTO::getImpressoraId)
                                .findFirst().get();

                        List<InterfaceImpressao> interfacesDeImpressao = retornaInterfaceImpressaoComListaMaterial(pedidoVenda, impressoraId, f, impressaoSeparada, Objects.nonNull(ocupacaoGrupoInclusao) ? ocupacaoGrupoInclusao : null);
                        interfacesDeImpressao.forEach(i -> {
                            try {
                                imprimir(i);
                                if(Objects.nonNull(i.getImpressao())
                                        && !i.getImpressao().isEmpty()
                                        && Objects.nonNull(pedidoVenda.getImpressao())) {
                                    // Unlike the loop above, each bill-of-materials ticket is
                                    // added as a separate element of the order's impressao list.
                                    pedidoVenda.getImpressao().add(i.getImpressao().get(0));
                                }
                            } catch (PrintException e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        throw new AplicacaoException("Impressora não está respondendo, favor verificar as configurações de impressão.");
                    }
                }
        );

        // Deposits are written only after every ticket has been attempted, using the same printer
        // grouping.
        atualizarDeposito(pedidoVenda, itensPorAmbiente, impressaoPorAmbiente, ocupacaoGrupoInclusao);
    }

    /**
     * Loads the printer's stored configuration, builds a printer, and writes a blank first line,
     * the header and the item lines before printing. If the printer returns a result, it is added
     * to the job's impressao list. If not, the list is replaced by an empty one, so callers'
     * isEmpty checks skip collecting output.
     */
    private void imprimir(InterfaceImpressao impressaoProducao) throws PrintException {
        Impressora impressoraPOS = impressoraServico.buscarPorId(impressaoProducao.getImpressora().getId());

        br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder().configuracao(impressoraPOS.getConfiguracao()).build();
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("");

        // The occupation is found from the job's order id. When none exists, the header falls back
        // to the order-code layout.
        Ocupacao ocupacao = ocupacaoServico.buscarAtendimentoPorPedido(impressaoProducao.getPedidoVenda().getId());
        montarCabecalho(impressora, impressaoProducao, ocupacao);

        montarDetalhes(impressora, impressaoProducao);

        impressora.imprimir();

        if(Objects.nonNull(impressora.getImpressoraRetorno()))
            impressaoProducao.getImpressao().add(impressora.getImpressoraRetorno());
        else
            impressaoProducao.setImpressao(new ArrayList<>());
    }

    /**
     * Writes the mapped deposit onto the saved order items and updates them. With a group, only
     * this batch's item ids are collected, and those items are reloaded from the occupation's
     * first linked order. Without a group, the in-memory items are used.
     */
    private void atualizarDeposito(PedidoVenda pedidoVenda, List<ImpressoraPosDTO> itensPorAmbiente, Map<Long, List<PedidoVendaItem>> impressaoPorAmbiente,
                                   OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {

        List<Long> pedidoVendaItensIds = new ArrayList<>();
        List<PedidoVendaItem> pedidoVendaItems = null;
        if (Objects.nonNull(ocupacaoGrupoInclusao)) {
            ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens()
                    .forEach(grupoInclusaoItem -> grupoInclusaoItem.getOcupacaoItem()
                            .getOcupacaoItemPedidoVendaItens()
                            .forEach(ocupacaoItemPedidoVendaItem -> pedidoVendaItensIds.add(ocupacaoItemPedidoVendaItem.getPedidoVendaItem().getId())));

            pedidoVendaItems = pedidoVendaItemServico.buscarPedidoVendaItensPorId(pedidoVendaItensIds, ocupacaoGrupoInclusao.getOcupacao().getOcupacaoPedidos().get(0).getPedidoVenda().getId());

        } else {
            pedidoVendaItems = pedidoVenda.getPedidoVendaItens();
        }

        // The map is a HashMap, so when a product maps to several printers, the deposit set last
        // depends on the map's iteration order.
        List<PedidoVendaItem> finalPedidoVendaItems = pedidoVendaItems;
        // Each item of the order gets the deposit mapped to a printer that lists the item's own
        // product.
        impressaoPorAmbiente.forEach((impressoraDoAmbiente, itensParaImpressao) -> finalPedidoVendaItems.forEach(item -> itensParaImpressao.stream()
                .filter(t -> t.getProduto().getId().equals(item.getProduto().getId()))
                .findFirst()
                .ifPresent(t -> itensPorAmbiente.stream().filter(f -> f.getImpressoraId() == impressoraDoAmbiente && f.getProdutoId() == t.getProduto().getId())
                        .findFirst()
                        .ifPresent(p -> item.setDeposito(new DepositoR(p.getDepositoId())))
                ))
        );

        // Composition lists are emptied before each update, since the flag that enabled printing
        // also made parsePedidoVendaItem insert them as separate child items.
        pedidoVendaItems.forEach(pedidoVendaItem -> {
            if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty())
                pedidoVendaItem.getPedidoVendaItemComposicoes().clear();

            pedidoVendaItemServico.atualizar(pedidoVendaItem.getId(), pedidoVendaItem);
        });

    }

    /**
     * Returns printer, deposit and product mappings for the order's products, filtered by the
     * order's modality and by the attendance's ambiente when one exists; otherwise null is passed.
     * The list returned by listarAmbientePos gets the fallback entries added to it, so that list
     * must accept additions.
     */
    private List<ImpressoraPosDTO> retornarItensPorAmbiente(PedidoVenda pedidoVenda) {
        List<Long> idProdutos = pedidoVenda.getPedidoVendaItens()
                .stream()
                .map(m -> m.getProduto().getId())
                .collect(Collectors.toList());

        AmbienteR ambiente = null;
        if (Objects.nonNull(pedidoVenda.getAtendimento())) {
            AtendimentoPOSDTO atendimentoPOSDTO = atendimentoServico.buscarPorIdReduzido(pedidoVenda.getAtendimento().getId());
            if (Objects.nonNull(atendimentoPOSDTO.getAmbiente())) {
                ambiente = atendimentoPOSDTO.getAmbiente();
            }
        }

        List<ImpressoraPosDTO> itensPorAmbiente = produtoServico.listarAmbientePos(idProdutos, pedidoVenda.getModalidade().getId(), Objects.nonNull(ambiente) ? ambiente.getId() : null);

        // Produtos sem ambiente configurado usam a impressora de produção do pedido
        idProdutos
                .stream()
                .filter(f -> itensPorAmbiente.stream().noneMatch(m -> m.getProdutoId() == f))
                .collect(Collectors.toList())
                .forEach(p -> {
                    // The deposit comes from the first order item with that product. The filter
                    // result is collected before this loop, so a product repeated on two unmapped
                    // items gets two fallback entries.
                    Long depositoId = pedidoVenda.getPedidoVendaItens().stream().filter(f -> f.getProduto().getId().equals(p)).map(m -> m.getDeposito().getId()).findFirst().get();
                    itensPorAmbiente
                            .add(
                                    new ImpressoraPosDTO(pedidoVenda.getImpressoraProd().getId(), 0L, depositoId, p)
                            );
                });

        return itensPorAmbiente;
    }

    /**
     * The DTOs carry only id and name as lookup keys; the returned products supply the codes
     * printed on the tickets.
     */
    private List<ProdutoDTO> retornarProdutos(List<PedidoVendaItem> itens) {
        List<ProdutoDTO> produtoIds = itens.stream()
                .map(m -> new ProdutoDTO(m.getProduto().getId(), m.getProduto().getNome()))
                .collect(Collectors.toList());

        return produtoServico.buscarPorIds(produtoIds);
    }

    /**
     * One id per item, with repeats kept; the result is searched by id to find each item's unit
     * abbreviation.
     */
    private List<UnidadeMedidaDTO> retornarUnidadeMedida(List<PedidoVendaItem> itens) {
        List<Long> unidadeMedidaIds = itens.stream()
                .map(m -> m.getUnidadeMedida().getId())
                .collect(Collectors.toList());

        return unidadeMedidaServico.buscarPorIds(unidadeMedidaIds);
    }

    /**
     * Builds up to four header lines. With an occupation the first line is modality name,
     * identifier and occupation id; modality Mesa, identifier 12 and id 345 give "Mesa: 12 (345)",
     * and a null identifier leaves an empty slot. Without one it is the order code; code PV10
     * gives "PE:  (PV10)" with two spaces. The locator line appears only when the job has one.
     */
    private void montarCabecalho(br.com.norterel.builder.Impressora impressora, InterfaceImpressao interfaceImpressao, Ocupacao ocupacao) {
        String linha1;
        String linha2 = null;
        String linha3Col1;
        String linha3Col2;

        if (Objects.nonNull(ocupacao)) {
            Modalidade modalidade = modalidadeServico.buscarPorId(ocupacao.getModalidade().getId());
            linha1 = modalidade.getNome()
                    .concat(": ")
                    .concat(Objects.nonNull(ocupacao.getAtendimentoIdentificador()) ? ocupacao.getAtendimentoIdentificador() : "")
                    .concat(" (")
                    .concat(ocupacao.getId().toString())
                    .concat(")");

            if (Objects.nonNull(interfaceImpressao.getLocalizador())) {
                linha2 = "Localizador: ".concat(interfaceImpressao.getLocalizador());
            }
            // The order code shown is the one on the job, which is the existing order's id and a
            // group-or-order id as text, depending on how the job was built.
            linha3Col1 = "PE: ".concat(interfaceImpressao.getPedidoVenda().getCodigo());
            linha3Col2 = interfaceImpressao.getVendedor().getNome();
        } else {
            linha1 = "PE: ".concat(" (")
                    .concat(interfaceImpressao.getPedidoVenda().getCodigo())
                    .concat(")");

            if (Objects.nonNull(interfaceImpressao.getLocalizador())) {
                linha2 = "Localizador: ".concat(interfaceImpressao.getLocalizador());
            }
            linha3Col1 = " ";
            linha3Col2 = interfaceImpressao.getVendedor().getNome();
        }


        // The first header line is double height and padded to 30 columns.
        impressora
                .linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(linha1, 30, ESQUERDA)
                .build();
        ImpressoraUtilitario.enter(impressora, 1);

        if (Objects.nonNull(linha2)) {
            impressora
                    .linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(linha2, 30, ESQUERDA)
                    .build();
            ImpressoraUtilitario.enter(impressora, 1);
        }

        // Code and seller share one line: 26 columns left-aligned and 22 right-aligned.
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(linha3Col1, 26, ESQUERDA)
                .coluna(linha3Col2, 22, DIREITA)
                .build();
        ImpressoraUtilitario.enter(impressora, 1);

        // The last header line pairs the job's deposit name with the current UTC date, formatted
        // without time.
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna("ST: ".concat(interfaceImpressao.getDeposito().getNome()), 26, ESQUERDA)
                .coluna(DataHoraUtilitario.formataDataSemTime(DataHoraUtilitario.dataUTC()), 22, DIREITA)
                .build();
    }

    /**
     * Writes one block per item. Composition items are indented two spaces and show the raw
     * quantity with its unit. Other items start after a 48-dash separator, show the
     * comma-formatted quantity, and wrap long names. Any observation follows in upper case on its
     * own line.
     */
    private void montarDetalhes(br.com.norterel.builder.Impressora impressora, InterfaceImpressao interfaceImpressao) {
        interfaceImpressao.getItens().forEach(item -> {
            if (item.getIsComposicao()) {
                String produtoComposicaoNome = "  "
                        + item.getProduto().getCodigo() + " "
                        .concat(Objects.nonNull(item.getProduto().getApelido()) ? item.getProduto().getApelido() : item.getProduto().getNome());

                impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .coluna(produtoComposicaoNome, 30, ESQUERDA)
                        .coluna(item.getQuantidade().toString().concat(" ").concat(item.getSigla()), 22, DIREITA)
                        .build();
            } else {
                impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .adicionarTextoEsquerda("------------------------------------------------");
                String produtoNome = item.getProduto().getCodigo() + " "
                        .concat(Objects.nonNull(item.getProduto().getApelido()) ? item.getProduto().getApelido() : item.getProduto().getNome());

                // When the formatted text contains ",000", as in "2,000", it is shown as "2";
                // "1,500" stays as it is.
                String quantidade = BigDecimalUtilitario.bigDecimalparaStringComVigula(item.getQuantidade());

                if (quantidade.contains(",000")) {
                    quantidade = quantidade.replace(",000", "");
                }

                // A name of 26 or more characters takes a full line of its own length, and the
                // quantity goes on the next line after a 25-column blank.
                if (produtoNome.length() >= 26) {
                    impressora.linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                            .coluna(produtoNome, produtoNome.length(), ESQUERDA)
                            .build();

                    impressora.linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                            .coluna("", 25, ESQUERDA)
                            .coluna(quantidade.concat(" ").concat(item.getSigla()), 10, DIREITA)
                            .build();
                } else {
                    impressora.linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                            .coluna(produtoNome, 25, ESQUERDA)
                            .coluna(quantidade.concat(" ").concat(item.getSigla()), 7, DIREITA)
                            .build();
                }
            }


            ImpressoraUtilitario.enter(impressora, 1);

            // The observation is printed only when it is not null; an empty string still gives an
            // "Obs: " line.
            if (item.getObservacao() != null) {

                impressora.linhaAlturaDupla(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .coluna("Obs: ".concat(item.getObservacao().toUpperCase()), 27, ESQUERDA)
                        .coluna("  ", 9, DIREITA)
                        .build();

                ImpressoraUtilitario.enter(impressora, 1);
            }
        });
    }

    /**
     * Builds print jobs for items without a bill of materials. Unit abbreviations and product
     * codes are looked up by id, with "" when not found. Quantities are rounded up to three
     * decimals, so 1.2345 becomes 1.235. An item counts as a composition when it has a parent item
     * id. With a group, the job refers to the existing order's id and uses the group id as its
     * code.
     */
    private List<InterfaceImpressao> retornaInterfaceImpressao(PedidoVenda pedidoVenda, Long impressoraDoAmbiente, List<PedidoVendaItem> itensParaImpressao, Boolean impressaoSeparada, OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {

        List<UnidadeMedidaDTO> unidadeMedidas = retornarUnidadeMedida(itensParaImpressao);
        List<ProdutoDTO> produtos = retornarProdutos(itensParaImpressao);

        PedidoVenda pedidoVendaExistente = null;

        if (Objects.nonNull(ocupacaoGrupoInclusao)) {

            // The occupation is reloaded to find the order it links to first, which is the order
            // this batch was appended to.
            Ocupacao ocupacaoExistente = ocupacaoServico.buscarPorId(ocupacaoGrupoInclusao.getOcupacao().getId());
            Long pedidoVendaId = ocupacaoExistente.getOcupacaoPedidos().get(0).getPedidoVenda().getId();
            pedidoVendaExistente = pedidoVendaServico.buscarPorId(pedidoVendaId);

        }

        ModeloDTO impressora = new ModeloDTO(impressoraDoAmbiente);
        // The third value becomes the order code printed in the header: the group id as text when
        // a group is given, otherwise the order id as text.
        ModeloApelidoDTO dadosDoPedido = new ModeloApelidoDTO(Objects.nonNull(pedidoVendaExistente) ? pedidoVendaExistente.getId() : pedidoVenda.getId(), null, Objects.nonNull(ocupacaoGrupoInclusao) ? ocupacaoGrupoInclusao.getId().toString() : pedidoVenda.getId().toString(), null);
        ModeloDTO vendedor = new ModeloDTO(pedidoVenda.getVendedor().getId(), pedidoVenda.getVendedor().getNome());
        ModeloDTO deposito = new ModeloDTO(pedidoVenda.getDeposito().getId(), pedidoVenda.getDeposito().getNome());

        List<Item> itens = itensParaImpressao
                .stream()
                .map(m -> {
                    String sigla = unidadeMedidas.stream()
                            .filter(f -> f.getId().equals(m.getUnidadeMedida().getId()))
                            .map(UnidadeMedidaDTO::getSigla)
                            .findFirst()
                            .orElse("");

                    String codigoProduto = produtos.stream()
                            .filter(f -> f.getId().equals(m.getProduto().getId()))
                            .map(ProdutoDTO::getCodigo)
                            .findFirst()
                            .orElse("");

                    ModeloApelidoDTO produto = new ModeloApelidoDTO(m.getProduto().getId(), m.getProduto().getNome(), codigoProduto, m.getProduto().getNomeReduzido());
                    return new Item(produto, sigla, m.getQuantidadeTotal().setScale(3, RoundingMode.CEILING), m.getObservacao(), Objects.nonNull(m.getPedidoVendaItemPaiId()));
                }).collect(Collectors.toList());

        List<InterfaceImpressao> interfacesDeImpressao = new ArrayList<>();
        if (!impressaoSeparada) {
            // Without separation, one job carries every item plus the attendance locator, when the
            // order has an attendance.
            interfacesDeImpressao.add(new InterfaceImpressao(impressora, dadosDoPedido, vendedor, deposito, itens, Objects.nonNull(pedidoVenda.getAtendimento()) ? pedidoVenda.getAtendimento().getLocalizador() : null));
            return interfacesDeImpressao;
        }

        // Impressão separada: uma via por unidade de cada item
        itens.forEach(f -> {
            // intValue drops the fraction, so 2.5 gives two jobs and 0.5 gives none. The same Item
            // object is set to quantity one and shared by every job made from it.
            int count = f.getQuantidade().intValue();

            for (int i = 0; i <= count - 1; i++) {
                f.setQuantidade(ONE);
                interfacesDeImpressao
                        .add(
                                new InterfaceImpressao(impressora, dadosDoPedido, vendedor, deposito, Collections.singletonList(f))
                        );
            }


        });

        return interfacesDeImpressao;
    }

    /**
     * Builds jobs for one bill of materials. The first line is the list's product, with the list's
     * code, an empty unit and the base quantity. One line follows for each list item, with its
     * unit abbreviation looked up by id. Here the order code printed is the existing order's code,
     * or the current order's, rather than an id.
     */
    private List<InterfaceImpressao> retornaInterfaceImpressaoComListaMaterial(PedidoVenda pedidoVenda, Long impressoraDoAmbiente, ListaMaterial listaMaterial, Boolean impressaoSeparada, OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {

        List<Long> unidadeMedidaIds = listaMaterial.getListaMaterialItens()
                .stream()
                .map(m -> m.getUnidadeMedida().getId())
                .collect(Collectors.toList());

        List<UnidadeMedidaDTO> unidadeMedidas = unidadeMedidaServico.buscarPorIds(unidadeMedidaIds);

        PedidoVenda pedidoVendaExistente = null;
        if (Objects.nonNull(ocupacaoGrupoInclusao)) {

            Ocupacao ocupacaoExistente = ocupacaoServico.buscarPorId(ocupacaoGrupoInclusao.getOcupacao().getId());
            Long pedidoVendaId = ocupacaoExistente.getOcupacaoPedidos().get(0).getPedidoVenda().getId();
            pedidoVendaExistente = pedidoVendaServico.buscarPorId(pedidoVendaId);

        }

        List<ProdutoDTO> produtoIds = listaMaterial.getListaMaterialItens()
                .stream()
                .map(m -> new ProdutoDTO(m.getProduto().getId(), m.getProduto().getNome()))
                .collect(Collectors.toList());

        List<ProdutoDTO> produtos = produtoServico.buscarPorIds(produtoIds);
        ModeloDTO impressora = new ModeloDTO(impressoraDoAmbiente);
        ModeloApelidoDTO dadosDoPedido = new ModeloApelidoDTO(Objects.nonNull(pedidoVendaExistente) ? pedidoVendaExistente.getId() : pedidoVenda.getId(), null, Objects.nonNull(pedidoVendaExistente) ? pedidoVendaExistente.getCodigo() : pedidoVenda.getCodigo(), null);
        ModeloDTO vendedor = new ModeloDTO(pedidoVenda.getVendedor().getId(), pedidoVenda.getVendedor().getNome());
        ModeloDTO deposito = new ModeloDTO(pedidoVenda.getDeposito().getId(), pedidoVenda.getDeposito().getNome());

        Item produtoPrincipal = new Item(
                new ModeloApelidoDTO(listaMaterial.getProduto().getId(), listaMaterial.getProduto().getNome(), listaMaterial.getCodigo(), listaMaterial.getProduto().getNomeReduzido()),
                "",
                listaMaterial.getQuantidadeBase());

        List<Item> itens = new ArrayList<>(Collections.singletonList(produtoPrincipal));

        listaMaterial.getListaMaterialItens()
                .forEach(m -> {

                    String sigla = unidadeMedidas.stream()
                            .filter(f -> f.getId().equals(m.getUnidadeMedida().getId()))
                            .map(UnidadeMedidaDTO::getSigla)
                            .findFirst()
                            .orElse("");

                    String codigoProduto = produtos.stream()
                            .filter(f -> f.getId().equals(m.getProduto().getId()))
                            .map(ProdutoDTO::getCodigo)
                            .findFirst()
                            .orElse("");

                    ModeloApelidoDTO produto = new ModeloApelidoDTO(m.getProduto().getId(), m.getProduto().getNome(), m.getCodigo(), m.getProduto().getNomeReduzido());
                    Item item = new Item(produto, sigla, m.getQuantidade());
                    itens.add(item);
                });

        List<InterfaceImpressao> interfacesDeImpressao = new ArrayList<>();
        if (!impressaoSeparada) {
            // No locator is passed on this path, so these tickets never print the locator line.
            interfacesDeImpressao.add(new InterfaceImpressao(impressora, dadosDoPedido, vendedor, deposito, itens));
            return interfacesDeImpressao;
        }

        // Splits by whole units as in retornaInterfaceImpressao, including for the product line
        // that carries the base quantity.
        itens.forEach(f -> {
            int count = f.getQuantidade().intValue();

            for (int i = 0; i <= count - 1; i++) {
                f.setQuantidade(ONE);
                interfacesDeImpressao
                        .add(
                                new InterfaceImpressao(impressora, dadosDoPedido, vendedor, deposito, Collections.singletonList(f))
                        );
            }
        });

        return interfacesDeImpressao;
    }

    /**
     * Turns each item's compositions into new child items. With a group, it reloads the existing
     * order and this batch's saved items by id. Without one, it reads the in-memory items.
     * Children are inserted one by one and then merged into the current order's item list. A blank
     * PedidoVenda whose id is null marks that there is no existing order.
     */
    private void parsePedidoVendaItem(PedidoVenda pedidoVenda, OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {
        List<PedidoVendaItem> pviPaiComposicoes = new ArrayList<>();
        List<Long> pedidoVendaItemsIds = new ArrayList<>();
        PedidoVenda pedidoVendaExistente = new PedidoVenda();
        if (Objects.nonNull(ocupacaoGrupoInclusao)) {

            pedidoVendaExistente = pedidoVendaServico.buscarPorId(ocupacaoGrupoInclusao.getOcupacao().getOcupacaoPedidos().get(0).getPedidoVenda().getId());

            ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens()
                    .forEach(grupoInclusaoItem -> grupoInclusaoItem.getOcupacaoItem()
                            .getOcupacaoItemPedidoVendaItens()
                            .forEach(ocupacaoItemPedidoVendaItem -> pedidoVendaItemsIds.add(ocupacaoItemPedidoVendaItem.getPedidoVendaItem().getId())));

        }
        // The saved items are reloaded only when the existing order has an id; otherwise the items
        // are the ones attached to the order passed in.
        List<PedidoVendaItem> pedidoVendaItens =
                Objects.nonNull(pedidoVendaExistente.getId()) ? pedidoVendaItemServico.buscarPedidoVendaItensPorId(pedidoVendaItemsIds, pedidoVendaExistente.getId()) : pedidoVenda.getPedidoVendaItens();

        // Cada composição vira um item filho ligado ao item pai
        PedidoVenda finalPedidoVendaExistente = pedidoVendaExistente;
        pedidoVendaItens.stream()
                .forEach(pvi -> pviPaiComposicoes.addAll(pvi.getPedidoVendaItemComposicoes().stream().map(composicao -> {

                    PedidoVendaItem pedidoVendaItem = new PedidoVendaItem();

                    // The parent id is also written onto the composition DTO itself, not only onto
                    // the new child item.
                    composicao.setPedidoVendaItemPaiId(pvi.getId());
                    pedidoVendaItem.setCodigo(composicao.getCodigo());
                    pedidoVendaItem.setStatus(composicao.getStatus());
                    pedidoVendaItem.setSituacao(ABERTO.getValue());
                    pedidoVendaItem.setPedidoVendaItemPaiId(pvi.getId());
                    pedidoVendaItem.setValorUnitario(composicao.getValorUnitario());
                    // Gross and net are unit price times quantity; the composition's discount and
                    // surcharge are copied but not subtracted. Example: 2.50 × 3 gives 7.50 for
                    // both.
                    pedidoVendaItem.setValorLiquido(composicao.getValorUnitario().multiply(composicao.getQuantidade()));
                    pedidoVendaItem.setValorBruto(composicao.getValorUnitario().multiply(composicao.getQuantidade()));
                    pedidoVendaItem.setValorLiquidoSaldo(pedidoVendaItem.getValorLiquido());
                    pedidoVendaItem.setQuantidade(composicao.getQuantidade());
                    pedidoVendaItem.setDesconto(composicao.getDesconto());
                    // Children belong to the existing order when one was loaded, otherwise to the
                    // order being saved.
                    pedidoVendaItem.setPedidoVenda(Objects.nonNull(finalPedidoVendaExistente.getId()) ? finalPedidoVendaExistente : pedidoVenda);
                    pedidoVendaItem.setProduto(composicao.getProduto());
                    // Establishment, seller and deposit come from the parent item, not from the
                    // composition.
                    pedidoVendaItem.setEstabelecimento(pvi.getEstabelecimento());
                    pedidoVendaItem.setVendedor(pvi.getVendedor());
                    pedidoVendaItem.setAcrescimo(composicao.getAcrescimo());
                    pedidoVendaItem.setFator(composicao.getFator());
                    pedidoVendaItem.setUnidadeMedida(composicao.getUnidadeMedida());
                    pedidoVendaItem.setProdutoUnidadeMedidaFator(composicao.getProdutoUnidadeMedidaFator());
                    pedidoVendaItem.setOperacao(composicao.getOperacao());
                    pedidoVendaItem.setTabelaPreco(composicao.getTabelaPreco());
                    pedidoVendaItem.setQuantidadeSaldo(composicao.getQuantidade());
                    pedidoVendaItem.setQuantidadeTotal(composicao.getQuantidade());
                    pedidoVendaItem.setDeposito(pvi.getDeposito());

                    return pedidoVendaItem;
                }).collect(Collectors.toList())));

        if (!pviPaiComposicoes.isEmpty()) {
            // Each child is inserted before the merge, so the merged entries already carry ids.
            pviPaiComposicoes.forEach(pedidoVendaItemServico::inserir);
        }

        // Whether or not an existing order was found, the new children are merged into the current
        // order's in-memory item list whenever any were created.
        if (Objects.nonNull(pedidoVendaExistente.getId()) && !pviPaiComposicoes.isEmpty()) {
            merge(pviPaiComposicoes, pedidoVenda.getPedidoVendaItens());

        } else if (Objects.isNull(pedidoVendaExistente.getId()) && !pviPaiComposicoes.isEmpty()) {
            merge(pviPaiComposicoes, pedidoVenda.getPedidoVendaItens());

        }
    }

}
