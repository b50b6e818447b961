/*
 * Spring service for notas fiscais de entrada. It turns request payloads into saved notas and
 * moves them through the RASCUNHO/ABERTO, AUTORIZADO, FECHADO and CANCELADO situations. On writes,
 * carregarRateioDimensaoDoDTO first rebuilds conta gerencial and resultado dimensão entities from
 * the DTO lists, then defaults, validation and the insert or update run, and the conta gerencial
 * rows, detached from the nota, are saved afterwards through their own repositories. buscarPorId
 * runs the reverse, regrouping the stored rows and refilling the DTO lists. Authorizing, closing
 * and cancelling post stock, financeiro, custo, conta gerencial and centro de resultado movements
 * and link or reopen the pedido or recebimento of origin, while the calcula methods spread
 * despesas adicionais over the items.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.movimento.custo.NFEntradaCusto;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaContaGerencial;
import br.com.norterel.modelo.erp.compra.NFEntradaContaGerencialNFEntradaCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaDespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.NFEntradaItemContaGerencial;
import br.com.norterel.modelo.erp.compra.NFEntradaItemContaGerencialNFEntradaItemCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaItemDespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaItemResultadoDimensao;
import br.com.norterel.modelo.erp.compra.NFEntradaItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaResultadoDimensao;
import br.com.norterel.modelo.erp.compra.NFEntradaResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaTituloPagar;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.dto.NFEntradaDTO;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaFiltro;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.NFEntradaMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.NFEntradaCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.NFEntradaPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.repositorio.erp.compra.NFEntradaContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.NFEntradaItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.NFEntradaRepositorio;
import br.com.norterel.servico.comum.DfValidacaoServico;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.adm.CustoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.NFEntradaFinanceiro;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the generic Servico, which supplies repositorio, entidadeSequenciaServico and the base
 * buscarPorId, clonar, inserir and atualizarBase that the methods below build on.
 */
@Service
public class NFEntradaServico extends Servico<NFEntrada, NFEntradaRepositorio> {

    @Autowired
    private TituloPagarServico         tituloPagarServico;
    @Autowired
    private PlanoPagamentoServico      planoPagamentoServico;
    @Autowired
    private CentroResultadoMovimentoServico      centroResultadoMovimentoServico;
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
    @Autowired
    private PedidoCompraServico    pedidoCompraServico;
    @Autowired
    private RecebimentoCompraServico    recebimentoCompraServico;
    @Autowired
    private ProdutoEstoqueMovimentoServico       produtoEstoqueMovimentoServico;
    @Autowired
    private EmpresaServico             empresaServico;
    @Autowired
    private ContaServico               contaServico;
    /**
     * Used only by inserirNFEntradaContaGerencial to save the header-level conta gerencial rows
     * that definirNfEntradaContaGerencialResultadoDimensaoDistribuicao detached from the nota; the
     * item-level repository below does the same for item rows.
     */
    @Autowired
    private NFEntradaContaGerencialRepositorio nfEntradaContaGerencialRepositorio;
    @Autowired
    private NFEntradaItemContaGerencialRepositorio nfEntradaItemContaGerencialRepositorio;

    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;

    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;

    /**
     * Receives NFEntradaCusto postings: a credit when fechar closes the nota and a debit when
     * cancelar reverses it.
     */
    @Autowired
    private CustoMovimentoServico custoMovimentoServico;

    /**
     * Handles the DF side of a nota: lookup by chave and estabelecimento and record insertion in
     * inserirOrigemDf, insertion at closing in inserirDfEhValidacao, and validaDf during autorizar
     * for fiscal operações.
     */
    @Autowired
    private DfValidacaoServico<NFEntrada> dfDfValidacaoServico;

    /**
     * Only used by inserirOperacao, to swap in a reduced operação loaded by id when the nota's
     * operação lacks its estoque, financeiro or fiscal flag.
     */
    @Autowired
    private OperacaoServico operacaoServico;

    /**
     * Loads the nota and prepares it for the client. A missing id raises
     * RegistroNaoEncontradoException instead of returning null, each item gets its factor text
     * from the product's base unit, and montarDTORateioDimensao regroups the stored resultado
     * dimensões under their conta gerencial rows and fills the DTO lists. atualizar, fechar,
     * cancelar and deletar all load through here, so they also work on this regrouped form.
     */
    @Override
    @Transactional
    public NFEntrada buscarPorId(Long id) {
        NFEntrada nfEntrada = super.buscarPorId(id);
        if (Objects.isNull(nfEntrada))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        montaSiglaFator(nfEntrada.getNfEntradaItens());
        montarDTORateioDimensao(nfEntrada);
        return nfEntrada;
    }

    /**
     * Copies the stored nota through the base service and blanks emissão and recebimento, so the
     * copy carries no dates from its source.
     */
    @Override
    @Transactional
    public NFEntrada clonar(Long id) {
        NFEntrada nfEntrada = super.clonar(id);
        nfEntrada.setEmissao(null);
        nfEntrada.setRecebimento(null);
        return nfEntrada;
    }

    /**
     * Default grid listing: delegates to the filtered search with a filter built from the
     * repository's INIT_GRID setting.
     */
    @Override
    @Transactional
    public Object listar() {
        return buscarNFEntradaComFiltro(new NFEntradaFiltro(repositorio.INIT_GRID));
    }

    /**
     * Runs the repository query for the filter, passes the rows to
     * ListaUtilitario.retornaStatusCode204SeVazio, then wraps them with the paging data the base
     * service derives from the same filter.
     */
    @Transactional
    public Object buscarNFEntradaComFiltro(NFEntradaFiltro filtro) {
        List<Object> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * The generic filter must be an NFEntradaFiltro, or the cast throws ClassCastException. Every
     * matching row is fetched without paging and handed to listarParaCsvEhBase64 with NFEntradaDTO
     * as the row shape.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro)
    {
        List<Object> lista = repositorio.listarSemPaginacao((NFEntradaFiltro)filtro);
        return listarParaCsvEhBase64(lista, NFEntradaDTO.class);
    }

    /**
     * Creation pipeline, where order matters. The título and pagamento checks run on the raw
     * items, carregarRateioDimensaoDoDTO builds the rateio entities before the two definir calls
     * flatten them and pull the conta gerencial rows off the nota and items, and setSaldo and the
     * situação copy come before saving. inserirUsuarioDepositoEEstabelecimentoNoNFEntrada performs
     * the actual insert because the id is still null. Only then are the detached conta gerencial
     * rows saved and the DTO built.
     */
    @Override
    @Transactional
    public NFEntradaDTO inserir(NFEntrada nfEntrada) {
        verificaTituloZero(nfEntrada);
        // Unlike atualizar, creation also rejects any item with a zero unit price and, outside
        // RASCUNHO, a non-zero total with no pagamentos.
        verificaPagamentoZero(nfEntrada);
        carregarRateioDimensaoDoDTO(nfEntrada);
        removeItemExcluidoComIDIgualANulo(nfEntrada);
        List<NFEntradaItemContaGerencial> nfEntradaItemContaGerencialLista = definirNfEntradaItemContaGerencialResultadoDimensaoDistribuicao(nfEntrada);
        List<NFEntradaContaGerencial> nfEntradaContaGerencial = definirNfEntradaContaGerencialResultadoDimensaoDistribuicao(nfEntrada);
        setSaldo(nfEntrada);
        validaPreco(nfEntrada);
        // Runs before the insert, so items and pagamentos are saved with the header's situação.
        inserirSitucao(nfEntrada);
        validarEstabelecimento(nfEntrada);
        inserirMoedaNoNFEntrada(nfEntrada);
        inserirUsuarioDepositoEEstabelecimentoNoNFEntrada(nfEntrada);
        // Runs after the insert, so dfDfValidacaoServico receives the nota as already saved, with
        // its estabelecimento set.
        inserirOrigemDf(nfEntrada);
        inserirNFEntradaContaGerencial(nfEntradaContaGerencial);
        inserirNFEntradaItemContaGerencial(nfEntradaItemContaGerencialLista);
        return montarDTO(nfEntrada);
    }

    /**
     * Update pipeline. The incoming payload is rebuilt, pruned and validated on its own, including
     * the rule that at least one item is not marked excluded, before the stored nota is loaded by
     * id. Defaults are filled on the payload, validarSequencia compares stored and incoming, and
     * EntidadeBase.merge copies the payload onto the stored entity. The rateio flattening then
     * runs on the merged stored entity, not the payload, so its detached conta gerencial rows are
     * the ones saved after atualizarBase.
     */
    @Override
    @Transactional
    public NFEntradaDTO atualizar(Long id, NFEntrada nfEntradaAlterado) {
        verificaTituloZero(nfEntradaAlterado);
        carregarRateioDimensaoDoDTO(nfEntradaAlterado);
        removeItemExcluidoComIDIgualANulo(nfEntradaAlterado);
        setSaldo(nfEntradaAlterado);
        inserirSitucao(nfEntradaAlterado);
        validaPreco(nfEntradaAlterado);
        validarEstabelecimento(nfEntradaAlterado);
        validarNFEntradaItem(nfEntradaAlterado);
        // buscarPorId also regroups the stored rateio into DTO form; the merge below then lays the
        // incoming values over that loaded entity.
        NFEntrada nfEntrada = buscarPorId(id);
        inserirMoedaNoNFEntrada(nfEntradaAlterado);
        inserirUsuarioDepositoEEstabelecimentoNoNFEntrada(nfEntradaAlterado);
        // Compares stored and incoming before the merge overwrites the stored values.
        entidadeSequenciaServico.validarSequencia(nfEntrada, nfEntradaAlterado);
        EntidadeBase.merge(nfEntradaAlterado, nfEntrada);
        List<NFEntradaItemContaGerencial> nfEntradaItemContaGerencialLista = definirNfEntradaItemContaGerencialResultadoDimensaoDistribuicao(nfEntrada);
        List<NFEntradaContaGerencial> nfEntradaContaGerencial = definirNfEntradaContaGerencialResultadoDimensaoDistribuicao(nfEntrada);
        super.atualizarBase(nfEntrada);
        inserirNFEntradaContaGerencial(nfEntradaContaGerencial);
        inserirNFEntradaItemContaGerencial(nfEntradaItemContaGerencialLista);
        return montarDTO(nfEntrada);
    }

    /**
     * Writes the entity straight through the repository, without the validation, defaulting and
     * rateio handling of atualizar(Long, NFEntrada).
     */
    @Transactional
    public void atualizar(NFEntrada nfEntradaAlterado) {
        repositorio.atualizar(nfEntradaAlterado);
    }

    /**
     * Each nota is reloaded by id and must be in RASCUNHO. The check runs one nota at a time, so
     * when a later nota fails it, earlier ones in the list have already been marked, all within
     * the same transaction.
     */
    @Override
    @Transactional
    public void deletar(List<NFEntrada> nfEntradas) {
        nfEntradas.forEach(p -> {
            NFEntrada nfEntrada = buscarPorId(p.getId());
            if (nfEntrada.getSituacao() != SituacaoEnum.RASCUNHO.getValue())
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            // Sets the lowest status bit, the one validarNFEntradaItem treats as excluded, so the
            // row is marked rather than deleted. A record where it is already set keeps it set.
            nfEntrada.setStatus(nfEntrada.getStatus() | 1L);
        });
    }

    /**
     * Produces the títulos a pagar through NFEntradaFinanceiro, but only when the items'
     * valorLiquido sum is non-zero and no item has a zero unit price; otherwise an empty list is
     * returned. Example: items with liquido 60.00 and 40.00, one of them with unit price 0, sum to
     * 100.00 but still give an empty list.
     */
    public List<NFEntradaTituloPagar> gerarTitulos(NFEntrada nfEntrada) {
        BigDecimal somaLiquido = nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        Boolean validaUnitario = nfEntrada.getNfEntradaItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);
        List<NFEntradaTituloPagar> titulos = new ArrayList<>();
        if (somaLiquido.compareTo(BigDecimal.ZERO) != 0 && !validaUnitario)
            titulos = new NFEntradaFinanceiro(nfEntrada, planoPagamentoServico, tituloPagarServico, contaServico).gerarNfEntradaTituloPagar();
        return titulos;
    }

    /**
     * Builds the resultado dimensão rateio for one item. The item's valorLiquido and situação go
     * into an ItemRateioResultadoDimensaoDTO, and FinanceiroRateioResultadoDimensao splits it
     * using resultadoDimensaoServico.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(NFEntradaItem item) {
        return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()), resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    /**
     * Second level of the same rateio: one dimensão movement is expanded into centro de resultado
     * lines using the distribution rules from resultadoDistribuicaoRegraServico.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
    }

    /**
     * Hands conta gerencial movements to FinanceiroRateioResultadoDimensao, which attaches
     * resultado dimensão movements to them using resultadoDimensaoServico.
     */
    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * Starts each item's open balance equal to its valorLiquido. It is built as a new BigDecimal
     * from the value's decimal text, so the two fields hold separate objects. A null valorLiquido
     * becomes the text "null" and fails with NumberFormatException.
     */
    private void setSaldo(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(i -> i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido()))));
    }

    /**
     * Summary returned by the write and workflow methods. Only the estabelecimento id is read from
     * the nota, so the estabelecimento is fetched through empresaServico to supply its name and
     * its empresa's name. Pessoa and operação must be set on the nota, or the getNome calls fail.
     */
    private NFEntradaDTO montarDTO(NFEntrada nfEntrada) {
        Long estabelecimentoId = nfEntrada.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new NFEntradaDTO(
                nfEntrada.getId(),
                nfEntrada.getCodigo(),
                nfEntrada.getRecebimento(),
                nfEntrada.getEmissao(),
                nfEntrada.getSituacao(),
                nfEntrada.getValorLiquido(),
                estabelecimento.getNome(),
                estabelecimento.getEmpresa().getNome(),
                nfEntrada.getPessoa().getNome(),
                nfEntrada.getOperacao().getNome());
    }

    /**
     * An item without moeda inherits the nota's, and an item with neither fails validation. After
     * this loop every item has a moeda, so on a non-empty list the filter below always finds one
     * and get() cannot fail.
     */
    private NFEntrada inserirMoedaNoNFEntrada(NFEntrada nfEntrada) {
        MoedaR moeda = nfEntrada.getMoeda();
        nfEntrada.getNfEntradaItens().forEach(i -> {
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda))
                throw new ValidacaoException("Moeda não foi informada.");

            if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda))
                i.setMoeda(moeda);
        });
        if (!nfEntrada.getNfEntradaItens().isEmpty()) {
            // The first item's moeda goes to every pagamento and título without one. Example:
            // header moeda A, item 1 without moeda, item 2 with moeda B: item 1 gets A, then
            // pagamentos and títulos lacking a moeda also get A from item 1.
            MoedaR moedaPagamento = nfEntrada.getNfEntradaItens().stream().filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();
            nfEntrada.getNfEntradaPagamentos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
            nfEntrada.getNfEntradaTituloPagos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
        }
        return nfEntrada;
    }

    /**
     * Fills item defaults from the header and inserts new notas. Depósito, operação and comprador
     * are inherited only where the item lacks them, and each raises ValidacaoException when both
     * item and header are empty. The estabelecimento instead overwrites every item's value, but
     * fills only the empty ones on the item's centro de resultado and conta gerencial movements.
     * The logged-in user is stamped on the nota on every call.
     */
    private NFEntrada inserirUsuarioDepositoEEstabelecimentoNoNFEntrada(NFEntrada nfEntrada) {
        DepositoR depoisto = nfEntrada.getDeposito();
        nfEntrada.getNfEntradaItens().forEach(i -> {
            if (Objects.isNull(i.getDeposito()) && Objects.isNull(depoisto)) {
                throw new ValidacaoException("Depósito não foi informado.");
            }
            if (Objects.isNull(i.getDeposito()) && Objects.nonNull(depoisto))
                i.setDeposito(depoisto);
        });
        OperacaoRR operacao = nfEntrada.getOperacao();
        CompradorR comprador = nfEntrada.getComprador();
        nfEntrada.getNfEntradaDespesaAdicionais();

        nfEntrada.getNfEntradaItens().forEach(i -> {
            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                i.setOperacao(operacao);
            }
            if (Objects.isNull(i.getComprador()) && Objects.isNull(comprador)) {
                throw new ValidacaoException("Comprador não foi informado.");
            }
            if (Objects.isNull(i.getComprador()) && Objects.nonNull(comprador))
                i.setComprador(comprador);
        });

        // UsuarioR is built from the logged-in user's id, with null and 0L as its other two
        // arguments.
        nfEntrada.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));

        EstabelecimentoR estabelecimento = nfEntrada.getEstabelecimento();
        nfEntrada.getNfEntradaItens().forEach(i -> {
            i.setEstabelecimento(estabelecimento);
            if (Objects.nonNull(i.getCentroResultadoMovimentacoes())) {
                i.getCentroResultadoMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> {
                    c.setEstabelecimento(estabelecimento);
                });
            }
            if (Objects.nonNull(i.getPlanoContaGerencialMovimentacoes())) {
                i.getPlanoContaGerencialMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> {
                    c.setEstabelecimento(estabelecimento);
                });
            }
        });
        NFEntrada entrada = null;
        // Only a nota without an id is inserted here. This is the insert step of inserir;
        // atualizar saves through atualizarBase instead.
        if (Objects.isNull(nfEntrada.getId())) {
            entrada = super.inserir(nfEntrada);
        }
        return nfEntrada;
    }

    /**
     * Flattens the item rateio that carregarContaGerencialItensDoDTO nested. For each item conta
     * gerencial, its dimensões are appended to the item's own dimensão list and pointed at the
     * item. One link row per centro de resultado and per distribution rule is reused if present or
     * created if not, then given the source row's percentual and valor. The conta gerencial rows
     * are collected, detached from the items and returned so the caller can save them after the
     * nota.
     */
    private List<NFEntradaItemContaGerencial>  definirNfEntradaItemContaGerencialResultadoDimensaoDistribuicao(NFEntrada nfEntrada) {
        List<NFEntradaItemContaGerencial>  nfEntradaItemContaGerencialLista = new ArrayList<>();
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> {
            nfEntradaItem.getNfEntradaItemContaGerenciais().forEach(nfEntradaItemContaGerencial -> {
                nfEntradaItemContaGerencialLista.add(nfEntradaItemContaGerencial);
                nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialResultadoDimensoes().forEach(nfEntradaItemResultadoDimensao -> {
                    nfEntradaItem.getNfEntradaItemResultadoDimensoes().add(nfEntradaItemResultadoDimensao);
                    nfEntradaItemResultadoDimensao.setNfEntradaItem(nfEntradaItem);
                    nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoCentroResultados().forEach(nfEntradaItemResultadoDimensaoCentroResultado -> {
                        // A link row matches on conta gerencial id and centro de resultado id. A
                        // second dimensão line with the same centro de resultado under the same
                        // conta therefore overwrites the first row's percentual and valor instead
                        // of adding a row.
                        NFEntradaItemContaGerencialNFEntradaItemCentroResultado nfEntradaItemContaGerencialNFEntradaItemCentroResultado = nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialNFEntradaItemCentroResultados().stream()
                                .filter(p -> p.getNfEntradaItemContaGerencial().getContaGerencial().getId().equals(nfEntradaItemContaGerencial.getContaGerencial().getId()) && p.getNfEntradaItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfEntradaItemResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst()
                                .orElse(null);
                        if (Objects.isNull(nfEntradaItemContaGerencialNFEntradaItemCentroResultado)) {
                            nfEntradaItemContaGerencialNFEntradaItemCentroResultado = new NFEntradaItemContaGerencialNFEntradaItemCentroResultado();
                            nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialNFEntradaItemCentroResultados().add(nfEntradaItemContaGerencialNFEntradaItemCentroResultado);
                        }
                        nfEntradaItemContaGerencialNFEntradaItemCentroResultado.setNfEntradaItemContaGerencial(nfEntradaItemContaGerencial);
                        nfEntradaItemContaGerencialNFEntradaItemCentroResultado.setNfEntradaItemResultadoDimensaoCentroResultado(nfEntradaItemResultadoDimensaoCentroResultado);
                        nfEntradaItemContaGerencialNFEntradaItemCentroResultado.setPercentual(nfEntradaItemResultadoDimensaoCentroResultado.getPercentual());
                        nfEntradaItemContaGerencialNFEntradaItemCentroResultado.setValor(nfEntradaItemResultadoDimensaoCentroResultado.getValor());
                    });
                    nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra -> {
                        // Distribution-rule links also match on the resultado dimensão id, so the
                        // same rule under two dimensões gives two rows.
                        NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra = nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras().stream()
                                .filter(p -> p.getNfEntradaItemContaGerencial().getContaGerencial().getId().equals(nfEntradaItemContaGerencial.getContaGerencial().getId())
                                        && p.getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra().getNfEntradaItemResultadoDimensao().getResultadoDimensao().getId().equals(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getNfEntradaItemResultadoDimensao().getResultadoDimensao().getId())
                                        && p.getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                        if (Objects.isNull(nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra)) {
                            nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra = new NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra();
                            nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegras().add(nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra);
                        }
                        nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra.setNfEntradaItemContaGerencial(nfEntradaItemContaGerencial);
                        nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra.setNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra);
                        // Percentual and valor pass through doubleValue and BigDecimal.valueOf,
                        // which keeps the number but not the scale: 12.50 comes back as 12.5.
                        nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                        nfEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                    });

                });
            });
            // Runs once per item with the list gathered so far. Each item loses its own conta
            // gerencial rows, which stay reachable only through the returned list.
            nfEntradaItem.getNfEntradaItemContaGerenciais().removeAll(nfEntradaItemContaGerencialLista);
        });
        return nfEntradaItemContaGerencialLista;
    }

    /**
     * Saves each detached item conta gerencial row after the nota has been saved, and returns the
     * same list it was given.
     */
    private List<NFEntradaItemContaGerencial> inserirNFEntradaItemContaGerencial(List<NFEntradaItemContaGerencial>  nfEntradaItemContaGerencialLista) {
            nfEntradaItemContaGerencialLista.forEach(nfEntradaItemContaGerencial -> nfEntradaItemContaGerencialRepositorio.inserir(nfEntradaItemContaGerencial));
        return nfEntradaItemContaGerencialLista;
    }

    /**
     * Header-level counterpart of the item flattening. Each conta gerencial's dimensões move into
     * the nota's dimensão list with the nota as owner. Link rows for centro de resultado and
     * distribution rule are matched or created with the same keys and the same percentual and
     * valor copying. All conta gerencial rows are then removed from the nota and returned for a
     * separate insert.
     */
    private List<NFEntradaContaGerencial>  definirNfEntradaContaGerencialResultadoDimensaoDistribuicao(NFEntrada nfEntrada) {
        List<NFEntradaContaGerencial>  nfEntradaContaGerencialLista = new ArrayList<>();
        nfEntrada.getNfEntradaContaGerenciais().forEach(nfEntradaContaGerencial -> {
            nfEntradaContaGerencialLista.add(nfEntradaContaGerencial);
            nfEntradaContaGerencial.getNfEntradaContaGerencialResultadoDimensao().forEach(nfEntradaContaGerencialResultadoDimensao -> {
                nfEntrada.getNfEntradaResultadoDimensoes().add(nfEntradaContaGerencialResultadoDimensao);
                nfEntradaContaGerencialResultadoDimensao.setNfEntrada(nfEntrada);
                nfEntradaContaGerencialResultadoDimensao.getnfEntradaResultadoDimensaoCentroResultado().forEach(nfEntradaResultadoDimensaoCentroResultado -> {
                    NFEntradaContaGerencialNFEntradaCentroResultado nfEntradaContaGerencialNFEntradaCentroResultado = nfEntradaContaGerencial.getNfEntradaContaGerencialNFEntradaCentroResultado().stream()
                            .filter(p -> p.getNfEntradaContaGerencial().getContaGerencial().getId().equals(nfEntradaContaGerencial.getContaGerencial().getId()) && p.getNfEntradaResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfEntradaResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst()
                            .orElse(null);
                    if (Objects.isNull(nfEntradaContaGerencialNFEntradaCentroResultado)) {
                        nfEntradaContaGerencialNFEntradaCentroResultado = new NFEntradaContaGerencialNFEntradaCentroResultado();
                        nfEntradaContaGerencial.getNfEntradaContaGerencialNFEntradaCentroResultado().add(nfEntradaContaGerencialNFEntradaCentroResultado);
                    }
                    nfEntradaContaGerencialNFEntradaCentroResultado.setNfEntradaContaGerencial(nfEntradaContaGerencial);
                    nfEntradaContaGerencialNFEntradaCentroResultado.setNfEntradaResultadoDimensaoCentroResultado(nfEntradaResultadoDimensaoCentroResultado);
                    nfEntradaContaGerencialNFEntradaCentroResultado.setPercentual(nfEntradaResultadoDimensaoCentroResultado.getPercentual());
                    nfEntradaContaGerencialNFEntradaCentroResultado.setValor(nfEntradaResultadoDimensaoCentroResultado.getValor());
                });
                nfEntradaContaGerencialResultadoDimensao.getnfEntradaResultadoDimensaoResultadoDistribuicaoRegra().forEach(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra -> {
                    NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra = nfEntradaContaGerencial.getNfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra().stream()
                            .filter(p -> p.getNfEntradaContaGerencial().getContaGerencial().getId().equals(nfEntradaContaGerencial.getContaGerencial().getId())
                                    && p.getNfEntradaResultadoDimensaoResultadoDistribuicaoRegra().getNfEntradaResultadoDimensao().getResultadoDimensao().getId().equals(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra.getNfEntradaResultadoDimensao().getResultadoDimensao().getId())
                                    && p.getNfEntradaResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                    if (Objects.isNull(nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra)) {
                        nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra = new NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra();
                        nfEntradaContaGerencial.getNfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra().add(nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra);
                    }
                    nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra.setNfEntradaContaGerencial(nfEntradaContaGerencial);
                    nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra.setNfEntradaResultadoDimensaoResultadoDistribuicaoRegra(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra);
                    nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    nfEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });

            });
        });
        // Removal happens after the loop rather than inside it, because the loop is still walking
        // this same list.
        nfEntrada.getNfEntradaContaGerenciais().removeAll(nfEntradaContaGerencialLista);
        return nfEntradaContaGerencialLista;
    }

    private List<NFEntradaContaGerencial> inserirNFEntradaContaGerencial(List<NFEntradaContaGerencial>  nfEntradaContaGerencialLista) {
        nfEntradaContaGerencialLista.forEach(nfEntradaContaGerencial -> nfEntradaContaGerencialRepositorio.inserir(nfEntradaContaGerencial));
        return nfEntradaContaGerencialLista;
    }

    /**
     * The three posting helpers wrap the nota, a movement status and a debit or credit nature in
     * the movement object each service takes. autorizar posts conta gerencial and centro de
     * resultado debits, fechar posts credits for both plus custo, and cancelar posts a custo
     * debit.
     */
    private void inserirCentroResultadoMovimento(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        centroResultadoMovimentoServico.movimentarCentroResultado(new NFEntradaCentroResultado(nfEntrada, statusMovimento, natureza));
    }

    private void inserirPlanoContaGerencialMovimento(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new NFEntradaPlanoContaGerencial(nfEntrada, statusMovimento, natureza));
    }

    private void inserirCustoMovimento(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        custoMovimentoServico.movimentarCusto(new NFEntradaCusto(nfEntrada, statusMovimento, natureza));
    }

    /**
     * Copies the nota's situação onto every item and pagamento so they follow the header;
     * salvarEmAberto relies on this after forcing ABERTO.
     */
    private NFEntrada inserirSitucao(NFEntrada nsEntrada) {
        nsEntrada.getNfEntradaItens().forEach(f -> f.setSituacao(nsEntrada.getSituacao()));
        nsEntrada.getNfEntradaPagamentos().forEach(f -> f.setSituacao(nsEntrada.getSituacao()));
        return nsEntrada;
    }

    /**
     * Only atualizar calls this. An update with no items, or with every item marked excluded, is
     * rejected.
     */
    private void validarNFEntradaItem(NFEntrada nfEntrada) {
        // itens ativos têm o bit 1 do status desligado
        if (nfEntrada.getNfEntradaItens().stream().filter(p -> (p.getStatus() & 1L) == 0).count() == 0L)
            throw new ValidacaoException("Deve informar no mínimo um item na Nota Fiscal de Entrada.");
    }

    /**
     * Alias of inserir, with the same pipeline and transaction.
     */
    @Transactional
    public NFEntradaDTO salvar(NFEntrada nfEntrada) {
        return inserir(nfEntrada);
    }

    /**
     * Alias of atualizar(Long, NFEntrada).
     */
    @Transactional
    public NFEntradaDTO alterar(Long id, NFEntrada nfEntrada) {
        return atualizar(id, nfEntrada);
    }

    /**
     * ABERTO is forced before either path. inserirSitucao then copies it onto items and
     * pagamentos, and the RASCUNHO exemptions in the título and pagamento checks no longer apply.
     */
    @Transactional
    public NFEntradaDTO salvarEmAberto(NFEntrada nfEntrada) {
        nfEntrada.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(nfEntrada.getId()) ? atualizar(nfEntrada.getId(), nfEntrada) : inserir(nfEntrada);
    }

    /**
     * Gate for autorizar: only RASCUNHO or ABERTO notas pass.
     */
    @Transactional
    public void verificaAutorizacao(NFEntrada entidade) {
        if (SituacaoEnum.RASCUNHO.getValue() != entidade.getSituacao() && SituacaoEnum.ABERTO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
    }

    /**
     * Gate for desautorizar: only AUTORIZADO notas pass.
     */
    @Transactional
    public void verificaDesautorizacao(NFEntrada entidade) {
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
    }

    /**
     * Saves first so a new nota has an id before autorizar links it to its origin document. On
     * update, autorizar receives the stored nota that atualizar saved, reloaded by id.
     */
    @Transactional
    public NFEntradaDTO salvarEAutorizar(NFEntrada nfEntrada) {
        if (Objects.isNull(nfEntrada.getId()))
            inserir(nfEntrada);
        else {
            atualizar(nfEntrada.getId(), nfEntrada);
            nfEntrada = super.buscarPorId(nfEntrada.getId());
        }
        return autorizar(nfEntrada);
    }

    /**
     * Moves a RASCUNHO or ABERTO nota to AUTORIZADO. The item, pagamento and título totals must
     * match first. DF validation runs only for fiscal operações, and getOperacao reloads a reduced
     * operação that lacks its flags. After saving, PENDENTE debits are posted for conta gerencial
     * and centro de resultado, and then the origin decides the linking and stock steps.
     */
    @Transactional
    public NFEntradaDTO autorizar(NFEntrada nfEntrada) {
        verificaAutorizacao(nfEntrada);

        validaValorItensPagamentosTitulos(nfEntrada);

        nfEntrada.setSituacao(SituacaoEnum.AUTORIZADO.getValue());

        if (getOperacao(nfEntrada).getFiscal()) {
            dfDfValidacaoServico.validaDf(nfEntrada);
        }

        // The situação is saved as AUTORIZADO before any movement is posted or any origin document
        // is touched.
        repositorio.atualizar(nfEntrada);
        inserirPlanoContaGerencialMovimento(nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        // ok holds only for a pedido de compra or recebimento de compra origin. A nota with no
        // origin, or with the DF origin set by inserirOrigemDf, takes the else branch and adds
        // stock directly.
        boolean ok = Objects.nonNull(nfEntrada.getDocumentoOrigemId()) && nfEntrada.getDocumentoOrigemTipo() != 0
                && (nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_COMPRA.getValue())
                || nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.RECEBIMENTO_COMPRA.getValue()));
        if (ok) {
            // With a pedido origin, stock is added whatever the pedido's state, and the pedido is
            // pointed at this nota and closed only when it is AUTORIZADO. With a recebimento
            // origin, no stock movement is made here, and the recebimento is linked and closed
            // under the same AUTORIZADO condition.
            if (nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_COMPRA.getValue())) {
                PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(nfEntrada.getDocumentoOrigemId());
                if (Objects.nonNull(pedidoCompra) && pedidoCompra.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                    pedidoCompra.setDocumentoDestinoId(nfEntrada.getId());
                    pedidoCompra.setDocumentoDestinoUuid(nfEntrada.getUuid());
                    pedidoCompra.setDocumentoDestinoCodigo(nfEntrada.getCodigo());
                    pedidoCompra.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
                    pedidoCompraServico.fechar(pedidoCompra);
                }
                produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaMovimentoEstoque(nfEntrada).adicionarMovimentoEstoque());
            } else {
                RecebimentoCompra recebimentoCompra = recebimentoCompraServico.buscarPorId(nfEntrada.getDocumentoOrigemId());
                if (Objects.nonNull(recebimentoCompra) && recebimentoCompra.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                    recebimentoCompra.setDocumentoDestinoId(nfEntrada.getId());
                    recebimentoCompra.setDocumentoDestinoUuid(nfEntrada.getUuid());
                    recebimentoCompra.setDocumentoDestinoCodigo(nfEntrada.getCodigo());
                    recebimentoCompra.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
                    recebimentoCompraServico.fechar(recebimentoCompra);
                }
            }
        } else {
            produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaMovimentoEstoque(nfEntrada).adicionarMovimentoEstoque());
        }
        return montarDTO(nfEntrada);
    }

    /**
     * Requires AUTORIZADO and returns the nota to ABERTO. Stock is undone unless the origin is a
     * recebimento de compra.
     */
    @Transactional
    public NFEntradaDTO desautorizar(NFEntrada nfEntrada) {
        verificaDesautorizacao(nfEntrada);

        // The same totals check as autorizar, so a nota whose items, pagamentos and títulos no
        // longer agree cannot be returned to ABERTO.
        validaValorItensPagamentosTitulos(nfEntrada);

        nfEntrada.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(nfEntrada);
        // Objects.isNull short-circuits, so the origin type is read only when an origin id exists.
        // A pedido or DF origin therefore has its stock undone here.
        if (Objects.isNull(nfEntrada.getDocumentoOrigemId())
                || !nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.RECEBIMENTO_COMPRA.getValue())) {
            produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaMovimentoEstoque(nfEntrada).desfazerMovimentoEstoque());
        }
        return montarDTO(nfEntrada);
    }

    /**
     * Recomputes frete, acréscimo and valorLiquido of every item from the nota's despesas
     * adicionais. It first finds the item-level despesa ids absent from the header, whose values
     * are kept. Every other item despesa value, and every item's frete and acréscimo, is reset to
     * zero. Each header despesa is then spread according to its distribution type, and finally
     * calculaDespesaAdicionalPorItem adds the kept item-only despesas back.
     */
    public NFEntrada calculaDespesaAdicional(NFEntrada nfEntrada, Integer index) {
        List<Long> idsDespesaItemNaoZera = new ArrayList<>();
        List<Long> idsDespesa = nfEntrada.getNfEntradaDespesaAdicionais().stream().filter((daf -> Objects.nonNull(daf.getDespesaAdicional()))).map(da -> da.getDespesaAdicional().getId()).collect(Collectors.toList());
        // idsDespesaItemNaoZera gets the despesa ids that appear on items but not on the header.
        // Example: the header has despesa 7 and an item has 7 and 9, so only 9 is kept. Its typed
        // value survives the reset below, while 7 is recomputed from the header.
        nfEntrada.getNfEntradaItens().forEach(nfi -> idsDespesaItemNaoZera.addAll(nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfsf -> Objects.nonNull(nfsf.getDespesaAdicional()) && !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())
                && !idsDespesa.contains(nfsf.getDespesaAdicional().getId())).map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList())));

        // Items holding a despesa with compoEDistribuicao false get their liquido recomputed from
        // zero frete and acréscimo before their non-kept despesa values are zeroed.
        nfEntrada.getNfEntradaItens().stream().filter(nfi -> nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfid -> !nfid.getCompoEDistribuicao()).count() > 0).forEach(nfit -> {
            nfit.setAcrescimo(BigDecimal.valueOf(0.0));
            nfit.setValorFrete(BigDecimal.valueOf(0.0));
            nfit.setValorLiquido(camposItemSoma(nfit));

            nfit.getNfEntradaItemDespesaAdicionais().stream().filter(nfsf -> Objects.nonNull(nfsf.getDespesaAdicional()) && !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(BigDecimal.valueOf(0.0)));
        });
        // Every item restarts from zero frete and acréscimo, so a repeated call does not stack
        // onto an earlier distribution.
        nfEntrada.getNfEntradaItens().forEach(nfi -> {
            nfi.setAcrescimo(BigDecimal.valueOf(0.0));
            nfi.setValorFrete(BigDecimal.valueOf(0.0));
            nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(BigDecimal.valueOf(0.0)));
        });
        List<BigDecimal> despesaAdiValores = new ArrayList<>();
        List<Long> idsDespesaItem = new ArrayList<>();
        // idsDespesaItem lists every despesa id already present on some item. The distribution
        // methods use it to choose between updating existing item rows and creating new ones.
        nfEntrada.getNfEntradaItens().forEach(nfi -> idsDespesaItem.addAll(nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItem.contains(nfsf.getDespesaAdicional().getId())).map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList())));
        nfEntrada.getNfEntradaDespesaAdicionais().stream().forEach(nfd -> {
            // NENHUM despesas are not distributed; their branch only recomputes each item's
            // liquido from its current fields.
            if (!nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                despesaAdiValores.add(nfd.getValor());
            }
            if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.QUANTIDADE.getValue())) {
                calculaDespesaAdicionalQuantidade(nfEntrada, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NUMERO_DE_ITENS.getValue())) {
                calculaDespesaAdicionalNumeroItens(nfEntrada, nfd, idsDespesaItem, idsDespesaItemNaoZera);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.VALOR_TOTAL.getValue())) {
                calculaDespesaAdicionalValorTotal(nfEntrada, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                nfEntrada.getNfEntradaItens().stream().forEach(nfi -> nfi.setValorLiquido(camposItemSoma(nfi)));
            }
        });
        // Runs after the header distributions, which started from zero frete and acréscimo, so the
        // kept item-only values are added on top of them.
        calculaDespesaAdicionalPorItem(nfEntrada, idsDespesaItemNaoZera);
        return nfEntrada;
    }


    /**
     * Splits one header despesa evenly by item count. If the item has despesa rows and this
     * despesa id appears on some item, only items carrying it with compoEDistribuicao true share
     * it. Each gets the value divided by the number of such items, floored to 2 decimals, written
     * to its existing row. Otherwise a new row with compoEDistribuicao true is created and the
     * value is divided by the total item count, rounded half-even. FRETE shares go to valorFrete,
     * TRIBUTO shares to neither field, and any other type to acréscimo.
     */
    public NFEntrada calculaDespesaAdicionalNumeroItens(NFEntrada nfEntrada, NFEntradaDespesaAdicional nfEntradaDespesaAdicional, List<Long> idsDespesaItem, List<Long> idsDespesaItemNaoZera) {
        List<BigDecimal> valorItens = new ArrayList<>();
        nfEntrada.getNfEntradaItens().forEach(nfi -> {
            if (!nfi.getNfEntradaItemDespesaAdicionais().isEmpty() && idsDespesaItem.contains(nfEntradaDespesaAdicional.getDespesaAdicional().getId())) {
                if (idsDespesaItem.contains(nfEntradaDespesaAdicional.getDespesaAdicional().getId())) {
                    List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());
                    if (itemDespesasAdicionais.contains(nfEntradaDespesaAdicional.getDespesaAdicional())) {
                        List<NFEntradaItem> numItens = nfEntrada.getNfEntradaItens().stream().filter(nfsif -> nfsif.getNfEntradaItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(true) && nfsda.getDespesaAdicional().equals(nfEntradaDespesaAdicional.getDespesaAdicional())).count() > 0).collect(Collectors.toList());
                        // Example: 10.00 over 3 sharing items is 3.33 each with ROUND_FLOOR;
                        // calculaNovoItem then gives the item at the last index 3.34, so the
                        // shares add back to 10.00.
                        BigDecimal calculoPorItem = nfEntradaDespesaAdicional.getValor().divide(new BigDecimal(numItens.size()), 2, BigDecimal.ROUND_FLOOR);
                        BigDecimal calculoPorItemNovo = calculaNovoItem(nfEntrada, nfEntradaDespesaAdicional, valorItens, calculoPorItem, nfi);
                        if (nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo).setScale(2, BigDecimal.ROUND_FLOOR));
                        } else if (!nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.TRIBUTO.getValue())) {
                            nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo).setScale(2, BigDecimal.ROUND_FLOOR));
                        }

                        nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getDespesaAdicional().getId().equals(nfEntradaDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(calculoPorItemNovo));
                    }
                }
            } else {
                NFEntradaItemDespesaAdicional nfEntradaItemDespesaAdicional = new NFEntradaItemDespesaAdicional();
                nfEntradaItemDespesaAdicional.setDespesaAdicional(nfEntradaDespesaAdicional.getDespesaAdicional());
                nfEntradaItemDespesaAdicional.setCompoEDistribuicao(true);
                // Here the divisor is every item on the nota, since each one receives a newly
                // created row.
                BigDecimal calculoPorItem = nfEntradaDespesaAdicional.getValor().divide(new BigDecimal(nfEntrada.getNfEntradaItens().size()), 2, BigDecimal.ROUND_HALF_EVEN);
                BigDecimal calculoPorItemNovo = calculaNovoItem(nfEntrada, nfEntradaDespesaAdicional, valorItens, calculoPorItem, nfi);
                if (nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo));
                } else if (!nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.TRIBUTO.getValue())) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo));
                }
                nfEntradaItemDespesaAdicional.setValor(calculoPorItemNovo);
                nfi.getNfEntradaItemDespesaAdicionais().add(nfEntradaItemDespesaAdicional);
            }
            // Every item's liquido is recomputed, including items that took no share of this
            // despesa.
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntrada;
    }

    /**
     * Appends this item's share to the running list. Only for the item at the last index of the
     * nota's list does it add the gap between the despesa value and the floored running total.
     * Example: value 10.00 and shares 3.33, 3.33, 3.33 give a running total of 9.99, so the last
     * item gets 3.33 + 0.01 = 3.34.
     */
    public BigDecimal calculaNovoItem(NFEntrada nfEntrada, NFEntradaDespesaAdicional nfEntradaDespesaAdicional, List<BigDecimal> valorItens, BigDecimal calculoPorItem, NFEntradaItem nfi){
        valorItens.add(calculoPorItem);
        Boolean ultimoObj = nfEntrada.getNfEntradaItens().indexOf(nfi) == nfEntrada.getNfEntradaItens().size() - 1 ? true : false;
        BigDecimal somaValItem = valorItens.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, BigDecimal.ROUND_FLOOR);
        // o último item absorve a diferença de arredondamento
        return ultimoObj ? calculoPorItem.add(nfEntradaDespesaAdicional.getValor().subtract(somaValItem)) : calculoPorItem;
    }

    /**
     * Adds the kept item-only despesas back onto their items. A FRETE row with compoEDistribuicao
     * true increases valorFrete, any other non-TRIBUTO row with it true increases acréscimo, and
     * rows with it false or of type TRIBUTO change neither field. Every item's liquido is then
     * recomputed.
     */
    public NFEntrada calculaDespesaAdicionalPorItem(NFEntrada nfEntrada, List<Long> idsDespesaItemNaoZera) {
        nfEntrada.getNfEntradaItens().forEach(nfi -> {
            nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfidf -> idsDespesaItemNaoZera.contains(nfidf.getDespesaAdicional().getId())).forEach(nfid -> {
                if (nfid.getCompoEDistribuicao() && (nfid.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue()))) {
                    nfi.setValorFrete(nfi.getValorFrete().add(nfid.getValor()));
                } else if (nfid.getCompoEDistribuicao() && (!nfid.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.TRIBUTO.getValue()))) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(nfid.getValor()));
                }

            });
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntrada;
    }

    /**
     * valorLiquido = valorBruto + frete + acréscimo + tributo − desconto, with a null optional
     * field counted as zero; valorBruto itself must be set. Example: bruto 100.00, frete 5.00,
     * acréscimo 2.00, tributo null and desconto 3.00 give 104.00.
     */
    public BigDecimal camposItemSoma(NFEntradaItem nfEntradaItem) {
        return nfEntradaItem.getValorBruto()
                .add(Objects.nonNull(nfEntradaItem.getValorFrete()) ? nfEntradaItem.getValorFrete() : BigDecimal.ZERO)
                .add(Objects.nonNull(nfEntradaItem.getAcrescimo()) ? nfEntradaItem.getAcrescimo() : BigDecimal.ZERO)
                .add(Objects.nonNull(nfEntradaItem.getValorTributo()) ? nfEntradaItem.getValorTributo() : BigDecimal.ZERO)
                .subtract(Objects.nonNull(nfEntradaItem.getDesconto()) ? nfEntradaItem.getDesconto() : BigDecimal.ZERO);
    }

    /**
     * QUANTIDADE distribution: shares proportional to each item's quantidade.
     */
    public NFEntrada calculaDespesaAdicionalQuantidade(NFEntrada nfEntrada, NFEntradaDespesaAdicional nfEntradaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfEntrada, nfEntradaDespesaAdicional, despesaAdiValores, idsDespesaItem, false);
    }

    /**
     * VALOR_TOTAL distribution: shares proportional to each item's valorBruto.
     */
    public NFEntrada calculaDespesaAdicionalValorTotal(NFEntrada nfEntrada, NFEntradaDespesaAdicional nfEntradaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfEntrada, nfEntradaDespesaAdicional, despesaAdiValores, idsDespesaItem, true);
    }

    /**
     * Returns the item's fraction of the total, rounded half-even to 2 decimals, so shares are
     * coarse and the last item absorbs the gap. Example: quantities 1, 1, 1 give 0.33 each. A zero
     * total makes divide throw ArithmeticException.
     */
    public BigDecimal calculaPercentual(BigDecimal quantidadeSomada, BigDecimal quantidadeUnitario) {
        return quantidadeUnitario.divide(quantidadeSomada, 2, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Proportional split used for QUANTIDADE (qtdValBruto false) and VALOR_TOTAL (true). An item
     * gets a new despesa row when it has no despesa rows or no item carries this despesa, with the
     * base summed over all items. When some item already carries it, only items holding it with
     * compoEDistribuicao true share it, over the sum of those items, and their existing row is
     * overwritten. Example for new rows: despesa 10.00 and quantities 1, 1, 1 give 0.33 × 10.00 =
     * 3.3000 each. At the third item the floored running total is 9.90, so it gets 3.30 + 0.10 =
     * 3.40.
     */
    public NFEntrada calculaDespesaAdicionalQuantidadeValorTotal(NFEntrada nfEntrada, NFEntradaDespesaAdicional nfEntradaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem, Boolean qtdValBruto) {
        List<BigDecimal> valoresIndividuais = new ArrayList<>();
        nfEntrada.getNfEntradaItens().forEach(nfi -> {
            if (nfEntradaDespesaAdicional.getDespesaAdicional() != null && (nfi.getNfEntradaItemDespesaAdicionais().isEmpty()
                    || !idsDespesaItem.contains(nfEntradaDespesaAdicional.getDespesaAdicional().getId()))) {

                NFEntradaItemDespesaAdicional nfEntradaItemDespesaAdicional = new NFEntradaItemDespesaAdicional();
                nfEntradaItemDespesaAdicional.setDespesaAdicional(nfEntradaDespesaAdicional.getDespesaAdicional());
                nfEntradaItemDespesaAdicional.setCompoEDistribuicao(true);
                BigDecimal valorSomado = qtdValBruto ? nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getValorBruto).reduce(BigDecimal.ZERO, BigDecimal::add) : nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal valorIndividual = qtdValBruto ? calculaPercentual(valorSomado, nfi.getValorBruto()).multiply(nfEntradaDespesaAdicional.getValor()) : calculaPercentual(valorSomado, nfi.getQuantidade()).multiply(nfEntradaDespesaAdicional.getValor());
                valoresIndividuais.add(valorIndividual);
                Boolean ultimoObj = nfEntrada.getNfEntradaItens().indexOf(nfi) == nfEntrada.getNfEntradaItens().size() - 1 ? true : false;
                BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, BigDecimal.ROUND_FLOOR);
                BigDecimal valorIndividualNovo = ultimoObj ? valorIndividual.add(nfEntradaDespesaAdicional.getValor().subtract(somaValItem)) : valorIndividual;
                if (nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    // A FRETE share is floored to 2 decimals before it is added, while acréscimo
                    // is floored after the addition; the stored row keeps the unrounded share.
                    nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo.setScale(2, BigDecimal.ROUND_FLOOR)));
                } else if (!nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.TRIBUTO.getValue())) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, BigDecimal.ROUND_FLOOR));
                }
                nfEntradaItemDespesaAdicional.setValor(valorIndividualNovo);
                nfi.getNfEntradaItemDespesaAdicionais().add(nfEntradaItemDespesaAdicional);
            } else if (nfEntradaDespesaAdicional.getDespesaAdicional() != null && idsDespesaItem.contains(nfEntradaDespesaAdicional.getDespesaAdicional().getId())) {
                List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());
                if (itemDespesasAdicionais.contains(nfEntradaDespesaAdicional.getDespesaAdicional())) {
                    // The base here is the sum over items holding this despesa with
                    // compoEDistribuicao true. The share is floored to 2 decimals, and the running
                    // total is rounded half-even rather than floored.
                    BigDecimal valorSomado = nfEntrada.getNfEntradaItens().stream().filter(nfsif -> nfsif.getNfEntradaItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(true) && nfsda.getDespesaAdicional().equals(nfEntradaDespesaAdicional.getDespesaAdicional())).count() > 0).map(nfsi -> qtdValBruto ? nfsi.getValorBruto() : nfsi.getQuantidade()).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal valorIndividual = calculaPercentual(valorSomado, qtdValBruto ? nfi.getValorBruto() : nfi.getQuantidade()).multiply(nfEntradaDespesaAdicional.getValor()).setScale(2, BigDecimal.ROUND_FLOOR);
                    valoresIndividuais.add(valorIndividual);
                    Boolean ultimoObj = nfEntrada.getNfEntradaItens().indexOf(nfi) == nfEntrada.getNfEntradaItens().size() - 1 ? true : false;
                    BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    BigDecimal valorIndividualNovo = ultimoObj ? valorIndividual.add(nfEntradaDespesaAdicional.getValor().subtract(somaValItem)) : valorIndividual;
                    if (nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                        nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo).setScale(2, BigDecimal.ROUND_FLOOR));
                    } else if (!nfEntradaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.TRIBUTO.getValue())) {
                        nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, BigDecimal.ROUND_FLOOR));
                    }
                    nfi.getNfEntradaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao() && nfidf.getDespesaAdicional().getId().equals(nfEntradaDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(valorIndividualNovo));
                }
            }
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntrada;
    }

    /**
     * The totals are compared as double, so scale does not matter: items at 100.00 against
     * pagamentos at 100.0 and títulos at 100 pass, where BigDecimal.equals would see different
     * scales. All three sums must be equal. Empty lists sum to zero, so a nota with no items,
     * pagamentos or títulos passes.
     */
    public void validaValorItensPagamentosTitulos(NFEntrada nfEntrada) {
        BigDecimal valorTotalPagamento = nfEntrada.getNfEntradaPagamentos().stream().map(NFEntradaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorTotalItens = nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal valorTotalTitulo = nfEntrada.getNfEntradaTituloPagos().stream().map(NFEntradaTituloPagar::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        boolean ok = valorTotalItens.doubleValue() == valorTotalPagamento.doubleValue() && valorTotalItens.doubleValue() == valorTotalTitulo.doubleValue();
        if (ok) return;
        throw new ValidacaoException("Não foi possível autorizar, pois, o valor da soma dos itens, deve ser igual ao valor pago e o valor dos títulos.");
    }

    /**
     * Reloads the notas through repositorio.listar and authorizes them one by one. Any exception
     * is rethrown as ValidacaoException carrying only the original message. DTOs are built only
     * after every nota has passed.
     */
    @Transactional
    public List<NFEntradaDTO> autorizar(List<NFEntrada> nfEntradas) {
        List<NFEntrada> lista = repositorio.listar(nfEntradas);
        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Same batch pattern as the authorizing overload: reload, desautorizar each nota in turn,
     * rewrap any exception as ValidacaoException, then build the DTOs.
     */
    @Transactional
    public List<NFEntradaDTO> desautorizar(List<NFEntrada> nfEntradas) {
        List<NFEntrada> lista = repositorio.listar(nfEntradas);
        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Closes each nota in list order and collects their DTOs; the first failure stops the loop at
     * that nota.
     */
    @Transactional
    public List<NFEntradaDTO> fechar(List<NFEntrada> nfEntrada) {
        List<NFEntradaDTO> lista = new ArrayList<>();
        nfEntrada.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    /**
     * Closes an AUTORIZADO nota reloaded by id, so the caller's instance supplies only the id.
     * Financeiro is generated with baixarTitulo false when the operação has financeiro set. Edição
     * is stamped with UTC now, and situação becomes FECHADO before the PENDENTE credit postings
     * for conta gerencial, centro de resultado and custo, which therefore receive the closed nota.
     * After saving, fiscal operações get a DF record unless the origin is already a DF.
     */
    @Transactional
    public NFEntradaDTO fechar(NFEntrada nfEntrada) {
        NFEntrada _nfEntrada = buscarPorId(nfEntrada.getId());
        verificaFechamento(_nfEntrada);
        if(getOperacaos(_nfEntrada).getFinanceiro()) {
            gerarFinanceiroAbs(_nfEntrada, Boolean.FALSE);
        }
        _nfEntrada.setEdicao(DataHoraUtilitario.dataUTC());
        _nfEntrada.setSituacao(SituacaoEnum.FECHADO.getValue());
        inserirPlanoContaGerencialMovimento(_nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(_nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCustoMovimento(_nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        // The repository result replaces the local reference, so the DF step and the DTO use the
        // saved entity.
        _nfEntrada = repositorio.atualizar(_nfEntrada);
        if(getOperacaos(_nfEntrada).getFiscal()) {
            inserirDfEhValidacao(_nfEntrada);
        }
        return montarDTO(_nfEntrada);
    }

    /**
     * Requires FECHADO. The financeiro is undone whatever the operação flags. Custo is posted as a
     * debit against the credit from fechar. A closed pedido or recebimento of origin is reopened.
     * Stock is undone unless the origin is a recebimento de compra.
     */
    @Transactional
    public NFEntradaDTO cancelar(NFEntrada nfEntrada) {
        NFEntrada _nfEntrada = buscarPorId(nfEntrada.getId());
        verificaCancelamento(_nfEntrada);
        // estornarTitulo is passed as false.
        desfazerFinanceiroAbs(_nfEntrada, Boolean.FALSE);
        _nfEntrada.setEdicao(DataHoraUtilitario.dataUTC());
        _nfEntrada.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_nfEntrada);
        // Custo is posted after CANCELADO is saved; conta gerencial and centro de resultado
        // receive no posting in this method.
        inserirCustoMovimento(_nfEntrada, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        if (Objects.nonNull(_nfEntrada.getDocumentoOrigemId()) && _nfEntrada.getDocumentoOrigemTipo() != 0
                && (_nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_COMPRA.getValue())
                || _nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.RECEBIMENTO_COMPRA.getValue()))) {
            // A pedido origin reopens the pedido only if it is FECHADO, then undoes stock. A
            // recebimento origin reopens the recebimento under the same condition and leaves stock
            // untouched. Any other origin, DF included, undoes stock in the else branch.
            if (_nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_COMPRA.getValue())) {
                PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(_nfEntrada.getDocumentoOrigemId());
                if (Objects.nonNull(pedidoCompra) && pedidoCompra.getSituacao() == SituacaoEnum.FECHADO.getValue())
                    pedidoCompraServico.reabriar(pedidoCompra);
                produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaMovimentoEstoque(_nfEntrada).desfazerMovimentoEstoque());
            } else {
                RecebimentoCompra recebimentoCompra = recebimentoCompraServico.buscarPorId(_nfEntrada.getDocumentoOrigemId());
                if (Objects.nonNull(recebimentoCompra) && recebimentoCompra.getSituacao() == SituacaoEnum.FECHADO.getValue())
                    recebimentoCompraServico.reabriar(recebimentoCompra);
            }
        } else {
            produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaMovimentoEstoque(_nfEntrada).desfazerMovimentoEstoque());
        }
        return montarDTO(_nfEntrada);
    }

    /**
     * Cancels each nota in list order and collects their DTOs; the first failure stops the loop at
     * that nota.
     */
    @Transactional
    public List<NFEntradaDTO> cancelar(List<NFEntrada> nfsEntrada) {
        List<NFEntradaDTO> lista = new ArrayList<>();
        nfsEntrada.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Gate for fechar: only AUTORIZADO notas pass.
     */
    public void verificaFechamento(NFEntrada entidade) {
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
    }

    /**
     * Gate for cancelar: only FECHADO notas pass.
     */
    public void verificaCancelamento(NFEntrada entidade) {
        if (SituacaoEnum.FECHADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'FECHADO'.");
    }

    /**
     * Runs on both the insert and update paths, before the estabelecimento is copied onto items
     * and read by montarDTO and inserirOrigemDf.
     */
    private void validarEstabelecimento(NFEntrada nfEntrada) {
        if (Objects.isNull(nfEntrada.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    /**
     * Each item's unit price goes through DoubleUtilitario.validaPreco, one item at a time.
     */
    private void validaPreco(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(pc -> DoubleUtilitario.validaPreco(pc.getValorUnitario()));
    }

    /**
     * Inverse of the item flattening, used on read. For each link row between an item conta
     * gerencial and a centro de resultado, the owning dimensão is reached through the centro de
     * resultado row. If the conta gerencial has no dimensão with that resultado dimensão id yet,
     * the dimensão moves from the item's flat list to the conta gerencial. Only centro de
     * resultado links are consulted, and dimensões with no such link stay on the item as
     * item-level dimensões.
     */
    private void definirModeloNFEntradaItemContaGerencialResultadoDimensao(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> nfEntradaItem.getNfEntradaItemContaGerenciais().forEach(
                nfEntradaItemContaGerencial -> nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialNFEntradaItemCentroResultados().forEach(
                        nfEntradaItemContaGerencialNFEntradaItemCentroResultado -> {
                            NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao = nfEntradaItemContaGerencialNFEntradaItemCentroResultado.getNfEntradaItemResultadoDimensaoCentroResultado().getNfEntradaItemResultadoDimensao();
                            if (nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialResultadoDimensoes().stream().noneMatch(nfEntradaItemContaGerencialResultadoDimensao -> nfEntradaItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfEntradaItemResultadoDimensao.getResultadoDimensao().getId()))) {
                                nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialResultadoDimensoes().add(nfEntradaItemResultadoDimensao);
                                nfEntradaItem.getNfEntradaItemResultadoDimensoes().remove(nfEntradaItemResultadoDimensao);
                            }
                        }
                )
        ));

    }

    /**
     * Header counterpart: dimensões reached through a conta gerencial's centro de resultado links
     * move from the nota's flat list to that conta gerencial, at most one per resultado dimensão
     * id.
     */
    private void definirModeloNFEntradaContaGerencialResultadoDimensao(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaContaGerenciais().forEach(nfEntradaContaGerencial -> nfEntradaContaGerencial.getNfEntradaContaGerencialNFEntradaCentroResultado().forEach(
                nfEntradaContaGerencialNFEntradaCentroResultado -> {
                    NFEntradaResultadoDimensao nfEntradaResultadoDimensao = nfEntradaContaGerencialNFEntradaCentroResultado.getNfEntradaResultadoDimensaoCentroResultado().getNfEntradaResultadoDimensao();
                    if (nfEntradaContaGerencial.getNfEntradaContaGerencialResultadoDimensao().stream().noneMatch(nfEntradaContaGerencialResultadoDimensao -> nfEntradaContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfEntradaResultadoDimensao.getResultadoDimensao().getId()))) {
                        nfEntradaContaGerencial.getNfEntradaContaGerencialResultadoDimensao().add(nfEntradaResultadoDimensao);
                        nfEntrada.getNfEntradaResultadoDimensoes().remove(nfEntradaResultadoDimensao);
                    }
                }
            )
        );
    }

    /**
     * Order matters: the two regrouping steps run before the DTO builders, so conta gerencial DTOs
     * include their dimensões and the flat dimensão DTOs exclude them.
     */
    private void montarDTORateioDimensao(NFEntrada nfEntrada) {
        definirModeloNFEntradaContaGerencialResultadoDimensao(nfEntrada);
        definirModeloNFEntradaItemContaGerencialResultadoDimensao(nfEntrada);
        montarDTOContaGerencial(nfEntrada);
        montarDTOContaGerencialItens(nfEntrada);
        montarDTOResultadoDimensao(nfEntrada);
        montarDTOResultadoDimensaoItens(nfEntrada);
    }

    /**
     * Each conta gerencial is copied into a MovimentoContaGerencialDTO through EntidadeBase.merge,
     * with one MovimentoResultadoDimensaoDTO per nested dimensão, and the result is appended to
     * the nota's DTO list.
     */
    private void montarDTOContaGerencial(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaContaGerenciais().forEach(nfEntradaContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(nfEntradaContaGerencial, movimentoContaGerencial);
            nfEntradaContaGerencial.getNfEntradaContaGerencialResultadoDimensao().forEach(contaResultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, nfEntrada);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            nfEntrada.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    private void montarDTOResultadoDimensao(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaResultadoDimensoes().forEach(resultadoDimensao -> {
            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, nfEntrada);
            nfEntrada.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Builds a dimensão DTO tree: the dimensão's own fields, then one DTO per centro de resultado
     * row and one per distribution-rule row, each filled by EntidadeBase.merge.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(NFEntradaResultadoDimensao resultadoDimensao, NFEntrada nfEntrada) {
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getnfEntradaResultadoDimensaoCentroResultado().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getnfEntradaResultadoDimensaoResultadoDistribuicaoRegra().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Item counterpart of montarDTOContaGerencial: every item conta gerencial becomes a DTO with
     * its nested dimensões and is appended to that item's DTO list.
     */
    private void montarDTOContaGerencialItens(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> nfEntradaItem.getNfEntradaItemContaGerenciais().forEach(nfEntradaContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(nfEntradaContaGerencial, movimentoContaGerencial);
            nfEntradaContaGerencial.getNfEntradaItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao, nfEntradaItem);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            nfEntradaItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        }));
    }

    /**
     * Dimensões still on the item after regrouping become the item's free-standing dimensão DTOs.
     */
    private void montarDTOResultadoDimensaoItens(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> nfEntradaItem.getNfEntradaItemResultadoDimensoes().forEach(resultadoDimensao -> {
            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao, nfEntradaItem);
            nfEntradaItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        }));

    }

    /**
     * Item counterpart of copiarCentroResultadoDistribuicaoParaODTO, reading the item-level centro
     * de resultado and distribution-rule rows.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(NFEntradaItemResultadoDimensao resultadoDimensao, NFEntradaItem nfEntradaItem) {
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getNfEntradaItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Rebuilds entities from the request DTOs: conta gerencial rows with nested dimensões for the
     * nota and each item, plus free-standing dimensões for both. New entities are appended to the
     * existing lists and point back at their nota or item. inserir and atualizar run this first,
     * before the definir methods flatten the nested dimensões.
     */
    public void carregarRateioDimensaoDoDTO(NFEntrada nfEntrada) {
        carregarContaGerencialDoDTO(nfEntrada);
        carregarContaGerencialItensDoDTO(nfEntrada);
        carregarResultadoDimensaoDoDTO(nfEntrada);
        carregarResultadoDimensaoItensDoDTO(nfEntrada);
    }

    /**
     * Each dimensão is built with its centro de resultado and distribution-rule children before it
     * is attached, and both the conta gerencial and its dimensões get the nota as owner.
     */
    private void carregarContaGerencialDoDTO(NFEntrada nfEntrada) {
        nfEntrada.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            NFEntradaContaGerencial nfEntradaContaGerencial = new NFEntradaContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, nfEntradaContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                NFEntradaResultadoDimensao nfEntradaResultadoDimensao = new NFEntradaResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, nfEntradaResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(nfEntradaResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfEntradaResultadoDimensao, resultadoDimensao);
                nfEntradaResultadoDimensao.setNfEntrada(nfEntrada);
                nfEntradaContaGerencial.getNfEntradaContaGerencialResultadoDimensao().add(nfEntradaResultadoDimensao);
            });
            nfEntrada.getNfEntradaContaGerenciais().add(nfEntradaContaGerencial);
            nfEntradaContaGerencial.setNfEntrada(nfEntrada);
        });
    }

    /**
     * Free-standing header dimensões go straight into the nota's dimensão list with the nota as
     * owner.
     */
    private void carregarResultadoDimensaoDoDTO(NFEntrada nfEntrada) {
        nfEntrada.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            NFEntradaResultadoDimensao nfEntradaResultadoDimensao = new NFEntradaResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, nfEntradaResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(nfEntradaResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfEntradaResultadoDimensao, resultadoDimensao);
            nfEntradaResultadoDimensao.setNfEntrada(nfEntrada);
            nfEntrada.getNfEntradaResultadoDimensoes().add(nfEntradaResultadoDimensao);
        });
    }

    /**
     * Item version: conta gerencial rows and their dimensões get the item, not the nota, as owner.
     */
    private void carregarContaGerencialItensDoDTO(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> {
            nfEntradaItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
                NFEntradaItemContaGerencial nfEntradaItemContaGerencial = new NFEntradaItemContaGerencial();
                EntidadeBase.merge(movimentoContaGerencial, nfEntradaItemContaGerencial);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
                    NFEntradaItemResultadoDimensao nfentradaItemResultadoDimensao = new NFEntradaItemResultadoDimensao();
                    EntidadeBase.merge(movimentoResultadoDimensao, nfentradaItemResultadoDimensao);
                    copiarResultadoDimensaoCentroResultaItemDoDTO(nfentradaItemResultadoDimensao, movimentoResultadoDimensao);
                    copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfentradaItemResultadoDimensao, movimentoResultadoDimensao);
                    nfentradaItemResultadoDimensao.setNfEntradaItem(nfEntradaItem);
                    nfEntradaItemContaGerencial.getNfEntradaItemContaGerencialResultadoDimensoes().add(nfentradaItemResultadoDimensao);
                });
                nfEntradaItemContaGerencial.setNfEntradaItem(nfEntradaItem);
                nfEntradaItem.getNfEntradaItemContaGerenciais().add(nfEntradaItemContaGerencial);
            });
        });
    }

    /**
     * Free-standing item dimensões go straight into the item's dimensão list.
     */
    private void carregarResultadoDimensaoItensDoDTO(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(nfEntradaItem -> {
            nfEntradaItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao = new NFEntradaItemResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, nfEntradaItemResultadoDimensao);
                copiarResultadoDimensaoCentroResultaItemDoDTO(nfEntradaItemResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfEntradaItemResultadoDimensao, resultadoDimensao);
                nfEntradaItemResultadoDimensao.setNfEntradaItem(nfEntradaItem);
                nfEntradaItem.getNfEntradaItemResultadoDimensoes().add(nfEntradaItemResultadoDimensao);
            });
        });

    }

    /**
     * Child rows are created fresh, merged from the DTO and given the parent dimensão as owner
     * before they are added to it.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(NFEntradaResultadoDimensao nfEntradaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            NFEntradaResultadoDimensaoCentroResultado nfEntradaResultadoDimensaoCentroResultado = new NFEntradaResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfEntradaResultadoDimensaoCentroResultado);
            nfEntradaResultadoDimensaoCentroResultado.setNfEntradaResultadoDimensao(nfEntradaResultadoDimensao);
            nfEntradaResultadoDimensao.getnfEntradaResultadoDimensaoCentroResultado().add(nfEntradaResultadoDimensaoCentroResultado);
        });
    }

    /**
     * The parent dimensão is set here because the header flattening matches distribution-rule
     * links through getNfEntradaResultadoDimensao on these rows.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(NFEntradaResultadoDimensao nfEntradaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            NFEntradaResultadoDimensaoResultadoDistribuicaoRegra nfEntradaResultadoDimensaoResultadoDistribuicaoRegra = new NFEntradaResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfEntradaResultadoDimensaoResultadoDistribuicaoRegra);
            nfEntradaResultadoDimensaoResultadoDistribuicaoRegra.setNfEntradaResultadoDimensao(nfEntradaResultadoDimensao);
            nfEntradaResultadoDimensao.getnfEntradaResultadoDimensaoResultadoDistribuicaoRegra().add(nfEntradaResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    private void copiarResultadoDimensaoCentroResultaItemDoDTO(NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            NFEntradaItemResultadoDimensaoCentroResultado nfEntradaItemResultadoDimensaoCentroResultado = new NFEntradaItemResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfEntradaItemResultadoDimensaoCentroResultado);
            nfEntradaItemResultadoDimensaoCentroResultado.setNfEntradaItemResultadoDimensao(nfEntradaItemResultadoDimensao);
            nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoCentroResultados().add(nfEntradaItemResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Same back reference for items; the item flattening matches distribution-rule links through
     * getNfEntradaItemResultadoDimensao.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra = new NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra);
            nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.setNfEntradaItemResultadoDimensao(nfEntradaItemResultadoDimensao);
            nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegras().add(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    private void recuperarCentroResultadoMovimento(NFEntrada nfEntrada) {
        List<CentroResultadoMovimento> lista = centroResultadoMovimentoServico.listar(nfEntrada.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        nfEntrada.getNfEntradaItens().forEach(i -> {
            List<CentroResultadoMovimento> novaLista = new ArrayList<>();
            lista.forEach(c -> {
                if (Objects.nonNull(c.getDocumentoOrigemItemId()) && c.getDocumentoOrigemItemId().equals(i.getId()) && c.getDocumentoOrigemItemTipo() == EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue())
                    novaLista.add(c);
            });
            if (!novaLista.isEmpty())
                i.setCentroResultadoMovimentacoes(novaLista);
        });
    }

    private void recuperarPlanoContaGerencialMovimento(NFEntrada nfEntrada) {
        List<ContaGerencialMovimento> lista = planoContaGerencialMovimentoServico.listar(nfEntrada.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        nfEntrada.getNfEntradaItens().forEach(i -> {
            List<ContaGerencialMovimento> novaLista = new ArrayList<>();
            lista.forEach(c -> {
                if (Objects.nonNull(c.getDocumentoOrigemItemId()) && c.getDocumentoOrigemItemId().equals(i.getId()) && c.getDocumentoOrigemItemTipo() == EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue())
                    novaLista.add(c);
            });
            if (!novaLista.isEmpty())
                i.setPlanoContaGerencialMovimentacoes(novaLista);
        });
    }

    /**
     * A título is demanded only when the items' liquido sum is non-zero and every item has a
     * non-zero unit price. validarTitulo then requires, outside RASCUNHO, at least one título with
     * emissão, vencimento, percentual and valorBruto set. Example: a RASCUNHO nota with no títulos
     * passes, while the same nota in ABERTO fails.
     */
    private void verificaTituloZero(NFEntrada nfEntrada) {
        BigDecimal somaLiquido = nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        boolean validaUnitario = nfEntrada.getNfEntradaItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);

        if (somaLiquido.compareTo(BigDecimal.ZERO) != 0 && !validaUnitario)
            validarTitulo(nfEntrada);

    }

    /**
     * A zero unit price on any item is rejected whatever the situação. A pagamento is required
     * when the liquido sum is non-zero and the nota is not RASCUNHO, with a null list and an empty
     * list both counting as missing. Only inserir runs this check.
     */
    private void verificaPagamentoZero(NFEntrada nfEntrada) {
        BigDecimal somaLiquido = nfEntrada.getNfEntradaItens().stream().map(NFEntradaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        boolean validaUnitario = nfEntrada.getNfEntradaItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);

        if (validaUnitario)
            throw new ValidacaoException("Valor unitário deve ser Maior que 0.");

        if (!validaUnitario && somaLiquido.compareTo(BigDecimal.ZERO) != 0 && (nfEntrada.getNfEntradaPagamentos() == null || nfEntrada.getNfEntradaPagamentos().size() == 0) && nfEntrada.getSituacao() != SituacaoEnum.RASCUNHO.getValue())
            throw new ValidacaoException("Deve informar no mínimo uma forma de pagamento na nota fiscal de entrada, caso a soma dos total seja maior que 0.");

    }

    private void validarTitulo(NFEntrada nfEntrada) {
        NFEntradaTituloPagar nfEntradaTituloPagar = nfEntrada.getNfEntradaTituloPagos().stream()
                .filter(f -> Objects.nonNull(f.getEmissao())
                        && Objects.nonNull(f.getVencimento())
                        && Objects.nonNull(f.getPercentual())
                        && Objects.nonNull(f.getValorBruto()))
                .findFirst()
                .orElse(null);
        if (nfEntrada.getSituacao() != SituacaoEnum.RASCUNHO.getValue() && Objects.isNull(nfEntradaTituloPagar)) {
            throw new ValidacaoException("Título não informado!");
        }
    }

    private void validarCentroResultadoEhPlanoContas(NFEntrada nfEntrada) {
        nfEntrada.getNfEntradaItens().forEach(f -> {
            if ((!f.getMovimentoContaGerenciais().stream().noneMatch(r -> !r.getStatus().equals(1L)) && !f.getMovimentoContaGerenciais().stream().noneMatch(r -> !r.getStatus().equals(1L) && r.getMovimentoResultadoDimensoes().stream().anyMatch(m -> !m.getStatus().equals(1L)))) || !f.getNfEntradaItemResultadoDimensoes().stream().noneMatch(r -> !r.getStatus().equals(1L))) {
                return;
            }
            throw new ValidacaoException("Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.");
        });

    }

    /**
     * Builds a new NFEntradaFinanceiro from the nota and the plano de pagamento, título and conta
     * services on each call; fechar passes false.
     */
    protected NFEntrada gerarFinanceiroAbs(NFEntrada movimento, Boolean baixarTitulo) {
        return new NFEntradaFinanceiro(movimento, planoPagamentoServico, tituloPagarServico, contaServico).gerarFinanceiro(baixarTitulo);
    }

    /**
     * Same construction for reversal; cancelar passes false as estornarTitulo.
     */
    protected NFEntrada desfazerFinanceiroAbs(NFEntrada movimento, Boolean estornarTitulo) {
        return new NFEntradaFinanceiro(movimento, planoPagamentoServico, tituloPagarServico, contaServico).desfazerFinanceiro(estornarTitulo);
    }

    /**
     * Only notas with a chave are touched. A DF found by chave within the nota's estabelecimento
     * becomes the origin by id and uuid. When none is found, the origin type is still set to DF
     * and a DF record is inserted from this nota. Either way the origin type ends as DF, so
     * autorizar adds stock directly and fechar skips its own DF insert.
     */
    private void inserirOrigemDf(NFEntrada nfEntrada){
        if(Objects.nonNull(nfEntrada.getChave())){
            ModeloComUuidDTO idUuidDf = dfDfValidacaoServico.buscarDfPelaChave(nfEntrada.getChave(), nfEntrada.getEstabelecimento().getId());
            if(Objects.nonNull(idUuidDf)){
                nfEntrada.setDocumentoOrigemId(idUuidDf.getId());
                nfEntrada.setDocumentoOrigemUuid(idUuidDf.getUuid());
                nfEntrada.setDocumentoOrigemTipo(EntidadeEnum.DF.getValue());
            }else{
                nfEntrada.setDocumentoOrigemTipo(EntidadeEnum.DF.getValue());
                dfDfValidacaoServico.inserir(nfEntrada);
            }
        }

    }

    /**
     * Inserts a DF record at closing only when the origin type is empty or not DF, so a nota
     * already tied to a DF by inserirOrigemDf is not inserted a second time.
     */
    private void inserirDfEhValidacao(NFEntrada _nfEntrada){
        if(Objects.isNull(_nfEntrada.getDocumentoOrigemTipo()) || !_nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())){
            dfDfValidacaoServico.inserir(_nfEntrada);
        }
    }

    /**
     * Paged listing through repositorio.listarAutorizado with the shared compra filter, following
     * the same empty-list handling as buscarNFEntradaComFiltro.
     */
    @Transactional
    public Object buscarPedidoCompraComFiltroAutorizado(CompraFiltro filtro) {
        List<Object> lista = repositorio.listarAutorizado(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Paged listing through repositorio.listarFechar with the shared compra filter, following the
     * same empty-list handling.
     */
    @Transactional
    public Object buscarDevolucaoComFiltroFechar(CompraFiltro filtro) {
        List<Object> lista = repositorio.listarFechar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * For items whose product has unidades de medida, builds a display text of the item factor
     * followed by the base unit's sigla and sets it on the item and on its
     * produtoUnidadeMedidaFator. Example: fator 12 with base sigla CX gives "12 CX". At least one
     * unit must be flagged base, or get() throws NoSuchElementException.
     */
    private void montaSiglaFator(List<NFEntradaItem> nfEntradaItens) {
        nfEntradaItens.forEach(item -> {
            if(Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()){
                UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream().filter(ProdutoUnidadeMedidaR::getBase).map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase())).findFirst().get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });
    }

    /**
     * Prunes itens and pagamentos through ListaUtilitario when verificarSeListaEstaValida accepts
     * each list; títulos and despesas are left as they are. inserir and atualizar run this before
     * setSaldo and the price checks, so those steps see the pruned lists.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(NFEntrada nfEntrada) {
        if (ListaUtilitario.verificarSeListaEstaValida(nfEntrada.getNfEntradaItens()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfEntrada.getNfEntradaItens());

        if (ListaUtilitario.verificarSeListaEstaValida(nfEntrada.getNfEntradaPagamentos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfEntrada.getNfEntradaPagamentos());
    }

    /**
     * Replaces the nota's operação with the reduced form loaded by id; a null id leaves it
     * unchanged.
     */
    private void inserirOperacao(NFEntrada nfEntrada) {
        if(Objects.nonNull(nfEntrada.getOperacao().getId())) {
            OperacaoRR operacao = operacaoServico.buscarOperacaoReduzidoPorId(nfEntrada.getOperacao().getId());
            nfEntrada.setOperacao(operacao);
        }
    }

    /**
     * autorizar reads the fiscal flag through here. A nota without operação raises
     * AplicacaoException rather than ValidacaoException.
     */
    private OperacaoRR getOperacao(NFEntrada nfEntrada) {
        if(Objects.isNull(nfEntrada.getOperacao()))
            throw new AplicacaoException("Operação não foi informado.");
        // completa a operação reduzida quando faltam as flags de estoque, financeiro ou fiscal
        if(Objects.isNull(nfEntrada.getOperacao().getEstoque()) || Objects.isNull(nfEntrada.getOperacao().getFinanceiro()) || Objects.isNull(nfEntrada.getOperacao().getFiscal()))
            inserirOperacao(nfEntrada);

        return nfEntrada.getOperacao();
    }

}
