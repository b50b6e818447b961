/*
 * Manages a devolução note for a purchase, from draft to cancellation. It saves and updates the
 * note with its items, pagamentos, títulos and cost-allocation trees, and moves it through
 * RASCUNHO, ABERTO, AUTORIZADO, FECHADO and CANCELADO. At each step it posts the matching stock,
 * cost, plano de contas gerencial, centro de resultado, financial and DF entries through other
 * services. On save, the DTO rateio lists sent by the client are rebuilt as entity trees, and the
 * conta gerencial entries are detached and linked to their centros de resultado and distribution
 * rules. The note is then saved, and only after that are the detached entries inserted through
 * their own repositories; on load the reverse happens and everything is copied back into DTO
 * lists. A separate group of public methods spreads the note's despesas adicionais over its items
 * and rebuilds each item's acréscimo, frete and valor líquido.
 */
package br.com.norterel.servico.erp.compra;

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
import br.com.norterel.modelo.erp.adm.movimento.custo.NFEntradaDevolucaoCusto;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoContaGerencial;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoDespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemContaGerencial;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemDespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemResultadoDimensao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoResultadoDimensao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.compra.dto.NFEntradaDTO;
import br.com.norterel.modelo.erp.compra.dto.NFEntradaDevolucaoDTO;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaDevolucaoFiltro;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.NFEntradaDevolucaoMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.NFEntradaDevolucaoCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.NFEntradaDevolucaoPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.repositorio.erp.compra.NFEntradaDevolucaoContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.NFEntradaDevolucaoItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.NFEntradaDevolucaoRepositorio;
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
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.NFEntradaDevolucaoFinanceiro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds on the inherited repositorio, entidadeSequenciaServico, getOperacaos and the base insert,
 * update, load and clone methods of Servico. Every field below is an injected collaborator, so no
 * per-call state is kept in fields. Each method works only on the note it is given or the note it
 * loads.
 */
@Service
public class NFEntradaDevolucaoServico extends Servico<NFEntradaDevolucao, NFEntradaDevolucaoRepositorio> {

    /**
     * Passed, together with planoPagamentoServico and contaServico, into every
     * NFEntradaDevolucaoFinanceiro built by gerarTitulos, gerarFinanceiroAbs and
     * desfazerFinanceiroAbs.
     */
    @Autowired
    private TituloReceberServico tituloReceberServico;

    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;

    /**
     * Receives the centro de resultado movement that inserirCentroResultadoMovimento builds from
     * the whole note. autorizar calls it with DEBITO and fechar with CREDITO.
     */
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;

    /**
     * Receives the plano de contas gerencial movements posted by autorizar (DEBITO) and fechar
     * (CREDITO).
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;

    /**
     * Posts stock movements: adicionarMovimentoEstoque on autorizar, and desfazerMovimentoEstoque
     * on desautorizar and cancelar.
     */
    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    /**
     * Used by montarDTO to reload the estabelecimento and reach its name and its empresa's name.
     */
    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private ContaServico contaServico;

    /**
     * Inserts the note-level conta gerencial entries after the note itself has been inserted or
     * updated. definirNfEntradaDevolucaoContaGerencialResultadoDimensaoDistribuicao holds them
     * apart until then.
     */
    @Autowired
    private NFEntradaDevolucaoContaGerencialRepositorio nfEntradaDevolucaoContaGerencialRepositorio;

    /**
     * Inserts the item-level conta gerencial entries once the note is saved, after
     * definirNfEntradaDevolucaoItemContaGerencialResultadoDimensaoDistribuicao has detached them
     * from their items.
     */
    @Autowired
    private NFEntradaDevolucaoItemContaGerencialRepositorio nfEntradaDevolucaoItemContaGerencialRepositorio;

    /**
     * Given to FinanceiroRateioResultadoDimensao for item and conta gerencial allocations. The
     * centro de resultado allocation uses resultadoDistribuicaoRegraServico instead.
     */
    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;

    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;

    /**
     * Receives the cost movement: DEBITO when fechar closes the note, CREDITO when cancelar undoes
     * it.
     */
    @Autowired
    private CustoMovimentoServico custoMovimentoServico;

    /**
     * Handles the DF side of the note: lookup by chave in inserirOrigemDf, validation in autorizar
     * for fiscal operações, and insertion in inserirOrigemDf and inserirDfEhValidacao.
     */
    @Autowired
    private DfValidacaoServico<NFEntrada> dfDfValidacaoServico;

    /**
     * Loads the note and prepares it for the client. A missing id raises
     * RegistroNaoEncontradoException instead of returning null. Each item then gets its fatorStr,
     * and the stored rateio entities are regrouped and copied into the DTO lists. atualizar,
     * deletar, fechar and cancelar all load through here, so they get the same preparation and the
     * same exception.
     */
    @Override
    @Transactional
    public NFEntradaDevolucao buscarPorId(final Long id) {
        final NFEntradaDevolucao nfEntradaDevolucao = super.buscarPorId(id);
        if (Objects.isNull(nfEntradaDevolucao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        // Each item's product needs a base unit of measure; without one this call fails with
        // NoSuchElementException.
        montaSiglaFator(nfEntradaDevolucao.getNfEntradaDevolucaoItens());
        montarDTORateioDimensao(nfEntradaDevolucao);
        return nfEntradaDevolucao;
    }

    /**
     * The copy keeps the source note's content, but emissao and recebimento are cleared so the
     * clone does not carry the source note's dates.
     */
    @Override
    @Transactional
    public NFEntradaDevolucao clonar(final Long id) {
        final NFEntradaDevolucao nfEntradaDevolucao = super.clonar(id);
        nfEntradaDevolucao.setEmissao(null);
        nfEntradaDevolucao.setRecebimento(null);
        return nfEntradaDevolucao;
    }

    /**
     * Default listing: runs the same filtered query as buscarNFEntradaDevolucaoComFiltro, with a
     * filter built from the repository's INIT_GRID value.
     */
    @Override
    @Transactional
    public Object listar() {
        return buscarNFEntradaDevolucaoComFiltro(new NFEntradaDevolucaoFiltro(repositorio.INIT_GRID));
    }

    /**
     * Runs the paged query and wraps the rows with the filter's paging data. The result list is
     * passed to ListaUtilitario.retornaStatusCode204SeVazio before the paging data is filled in.
     */
    @Transactional
    public Object buscarNFEntradaDevolucaoComFiltro(final NFEntradaDevolucaoFiltro filtro) {
        final List<Object> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Unlike the listing, this query ignores paging and takes every matching row, which is turned
     * into CSV and Base64 with NFEntradaDTO as the row type. The filter must be an
     * NFEntradaDevolucaoFiltro; any other object fails the cast with ClassCastException.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(final Object filtro) {
        final List<Object> lista = repositorio.listarSemPaginacao((NFEntradaDevolucaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, NFEntradaDTO.class);
    }

    /**
     * Insert path. Validation comes first. Then the DTO rateio lists are turned into entities, and
     * the conta gerencial entries are pulled out of the note before it is inserted inside
     * inserirUsuarioDepositoEEstabelecimentoNoNFEntradaDevolucao. Those entries are inserted last,
     * once the note exists. atualizar does not call verificaPagamentoZero, so the pagamento check
     * below applies only on this path.
     */
    @Override
    @Transactional
    public NFEntradaDevolucaoDTO inserir(final NFEntradaDevolucao nfEntradaDevolucao) {
        // Títulos are required only when the items' valor líquido sums to a non-zero value and no
        // item has a zero valor unitário. verificaPagamentoZero then rejects any zero valor
        // unitário outright.
        verificaTituloZero(nfEntradaDevolucao);
        verificaPagamentoZero(nfEntradaDevolucao);
        // Must run before the two definir calls below, which read the entity lists this step
        // builds from the DTO lists.
        carregarRateioDimensaoDoDTO(nfEntradaDevolucao);
        removeItemExcluidoComIDIgualANulo(nfEntradaDevolucao);
        // Returns the item conta gerencial entries and removes them from their items; this list
        // holds them until the note has been inserted.
        final List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerencialLista = definirNfEntradaDevolucaoItemContaGerencialResultadoDimensaoDistribuicao(nfEntradaDevolucao);
        final List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerencial = definirNfEntradaDevolucaoContaGerencialResultadoDimensaoDistribuicao(nfEntradaDevolucao);
        // valorLiquidoSaldo starts equal to each item's valorLiquido.
        setSaldo(nfEntradaDevolucao);
        validaPreco(nfEntradaDevolucao);
        // Copies the note's situação to every item and pagamento.
        inserirSitucao(nfEntradaDevolucao);
        validarEstabelecimento(nfEntradaDevolucao);
        inserirMoedaNoNFEntrada(nfEntradaDevolucao);
        // Fills item defaults and sets the logged-in user. Because the id is still null here, this
        // call also inserts the note.
        inserirUsuarioDepositoEEstabelecimentoNoNFEntradaDevolucao(nfEntradaDevolucao);
        // Runs after the note has been inserted, and does anything only when a chave is set.
        inserirOrigemDf(nfEntradaDevolucao);
        // The detached note-level and item-level conta gerencial entries are inserted now, each
        // through its own repository.
        inserirNFEntradaDevolucaoContaGerencial(nfEntradaDevolucaoContaGerencial);
        inserirNFEntradaDevolucaoItemContaGerencial(nfEntradaDevolucaoItemContaGerencialLista);

        return montarDTO(nfEntradaDevolucao);
    }

    /**
     * Update path. Validation and moeda defaults run on the incoming object. The stored note is
     * then loaded, checked for sequence and overwritten by EntidadeBase.merge, and from there on
     * the stored instance is the one worked on. As on insert, conta gerencial entries are detached
     * before atualizarBase and inserted after it.
     */
    @Override
    @Transactional
    public NFEntradaDevolucaoDTO atualizar(final Long id, final NFEntradaDevolucao nfEntradaDevolucaoAlterado) {
        verificaTituloZero(nfEntradaDevolucaoAlterado);
        carregarRateioDimensaoDoDTO(nfEntradaDevolucaoAlterado);
        removeItemExcluidoComIDIgualANulo(nfEntradaDevolucaoAlterado);
        // Resets the saldo of each incoming item to its current valor líquido.
        setSaldo(nfEntradaDevolucaoAlterado);
        inserirSitucao(nfEntradaDevolucaoAlterado);
        validaPreco(nfEntradaDevolucaoAlterado);
        validarEstabelecimento(nfEntradaDevolucaoAlterado);
        // At least one item must remain whose status has bit 0 clear, the bit that deletar
        // sets.
        validarNFEntradaItem(nfEntradaDevolucaoAlterado);
        // Throws RegistroNaoEncontradoException for an unknown id. The loaded note also goes
        // through montaSiglaFator and montarDTORateioDimensao, as in any buscarPorId.
        final NFEntradaDevolucao nfEntradaDevolucao = buscarPorId(id);
        // Item, pagamento and título moedas are filled in before the merge, so the filled values
        // are what gets copied into the stored note.
        inserirMoedaNoNFEntrada(nfEntradaDevolucaoAlterado);

        // Compares the stored note with the incoming one through the inherited
        // entidadeSequenciaServico before anything is merged.
        entidadeSequenciaServico.validarSequencia(nfEntradaDevolucao, nfEntradaDevolucaoAlterado);

        // The first argument is the source and the second the target, the same order
        // montarDTOContaGerencial uses to copy an entity into a fresh DTO. So the incoming values
        // are written over the stored note.
        EntidadeBase.merge(nfEntradaDevolucaoAlterado, nfEntradaDevolucao);
        // Besides filling defaults, this call inserts the entity when the entity's own id is null.
        // It is given the stored note, loaded by the id argument, so nothing is inserted here.
        inserirUsuarioDepositoEEstabelecimentoNoNFEntradaDevolucao(nfEntradaDevolucao);
        // Runs on the merged stored note, before atualizarBase saves it.
        final List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerencialLista = definirNfEntradaDevolucaoItemContaGerencialResultadoDimensaoDistribuicao(nfEntradaDevolucao);
        final List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerencial = definirNfEntradaDevolucaoContaGerencialResultadoDimensaoDistribuicao(nfEntradaDevolucao);
        super.atualizarBase(nfEntradaDevolucao);
        inserirNFEntradaDevolucaoContaGerencial(nfEntradaDevolucaoContaGerencial);
        inserirNFEntradaDevolucaoItemContaGerencial(nfEntradaDevolucaoItemContaGerencialLista);
        return montarDTO(nfEntradaDevolucao);
    }

    /**
     * Writes the given note straight to the repository. It does none of the validation, default
     * filling or rateio handling that atualizar(id, note) does.
     */
    @Transactional
    public void atualizar(final NFEntradaDevolucao nfEntradaDevolucaoAlterado) {
        repositorio.atualizar(nfEntradaDevolucaoAlterado);
    }

    /**
     * Logical delete on status bit 0, the same bit validarNFEntradaItem tests on items; no row is
     * removed. Loading through buscarPorId means an unknown id raises
     * RegistroNaoEncontradoException.
     */
    @Override
    @Transactional
    public void deletar(final List<NFEntradaDevolucao> nfEntradaDevolucaos) {
        // Each record is reloaded by id, so only the ids of the passed objects matter. The bit is
        // set, so a record already marked stays deleted.
        nfEntradaDevolucaos.forEach(p -> {
            final NFEntradaDevolucao nfEntradaDevolucao = buscarPorId(p.getId());
            // Only drafts can be deleted. The loop stops at the first record in another situação,
            // after the records before it have already been marked.
            if (nfEntradaDevolucao.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // Marca o bit de exclusão lógica do status
            nfEntradaDevolucao.setStatus(nfEntradaDevolucao.getStatus() | 1L);
        });
    }

    /**
     * Builds the título list for the client without saving the note. It returns an empty list when
     * the items' valor líquido sums to zero or any item has a zero valor unitário. compareTo is
     * used, so 0 and 0.00 both count as zero. This is the same test verificaTituloZero uses to
     * decide whether títulos are required, and an empty item list sums to zero. In every other
     * case NFEntradaDevolucaoFinanceiro builds the títulos.
     */
    public List<NFEntradaDevolucaoTituloReceber> gerarTitulos(final NFEntradaDevolucao nfEntradaDevolucao) {
        final BigDecimal somaLiquido = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        final Boolean validaUnitario = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);
        List<NFEntradaDevolucaoTituloReceber> titulos = new ArrayList<>();
        if (somaLiquido.compareTo(BigDecimal.ZERO) != 0 && !validaUnitario) {
            titulos = new NFEntradaDevolucaoFinanceiro(nfEntradaDevolucao, planoPagamentoServico, tituloReceberServico, contaServico).gerarNfEntradaTituloPagar();
        }
        return titulos;
    }

    /**
     * Allocates one item's value over resultado dimensões; only the item's valor líquido and
     * situação are passed on.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(final NFEntradaDevolucaoItem item) {
        return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()), resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    /**
     * Spreads one resultado dimensão movement over centros de resultado, using the distribution
     * rule service rather than the dimension service.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
    }

    /**
     * Allocates a list of conta gerencial movements over resultado dimensões through
     * FinanceiroRateioResultadoDimensao.
     */
    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(final List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * The saldo is a new BigDecimal built from the valor líquido's string form, so it keeps the
     * same value and scale (12.50 stays 12.50). A null valor líquido becomes the string "null" and
     * fails with NumberFormatException.
     */
    private void setSaldo(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido()))));
    }

    /**
     * Builds the summary DTO returned by insert, update and every state change. The note holds
     * only an EstabelecimentoR, so the full Estabelecimento is reloaded by id to reach its name
     * and its empresa's name. Estabelecimento, pessoa and operação must all be set.
     */
    private NFEntradaDevolucaoDTO montarDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        final Long estabelecimentoId = nfEntradaDevolucao.getEstabelecimento().getId();
        final Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new NFEntradaDevolucaoDTO(nfEntradaDevolucao.getId(), nfEntradaDevolucao.getCodigo(), nfEntradaDevolucao.getRecebimento(), nfEntradaDevolucao.getEmissao(), nfEntradaDevolucao.getSituacao(), nfEntradaDevolucao.getValorLiquido(), estabelecimento.getNome(), estabelecimento.getEmpresa().getNome(), nfEntradaDevolucao.getPessoa().getNome(), nfEntradaDevolucao.getOperacao().getNome());
    }

    /**
     * Fills moedas downward. Each item without a moeda takes the note's moeda, and having neither
     * is an error. After that loop every item has a moeda, so findFirst below cannot come up
     * empty, and the first item's moeda fills any pagamento or título still without one. Example:
     * the note is in moeda A, item 1 is in B and item 2 is blank; item 2 gets A and blank
     * pagamentos get B. With no items nothing is checked, even when the note has no moeda.
     */
    private NFEntradaDevolucao inserirMoedaNoNFEntrada(final NFEntradaDevolucao nfEntradaDevolucao) {
        final MoedaR moeda = nfEntradaDevolucao.getMoeda();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> {
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) {
                throw new ValidacaoException("Moeda não foi informada.");
            }
            if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) {
                i.setMoeda(moeda);
            }
        });
        if (!nfEntradaDevolucao.getNfEntradaDevolucaoItens().isEmpty()) {
            final MoedaR moedaPagamento = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();
            nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
            nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
        }
        return nfEntradaDevolucao;
    }

    /**
     * Same downward filling for depósito, operação and comprador, each of which must be set on the
     * item or on the note. The estabelecimento, by contrast, is copied onto every item even over
     * an existing value. It is copied onto the item's centro de resultado and plano de contas
     * movements only where they lack one. The logged-in user becomes the note's usuario on both
     * insert and update.
     */
    private NFEntradaDevolucao inserirUsuarioDepositoEEstabelecimentoNoNFEntradaDevolucao(final NFEntradaDevolucao nfEntradaDevolucao) {
        final DepositoR depoisto = nfEntradaDevolucao.getDeposito();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> {
            if (Objects.isNull(i.getDeposito()) && Objects.isNull(depoisto)) {
                throw new ValidacaoException("Depósito não foi informado.");
            }
            if (Objects.isNull(i.getDeposito()) && Objects.nonNull(depoisto)) {
                i.setDeposito(depoisto);
            }
        });
        final OperacaoRR operacao = nfEntradaDevolucao.getOperacao();
        final CompradorR comprador = nfEntradaDevolucao.getComprador();
        nfEntradaDevolucao.getNfEntradaDevolucaoDespesaAdicionais();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> {
            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                i.setOperacao(operacao);
            }
            if (Objects.isNull(i.getComprador()) && Objects.isNull(comprador)) {
                throw new ValidacaoException("Comprador não foi informado.");
            }
            if (Objects.isNull(i.getComprador()) && Objects.nonNull(comprador)) {
                i.setComprador(comprador);
            }
        });

        // Only the logged-in user's id is taken; the other two UsuarioR fields get null and 0L.
        nfEntradaDevolucao.setUsuario(new UsuarioR(this.repositorio.retornaUsuarioLogado().getId(), null, 0L));
        final EstabelecimentoR estabelecimento = nfEntradaDevolucao.getEstabelecimento();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> {
            i.setEstabelecimento(estabelecimento);
            if (Objects.nonNull(i.getCentroResultadoMovimentacoes())) {
                i.getCentroResultadoMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> c.setEstabelecimento(estabelecimento));
            }
            if (Objects.nonNull(i.getPlanoContaGerencialMovimentacoes())) {
                i.getPlanoContaGerencialMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> c.setEstabelecimento(estabelecimento));
            }
        });
        // On insert, this is where the note is first saved, after every item has received its
        // defaults.
        if (Objects.isNull(nfEntradaDevolucao.getId())) {
            super.inserir(nfEntradaDevolucao);
        }
        return nfEntradaDevolucao;
    }

    /**
     * Turns the client's nested item rateio into the stored shape. Each item conta gerencial is
     * collected for the caller, and its resultado dimensões are also added to the item's own list
     * with the item as owner. For every centro de resultado and distribution rule under those
     * dimensões, a link object on the conta gerencial is reused or created and given both ends, a
     * percentual and a valor. Finally the collected entries are removed from the item, so the item
     * is saved without them.
     */
    private List<NFEntradaDevolucaoItemContaGerencial> definirNfEntradaDevolucaoItemContaGerencialResultadoDimensaoDistribuicao(final NFEntradaDevolucao nfEntradaDevolucao) {
        final List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerencialLista = new ArrayList<>();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> {
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemContaGerenciais().forEach(nfEntradaDevolucaoItemContaGerencial -> {
                nfEntradaDevolucaoItemContaGerencialLista.add(nfEntradaDevolucaoItemContaGerencial);
                nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes()
                .forEach(nfEntradaDevolucaoItemResultadoDimensao -> {
                    nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemResultadoDimensoes().add(nfEntradaDevolucaoItemResultadoDimensao);
                    nfEntradaDevolucaoItemResultadoDimensao.setNfEntradaDevolucaoItem(nfEntradaDevolucaoItem);
                    nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados().forEach(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado -> {
                        // A link that already joins the same conta gerencial id and centro de
                        // resultado id is updated in place; otherwise a new one is appended. Every
                        // conta gerencial and centro de resultado involved must have an id, or the
                        // equals call throws NullPointerException.
                        NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado = nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados()
                        .stream()
                        .filter(p -> p.getNfEntradaDevolucaoItemContaGerencial().getContaGerencial().getId().equals(nfEntradaDevolucaoItemContaGerencial.getContaGerencial().getId())
                        && p.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                        if (Objects.isNull(nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado)) {
                            nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado = new NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado();
                            nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados().add(nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado);
                        }
                        nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado.setNfEntradaDevolucaoItemContaGerencial(nfEntradaDevolucaoItemContaGerencial);
                        nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado.setNfEntradaDevolucaoItemResultadoDimensaoCentroResultado(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado);
                        nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado.setPercentual(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado.getPercentual());
                        nfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado.setValor(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado.getValor());
                    });
                    nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra -> {
                        // Rule links are matched on three ids: conta gerencial, resultado dimensão
                        // and distribution rule.
                        NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra = nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras()
                        .stream()
                        .filter(p -> p.getNfEntradaDevolucaoItemContaGerencial().getContaGerencial().getId().equals(nfEntradaDevolucaoItemContaGerencial.getContaGerencial().getId())
                        && p.getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra().getNfEntradaDevolucaoItemResultadoDimensao().getResultadoDimensao().getId()
                                .equals(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getNfEntradaDevolucaoItemResultadoDimensao().getResultadoDimensao().getId())
                        && p.getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId()
                                .equals(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                        if (Objects.isNull(nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra)) {
                            nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra = new NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra();
                            nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegras().add(nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra);
                        }
                        nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra.setNfEntradaDevolucaoItemContaGerencial(nfEntradaDevolucaoItemContaGerencial);
                        nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra.setNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra);
                        // Percentual and valor go through double and back, so the stored scale is
                        // the double's shortest form: 12.50 becomes 12.5 and 10.00 becomes 10.0.
                        nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                        nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                    });
                });
            });
            // Detaches this item's conta gerencial entries now that their links are set. The
            // returned list still holds them for inserirNFEntradaDevolucaoItemContaGerencial.
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemContaGerenciais().removeAll(nfEntradaDevolucaoItemContaGerencialLista);
        });
        return nfEntradaDevolucaoItemContaGerencialLista;
    }

    /**
     * Inserts each entry in the order it was collected, after the note has been saved, and returns
     * the same list.
     */
    private List<NFEntradaDevolucaoItemContaGerencial> inserirNFEntradaDevolucaoItemContaGerencial(final List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerencialLista) {
        nfEntradaDevolucaoItemContaGerencialLista.forEach(nfEntradaDevolucaoItemContaGerencial -> {
            nfEntradaDevolucaoItemContaGerencialRepositorio.inserir(nfEntradaDevolucaoItemContaGerencial);
        });
        return nfEntradaDevolucaoItemContaGerencialLista;
    }

    /**
     * Note-level twin of the item method. Each note conta gerencial is collected, and its
     * resultado dimensões are added to the note's own list with the note as owner. Its centro de
     * resultado and rule links are matched or created the same way. All collected entries are
     * removed from the note in one call at the end.
     */
    private List<NFEntradaDevolucaoContaGerencial> definirNfEntradaDevolucaoContaGerencialResultadoDimensaoDistribuicao(final NFEntradaDevolucao nfEntradaDevolucao) {
        final List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerencialLista = new ArrayList<>();
        nfEntradaDevolucao.getNfEntradaDevolucaoContaGerenciais().forEach(nfEntradaDevolucaoContaGerencial -> {
            nfEntradaDevolucaoContaGerencialLista.add(nfEntradaDevolucaoContaGerencial);
            nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialResultadoDimensao().forEach(nfEntradaDevolucaoContaGerencialResultadoDimensao -> {
                nfEntradaDevolucao.getNfEntradaDevolucaoResultadoDimensoes().add(nfEntradaDevolucaoContaGerencialResultadoDimensao);
                nfEntradaDevolucaoContaGerencialResultadoDimensao.setNfEntradaDevolucao(nfEntradaDevolucao);
                nfEntradaDevolucaoContaGerencialResultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoCentroResultados().forEach(nfEntradaDevolucaoResultadoDimensaoCentroResultado -> {
                    // Matched on conta gerencial id and centro de resultado id; both must be
                    // non-null.
                    NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado = nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado()
                    .stream()
                    .filter(p -> p.getNfEntradaDevolucaoContaGerencial().getContaGerencial().getId().equals(nfEntradaDevolucaoContaGerencial.getContaGerencial().getId())
                    && p.getNfEntradaDevolucaoResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfEntradaDevolucaoResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                    if (Objects.isNull(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado)) {
                        nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado = new NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado();
                        nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado().add(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado);
                    }
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado.setNfEntradaDevolucaoContaGerencial(nfEntradaDevolucaoContaGerencial);
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado.setNfEntradaDevolucaoResultadoDimensaoCentroResultado(nfEntradaDevolucaoResultadoDimensaoCentroResultado);
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado.setPercentual(nfEntradaDevolucaoResultadoDimensaoCentroResultado.getPercentual());
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado.setValor(nfEntradaDevolucaoResultadoDimensaoCentroResultado.getValor());
                });
                nfEntradaDevolucaoContaGerencialResultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras().forEach(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra -> {
                    NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra = nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra()
                    .stream()
                    .filter(p -> p.getNfEntradaDevolucaoContaGerencial().getContaGerencial().getId().equals(nfEntradaDevolucaoContaGerencial.getContaGerencial().getId())
                    && p.getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra().getNfEntradaDevolucaoResultadoDimensao().getResultadoDimensao().getId()
                            .equals(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra.getNfEntradaDevolucaoResultadoDimensao().getResultadoDimensao().getId())
                    && p.getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId()
                            .equals(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                    if (Objects.isNull(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra)) {
                        nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra = new NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra();
                        nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra().add(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra);
                    }
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra.setNfEntradaDevolucaoContaGerencial(nfEntradaDevolucaoContaGerencial);
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra.setNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra);
                    // Same double round trip as for item rules: 33.30 is stored as 33.3.
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });
            });
        });
        nfEntradaDevolucao.getNfEntradaDevolucaoContaGerenciais().removeAll(nfEntradaDevolucaoContaGerencialLista);
        return nfEntradaDevolucaoContaGerencialLista;
    }

    /**
     * Inserts the note-level entries one by one through their repository, after the note.
     */
    private List<NFEntradaDevolucaoContaGerencial> inserirNFEntradaDevolucaoContaGerencial(final List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerencialLista) {
        nfEntradaDevolucaoContaGerencialLista.forEach(nfEntradaDevolucaoContaGerencial -> {
            nfEntradaDevolucaoContaGerencialRepositorio.inserir(nfEntradaDevolucaoContaGerencial);
        });
        return nfEntradaDevolucaoContaGerencialLista;
    }

    /**
     * Each of these three helpers wraps the whole note in a movement object with the given status
     * and natureza and hands it to one service; they differ only in the target service.
     */
    private void inserirCentroResultadoMovimento(final NFEntradaDevolucao nfEntradaDevolucao, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        centroResultadoMovimentoServico.movimentarCentroResultado(new NFEntradaDevolucaoCentroResultado(nfEntradaDevolucao, statusMovimento, natureza));
    }

    private void inserirPlanoContaGerencialMovimento(final NFEntradaDevolucao nfEntradaDevolucao, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new NFEntradaDevolucaoPlanoContaGerencial(nfEntradaDevolucao, statusMovimento, natureza));
    }

    private void inserirCustoMovimento(final NFEntradaDevolucao nfEntradaDevolucao, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        custoMovimentoServico.movimentarCusto(new NFEntradaDevolucaoCusto(nfEntradaDevolucao, statusMovimento, natureza));
    }

    /**
     * Copies the note's situação to items and pagamentos; títulos are left as they are.
     */
    private NFEntradaDevolucao inserirSitucao(final NFEntradaDevolucao nsEntradaDevolucao) {
        nsEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(f -> f.setSituacao(nsEntradaDevolucao.getSituacao()));
        nsEntradaDevolucao.getNfEntradaDevolucaoPagamentos().forEach(f -> f.setSituacao(nsEntradaDevolucao.getSituacao()));
        return nsEntradaDevolucao;
    }

    /**
     * Counts the items whose status has bit 0 clear; an empty item list counts zero and fails too.
     * Example: statuses 1 and 3 both have bit 0 set, so a note with only those two items is
     * rejected.
     */
    private void validarNFEntradaItem(final NFEntradaDevolucao nfEntradaDevolucao) {
        if (nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().filter(p -> (p.getStatus() & 1L) == 0L).count() == 0L) {
            throw new ValidacaoException("Deve informar no mínimo um item na Nota Fiscal de Entrada.");
        }
    }

    /**
     * Plain alias for inserir; alterar below is the same for atualizar(id, note).
     */
    @Transactional
    public NFEntradaDevolucaoDTO salvar(final NFEntradaDevolucao nfEntradaDevolucao) {
        return inserir(nfEntradaDevolucao);
    }

    @Transactional
    public NFEntradaDevolucaoDTO alterar(final Long id, final NFEntradaDevolucao nfEntradaDevolucao) {
        return atualizar(id, nfEntradaDevolucao);
    }

    /**
     * Forces situação ABERTO, then updates or inserts depending on whether the note already has an
     * id. Both paths run inserirSitucao, which passes ABERTO on to items and pagamentos.
     */
    @Transactional
    public NFEntradaDevolucaoDTO salvarEmAberto(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(nfEntradaDevolucao.getId()) ? atualizar(nfEntradaDevolucao.getId(), nfEntradaDevolucao) : inserir(nfEntradaDevolucao);
    }

    /**
     * Only RASCUNHO and ABERTO notes may be authorised.
     */
    @Transactional
    public void verificaAutorizacao(final NFEntradaDevolucao entidade) {
        if (SituacaoEnum.RASCUNHO.getValue() != entidade.getSituacao() && SituacaoEnum.ABERTO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
        }
    }

    /**
     * Only AUTORIZADO notes may go back to ABERTO.
     */
    @Transactional
    public void verificaDesautorizacao(final NFEntradaDevolucao entidade) {
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
        }
    }

    /**
     * On insert autorizar receives the inserted entity. On update, atualizar merges into a
     * separately loaded instance, so the stored note is loaded again by id and authorised.
     */
    @Transactional
    public NFEntradaDevolucaoDTO salvarEAutorizar(final NFEntradaDevolucao nfEntradaDevolucao) {
        if (Objects.isNull(nfEntradaDevolucao.getId())) {
            inserir(nfEntradaDevolucao);
        } else {
            atualizar(nfEntradaDevolucao.getId(), nfEntradaDevolucao);
            return autorizar(super.buscarPorId(nfEntradaDevolucao.getId()));
        }
        return autorizar(nfEntradaDevolucao);
    }

    /**
     * Checks the situação, then the totals, and then sets AUTORIZADO before the DF validation,
     * which runs only for operações marked fiscal. Any failed check throws before the save. After
     * the save it posts the pending DEBITO plano de contas gerencial and centro de resultado
     * movements and the stock movement.
     */
    @Transactional
    public NFEntradaDevolucaoDTO autorizar(final NFEntradaDevolucao nfEntradaDevolucao) {
        verificaAutorizacao(nfEntradaDevolucao);
        // Items, pagamentos and títulos must all sum to the same value.
        validaValorItensPagamentosTitulos(nfEntradaDevolucao);
        nfEntradaDevolucao.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        if (this.getOperacaos(nfEntradaDevolucao).getFiscal()) {
            dfDfValidacaoServico.validaDf(nfEntradaDevolucao);
        }
        repositorio.atualizar(nfEntradaDevolucao);
        inserirPlanoContaGerencialMovimento(nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        // The stock added here is undone by desautorizar or cancelar.
        produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaDevolucaoMovimentoEstoque(nfEntradaDevolucao).adicionarMovimentoEstoque());
        return montarDTO(nfEntradaDevolucao);
    }

    /**
     * Returns the note to ABERTO. The totals must still match, and the stock movement added by
     * autorizar is undone. No plano de contas gerencial, centro de resultado or cost movement is
     * posted here.
     */
    @Transactional
    public NFEntradaDevolucaoDTO desautorizar(final NFEntradaDevolucao nfEntradaDevolucao) {
        verificaDesautorizacao(nfEntradaDevolucao);
        validaValorItensPagamentosTitulos(nfEntradaDevolucao);
        nfEntradaDevolucao.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(nfEntradaDevolucao);
        produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaDevolucaoMovimentoEstoque(nfEntradaDevolucao).desfazerMovimentoEstoque());
        return montarDTO(nfEntradaDevolucao);
    }


    /**
     * Rebuilds acréscimo, frete and valor líquido of every item from the note's despesas
     * adicionais. Item despesas whose despesa is not on the note keep their values, and the others
     * are zeroed. Every item's acréscimo and frete restart at zero, so a repeated call rebuilds
     * the totals rather than adding to the last result. Each note despesa is then spread according
     * to its distribuição tipo. Finally calculaDespesaAdicionalPorItem adds the kept item-only
     * values back.
     */
    public NFEntradaDevolucao calculaDespesaAdicional(final NFEntradaDevolucao nfEntradaDevolucao, final Integer index) {
        final List<Long> idsDespesaItemNaoZera = new ArrayList<>();
        // Ids of the despesas declared on the note itself; entries without a despesa are skipped.
        List<Long> idsDespesa = nfEntradaDevolucao.getNfEntradaDevolucaoDespesaAdicionais().stream().filter(daf -> Objects.nonNull(daf.getDespesaAdicional())).map(da -> da.getDespesaAdicional().getId()).collect(Collectors.toList());
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfi -> {
            // Collects each item-only despesa id once; the contains check on the growing list
            // skips ids already taken from earlier items.
            idsDespesaItemNaoZera.addAll(nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsf -> Objects.nonNull(nfsf.getDespesaAdicional()) && !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId()) && !idsDespesa.contains(nfsf.getDespesaAdicional().getId())).map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList()));
        });

        // Items that carry at least one despesa not flagged compoEDistribuicao get their valor
        // líquido recomputed from bruto and desconto alone.
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().filter(nfi -> nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfid -> !nfid.getCompoEDistribuicao()).count() > 0).forEach(nfit -> {
            nfit.setAcrescimo(BigDecimal.ZERO);
            nfit.setValorFrete(BigDecimal.ZERO);
            nfit.setValorLiquido(camposItemSoma(nfit));
            nfit.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(BigDecimal.ZERO));
        });
        // Every item restarts with zero acréscimo and frete, and item despesas that come from the
        // note are zeroed, ready for a fresh share.
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().forEach(nfi -> {
            nfi.setAcrescimo(BigDecimal.ZERO);
            nfi.setValorFrete(BigDecimal.ZERO);
            nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(BigDecimal.ZERO));
        });
        final List<BigDecimal> despesaAdiValores = new ArrayList<>();
        final List<Long> idsDespesaItem = new ArrayList<>();

        // Ids of every despesa present on any item after the zeroing, each taken once. The
        // distribution methods use this list to tell whether a note despesa already has item
        // entries.
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfi -> {
            idsDespesaItem.addAll(nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItem.contains(nfsf.getDespesaAdicional().getId())).map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList()));
        });
        nfEntradaDevolucao.getNfEntradaDevolucaoDespesaAdicionais().stream().forEach(nfd -> {
            // Values of despesas whose tipo is not NENHUM are gathered into despesaAdiValores,
            // which is passed to the quantidade and valor total methods.
            if (!nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                despesaAdiValores.add(nfd.getValor());
            }
            // QUANTIDADE weighs shares by item quantidade, NUMERO_DE_ITENS splits evenly and
            // VALOR_TOTAL weighs by valor bruto. NENHUM spreads nothing and only recomputes each
            // item's valor líquido.
            if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.QUANTIDADE.getValue())) {
                calculaDespesaAdicionalQuantidade(nfEntradaDevolucao, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NUMERO_DE_ITENS.getValue())) {
                calculaDespesaAdicionalNumeroItens(nfEntradaDevolucao, nfd, idsDespesaItem, idsDespesaItemNaoZera);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.VALOR_TOTAL.getValue())) {
                calculaDespesaAdicionalValorTotal(nfEntradaDevolucao, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().forEach(nfi -> {
                    nfi.setValorLiquido(camposItemSoma(nfi));
                });
            }
        });

        // Runs last so that item-only despesas are added on top of the note shares just computed.
        calculaDespesaAdicionalPorItem(nfEntradaDevolucao, idsDespesaItemNaoZera);

        return nfEntradaDevolucao;
    }

    /**
     * Splits one note despesa evenly. An item gets a new distributed entry when it has no
     * despesas, or when no item carried this despesa when the distribution started; its share is
     * the value divided by the count of all items. An item that already carries this despesa
     * flagged compoEDistribuicao gets the value divided by the count of items so flagged, written
     * onto its existing entries. Each share goes to frete for FRETE despesas and to acréscimo
     * otherwise.
     */
    public NFEntradaDevolucao calculaDespesaAdicionalNumeroItens(final NFEntradaDevolucao nfEntradaDevolucao, final NFEntradaDevolucaoDespesaAdicional nfEntradaDevolucaoDespesaAdicional,
                                                                 final List<Long> idsDespesaItem, final List<Long> idsDespesaItemNaoZera) {
        final List<BigDecimal> valorItens = new ArrayList<>();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfi -> {
            if (nfi.getNfEntradaDevolucaoItemDespesaAdicionais().isEmpty() || !idsDespesaItem.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())) {
                NFEntradaDevolucaoItemDespesaAdicional nfEntradaDevolucaoItemDespesaAdicional = new NFEntradaDevolucaoItemDespesaAdicional();
                nfEntradaDevolucaoItemDespesaAdicional.setDespesaAdicional(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional());
                nfEntradaDevolucaoItemDespesaAdicional.setCompoEDistribuicao(true);

                // Example: 10.00 over 3 items is 3.33 each with HALF_EVEN. calculaNovoItem then
                // gives the last item 3.34, so the shares add up to 10.00.
                final BigDecimal calculoPorItem = nfEntradaDevolucaoDespesaAdicional.getValor()
                        .divide(new BigDecimal(nfEntradaDevolucao.getNfEntradaDevolucaoItens().size()), 2, RoundingMode.HALF_EVEN);

                final BigDecimal calculoPorItemNovo = calculaNovoItem(nfEntradaDevolucao, nfEntradaDevolucaoDespesaAdicional, valorItens, calculoPorItem, nfi);
                if (!nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo));
                } else {
                    nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo));
                }
                nfEntradaDevolucaoItemDespesaAdicional.setValor(calculoPorItemNovo);
                nfi.getNfEntradaDevolucaoItemDespesaAdicionais().add(nfEntradaDevolucaoItemDespesaAdicional);
            } else if (idsDespesaItem.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())) {
                if (idsDespesaItem.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())) {
                    final List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());
                    if (itemDespesasAdicionais.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional())) {
                        // Items already carrying this despesa with compoEDistribuicao true; their
                        // count is the divisor.
                        final List<NFEntradaDevolucaoItem> numItens = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().filter(nfsif -> nfsif.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(Boolean.TRUE) && nfsda.getDespesaAdicional().equals(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional())).count() > 0).collect(Collectors.toList());

                        // Rounds with FLOOR here, unlike the HALF_EVEN above: 10.00 over 3
                        // carrying items is 3.33. The last item's correction adds 0.01 when that
                        // item is among them.
                        final BigDecimal calculoPorItem = nfEntradaDevolucaoDespesaAdicional.getValor()
                                .divide(new BigDecimal(numItens.size()), 2, RoundingMode.FLOOR);

                        final BigDecimal calculoPorItemNovo = calculaNovoItem(nfEntradaDevolucao, nfEntradaDevolucaoDespesaAdicional, valorItens, calculoPorItem, nfi);
                        if (!nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo).setScale(2, RoundingMode.FLOOR));
                        } else {
                            nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo).setScale(2, RoundingMode.FLOOR));
                        }
                        nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getDespesaAdicional().getId().equals(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(calculoPorItemNovo));

                    }
                }
            }
            // Recomputed for every item, including those this despesa does not touch.
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntradaDevolucao;
    }

    /**
     * Records this share in valorItens, which the caller keeps for one despesa across its items.
     * For the note's last item, found with indexOf, it returns the share plus the despesa value
     * minus the FLOOR-rounded total of shares recorded so far, so the shares handed out add up to
     * the value. The correction can be negative: 0.05 over 3 items at 0.02 each sums to 0.06, so
     * the last item gets 0.01. It applies only if the last item itself reaches this method.
     */
    public BigDecimal calculaNovoItem(final NFEntradaDevolucao nfEntradaDevolucao, final NFEntradaDevolucaoDespesaAdicional nfEntradaDevolucaoDespesaAdicional, final List<BigDecimal> valorItens, final BigDecimal calculoPorItem,
                                      final NFEntradaDevolucaoItem nfi) {
        valorItens.add(calculoPorItem);
        final Boolean ultimoObj = nfEntradaDevolucao.getNfEntradaDevolucaoItens().indexOf(nfi) == (nfEntradaDevolucao.getNfEntradaDevolucaoItens().size() - 1);
        final BigDecimal somaValItem = valorItens.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.FLOOR);
        // O último item recebe a diferença de arredondamento
        return !ultimoObj ? calculoPorItem : calculoPorItem.add(nfEntradaDevolucaoDespesaAdicional.getValor().subtract(somaValItem));
    }


    /**
     * Adds the kept item-only despesas, those with ids in idsDespesaItemNaoZera and flagged
     * compoEDistribuicao. FRETE ones go to the item's frete and others to acréscimo, and then
     * valor líquido is recomputed. Entries that are not flagged keep their value but are not
     * added.
     */
    public NFEntradaDevolucao calculaDespesaAdicionalPorItem(final NFEntradaDevolucao nfEntradaDevolucao, final List<Long> idsDespesaItemNaoZera) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().forEach(nfi -> {
            nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfidf -> idsDespesaItemNaoZera.contains(nfidf.getDespesaAdicional().getId())).forEach(nfid -> {
                if (nfid.getCompoEDistribuicao() && nfid.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setValorFrete(nfi.getValorFrete().add(nfid.getValor()));
                } else if (nfid.getCompoEDistribuicao()) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(nfid.getValor()));
                }
            });
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntradaDevolucao;
    }

    /**
     * Valor líquido is valor bruto plus frete plus acréscimo minus desconto, with a null frete,
     * acréscimo or desconto counted as zero; valor bruto must be set. Example: 100.00 + 5.00 +
     * 2.00 - 3.00 = 104.00.
     */
    public BigDecimal camposItemSoma(final NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
        return nfEntradaDevolucaoItem.getValorBruto().add(Objects.nonNull(nfEntradaDevolucaoItem.getValorFrete()) ? nfEntradaDevolucaoItem.getValorFrete() : BigDecimal.ZERO)
                .add((Objects.nonNull(nfEntradaDevolucaoItem.getAcrescimo()) ? nfEntradaDevolucaoItem.getAcrescimo() : BigDecimal.ZERO))
                .subtract((Objects.nonNull(nfEntradaDevolucaoItem.getDesconto()) ? nfEntradaDevolucaoItem.getDesconto() : BigDecimal.ZERO));
    }

    /**
     * QUANTIDADE distribution: the flag FALSE makes the shared method weigh by item quantidade.
     */
    public NFEntradaDevolucao calculaDespesaAdicionalQuantidade(final NFEntradaDevolucao nfEntradaDevolucao, final NFEntradaDevolucaoDespesaAdicional nfEntradaDevolucaoDespesaAdicional, final List<BigDecimal> despesaAdiValores,
                                                                final List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfEntradaDevolucao, nfEntradaDevolucaoDespesaAdicional, despesaAdiValores, idsDespesaItem, Boolean.FALSE);
    }

    /**
     * VALOR_TOTAL distribution: the flag TRUE makes the shared method weigh by item valor bruto.
     */
    public NFEntradaDevolucao calculaDespesaAdicionalValorTotal(final NFEntradaDevolucao nfEntradaDevolucao, final NFEntradaDevolucaoDespesaAdicional nfEntradaDevolucaoDespesaAdicional, final List<BigDecimal> despesaAdiValores,
                                                                final List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfEntradaDevolucao, nfEntradaDevolucaoDespesaAdicional, despesaAdiValores, idsDespesaItem, Boolean.TRUE);
    }

    /**
     * Item weight over total weight, rounded to two decimals with HALF_EVEN before it is
     * multiplied by the despesa value, so precision is lost early: 1 of 3 gives 0.33. A zero total
     * throws ArithmeticException.
     */
    public BigDecimal calculaPercentual(final BigDecimal quantidadeSomada, final BigDecimal quantidadeUnitario) {
        return quantidadeUnitario.divide(quantidadeSomada, 2, RoundingMode.HALF_EVEN);
    }

    /**
     * Weighted split of one note despesa. Items that get a new entry pass the same test as in the
     * even split, plus a non-null despesa, and are weighed against the sum over all items. Items
     * already carrying the despesa are weighed against the carrying items only. Each share goes to
     * frete or acréscimo according to the despesa tipo, rounded down to two decimals, and the last
     * item takes the rounding difference.
     */
    public NFEntradaDevolucao calculaDespesaAdicionalQuantidadeValorTotal(final NFEntradaDevolucao nfEntradaDevolucao, final NFEntradaDevolucaoDespesaAdicional nfEntradaDevolucaoDespesaAdicional,
                                                                          final List<BigDecimal> despesaAdiValores, final List<Long> idsDespesaItem, final Boolean qtdValBruto) {
        final List<BigDecimal> valoresIndividuais = new ArrayList<>();
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfi -> {
            if (nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional() != null && (nfi.getNfEntradaDevolucaoItemDespesaAdicionais().isEmpty()
                    || !idsDespesaItem.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId()))) {
                NFEntradaDevolucaoItemDespesaAdicional nfEntradaDevolucaoItemDespesaAdicional = new NFEntradaDevolucaoItemDespesaAdicional();
                nfEntradaDevolucaoItemDespesaAdicional.setDespesaAdicional(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional());
                nfEntradaDevolucaoItemDespesaAdicional.setCompoEDistribuicao(true);

                // The sum over all items is recomputed for each item but does not change during
                // the loop.
                final BigDecimal valorSomado = qtdValBruto.booleanValue() ? nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getValorBruto).reduce(BigDecimal.ZERO, BigDecimal::add)
                        : nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);

                // Example: quantities 1, 1 and 1 with a despesa of 10.00 give 0.33 × 10.00 =
                // 3.3000 for the first two items. At the last item the shares sum to 9.90, so it
                // gets 3.3000 + 0.10 = 3.4000. Acréscimo therefore rises by 3.30, 3.30 and 3.40.
                final BigDecimal valorIndividual = qtdValBruto.booleanValue() ? calculaPercentual(valorSomado, nfi.getValorBruto())
                        .multiply(nfEntradaDevolucaoDespesaAdicional.getValor())
                        : calculaPercentual(valorSomado, nfi.getQuantidade())
                        .multiply(nfEntradaDevolucaoDespesaAdicional.getValor());

                valoresIndividuais.add(valorIndividual);

                final Boolean ultimoObj = nfEntradaDevolucao.getNfEntradaDevolucaoItens().indexOf(nfi) == (nfEntradaDevolucao
                        .getNfEntradaDevolucaoItens().size() - 1);
                final BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2
                        , RoundingMode.FLOOR);
                final BigDecimal valorIndividualNovo = !ultimoObj.booleanValue() ? valorIndividual : valorIndividual.add(nfEntradaDevolucaoDespesaAdicional.getValor().subtract(somaValItem));
                if (!nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    // The acréscimo total is rounded down after adding, while the frete branch
                    // rounds the share before adding. The entry's own valor keeps the unrounded
                    // share (3.3000 in the example).
                    nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, RoundingMode.FLOOR));
                } else {
                    nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo.setScale(2, RoundingMode.FLOOR)));
                }
                nfEntradaDevolucaoItemDespesaAdicional.setValor(valorIndividualNovo);
                nfi.getNfEntradaDevolucaoItemDespesaAdicionais().add(nfEntradaDevolucaoItemDespesaAdicional);
            } else {
                if (nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional() != null && idsDespesaItem.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())) {
                    final List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());
                    if (itemDespesasAdicionais.contains(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional())) {

                        // This branch weighs by valor bruto or quantidade, as qtdValBruto says, and
                        // sums it only over the items that carry this expense. The current item is
                        // one of them, so the base includes its own value. The base is still zero
                        // when all those items have a zero value. Example: brutos of 50, 30 and 20
                        // with an expense of 10.00 give 5.00, 3.00 and 2.00.
                        final BigDecimal valorSomado = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().filter(nfsif -> nfsif.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(Boolean.TRUE) && nfsda.getDespesaAdicional().equals(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional())).count() > 0).map(nfsim -> qtdValBruto.booleanValue() ? nfsim.getValorBruto() : nfsim.getQuantidade()).reduce(BigDecimal.ZERO, BigDecimal::add);

                        // In this branch the share itself is rounded down before the correction,
                        // and the running total is rounded with HALF_EVEN rather than FLOOR.
                        final BigDecimal valorIndividual = calculaPercentual(valorSomado, qtdValBruto.booleanValue() ? nfi.getValorBruto() : nfi.getQuantidade())
                                .multiply(nfEntradaDevolucaoDespesaAdicional.getValor()).setScale(2, RoundingMode.FLOOR);

                        valoresIndividuais.add(valorIndividual);

                        final Boolean ultimoObj = nfEntradaDevolucao.getNfEntradaDevolucaoItens().indexOf(nfi) == (nfEntradaDevolucao
                                .getNfEntradaDevolucaoItens().size() - 1);
                        final BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2
                                , RoundingMode.HALF_EVEN);
                        final BigDecimal valorIndividualNovo = !ultimoObj ? valorIndividual : valorIndividual.add(nfEntradaDevolucaoDespesaAdicional.getValor().subtract(somaValItem));
                        if (!nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, RoundingMode.FLOOR));
                        } else {
                            nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo).setScale(2, RoundingMode.FLOOR));
                        }
                        // Only this item's flagged entries for the same despesa id receive the new
                        // share.
                        nfi.getNfEntradaDevolucaoItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao() && nfidf.getDespesaAdicional().getId().equals(nfEntradaDevolucaoDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(valorIndividualNovo));
                    }
                }
            }
            // Recomputed for every item, whichever branch it took.
            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfEntradaDevolucao;
    }


    /**
     * The items' valor líquido, the pagamentos' valor and the títulos' valor líquido must all be
     * equal. The comparison uses doubleValue, so scale does not matter (10.0 equals 10.00), and
     * three empty lists pass as all zero.
     */
    public void validaValorItensPagamentosTitulos(final NFEntradaDevolucao nfEntradaDevolucao) {
        final BigDecimal valorTotalPagamento = nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().stream().map(NFEntradaDevolucaoPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
        final BigDecimal valorTotalItens = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        final BigDecimal valorTotalTitulo = nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().stream().map(NFEntradaDevolucaoTituloReceber::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (valorTotalItens.doubleValue() == valorTotalPagamento.doubleValue() && valorTotalItens.doubleValue() == valorTotalTitulo.doubleValue()) {
            return;
        }
        throw new ValidacaoException("Não foi possível autorizar, pois, o valor da soma dos itens, deve ser igual ao valor pago e o valor dos títulos.");
    }


    /**
     * Batch authorisation: the notes are reloaded through the repository and authorised in order.
     * The first failure stops the loop and is rethrown as ValidacaoException with the original
     * message. Notes before it have already been processed in the same call.
     */
    @Transactional
    public List<NFEntradaDevolucaoDTO> autorizar(final List<NFEntradaDevolucao> nfEntradaDevolucaoes) {
        final List<NFEntradaDevolucao> lista = repositorio.listar(nfEntradaDevolucaoes);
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
     * Batch version of desautorizar with the same reload, order and first-failure stop.
     */
    @Transactional
    public List<NFEntradaDevolucaoDTO> desautorizar(final List<NFEntradaDevolucao> nfEntradaDevolucaoes) {
        final List<NFEntradaDevolucao> lista = repositorio.listar(nfEntradaDevolucaoes);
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
     * Closes each note in the order given; a failure stops the rest.
     */
    @Transactional
    public List<NFEntradaDevolucaoDTO> fechar(final List<NFEntradaDevolucao> nfEntradaDevolucao) {
        final List<NFEntradaDevolucaoDTO> lista = new ArrayList<>();
        nfEntradaDevolucao.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    /**
     * Works on the stored note loaded by id; the argument's other fields are ignored. Requires
     * AUTORIZADO. Financial entries are generated first when the operação is financeira. Then
     * edicao gets the current UTC time, and the note closes with pending CREDITO movements for
     * plano de contas gerencial and centro de resultado, and a pending DEBITO cost movement that
     * takes the returned goods out of the average cost.
     */
    @Transactional
    public NFEntradaDevolucaoDTO fechar(final NFEntradaDevolucao nfEntradaDevolucao) {
        // Only the argument's id is used, and the loaded note also gets buscarPorId's DTO
        // preparation.
        NFEntradaDevolucao _nfEntradaDevolucao = buscarPorId(nfEntradaDevolucao.getId());
        verificaFechamento(_nfEntradaDevolucao);

        if (this.getOperacaos(_nfEntradaDevolucao).getFinanceiro()) {
            // Financial entries are generated with baixarTitulo FALSE.
            gerarFinanceiroAbs(_nfEntradaDevolucao, Boolean.FALSE);
        }

        _nfEntradaDevolucao.setEdicao(DataHoraUtilitario.dataUTC());
        _nfEntradaDevolucao.setSituacao(SituacaoEnum.FECHADO.getValue());
        inserirPlanoContaGerencialMovimento(_nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(_nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCustoMovimento(_nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);

        // The instance returned by atualizar is kept and used for the DF step and the DTO.
        _nfEntradaDevolucao = repositorio.atualizar(_nfEntradaDevolucao);
        // For fiscal operações a DF is inserted unless the note's origin is already a DF, as set
        // by inserirOrigemDf.
        if (this.getOperacaos(_nfEntradaDevolucao).getFiscal()) {
            inserirDfEhValidacao(_nfEntradaDevolucao);
        }
        return montarDTO(_nfEntradaDevolucao);
    }

    /**
     * Requires FECHADO and works on the stored note. The financial entries are undone, and the
     * cost is posted as pending CREDITO, opposite to the DEBITO from fechar. The stock movement is
     * undone. Plano de contas gerencial and centro de resultado movements are left as they are.
     */
    @Transactional
    public NFEntradaDevolucaoDTO cancelar(final NFEntradaDevolucao nfEntradaDevolucao) {
        // Loaded by id, so an unknown id throws RegistroNaoEncontradoException.
        NFEntradaDevolucao _nfEntradaDevolucao = buscarPorId(nfEntradaDevolucao.getId());
        verificaCancelamento(_nfEntradaDevolucao);
        // Undone with estornarTitulo FALSE, and without the financeiro check that fechar makes
        // before generating.
        desfazerFinanceiroAbs(_nfEntradaDevolucao, Boolean.FALSE);
        _nfEntradaDevolucao.setEdicao(DataHoraUtilitario.dataUTC());
        _nfEntradaDevolucao.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_nfEntradaDevolucao);
        inserirCustoMovimento(_nfEntradaDevolucao, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        produtoEstoqueMovimentoServico.movimentarEstoque(new NFEntradaDevolucaoMovimentoEstoque(_nfEntradaDevolucao).desfazerMovimentoEstoque());
        return montarDTO(_nfEntradaDevolucao);
    }

    /**
     * Cancels each note in order; the first failure stops the rest.
     */
    @Transactional
    public List<NFEntradaDevolucaoDTO> cancelar(final List<NFEntradaDevolucao> nfsEntradaDevolucao) {
        final List<NFEntradaDevolucaoDTO> lista = new ArrayList<>();
        nfsEntradaDevolucao.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Only AUTORIZADO notes may be closed.
     */
    public void verificaFechamento(final NFEntradaDevolucao entidade) {
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
        }
    }

    /**
     * Only FECHADO notes may be cancelled.
     */
    public void verificaCancelamento(final NFEntradaDevolucao entidade) {
        if (SituacaoEnum.FECHADO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'FECHADO'.");
        }
    }

    private void validarEstabelecimento(final NFEntradaDevolucao nfEntradaDevolucao) {
        if (Objects.isNull(nfEntradaDevolucao.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    /**
     * Each item's valor unitário is checked by DoubleUtilitario.validaPreco.
     */
    private void validaPreco(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(pc -> DoubleUtilitario.validaPreco(pc.getValorUnitario()));
    }

    /**
     * Reverses, for items, the flattening done on save. For each link from an item conta gerencial
     * to a centro de resultado, the link's resultado dimensão is put back under the conta
     * gerencial unless one with the same resultado dimensão id is already there. When it is put
     * back, it is removed from the item's loose list. Dimensões with no such link stay on the item
     * and later become loose DTOs.
     */
    private void definirModeloNFEntradaDevolucaoItemContaGerencialResultadoDimensao(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> {
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemContaGerenciais().forEach(nfEntradaDevolucaoItemContaGerencial -> {
                nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultados().forEach(nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemCentroResultado -> {
                    NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao = nfEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemCentroResultado.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultado().getNfEntradaDevolucaoItemResultadoDimensao();
                    if (nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes()
                    .stream().noneMatch(nfEntradaDevolucaoItemContaGerencialResultadoDimensao -> nfEntradaDevolucaoItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfEntradaDevolucaoItemResultadoDimensao.getResultadoDimensao().getId()))) {
                        nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes().add(nfEntradaDevolucaoItemResultadoDimensao);
                        nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemResultadoDimensoes().remove(nfEntradaDevolucaoItemResultadoDimensao);
                    }
                });
            });
        });
    }

    /**
     * Same regrouping for the note's own conta gerencial entries and resultado dimensões.
     */
    private void definirModeloNFEntradaDevolucaoContaGerencialResultadoDimensao(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoContaGerenciais().forEach(nfEntradaDevolucaoContaGerencial -> {
            nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado().forEach(nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado -> {
                NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao = nfEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado.getNfEntradaDevolucaoResultadoDimensaoCentroResultado().getNfEntradaDevolucaoResultadoDimensao();
                if (nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialResultadoDimensao()
                .stream().noneMatch(nfEntradaDevolucaoContaGerencialResultadoDimensao -> nfEntradaDevolucaoContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfEntradaDevolucaoResultadoDimensao.getResultadoDimensao().getId()))) {
                    nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialResultadoDimensao().add(nfEntradaDevolucaoResultadoDimensao);
                    nfEntradaDevolucao.getNfEntradaDevolucaoResultadoDimensoes().remove(nfEntradaDevolucaoResultadoDimensao);
                }
            });
        });
    }

    /**
     * Regrouping must run before the DTO copies: the conta gerencial DTOs take the dimensões now
     * under them, and the loose-dimension DTOs take what is left.
     */
    private void montarDTORateioDimensao(final NFEntradaDevolucao nfEntradaDevolucao) {
        definirModeloNFEntradaDevolucaoContaGerencialResultadoDimensao(nfEntradaDevolucao);
        definirModeloNFEntradaDevolucaoItemContaGerencialResultadoDimensao(nfEntradaDevolucao);
        montarDTOContaGerencial(nfEntradaDevolucao);
        montarDTOContaGerencialItens(nfEntradaDevolucao);
        montarDTOResultadoDimensao(nfEntradaDevolucao);
        montarDTOResultadoDimensaoItens(nfEntradaDevolucao);
    }

    /**
     * One MovimentoContaGerencialDTO per conta gerencial, filled by EntidadeBase.merge and given a
     * DTO for each of its resultado dimensões, then appended to the note's
     * movimentoContaGerenciais.
     */
    private void montarDTOContaGerencial(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoContaGerenciais().forEach(nfEntradaDevolucaoContaGerencial -> {
            final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(nfEntradaDevolucaoContaGerencial, movimentoContaGerencial);
            nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialResultadoDimensao().forEach(contaResultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, nfEntradaDevolucao);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            nfEntradaDevolucao.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Loose resultado dimensões left on the note become standalone DTOs.
     */
    private void montarDTOResultadoDimensao(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoResultadoDimensoes().forEach(resultadoDimensao -> {
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, nfEntradaDevolucao);
            nfEntradaDevolucao.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Copies one note-level resultado dimensão, with its centro de resultado shares and its
     * distribution rules, into a new DTO tree through EntidadeBase.merge.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(final NFEntradaDevolucaoResultadoDimensao resultadoDimensao, final NFEntradaDevolucao nfEntradaDevolucao) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Item-level twin of montarDTOContaGerencial; the DTOs are appended to each item's
     * movimentoContaGerenciais.
     */
    private void montarDTOContaGerencialItens(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> {
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemContaGerenciais().forEach(nfEntradaDevolucaoContaGerencial -> {
                final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
                EntidadeBase.merge(nfEntradaDevolucaoContaGerencial, movimentoContaGerencial);
                nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                    MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao, nfEntradaDevolucaoItem);
                    movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
                });
                nfEntradaDevolucaoItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
            });
        });
    }

    /**
     * Item dimensões still loose after regrouping become the item's standalone DTOs.
     */
    private void montarDTOResultadoDimensaoItens(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> {
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemResultadoDimensoes().forEach(resultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao, nfEntradaDevolucaoItem);
                nfEntradaDevolucaoItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
        });
    }

    /**
     * Item-level twin of copiarCentroResultadoDistribuicaoParaODTO.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(final NFEntradaDevolucaoItemResultadoDimensao resultadoDimensao, final NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Rebuilds entity trees from the DTO lists the client sent, on the note and on each item, and
     * appends them to the existing entity lists. The definir methods later flatten and link what
     * is built here.
     */
    public void carregarRateioDimensaoDoDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        carregarContaGerencialDoDTO(nfEntradaDevolucao);
        carregarContaGerencialItensDoDTO(nfEntradaDevolucao);
        carregarResultadoDimensaoDoDTO(nfEntradaDevolucao);
        carregarResultadoDimensaoItensDoDTO(nfEntradaDevolucao);
    }

    /**
     * Each DTO conta gerencial becomes a new entity owned by the note. Its resultado dimensões are
     * the same NFEntradaDevolucaoResultadoDimensao type used for loose dimensões, and they are
     * owned by the note too.
     */
    private void carregarContaGerencialDoDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            final NFEntradaDevolucaoContaGerencial nfEntradaDevolucaoContaGerencial = new NFEntradaDevolucaoContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, nfEntradaDevolucaoContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao = new NFEntradaDevolucaoResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, nfEntradaDevolucaoResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(nfEntradaDevolucaoResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfEntradaDevolucaoResultadoDimensao, resultadoDimensao);
                nfEntradaDevolucaoResultadoDimensao.setNfEntradaDevolucao(nfEntradaDevolucao);
                nfEntradaDevolucaoContaGerencial.getNfEntradaDevolucaoContaGerencialResultadoDimensao().add(nfEntradaDevolucaoResultadoDimensao);
            });
            nfEntradaDevolucao.getNfEntradaDevolucaoContaGerenciais().add(nfEntradaDevolucaoContaGerencial);
            nfEntradaDevolucaoContaGerencial.setNfEntradaDevolucao(nfEntradaDevolucao);
        });
    }

    /**
     * Loose DTO dimensões become note-level resultado dimensões, with their centros de resultado
     * and rules.
     */
    private void carregarResultadoDimensaoDoDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao = new NFEntradaDevolucaoResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, nfEntradaDevolucaoResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(nfEntradaDevolucaoResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfEntradaDevolucaoResultadoDimensao, resultadoDimensao);
            nfEntradaDevolucaoResultadoDimensao.setNfEntradaDevolucao(nfEntradaDevolucao);
            nfEntradaDevolucao.getNfEntradaDevolucaoResultadoDimensoes().add(nfEntradaDevolucaoResultadoDimensao);
        });
    }

    /**
     * For each item, every DTO conta gerencial becomes an entity owned by the item, and its
     * dimensões are owned by the item as well.
     */
    private void carregarContaGerencialItensDoDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> nfEntradaDevolucaoItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            final NFEntradaDevolucaoItemContaGerencial nfEntradaDevolucaoItemContaGerencial = new NFEntradaDevolucaoItemContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, nfEntradaDevolucaoItemContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
                final NFEntradaDevolucaoItemResultadoDimensao nfentradaDevolucaoItemResultadoDimensao = new NFEntradaDevolucaoItemResultadoDimensao();
                EntidadeBase.merge(movimentoResultadoDimensao, nfentradaDevolucaoItemResultadoDimensao);
                copiarResultadoDimensaoCentroResultaItemDoDTO(nfentradaDevolucaoItemResultadoDimensao, movimentoResultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfentradaDevolucaoItemResultadoDimensao, movimentoResultadoDimensao);
                nfentradaDevolucaoItemResultadoDimensao.setNfEntradaDevolucaoItem(nfEntradaDevolucaoItem);
                nfEntradaDevolucaoItemContaGerencial.getNfEntradaDevolucaoItemContaGerencialResultadoDimensoes().add(nfentradaDevolucaoItemResultadoDimensao);
            });
            nfEntradaDevolucaoItemContaGerencial.setNfEntradaDevolucaoItem(nfEntradaDevolucaoItem);
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemContaGerenciais().add(nfEntradaDevolucaoItemContaGerencial);
        }));
    }

    /**
     * Loose item DTO dimensões become item resultado dimensões owned by that item.
     */
    private void carregarResultadoDimensaoItensDoDTO(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfEntradaDevolucaoItem -> nfEntradaDevolucaoItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao = new NFEntradaDevolucaoItemResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, nfEntradaDevolucaoItemResultadoDimensao);
            copiarResultadoDimensaoCentroResultaItemDoDTO(nfEntradaDevolucaoItemResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfEntradaDevolucaoItemResultadoDimensao, resultadoDimensao);
            nfEntradaDevolucaoItemResultadoDimensao.setNfEntradaDevolucaoItem(nfEntradaDevolucaoItem);
            nfEntradaDevolucaoItem.getNfEntradaDevolucaoItemResultadoDimensoes().add(nfEntradaDevolucaoItemResultadoDimensao);
        }));
    }

    /**
     * Creates one centro de resultado share for each DTO entry, owned by the given dimensão.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao, final MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final NFEntradaDevolucaoResultadoDimensaoCentroResultado nfEntradaDevolucaoResultadoDimensaoCentroResultado = new NFEntradaDevolucaoResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfEntradaDevolucaoResultadoDimensaoCentroResultado);
            nfEntradaDevolucaoResultadoDimensaoCentroResultado.setNfEntradaDevolucaoResultadoDimensao(nfEntradaDevolucaoResultadoDimensao);
            nfEntradaDevolucaoResultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoCentroResultados().add(nfEntradaDevolucaoResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Creates one distribution rule for each DTO entry, owned by the given dimensão.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao, final MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra = new NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra);
            nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra.setNfEntradaDevolucaoResultadoDimensao(nfEntradaDevolucaoResultadoDimensao);
            nfEntradaDevolucaoResultadoDimensao.getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegras().add(nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Item-level twin of copiarResultadoDimensaoCentroResultadoDoDTO.
     */
    private void copiarResultadoDimensaoCentroResultaItemDoDTO(final NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao, final MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final NFEntradaDevolucaoItemResultadoDimensaoCentroResultado nfEntradaDevolucaoItemResultadoDimensaoCentroResultado = new NFEntradaDevolucaoItemResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfEntradaDevolucaoItemResultadoDimensaoCentroResultado);
            nfEntradaDevolucaoItemResultadoDimensaoCentroResultado.setNfEntradaDevolucaoItemResultadoDimensao(nfEntradaDevolucaoItemResultadoDimensao);
            nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados().add(nfEntradaDevolucaoItemResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Item-level twin of copiarResultadoDimensaoResultadoDistribuicaoDoDTO.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(final NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao, final MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra = new NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra);
            nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra.setNfEntradaDevolucaoItemResultadoDimensao(nfEntradaDevolucaoItemResultadoDimensao);
            nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegras().add(nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    private void recuperarCentroResultadoMovimento(final NFEntrada nfEntrada) {
        final List<CentroResultadoMovimento> lista = centroResultadoMovimentoServico.listar(nfEntrada.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        nfEntrada.getNfEntradaItens().forEach(i -> {
            final List<CentroResultadoMovimento> novaLista = new ArrayList<>();
            lista.forEach(c -> {
                if (Objects.nonNull(c.getDocumentoOrigemItemId()) && c.getDocumentoOrigemItemId().equals(i.getId()) && c.getDocumentoOrigemItemTipo() == EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue()) {
                    novaLista.add(c);
                }
            });
            if (!novaLista.isEmpty()) {
                i.setCentroResultadoMovimentacoes(novaLista);
            }
        });
    }

    private void recuperarPlanoContaGerencialMovimento(final NFEntradaDevolucao nfEntradaDevolucao) {
        final List<ContaGerencialMovimento> lista = planoContaGerencialMovimentoServico.listar(nfEntradaDevolucao.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(i -> {
            final List<ContaGerencialMovimento> novaLista = new ArrayList<>();
            lista.forEach(c -> {
                if (Objects.nonNull(c.getDocumentoOrigemItemId()) && c.getDocumentoOrigemItemId().equals(i.getId()) && c.getDocumentoOrigemItemTipo() == EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue()) {
                    novaLista.add(c);
                }
            });
            if (!novaLista.isEmpty()) {
                i.setPlanoContaGerencialMovimentacoes(novaLista);
            }
        });
    }

    /**
     * Títulos are demanded only when there is something to charge: a non-zero sum of valor líquido
     * and no item with a zero valor unitário. Example: items with valor líquido 50.00 and 0.00,
     * both with a unit price above zero, sum to 50.00 and require a título.
     */
    public void verificaTituloZero(final NFEntradaDevolucao nfEntradaDevolucao) {
        final BigDecimal somaLiquido = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        final Boolean validaUnitario = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);
        if (somaLiquido.compareTo(BigDecimal.ZERO) != 0 && !validaUnitario) {
            validarTitulo(nfEntradaDevolucao);
        }
    }

    /**
     * Any zero valor unitário is rejected first. With none, a non-zero sum of valor líquido
     * (negative included) needs at least one pagamento, and a null list counts as none.
     */
    public void verificaPagamentoZero(final NFEntradaDevolucao nfEntradaDevolucao) {
        final BigDecimal somaLiquido = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(NFEntradaDevolucaoItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
        final Boolean validaUnitario = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().anyMatch(nfeu -> nfeu.getValorUnitario().compareTo(BigDecimal.ZERO) == 0);
        if (validaUnitario) {
            throw new ValidacaoException("Valor unitário deve ser Maior que 0.");
        }
        if (!validaUnitario && somaLiquido.compareTo(BigDecimal.ZERO) != 0 && (nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos() == null || nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().size() == 0)) {
            throw new ValidacaoException("Deve informar no mínimo uma forma de pagamento na nota fiscal de entrada, caso a soma dos total seja maior que 0.");
        }
    }

    /**
     * At least one título must have emissao, vencimento, percentual and valor bruto all set; the
     * others may be incomplete.
     */
    private void validarTitulo(final NFEntradaDevolucao nfEntradaDevolucao) {
        final NFEntradaDevolucaoTituloReceber nfEntradaDevolucaoTituloReceber = nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().stream().filter(f -> Objects.nonNull(f.getEmissao()) && Objects.nonNull(f.getVencimento()) && Objects.nonNull(f.getPercentual()) && Objects.nonNull(f.getValorBruto())).findFirst().orElse(null);
        if (Objects.isNull(nfEntradaDevolucaoTituloReceber)) {
            throw new ValidacaoException("Título não informado!");
        }
    }

    private void validarCentroResultadoEhPlanoContas(final NFEntradaDevolucao nfEntradaDevolucao) {
        nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(f -> {
            if (!((!f.getMovimentoContaGerenciais().stream().noneMatch(r -> !r.getStatus().equals(1L)) && !f.getMovimentoContaGerenciais().stream()
            .noneMatch(r -> !r.getStatus().equals(1L) && r.getMovimentoResultadoDimensoes().stream().anyMatch(m -> !m.getStatus().equals(1L)))) || !f.getNfEntradaDevolucaoItemResultadoDimensoes().stream().noneMatch(r -> !r.getStatus().equals(1L)))) {
                throw new ValidacaoException("Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.");
            }
        });
    }

    /**
     * Each call builds a fresh NFEntradaDevolucaoFinanceiro over the note and passes baixarTitulo
     * through.
     */
    protected NFEntradaDevolucao gerarFinanceiroAbs(final NFEntradaDevolucao movimento, final Boolean baixarTitulo) {
        return new NFEntradaDevolucaoFinanceiro(movimento, planoPagamentoServico, tituloReceberServico, contaServico).gerarFinanceiro(baixarTitulo);
    }

    /**
     * Counterpart used by cancelar; estornarTitulo is passed through.
     */
    protected NFEntradaDevolucao desfazerFinanceiroAbs(final NFEntradaDevolucao movimento, final Boolean estornarTitulo) {
        return new NFEntradaDevolucaoFinanceiro(movimento, planoPagamentoServico, tituloReceberServico, contaServico).desfazerFinanceiro(estornarTitulo);
    }

    /**
     * Runs only when the note has a chave. If a DF with that chave exists in the note's
     * estabelecimento, it becomes the note's documento de origem by id and uuid. Otherwise the
     * origin type is set to DF and a DF is inserted from the note itself. Either way the type ends
     * up as DF, which later keeps inserirDfEhValidacao from inserting again.
     */
    public void inserirOrigemDf(final NFEntradaDevolucao nfEntradaDevolucao) {
        if (Objects.nonNull(nfEntradaDevolucao.getChave())) {
            final ModeloComUuidDTO idUuidDf = dfDfValidacaoServico.buscarDfPelaChave(nfEntradaDevolucao.getChave(), nfEntradaDevolucao.getEstabelecimento().getId());
            if (Objects.nonNull(idUuidDf)) {
                nfEntradaDevolucao.setDocumentoOrigemId(idUuidDf.getId());
                nfEntradaDevolucao.setDocumentoOrigemUuid(idUuidDf.getUuid());
                nfEntradaDevolucao.setDocumentoOrigemTipo(EntidadeEnum.DF.getValue());
            } else {
                nfEntradaDevolucao.setDocumentoOrigemTipo(EntidadeEnum.DF.getValue());
                dfDfValidacaoServico.inserir(nfEntradaDevolucao);
            }
        }
    }

    /**
     * Inserts a DF from the note unless its origin is already a DF; fechar calls this for fiscal
     * operações.
     */
    public void inserirDfEhValidacao(final NFEntradaDevolucao _nfEntradaDevolucao) {
        if (Objects.isNull(_nfEntradaDevolucao.getDocumentoOrigemTipo()) || !_nfEntradaDevolucao.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())) {
            dfDfValidacaoServico.inserir(_nfEntradaDevolucao);
        }
    }

    /**
     * Builds the display text from the fator and the sigla of the product's base unit; for
     * example, fator 12 and sigla CX give "12 CX". It sets this text on the item and on its
     * produtoUnidadeMedidaFator. A product with no base unit fails with NoSuchElementException.
     */
    private void montaSiglaFator(final List<NFEntradaDevolucaoItem> nfEntradaDevolucaoItens) {
        nfEntradaDevolucaoItens.forEach(item -> {
            final UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream().filter(pu -> pu.getBase()).map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase().booleanValue())).findFirst().get();
            item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
        });
    }

    /**
     * Only the items and pagamentos lists are passed to ListaUtilitario, each only when
     * verificarSeListaEstaValida accepts it; títulos and despesas adicionais are left alone.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(final NFEntradaDevolucao nfEntradaDevolucao) {
        if (ListaUtilitario.verificarSeListaEstaValida(nfEntradaDevolucao.getNfEntradaDevolucaoItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(nfEntradaDevolucao.getNfEntradaDevolucaoItens());
        }
        if (ListaUtilitario.verificarSeListaEstaValida(nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos());
        }
    }

}
