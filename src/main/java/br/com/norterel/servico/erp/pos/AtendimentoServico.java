/*
 * Drives a point-of-sale flow over occupancy records (Ocupacao), which link an atendimento to
 * sales orders and to per-seller inclusion groups. Reads go through buscarPorIdReduzido and
 * listarPorIdReduzido. These fill an AtendimentoPOSDTO from the occupancy and then derive
 * subtotal, commission, discount and total in setTotalAPagar. Closing goes through
 * fecharAtendimentoEGerarNFSaida or encerrarBalcao: the orders become one NFSaida, resolveNFSaida
 * inserts it and books it into a cash session, resolvePedidoVenda closes the orders, and only then
 * is a coupon requested or a slip printed. Transfers clone order items into the destination order,
 * mirror them as occupancy items and groups, and then zero the origin items in
 * atualizaPedidoVendaOrigem. Between calls the service keeps no state of its own beyond its
 * injected collaborators and one constant.
 */
package br.com.norterel.servico.erp.pos;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.comum.PrinterLine;
import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.enumerador.PrintWeightEnum;
import br.com.norterel.enumerador.PrinterCommandEnum;
import br.com.norterel.framework.dozer.Mapper;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.imp.ImpressoraBuilder;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.BigDecimalUtilitario;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.comum.utilitario.ImpressoraUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.modelo.erp.financeiro.FormaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.NFSaidaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.PedidoVendaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.ContaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.FormaPagamentoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.fiscal.DFePagamento;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.dto.RetornoApiFiscalDTO;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.modelo.erp.pos.SessaoNFSaida;
import br.com.norterel.modelo.erp.pos.SessaoValor;
import br.com.norterel.modelo.erp.pos.dto.AdiantamentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoDTO;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO;
import br.com.norterel.modelo.erp.pos.dto.PagamentoAdiantamentoDTO;
import br.com.norterel.modelo.erp.pos.dto.TransferenciaPedidoDTO;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;
import br.com.norterel.modelo.erp.pos.filtro.AtendimentoReduzidoFiltro;
import br.com.norterel.modelo.erp.seguranca.dto.PermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.sistema.AtendimentoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaAtualDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.NFSaidaItemComissao;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemComissao;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaPagamentoCartaoDTO;
import br.com.norterel.modelo.erp.venda.reduzido.NFSaidaR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusao;
import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItem;
import br.com.norterel.modelo.pos.pos.OcupacaoItemPedidoVendaItem;
import br.com.norterel.modelo.pos.pos.OcupacaoPedido;
import br.com.norterel.modelo.pos.pos.RetornoImpressao;
import br.com.norterel.modelo.pos.pos.dto.ConferenciaDTO;
import br.com.norterel.modelo.pos.venda.dto.CancelamentoAtendimentoNFSaidaDTO;
import br.com.norterel.modelo.pos.venda.dto.EncerramentoDTO;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemComissaoPosDTO;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemPosDTO;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaPosDTO;
import br.com.norterel.modelo.pos.venda.filtro.EncerramentoFiltro;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;
import br.com.norterel.repositorio.erp.pos.AtendimentoRepositorio;
import br.com.norterel.repositorio.erp.pos.OcupacaoRepositorio;
import br.com.norterel.repositorio.erp.pos.SessaoRepositorio;
import br.com.norterel.repositorio.erp.seguranca.PerfilRepositorio;
import br.com.norterel.repositorio.erp.sistema.AtendimentoCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.ModalidadeRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.comissao.CalculoComissaoServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.FormaPagamentoServico;
import br.com.norterel.servico.erp.fiscal.DFServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;
import br.com.norterel.servico.erp.venda.NFSaidaServico;
import br.com.norterel.servico.erp.venda.PedidoVendaItemServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.print.PrintException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Assert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * Service for POS atendimentos. It lists atendimentos with their occupancy state, moves orders
 * between atendimentos, prints conferência slips, closes atendimentos into an NFSaida with a
 * cash-session movement, and either emits a fiscal coupon or prints a receipt. It also cancels
 * closed atendimentos and records advance payments. Each print method reads linhaPontilhada and
 * colunas from the chosen printer's configuration into local variables of that call.
 */
@Service
public class AtendimentoServico extends ServicoCtrl<Atendimento, AtendimentoCtrl, AtendimentoRepositorio, AtendimentoCtrlRepositorio> {

    /**
     * Passed unchanged as contingenciaDataHora in every coupon request map that
     * resolvePedidoVendaRestor builds. No other method reads it.
     */
    private final String CONTIGENCIA_DATA_HORA = "1899-12-30T00:00:00.000Z";

    @Autowired
    private OcupacaoServico ocupacaoServico;

    @Autowired
    private PedidoVendaServico pedidoVendaServico;

    /**
     * Supplies the raw atendimento listings and the occupancy lookups by atendimento ids. When
     * atendimentos are closed, fecharAtendimentoEGerarNFSaida also saves the closed occupancies
     * straight through this repository rather than through ocupacaoServico.
     */
    @Autowired
    private OcupacaoRepositorio ocupacaoRepositorio;

    @Autowired
    private NFSaidaServico nfSaidaServico;

    @Autowired
    private FormaPagamentoServico formaPagamentoServico;

    @Autowired
    private ContaServico contaServico;

    /**
     * The service's own bean. transferencia and inicializaOcupacaoDestino load the destination
     * Atendimento through it instead of calling buscarPorId on this.
     */
    @Autowired
    private AtendimentoServico atendimentoServico;

    @Autowired
    private PerfilRepositorio perfilRepositorio;

    @Autowired
    private SessaoServico sessaoServico;

    /**
     * Only used to find the logged user's active session when closing by ids. The session is then
     * loaded and saved through sessaoServico.
     */
    @Autowired
    private SessaoRepositorio sessaoRepositorio;

    @Autowired
    private ImpressoraServico impressoraServico;

    @Autowired
    private ModalidadeRepositorio modalidadeRepositorio;

    @Autowired
    private OcupacaoGrupoInclusaoServico ocupacaoGrupoInclusaoServico;

    @Autowired
    private PedidoVendaItemServico pedidoVendaItemServico;

    @Autowired
    private CalculoComissaoServico calculoComissaoServico;

    @Autowired
    private OcupacaoItemServico ocupacaoItemServico;

    @Autowired
    private UsuarioServico usuarioServico;

    /**
     * Loads the Df record whose id comes back from the coupon endpoint in emitirCupomFiscal.
     */
    @Autowired
    private DFServico dfServico;

    /**
     * The filter is cast unchecked to Filtro and the rows to a List of AtendimentoDTO. The
     * unpaginated rows are then handed to the inherited listarParaCsvEhBase64 with AtendimentoDTO
     * as the row type.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(final Object filtro) {
        List<AtendimentoDTO> lista = (List<AtendimentoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return this.listarParaCsvEhBase64(lista, AtendimentoDTO.class);
    }

    /**
     * Persists through the base class, then answers with the compact DTO from montarDTO instead of
     * the entity.
     */
    @Override
    @Transactional
    public Object inserir(final Atendimento atendimento) {
        super.inserir(atendimento);
        return montarDTO(atendimento);
    }

    /**
     * The base class merges the changes and returns the stored entity. Only the compact DTO built
     * from it goes back to the caller.
     */
    @Override
    @Transactional
    public Object atualizar(final Long id, final Atendimento atendimentoAlterada) {
        Atendimento atendimento = super.atualizar(id, atendimentoAlterada);
        return montarDTO(atendimento);
    }

    /**
     * Inserts each atendimento in list order through inserir and returns the same list instance;
     * the DTOs that inserir builds are discarded. Every insert runs inside this method's
     * transaction.
     */
    @Transactional
    public List<Atendimento> inserirLote(List<Atendimento> listaAtendimento) {
        listaAtendimento.forEach(this::inserir);
        return listaAtendimento;
    }

    /**
     * Copies only id, identificador, codigo and ativo, so callers of inserir and atualizar never
     * see the other fields of the entity.
     */
    private Object montarDTO(Atendimento atendimento) {
        return new AtendimentoDTO(atendimento.getId(), atendimento.getIdentificador(), atendimento.getCodigo(), atendimento.getAtivo());
    }

    /**
     * Rejects a filter that carries neither a modalidade nor atendimentos. Counter rows are
     * appended only when the filter's modalidade is loaded and its tipo is
     * DIRETO_PRESENCIAL_BALCAO. The combined list is wrapped by the inherited pagination helper.
     */
    @Transactional
    public APIRetorno buscarAtendimentosReduzidosPorModalidade(AtendimentoReduzidoFiltro filtro) {
        if (!filtro.temModalidade() && !filtro.temAtendimento()) throw new ValidacaoException("Modalidade e Atendimentos não informados.");

        List<AtendimentoPOSRDTO> atendimentos = ocupacaoRepositorio.atendimentos(filtro)
                .stream()
                .peek(atend -> {
                    // A row flagged ocupado (1) whose situacao is not ABERTO is reported as free
                    // (0), so closed or cancelled occupancies do not show the atendimento as
                    // taken. peek mutates each DTO in place while the list is collected.
                    if (atend.getOcupado() == 1 && atend.getSituacao() != SituacaoEnum.ABERTO.getValue()) atend.setOcupado(0);
                })
                .collect(Collectors.toList());

        // When the filter has no modalidade this empty instance stays in place, and its default
        // tipo is what the counter test below sees.
        Modalidade modalidade = new Modalidade();
        if (filtro.temModalidade()) {
            // The nonNull check below also covers a null result from this lookup.
            modalidade = modalidadeRepositorio.buscarPorId(filtro.getModalidade().getId());
        }

        if (Objects.nonNull(modalidade) && modalidade.getTipo() == ModalidadeEnum.DIRETO_PRESENCIAL_BALCAO.getValue()) {
            // Counter-mode atendimentos come from a separate query. They get the same ocupado
            // correction and are appended after the regular rows, so counter rows always come
            // last.
            List<AtendimentoPOSRDTO> atendimentosBalcao = ocupacaoRepositorio.atendimentosBalcao(filtro)
                    .stream()
                    .peek(atend -> {
                        if (atend.getOcupado() == 1 && atend.getSituacao() != SituacaoEnum.ABERTO.getValue()) atend.setOcupado(0);
                    })
                    .collect(Collectors.toList());

            atendimentos.addAll(atendimentosBalcao);
        }

        return preencherPaginacaoRetorno(filtro, atendimentos);
    }

    /**
     * Applies the client's cancellations to an occupancy: first whole groups (permission-checked),
     * then single items, then the occupancy is saved. If every inclusion group is then CANCELADO,
     * the occupancy and the first linked order are set to FECHADO. allMatch is true on an empty
     * group list, so an occupancy with no groups is closed the same way. The id parameter only
     * selects the DTO returned; the occupancy is found from atendimento.getId().
     */
    @Transactional
    public AtendimentoPOSDTO atualizarReduzido(final Long id, final AtendimentoPOSDTO atendimento) {
        Ocupacao ocupacao = ocupacaoServico.buscarPorAtendimento(atendimento.getId());
        // A blocked occupancy rejects edits before any permission check or cancellation runs.
        if (ocupacao.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacao.getAtendimento().getIdentificador() + " está bloqueado.");

        // Runs first, so a user without the delete-item permission is refused before any single
        // item is cancelled, even when the DTO asks for no group removal at all.
        excluirGrupoOcupacaoInclusao(atendimento, ocupacao);

        // Handles the groups the DTO keeps. There, only the items the client marked CANCELADO are
        // cancelled, together with their linked order items.
        excluirGrupoOcupacaoInclusaoItens(atendimento, ocupacao);

        // Saves the occupancy with the new group and item situations before the all-cancelled
        // check reads them.
        ocupacaoServico.atualizar(ocupacao.getId(), ocupacao);

        // verifica se o pedido precisa mudar de situação por conta de todos os grupos de inclusão dessa ocupação estarem cancelados
        if (ocupacao.getOcupacaoGrupoInclusoes().stream().allMatch(f -> f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))) {
            ocupacao.setSituacao(SituacaoEnum.FECHADO.getValue());

            // The occupancy's first OcupacaoPedido names the order to close. An occupancy with no
            // order link throws AplicacaoException here.
            PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(ocupacao.getOcupacaoPedidos()
                    .stream()
                    .findFirst()
                    .orElseThrow(() -> new AplicacaoException(String.format("Pedido de venda não encontrado na ocupação %s", ocupacao.getId().toString())))
                    .getPedidoVenda().getId()
            );
            pedidoVenda.setSituacao(SituacaoEnum.FECHADO.getValue());
            pedidoVendaServico.atualizar(pedidoVenda);
        }

        // Saved again after the possible FECHADO change. The returned DTO is then rebuilt from
        // storage instead of from the DTO the client sent.
        ocupacaoServico.atualizarFlush(ocupacao.getId(), ocupacao);

        return buscarPorIdReduzido(id);
    }

    //FUNÇÕES PARA TRANSFERENCIA DE MODALIDADES, PEDIDOS E ATENDIMENTOS
    @Transactional
    public AtendimentoPOSDTO transferencia(final Long origemId, final Long destinoId) {
        Ocupacao ocupacao = ocupacaoServico.buscarPorAtendimento(origemId);
        // Processo de transferência quando já está associada a um pedido de venda
        Ocupacao ocupacaoDestino = ocupacaoServico.buscarPorAtendimento(destinoId);

        // The block checks sit inside the branch, so a destination with no occupancy falls through
        // to the else branch instead.
        if (Objects.nonNull(ocupacaoDestino) && Objects.nonNull(ocupacao.getOcupacaoPedidos())) {
            if (ocupacao.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacao.getAtendimento().getIdentificador() + " está bloqueado.");
            if (ocupacaoDestino.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacaoDestino.getAtendimento().getIdentificador() + " está bloqueado.");

            // Only the first order of each occupancy takes part. Further order links on either
            // side are not touched.
            OcupacaoPedido ocupacaoPedidoOrigem = ocupacao.getOcupacaoPedidos().get(0);
            PedidoVenda pedidoVendaOrigem = pedidoVendaServico.buscarPorId(ocupacaoPedidoOrigem.getPedidoVenda().getId());

            PedidoVenda pedidoVendaDestino = pedidoVendaServico.buscarPorId(ocupacaoDestino.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            // The destination's observacao is overwritten with the origin's modalidade name,
            // identifier and occupancy id, e.g. "Transferência de Mesa 12 (345)".
            pedidoVendaDestino.setObservacao("Transferência de " + ocupacao.getModalidade().getNome() + " " + ocupacao.getAtendimentoIdentificador() + " (" + ocupacao.getId() + ")");

            // Collects the distinct sellers of all origin items, cancelled ones included, compared
            // with VendedorR equality. Each seller gets one new destination group even if all of
            // that seller's items are cancelled.
            List<VendedorR> vendedoresOrigem = new ArrayList<>();
            pedidoVendaOrigem.getPedidoVendaItens().forEach(pedidoVendaItem -> {
                if (!vendedoresOrigem.contains(pedidoVendaItem.getVendedor())) {
                    vendedoresOrigem.add(pedidoVendaItem.getVendedor());
                }
            });

            List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoesPorVendedor = new ArrayList<>();
            // An effectively final copy, so the lambdas below can reach the destination occupancy.
            Ocupacao finalOcupacaoDestino = ocupacaoDestino;
            vendedoresOrigem.forEach(vendedor -> {
                OcupacaoGrupoInclusao ocupacaoGrupoInclusao = new OcupacaoGrupoInclusao();
                ocupacaoGrupoInclusao.setId(null);
                ocupacaoGrupoInclusao.setUuid(EntidadeBase.UUID());
                ocupacaoGrupoInclusao.setCodigo(ocupacaoGrupoInclusao.codigoUuid());
                ocupacaoGrupoInclusao.setOcupacao(finalOcupacaoDestino);
                ocupacaoGrupoInclusao.setVendedor(vendedor);
                ocupacaoGrupoInclusao.setSituacao(SituacaoEnum.ABERTO.getValue());
                ocupacaoGrupoInclusao.setOcupacaoGrupoInclusaoItens(new ArrayList<>());
                ocupacaoGrupoInclusaoServico.inserir(ocupacaoGrupoInclusao);

                ocupacaoGrupoInclusoesPorVendedor.add(ocupacaoGrupoInclusao);
            });

            ocupacaoGrupoInclusoesPorVendedor.forEach(ocupacaoGrupoInclusao -> {

                // Takes the non-cancelled items of this group's seller. Objects.equals also pairs
                // items with no seller with a group created for a null seller.
                List<PedidoVendaItem> pedidoVendaItens = pedidoVendaOrigem.getPedidoVendaItens().stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())).filter(f -> Objects.equals(f.getVendedor(), ocupacaoGrupoInclusao.getVendedor())).collect(Collectors.toList());

                for (PedidoVendaItem pedidoVendaItem : pedidoVendaItens) {
                    // The compositions are held aside and the clone's list is emptied before
                    // inserir, then put back after it, so the insert sees the clone without
                    // compositions.
                    List<PedidoVendaItemComposicaoDTO> pviComposicoes = new ArrayList<>();
                    PedidoVendaItem pedidoVendaItemNovo = pedidoVendaItemServico.clonar(pedidoVendaItem.getId());
                    if (!pedidoVendaItemNovo.getPedidoVendaItemComposicoes().isEmpty()) {
                        pviComposicoes.addAll(pedidoVendaItemNovo.getPedidoVendaItemComposicoes());
                        pedidoVendaItemNovo.getPedidoVendaItemComposicoes().clear();
                    }
                    pedidoVendaItemNovo.setId(null);
                    pedidoVendaItemNovo.setUuid(EntidadeBase.UUID());
                    pedidoVendaItemNovo.setCodigo(pedidoVendaItemNovo.codigoUuid());
                    pedidoVendaItemNovo.setSituacao(pedidoVendaItem.getSituacao());
                    // Status 1024 is set on every item created by a transfer, here and in the
                    // other transfer paths.
                    pedidoVendaItemNovo.setStatus(1024L);
                    pedidoVendaItemNovo.setPedidoVenda(pedidoVendaDestino);
                    // The clone's establishment is forced to the origin order's establishment,
                    // whatever the source item held.
                    pedidoVendaItemNovo.setEstabelecimento(new EstabelecimentoRR(pedidoVendaOrigem.getEstabelecimento().getId()));
                    // The clone starts with its full net value as its open balance.
                    pedidoVendaItemNovo.setValorLiquidoSaldo(pedidoVendaItemNovo.getValorLiquido());
                    pedidoVendaItemNovo.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setPedidoVendaItem(pedidoVendaItemNovo));
                    // These origin ids let atualizaPedidoVendaOrigem find this clone later by
                    // documentoOrigemItemId. Without them, its findFirst().get() throws
                    // NoSuchElementException.
                    pedidoVendaItemNovo.setDocumentoOrigemId(pedidoVendaOrigem.getId());
                    pedidoVendaItemNovo.setDocumentoOrigemItemId(pedidoVendaItem.getId());
                    pedidoVendaItemServico.inserir(pedidoVendaItemNovo);
                    // The clone is also added to the in-memory destination list.
                    // atualizaPedidoVendaOrigem searches this list, not the database.
                    pedidoVendaDestino.getPedidoVendaItens().add(pedidoVendaItemNovo);

                    if (!pviComposicoes.isEmpty()) {
                        pedidoVendaItemNovo.getPedidoVendaItemComposicoes().addAll(pviComposicoes);
                    }

                    // Each clone gets three linked records: an OcupacaoItem on the destination
                    // occupancy, an OcupacaoItemPedidoVendaItem pointing at the new item id, and
                    // an OcupacaoGrupoInclusaoItem tying it to the seller group. The link reads
                    // pedidoVendaItemNovo.getId(), so it is built only after the insert.
                    OcupacaoItemPedidoVendaItem ocupacaoItemPedidoVendaItem = new OcupacaoItemPedidoVendaItem();
                    ocupacaoItemPedidoVendaItem.setId(null);
                    ocupacaoItemPedidoVendaItem.setUuid(EntidadeBase.UUID());
                    ocupacaoItemPedidoVendaItem.setCodigo(ocupacaoItemPedidoVendaItem.codigoUuid());
                    ocupacaoItemPedidoVendaItem.setSituacao(SituacaoEnum.ABERTO.getValue());
                    ocupacaoItemPedidoVendaItem.setPedidoVendaItem(new PedidoVendaItemR(pedidoVendaItemNovo.getId()));

                    OcupacaoGrupoInclusaoItem ocupacaoGrupoInclusaoItem = new OcupacaoGrupoInclusaoItem();
                    ocupacaoGrupoInclusaoItem.setId(null);
                    ocupacaoGrupoInclusaoItem.setUuid(EntidadeBase.UUID());
                    ocupacaoGrupoInclusaoItem.setCodigo(ocupacaoGrupoInclusaoItem.codigoUuid());
                    // The group item copies the source item's situacao, while the OcupacaoItem and
                    // its order-item link both start ABERTO.
                    ocupacaoGrupoInclusaoItem.setSituacao(pedidoVendaItem.getSituacao());
                    ocupacaoGrupoInclusaoItem.setOcupacaoGrupoInclusao(ocupacaoGrupoInclusao);

                    OcupacaoItem ocupacaoItem = new OcupacaoItem();
                    ocupacaoItem.setId(null);
                    ocupacaoItem.setUuid(EntidadeBase.UUID());
                    ocupacaoItem.setCodigo(ocupacaoItem.codigoUuid());
                    ocupacaoItem.setSituacao(SituacaoEnum.ABERTO.getValue());

                    ocupacaoItem.setOcupacao(finalOcupacaoDestino);
                    ocupacaoItem.getOcupacaoItemPedidoVendaItens().add(ocupacaoItemPedidoVendaItem);
                    ocupacaoItem.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                    // Both child records point back at the OcupacaoItem before it is inserted.
                    ocupacaoItemPedidoVendaItem.setOcupacaoItem(ocupacaoItem);
                    ocupacaoGrupoInclusaoItem.setOcupacaoItem(ocupacaoItem);

                    ocupacaoItemServico.inserir(ocupacaoItem);

                    ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                    finalOcupacaoDestino.getOcupacaoItens().add(ocupacaoItem);
                }

                // Marks the origin FECHADO in memory, once for each group. When there are no
                // sellers, this loop body never runs.
                ocupacao.setSituacao(SituacaoEnum.FECHADO.getValue());
                finalOcupacaoDestino.getOcupacaoGrupoInclusoes().add(ocupacaoGrupoInclusao);
                // The destination is saved after each group, carrying the items and groups added
                // so far.
                ocupacaoServico.atualizar(finalOcupacaoDestino.getId(), finalOcupacaoDestino);
            });

            // Every non-cancelled origin item counts as transferred. atualizaPedidoVendaOrigem
            // therefore zeroes all of them, and its all-items check then closes the origin
            // occupancy.
            List<Long> pedidoVendaItensIds = pedidoVendaOrigem.getPedidoVendaItens().stream()
                    .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                    .map(PedidoVendaItem::getId)
                    .collect(Collectors.toList());
            this.atualizaPedidoVendaOrigem(pedidoVendaOrigem, pedidoVendaDestino, pedidoVendaItensIds, ocupacao);

            // Transferir atendimento sem pedido de venda
        } else if (Objects.isNull(ocupacaoDestino) && Objects.nonNull(ocupacao.getOcupacaoPedidos())){
            if (ocupacao.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacao.getAtendimento().getIdentificador() + " está bloqueado.");

            // In this branch only the clone is changed. The origin order keeps its items and
            // values; only the origin occupancy is closed below.
            PedidoVenda pedidoVenda = pedidoVendaServico.clonar(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());

            Atendimento atendimento = atendimentoServico.buscarPorId(destinoId);
            pedidoVenda.setUuid(EntidadeBase.UUID());
            pedidoVenda.setCodigo(pedidoVenda.codigoUuid());

            pedidoVenda.inserirQuantidadeNoTotalEhNoSaldo();

            // Cancelled items are dropped from the clone, so they stay only on the origin order.
            pedidoVenda.setPedidoVendaItens(
                pedidoVenda.getPedidoVendaItens().stream()
                        .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .collect(Collectors.toList())
                );

            // Each kept item is re-pointed at the clone. It gets a new uuid and codigo, its
            // compositions are re-parented to the clone with the item's current id as parent, its
            // commissions point at the item, and its status becomes 1024.
            pedidoVenda.getPedidoVendaItens().forEach(pvi -> {
                if (!pvi.getPedidoVendaItemComposicoes().isEmpty()) {
                    pvi.getPedidoVendaItemComposicoes().forEach(pedidoVendaItemComposicaoDTO -> {
                        pedidoVendaItemComposicaoDTO.setPedidoVenda(pedidoVenda);
                        pedidoVendaItemComposicaoDTO.setPedidoVendaItemPaiId(pvi.getId());
                    });
                }

                pvi.setUuid(EntidadeBase.UUID());
                pvi.setCodigo(pvi.codigoUuid());
                pvi.setPedidoVenda(pedidoVenda);
                pvi.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setPedidoVendaItem(pvi));
                pvi.setStatus(1024L);
            });

            pedidoVenda.setObservacao("Transferência de " + ocupacao.getModalidade().getNome() + " " + ocupacao.getAtendimentoIdentificador() + " (" + ocupacao.getId() + ")");

            // Every child collection of the clone is re-pointed at it. A collection skipped here
            // would still point back at the origin order.
            pedidoVenda.getPedidoVendaContaGerenciais().forEach(pvcg -> pvcg.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaPagamentos().forEach(pvp -> pvp.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecoEntregaTransportes().forEach(pvelt -> pvelt.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaResultadoDimensoes().forEach(pvrd -> pvrd.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecoRetiradaTransportes().forEach(pvert -> pvert.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecos().forEach(pve -> pve.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaTransportes().forEach(pvt -> pvt.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaDespesaAdicionais().forEach(pvda -> pvda.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaTituloRecebidos().forEach(pvtr -> pvtr.setPedidoVenda(pedidoVenda));

            // The clone is saved as an open order first. The id in the returned DTO is what the
            // new occupancy links to, and commission is computed on the saved clone.
            PedidoVendaDTO pedidoVendaDTO = pedidoVendaServico.salvarEmAberto(pedidoVenda);
            calculoComissaoServico.calcularComissao(pedidoVenda);
            // ocupacaoDestino is null here. The occupancy returned for the destination atendimento
            // replaces it and then receives the clone's items in inserirItensOcupacao.
            ocupacaoDestino = ocupacaoServico.inserirPedidoVendaNaOcupacao(atendimento.getId(), pedidoVendaDTO.getId(), ocupacaoDestino);
            ocupacao.setSituacao(SituacaoEnum.FECHADO.getValue());
            ocupacaoServico.atualizar(ocupacao.getId(), ocupacao);
            ocupacaoServico.inserirItensOcupacao(pedidoVenda, ocupacaoDestino);
        }
        // Returns the destination view, whichever branch ran.
        return buscarPorIdReduzido(destinoId);
    }

    @Transactional
    public AtendimentoPOSDTO transferenciaPedido(final TransferenciaPedidoDTO transferenciaPedido) {
        // A positive origem id is an atendimento id. Zero or a negative value is an occupancy id
        // with its sign flipped: -57 loads occupancy 57 and 0 loads occupancy 0.
        Ocupacao ocupacao = transferenciaPedido.getOrigem().getId() > 0 ? ocupacaoServico.buscarPorAtendimento(transferenciaPedido.getOrigem().getId()) : ocupacaoServico.buscarPorId(transferenciaPedido.getOrigem().getId() * -1);
        Ocupacao ocupacaoDestino = ocupacaoServico.buscarPorAtendimento(transferenciaPedido.getDestinoId());

        // The origin must be unblocked. The destination is checked only when it already has an
        // occupancy, since a missing one is created by inicializaOcupacaoDestino.
        if (ocupacao.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacao.getAtendimento().getIdentificador() + " está bloqueado.");
        if (Objects.nonNull(ocupacaoDestino)) {
            if (ocupacaoDestino.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacaoDestino.getAtendimento().getIdentificador() + " está bloqueado.");
        }
        
        inicializaOcupacaoDestino(transferenciaPedido, ocupacao, ocupacaoDestino);

        // Returns the origin's refreshed view so the caller sees what remained. A non-positive
        // origem id takes the occupancy-id path of buscarPorIdReduzido.
        return buscarPorIdReduzido(transferenciaPedido.getOrigem().getId());
    }

    /**
     * Prints one check slip for the selected atendimentos on the chosen printer. Each atendimento
     * prints a header, the seller of its first order, its non-cancelled items merged per product
     * with their compositions, and then subtotal, discount, service fee and total. A single
     * atendimento also gets its advance payments and balance; several get a grand total. Any
     * blocked atendimento aborts the call before anything is sent to the printer.
     */
    @Transactional
    public RetornoImpressao imprimirConferencia(ConferenciaDTO conferencia) throws PrintException {
        RetornoImpressao retornoImpressao = new RetornoImpressao();
        List<Long> atendimentosId = conferencia.getAtendimentos().stream().map(ModeloDTO::getId).collect(Collectors.toList());
        List<AtendimentoPOSDTO> atendimentos = listarPorIdReduzido(atendimentosId);
        // Each occupancy is refilled with a null occupancy id before the blocked check reads
        // getBloqueado.
        atendimentos.forEach(atendimento -> ocupacaoServico.preencherOcupacao(atendimento, null));
        atendimentos.forEach(atendimento -> {
            if (atendimento.getOcupacao().getBloqueado()) {
                throw new AplicacaoException("Desculpe, o atendimento " + atendimento.getIdentificador() + " está bloqueado.");
            }
        });

        // The printer's configuration string drives the builder and the dashed-line helper read
        // next.
        Impressora impressoraPOS = impressoraServico.buscarPorId(conferencia.getImpressora().getId());

        String linhaPontilhada = ImpressoraUtilitario.getTotalLinhaPontilhada(impressoraPOS.getConfiguracao());
        int colunas = ImpressoraUtilitario.getTotalColunas(impressoraPOS.getConfiguracao());

        br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder()
                .configuracao(impressoraPOS.getConfiguracao())
                .build();
        // The header line puts the current UTC date in a 26-column left cell and the time in a
        // 22-column right cell, 48 columns in all.
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(
                        DataHoraUtilitario.formataDataParaRelatorio(DataHoraUtilitario.dataUTC()),
                        26,
                        AlinhamentoEnum.ESQUERDA
                )
                .coluna(
                        DataHoraUtilitario.formataHoraMinuto(DataHoraUtilitario.dataUTC()),
                        22,
                        AlinhamentoEnum.DIREITA
                )
                .build();

        ImpressoraUtilitario.enter(impressora, 1);

        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("EMPRESA EXEMPLO");
        ImpressoraUtilitario.enter(impressora, 1);
        // An AtomicReference lets the forEach lambda build the grand total that is printed when
        // more than one atendimento is selected.
        AtomicReference<BigDecimal> valorTotalAtendimento = new AtomicReference<>(BigDecimal.ZERO);
        atendimentos.forEach(atendimento -> {
            ImpressoraUtilitario.enter(impressora, 1);

            // Occupancy ids above 999 get a dot after the first digit: 1234 prints as 1.234 and
            // 12345 as 1.2345. Ids up to 999 print unchanged.
            String atendimentoIdString = atendimento.getOcupacao().getId() > 999L
                    ? atendimento.getOcupacao().getId().toString().substring(0, 1).concat(".").concat(atendimento.getOcupacao().getId().toString().substring(1,  atendimento.getOcupacao().getId().toString().length()))
                    : atendimento.getOcupacao().getId().toString();

            impressora.linhaAlturaDupla().coluna(
                    String.format(
                        "Conferência: %s %s (%s)",
                        atendimento.getOcupacao().getModalidade().getNome(),
                        atendimento.getIdentificador(),
                        atendimentoIdString
                    )
            );
            ImpressoraUtilitario.enter(impressora, 1);

            // The seller of the occupancy's first order is printed as atendente. An occupancy with
            // no orders throws AplicacaoException with an empty message.
            ModeloDTO atendente = atendimento.getOcupacao().getPedidosDeVenda().stream().findFirst().orElseThrow(() -> new AplicacaoException("")).getVendedor();
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda(String.format("Atendente: %s", atendente.getNome()));
            ImpressoraUtilitario.enter(impressora, 1);

            ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
            ImpressoraUtilitario.enter(impressora, 1);

            // Merges items by product across the occupancy's orders. Each order is grouped by
            // ProdutoDTO, then the per-order maps are folded into lista.
            Map<ProdutoDTO, List<PedidoVendaItemPosDTO>> lista = new HashMap<>();
            List<Map<ProdutoDTO, List<PedidoVendaItemPosDTO>>> produtosQuantidade =
                    atendimento.getOcupacao().getPedidosDeVenda().stream().map(grupoInclusao ->
                            grupoInclusao.getPedidoVendaItens().stream()
                                    .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                                    .collect(Collectors.groupingBy(PedidoVendaItemPosDTO::getProduto))
                    )
                            .collect(Collectors.toList());

            produtosQuantidade.forEach(produtoDTOListMap -> {
                produtoDTOListMap.forEach(
                        (key, value) -> {
                            // When a later order repeats a product, the quantities already stored
                            // for it are added onto the first item of the new list, and the new
                            // list replaces the stored one. E.g. order A holds 2 of product P and
                            // order B holds 1: B's item becomes 3, lista keeps B's list, and the
                            // sum below prints 3.
                            if (lista.containsKey(key)) {
                                lista.forEach((produtoDTO, pedidoVendaItemPosDTOS) -> {
                                    if (produtoDTO.getId().equals(key.getId())) {
                                        BigDecimal quantidadeItens = pedidoVendaItemPosDTOS.stream().map(PedidoVendaItemPosDTO::getQuantidade).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                                        value.get(0).setQuantidade(value.get(0).getQuantidade().add(quantidadeItens));
                                        lista.put(key, value);
                                    }
                                });
                            } else {
                                lista.put(key, value);
                            }
                        }
                );
            });

            // Usable width is the dashed line's length plus 8. A 40-character dashed line gives
            // 48, so each product cell below is 48 / 2 - 4 = 20 columns wide.
            Integer qtdeColunas = linhaPontilhada.length() + 8;

            Integer finalQtdeColunas = qtdeColunas;
            lista.forEach((produto, itens) -> {
                // The highest unit price among the merged items stands for the product, and their
                // quantities are summed.
                BigDecimal valorUni = itens.stream().map(PedidoVendaItemPosDTO::getValorUnitario).reduce(BigDecimal.valueOf(0.0), BigDecimal::max);
                BigDecimal quantidade = itens.stream().map(PedidoVendaItemPosDTO::getQuantidade).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

                // A quantity whose string ends in ".0" is rewritten at scale 0, e.g. 3.0 becomes
                // 3, so whole counts print without decimals.
                if (quantidade.toString().endsWith(".0")) {
                    quantidade = BigDecimal.valueOf(quantidade.longValue(), 0);
                }

                // A quantity other than one, compared by compareTo, prints as "<qty>un x <unit>
                // <total>"; exactly one prints three spaces and the total. Totals are unit ×
                // quantity rounded to 2 places HALF_DOWN, so 3 × 4.335 = 13.005 becomes 13.00.
                String valorQuantidade = quantidade.compareTo(BigDecimal.ONE) != 0
                    ? BigDecimalUtilitario.bigDecimalparaStringComVigula(quantidade) + "un x " + DoubleUtilitario.formatDoubleParaString(valorUni.doubleValue()) + "  " + DoubleUtilitario.formatDoubleParaString(valorUni.multiply(quantidade).setScale(2, RoundingMode.HALF_DOWN).doubleValue())
                    : "   " + DoubleUtilitario.formatDoubleParaString(valorUni.multiply(quantidade).setScale(2, RoundingMode.HALF_DOWN).doubleValue());

                // nomeReduzido is preferred. A name at least as long as the cell is cut to the
                // cell width, so it never spills into the value cell.
                String nome = Objects.nonNull(produto.getNomeReduzido()) ? produto.getNomeReduzido() : produto.getNome();
                // Zero-priced products get no line of their own, but their compositions below
                // still print.
                if (!valorUni.equals(BigDecimal.valueOf(0.0))) {
                    if (nome.length() >= (finalQtdeColunas / 2) - 4) {
                        nome = nome.substring(0, (finalQtdeColunas / 2) - 4);
                    }

                    impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                            .coluna(
                                    nome,
                                    (finalQtdeColunas / 2) - 4,
                                    AlinhamentoEnum.ESQUERDA
                            )
                            .coluna(
                                    valorQuantidade,
                                    (finalQtdeColunas / 2) - 4,
                                    AlinhamentoEnum.DIREITA
                            )
                            .build();
                }

                // Compositions are read from the first merged item of this product only.
                // Compositions on the other merged items do not print.
                PedidoVendaItemPosDTO pviAtual = itens.stream().filter(f -> produto.getId().equals(f.getProduto().getId())).findFirst().get();

                if (!pviAtual.getPedidoVendaItemComposicoes().isEmpty()) {
                    pviAtual.getPedidoVendaItemComposicoes().forEach(composicao -> {
                        // Going through doubleValue and BigDecimal.valueOf normalizes scale, so 0,
                        // 0.0 and 0.00 all count as zero here and 1, 1.0 and 1.000 all count as
                        // one just below. Non-zero compositions print as "> name" in a 20-column
                        // cell, with the value text in 28 columns.
                        if (!BigDecimal.valueOf(composicao.getValorLiquido().doubleValue()).equals(BigDecimal.valueOf(0.0))) {
                            String composicaoNome = "> ".concat(composicao.getProduto().getNome());
                            String composicaoValorQuantidade = !BigDecimal.valueOf(composicao.getQuantidade().doubleValue()).equals(BigDecimal.valueOf(1.0))
                                    ? composicao.getQuantidade().stripTrailingZeros() + "un x " + DoubleUtilitario.formatDoubleParaString(composicao.getValorUnitario().doubleValue()) + "  " + DoubleUtilitario.formatDoubleParaString(composicao.getValorUnitario().multiply(composicao.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN).doubleValue())
                                    : "   " + DoubleUtilitario.formatDoubleParaString(composicao.getValorUnitario().multiply(composicao.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());

                            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                                    .coluna(
                                            composicaoNome,
                                            20,
                                            AlinhamentoEnum.ESQUERDA
                                    )
                                    .coluna(
                                            composicaoValorQuantidade,
                                            28,
                                            AlinhamentoEnum.DIREITA
                                    );
                        }
                    });
                }
            });

            ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
            ImpressoraUtilitario.enter(impressora, 1);
            // Subtotal, discount and service fee come from setTotalAPagar, which
            // listarPorIdReduzido already ran for each atendimento.
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            "Subtotal: ",
                            26,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.formatDoubleParaString(atendimento.getSubtotal().doubleValue()),
                            22,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();

            ImpressoraUtilitario.enter(impressora, 1);

            // The discount line prints only when the discount is non-zero after scale
            // normalization.
            if (!BigDecimal.valueOf(atendimento.getDesconto().doubleValue()).equals(BigDecimal.valueOf(0.0))) {
                impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .coluna(
                                "Desconto: ",
                                26,
                                AlinhamentoEnum.ESQUERDA
                        )
                        .coluna(
                                DoubleUtilitario.formatDoubleParaString(atendimento.getDesconto().doubleValue()),
                                22,
                                AlinhamentoEnum.DIREITA
                        )
                        .build();
                ImpressoraUtilitario.enter(impressora, 1);
            }

            // The service fee line prints the commission total and always appears, zero included.
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            "Taxa de Servico: ",
                            26,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.formatDoubleParaString(atendimento.getComissao().doubleValue()),
                            22,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();
            ImpressoraUtilitario.enter(impressora, 1);

            qtdeColunas = qtdeColunas - DoubleUtilitario.formatDoubleParaString(atendimento.getTotal().doubleValue()).length();
            qtdeColunas = qtdeColunas / 2;

            if (qtdeColunas % 2 != 0) qtdeColunas++;

            // The total prints at double height, with a 20-column label and a 12-column value.
            impressora.linhaAlturaDupla()
                    .coluna("Total: ", 20, AlinhamentoEnum.ESQUERDA)
                    .coluna(
                            DoubleUtilitario.formatDoubleParaString(atendimento.getTotal().doubleValue()),
                            12,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();

            // Adds this atendimento's total to the running grand total.
            valorTotalAtendimento.accumulateAndGet(atendimento.getTotal(), BigDecimal::add);
        });

        // Payment details appear only for a single atendimento that has payments. Several
        // atendimentos get just the grand total line.
        if (atendimentos.size() == 1) {
            if (!Objects.isNull(atendimentos.get(0).getPagamentos()) && !atendimentos.get(0).getPagamentos().isEmpty()) {
                ImpressoraUtilitario.enter(impressora, 1);

                // Label width is (dashed length + 8 - length of the formatted total) / 2. E.g. 40
                // + 8 - 6 = 42, halved to 21, so the labels below get 22 columns.
                Integer qtdeColunas = linhaPontilhada.length() + 8;

                qtdeColunas = qtdeColunas - DoubleUtilitario.formatDoubleParaString(atendimentos.get(0).getTotal().doubleValue()).length();
                qtdeColunas = qtdeColunas / 2;

                List<PedidoVendaPagamento> pagamentos = atendimentos.get(0).getPagamentos().stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())).collect(Collectors.toList());

                // Adiantado is the sum of non-cancelled payment values plus the net value of their
                // card entries, minus change. E.g. one cash payment of 60 with 10 change and no
                // card entries gives 50, and Saldo then prints the total minus 50.
                BigDecimal pagamentosValor = pagamentos.stream().map(PedidoVendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal pagamentosTroco = pagamentos.stream().map(pedidoVendaPagamento -> Objects.nonNull(pedidoVendaPagamento.getValorTroco()) ? pedidoVendaPagamento.getValorTroco() : BigDecimal.ZERO).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal pagamentosCartoesValorLiquido = pagamentos.stream().map(pedidoVendaPagamento -> pedidoVendaPagamento.getPedidoVendaPagamentoCartoes().stream().map(PedidoVendaPagamentoCartao::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add)).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal valorLiquidoPagamentos = (pagamentosValor.add(pagamentosCartoesValorLiquido)).subtract(pagamentosTroco);

                impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .coluna(
                                "Adiantado: ",
                                qtdeColunas + 1,
                                AlinhamentoEnum.ESQUERDA
                        )
                        .coluna(
                                DoubleUtilitario.formatDoubleParaString(valorLiquidoPagamentos.doubleValue()),
                                22,
                                AlinhamentoEnum.DIREITA
                        )
                        .build();

                ImpressoraUtilitario.enter(impressora, 1);

                impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                        .coluna(
                                "Saldo: ",
                                qtdeColunas + 1,
                                AlinhamentoEnum.ESQUERDA
                        )
                        .coluna(
                                DoubleUtilitario.formatDoubleParaString(atendimentos.get(0).getTotal().subtract(valorLiquidoPagamentos).doubleValue()),
                                22,
                                AlinhamentoEnum.DIREITA
                        )
                        .build();

                ImpressoraUtilitario.enter(impressora, 1);
                ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);

                // Collects the distinct payment methods in first-seen order, compared by id,
                // skipping cancelled payments.
                List<FormaPagamentoR> formasPagamentos = new ArrayList<>();
                List<Long> formasPagametosIds = new ArrayList<>();

                atendimentos.get(0).getPagamentos().stream()
                        .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .forEach(pedidoVendaPagamento -> {
                            if (!formasPagametosIds.contains(pedidoVendaPagamento.getFormaPagamento().getId())) {
                                formasPagametosIds.add(pedidoVendaPagamento.getFormaPagamento().getId());
                                formasPagamentos.add(pedidoVendaPagamento.getFormaPagamento());
                            }
                        });

                Integer finalQtdeColunas = qtdeColunas;
                formasPagamentos.forEach(formaPagamento -> {
                    // For each method, sums the non-cancelled payment values, each minus its
                    // change when present. Unlike Adiantado, card net values are not added here.
                    BigDecimal valorFormaPagamento = atendimentos.get(0).getPagamentos().stream()
                            .filter(f -> f.getFormaPagamento().getId().equals(formaPagamento.getId()) && !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                            .map(atendimentoPagamentos -> {
                                BigDecimal valorPagamentos = atendimentoPagamentos.getValor();
                                if (Objects.nonNull(atendimentoPagamentos.getValorTroco())) {
                                    valorPagamentos = valorPagamentos.subtract(atendimentoPagamentos.getValorTroco());
                                }
                                return valorPagamentos;
                            })
                            .reduce(BigDecimal.ZERO, BigDecimal::add);

                    // The label width grows and the value width shrinks by the length of the
                    // formatted amount, so the two cells always add up to twice the base width.
                    impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                            .coluna(
                                    "Adiantamento: ".concat(formaPagamento.getNome()),
                                    finalQtdeColunas + DoubleUtilitario.formatDoubleParaString(valorFormaPagamento.doubleValue()).length(),
                                    AlinhamentoEnum.ESQUERDA
                            )
                            .coluna(
                                    DoubleUtilitario.formatDoubleParaString(valorFormaPagamento.doubleValue()),
                                    finalQtdeColunas - DoubleUtilitario.formatDoubleParaString(valorFormaPagamento.doubleValue()).length(),
                                    AlinhamentoEnum.DIREITA
                            );

                    ImpressoraUtilitario.enter(impressora, 1);
                });
            }
        } else if (atendimentos.size() > 1) {
            // Prints the grand total of all atendimentos on one double-height line.
            impressora.linhaAlturaDupla().coluna(String.format("Total Geral: %s", DoubleUtilitario.formatDoubleParaString(valorTotalAtendimento.get().doubleValue())));
        }

        ImpressoraUtilitario.enter(impressora, 1);
        ImpressoraUtilitario.enter(impressora, 1);
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoCentro("Obrigado, Volte Sempre");
        ImpressoraUtilitario.enter(impressora, 1);
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("==www.exemplo.example===================");
        // With no atendimentos the built lines are never sent, and the returned RetornoImpressao
        // stays as constructed.
        if (!atendimentos.isEmpty()) {
            impressora.imprimir();

            // A non-null printer result is appended to the returned list. Otherwise the list is
            // replaced by an empty one.
            RetornoEmbarcada impressoraRetorno = impressora.getImpressoraRetorno();
            if (Objects.nonNull(impressoraRetorno)) {
                retornoImpressao.getImpressao().add(impressoraRetorno);
            } else
                retornoImpressao.setImpressao(new ArrayList<>());
        }

        return retornoImpressao;
    }

    /**
     * Builds one DTO per atendimento that the repository returns for the ids, first holding only
     * the id, then fills in the occupancy and the totals. Ids without a match are dropped, and the
     * repository's order is kept.
     */
    private List<AtendimentoPOSDTO> listarPorIdReduzido(List<Long> atendimentos) {
        List<Atendimento> lista = repositorio.buscarAtendimentosPorId(atendimentos);
        List<AtendimentoPOSDTO> atendimentosPos = new ArrayList<>();
        lista.forEach(f -> {
            AtendimentoPOSDTO atendimentoPOSDTO = new AtendimentoPOSDTO(f.getId());
            ocupacaoServico.preencherOcupacao(atendimentoPOSDTO, null);
            this.setTotalAPagar(atendimentoPOSDTO);
            atendimentosPos.add(atendimentoPOSDTO);
        });
        return atendimentosPos;
    }

    /**
     * A positive id loads the Atendimento and builds the DTO from it. Zero or a negative id builds
     * a DTO holding only that id and hands the id to preencherOcupacao, which is how
     * transferenciaPedido's negative origem ids are answered. In both cases codigo is then
     * overwritten with the identificador.
     */
    @Transactional(readOnly = true)
    public AtendimentoPOSDTO buscarPorIdReduzido(Long id) {
        AtendimentoPOSDTO atendimentoPOSDTO;
        if (id > 0) {
            Atendimento atendimento = this.buscarPorId(id);
            atendimentoPOSDTO = new AtendimentoPOSDTO(atendimento);
            ocupacaoServico.preencherOcupacao(atendimentoPOSDTO, null);
        } else {
            atendimentoPOSDTO = new AtendimentoPOSDTO(id);
            ocupacaoServico.preencherOcupacao(atendimentoPOSDTO, id);
        }
        this.setTotalAPagar(atendimentoPOSDTO);
        atendimentoPOSDTO.setCodigo(atendimentoPOSDTO.getIdentificador());
        return atendimentoPOSDTO;
    }

    public List<AtendimentoPOSRDTO> buscarTodosAtendimentosExcludente(Long id) {
        return repositorio.buscarTodosAtendimentosExcludente(id);
    }

    /**
     * Without an occupancy, all four totals are 0.0. Otherwise subtotal, discount and commission
     * are summed over the counted items of every order on the occupancy, and total = subtotal +
     * commission - discount. E.g. subtotal 100.00, commission 10.00 and discount 5.00 give 105.00.
     */
    private void setTotalAPagar(AtendimentoPOSDTO atendimentoPOSDTO) {
        if (Objects.isNull(atendimentoPOSDTO.getOcupacao())) {
            atendimentoPOSDTO.setSubtotal(BigDecimal.valueOf(0.0));
            atendimentoPOSDTO.setComissao(BigDecimal.valueOf(0.0));
            atendimentoPOSDTO.setDesconto(BigDecimal.valueOf(0.0));
            atendimentoPOSDTO.setTotal(BigDecimal.valueOf(0.0));
            return;
        }

        // Works on a copy of the order list, so the DTO's own list is not reordered or changed.
        List<PedidoVendaPosDTO> pedidos = new ArrayList<>(atendimentoPOSDTO.getOcupacao().getPedidosDeVenda());

        BigDecimal subtotal = pedidos
                .stream()
                .map(pedidoVenda -> pedidoVenda.getPedidoVendaItens()
                        .stream()
                        .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .filter(f -> !f.getQuantidade().equals(BigDecimal.ZERO))
                        .map(item -> {
                            // The item value is unit × quantity rounded to 2 places HALF_DOWN,
                            // e.g. 3 × 4.335 = 13.005 becomes 13.00. Each priced composition is
                            // rounded the same way and added, and the sum is rounded again.
                            BigDecimal valorItem = item.getValorUnitario().multiply(item.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN);
                            BigDecimal valorComposicoes = BigDecimal.ZERO;

                            if (!item.getPedidoVendaItemComposicoes().isEmpty()) {
                                valorComposicoes = item.getPedidoVendaItemComposicoes().stream()
                                        .filter(f -> !BigDecimal.valueOf(f.getValorUnitario().doubleValue()).equals(BigDecimal.valueOf(0.0)))
                                        .map(composicao -> composicao.getValorUnitario().multiply(composicao.getQuantidade()).setScale(2, RoundingMode.HALF_DOWN))
                                        .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

                            }
                            return valorItem.add(valorComposicoes).setScale(2, RoundingMode.HALF_DOWN);
                        })
                        .reduce(BigDecimal.valueOf(0.0).setScale(2, RoundingMode.HALF_DOWN), BigDecimal::add)
                )
                .reduce(BigDecimal.valueOf(0.0).setScale(2, RoundingMode.HALF_DOWN), BigDecimal::add);

        // Sums the item-level desconto of the counted items, skipping null ones. An order-level
        // discount is not part of this sum.
        BigDecimal desconto = pedidos
                .stream()
                .map(pedidoVenda -> pedidoVenda.getPedidoVendaItens()
                        .stream()
                        .filter(pedidoVendaItemPosDTO -> Objects.nonNull(pedidoVendaItemPosDTO.getDesconto()) && !pedidoVendaItemPosDTO.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .filter(f -> !f.getQuantidade().equals(BigDecimal.ZERO))
                        .map(PedidoVendaItemPosDTO::getDesconto)
                        .reduce(BigDecimal.valueOf(0.0), BigDecimal::add)
                )
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        // For each counted item, adds all its commission values plus the commissions of its
        // compositions. A composition with an empty commission list adds nothing.
        BigDecimal comissao = pedidos
                .stream()
                .map(pedidoVenda -> pedidoVenda.getPedidoVendaItens()
                        .stream()
                        .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .filter(f -> !f.getQuantidade().equals(BigDecimal.ZERO))
                        .map(item -> {
                            BigDecimal valorComissoesComposicoes = BigDecimal.ZERO;
                            BigDecimal valorComissaoItem = item.getPedidoVendaItemComissoes()
                                    .stream()
                                    .map(PedidoVendaItemComissaoPosDTO::getValor)
                                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

                            if (!item.getPedidoVendaItemComposicoes().isEmpty()) {
                                valorComissoesComposicoes = item.getPedidoVendaItemComposicoes()
                                        .stream()
                                        .filter(f -> !f.getPedidoVendaItemComissoes().isEmpty())
                                        .map(composicaoComissionada -> composicaoComissionada.getPedidoVendaItemComissoes()
                                                .stream()
                                                .map(PedidoVendaItemComissao::getValor)
                                                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add)
                                        )
                                        .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
                            }

                            return valorComissaoItem.add(valorComissoesComposicoes);
                        })
                        .reduce(BigDecimal.valueOf(0.0), BigDecimal::add)
                )
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        BigDecimal total = subtotal.add(comissao).subtract(Objects.nonNull(desconto) ? desconto : BigDecimal.valueOf(0.0));

        atendimentoPOSDTO.setSubtotal(subtotal);
        atendimentoPOSDTO.setComissao(comissao);
        atendimentoPOSDTO.setDesconto(desconto);
        atendimentoPOSDTO.setTotal(total);
    }

    /**
     * Closes the atendimentos by id in the logged user's active session. Reports whether the
     * resulting NFSaida has a positive id.
     */
    @Transactional
    public Boolean fechar(final List<Long> ids) throws PrintException {
        NFSaida nfSaida = this.fecharAtendimentoEGerarNFSaida(ids).keySet().stream().findFirst().orElseGet(null);
        return Objects.nonNull(nfSaida) && nfSaida.getId() > 0;
    }

    /**
     * Closes one atendimento with the client's payments and session, then either requests a fiscal
     * coupon or prints a closing slip. The coupon path runs only when both the parameter-id and
     * the coupon-endpoint properties are set. The order returned is the copy built by
     * retornarPedidoVendaDaNFSaida, carrying the note's payments.
     */
    @Transactional
    public PedidoVenda encerrarAtendimento(EncerramentoDTO encerramento) throws PrintException {
        Map<NFSaida, PedidoVenda> map = this.fecharAtendimentoEGerarNFSaida(encerramento);
        NFSaida nfSaida = map.keySet().stream().findFirst().get();
        // The properties are read from the classpath on every call, so changes take effect without
        // restarting this bean.
        Properties properties = new ClassPathUtilitario().getProperties();
        PedidoVenda pedidoVenda = map.values().stream().findFirst().get();

        RetornoImpressao retornoImpressao = new RetornoImpressao();
        if (Objects.nonNull(properties.getProperty("mozaiko.api.dfparametroid.url")) && Objects.nonNull(properties.getProperty("mozaiko.api.endpointcupomfiscal.url"))) {
            Impressora impressoraPOS = impressoraServico.buscarPorId(encerramento.getImpressora().getId());
            // Builds the request map from the saved note and the printer's normalized
            // configuration.
            Map<String, Object> retorno = resolvePedidoVendaRestor(nfSaida, impressoraPOS, properties);

            Df df = emitirCupomFiscal(retorno, properties, impressoraPOS);

            // A null Df means the printer is not embedded, and then no lines are attached.
            if (Objects.nonNull(df)) {
                List<PrinterLine> linhasEmbarcada = montaImpressaoDfEmbarcada(df);
                RetornoEmbarcada retornoEmbarcada = new RetornoEmbarcada();
                retornoEmbarcada.setLines(linhasEmbarcada);

                retornoImpressao.setImpressao(Collections.singletonList(retornoEmbarcada));
                // Here the order's impressao list is replaced by an immutable one-element list,
                // while the slip path below appends to the existing list.
                pedidoVenda.setImpressao(Collections.singletonList(retornoEmbarcada));
            }
        } else {
            // The slip path prints nothing when the request names no printer or printer id 0.
            imprimirComprovanteEncerramento(nfSaida, encerramento.getImpressora(), retornoImpressao);

            if (Objects.nonNull(retornoImpressao.getImpressao()) && !retornoImpressao.getImpressao().isEmpty()) {
                pedidoVenda.getImpressao().add(retornoImpressao.getImpressao().get(0));
            }
        }
        return pedidoVenda;
    }

    /**
     * Turns an emitted Df into printer lines for an embedded printer: emitter header, item lines,
     * totals, payments, change and footer. Total = items + (outros - desconto), and change is
     * |total - sum of payments|. E.g. items 50.00, outros 5.00 and desconto 2.00 give an
     * adjustment of 3.00 and a total of 53.00; payments of 60.00 then print 7.00 as change.
     */
    private List<PrinterLine> montaImpressaoDfEmbarcada(Df df) {
        // Builds the address line from logradouro, number, bairro, município and CEP, joined with
        // ", " and spaces. String.concat throws NullPointerException if any part is null.
        String dfEndereco = df.getDfEmitente().getLogradouro()
                .concat(", ")
                .concat(df.getDfEmitente().getNumero())
                .concat(" ")
                .concat(df.getDfEmitente().getBairro())
                .concat(" ")
                .concat(df.getDfEmitente().getMunicipio())
                .concat(" ")
                .concat(df.getDfEmitente().getCepCodigo());

        List<PrinterLine> linhas = new ArrayList<>();
        // Prints the trade name when present, else the legal name, and then the legal name again,
        // both bold and centred.
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList(Objects.nonNull(df.getEstabelecimento().getNomeFantasia()) ? df.getEstabelecimento().getNomeFantasia() : df.getEstabelecimento().getNome()), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList(df.getEstabelecimento().getNome()), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(Collections.singletonList(dfEndereco)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("CNPJ: ".concat(df.getDfEmitente().getCpfCnpj())), Collections.singletonList(PrintWeightEnum.WEAK)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("IE: ".concat(df.getDfEmitente().getIe())), Collections.singletonList(PrintWeightEnum.WEAK)));
        linhas.add(new PrinterLine(PrinterCommandEnum.FILLED_LINE));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("CUPOM FISCAL ELETRONICO - SAT"), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.FILLED_LINE));
        linhas.add(new PrinterLine(Collections.singletonList("COD  DESC  QTD  UN  VUNI  VTOT")));
        linhas.add(new PrinterLine(Collections.singletonList(" ")));

        df.getDfItens().forEach(dfItem -> {
            String linhaProduto = dfItem.getProduto().getCodigo().concat(" ").concat(dfItem.getProduto().getNome());

            linhas.add(new PrinterLine(Collections.singletonList(linhaProduto)));

            // Quantity shows 3 decimals, and unit price and total show 2, through setScale without
            // a rounding mode. A value with more digits than that throws ArithmeticException. E.g.
            // 2, UN, 4.5 and 9 print as "2.000UN x R$ 4.50 R$ 9.00".
            String linhaDetalhesProduto = BigDecimal.valueOf(dfItem.getQuantidade().doubleValue()).setScale(3).toString()
                    .concat(dfItem.getUnidadeMedida().getSigla())
                    .concat(" x ")
                    .concat("R$ ")
                    .concat(BigDecimal.valueOf(dfItem.getValorUnitario().doubleValue()).setScale(2).toString())
                    .concat(" ")
                    .concat("R$ ")
                    .concat(BigDecimal.valueOf(dfItem.getValorTotal().doubleValue()).setScale(2).toString()
            );
            linhas.add(new PrinterLine(PrinterCommandEnum.RIGHT, Collections.singletonList(linhaDetalhesProduto), Collections.singletonList(PrintWeightEnum.WEAK)));
        });

        // Totals are rebuilt from the double values of each item, not read from a total field on
        // the Df.
        BigDecimal valorTotalItens = df.getDfItens().stream().map(dfItem -> BigDecimal.valueOf(dfItem.getValorTotal().doubleValue())).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorTotalAcrescimo = df.getDfItens().stream().map(dfItem -> BigDecimal.valueOf(dfItem.getValorOutros().doubleValue())).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorTotalDesconto = df.getDfItens().stream().map(dfItem -> BigDecimal.valueOf(dfItem.getValorDesconto().doubleValue())).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorTotalAcrescimoDesconto = valorTotalAcrescimo.subtract(valorTotalDesconto);
        BigDecimal valorTotal = valorTotalItens.add(valorTotalAcrescimoDesconto);

        linhas.add(new PrinterLine(Collections.singletonList(" ")));

        BigDecimal valorTotalPagamentos = df.getDfe().getDfePagamentos().stream()
                .map(DFePagamento::getValorPagamento)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // abs keeps the change positive whether the payments exceed the total or fall short of it.
        BigDecimal valorTroco = valorTotal.subtract(valorTotalPagamentos).abs();

        // SUBTOTAL and the adjustment line appear only when outros and desconto do not cancel out.
        if (valorTotalItens.compareTo(valorTotal) != 0) {
            linhas.add(new PrinterLine(PrinterCommandEnum.LEFT, Collections.singletonList("SUBTOTAL: ".concat("R$ ").concat(valorTotalItens.setScale(2).toString())), Collections.singletonList(PrintWeightEnum.STRONG)));
        }

        if (valorTotalAcrescimoDesconto.compareTo(BigDecimal.ZERO) != 0) {
            linhas.add(new PrinterLine(PrinterCommandEnum.LEFT, Collections.singletonList("ACRESCIMOS/DESCONTOS: ".concat("R$ ").concat(valorTotalAcrescimoDesconto.setScale(2).toString())), Collections.singletonList(PrintWeightEnum.STRONG)));
        }

        linhas.add(new PrinterLine(PrinterCommandEnum.LEFT, Collections.singletonList("TOTAL: ".concat("R$ ").concat(valorTotal.setScale(2).toString())), Collections.singletonList(PrintWeightEnum.STRONG)));

        linhas.add(new PrinterLine(Collections.singletonList(" ")));

        df.getDfe().getDfePagamentos().forEach(dFePagamento -> {
            // Each payment is labelled with the FormaPagamentoEnum description of its meio de
            // pagamento code and shows its value at 2 decimals.
            String formaPagamento = FormaPagamentoEnum.fromValue(dFePagamento.getMeioPagamento()).getDescricao().concat(": ").concat("R$ ").concat(dFePagamento.getValorPagamento().setScale(2).toString());
            linhas.add(new PrinterLine(PrinterCommandEnum.LEFT, Collections.singletonList(formaPagamento), Collections.singletonList(PrintWeightEnum.WEAK)));
        });

        linhas.add(new PrinterLine(PrinterCommandEnum.LEFT, Collections.singletonList("TROCO: ".concat("R$ ").concat(valorTroco.setScale(2).toString())), Collections.singletonList(PrintWeightEnum.WEAK)));

        linhas.add(new PrinterLine(PrinterCommandEnum.FILLED_LINE));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("OBSERVACOES DO CONTRIBUINTE"), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.FILLED_LINE));
        // The footer centres the equipment serial, the receipt date without time and the Dfe
        // chave, all in bold.
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("SAT - No: ".concat(df.getDfe().getDfCfe().getEquipamentoCFe().getNumeroSerie())), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList(DataHoraUtilitario.formataDataSemTime(df.getDfe().getDataHoraRecebimento())), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList(df.getDfe().getChave()), Collections.singletonList(PrintWeightEnum.STRONG)));
        linhas.add(new PrinterLine(PrinterCommandEnum.FILLED_LINE));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("Web POS - Empresa Exemplo"), Collections.singletonList(PrintWeightEnum.WEAK)));
        linhas.add(new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList("erp.exemplo.example"), Collections.singletonList(PrintWeightEnum.WEAK)));

        return linhas;
    }

    /**
     * Posts the request map to the coupon endpoint and reads the result entries. For embedded
     * printers only, it loads the Df named by the first entry; for other printers the post still
     * happens but null is returned. Any Exception raised inside, including the AplicacaoExceptions
     * thrown here, is rethrown as AplicacaoException with its message passed through
     * tratarStringErro, or with the exception's toString when the message is null.
     */
    private Df emitirCupomFiscal(Map<String, Object> objetoGravacao, Properties properties, Impressora impressoraPOS) {
        try {
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(objetoGravacao);

            // A new RestTemplate is built for each call, and the endpoint address comes from the
            // properties.
            ResponseEntity<Object> response = new RestTemplate()
                    .exchange(properties.getProperty("mozaiko.api.endpointcupomfiscal.url"), HttpMethod.POST, httpEntity, Object.class);

            // A status other than 200 OK makes assertEquals throw AssertionError. That is an
            // Error, so the catch (Exception) below does not catch it.
            Assert.assertEquals(response.getStatusCode(), HttpStatus.OK);

            Map<String, HashMap<String, Object>> body = (Map<String, HashMap<String, Object>>) response.getBody();

            // The embedded check is a plain substring test on the whole configuration string.
            boolean isImpressoraEmbarcada = impressoraPOS.getConfiguracao().contains("EMBARCADA");

            if (!isImpressoraEmbarcada) {
                return null;
            }

            List<RetornoApiFiscalDTO> retornoApiFiscal = getRetornoApiFiscal(body);

            // An empty body map yields no entries and is reported as a print failure.
            if (retornoApiFiscal.isEmpty()) {
                throw new AplicacaoException("Não foi possível imprimir o cupom fiscal");
            }

            RetornoApiFiscalDTO retorno = retornoApiFiscal.get(0);

            // A non-zero codigoDeErro aborts with the endpoint's mensagemRetorno. A null or zero
            // code counts as success.
            if (Objects.nonNull(retorno.getCodigoErro()) && retorno.getCodigoErro() != 0) {
                throw new AplicacaoException(retorno.getMensagemRetorno());
            }

            // dfId arrives as an Integer from the JSON and is widened to long for the lookup.
            Df df = dfServico.buscarPorId(retorno.getDfId().longValue());

            return df;
        } catch (Exception ex) {
            throw new AplicacaoException(Objects.nonNull(ex.getMessage()) ? tratarStringErro(ex.getMessage()) : ex.toString());
        }
    }

    /**
     * Maps each top-level body entry to a DTO built from the first element of its list value; an
     * empty list yields a DTO with every field null. Values must be a List whose first element is
     * a Map, or the casts throw ClassCastException, which emitirCupomFiscal wraps.
     * emitirCupomFiscal uses only the first DTO, in the body map's iteration order.
     */
    private List<RetornoApiFiscalDTO> getRetornoApiFiscal(Map<String, HashMap<String, Object>> body) {
        List<RetornoApiFiscalDTO> retornoApiFiscal = body.entrySet().stream().map(resultMap -> {
            List<Object> propriedadesRetorno = (List<Object>) resultMap.getValue();
            RetornoApiFiscalDTO retornoApiFiscalDTO = new RetornoApiFiscalDTO();
            if (!propriedadesRetorno.isEmpty()) {
                Map<String, Object> map = (Map<String, Object>) propriedadesRetorno.get(0);
                retornoApiFiscalDTO.setNfSaidaId((Integer) map.get("nfSaidaId"));
                retornoApiFiscalDTO.setDfId((Integer) map.get("dfId"));
                retornoApiFiscalDTO.setCodigoRetorno((Integer) map.get("codigoDeRetorno"));
                retornoApiFiscalDTO.setMensagemRetorno((String) map.get("mensagemRetorno"));
                retornoApiFiscalDTO.setCodigoErro((Integer) map.get("codigoDeErro"));
                retornoApiFiscalDTO.setMensagemSEFAZ((String) map.get("mensagemSEFAZ"));
                retornoApiFiscalDTO.setCodigoSEFAZ((Integer) map.get("codigoSEFAZ"));
            }
            return retornoApiFiscalDTO;
        }).collect(Collectors.toList());

        return retornoApiFiscal;
    }

    /**
     * Cleans an exception message for display. It drops any brace directly followed by a double
     * quote. If a quoted "error": key remains, it keeps the third ':'-separated piece. It then
     * unescapes Java escapes. E.g. {"status":500,"error":"Falha"} becomes
     * status":500,"error":"Falha"} and then "Falha"}. A message without braces or that key passes
     * through unchanged apart from unescaping.
     */
    private String tratarStringErro(String erro) {
        erro = erro.replaceAll("[{}]\"", "");

        if (erro.contains("\"error\":")) {
            erro = erro.split(":")[2];
        }

        erro = StringEscapeUtils.unescapeJava(erro);

        return erro;
    }

    /**
     * Wraps the single order in a one-element list for the private overload. That overload
     * validates the payments, builds and books the note, and then prints or emits the coupon.
     */
    @Transactional
    public void encerrarBalcao(PedidoVenda pedidoVenda, ModeloDTO sessao) throws PrintException {
        // Essa função vai encerrar o pedido de venda informado
        this.encerrarBalcao(Collections.singletonList(pedidoVenda), sessao);
    }

    @Transactional(readOnly = true)
    public Object listarEncerramentos(EncerramentoFiltro filtro) {
        return nfSaidaServico.listarEncerramentos(filtro);
    }

    /**
     * Cancels the note by id through nfSaidaServico and prints a slip with the closing-slip layout
     * under the title COMPROVANTE DE CANCELAMENTO. No slip is printed when the request names no
     * printer or printer id 0, but the cancellation still happens.
     */
    @Transactional
    public RetornoImpressao cancelarAtendimento(CancelamentoAtendimentoNFSaidaDTO cancelamentoAtendimento) throws PrintException {
        NFSaida nfSaida = nfSaidaServico.buscarPorId(cancelamentoAtendimento.getId());
        nfSaidaServico.cancelar(nfSaida);

        RetornoImpressao retornoImpressao = new RetornoImpressao();
        imprimirComprovanteEncerramento(
                nfSaida,
                cancelamentoAtendimento.getImpressora(),
                "COMPROVANTE DE CANCELAMENTO",
                retornoImpressao
        );

        return retornoImpressao;
    }

    protected void excluirOcupacaoGrupoInclusaoTransferidos(Ocupacao ocupacao,
                                                            List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusaoList) {
        ocupacao.getOcupacaoGrupoInclusoes().forEach(inclusao -> {
            if (existeOcupacaoGrupoInclusaoParaTransferencia(ocupacaoGrupoInclusaoList, inclusao)) {
                inclusao.setStatus(1L);
            }
        });
    }

    protected boolean existeOcupacaoGrupoInclusaoParaTransferencia(List<OcupacaoGrupoInclusao> ocupacaoPedidos, OcupacaoGrupoInclusao ocp) {
        return ocupacaoPedidos
                .stream()
                .anyMatch(pe -> pe.getId().equals(ocp.getId()));
    }

    /**
     * Builds the coupon request map. The printer configuration is normalized first: a leading
     * PATH= is dropped, everything from ;CORTETOTAL= on is cut, and the first COLUMN= and EJECTAR=
     * are renamed COLUNAS= and EJETAR=. E.g. PATH=LPT1;COLUMN=48;CORTETOTAL=S becomes
     * LPT1;COLUNAS=48. Embedded printers send an empty impressora value instead of the
     * configuration.
     */
    private Map<String, Object> resolvePedidoVendaRestor(NFSaida nfSaida, Impressora impressoraPOS, Properties properties) {
        Map<String, Object> retorno = new HashMap<>();
        String impressoraConfig = impressoraPOS.getConfiguracao();
        // The PATH= test runs on the original string, so it matches only at the very start.
        if (impressoraPOS.getConfiguracao().startsWith("PATH=")) impressoraConfig = impressoraConfig.substring(5);
        // Only the part before the first ;CORTETOTAL= is kept.
        if (impressoraConfig.contains(";CORTETOTAL=")) impressoraConfig = Arrays.stream(impressoraConfig.split(";CORTETOTAL=")).findFirst().get();
        if (impressoraConfig.contains("COLUMN=")) impressoraConfig = impressoraConfig.replaceFirst("COLUMN=", "COLUNAS=");
        if (impressoraConfig.contains("EJECTAR=")) impressoraConfig = impressoraConfig.replaceFirst("EJECTAR=", "EJETAR=");
        retorno.put("nFSaidaID", nfSaida.getId());
        retorno.put("dFID", 0L);
        retorno.put("nFSaida", nfSaida);
        if (impressoraConfig.contains("EMBARCADA"))
            retorno.put("impressora", "");
        else
            retorno.put("impressora", impressoraConfig);
        retorno.put("operacaoId", nfSaida.getOperacao().getId());
        retorno.put("ambiente", 2); // TESTE => HOMOLOGAÇÃO
        retorno.put("tipoEmissao", 1); // NORMAL => 1
        // The three numeric ids come from properties and are parsed with Integer.valueOf. Callers
        // check only the parameter-id property for presence, so a missing or non-numeric sequence
        // or certificate property throws NumberFormatException here.
        retorno.put("dfParametroId", Integer.valueOf(properties.getProperty("mozaiko.api.dfparametroid.url")));
        retorno.put("dfSequenciaId", Integer.valueOf(properties.getProperty("mozaiko.api.dfsequenciaid.url")));
        retorno.put("certificadoDigitalID", Integer.valueOf(properties.getProperty("mozaiko.api.certificadodigital.url")));
        retorno.put("contingenciaDataHora", CONTIGENCIA_DATA_HORA); // APENAS NA EMISSÃO POR CONTINGÊNCIA => DEFAULT => 30-12-1899T00:00:00.000Z
        retorno.put("documentoFiscalRetorno", null); // CUPOM FISCAL
        retorno.put("reimpressao", false);

        return retorno;
    }

    /**
     * Closing by ids records the sale in the logged operator's open cash session.
     */
    private Map<NFSaida, PedidoVenda> fecharAtendimentoEGerarNFSaida(List<Long> ids) throws PrintException {
        Sessao sessao = sessaoRepositorio.sessaoAtivaDoUsuario(repositorio.retornaUsuarioLogado().getId());
        // With no active session a null session is passed. inserirMovimentoNaSessao then rejects
        // it with "Sessão não foi informada" only after the note has been inserted.
        return fecharAtendimentoEGerarNFSaida(ids, null, Objects.nonNull(sessao) ? new ModeloDTO(sessao.getId()) : null);
    }

    private Map<NFSaida, PedidoVenda> fecharAtendimentoEGerarNFSaida(EncerramentoDTO encerramento) throws PrintException {
        // Closes the DTO's single atendimento using the payments and session carried in the DTO.
        return fecharAtendimentoEGerarNFSaida(Collections.singletonList(encerramento.getAtendimento().getId()), encerramento, encerramento.getSessao());
    }

    /**
     * Closes all occupancies of the given atendimentos into one NFSaida. The order of steps
     * matters. The note is built from the orders. resolveNFSaida inserts it and books it into the
     * session. resolvePedidoVenda then copies the note's id and uuid into each order and closes
     * them. Only after that are the occupancies and their order links set FECHADO. Throws when no
     * occupancy is found, or when occupancies exist but none of their orders comes back.
     */
    private Map<NFSaida, PedidoVenda> fecharAtendimentoEGerarNFSaida(List<Long> ids, EncerramentoDTO encerramento, ModeloDTO sessao) throws PrintException {
        List<Ocupacao> ocupacoes = ocupacaoRepositorio.listarOcupacaoPorAtendimento(ids);

        if (!Objects.isNull(ocupacoes) && !ocupacoes.isEmpty()) {
            // Buscando o pedido de venda para poder encerrar a ocupação e gerar NFSaida com seus iten
            List<PedidoVenda> pedidosDeVenda = buscarPedidoDeVendaPorOcupacao(ocupacoes);

            if (!Objects.isNull(pedidosDeVenda) && !pedidosDeVenda.isEmpty()) {
                // With encerramento null, payments come from the first order and no commissions
                // are copied onto the note items.
                NFSaida nfSaida = pedidoDeVendaParaNFSaida(pedidosDeVenda, encerramento);

                this.resolveNFSaida(nfSaida, sessao);

                this.resolvePedidoVenda(pedidosDeVenda, nfSaida);

                ocupacoes.forEach(ocupacao -> {
                    ocupacao.setSituacao(SituacaoEnum.FECHADO.getValue());
                    // Each order link takes the occupancy's new FECHADO situacao before the
                    // occupancy is saved.
                    ocupacao.getOcupacaoPedidos().forEach(ocupacaoPedido -> ocupacaoPedido.setSituacao(ocupacao.getSituacao()));
                    ocupacaoRepositorio.atualizar(ocupacao);
                });

                // A first order with status 2 is set to 0 in memory after resolvePedidoVenda has
                // saved it, so the copy returned below carries status 0.
                if (pedidosDeVenda.get(0).getStatus().equals(2L)) {
                    pedidosDeVenda.get(0).setStatus(0L);
                }

                return this.retornarPedidoVendaDaNFSaida(nfSaida, pedidosDeVenda.get(0));
            }
            // Reached when occupancies exist but no orders come back. The message names the first
            // occupancy's establishment.
            throw new AplicacaoException(String.format("Nenhum pedido encontrado para essa ocupacao, verifique as permissões para o estabelecimento %s", ocupacoes.get(0).getEstabelecimento().getNome()));
        }
        throw new AplicacaoException("Nenhuma ocupação encontrada com o parâmetro informado.");
    }

    /**
     * Closes counter orders. It validates the first order's payments, builds one note from all the
     * orders using the first order's payments, inserts and books the note, and closes the orders.
     * It then emits a coupon or prints a slip on the first order's printer. Output is appended to
     * the first order's impressao list, so that list must be non-null and mutable.
     */
    private void encerrarBalcao(List<PedidoVenda> pedidos, ModeloDTO sessao) throws PrintException {
        // Only the first order is validated. Other orders in the list go into the note unchecked.
        this.validateEncerramento(pedidos.get(0));

        RetornoImpressao retornoImpressao = new RetornoImpressao();

        NFSaida nfSaida = pedidoDeVendaParaNFSaida(pedidos);

        this.resolveNFSaida(nfSaida, sessao);

        this.resolvePedidoVenda(pedidos, nfSaida);

        Properties properties = new ClassPathUtilitario().getProperties();

        if (Objects.nonNull(properties.getProperty("mozaiko.api.dfparametroid.url")) && Objects.nonNull(properties.getProperty("mozaiko.api.endpointcupomfiscal.url"))) {
            Impressora impressoraPOS = impressoraServico.buscarPorId(pedidos.get(0).getImpressora().getId());
            Map<String, Object> gravacaoCupom = resolvePedidoVendaRestor(nfSaida, impressoraPOS, properties);

            Df df = emitirCupomFiscal(gravacaoCupom, properties, impressoraPOS);
            if (Objects.nonNull(df)) {
                List<PrinterLine> linhasEmbarcada = montaImpressaoDfEmbarcada(df);
                RetornoEmbarcada retornoEmbarcada = new RetornoEmbarcada();
                retornoEmbarcada.setLines(linhasEmbarcada);

                retornoImpressao.setImpressao(Collections.singletonList(retornoEmbarcada));
                // Unlike encerrarAtendimento, the coupon output is appended to the order's
                // existing impressao list.
                pedidos.get(0).getImpressao().add(retornoEmbarcada);
            }
        } else {
            imprimirComprovanteEncerramento(nfSaida, pedidos.get(0).getImpressora(), retornoImpressao);

            if (Objects.nonNull(retornoImpressao.getImpressao()) && !retornoImpressao.getImpressao().isEmpty()) {
                pedidos.get(0).getImpressao().add(retornoImpressao.getImpressao().get(0));
            }
        }
    }

    /**
     * Requires at least one payment, a conta on every payment, and payments that add up exactly to
     * the order's net value after rounding to 2 places HALF_DOWN. Any difference, above or below,
     * throws the same message. E.g. payments of 30.00 and 20.005 sum to 50.005, which rounds to
     * 50.00 and passes for a net value of 50.00; the comparison is made on doubles.
     */
    private void validateEncerramento(PedidoVenda pedido) {
        if (Objects.isNull(pedido))  throw new AplicacaoException("Deve ser informado um pedido de venda no encerramento.");

        if (Objects.isNull(pedido.getPedidoVendaPagamentos()) || pedido.getPedidoVendaPagamentos().isEmpty())  throw new AplicacaoException("Deve ser informado pelo menos um pagamento para esse pedido.");

        BigDecimal valorInformado = BigDecimal.valueOf(pedido.getPedidoVendaPagamentos().stream().mapToDouble(m -> m.getValor().doubleValue()).sum())
                .setScale(2, RoundingMode.HALF_DOWN);

        if (valorInformado.doubleValue() != pedido.getValorLiquido().doubleValue())  throw new AplicacaoException("O valor do(s) pagamento(s) não pode(m) ser menor que o total do pedido.");

        pedido.getPedidoVendaPagamentos().forEach(f -> {
            if (Objects.isNull(f.getConta())) throw new AplicacaoException(String.format("A conta deve ser informada no pagamento %s.", f.getFormaPagamento().getNome()));
        });
    }

    /**
     * Returns a one-entry map from the note to a mapped copy of the order. Each note payment is
     * appended to the copy as a PedidoVendaPagamento after any payments the mapper copied. It
     * reuses the note payment's id and points at the original order. Null desconto and acrescimo
     * on the copy become zero.
     */
    private Map<NFSaida, PedidoVenda> retornarPedidoVendaDaNFSaida(NFSaida nfSaida, PedidoVenda pedidoVenda) {
        PedidoVenda novoPedidoVenda = Mapper.mapClass(pedidoVenda, PedidoVenda.class);

        nfSaida.getNfSaidaPagamentos().forEach(f -> {
            PedidoVendaPagamento pedidoVendaPagamento = new PedidoVendaPagamento();
            pedidoVendaPagamento.setId(f.getId());
            pedidoVendaPagamento.setPedidoVenda(pedidoVenda);
            pedidoVendaPagamento.setValor(f.getValor());
            pedidoVendaPagamento.setPlanoPagamento(f.getPlanoPagamento());
            pedidoVendaPagamento.setValorTroco(f.getValorTroco());
            pedidoVendaPagamento.setFormaPagamento(f.getFormaPagamento());

            novoPedidoVenda.getPedidoVendaPagamentos().add(pedidoVendaPagamento);
        });

        if (Objects.isNull(novoPedidoVenda.getDesconto())) novoPedidoVenda.setDesconto(BigDecimal.ZERO);
        if (Objects.isNull(novoPedidoVenda.getAcrescimo())) novoPedidoVenda.setAcrescimo(BigDecimal.ZERO);

        Map<NFSaida, PedidoVenda> map = new HashMap<>();
        map.put(nfSaida, novoPedidoVenda);

        return map;
    }

    /**
     * Transfers the items of the selected groups. Without a destination occupancy, a clone of the
     * origin order receives them and a new occupancy is created around it. With one, they are
     * cloned into the destination's first order and attached to new per-seller groups. In both
     * cases atualizaPedidoVendaOrigem zeroes the origin items, and it must run after the clones
     * carry documentoOrigemItemId.
     */
    private Ocupacao inicializaOcupacaoDestino(TransferenciaPedidoDTO transferenciaPedido, Ocupacao ocupacao, Ocupacao ocupacaoDestino) {
        if (Objects.isNull(ocupacaoDestino)) {
            // buscar pedido de venda origem
            PedidoVenda pedidoVendaOrigem = pedidoVendaServico.buscarPorId(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            // clonar pedido de venda
            PedidoVenda pedidoVenda = pedidoVendaServico.clonar(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            // Ids of the order items behind the non-cancelled items of the selected groups. These
            // are the items that move.
            List<Long> pedidoVendaItensIds = retornaPedidoVendaItensIdsDoGrupoInclusao(transferenciaPedido, ocupacao);
            // montar pedido de venda de destino
            criaPedidoVendaParaTransferencia(pedidoVenda, pedidoVendaItensIds, ocupacao);
            // atualizar pedido de venda origem
            atualizaPedidoVendaOrigem(pedidoVendaOrigem, pedidoVenda, pedidoVendaItensIds, ocupacao);
            // montar ocupacao de destino
            Atendimento atendimento = atendimentoServico.buscarPorId(transferenciaPedido.getDestinoId());
            // A null occupancy is passed in. The occupancy returned for the destination
            // atendimento is then inserted and filled with per-seller groups for the clone's
            // items.
            ocupacaoDestino = ocupacaoServico.inserirPedidoVendaNaOcupacao(atendimento.getId(), pedidoVenda.getId(), ocupacaoDestino);
            calculoComissaoServico.calcularComissao(pedidoVenda);
            ocupacaoServico.inserir(ocupacaoDestino);

            // preeencher ocupacao com pedido de venda de destino
            this.populaOcupacaoGrupoInclusaoParaTransferencia(ocupacaoDestino, pedidoVenda);
        } else {
            // buscar pedido de venda origem
            PedidoVenda pedidoVendaOrigem = pedidoVendaServico.buscarPorId(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            // buscar pedido de venda destino
            PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(ocupacaoDestino.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
            List<Long> pedidoVendaItensIds = retornaPedidoVendaItensIdsDoGrupoInclusao(transferenciaPedido, ocupacao);
            // Each moved item is reloaded through the item service by id.
            List<PedidoVendaItem> pedidoVendaItems = pedidoVendaItensIds.stream().map(pviId -> pedidoVendaItemServico.buscarPorId(pviId)).collect(Collectors.toList());

            // montar grupo de ocupacoes destino
            Ocupacao finalOcupacaoDestino = ocupacaoDestino;
            // Sellers of the moved items, cancelled ones included. Groups are matched to items by
            // seller id below.
            List<VendedorR> vendedores = new ArrayList<>();
            pedidoVendaItems.forEach(pedidoVendaItem -> {
                if (!vendedores.contains(pedidoVendaItem.getVendedor()))
                    vendedores.add(pedidoVendaItem.getVendedor());
            });

            List<OcupacaoGrupoInclusao> ocupacaoGruposInclusao = new ArrayList<>();
            vendedores.forEach(vendedor -> {
                OcupacaoGrupoInclusao ocupacaoGrupoInclusao = new OcupacaoGrupoInclusao();
                ocupacaoGrupoInclusao.setId(null);
                ocupacaoGrupoInclusao.setUuid(EntidadeBase.UUID());
                ocupacaoGrupoInclusao.setCodigo(ocupacaoGrupoInclusao.codigoUuid());
                ocupacaoGrupoInclusao.setOcupacao(finalOcupacaoDestino);
                ocupacaoGrupoInclusao.setVendedor(vendedor);
                ocupacaoGrupoInclusao.setSituacao(SituacaoEnum.ABERTO.getValue());
                ocupacaoGrupoInclusao.setOcupacaoGrupoInclusaoItens(new ArrayList<>());

                ocupacaoGrupoInclusaoServico.inserir(ocupacaoGrupoInclusao);
                ocupacaoGruposInclusao.add(ocupacaoGrupoInclusao);
            });

            ocupacaoGruposInclusao.forEach(ocupacaoGrupoInclusao -> {
                // montar itens de ocupacoes destino
                pedidoVendaItems.stream()
                        .filter(f -> f.getVendedor().getId().equals(ocupacaoGrupoInclusao.getVendedor().getId()))
                        .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                        .forEach(pvi -> {
                    PedidoVendaItem pedidoVendaItem = pedidoVendaItemServico.clonar(pvi.getId());
                    // Compositions point at the destination order, and their parent id is set from
                    // the clone's id as it stands before inserir.
                    if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty()) {
                        pedidoVendaItem.getPedidoVendaItemComposicoes().forEach(pedidoVendaItemComposicaoDTO -> pedidoVendaItemComposicaoDTO.setPedidoVenda(pedidoVenda));
                    }

                    pedidoVendaItem.setUuid(EntidadeBase.UUID());
                    pedidoVendaItem.setCodigo(pedidoVendaItem.codigoUuid());
                    pedidoVendaItem.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setPedidoVendaItem(pedidoVendaItem));
                    pedidoVendaItem.setStatus(1024L);
                    // These origin links let atualizaPedidoVendaOrigem find each clone by
                    // documentoOrigemItemId.
                    pedidoVendaItem.setDocumentoOrigemId(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
                    pedidoVendaItem.setDocumentoOrigemItemId(pvi.getId());
                    pedidoVendaItem.setSituacao(pvi.getSituacao());
                    pedidoVendaItem.setPedidoVenda(pedidoVenda);

                    if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty()) {
                        pedidoVendaItem.getPedidoVendaItemComposicoes().forEach(pedidoVendaItemComposicaoDTO -> pedidoVendaItemComposicaoDTO.setPedidoVendaItemPaiId(pedidoVendaItem.getId()));
                    }

                    pedidoVendaItemServico.inserir(pedidoVendaItem);

                    // The clone joins the destination's in-memory item list, which
                    // atualizaPedidoVendaOrigem searches.
                    pedidoVenda.getPedidoVendaItens().add(pedidoVendaItem);

                    // Builds the same three linked records as in transferencia: an OcupacaoItem,
                    // its order-item link to the inserted clone, and a group item copying the
                    // source situacao.
                    OcupacaoItemPedidoVendaItem ocupacaoItemPedidoVendaItem = new OcupacaoItemPedidoVendaItem();
                    ocupacaoItemPedidoVendaItem.setId(null);
                    ocupacaoItemPedidoVendaItem.setUuid(EntidadeBase.UUID());
                    ocupacaoItemPedidoVendaItem.setCodigo(ocupacaoItemPedidoVendaItem.codigoUuid());
                    ocupacaoItemPedidoVendaItem.setSituacao(SituacaoEnum.ABERTO.getValue());
                    ocupacaoItemPedidoVendaItem.setPedidoVendaItem(new PedidoVendaItemR(pedidoVendaItem.getId()));

                    OcupacaoGrupoInclusaoItem ocupacaoGrupoInclusaoItem = new OcupacaoGrupoInclusaoItem();
                    ocupacaoGrupoInclusaoItem.setId(null);
                    ocupacaoGrupoInclusaoItem.setUuid(EntidadeBase.UUID());
                    ocupacaoGrupoInclusaoItem.setCodigo(ocupacaoGrupoInclusaoItem.codigoUuid());
                    ocupacaoGrupoInclusaoItem.setSituacao(pvi.getSituacao());
                    ocupacaoGrupoInclusaoItem.setOcupacaoGrupoInclusao(ocupacaoGrupoInclusao);

                    OcupacaoItem ocupacaoItem = new OcupacaoItem();
                    ocupacaoItem.setId(null);
                    ocupacaoItem.setUuid(EntidadeBase.UUID());
                    ocupacaoItem.setCodigo(ocupacaoItem.codigoUuid());
                    ocupacaoItem.setSituacao(SituacaoEnum.ABERTO.getValue());

                    ocupacaoItem.setOcupacao(finalOcupacaoDestino);
                    ocupacaoItem.getOcupacaoItemPedidoVendaItens().add(ocupacaoItemPedidoVendaItem);
                    ocupacaoItem.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                    ocupacaoItemPedidoVendaItem.setOcupacaoItem(ocupacaoItem);
                    ocupacaoGrupoInclusaoItem.setOcupacaoItem(ocupacaoItem);

                    ocupacaoItemServico.inserir(ocupacaoItem);
                    ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                    finalOcupacaoDestino.getOcupacaoItens().add(ocupacaoItem);
                });

                finalOcupacaoDestino.getOcupacaoGrupoInclusoes().add(ocupacaoGrupoInclusao);
            });

            // The destination order gets the transfer note and is saved before the origin items
            // are zeroed and the destination occupancy is saved.
            pedidoVenda.setObservacao("Transferência de " + ocupacao.getModalidade().getNome() + " " + ocupacao.getAtendimentoIdentificador() + " (" + ocupacao.getId() + ")");
            pedidoVendaServico.atualizar(pedidoVenda.getId(), pedidoVenda);
            this.atualizaPedidoVendaOrigem(pedidoVendaOrigem, pedidoVenda, pedidoVendaItensIds, ocupacao);
            ocupacaoServico.atualizar(ocupacaoDestino.getId(), ocupacaoDestino);
        }
        return ocupacaoDestino;
    }

    /**
     * Used for a freshly created destination occupancy. It creates one ABERTO group per distinct
     * seller of the order's items. For each non-cancelled item of that seller, it adds an
     * OcupacaoItem with its order-item link and group item. The occupancy is saved after each
     * group.
     */
    private void populaOcupacaoGrupoInclusaoParaTransferencia(Ocupacao ocupacaoDestino, PedidoVenda pedidoVenda) {
        List<VendedorR> vendedores = new ArrayList<>();
        pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
            if (!vendedores.contains(pedidoVendaItem.getVendedor()))
                vendedores.add(pedidoVendaItem.getVendedor());
        });

        List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoesPorVendedor = new ArrayList<>();
        vendedores.forEach(vendedor -> {
            OcupacaoGrupoInclusao ocupacaoGrupoInclusao = new OcupacaoGrupoInclusao();
            ocupacaoGrupoInclusao.setId(null);
            ocupacaoGrupoInclusao.setUuid(EntidadeBase.UUID());
            ocupacaoGrupoInclusao.setCodigo(ocupacaoGrupoInclusao.codigoUuid());
            ocupacaoGrupoInclusao.setOcupacao(ocupacaoDestino);
            ocupacaoGrupoInclusao.setVendedor(vendedor);
            ocupacaoGrupoInclusao.setSituacao(SituacaoEnum.ABERTO.getValue());
            ocupacaoGrupoInclusao.setOcupacaoGrupoInclusaoItens(new ArrayList<>());

            ocupacaoGrupoInclusaoServico.inserir(ocupacaoGrupoInclusao);
            ocupacaoGrupoInclusoesPorVendedor.add(ocupacaoGrupoInclusao);
        });

        ocupacaoGrupoInclusoesPorVendedor.forEach(ocupacaoGrupoInclusao -> {
            pedidoVenda.getPedidoVendaItens().stream()
                    .filter(f -> f.getVendedor().getId().equals(ocupacaoGrupoInclusao.getVendedor().getId()))
                    .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                    .forEach(pvi -> {
                        OcupacaoItemPedidoVendaItem ocupacaoItemPedidoVendaItem = new OcupacaoItemPedidoVendaItem();
                        ocupacaoItemPedidoVendaItem.setId(null);
                        ocupacaoItemPedidoVendaItem.setUuid(EntidadeBase.UUID());
                        ocupacaoItemPedidoVendaItem.setCodigo(ocupacaoItemPedidoVendaItem.codigoUuid());
                        ocupacaoItemPedidoVendaItem.setSituacao(SituacaoEnum.ABERTO.getValue());
                        ocupacaoItemPedidoVendaItem.setPedidoVendaItem(new PedidoVendaItemR(pvi.getId()));

                        OcupacaoGrupoInclusaoItem ocupacaoGrupoInclusaoItem = new OcupacaoGrupoInclusaoItem();
                        ocupacaoGrupoInclusaoItem.setId(null);
                        ocupacaoGrupoInclusaoItem.setUuid(EntidadeBase.UUID());
                        ocupacaoGrupoInclusaoItem.setCodigo(ocupacaoGrupoInclusaoItem.codigoUuid());
                        ocupacaoGrupoInclusaoItem.setSituacao(pvi.getSituacao());
                        ocupacaoGrupoInclusaoItem.setOcupacaoGrupoInclusao(ocupacaoGrupoInclusao);

                        OcupacaoItem ocupacaoItem = new OcupacaoItem();
                        ocupacaoItem.setId(null);
                        ocupacaoItem.setUuid(EntidadeBase.UUID());
                        ocupacaoItem.setCodigo(ocupacaoItem.codigoUuid());
                        ocupacaoItem.setSituacao(SituacaoEnum.ABERTO.getValue());

                        ocupacaoItem.setOcupacao(ocupacaoDestino);
                        ocupacaoItem.getOcupacaoItemPedidoVendaItens().add(ocupacaoItemPedidoVendaItem);
                        ocupacaoItem.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                        ocupacaoItemPedidoVendaItem.setOcupacaoItem(ocupacaoItem);
                        ocupacaoGrupoInclusaoItem.setOcupacaoItem(ocupacaoItem);

                        ocupacaoItemServico.inserir(ocupacaoItem);
                        ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().add(ocupacaoGrupoInclusaoItem);
                        ocupacaoDestino.getOcupacaoItens().add(ocupacaoItem);
                    });
            ocupacaoDestino.getOcupacaoGrupoInclusoes().add(ocupacaoGrupoInclusao);
            ocupacaoServico.atualizar(ocupacaoDestino.getId(), ocupacaoDestino);
        });
    }

    /**
     * Fills the cloned order with copies of the selected, non-cancelled items. A clone without an
     * id is reset to a new open order with an empty item list and is inserted once its items are
     * attached. A clone with an id keeps its items and is not inserted here. Afterwards every
     * non-cancelled item on the order is re-pointed at it and saved.
     */
    private void criaPedidoVendaParaTransferencia(PedidoVenda pedidoVenda, List<Long> pedidoVendaItensIds, Ocupacao ocupacao) {
        List<PedidoVendaItem> pedidoVendaItems = pedidoVendaItensIds.stream()
                .map(pviId -> pedidoVendaItemServico.buscarPorId(pviId))
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                .collect(Collectors.toList());

        // Clearing the list drops the items the clone carried over from the origin, so only the
        // selected ones are added.
        if (Objects.isNull(pedidoVenda.getId())) {
            pedidoVenda.setUuid(EntidadeBase.UUID());
            pedidoVenda.setCodigo(pedidoVenda.codigoUuid());
            pedidoVenda.inserirQuantidadeNoTotalEhNoSaldo();
            pedidoVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
            pedidoVenda.getPedidoVendaItens().clear();
        }

        pedidoVendaItems.stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                .forEach(pvi -> {
                    PedidoVendaItem pedidoVendaItem = pedidoVendaItemServico.clonar(pvi.getId());

                    if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty()) {
                        pedidoVendaItem.getPedidoVendaItemComposicoes().forEach(pedidoVendaItemComposicaoDTO -> pedidoVendaItemComposicaoDTO.setPedidoVenda(pedidoVenda));
                    }

                    pedidoVendaItem.setUuid(EntidadeBase.UUID());
                    pedidoVendaItem.setCodigo(pedidoVendaItem.codigoUuid());
                    pedidoVendaItem.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setPedidoVendaItem(pedidoVendaItem));
                    // The same transfer status, 1024, as the other transfer paths.
                    pedidoVendaItem.setStatus(1024L);
                    // The origin order and item ids are what atualizaPedidoVendaOrigem later
                    // matches on.
                    pedidoVendaItem.setDocumentoOrigemId(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());
                    pedidoVendaItem.setDocumentoOrigemItemId(pvi.getId());
                    pedidoVendaItem.setSituacao(pvi.getSituacao());
                    pedidoVenda.getPedidoVendaItens().add(pedidoVendaItem);
                });

        pedidoVenda.setObservacao("Transferência de " + ocupacao.getModalidade().getNome() + " " + ocupacao.getAtendimentoIdentificador() + " (" + ocupacao.getId() + ")");

        // Child collections are re-pointed and the order is inserted only for a new clone.
        if (Objects.isNull(pedidoVenda.getId())) {
            pedidoVenda.getPedidoVendaContaGerenciais().forEach(pvcg -> pvcg.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaPagamentos().forEach(pvp -> pvp.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecoEntregaTransportes().forEach(pvelt -> pvelt.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaResultadoDimensoes().forEach(pvrd -> pvrd.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecoRetiradaTransportes().forEach(pvert -> pvert.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaEnderecos().forEach(pve -> pve.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaTransportes().forEach(pvt -> pvt.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaDespesaAdicionais().forEach(pvda -> pvda.setPedidoVenda(pedidoVenda));
            pedidoVenda.getPedidoVendaTituloRecebidos().forEach(pvtr -> pvtr.setPedidoVenda(pedidoVenda));
            pedidoVendaServico.inserir(pedidoVenda);
        }

        // Runs after the possible insert, so each composition takes the item id as it stands after
        // it.
        pedidoVenda.getPedidoVendaItens()
                .stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                .forEach(pedidoVendaItem -> {
                    pedidoVendaItem.setPedidoVenda(pedidoVenda);

                    if (!pedidoVendaItem.getPedidoVendaItemComposicoes().isEmpty()) {
                        pedidoVendaItem.getPedidoVendaItemComposicoes().forEach(pedidoVendaItemComposicaoDTO -> pedidoVendaItemComposicaoDTO.setPedidoVendaItemPaiId(pedidoVendaItem.getId()));
                    }

                    pedidoVendaItemServico.atualizar(pedidoVendaItem.getId(), pedidoVendaItem);
                });
    }

    /**
     * The ids in the request's pedidosVendas are inclusion-group ids. Groups of the origin
     * occupancy with those ids are selected, and for each of their non-cancelled group items every
     * linked order-item id is collected. Ids matching no group are ignored.
     */
    private List<Long> retornaPedidoVendaItensIdsDoGrupoInclusao(TransferenciaPedidoDTO transferenciaPedido, Ocupacao ocupacao) {
        List<Long> grupoInclusoesIds = new ArrayList<>();
        transferenciaPedido.getPedidosVendas().forEach(pedidoVendaPosDTO -> {
            grupoInclusoesIds.add(pedidoVendaPosDTO.getId());
        });
        List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoesTransferidas = ocupacao.getOcupacaoGrupoInclusoes().stream()
                .filter(f -> grupoInclusoesIds.stream().anyMatch(pv -> pv.equals(f.getId())))
                .collect(Collectors.toList());

        List<Long> pedidoVendaItensIds = new ArrayList<>();
        ocupacaoGrupoInclusoesTransferidas.stream().forEach(
            ocupacaoGrupoInclusao -> ocupacaoGrupoInclusao.getOcupacaoGrupoInclusaoItens().stream()
                    .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                    .forEach(
                            grupoInclusaoItem -> grupoInclusaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().forEach(
                                    ocupacaoItemPedidoVendaItem -> pedidoVendaItensIds.add(ocupacaoItemPedidoVendaItem.getPedidoVendaItem().getId())
                            )
                    )
        );

        return pedidoVendaItensIds;
    }

    /**
     * Handles every non-cancelled origin item. Moved items get the destination order and item ids
     * and have their quantities and values zeroed. All of them, moved or not, have their
     * commissions flagged status 1 and replaced by an empty list, and each item is then saved. If
     * every origin item is then either zeroed with a destination link or cancelled, the origin
     * occupancy is closed. Commission is finally recalculated on the origin order.
     */
    private void atualizaPedidoVendaOrigem(PedidoVenda pedidoVendaOrigem, PedidoVenda pedidoVendaDestino, List<Long> pedidoVendaItensIds, Ocupacao ocupacaoOrigem) {
        pedidoVendaOrigem.getPedidoVendaItens()
                .stream()
                .filter( f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                .forEach(pvi -> {
                    if (pedidoVendaItensIds.contains(pvi.getId())) {
                        pvi.setDocumentoDestinoId(pedidoVendaDestino.getId());
                        // The destination item is the one whose documentoOrigemItemId equals this
                        // item's id. If none is found, NoSuchElementException is thrown, so the
                        // clones must already be in pedidoVendaDestino's item list.
                        pvi.setDocumentoDestinoItemId(pedidoVendaDestino.getPedidoVendaItens()
                                .stream()
                                .filter(f -> Objects.nonNull(f.getDocumentoOrigemItemId()) && f.getDocumentoOrigemItemId().equals(pvi.getId())).findFirst().get().getId());

                        pvi.setQuantidade(BigDecimal.ZERO);
                        pvi.setQuantidadeTotal(BigDecimal.ZERO);
                        pvi.setQuantidadeSaldo(BigDecimal.ZERO);
                        pvi.setValorBruto(BigDecimal.ZERO);
                        pvi.setValorLiquido(BigDecimal.ZERO);
                        pvi.setValorLiquidoSaldo(BigDecimal.ZERO);
                        pvi.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setStatus(1L));
                        pvi.setPedidoVendaItemComissoes(new ArrayList<>());
                    } else {
                        pvi.getPedidoVendaItemComissoes().forEach(pedidoVendaItemComissao -> pedidoVendaItemComissao.setStatus(1L));
                        pvi.setPedidoVendaItemComissoes(new ArrayList<>());
                    }
                    pedidoVendaItemServico.atualizar(pvi.getId(), pvi);
                });

        // E.g. if items A and B were moved and C is cancelled, A and B have a zero total and a
        // destination link, so the occupancy closes. An item D left behind keeps it open.
        if (pedidoVendaOrigem.getPedidoVendaItens().stream().allMatch(
                pvi -> (pvi.getQuantidadeTotal().equals(BigDecimal.ZERO) && Objects.nonNull(pvi.getDocumentoDestinoItemId())
                || pvi.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())))) {
            ocupacaoOrigem.setSituacao(SituacaoEnum.FECHADO.getValue());
            ocupacaoServico.atualizar(ocupacaoOrigem.getId(), ocupacaoOrigem);
        }
        calculoComissaoServico.calcularComissao(pedidoVendaOrigem);
    }

    private List<OcupacaoGrupoInclusao> clonarOcupacoesTransferidas(List<PedidoVendaPosDTO> pedidosTransferidos, Ocupacao ocupacao) {
        return ocupacao.getOcupacaoGrupoInclusoes()
                .stream()
                .filter(inclusao -> pedidosTransferidos.stream().anyMatch(pv -> pv.getId().equals(inclusao.getId())))
                .map(ocp -> {
                    try {
                        return (OcupacaoGrupoInclusao) ocp.clone();
                    } catch (CloneNotSupportedException e) {
                        return ocp;
                    }
                })
                .collect(Collectors.toList());
    }

    private void setOcupacao(Ocupacao ocupacaoDestino, List<PedidoVendaPosDTO> pedidosVendas) {
        ocupacaoDestino.getOcupacaoGrupoInclusoes()
                .forEach(inclusao -> {
                    if (Objects.nonNull(inclusao.getId()) && pedidosVendas.stream().anyMatch(pe -> pe.getId().equals(inclusao.getId()))) {
                        inclusao.setId(null);
                        inclusao.setUuid(EntidadeBase.UUID());
                        inclusao.getOcupacaoGrupoInclusaoItens().forEach(item -> {
                            item.setId(null);
                            item.setUuid(EntidadeBase.UUID());
                            item.setOcupacaoGrupoInclusao(inclusao);
                        });
                    }
                    inclusao.setOcupacao(ocupacaoDestino);
                });
    }

    /**
     * Overload with no encerramento: payments come from the first order and no commissions are
     * copied.
     */
    private NFSaida pedidoDeVendaParaNFSaida(List<PedidoVenda> pedidosDeVenda) {
        return pedidoDeVendaParaNFSaida(pedidosDeVenda, null);
    }

    /**
     * @param pedidosDeVenda Podem ser um ou vários pedidos de venda
     * @return Retorna a NFSaida já populado
     */
    private NFSaida pedidoDeVendaParaNFSaida(List<PedidoVenda> pedidosDeVenda, EncerramentoDTO encerramento) {
        NFSaida nfSaida = new NFSaida();
        PedidoVenda pedido = pedidosDeVenda.get(0);

        // An order without an establishment id passes -1 to the sequence generator.
        long estabelecimentId = Objects.nonNull(pedido.getEstabelecimento()) && Objects.nonNull(pedido.getEstabelecimento().getId()) ? pedido.getEstabelecimento().getId() : -1L;
        EntidadeSequenciaAtualDTO entidadeSequencia = new EntidadeSequenciaAtualDTO();
        // When the repository flag is false, codigo comes from the NFS sequence of the
        // establishment and the sequence is linked to the note. Otherwise codigo is derived from
        // the note's uuid.
        if (!repositorio.mozaikoPos()) {
            entidadeSequencia = this.gerarSequencia(nfSaida.getUuid(), NFSaida.class, "NFS", estabelecimentId);
            nfSaida.setCodigo(entidadeSequencia.getNumeroAtual());
        } else
            nfSaida.setCodigo(nfSaida.codigoUuid());
        if (!repositorio.mozaikoPos() && Objects.nonNull(entidadeSequencia.getId()))
            nfSaida.setEntidadeSequencia(new EntidadeSequenciaR(entidadeSequencia.getId()));

        // Header fields are copied from the first order. Emission and delivery both use the
        // current UTC time.
        nfSaida.setEmissao(DataHoraUtilitario.dataUTC());
        nfSaida.setEntrega(DataHoraUtilitario.dataUTC());
        // The observation lists every order codigo in List form, e.g. [101, 102].
        nfSaida.setObservacao(String.format("Nota Fiscal referênte ao(s) n° %s do(s) Pedido(s) de Venda", pedidosDeVenda.stream().map(PedidoVenda::getCodigo).collect(Collectors.toList())));
        nfSaida.setMoeda(pedido.getMoeda());
        nfSaida.setEstabelecimento(pedido.getEstabelecimento());
        nfSaida.setPessoa(pedido.getPessoa());
        nfSaida.setDeposito(pedido.getDeposito());
        nfSaida.setUsuario(pedido.getUsuario());
        nfSaida.setOperacao(pedido.getOperacao());
        // Falls back to the first item's price table when the order has none. An order with no
        // items then throws IndexOutOfBoundsException.
        nfSaida.setTabelaPreco(Objects.nonNull(pedido.getTabelaPreco()) ? pedido.getTabelaPreco() : pedido.getPedidoVendaItens().get(0).getTabelaPreco());
        nfSaida.setVendedor(pedido.getVendedor());
        nfSaida.setModalidade(pedido.getModalidade());
        nfSaida.setNfSaidaTransportes(null);
        nfSaida.setSituacao(SituacaoEnum.FECHADO.getValue()); // O atendimento está sendo encerrado
        // The destination link points at the first order only.
        nfSaida.setDocumentoDestinoId(pedido.getId());
        nfSaida.setDocumentoDestinoCodigo(pedido.getCodigo());
        nfSaida.setDocumentoDestinoTipo(EntidadeEnum.PEDIDO_VENDA.getValue());

        pedidosDeVenda
                .stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus() & 1L) == 0L)
                .forEach(pedidoVenda -> {
                    pedidoVenda.getPedidoVendaItens()
                            .stream()
                            .filter(f -> !f.getQuantidadeTotal().equals(BigDecimal.ZERO) && !f.getQuantidade().equals(BigDecimal.ZERO) && !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                            .forEach(pedidoVendaItem -> {

                                NFSaidaItem nfSaidaItem = new NFSaidaItem();

                                BigDecimal pedidoVendaDescontoPorcentagem = BigDecimal.ZERO;

                                // The order discount is spread by gross value. rate = desconto /
                                // sum of all item gross values, at 4 places HALF_DOWN, and item
                                // desconto = gross × rate at 2 places. E.g. a desconto of 5 over
                                // 200 gives 0.0250, so an 80.00 item gets 2.00. The sum includes
                                // skipped items, and a zero sum makes divide throw
                                // ArithmeticException.
                                if (Objects.nonNull(pedidoVenda.getDesconto())) {
                                    BigDecimal valorTotalItens = pedidoVenda.getPedidoVendaItens().stream().map(PedidoVendaItem::getValorBruto).reduce(BigDecimal.ZERO, BigDecimal::add);

                                    pedidoVendaDescontoPorcentagem = pedidoVenda.getDesconto().divide(valorTotalItens, 4, RoundingMode.HALF_DOWN);
                                    nfSaidaItem.setDesconto(pedidoVendaItem.getValorBruto().multiply(pedidoVendaDescontoPorcentagem).setScale(2, RoundingMode.HALF_DOWN));
                                } else {
                                    nfSaidaItem.setDesconto(BigDecimal.ZERO);
                                }

                                nfSaidaItem.setCodigo(pedidoVendaItem.getCodigo());
                                nfSaidaItem.setInclusao(DataHoraUtilitario.dataUTC());
                                nfSaidaItem.setValorUnitario(pedidoVendaItem.getValorUnitario());
                                nfSaidaItem.setQuantidade(pedidoVendaItem.getQuantidade());
                                nfSaidaItem.setQuantidadeTotal(pedidoVendaItem.getQuantidadeTotal());
                                nfSaidaItem.setValorBruto(pedidoVendaItem.getValorBruto().setScale(2, RoundingMode.HALF_DOWN));
                                nfSaidaItem.setAcrescimo(Objects.nonNull(pedidoVendaItem.getAcrescimo()) ? pedidoVendaItem.getAcrescimo() : BigDecimal.ZERO);
                                nfSaidaItem.setValorLiquido(pedidoVendaItem.getValorLiquido().setScale(2, RoundingMode.HALF_DOWN));
                                nfSaidaItem.setValorLiquidoSaldo(pedidoVendaItem.getValorLiquidoSaldo().setScale(2, RoundingMode.HALF_DOWN));
                                nfSaidaItem.setEntrega(DataHoraUtilitario.dataUTC());
                                nfSaidaItem.setFator(pedidoVendaItem.getFator());
                                nfSaidaItem.setObservacao(pedidoVendaItem.getObservacao());
                                nfSaidaItem.setDocumentoOrigemId(pedidoVenda.getId());
                                nfSaidaItem.setDocumentoOrigemUuid(pedidoVenda.getUuid());
                                nfSaidaItem.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA.getValue());
                                nfSaidaItem.setDocumentoOrigemItemId(pedidoVendaItem.getId());
                                nfSaidaItem.setDocumentoOrigemItemUuid(pedidoVendaItem.getUuid());
                                nfSaidaItem.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM.getValue());
                                nfSaidaItem.setMoeda(pedidoVendaItem.getMoeda());
                                nfSaidaItem.setEstabelecimento(new EstabelecimentoR(pedidoVendaItem.getEstabelecimento().getId()));
                                nfSaidaItem.setProduto(pedidoVendaItem.getProduto());
                                nfSaidaItem.setDeposito(pedidoVendaItem.getDeposito());
                                nfSaidaItem.setUnidadeMedida(pedidoVendaItem.getUnidadeMedida());
                                nfSaidaItem.setProdutoUnidadeMedidaFator(pedidoVendaItem.getProdutoUnidadeMedidaFator());
                                nfSaidaItem.setOperacao(pedidoVendaItem.getOperacao());
                                nfSaidaItem.setTabelaPreco(pedidoVendaItem.getTabelaPreco());
                                nfSaidaItem.setVendedor(pedidoVendaItem.getVendedor());
                                nfSaidaItem.setNfSaida(nfSaida);
                                nfSaidaItem.setSituacao(nfSaida.getSituacao());

                                // Commissions are copied only on the encerramento path.
                                if (Objects.nonNull(encerramento)) {
                                    this.adicionarTaxaDeComissao(pedidoVenda.getPessoa(), pedidoVendaItem, nfSaidaItem);
                                }

                                nfSaida.getNfSaidaItens().add(nfSaidaItem);
                            });
                });

        // Totals are computed once all items are attached and before payments are mapped, since
        // the empty-payment case reads the note's net value.
        nfSaida.totalizadores();

        // When encerramento is given, the client's payments are used instead of the first order's
        // stored payments.
        if (Objects.nonNull(encerramento)) {
            this.resolverNfSaidaPagamento(nfSaida, encerramento.getPagamentos());
        } else {
            this.resolverNfSaidaPagamento(nfSaida, pedido.getPedidoVendaPagamentos());
        }

        // With the repository flag false, receivable titles are generated, linked back to the note
        // and validated, and the movement is validated before the note is saved.
        if (!repositorio.mozaikoPos()) {
            List<NFSaidaTituloReceber> titulos = nfSaidaServico.gerarTitulos(nfSaida);
            titulos.forEach(f -> f.setNfSaida(nfSaida));
            nfSaida.setNfSaidaTituloRecebidos(titulos);
            nfSaidaServico.validarTitulo(nfSaida);
            nfSaidaServico.validateMovimento(nfSaida);
        }

        return nfSaida;
    }

    private void adicionarTaxaDeComissao(PessoaR pessoa, PedidoVendaItem pedidoVendaItem, NFSaidaItem nfSaidaItem) {
        /*
         * Copia a primeira comissão do item do pedido de venda para a NFSaidaItemComissao do item da nota
         * */
        if (pedidoVendaItem.getPedidoVendaItemComissoes().isEmpty()) return;

        NFSaidaItemComissao nfSaidaItemComissao = new NFSaidaItemComissao();
        PedidoVendaItemComissao pedidoVendaItemComissao = pedidoVendaItem.getPedidoVendaItemComissoes().stream().findFirst()
                .orElseThrow(() -> new AplicacaoException(String.format(
                        "Item da estrutura de distribuição não informada no pedido de venda item %s", pedidoVendaItem.getId().toString()
                )));

        nfSaidaItemComissao.setCodigo(nfSaidaItemComissao.codigoUuid());
        nfSaidaItemComissao.setValor(pedidoVendaItemComissao.getValor());
        nfSaidaItemComissao.setPercentual(pedidoVendaItemComissao.getPercentual());
        nfSaidaItemComissao.setComissaoRegra(pedidoVendaItemComissao.getComissaoRegra());
        nfSaidaItemComissao.setComissaoDistribuicaoEstruturaItem(pedidoVendaItemComissao.getComissaoDistribuicaoEstruturaItem());
        // The commission's pessoa is the order's customer passed in by the caller.
        nfSaidaItemComissao.setPessoa(pessoa);
        nfSaidaItemComissao.setNfSaidaItem(nfSaidaItem);

        nfSaidaItem.getNfSaidaItemComissoes().add(nfSaidaItemComissao);
        // The item totals are recomputed after the commission is attached.
        nfSaidaItem.totalizadores();
    }

    private void resolverNfSaidaPagamento(NFSaida nfSaida, List<PedidoVendaPagamento> pedidoVendaPagamentos) {
        if (pedidoVendaPagamentos.isEmpty()) {
            /*
            * Caso não haja pagamento setar o pagamento com o total liquido
            * e a forma de pagamento Dinheiro, vinculando a conta Caixa
            * */
            NFSaidaPagamento nfSaidaPagamento = new NFSaidaPagamento();
            nfSaidaPagamento.setCodigo(nfSaida.getCodigo());
            nfSaidaPagamento.setValor(nfSaida.getValorLiquido());
            nfSaidaPagamento.setValorTroco(BigDecimal.ZERO);
            nfSaidaPagamento.setSituacao(nfSaida.getSituacao());
            nfSaidaPagamento.setNfSaida(nfSaida);
            nfSaidaPagamento.setMoeda(nfSaida.getMoeda());

            // The first DINHEIRO payment method and its first payment plan are used. If either is
            // missing, the call throws.
            List<FormaPagamentoDTO> formasDePagamento = formaPagamentoServico.listarPorEspecie(Collections.singletonList(EspecieEnum.DINHEIRO.getValue()));

            if (Objects.isNull(formasDePagamento) || formasDePagamento.isEmpty())
                throw new AplicacaoException("Forma de pagamento DINHEIRO não cadastrada.");

            if (Objects.isNull(formasDePagamento.get(0).getPlanoPagamento()) || formasDePagamento.get(0).getPlanoPagamento().isEmpty())
                throw new AplicacaoException("Plano de pagamento não cadastrado para a forma de pagamento DINHEIRO.");

            nfSaidaPagamento.setFormaPagamento(new FormaPagamentoR(formasDePagamento.get(0).getId(), formasDePagamento.get(0).getEspecie()));
            nfSaidaPagamento.setPlanoPagamento(new PlanoPagamentoR(formasDePagamento.get(0).getPlanoPagamento().get(0).getId()));

            // The amount goes to the CAIXA account, and the call throws when none exists.
            Conta conta = contaServico.buscarPorTipo(ContaEnum.CAIXA.getValue());

            if (Objects.isNull(conta)) {
                throw new AplicacaoException("Conta caixa não foi informada.");
            }

            nfSaidaPagamento.setConta(new ContaR(conta.getId()));

            nfSaida.getNfSaidaPagamentos().add(nfSaidaPagamento);
        } else {
            // Existing note payments are cleared, so only the given ones remain.
            nfSaida.getNfSaidaPagamentos().clear();
            // Mapear forma de pagamento
            pedidoVendaPagamentos.forEach(f -> {
                NFSaidaPagamento nfSaidaPagamento = new NFSaidaPagamento();
                nfSaidaPagamento.setCodigo(nfSaida.getCodigo());
                nfSaidaPagamento.setValor(f.getValor());
                nfSaidaPagamento.setValorTroco(f.getValorTroco());
                nfSaidaPagamento.setSituacao(nfSaida.getSituacao());
                nfSaidaPagamento.setNfSaida(nfSaida);
                nfSaidaPagamento.setMoeda(nfSaida.getMoeda());
                nfSaidaPagamento.setConta(f.getConta());
                nfSaidaPagamento.setFormaPagamento(f.getFormaPagamento());
                nfSaidaPagamento.setPlanoPagamento(f.getPlanoPagamento());
                // Card details are added only for credit or debit methods that carry card data
                // with a value.
                this.resolveCartaoCreditoNFSaidaPagamento(nfSaida.getEstabelecimento(), nfSaidaPagamento, f.getPedidoVendaPagamentoCartao());
                nfSaida.getNfSaidaPagamentos().add(nfSaidaPagamento);
            });
        }
    }

    /**
     * Adds one card record to the payment when card data with a value is present and the method's
     * species is credit or debit card; otherwise it returns without change. Brand, operator and
     * operation type come from the first active card registered for the note's establishment, and
     * the call throws if none is registered. Gross and net both take the card value, and both fees
     * are zero.
     */
    private void resolveCartaoCreditoNFSaidaPagamento(EstabelecimentoR estabelecimento, NFSaidaPagamento nfSaidaPagamento, PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        if (Objects.isNull(pedidoVendaPagamentoCartao) || Objects.isNull(pedidoVendaPagamentoCartao.getValor())) return;

        FormaPagamento formaPagamento = formaPagamentoServico.buscarPorId(nfSaidaPagamento.getFormaPagamento().getId());

        if (!(formaPagamento.getEspecie() == EspecieEnum.CARTAO_DE_CREDITO.getValue() || formaPagamento.getEspecie() == EspecieEnum.CARTAO_DE_DEBITO.getValue())) return;

        NFSaidaPagamentoCartao nfSaidaPagamentoCartao = new NFSaidaPagamentoCartao();

        List<FormaPagamentoCartao> cartoes = formaPagamento.getFormaPagamentoCartoes()
                .stream()
                .filter(f -> f.getAtivo().equals(Boolean.TRUE) && f.getEstabelecimento().getId().equals(estabelecimento.getId()))
                .collect(Collectors.toList());

        if (cartoes.isEmpty()) {
            throw new AplicacaoException(String.format(
                    "Deve ser cadastrado pelo menos um cartão na forma de pagamento %s, para o estabelecimento no qual está efetuando as vendas.",
                    formaPagamento.getNome()));
        }

        nfSaidaPagamentoCartao.setValorBruto(pedidoVendaPagamentoCartao.getValor());
        nfSaidaPagamentoCartao.setValorLiquido(pedidoVendaPagamentoCartao.getValor());
        nfSaidaPagamentoCartao.setTaxaAdministrativaFixa(BigDecimal.ZERO.doubleValue());
        nfSaidaPagamentoCartao.setTaxaAdministrativaPercentual(BigDecimal.ZERO.doubleValue());
        nfSaidaPagamentoCartao.setParcela(pedidoVendaPagamentoCartao.getParcelas());
        nfSaidaPagamentoCartao.setAutorizacao(pedidoVendaPagamentoCartao.getAutorizacao());
        nfSaidaPagamentoCartao.setNsu(pedidoVendaPagamentoCartao.getNsu());

        nfSaidaPagamentoCartao.setBandeiraCartao(cartoes.get(0).getBandeiraCartao());
        nfSaidaPagamentoCartao.setOperadoraCartao(cartoes.get(0).getOperadoraCartao());
        nfSaidaPagamentoCartao.setOperacaoTipo(cartoes.get(0).getOperacaoTipo());

        nfSaidaPagamentoCartao.setNfSaidaPagamento(nfSaidaPagamento);
        nfSaidaPagamentoCartao.setRecebimento(DataHoraUtilitario.dataUTC()); // como não tem uma data padrão entre emissão e saída vou colocar a mesma
        nfSaidaPagamentoCartao.setConclusao(nfSaidaPagamentoCartao.getRecebimento()); // como não tem uma data padrão entre emissão e saída vou colocar a mesma
        nfSaidaPagamentoCartao.setSituacao(nfSaidaPagamento.getSituacao());

        nfSaidaPagamento.getNfSaidaPagamentoCartoes().add(nfSaidaPagamentoCartao);
    }

    /**
     * Inserts the note, then generates its stock and financial records when the repository flag is
     * false. It always books the note into the cash session, and that step reads the note's id, so
     * it comes after the insert.
     */
    private void resolveNFSaida(NFSaida nfSaida, ModeloDTO sessao) {
        nfSaidaServico.inserirBase(nfSaida);
        if (!repositorio.mozaikoPos()) {
            nfSaidaServico.gerarEstoque(nfSaida);
            nfSaidaServico.gerarFinanceiro(nfSaida, Boolean.TRUE);
        }

        this.inserirMovimentoNaSessao(nfSaida, sessao);
    }

    /**
     * The session must exist and have no conclusion. Note payments are grouped by payment-method
     * id. Each group's value total is added to the matching SessaoValor.valorInicial, or a new
     * SessaoValor is created, and one ENTRADA SessaoMovimento is recorded with the first payment's
     * conta. Change is not subtracted. E.g. two cash payments of 30 and 20 add 50 to cash and
     * record a single movement of 50.
     */
    private void inserirMovimentoNaSessao(NFSaida nfSaida, ModeloDTO sessao) {
        // REGISTRAR UM SessaoMovimento EM UMA SESSÃO DE CAIXA
        if (Objects.isNull(sessao)) throw new AplicacaoException("Sessão não foi informada.");

        Sessao novaSessao = sessaoServico.buscarPorId(sessao.getId());
        if (Objects.isNull(novaSessao)) throw new AplicacaoException("Sessão informada não existe ou foi excluída.");
        if (Objects.nonNull(novaSessao.getConclusao())) throw new AplicacaoException("Sessão finalizada.");

        nfSaida.getNfSaidaPagamentos().stream()
                .collect(Collectors.groupingBy(f -> f.getFormaPagamento().getId(), Collectors.toList()))
                .forEach((key, value) -> {
                    BigDecimal valorFormaPagamento = value.stream().map(NFSaidaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
                    SessaoValor valor = novaSessao.getSessaoValores().stream()
                    .filter(s -> s.getFormaPagamento().getId().equals(key))
                    .findFirst().orElse(null);

                    if (Objects.nonNull(valor)) {
                        novaSessao.getSessaoValores().stream()
                                .filter(s -> s.getFormaPagamento().getId().equals(key))
                                .findFirst()
                                .ifPresent(p -> {
                                    BigDecimal novoValor = valorFormaPagamento;
                                    p.setValorInicial(p.getValorInicial().add(novoValor));
                                });
                    } else {
                        SessaoValor sessaoValor = new SessaoValor();
                        sessaoValor.setValorInicial(valorFormaPagamento);
                        sessaoValor.setFormaPagamento(value.get(0).getFormaPagamento());
                        sessaoValor.setSessao(novaSessao);
                        novaSessao.getSessaoValores().add(sessaoValor);
                    }

                    SessaoMovimento sessaoMovimento = new SessaoMovimento();
                    sessaoMovimento.setNatureza(NaturezaEnum.ENTRADA.getValue());
                    sessaoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    sessaoMovimento.setValor(valorFormaPagamento);
                    sessaoMovimento.setConta(value.get(0).getConta());
                    sessaoMovimento.setFormaPagamento(value.get(0).getFormaPagamento());
                    sessaoMovimento.setSessao(novaSessao);
                    sessaoMovimento.setSituacao(SituacaoEnum.FECHADO.getValue());
                    sessaoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
                    sessaoMovimento.setDocumentoOrigemId(nfSaida.getId());
                    sessaoMovimento.setDocumentoOrigemUuid(nfSaida.getUuid());
                    novaSessao.getSessaoMovimentos().add(sessaoMovimento);
                });

        SessaoNFSaida sessaoNFSaida = new SessaoNFSaida();
        sessaoNFSaida.setSessao(novaSessao);
        // The session link carries a reduced copy of the note: id, codigo, situacao and net value.
        sessaoNFSaida.setNfSaida(new NFSaidaR(nfSaida.getId(), nfSaida.getCodigo(), nfSaida.getSituacao(), nfSaida.getValorLiquido()));
        sessaoNFSaida.setCodigo(sessaoNFSaida.codigoUuid());
        novaSessao.getSessaoNfSaidas().add(sessaoNFSaida);

        // The session, with its values, movements and note link, is saved in one call at the end.
        sessaoServico.atualizarBaseFlush(novaSessao);
    }

    /**
     * Points each order at the note and fills a null acrescimo, desconto or document type with
     * zero. When the repository flag is false, draft or open orders are authorized first and every
     * order is then closed through the order service. Otherwise the order is simply set FECHADO
     * and saved.
     */
    private void resolvePedidoVenda(List<PedidoVenda> pedidosDeVenda, NFSaida nfSaida) {
        pedidosDeVenda.forEach(f -> {

            f.setDocumentoDestinoId(nfSaida.getId());
            f.setDocumentoDestinoUuid(nfSaida.getUuid());
            f.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
            if (Objects.isNull(f.getAcrescimo())) f.setAcrescimo(BigDecimal.valueOf(0.0));
            if (Objects.isNull(f.getDesconto())) f.setDesconto(BigDecimal.valueOf(0.0));
            if (Objects.isNull(f.getDocumentoOrigemTipo())) f.setDocumentoOrigemTipo(0);
            if (Objects.isNull(f.getDocumentoDestinoTipo())) f.setDocumentoDestinoTipo(0);
            if (!repositorio.mozaikoPos()) {
                if (f.getSituacao().equals(SituacaoEnum.RASCUNHO.getValue()) || f.getSituacao().equals(SituacaoEnum.ABERTO.getValue()))
                    pedidoVendaServico.autorizar(f);
                pedidoVendaServico.fechar(f);
            } else {
                f.setSituacao(SituacaoEnum.FECHADO.getValue());
                pedidoVendaServico.atualizarBase(f);
            }
        });
    }

    /**
     * Collects the order ids of every link of every occupancy, in order, and loads them with one
     * call to the order service.
     */
    private List<PedidoVenda> buscarPedidoDeVendaPorOcupacao(List<Ocupacao> ocupacoes) {
        List<Long> idDosPedidos = new ArrayList<>();
        ocupacoes.forEach(
                ocupacao -> ocupacao.getOcupacaoPedidos().forEach(ocupacaoPedido -> idDosPedidos.add(ocupacaoPedido.getPedidoVenda().getId()))
        );

        return pedidoVendaServico.listarMozaikoPay(idDosPedidos);
    }

    private void excluirOcupacaoGrupoInclusaoItens(Ocupacao ocupacao) {
        ocupacao.getOcupacaoGrupoInclusoes()
                .stream()
                .filter(ogi -> (ogi.getStatus() & 1L) != 0)
                .forEach(ogi -> {
                    ogi.getOcupacaoGrupoInclusaoItens().forEach(item -> item.setStatus(1L));
                });
    }

    private void clonarOcupacaoGrupoInclusaoItens(List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusaoTransferidas) {
        AtomicReference<List<OcupacaoGrupoInclusaoItem>> ocupacaoGrupoInclusaoItemList = new AtomicReference<>();
        ocupacaoGrupoInclusaoTransferidas.forEach(inclusao -> {
            ocupacaoGrupoInclusaoItemList.set(new ArrayList<>());
            inclusao.getOcupacaoGrupoInclusaoItens().forEach(item -> {
                try {
                    OcupacaoGrupoInclusaoItem ogiItem = (OcupacaoGrupoInclusaoItem) item.clone();
                    ogiItem.setOcupacaoGrupoInclusao(inclusao);
                    ocupacaoGrupoInclusaoItemList.get().add(ogiItem);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            });
            inclusao.setOcupacaoGrupoInclusaoItens(ocupacaoGrupoInclusaoItemList.get());
        });
    }

    /**
     * Throws unless the logged user has the delete-item permission among the permissions covering
     * the occupancy's establishment. Then, for each group whose DTO entry has the same id and
     * status 1, the group, the matching group items and every order item linked to them are marked
     * cancelled.
     */
    private void excluirGrupoOcupacaoInclusao(AtendimentoPOSDTO atendimento, Ocupacao ocupacao) {
        UsuarioPrincipal usuarioPrincipal = usuarioServico.retornaUsuarioLogado();

        UsuarioDTO usuarioDTO = usuarioServico.buscarPorId(usuarioPrincipal.getId());

        // A permission counts only if one of its establishments matches the occupancy's
        // establishment.
        List<PermissaoDTO> permissoesEstabelecimentoLogado = usuarioDTO.getPermissoes()
                .stream()
                .filter(f ->
                    f.getEstabelecimentos()
                        .stream()
                        .anyMatch(
                            estabelecimentoPermissao -> estabelecimentoPermissao
                                    .getEstabelecimento()
                                    .getId()
                                    .equals(ocupacao.getEstabelecimento().getId())
                        )
                )
                .collect(Collectors.toList());

        List<Long> permissoesId = permissoesEstabelecimentoLogado
                .stream()
                .map(PermissaoDTO::getPermissaoId)
                .collect(Collectors.toList());

        if (!permissoesId.contains(50108L)) { //PERMISSÃO PARA EXCLUIR ITEM
            throw new AplicacaoException("Desculpe, o usuário ".concat(usuarioPrincipal.getNome()).concat(" não tem permissão para excluir o item."));
        }

        ocupacao.getOcupacaoGrupoInclusoes().forEach(inclusao -> {

            if (Objects.nonNull(atendimento.getOcupacao()) && Objects.nonNull(atendimento.getOcupacao().getPedidosDeVenda())) {
                atendimento.getOcupacao().getPedidosDeVenda().stream()
                        .filter(pedido -> Objects.nonNull(pedido.getId()) && pedido.getId().equals(inclusao.getId()) && pedido.getStatus().equals(1L))
                        .forEach(pedido -> {
                            // DTO item ids are compared with group-item ids, so the client must
                            // send OcupacaoGrupoInclusaoItem ids in pedidoVendaItens. Every linked
                            // order item is reloaded through the item service before it is saved
                            // as cancelled.
                            pedido.getPedidoVendaItens().forEach(pedidoVendaItemPosDTO -> inclusao.getOcupacaoGrupoInclusaoItens()
                                .stream()
                                .filter(f -> f.getId().equals(pedidoVendaItemPosDTO.getId()))
                                .forEach(inclusaoItem -> {
                                    inclusaoItem.setSituacao(SituacaoEnum.CANCELADO.getValue());
                                    inclusaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().forEach(item -> {
                                        PedidoVendaItem pedidoVendaItem = pedidoVendaItemServico.buscarPorId(item.getPedidoVendaItem().getId());
                                        pedidoVendaItem.setSituacao(SituacaoEnum.CANCELADO.getValue());
                                        pedidoVendaItemServico.atualizar(pedidoVendaItem.getId(), pedidoVendaItem);
                                    });
                            }));
                            inclusao.setSituacao(SituacaoEnum.CANCELADO.getValue());
                            // The group is saved as CANCELADO after its items.
                            ocupacaoGrupoInclusaoServico.atualizar(inclusao.getId(), inclusao);
                        });
            }
        });
    }

    /**
     * For each group the DTO keeps (same id, status other than 1), it cancels every group item
     * that is not cancelled yet and whose DTO item with the same id is marked CANCELADO. The order
     * items linked through the item's OcupacaoItem are cancelled too. Only the first DTO entry for
     * each group is used, and a null DTO occupancy or order list touches nothing.
     */
    private void excluirGrupoOcupacaoInclusaoItens(AtendimentoPOSDTO atendimento, Ocupacao ocupacao) {
        ocupacao.getOcupacaoGrupoInclusoes().forEach(inclusao -> {

            if (Objects.nonNull(atendimento.getOcupacao()) && Objects.nonNull(atendimento.getOcupacao().getPedidosDeVenda())) {
                atendimento.getOcupacao().getPedidosDeVenda().stream()
                        .filter(pedido -> Objects.nonNull(pedido.getId()) && pedido.getId().equals(inclusao.getId()) && !pedido.getStatus().equals(1L))
                        .findFirst()
                        .ifPresent(pedido -> {
                            inclusao.getOcupacaoGrupoInclusaoItens()
                                    .stream()
                                    .filter(inclusaoItem -> pedido.getPedidoVendaItens()
                                            .stream()
                                            .filter(pviPosDto -> pviPosDto.getId().equals(inclusaoItem.getId()))
                                            .collect(Collectors.toList())
                                            .stream()
                                            .anyMatch(f -> f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                                            && !inclusaoItem.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                                    .forEach(item -> {
                                        item.setSituacao(SituacaoEnum.CANCELADO.getValue());
                                        item.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().forEach(itemPedidoVenda -> {
                                            PedidoVendaItem pedidoVendaItem = pedidoVendaItemServico.buscarPorId(itemPedidoVenda.getPedidoVendaItem().getId());
                                            pedidoVendaItem.setSituacao(SituacaoEnum.CANCELADO.getValue());
                                            pedidoVendaItemServico.atualizar(pedidoVendaItem.getId(), pedidoVendaItem);
                                        });
                                    });
                        });
            }
        });
    }

    private void cancelarPedidoVendaItem(Ocupacao ocupacao, PedidoVendaPosDTO pedido) {
        PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(ocupacao.getOcupacaoPedidos()
                .stream()
                .findFirst()
                .orElseThrow(() -> new AplicacaoException(String.format("Pedido de venda não encontrado na ocupação %s", ocupacao.getId().toString())))
                .getPedidoVenda().getId()
        );

        if (Objects.isNull(pedidoVenda)) return;

        List<PedidoVendaItemPosDTO> pedidoVendaItensGrupoInclusoes = pedido.getPedidoVendaItens()
                .stream()
                .filter(item -> item.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
                .collect(Collectors.toList());

        AtomicReference<List<Long>> pedidoVendaItens = new AtomicReference<>();
        ocupacao.getOcupacaoGrupoInclusoes().forEach(grupoInclusao -> {
            List<Long> pviIds = grupoInclusao.getOcupacaoGrupoInclusaoItens()
                    .stream()
                    .filter(grupoItem -> pedidoVendaItensGrupoInclusoes.stream().allMatch(all -> all.getId().equals(grupoItem.getId())))
                    .map(ocupacaoItem -> ocupacaoItem.getOcupacaoItem().getOcupacaoItemPedidoVendaItens().stream()
                            .findFirst()
                            .orElseThrow(() -> new AplicacaoException("Item do pedido de venda não está associado na tabela ocupação item."))
                            .getPedidoVendaItem().getId())
                    .collect(Collectors.toList());

            if (!pviIds.isEmpty()) {
                pedidoVendaItens.getAndSet(pviIds);
            }
        });

        if (!pedidoVendaItens.get().isEmpty()) {
            pedidoVenda.getPedidoVendaItens().stream()
                    .filter(f -> pedidoVendaItens.get().contains(f.getId()))
                    .forEach(p -> p.setSituacao(SituacaoEnum.CANCELADO.getValue()));
            pedidoVendaServico.atualizar(pedidoVenda);
        }
    }

    /**
     * Uses the default title COMPROVANTE for closing slips.
     */
    private void imprimirComprovanteEncerramento(NFSaida nfSaida, ModeloDTO impressoraDoCaixa, RetornoImpressao retornoImpressao) throws PrintException {
        imprimirComprovanteEncerramento(nfSaida, impressoraDoCaixa, "COMPROVANTE", retornoImpressao);
    }

    /**
     * Prints the note as a slip: title, emission date and time, note codigo, one line per item
     * with its gross value, subtotal, optional discount and service fee, one line per payment, and
     * the net total. Returns without printing for a null printer or id 0. The printer result is
     * appended to retornoImpressao's list, or that list is replaced by an empty one when the
     * printer returns nothing.
     */
    private void imprimirComprovanteEncerramento(NFSaida nfSaida, ModeloDTO impressoraDoCaixa, String titulo, RetornoImpressao retornoImpressao) throws PrintException {
        if (Objects.isNull(impressoraDoCaixa) || impressoraDoCaixa.getId() == 0) return;

        Impressora impressoraPOS = impressoraServico.buscarPorId(impressoraDoCaixa.getId());

        String linhaPontilhada = ImpressoraUtilitario.getTotalLinhaPontilhada(impressoraPOS.getConfiguracao());
        int colunas = ImpressoraUtilitario.getTotalColunas(impressoraPOS.getConfiguracao());

        br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder()
                .configuracao(impressoraPOS.getConfiguracao())
                .build();

        impressora.linhaAlturaDupla(FonteEstiloEnum.NEGRITO, FonteTamanhoEnum.NORMAL)
                .adicionarTextoCentro(titulo);

        // colunas / 2 is integer division before widening, e.g. 48 gives 24 and 47 gives 23. Every
        // line is then two cells of that width.
        double coluna = colunas / 2;

        ImpressoraUtilitario.enter(impressora, 1);

        Integer valorColunas = BigDecimal.valueOf(coluna).abs().intValue();

        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(
                        DataHoraUtilitario.formataDataParaRelatorio(nfSaida.getEmissao()),
                        valorColunas,
                        AlinhamentoEnum.ESQUERDA
                )
                .coluna(
                        DataHoraUtilitario.formataHora(nfSaida.getEmissao()),
                        valorColunas,
                        AlinhamentoEnum.DIREITA
                )
                .build();

        ImpressoraUtilitario.enter(impressora, 1);
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .adicionarTextoEsquerda(String.format("Encerramento %s", nfSaida.getCodigo()));

        ImpressoraUtilitario.enter(impressora, 1);
        ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
        nfSaida.getNfSaidaItens().forEach(f -> {
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            f.getProduto().getNome(),
                            valorColunas,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.doubleParaString(f.getValorBruto().doubleValue()),
                            valorColunas,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();
        });
        ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(
                        "Subtotal:",
                        valorColunas,
                        AlinhamentoEnum.ESQUERDA
                )
                .coluna(
                        DoubleUtilitario.doubleParaString(nfSaida.getValorBruto().doubleValue()),
                        valorColunas,
                        AlinhamentoEnum.DIREITA
                )
                .build();

        // The discount line prints when the discount is non-zero by compareTo, so a zero of any
        // scale hides it.
        if (Objects.nonNull(nfSaida.getDesconto()) && nfSaida.getDesconto().compareTo(BigDecimal.ZERO) != 0) {
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            "Desconto:",
                            valorColunas,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.doubleParaString(nfSaida.getDesconto().doubleValue()),
                            valorColunas,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();
        }

        // The service fee line shows the note's acrescimo.
        if (Objects.nonNull(nfSaida.getAcrescimo()) && !nfSaida.getAcrescimo().equals(BigDecimal.valueOf(0.0))) {
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            "Taxa de Serviço:",
                            valorColunas,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.doubleParaString(nfSaida.getAcrescimo().doubleValue()),
                            valorColunas,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();
        }

        // Payment lines show each value before change.
        nfSaida.getNfSaidaPagamentos().forEach(f -> {
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(
                            f.getFormaPagamento().getNome(),
                            valorColunas,
                            AlinhamentoEnum.ESQUERDA
                    )
                    .coluna(
                            DoubleUtilitario.doubleParaString(f.getValor().doubleValue()),
                            valorColunas,
                            AlinhamentoEnum.DIREITA
                    )
                    .build();
        });

        // Total pago prints the note's net value, not the sum of the payment lines.
        impressora.adicionarLinha(FonteEstiloEnum.NEGRITO, FonteTamanhoEnum.NORMAL)
                .coluna(
                        "Total pago:",
                        valorColunas,
                        AlinhamentoEnum.ESQUERDA
                )
                .coluna(
                        DoubleUtilitario.doubleParaString(nfSaida.getValorLiquido().doubleValue())
                        ,valorColunas,
                        AlinhamentoEnum.DIREITA
                )
                .build();

        ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
        ImpressoraUtilitario.enter(impressora, 1);
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("www.exemplo.example");
        impressora.imprimir();

        if (Objects.nonNull(impressora.getImpressoraRetorno())) {
            retornoImpressao.getImpressao().add(impressora.getImpressoraRetorno());
        } else
            retornoImpressao.setImpressao(new ArrayList<>());
    }

    /**
     * Records advance payments on the occupancy's first order. Every DTO payment is marked
     * aprovado and turned into an ABERTO PedidoVendaPagamento with status 0. The DTO's totalPago
     * is the sum of the values plus the net value of the card entries, minus change. E.g. a
     * payment of 50 with 5 change whose card entries total 20 net gives 65. With no payments
     * nothing is saved and totalPago is left as sent.
     */
    public AdiantamentoPOSDTO pagarAdiantamento(AdiantamentoPOSDTO adiantamento) {
        Ocupacao ocupacao = ocupacaoServico.buscarPorAtendimento(adiantamento.getAtendimento().getId());
        // A blocked occupancy refuses new advances.
        if (ocupacao.getBloqueado()) throw new AplicacaoException("Desculpe, o atendimento " + ocupacao.getAtendimento().getIdentificador() + " está bloqueado.");

        PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(ocupacao.getOcupacaoPedidos().get(0).getPedidoVenda().getId());

        // Null amounts and document types are filled with zero before the order is saved.
        if (Objects.isNull(pedidoVenda.getAcrescimo())) pedidoVenda.setAcrescimo(BigDecimal.valueOf(0.0));
        if (Objects.isNull(pedidoVenda.getDesconto())) pedidoVenda.setDesconto(BigDecimal.valueOf(0.0));
        if (Objects.isNull(pedidoVenda.getDocumentoOrigemTipo())) pedidoVenda.setDocumentoOrigemTipo(0);
        if (Objects.isNull(pedidoVenda.getDocumentoDestinoTipo())) pedidoVenda.setDocumentoDestinoTipo(0);

        if (Objects.nonNull(adiantamento.getPagamentos()) && !adiantamento.getPagamentos().isEmpty()) {
            List<PedidoVendaPagamento> pagamentos = new ArrayList<>();
            adiantamento.getPagamentos().forEach(pagamentoAdiantamentoDTO -> {
                pagamentoAdiantamentoDTO.setAprovado(Boolean.TRUE);
                PedidoVendaPagamento pedidoVendaPagamento = new PedidoVendaPagamento();
                pedidoVendaPagamento.setPedidoVenda(pedidoVenda);
                pedidoVendaPagamento.setValor(pagamentoAdiantamentoDTO.getValor());
                pedidoVendaPagamento.setSituacao(SituacaoEnum.ABERTO.getValue());
                pedidoVendaPagamento.setStatus(0L);
                pedidoVendaPagamento.setValorTroco(pagamentoAdiantamentoDTO.getValorTroco());
                pedidoVendaPagamento.setFormaPagamento(new FormaPagamentoR(pagamentoAdiantamentoDTO.getFormaPagamento().getId()));
                pedidoVendaPagamento.setConta(new ContaR(pagamentoAdiantamentoDTO.getConta().getId()));
                // Moeda is optional. Forma, conta and plano must be present, or getId throws
                // NullPointerException.
                pedidoVendaPagamento.setMoeda(Objects.nonNull(pagamentoAdiantamentoDTO.getMoeda()) ? new MoedaR(pagamentoAdiantamentoDTO.getMoeda().getId()) : null);
                pedidoVendaPagamento.setPlanoPagamento(new PlanoPagamentoR(pagamentoAdiantamentoDTO.getPlanoPagamento().getId()));
                pedidoVendaPagamento.setPedidoVendaPagamentoCartoes(new ArrayList<>());

                if (Objects.nonNull(pagamentoAdiantamentoDTO.getPedidoVendaPagamentoCartoes()) && !pagamentoAdiantamentoDTO.getPedidoVendaPagamentoCartoes().isEmpty()) {
                    // Card entries from the DTO are used as given, replacing the empty list.
                    pedidoVendaPagamento.setPedidoVendaPagamentoCartoes(pagamentoAdiantamentoDTO.getPedidoVendaPagamentoCartoes());
                }

                pagamentos.add(pedidoVendaPagamento);
            });
            BigDecimal valorPagamentos = adiantamento.getPagamentos().stream().map(PagamentoAdiantamentoDTO::getValor).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

            BigDecimal valorTrocoPagamentos = adiantamento.getPagamentos()
                    .stream()
                    .map(pagamento -> Objects.nonNull(pagamento.getValorTroco()) ? pagamento.getValorTroco() : BigDecimal.ZERO)
                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

            BigDecimal valorCartoesPagamentos = adiantamento.getPagamentos()
                    .stream()
                    .map(pagamentosAdiantamento -> Objects.nonNull(pagamentosAdiantamento.getPedidoVendaPagamentoCartoes())
                            ? pagamentosAdiantamento.getPedidoVendaPagamentoCartoes().stream().map(PedidoVendaPagamentoCartao::getValorLiquido).reduce(BigDecimal.valueOf(0.0), BigDecimal::add)
                            : BigDecimal.valueOf(0.0)
                    )
                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

            adiantamento.setTotalPago(valorPagamentos.add(valorCartoesPagamentos).subtract(valorTrocoPagamentos));

            // The new payments are appended to the order's existing ones and saved through the
            // order service.
            pedidoVenda.getPedidoVendaPagamentos().addAll(pagamentos);
            pedidoVendaServico.atualizar(pedidoVenda);
        }

        return adiantamento;
    }

    private void verificaAdiantamentoLiquidaSaldo(AdiantamentoPOSDTO adiantamento, Ocupacao ocupacao, PedidoVenda pedidoVenda) {
        // Bloqueia o atendimento quando o saldo pago do pedido de venda é igual ao total pago no adiantamento
        BigDecimal pedidoVendaTroco = pedidoVenda.getPedidoVendaPagamentos().stream()
                .map(PedidoVendaPagamento::getValorTroco)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal pedidoVendaPago = pedidoVenda.getPedidoVendaPagamentos().stream()
                .map(PedidoVendaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal pedidoVendaSaldo = pedidoVendaPago.subtract(pedidoVendaTroco);

        if (pedidoVendaSaldo.subtract(adiantamento.getTotalPago()).compareTo(BigDecimal.valueOf(0L)) == 0) {
            // BLOQUEAR ATENDIMENTO
            ocupacao.setBloqueado(true);
            ocupacaoServico.atualizar(ocupacao.getId(), ocupacao);
        }
    }
}
