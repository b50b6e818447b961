/*
 * Manages sales quotations: it saves them after validation and default filling, converts
 * allocation trees between client DTO lists and entity graphs, moves each quotation through its
 * situations, and spreads additional expenses over items. Nearly every method changes the
 * CotacaoVenda graph in place instead of returning copies. Saving follows a fixed order. First
 * carregarRateioDimensaoDoDTO builds entities from the DTO lists, then validate fills and checks
 * fields, then the definir* methods detach the management-account rows and the header is
 * persisted. Last, the detached rows go through their own repositories. Situation changes are
 * gated by verifica* checks: RASCUNHO/ABERTO to AUTORIZADO, AUTORIZADO to FECHADO and FECHADO to
 * CANCELADO.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.CotacaoVendaCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.CotacaoVendaPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.CotacaoVendaContaGerencial;
import br.com.norterel.modelo.erp.venda.CotacaoVendaContaGerencialCotacaoCentroResultado;
import br.com.norterel.modelo.erp.venda.CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.CotacaoVendaDespesaAdicional;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItem;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemContaGerencial;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemContaGerencialCotacaoItemCentroResultado;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemDespesaAdicional;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemResultadoDimensao;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.CotacaoVendaPagamento;
import br.com.norterel.modelo.erp.venda.CotacaoVendaResultadoDimensao;
import br.com.norterel.modelo.erp.venda.CotacaoVendaResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.CotacaoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.dto.CotacaoVendaDTO;
import br.com.norterel.modelo.erp.venda.filtro.CotacaoVendaFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.repositorio.erp.venda.CotacaoVendaContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.CotacaoVendaItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.CotacaoVendaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServicoGenerico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.financeiro.CartaoReceberServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;
import br.com.norterel.servico.erp.financeiro.movimento.CotacaoVendaFinanceiro;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service built on SituacaoMovimentoServicoGenerico, which supplies `repositorio`,
 * `entidadeSequenciaServico` and the base insert, update and clone operations. Besides its public
 * operations it implements the protected hooks declared by that base (financial generation and
 * reversal, stock hooks, validate, removal of unsaved deleted rows), and those hooks are called
 * from fechar, cancelar, inserir and atualizar.
 */
@Service
public class CotacaoVendaServico
        extends SituacaoMovimentoServicoGenerico<CotacaoVenda, CotacaoVendaRepositorio> {

    /**
     * Passed, with the payment-plan and account services, to CotacaoVendaFinanceiro when
     * gerarTitulos builds the receivable titles.
     */
    @Autowired
    private TituloReceberServico tituloReceberServico;
    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;
    /**
     * Receives the pending result-center movement built in inserirCentroResultadoMovimento when a
     * quotation is authorized or closed.
     */
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
    /**
     * Receives the CotacaoVendaPlanoContaGerencial posting built in
     * inserirPlanoContaGerencialMovimento, with CREDITO on authorization and DEBITO on closing.
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
    /**
     * montarDTO uses it to load the full Estabelecimento, because the returned DTO needs the
     * establishment and company names and not just the id held on the quotation.
     */
    @Autowired
    private EmpresaServico empresaServico;
    @Autowired
    private ContaServico contaServico;
    /**
     * Handed to FinanceiroRateioResultadoDimensao to split an item value or a list of account
     * movements across result dimensions.
     */
    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;
    /**
     * Handed to FinanceiroRateioResultadoDimensao to split one result dimension across result
     * centers through its distribution rules.
     */
    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
    /**
     * Item-level management-account rows are detached from their items before the header is saved
     * and then written one by one through this repository.
     */
    @Autowired
    private CotacaoVendaItemContaGerencialRepositorio cotacaoVendaItemContaGerencialRepositorio;
    /**
     * Header-level management-account rows are written through this repository after the header,
     * once definirCotacaoVendaContaGerencialResultadoDimensaoDistribuicao has removed them from
     * the header's own list.
     */
    @Autowired
    private CotacaoVendaContaGerencialRepositorio cotacaoVendaContaGerencialRepositorio;
    /**
     * fechar creates one commission movement per item commission line through this service.
     */
    @Autowired
    private ComissaoMovimentoServico comissaoMovimentoServico;
    @Autowired
    private CartaoReceberServico cartaoReceberServico;
    @Autowired
    private OperadoraCartaoServico operadoraCartaoServico;

    /**
     * Any caller that needs the stored record gets its allocation trees already rebuilt as DTO
     * lists. The missing-record check turns a null from the base lookup into
     * RegistroNaoEncontradoException. Because atualizar, deletar, fechar and cancelar all load
     * through here, each of them fails the same way for an unknown id.
     */
    @Override
    @Transactional
    public CotacaoVenda buscarPorId(Long id) {
        CotacaoVenda cotacaoVenda = super.buscarPorId(id);
        if (Objects.isNull(cotacaoVenda)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        // Fills the display string "factor plus base-unit sigla" on each item; a product whose
        // unit list has no base unit makes this throw.
        montaSiglaFator(cotacaoVenda.getCotacaoVendaItens());
        // Regroups the persisted dimensions under their account rows and fills the movimento* DTO
        // lists the client reads; carregarRateioDimensaoDoDTO performs the reverse conversion on
        // the way in.
        montarDTORateioDimensao(cotacaoVenda);
        return cotacaoVenda;
    }

    @Override
    @Transactional
    public APIRetorno listar() {
        // An unfiltered listing is the filtered search with a filter built from the repository's
        // INIT_GRID setting.
        return buscarCotacaoVendaComFiltro(new CotacaoVendaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public APIRetorno buscarCotacaoVendaComFiltro(CotacaoVendaFiltro filtro) {
        // The repository applies the filter, including its paging settings, and returns raw rows.
        List<Object> lista = repositorio.listar(filtro);
        // The empty-list helper runs before paging, so an empty result is signalled there and not
        // by an empty page.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // The base class wraps the rows with the filter's paging data into the APIRetorno.
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Uses the unpaged listing so the export holds every row the filter selects. The Object
     * argument is cast to CotacaoVendaFiltro, so any other type fails with ClassCastException.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The CSV columns are laid out from CotacaoVendaDTO.
        List<Object> lista = repositorio.listarSemPaginacao((CotacaoVendaFiltro)filtro);
        return listarParaCsvEhBase64(lista, CotacaoVendaDTO.class);
    }

    /**
     * The steps must keep this order. The DTO lists become entity children first, so validate and
     * the definir* methods can see them. The definir* methods pull the account rows out of the
     * header and item collections before super.inserir saves the graph. Those rows are inserted
     * afterwards, once the header and items they point to have been saved.
     */
    @Override
    @Transactional
    public CotacaoVendaDTO inserir(CotacaoVenda cotacaoVenda) {
        // Appends new entity rows built from the movimento* DTO lists; calling it twice on the
        // same object would add the same rows again.
        carregarRateioDimensaoDoDTO(cotacaoVenda);
        // Runs the default filling and checks in validate; a missing currency, salesperson, price
        // table, deposit, operation or establishment throws here, before anything is written.
        validate(cotacaoVenda, Boolean.TRUE);

        // Also moves each account row's result dimensions into the item's own dimension list, so
        // they are present when the item is saved with the header.
        List<CotacaoVendaItemContaGerencial> cotacaoVendaItemContaGerencialLista = definirCotacaoVendaItemContaGerencialResultadoDimensaoDistribuicao(
            cotacaoVenda);
        List<CotacaoVendaContaGerencial> cotacaoVendaContaGerencial = definirCotacaoVendaContaGerencialResultadoDimensaoDistribuicao(
            cotacaoVenda);

        // At this point the account rows are no longer in the header or item lists, so the base
        // insert saves only the header, items and the other children.
        super.inserir(cotacaoVenda);
        // The header account rows go before the item account rows; both lists were built before
        // the save and keep their back-references to the now-persisted header and items.
        inserirCotacaoVendaContaGerencial(cotacaoVendaContaGerencial);
        inserirCotacaoVendaItemContaGerencial(cotacaoVendaItemContaGerencialLista);

        return montarDTO(cotacaoVenda);
    }

    /**
     * Persists through the base class only: no DTO conversion, no validate and no account-row
     * handling. The caller must supply a graph that is already complete.
     */
    @Transactional
    public CotacaoVendaDTO inserirBase(CotacaoVenda cotacaoVenda) {
        super.inserir(cotacaoVenda);
        return montarDTO(cotacaoVenda);
    }

    /**
     * Validates the incoming object, then loads the stored one and copies the changes onto it, so
     * the detach-and-insert steps run on the managed instance and not on the request object.
     */
    @Override
    @Transactional
    public CotacaoVendaDTO atualizar(Long id, CotacaoVenda cotacaoVendaAlterada) {
        carregarRateioDimensaoDoDTO(cotacaoVendaAlterada);
        validate(cotacaoVendaAlterada, Boolean.TRUE);
        // Throws RegistroNaoEncontradoException for an unknown id; the loaded entity also gets its
        // DTO lists rebuilt by buscarPorId before the merge.
        CotacaoVenda cotacaoVenda = buscarPorId(id);
        // The base sequence service compares the stored and incoming records before any field is
        // overwritten.
        entidadeSequenciaServico.validarSequencia(cotacaoVenda, cotacaoVendaAlterada);
        // Copies the fields of the incoming object onto the loaded entity; the definir* calls
        // below then read the merged collections.
        EntidadeBase.merge(cotacaoVendaAlterada, cotacaoVenda);
        List<CotacaoVendaItemContaGerencial> cotacaoVendaItemContaGerencialLista = definirCotacaoVendaItemContaGerencialResultadoDimensaoDistribuicao(
            cotacaoVenda);
        List<CotacaoVendaContaGerencial> cotacaoVendaContaGerencial = definirCotacaoVendaContaGerencialResultadoDimensaoDistribuicao(
            cotacaoVenda);

        // atualizarBase is used here, not the public update, so validation is not repeated on the
        // merged entity.
        super.atualizarBase(cotacaoVenda);
        inserirCotacaoVendaContaGerencial(cotacaoVendaContaGerencial);
        inserirCotacaoVendaItemContaGerencial(cotacaoVendaItemContaGerencialLista);

        return montarDTO(cotacaoVenda);
    }

    /**
     * Writes the given entity directly through the repository with no validation, merge or
     * account-row handling; autorizar and the other status methods rely on the same direct write.
     */
    @Transactional
    public void atualizar(CotacaoVenda cotacaoVendaAlterada) {
        repositorio.atualizar(cotacaoVendaAlterada);
    }

    /**
     * Each element supplies only an id; the stored record is reloaded, so the situation check uses
     * the database value and not the client's. The first record that is not RASCUNHO throws, and
     * the exception leaves this transactional method, so the records already changed in the loop
     * are changed in the same transaction. No repository call follows the changes; they are made
     * on the loaded entity.
     */
    @Override
    @Transactional
    public void deletar(List<CotacaoVenda> cotacaoVendas) {
        cotacaoVendas.forEach(p -> {
            CotacaoVenda cotacaoVenda = buscarPorId(p.getId());
            // Only drafts can be removed; a record in any other situation stops the whole batch.
            if (cotacaoVenda.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // Excluindo logicamente o registro.
            cotacaoVenda.setStatus(cotacaoVenda.getStatus() ^ 1L);
            // Stamps the edit time in UTC together with the status change.
            cotacaoVenda.setEdicao(DataHoraUtilitario.dataUTC());
        });
    }

    /**
     * A fresh CotacaoVendaFinanceiro is built on every call with the quotation and the three
     * financial services. It returns the receivable titles without attaching them, which
     * gerarTitulosAReceber does.
     */
    public List<CotacaoVendaTituloReceber> gerarTitulos(CotacaoVenda cotacaoVenda) {
        return new CotacaoVendaFinanceiro(cotacaoVenda, planoPagamentoServico,
                tituloReceberServico, contaServico).gerarCotacaoVendaTituloReceber();
    }

    /**
     * Wraps the item's net value and situation in a rateio DTO; the dimension service then splits
     * that value across dimensions. Nothing is saved.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(CotacaoVendaItem item) {
        return new FinanceiroRateioResultadoDimensao(
            new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(),
                item.getSituacao()),
            resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    /**
     * Splits one already computed dimension movement across result centers using the
     * distribution-rule service; read-only, nothing is persisted.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao,
            resultadoDistribuicaoRegraServico)
            .gerarMovimentoResultadoDimensaoCentroResultado();
    }

    /**
     * Spreads each management-account movement in the list across result dimensions through
     * FinanceiroRateioResultadoDimensao; the resulting list is returned and not stored.
     */
    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(
        List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial,
            resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * The copy keeps everything the base clone produces except the emission and delivery dates,
     * which are cleared so the user must set them for the new quotation.
     */
    @Override
    @Transactional(readOnly = true)
    public CotacaoVenda clonar(Long id) {
        CotacaoVenda cotacaoVenda = super.clonar(id);
        cotacaoVenda.setEmissao(null);
        cotacaoVenda.setEntrega(null);
        return cotacaoVenda;
    }

    /**
     * Sets each item's remaining net balance equal to its net value. The String round trip builds
     * a separate BigDecimal with the same value and scale; a null net value becomes the string
     * "null" and throws NumberFormatException.
     */
    private void setValorSaldoLiquido(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(
            i -> i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido()))));
    }

    /**
     * Builds the summary returned by every write operation. It needs a non-null establishment and
     * person on the quotation, and it does an extra lookup to get the establishment and company
     * names.
     */
    private CotacaoVendaDTO montarDTO(CotacaoVenda cotacaoVenda) {
        Long estabelecimentoId = cotacaoVenda.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(
            estabelecimentoId);
        return new CotacaoVendaDTO(cotacaoVenda.getId(), cotacaoVenda.getCodigo(),
                cotacaoVenda.getEntrega(), cotacaoVenda.getEmissao(),
                cotacaoVenda.getSituacao(), cotacaoVenda.getValorLiquido(),
                estabelecimento.getNome(), estabelecimento.getEmpresa().getNome(),
                cotacaoVenda.getPessoa().getNome());
    }

    /**
     * Items without a currency inherit the header's, and when neither has one the request is
     * rejected. After the first loop every item has a currency or an exception was thrown. So for
     * a non-empty list the findFirst().get() below always finds one, and the first item's currency
     * is pushed to payments and received titles that lack one.
     */
    private CotacaoVenda inserirMoedaNaCotacaoVenda(CotacaoVenda cotacaoVenda) {

        MoedaR moeda = cotacaoVenda.getMoeda();

        cotacaoVenda.getCotacaoVendaItens().forEach(i -> {
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) {
                throw new ValidacaoException("Moeda não foi informada.");
            }

            if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) {
                i.setMoeda(moeda);
            }
        });

        // With no items the payments and titles are left as they are, even when their currency is
        // missing.
        if (!cotacaoVenda.getCotacaoVendaItens().isEmpty()) {
            MoedaR moedaPagamento = cotacaoVenda.getCotacaoVendaItens().stream().filter(
                f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();
            cotacaoVenda.getCotacaoVendaPagamentos().forEach(i -> {
                if (Objects.isNull(i.getMoeda())) {
                    i.setMoeda(moedaPagamento);
                }
            });

            cotacaoVenda.getCotacaoVendaTituloRecebidos().forEach(i -> {
                if (Objects.isNull(i.getMoeda())) {
                    i.setMoeda(moedaPagamento);
                }
            });
        }
        return cotacaoVenda;
    }

    /**
     * Same inheritance rule as for currency: an item keeps its own salesperson, otherwise takes
     * the header's, and throws when both are null.
     */
    private CotacaoVenda inserirVendedorNaCotacaoVenda(CotacaoVenda cotacaoVenda) {

        VendedorR vendedor = cotacaoVenda.getVendedor();

        cotacaoVenda.getCotacaoVendaItens().forEach(i -> {
            if (Objects.isNull(i.getVendedor()) && Objects.isNull(vendedor)) {
                throw new ValidacaoException("Vendedor não foi informado.");
            }

            if (Objects.isNull(i.getVendedor()) && Objects.nonNull(vendedor)) {
                i.setVendedor(vendedor);
            }
        });

        return cotacaoVenda;
    }

    /**
     * Fills the situation only where the item or payment has none; existing values are kept,
     * unlike atualizaSitucao, which overwrites them.
     */
    private CotacaoVenda inserirSituacao(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(cotacaoVenda.getSituacao());
            }
        });

        cotacaoVenda.getCotacaoVendaPagamentos().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(cotacaoVenda.getSituacao());
            }
        });
        return cotacaoVenda;
    }

    /**
     * Overwrites the situation of every item and payment with the header's. Each situation change
     * (ABERTO, AUTORIZADO) calls this so the children never disagree with the header.
     */
    private CotacaoVenda atualizaSitucao(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(f -> {
            f.setSituacao(cotacaoVenda.getSituacao());
        });

        cotacaoVenda.getCotacaoVendaPagamentos().forEach(f -> {
            f.setSituacao(cotacaoVenda.getSituacao());
        });
        return cotacaoVenda;
    }

    /**
     * Each item keeps its own price table or inherits the header's; when both are missing the
     * whole validation fails with ValidacaoException.
     */
    private CotacaoVenda inserirTabelaPrecoNoCotacaoVenda(CotacaoVenda cotacaoVenda) {

        TabelaPrecoR tabelaPreco = cotacaoVenda.getTabelaPreco();

        cotacaoVenda.getCotacaoVendaItens().forEach(i -> {
            if (Objects.isNull(i.getTabelaPreco()) && Objects.isNull(tabelaPreco)) {
                throw new ValidacaoException("Tabela de Preco não foi informada.");
            }

            if (Objects.isNull(i.getTabelaPreco()) && Objects.nonNull(tabelaPreco)) {
                i.setTabelaPreco(tabelaPreco);
            }
        });
        return cotacaoVenda;
    }

    /**
     * Deposit and operation follow the same per-item inheritance rule as currency, each checked
     * separately inside one loop. When the header has no user, the id of the logged-in user is
     * attached as a reduced UsuarioR.
     */
    private CotacaoVenda inserirUsuarioDepositoEEstabelecimentoNoCotacaoVenda(
        CotacaoVenda cotacaoVenda) {
        DepositoR deposito = cotacaoVenda.getDeposito();
        OperacaoRR operacao = cotacaoVenda.getOperacao();

        cotacaoVenda.getCotacaoVendaItens().forEach(i -> {
            if (Objects.isNull(i.getDeposito()) && Objects.isNull(deposito)) {
                throw new ValidacaoException("Depósito não foi informado.");
            }

            if (Objects.isNull(i.getDeposito()) && Objects.nonNull(deposito)) {
                i.setDeposito(cotacaoVenda.getDeposito());
            }

            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                throw new ValidacaoException("Operação não foi informado.");
            }

            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                i.setOperacao(operacao);
            }
        });

        // The UsuarioR is built with only an id, a null second field and 0L as its third value.
        if (Objects.isNull(cotacaoVenda.getUsuario())) {
            cotacaoVenda.setUsuario(
                new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        }

        // Unlike deposit and operation, the establishment is copied from the header onto every
        // item unconditionally, replacing any item value.
        cotacaoVenda.getCotacaoVendaItens().forEach(i -> {
            i.setEstabelecimento(cotacaoVenda.getEstabelecimento());

            //colocando a situacao do cabecalho nos itens
            // quando o cabecalho nao possui situacao.
            if (!cotacaoVenda.existeSituacao()) {
                i.setSituacao(cotacaoVenda.getSituacao());
            }
        });

        return cotacaoVenda;
    }

    /**
     * Turns the nested item tree into rows ready to persist. Each account row's dimensions move to
     * the item's flat dimension list, and each center or rule under a dimension gets a link row on
     * the account row that copies its percentual and valor. Links are looked up first, so existing
     * ones are updated instead of duplicated. Account rows are collected into the returned list
     * and removed from their items, for the caller to insert after the header.
     */
    private List<CotacaoVendaItemContaGerencial> definirCotacaoVendaItemContaGerencialResultadoDimensaoDistribuicao(
        CotacaoVenda cotacaoVenda) {
        List<CotacaoVendaItemContaGerencial> cotacaoVendaItemContaGerencialLista = new ArrayList<>();

        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {

            // Account rows are gathered from every item into one list; the same list is later used
            // for removeAll on each item, which removes only that item's own rows.
            cotacaoVendaItem.getCotacaoVendaItemContaGerenciais().forEach(
                cotacaoVendaItemContaGerencial -> {
                    cotacaoVendaItemContaGerencialLista.add(cotacaoVendaItemContaGerencial);

                    cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialResultadoDimensoes()
                        .forEach(cotacaoVendaItemResultadoDimensao -> {
                            // The dimension is now held by both the account row and the item, with
                            // its parent reference set to the item.
                            cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes()
                                .add(cotacaoVendaItemResultadoDimensao);
                            cotacaoVendaItemResultadoDimensao.setCotacaoVendaItem(cotacaoVendaItem);

                            cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoCentroResultados()
                                .forEach(
                                    cotacaoVendaItemResultadoDimensaoCentroResultado -> {

                                        // Finds an existing link on this account row for the same
                                        // account id and result-center id. Existing links must
                                        // have their account and center set, because the lookup
                                        // walks those references without null checks.
                                        CotacaoVendaItemContaGerencialCotacaoItemCentroResultado cotacaoVendaItemContaGerencialCotacaoItemCentroResultado = cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialCotacaoItemCentroResultados()
                                            .stream()
                                            .filter(p -> p.getCotacaoVendaItemContaGerencial()
                                                .getContaGerencial().getId()
                                                .equals(cotacaoVendaItemContaGerencial.getContaGerencial()
                                                    .getId()) && p
                                                .getCotacaoVendaItemResultadoDimensaoCentroResultado()
                                                .getCentroResultado().getId().equals(
                                                    cotacaoVendaItemResultadoDimensaoCentroResultado.getCentroResultado()
                                                        .getId())).findFirst()
                                            .orElse(null);

                                        // A new link is created only when no match exists, so a
                                        // link loaded from the database is reused and only its
                                        // values are refreshed.
                                        if (Objects.isNull(
                                            cotacaoVendaItemContaGerencialCotacaoItemCentroResultado)) {
                                            cotacaoVendaItemContaGerencialCotacaoItemCentroResultado = new CotacaoVendaItemContaGerencialCotacaoItemCentroResultado();

                                            cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialCotacaoItemCentroResultados()
                                                .add(
                                                    cotacaoVendaItemContaGerencialCotacaoItemCentroResultado);
                                        }

                                        cotacaoVendaItemContaGerencialCotacaoItemCentroResultado.setCotacaoVendaItemContaGerencial(
                                            cotacaoVendaItemContaGerencial);
                                        cotacaoVendaItemContaGerencialCotacaoItemCentroResultado.setCotacaoVendaItemResultadoDimensaoCentroResultado(
                                            cotacaoVendaItemResultadoDimensaoCentroResultado);
                                        // Percentual and valor are copied as they are from the
                                        // dimension's center row, so the link mirrors the
                                        // client-entered split.
                                        cotacaoVendaItemContaGerencialCotacaoItemCentroResultado.setPercentual(
                                            cotacaoVendaItemResultadoDimensaoCentroResultado.getPercentual());
                                        cotacaoVendaItemContaGerencialCotacaoItemCentroResultado.setValor(
                                            cotacaoVendaItemResultadoDimensaoCentroResultado.getValor());
                                    });

                            cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
                                .forEach(
                                    cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra -> {

                                        // A rule link matches on three keys: the account id, the
                                        // result-dimension id of the rule's dimension and the
                                        // distribution-rule id.
                                        CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra = cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras()
                                            .stream()
                                            .filter(p -> p.getCotacaoVendaItemContaGerencial()
                                                .getContaGerencial().getId()
                                                .equals(cotacaoVendaItemContaGerencial.getContaGerencial()
                                                    .getId()) && p
                                                .getCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra()
                                                .getCotacaoVendaItemResultadoDimensao()
                                                .getResultadoDimensao().getId().equals(
                                                    cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getCotacaoVendaItemResultadoDimensao()
                                                        .getResultadoDimensao().getId())
                                                && p
                                                    .getCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra()
                                                    .getResultadoDistribuicaoRegra().getId().equals(
                                                    cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra()
                                                        .getId())).findFirst()
                                            .orElse(null);

                                        if (Objects.isNull(
                                            cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra)) {
                                            cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra = new CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra();

                                            cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegras()
                                                .add(
                                                    cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra);
                                        }

                                        cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra.setCotacaoVendaItemContaGerencial(
                                            cotacaoVendaItemContaGerencial);
                                        cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra.setCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra(
                                            cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
                                        // The rule's percentual goes through double and
                                        // BigDecimal.valueOf, so it carries the double's shortest
                                        // decimal form; digits beyond double precision are lost.
                                        cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra.setPercentual(
                                            BigDecimal.valueOf(
                                                cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual()
                                                    .doubleValue()));
                                        cotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra.setValor(
                                            BigDecimal.valueOf(
                                                cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getValor()
                                                    .doubleValue()));
                                    });
                        });
                });
            // Removing the rows from the item keeps the item save from writing them; they are
            // returned and inserted separately after the header exists.
            cotacaoVendaItem.getCotacaoVendaItemContaGerenciais()
                .removeAll(cotacaoVendaItemContaGerencialLista);
        });

        return cotacaoVendaItemContaGerencialLista;
    }

    /**
     * Inserts each account row through its own repository in list order; an empty list writes
     * nothing.
     */
    private List<CotacaoVendaItemContaGerencial> inserirCotacaoVendaItemContaGerencial(
        List<CotacaoVendaItemContaGerencial> cotacaoVendaItemContaGerencialLista) {

        cotacaoVendaItemContaGerencialLista.forEach(cotacaoVendaItemContaGerencial -> {
            cotacaoVendaItemContaGerencialRepositorio.inserir(
                cotacaoVendaItemContaGerencial);
        });

        return cotacaoVendaItemContaGerencialLista;
    }

    /**
     * Header counterpart of the item method above: account rows are collected, their dimensions
     * are moved onto the quotation's dimension list, and center and rule link rows are found or
     * created and filled. Unlike the item version, the rows are removed from the header once,
     * after the whole loop.
     */
    private List<CotacaoVendaContaGerencial> definirCotacaoVendaContaGerencialResultadoDimensaoDistribuicao(
        CotacaoVenda cotacaoVenda) {
        List<CotacaoVendaContaGerencial> cotacaoVendaContaGerencialLista = new ArrayList<>();

        cotacaoVenda.getCotacaoVendaContaGerenciais().forEach(cotacaoVendaContaGerencial -> {
            cotacaoVendaContaGerencialLista.add(cotacaoVendaContaGerencial);

            cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialResultadoDimensoes()
                .forEach(cotacaoVendaContaGerencialResultadoDimensao -> {
                    // The dimension is added to the quotation's own list and re-parented to it, so
                    // it is saved with the header.
                    cotacaoVenda.getCotacaoVendaResultadoDimensoes()
                        .add(cotacaoVendaContaGerencialResultadoDimensao);
                    cotacaoVendaContaGerencialResultadoDimensao.setCotacaoVenda(cotacaoVenda);

                    cotacaoVendaContaGerencialResultadoDimensao.getCotacaoVendaResultadoDimensaoCentroResultados()
                        .forEach(cotacaoVendaResultadoDimensaoCentroResultado -> {

                            // Finds a center link on this account row matching both the account id
                            // and the result-center id; a link already present without those
                            // references would throw during the lookup.
                            CotacaoVendaContaGerencialCotacaoCentroResultado cotacaoVendaContaGerencialCotacaoCentroResultado = cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialCotacaoCentroResultados()
                                .stream().filter(p -> p.getCotacaoVendaContaGerencial()
                                    .getContaGerencial().getId().equals(
                                        cotacaoVendaContaGerencial.getContaGerencial().getId()) && p
                                    .getCotacaoVendaResultadoDimensaoCentroResultado()
                                    .getCentroResultado().getId().equals(
                                        cotacaoVendaResultadoDimensaoCentroResultado.getCentroResultado()
                                            .getId())).findFirst().orElse(null);

                            if (Objects.isNull(cotacaoVendaContaGerencialCotacaoCentroResultado)) {
                                cotacaoVendaContaGerencialCotacaoCentroResultado = new CotacaoVendaContaGerencialCotacaoCentroResultado();
                                cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialCotacaoCentroResultados()
                                    .add(cotacaoVendaContaGerencialCotacaoCentroResultado);
                            }

                            cotacaoVendaContaGerencialCotacaoCentroResultado.setCotacaoVendaContaGerencial(
                                cotacaoVendaContaGerencial);
                            cotacaoVendaContaGerencialCotacaoCentroResultado.setCotacaoVendaResultadoDimensaoCentroResultado(
                                cotacaoVendaResultadoDimensaoCentroResultado);
                            cotacaoVendaContaGerencialCotacaoCentroResultado.setPercentual(
                                cotacaoVendaResultadoDimensaoCentroResultado.getPercentual());
                            cotacaoVendaContaGerencialCotacaoCentroResultado.setValor(
                                cotacaoVendaResultadoDimensaoCentroResultado.getValor());
                        });

                    cotacaoVendaContaGerencialResultadoDimensao.getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras()
                        .forEach(cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra -> {

                            // A rule link is identified by account id, result-dimension id and
                            // distribution-rule id together; the first match is reused.
                            CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra = cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras()
                                .stream().filter(p -> p.getCotacaoVendaContaGerencial()
                                    .getContaGerencial().getId().equals(
                                        cotacaoVendaContaGerencial.getContaGerencial().getId()) && p
                                    .getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra()
                                    .getCotacaoVendaResultadoDimensao().getResultadoDimensao()
                                    .getId().equals(
                                        cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra.getCotacaoVendaResultadoDimensao()
                                            .getResultadoDimensao().getId()) && p
                                    .getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra()
                                    .getResultadoDistribuicaoRegra().getId().equals(
                                        cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra()
                                            .getId())).findFirst().orElse(null);

                            if (Objects.isNull(cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra)) {
                                cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra = new CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra();
                                cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras()
                                    .add(cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra);
                            }

                            cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra.setCotacaoVendaContaGerencial(
                                cotacaoVendaContaGerencial);
                            cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra.setNfSaidaResultadoDimensaoResultadoDistribuicaoRegra(
                                cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra);
                            // Values pass through double before becoming BigDecimal, as in the
                            // item version, so both levels store the split in the same form.
                            cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra.setPercentual(
                                BigDecimal.valueOf(
                                    cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra.getPercentual()
                                        .doubleValue()));
                            cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra.setValor(
                                BigDecimal.valueOf(
                                    cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra.getValor()
                                        .doubleValue()));
                        });

                });
        });

        // Done after the loop so the forEach above never iterates a list it is shrinking.
        cotacaoVenda.getCotacaoVendaContaGerenciais().removeAll(cotacaoVendaContaGerencialLista);

        return cotacaoVendaContaGerencialLista;
    }

    /**
     * Writes each header account row through its repository; these rows were detached from the
     * header before the base save.
     */
    private List<CotacaoVendaContaGerencial> inserirCotacaoVendaContaGerencial(
        List<CotacaoVendaContaGerencial> cotacaoVendaContaGerencialLista) {

        cotacaoVendaContaGerencialLista.forEach(cotacaoVendaContaGerencial -> {
            cotacaoVendaContaGerencialRepositorio.inserir(
                cotacaoVendaContaGerencial);
        });

        return cotacaoVendaContaGerencialLista;
    }

    /**
     * Wraps the quotation with a movement status and a nature into the account-plan movement
     * object and posts it; autorizar posts CREDITO and fechar posts DEBITO, both PENDENTE.
     */
    private void inserirPlanoContaGerencialMovimento(CotacaoVenda cotacaoVenda,
        StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(
            new CotacaoVendaPlanoContaGerencial(cotacaoVenda, statusMovimento, natureza));
    }

    /**
     * Relinks every payment/title join row to a payment object from the quotation's payment list.
     * Because && binds tighter than ||, a payment matches when its id equals the id already
     * referenced by the join, or when it has the same account and payment form and a status other
     * than 1. When nothing matches, the join's payment is set to null.
     */
    private void vincularPagamentoTituloReceber(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaTituloRecebidos().forEach(p -> p
            .getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos().forEach(t -> t
                .setCotacaoVendaPagamento(cotacaoVenda.getCotacaoVendaPagamentos().stream()
                    .filter(pg -> (Objects.nonNull(t.getCotacaoVendaPagamento()))
                        && (Objects.nonNull(pg.getId())) && (pg.getId()
                        .equals(t.getCotacaoVendaPagamento().getId()))
                        || pg.getConta().getId().equals(t.getConta().getId())
                        && pg.getFormaPagamento().getId().equals(t.getFormaPagamento().getId())
                        && pg.getStatus() != 1L)
                    .findFirst().orElse(null))));
    }

    /**
     * Builds the result-center movement for the quotation with the given status and nature and
     * passes it to the center movement service.
     */
    private void inserirCentroResultadoMovimento(CotacaoVenda cotacaoVenda,
        StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        centroResultadoMovimentoServico.movimentarCentroResultado(
            new CotacaoVendaCentroResultado(cotacaoVenda, statusMovimento, natureza));
    }

    /**
     * Alias for inserir, so the full DTO conversion and validation path runs.
     */
    @Transactional
    public CotacaoVendaDTO salvar(CotacaoVenda cotacaoVenda) {
        return inserir(cotacaoVenda);
    }

    /**
     * Alias for atualizar(id, ...); the record is reloaded and merged as described there.
     */
    @Transactional
    public CotacaoVendaDTO alterar(Long id, CotacaoVenda cotacaoVenda) {
        return atualizar(id, cotacaoVenda);
    }

    /**
     * Forces ABERTO on the header and all items and payments before saving. A present id means an
     * update (which reloads and merges), otherwise an insert.
     */
    @Transactional
    public CotacaoVendaDTO salvarEmAberto(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
        atualizaSitucao(cotacaoVenda);
        return Objects.nonNull(cotacaoVenda.getId()) ? atualizar(cotacaoVenda.getId(), cotacaoVenda)
            : inserir(cotacaoVenda);
    }

    /**
     * Authorization is allowed only from RASCUNHO or ABERTO; every other situation throws
     * ValidacaoException.
     */
    @Transactional
    public void verificaAutorizacao(CotacaoVenda cotacaoVenda) {
        if (SituacaoEnum.RASCUNHO.getValue() != cotacaoVenda.getSituacao()
            && SituacaoEnum.ABERTO.getValue() != cotacaoVenda.getSituacao()) {
            throw new ValidacaoException(
                "Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
        }
    }

    /**
     * Only an AUTORIZADO quotation can go back; any other situation throws.
     */
    @Transactional
    public void verificaDesautorizacao(CotacaoVenda cotacaoVenda) {
        if (SituacaoEnum.AUTORIZADO.getValue() != cotacaoVenda.getSituacao()) {
            throw new ValidacaoException(
                "Operação permitida somente para registro na situação 'AUTORIZADO'.");
        }
    }

    /**
     * Saves first so the quotation exists. Then autorizar runs on the argument object itself,
     * which after an update is the incoming object and not the reloaded copy atualizar worked on.
     */
    @Transactional
    public CotacaoVendaDTO salvarEAutorizar(CotacaoVenda cotacaoVenda) {
        if (Objects.isNull(cotacaoVenda.getId())) {
            inserir(cotacaoVenda);
        } else {
            atualizar(cotacaoVenda.getId(), cotacaoVenda);
        }
        return autorizar(cotacaoVenda);
    }

    /**
     * The state check runs before any change. The situation is then set on the header and all
     * children and saved, and pending CREDITO movements are posted for the account plan and the
     * result centers. A failure in either posting propagates from this transactional method after
     * the save call.
     */
    @Transactional
    public CotacaoVendaDTO autorizar(CotacaoVenda cotacaoVenda) {
        verificaAutorizacao(cotacaoVenda);
        cotacaoVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        atualizaSitucao(cotacaoVenda);
        repositorio.atualizar(cotacaoVenda);
        inserirPlanoContaGerencialMovimento(cotacaoVenda, StatusMovimentoEnum.PENDENTE,
            TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(cotacaoVenda, StatusMovimentoEnum.PENDENTE,
            TituloNaturezaEnum.CREDITO);
        return montarDTO(cotacaoVenda);
    }

    /**
     * Moves AUTORIZADO back to ABERTO on the header and all children and writes the quotation
     * directly through the repository.
     */
    @Transactional
    public CotacaoVendaDTO desautorizar(CotacaoVenda cotacaoVenda) {
        verificaDesautorizacao(cotacaoVenda);
        cotacaoVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
        atualizaSitucao(cotacaoVenda);
        repositorio.atualizar(cotacaoVenda);
        return montarDTO(cotacaoVenda);
    }

    /**
     * Requires item net values, payment values and received-title net values to add up to the same
     * amount. Each total is set to scale 2 with no rounding mode. A total with non-zero digits
     * past the second decimal makes setScale throw ArithmeticException. Example: items 100.00 and
     * 50.00, payments 150.00 and titles 150.00 pass; titles adding to 149.99 throw. All-empty
     * lists give 0.00 three times and pass.
     */
    public void validaValorItensPagamentos(CotacaoVenda cotacaoVenda) {
        BigDecimal valorTotalPagamento = cotacaoVenda.getCotacaoVendaPagamentos().stream()
            .map(CotacaoVendaPagamento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add)
            .setScale(2);
        BigDecimal valorTotalItens = cotacaoVenda.getCotacaoVendaItens().stream()
            .map(CotacaoVendaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add)
            .setScale(2);

        BigDecimal valorTotalTitulo = cotacaoVenda.getCotacaoVendaTituloRecebidos().stream()
            .map(CotacaoVendaTituloReceber::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add)
            .setScale(2);

        // equals on BigDecimal also compares scale; that is why every total was brought to scale 2
        // first.
        if (valorTotalItens.equals(valorTotalPagamento) && valorTotalItens.equals(valorTotalTitulo)) {
            return;
        } else {
            throw new ValidacaoException(
                "Não foi possível autorizar, pois, o valor da soma dos itens, deve ser igual ao valor pago e o valor dos títulos.");
        }
    }

    /**
     * Reloads the quotations from the repository by the given list before authorizing. Any
     * exception from one record is rewrapped as a ValidacaoException carrying the built message,
     * and the first failure ends the batch.
     */
    @Transactional
    public List<CotacaoVendaDTO> autorizar(List<CotacaoVenda> cotacaoVendas) {
        List<CotacaoVenda> lista = repositorio.listar(cotacaoVendas);
        lista.forEach(p -> {
            try {
                autorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        // The DTOs are built from the reloaded list, one establishment lookup per quotation.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Batch form of desautorizar with the same reload-then-loop pattern; one failing record aborts
     * the rest with a wrapped ValidacaoException.
     */
    @Transactional
    public List<CotacaoVendaDTO> desautorizar(List<CotacaoVenda> cotacaoVendas) {
        List<CotacaoVenda> lista = repositorio.listar(cotacaoVendas);
        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Closes each quotation through the single-record method, which reloads it by id. Unlike the
     * authorization batch, exceptions are not rewrapped.
     */
    @Transactional
    public List<CotacaoVendaDTO> fechar(List<CotacaoVenda> cotacaoVendas) {
        List<CotacaoVendaDTO> lista = new ArrayList<>();
        cotacaoVendas.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    /**
     * Works on the reloaded record, so the client cannot skip the AUTORIZADO check by sending a
     * different situation. gerarFinanceiroAbs sets FECHADO, and pending DEBITO movements are
     * posted. A commission movement is created per item commission before the final write. The DTO
     * is built from the entity the repository returns.
     */
    @Transactional
    public CotacaoVendaDTO fechar(CotacaoVenda cotacaoVenda) {
        CotacaoVenda _cotacaoVenda = buscarPorId(cotacaoVenda.getId());
        verificaFechamento(_cotacaoVenda);
        // The hook's return value is ignored; its only effect here is the situation change to
        // FECHADO.
        gerarFinanceiroAbs(_cotacaoVenda, Boolean.FALSE);
        _cotacaoVenda.setEdicao(DataHoraUtilitario.dataUTC());

        inserirPlanoContaGerencialMovimento(_cotacaoVenda, StatusMovimentoEnum.PENDENTE,
            TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(_cotacaoVenda, StatusMovimentoEnum.PENDENTE,
            TituloNaturezaEnum.DEBITO);

        // Runs before the repository update, so a failing commission insert aborts the close
        // before the quotation is saved.
        incluirComissaoMovimentacao(_cotacaoVenda);
        _cotacaoVenda = repositorio.atualizar(_cotacaoVenda);
        return montarDTO(_cotacaoVenda);
    }

    /**
     * Only a FECHADO quotation can be cancelled. desfazerFinanceiroAbs sets CANCELADO, and the
     * stock reversal hook runs before the write.
     */
    @Transactional
    public CotacaoVendaDTO cancelar(CotacaoVenda cotacaoVenda) {
        CotacaoVenda _cotacaoVenda = buscarPorId(cotacaoVenda.getId());
        verificaCancelamento(_cotacaoVenda);

        _cotacaoVenda.setEdicao(DataHoraUtilitario.dataUTC());
        desfazerFinanceiroAbs(_cotacaoVenda, Boolean.FALSE);
        desfazerMovimentoEstoque(_cotacaoVenda);
        repositorio.atualizar(_cotacaoVenda);
        return montarDTO(_cotacaoVenda);
    }

    /**
     * Cancels each quotation through the single-record method, collecting the DTOs in input order;
     * the first failure stops the loop.
     */
    @Transactional
    public List<CotacaoVendaDTO> cancelar(List<CotacaoVenda> cotacaoVendas) {
        List<CotacaoVendaDTO> lista = new ArrayList<>();
        cotacaoVendas.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Reuses the FECHADO check from cancellation and puts the quotation back to AUTORIZADO. It
     * works on the object passed in, without reloading, and does not propagate the situation to
     * items or payments.
     */
    @Transactional
    public CotacaoVenda reabriar(CotacaoVenda cotacaoVenda) {
        verificaCancelamento(cotacaoVenda);
        cotacaoVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(cotacaoVenda);
        return cotacaoVenda;
    }

    /**
     * One commission movement is written per commission line of each item. Value, gross, net and
     * balance all take the commission value, discount and surcharge are zero, and the three dates
     * are the current time. The origin fields point to the quotation and the item, with their
     * entity types. Example: a 25.00 commission produces a movement with 25.00 in all four value
     * fields.
     */
    private void incluirComissaoMovimentacao(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getCotacaoVendaItemComissao().forEach(cotacaoVendaItemComissao -> {
                ComissaoMovimento comissaoMovimento = new ComissaoMovimento();

                // The code comes from the movement's own UUID helper, so each generated movement
                // gets its own code.
                comissaoMovimento.setCodigo(comissaoMovimento.codigoUuid());
                comissaoMovimento.setNatureza(NaturezaEnum.SAIDA.getValue());
                comissaoMovimento.setValorLiquido(cotacaoVendaItemComissao.getValor());
                comissaoMovimento.setValorBruto(cotacaoVendaItemComissao.getValor());
                comissaoMovimento.setValor(cotacaoVendaItemComissao.getValor());
                comissaoMovimento.setSaldo(cotacaoVendaItemComissao.getValor());
                comissaoMovimento.setDesconto(BigDecimal.ZERO);
                comissaoMovimento.setAcrescimo(BigDecimal.ZERO);
                // Calendar.getInstance() is called three times, so the movement, due and payment
                // timestamps can differ by a few milliseconds.
                comissaoMovimento.setMovimento(Calendar.getInstance());
                comissaoMovimento.setVencimento(Calendar.getInstance());
                comissaoMovimento.setPagamento(Calendar.getInstance());
                comissaoMovimento.setDocumentoOrigemId(cotacaoVenda.getId());
                comissaoMovimento.setDocumentoOrigemUuid(cotacaoVenda.getUuid());
                comissaoMovimento.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_VENDA.getValue());
                comissaoMovimento.setDocumentoOrigemItemId(cotacaoVendaItem.getId());
                comissaoMovimento.setDocumentoOrigemTemTipo(
                    EntidadeEnum.COTACAO_VENDA_ITEM.getValue());
                comissaoMovimento.setPercentual(cotacaoVendaItemComissao.getPercentual());
                comissaoMovimento.setEstabelecimento(cotacaoVenda.getEstabelecimento());
                comissaoMovimento.setMoeda(cotacaoVendaItem.getMoeda());
                comissaoMovimento.setPessoa(cotacaoVendaItemComissao.getPessoa());
                // The observation text embeds the quotation's code so the movement can be traced
                // back to it.
                comissaoMovimento.setObservacao(String.format(
                    "Gerado a partir da Cotação de venda de n° %s", cotacaoVenda.getCodigo()));
                comissaoMovimentoServico.inserir(comissaoMovimento);
            });
        });
    }

    /**
     * Closing is allowed only from AUTORIZADO; this check runs on the reloaded record in fechar.
     */
    public void verificaFechamento(CotacaoVenda cotacaoVenda) {
        if (SituacaoEnum.AUTORIZADO.getValue() != cotacaoVenda.getSituacao()) {
            throw new ValidacaoException(
                "Operação permitida somente para registros na situação 'AUTORIZADO'.");
        }
    }

    /**
     * Used both by cancelar and by reabriar; either operation is allowed only from FECHADO.
     */
    public void verificaCancelamento(CotacaoVenda cotacaoVenda) {
        if (SituacaoEnum.FECHADO.getValue() != cotacaoVenda.getSituacao()) {
            throw new ValidacaoException(
                "Operação permitida somente para registros na situação 'FECHADO'.");
        }
    }

    /**
     * Rejects a quotation without an establishment; validate runs this before the defaults that
     * copy the establishment onto items.
     */
    private void validarEstabelecimento(CotacaoVenda cotacaoVenda) {
        if (Objects.isNull(cotacaoVenda.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    /**
     * Each item's unit value is checked by DoubleUtilitario.validaPreco; the first invalid price
     * stops validation.
     */
    private void validaPreco(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(
            pc -> DoubleUtilitario.validaPreco(pc.getValorUnitario()));
    }

    /**
     * For each item dimension the values of its result centers must add up to the dimension's
     * value. Centers whose status has bit 0 set are left out of the sum. The comparison is on
     * double values, so 100.0 and 100.00 are equal. Example: dimension 100.00 with centers 60.00
     * and 40.00 passes; adding a 30.00 center with status 1 still passes.
     */
    private void validaRateio(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(item -> {
            if (!item.getCotacaoVendaItemResultadoDimensoes().isEmpty()) {
                item.getCotacaoVendaItemResultadoDimensoes().forEach(d -> {
                    BigDecimal valorTotalCentroResutado = d
                        .getCotacaoVendaItemResultadoDimensaoCentroResultados().stream()
                        .filter(c -> (c.getStatus() & 1L) == 0)
                        .map(CotacaoVendaItemResultadoDimensaoCentroResultado::getValor)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                    if (valorTotalCentroResutado.doubleValue() != d.getValor().doubleValue()) {
                        throw new ValidacaoException(
                            "O valor total do(s) centro de resultado(s) deve ser igual ao valor total da dimensão.");
                    }
                });
            }
        });
    }

    /**
     * Throws when an item has no usable allocation. That is the case when its account movements
     * are all excluded (status exactly 1), or none of the active ones has an active dimension, and
     * its own dimensions are all excluded as well. allMatch is true on an empty stream, so an item
     * with no account movements and no dimensions throws. One active account movement with one
     * active dimension passes.
     */
    private void validarCentroResultadoEhPlanoContas(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(f -> {
            if ((f.getMovimentoContaGerenciais().stream()
                .allMatch(r -> r.getStatus().equals(1L))
                || f.getMovimentoContaGerenciais().stream()
                .noneMatch(r -> !r.getStatus().equals(1L) && r
                    .getMovimentoResultadoDimensoes().stream()
                    .anyMatch(m -> !m.getStatus().equals(1L))))
                && f.getCotacaoVendaItemResultadoDimensoes().stream()
                .allMatch(r -> r.getStatus().equals(1L))) {
                throw new ValidacaoException(
                    "Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.");
            }
        });
    }

    /**
     * definirModelo* must run before the DTO builders. They move each dimension referenced by an
     * account row's link rows onto that row and remove it from the flat lists. Building the DTOs
     * first would report those dimensions twice, once nested under the account and once as a free
     * dimension.
     */
    private void montarDTORateioDimensao(CotacaoVenda cotacaoVenda) {
        definirModeloCotacaoVendaItemContaGerencialResultadoDimensao(cotacaoVenda);
        definirModeloCotacaoVendaContaGerencialResultadoDimensao(cotacaoVenda);

        montarDTOContaGerencial(cotacaoVenda);
        montarDTOContaGerencialItens(cotacaoVenda);
        montarDTOResultadoDimensao(cotacaoVenda);
        montarDTOResultadoDimensaoItens(cotacaoVenda);
    }

    /**
     * Copies each header account row into a MovimentoContaGerencialDTO with EntidadeBase.merge,
     * nests its dimensions (with centers and rules) as DTOs, and appends the result to the
     * header's movimentoContaGerenciais list.
     */
    private void montarDTOContaGerencial(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaContaGerenciais().forEach(cotacaoVendaContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();

            EntidadeBase.merge(cotacaoVendaContaGerencial, movimentoContaGerencial);

            cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialResultadoDimensoes()
                .forEach(contaResultadoDimensao -> {

                    MovimentoResultadoDimensaoDTO movimentoResultadoDimensao =
                        copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao,
                            cotacaoVenda);

                    movimentoContaGerencial.getMovimentoResultadoDimensoes()
                        .add(movimentoResultadoDimensao);

                });

            cotacaoVenda.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Only the dimensions still in the header's flat list, those not tied to an account row,
     * become free dimension DTOs here.
     */
    private void montarDTOResultadoDimensao(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaResultadoDimensoes().forEach(resultadoDimensao -> {

            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao =
                copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, cotacaoVenda);

            cotacaoVenda.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Deep-copies one header dimension into a DTO: the dimension fields are merged, then each
     * result center and each distribution rule gets its own DTO appended to the matching list.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(
        CotacaoVendaResultadoDimensao resultadoDimensao,
        CotacaoVenda cotacaoVenda) {

        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();

        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);

        resultadoDimensao.getCotacaoVendaResultadoDimensaoCentroResultados()
            .forEach(resultadoDimensaoCentroResultado -> {

                MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();

                EntidadeBase.merge(resultadoDimensaoCentroResultado,
                    movimentoResultadoDimensaoCentroResultado);

                movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados()
                    .add(movimentoResultadoDimensaoCentroResultado);
            });

        resultadoDimensao.getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras()
            .forEach(resultadoDimensaoDistribuicao -> {

                MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();

                EntidadeBase.merge(resultadoDimensaoDistribuicao,
                    movimentoResultadoDimensaoResultadoDistribuicao);

                movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
                    .add(movimentoResultadoDimensaoResultadoDistribuicao);
            });

        return movimentoResultadoDimensao;
    }

    /**
     * Item-level counterpart of montarDTOContaGerencial: each item's account rows become DTOs with
     * nested dimensions and are appended to that item's movimentoContaGerenciais.
     */
    private void montarDTOContaGerencialItens(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getCotacaoVendaItemContaGerenciais().forEach(cotacaoVendaContaGerencial -> {
                MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
                EntidadeBase.merge(cotacaoVendaContaGerencial, movimentoContaGerencial);

                cotacaoVendaContaGerencial.getCotacaoVendaItemContaGerencialResultadoDimensoes()
                    .forEach(contaResultadoDimensao -> {
                        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(
                            contaResultadoDimensao, cotacaoVendaItem);
                        movimentoContaGerencial.getMovimentoResultadoDimensoes()
                            .add(movimentoResultadoDimensao);
                    });

                cotacaoVendaItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
            });
        });
    }

    /**
     * Converts the dimensions still held directly on each item, after the regrouping, into DTOs on
     * the item's movimentoResultadoDimensoes.
     */
    private void montarDTOResultadoDimensaoItens(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes().forEach(resultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(
                    resultadoDimensao, cotacaoVendaItem);
                cotacaoVendaItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
        });
    }

    /**
     * Same deep copy as the header version but for item dimensions: fields merged, then one DTO
     * per result center and per distribution rule.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(
        CotacaoVendaItemResultadoDimensao resultadoDimensao,
        CotacaoVendaItem cotacaoVendaItem) {
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();

        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);

        resultadoDimensao.getCotacaoVendaItemResultadoDimensaoCentroResultados()
            .forEach(resultadoDimensaoCentroResultado -> {
                MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();

                EntidadeBase.merge(resultadoDimensaoCentroResultado,
                    movimentoResultadoDimensaoCentroResultado);

                movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados()
                    .add(movimentoResultadoDimensaoCentroResultado);
            });

        resultadoDimensao.getCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
            .forEach(resultadoDimensaoDistribuicao -> {
                MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();

                EntidadeBase.merge(resultadoDimensaoDistribuicao,
                    movimentoResultadoDimensaoResultadoDistribuicao);

                movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
                    .add(movimentoResultadoDimensaoResultadoDistribuicao);
            });
        return movimentoResultadoDimensao;
    }

    /**
     * Reverse of montarDTORateioDimensao: account rows and free dimensions are rebuilt as entities
     * for the header and then for each item. Each call appends new entity objects built from the
     * DTO lists and leaves the DTO lists as they are.
     */
    public void carregarRateioDimensaoDoDTO(CotacaoVenda cotacaoVenda) {
        carregarContaGerencialDoDTO(cotacaoVenda);
        carregarContaGerencialItensDoDTO(cotacaoVenda);
        carregarResultadoDimensaoDoDTO(cotacaoVenda);
        carregarResultadoDimensaoItensDoDTO(cotacaoVenda);
    }

    /**
     * Each account DTO becomes a new header account row. Its dimensions become new
     * CotacaoVendaResultadoDimensao objects parented to the quotation, with centers and rules
     * copied under them. The row is appended to the header's list with its back-reference set.
     */
    private void carregarContaGerencialDoDTO(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            CotacaoVendaContaGerencial cotacaoVendaContaGerencial = new CotacaoVendaContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, cotacaoVendaContaGerencial);

            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao = new CotacaoVendaResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, cotacaoVendaResultadoDimensao);

                copiarResultadoDimensaoCentroResultadoDoDTO(cotacaoVendaResultadoDimensao,
                    resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(
                    cotacaoVendaResultadoDimensao, resultadoDimensao);

                cotacaoVendaResultadoDimensao.setCotacaoVenda(cotacaoVenda);

                cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialResultadoDimensoes()
                    .add(cotacaoVendaResultadoDimensao);
            });

            cotacaoVenda.getCotacaoVendaContaGerenciais().add(cotacaoVendaContaGerencial);
            cotacaoVendaContaGerencial.setCotacaoVenda(cotacaoVenda);
        });
    }

    /**
     * Free dimension DTOs on the header become dimension entities with centers and rules and are
     * appended straight to the quotation's dimension list.
     */
    private void carregarResultadoDimensaoDoDTO(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao = new CotacaoVendaResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, cotacaoVendaResultadoDimensao);

            copiarResultadoDimensaoCentroResultadoDoDTO(cotacaoVendaResultadoDimensao,
                resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(cotacaoVendaResultadoDimensao,
                resultadoDimensao);

            cotacaoVendaResultadoDimensao.setCotacaoVenda(cotacaoVenda);

            cotacaoVenda.getCotacaoVendaResultadoDimensoes().add(cotacaoVendaResultadoDimensao);
        });
    }

    /**
     * Builds item account rows from each item's account DTOs. The nested dimensions, with their
     * centers and rules, are parented to the item and kept under the account row, until
     * definirCotacaoVendaItemContaGerencialResultadoDimensaoDistribuicao moves them to the item's
     * flat list.
     */
    private void carregarContaGerencialItensDoDTO(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getMovimentoContaGerenciais()
                .forEach(movimentoContaGerencial -> {
                    CotacaoVendaItemContaGerencial cotacaoVendaItemContaGerencial = new CotacaoVendaItemContaGerencial();
                    EntidadeBase.merge(movimentoContaGerencial, cotacaoVendaItemContaGerencial);

                    movimentoContaGerencial.getMovimentoResultadoDimensoes()
                        .forEach(movimentoResultadoDimensao -> {
                            CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao = new CotacaoVendaItemResultadoDimensao();
                            EntidadeBase.merge(movimentoResultadoDimensao,
                                cotacaoVendaItemResultadoDimensao);

                            copiarResultadoDimensaoCentroResultaItemDoDTO(
                                cotacaoVendaItemResultadoDimensao, movimentoResultadoDimensao);
                            copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
                                cotacaoVendaItemResultadoDimensao, movimentoResultadoDimensao);

                            cotacaoVendaItemResultadoDimensao.setCotacaoVendaItem(cotacaoVendaItem);

                            cotacaoVendaItemContaGerencial
                                .getCotacaoVendaItemContaGerencialResultadoDimensoes()
                                .add(cotacaoVendaItemResultadoDimensao);
                        });

                    cotacaoVendaItemContaGerencial.setCotacaoVendaItem(cotacaoVendaItem);
                    cotacaoVendaItem.getCotacaoVendaItemContaGerenciais()
                        .add(cotacaoVendaItemContaGerencial);

                });
        });
    }

    /**
     * Free dimension DTOs on each item become item dimension entities appended to that item's
     * list, each with its centers and rules copied and its parent set.
     */
    private void carregarResultadoDimensaoItensDoDTO(CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao = new CotacaoVendaItemResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, cotacaoVendaItemResultadoDimensao);

                copiarResultadoDimensaoCentroResultaItemDoDTO(cotacaoVendaItemResultadoDimensao,
                    resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
                    cotacaoVendaItemResultadoDimensao, resultadoDimensao);

                cotacaoVendaItemResultadoDimensao.setCotacaoVendaItem(cotacaoVendaItem);

                cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes()
                    .add(cotacaoVendaItemResultadoDimensao);
            });
        });
    }

    /**
     * Creates one center entity per center DTO, sets its parent dimension, and adds it to that
     * dimension's list so both sides of the relation are filled.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(
        CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao,
        MovimentoResultadoDimensaoDTO resultadoDimensao) {

        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados()
            .forEach(resultadoDimensaoCentroResultado -> {
                CotacaoVendaResultadoDimensaoCentroResultado cotacaoVendaResultadoDimensaoCentroResultado = new CotacaoVendaResultadoDimensaoCentroResultado();
                EntidadeBase.merge(resultadoDimensaoCentroResultado,
                    cotacaoVendaResultadoDimensaoCentroResultado);
                cotacaoVendaResultadoDimensaoCentroResultado.setCotacaoVendaResultadoDimensao(
                    cotacaoVendaResultadoDimensao);
                cotacaoVendaResultadoDimensao.getCotacaoVendaResultadoDimensaoCentroResultados()
                    .add(cotacaoVendaResultadoDimensaoCentroResultado);
            });
    }

    /**
     * Same as the center copy but for distribution rules: one new rule entity per DTO, linked both
     * ways to the dimension.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(
        CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao,
        MovimentoResultadoDimensaoDTO resultadoDimensao) {

        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
            .forEach(resultadoDimensaoDistribuicao -> {
                CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra = new CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra();
                EntidadeBase.merge(resultadoDimensaoDistribuicao,
                    cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra);
                cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra.setCotacaoVendaResultadoDimensao(
                    cotacaoVendaResultadoDimensao);
                cotacaoVendaResultadoDimensao.getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras()
                    .add(cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra);
            });
    }

    /**
     * Item variant of the center copy: each center DTO becomes an item center entity pointing back
     * to the item dimension.
     */
    private void copiarResultadoDimensaoCentroResultaItemDoDTO(
        CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao,
        MovimentoResultadoDimensaoDTO resultadoDimensao) {

        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados()
            .forEach(resultadoDimensaoCentroResultado -> {
                CotacaoVendaItemResultadoDimensaoCentroResultado cotacaoVendaItemResultadoDimensaoCentroResultado = new CotacaoVendaItemResultadoDimensaoCentroResultado();
                EntidadeBase.merge(resultadoDimensaoCentroResultado,
                    cotacaoVendaItemResultadoDimensaoCentroResultado);
                cotacaoVendaItemResultadoDimensaoCentroResultado.setCotacaoVendaItemResultadoDimensao(
                    cotacaoVendaItemResultadoDimensao);
                cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoCentroResultados()
                    .add(cotacaoVendaItemResultadoDimensaoCentroResultado);
            });
    }

    /**
     * Item variant of the rule copy; each rule DTO becomes an entity attached both ways to the
     * item dimension.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
        CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao,
        MovimentoResultadoDimensaoDTO resultadoDimensao) {

        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
            .forEach(resultadoDimensaoDistribuicao -> {
                CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra = new CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra();
                EntidadeBase.merge(resultadoDimensaoDistribuicao,
                    cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
                cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra.setCotacaoVendaItemResultadoDimensao(
                    cotacaoVendaItemResultadoDimensao);
                cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
                    .add(cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
            });
    }

    /**
     * Rebuilds, for loaded items, the nesting the client expects. Every link row of an account row
     * leads through its center to a dimension, and that dimension is moved from the item's flat
     * list onto the account row. The move is skipped when the account row already holds a
     * dimension with the same result-dimension id. Example: two links to centers of dimension D
     * move D once; the second link finds D by id and does nothing.
     */
    private void definirModeloCotacaoVendaItemContaGerencialResultadoDimensao(
        CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
            cotacaoVendaItem.getCotacaoVendaItemContaGerenciais()
                .forEach(cotacaoVendaItemContaGerencial -> {
                    cotacaoVendaItemContaGerencial
                        .getCotacaoVendaItemContaGerencialCotacaoItemCentroResultados()
                        .forEach(
                            cotacaoVendaItemContaGerencialCotacaoItemCentroResultado -> {
                                CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao = cotacaoVendaItemContaGerencialCotacaoItemCentroResultado
                                    .getCotacaoVendaItemResultadoDimensaoCentroResultado()
                                    .getCotacaoVendaItemResultadoDimensao();
                                if (cotacaoVendaItemContaGerencial
                                    .getCotacaoVendaItemContaGerencialResultadoDimensoes()
                                    .stream().noneMatch(
                                        cotacaoVendaItemContaGerencialResultadoDimensao -> cotacaoVendaItemContaGerencialResultadoDimensao.getResultadoDimensao()
                                            .getId().equals(
                                                cotacaoVendaItemResultadoDimensao.getResultadoDimensao()
                                                    .getId()))
                                ) {

                                    cotacaoVendaItemContaGerencial.getCotacaoVendaItemContaGerencialResultadoDimensoes()
                                        .add(cotacaoVendaItemResultadoDimensao);
                                    // remove takes the dimension out of the flat list so
                                    // montarDTOResultadoDimensaoItens does not also report it as a
                                    // free dimension.
                                    cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes()
                                        .remove(cotacaoVendaItemResultadoDimensao);
                                }
                            });
                });
        });
    }

    /**
     * Header version of the regrouping: each dimension reached through a center link moves from
     * the quotation's flat list onto the account row, once per result-dimension id.
     */
    private void definirModeloCotacaoVendaContaGerencialResultadoDimensao(
        CotacaoVenda cotacaoVenda) {
        cotacaoVenda.getCotacaoVendaContaGerenciais().forEach(cotacaoVendaContaGerencial -> {
            cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialCotacaoCentroResultados()
                .forEach(
                    cotacaoVendaContaGerencialCotacaoCentroResultado -> {
                        CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao = cotacaoVendaContaGerencialCotacaoCentroResultado
                            .getCotacaoVendaResultadoDimensaoCentroResultado()
                            .getCotacaoVendaResultadoDimensao();
                        if (cotacaoVendaContaGerencial
                            .getCotacaoVendaContaGerencialResultadoDimensoes().stream()
                            .noneMatch(
                                cotacaoVendaContaGerencialResultadoDimensao -> cotacaoVendaContaGerencialResultadoDimensao.getResultadoDimensao()
                                    .getId().equals(
                                        cotacaoVendaResultadoDimensao.getResultadoDimensao()
                                            .getId()))) {

                            cotacaoVendaContaGerencial.getCotacaoVendaContaGerencialResultadoDimensoes()
                                .add(cotacaoVendaResultadoDimensao);

                            cotacaoVenda.getCotacaoVendaResultadoDimensoes()
                                .remove(cotacaoVendaResultadoDimensao);

                        }
                    });
        });
    }

    /**
     * A title counts only when emission, due date, percentual and gross value are all set. Without
     * such a title, any payment whose form has species DINHEIRO or BOLETO_BANCARIO makes this
     * throw. Example: a boleto payment with an empty title list throws; payments of other species
     * pass with no titles.
     */
    public void validarTitulo(CotacaoVenda cotacaoVenda) {
        CotacaoVendaTituloReceber cotacaoVendaTituloReceber = cotacaoVenda
            .getCotacaoVendaTituloRecebidos().stream()
            .filter(f -> Objects.nonNull(f.getEmissao()) && Objects.nonNull(f.getVencimento())
                && Objects.nonNull(f.getPercentual()) && Objects.nonNull(f.getValorBruto()))
            .findFirst().orElse(null);

        if (Objects.isNull(cotacaoVendaTituloReceber) && cotacaoVenda.getCotacaoVendaPagamentos()
            .stream().anyMatch(p -> p.getFormaPagamento().getEspecie()
                .equals(EspecieEnum.DINHEIRO.getValue()) || p.getFormaPagamento()
                .getEspecie().equals(EspecieEnum.BOLETO_BANCARIO.getValue()))) {
            throw new ValidacaoException("Título não informado!");
        }
    }

    /**
     * Recomputes surcharge, freight and net value of every item from the quotation's additional
     * expenses. Expenses present only on items (not on the header) keep their values, and all
     * others are zeroed on the items. Each header expense is then distributed by its distribution
     * type, and the item-only expenses are added back last. The index argument is not read.
     */
    public CotacaoVenda calculaDespesaAdicional(CotacaoVenda cotacaoVenda, Integer index) {
        List<Long> idsDespesaItemNaoZera = new ArrayList<>();

        // Ids of the expense types present on the header; used only to decide which item expenses
        // are item-only.
        List<Long> idsDespesa = cotacaoVenda.getCotacaoVendaDespesaAdicionais().stream()
            .filter(daf -> Objects.nonNull(daf.getDespesaAdicional()))
            .map(da -> da.getDespesaAdicional().getId()).collect(Collectors.toList());

        // Collects ids of item expenses that do not appear on the header; ids already gathered
        // from earlier items are skipped. These survive the zeroing below.
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> idsDespesaItemNaoZera.addAll(ctvi
            .getCotacaoVendaItemDespesaAdicionais().stream()
            .filter(ctvf -> Objects.nonNull(ctvf.getDespesaAdicional()) && !idsDespesaItemNaoZera
                .contains(ctvf.getDespesaAdicional().getId()) && !idsDespesa
                .contains(ctvf.getDespesaAdicional().getId()))
            .map(ctvda -> ctvda.getDespesaAdicional().getId())
            .collect(Collectors.toList())));

        //ZERANDO ITENS
        cotacaoVenda.getCotacaoVendaItens().stream().filter(
                ctvi -> ctvi.getCotacaoVendaItemDespesaAdicionais().stream().anyMatch(
                    ctvid -> !ctvid.getCompoEDistribuicao()))
            .forEach(ctvit -> {
                ctvit.setAcrescimo(BigDecimal.ZERO);
                ctvit.setValorFrete(BigDecimal.ZERO);
                ctvit.setValorLiquido(camposItemSoma(ctvit));
                ctvit.getCotacaoVendaItemDespesaAdicionais().stream().filter(ctvf ->
                    !idsDespesaItemNaoZera.contains(ctvf.getDespesaAdicional().getId())
                ).forEach(ctvida -> ctvida.setValor(BigDecimal.ZERO));
            });

        //ZERANDO DESPESA ADICIONAL
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> {
            ctvi.setAcrescimo(BigDecimal.ZERO);
            ctvi.setValorFrete(BigDecimal.ZERO);

            ctvi.getCotacaoVendaItemDespesaAdicionais().stream().filter(
                ctvf -> !idsDespesaItemNaoZera
                    .contains(ctvf.getDespesaAdicional().getId())).forEach(
                ctvida -> ctvida.setValor(BigDecimal.ZERO));
        });

        // Filled with the value of each header expense whose distribution is not NENHUM, then
        // passed to the quantity and total-value distributions.
        List<BigDecimal> despesaAdiValores = new ArrayList<>();
        List<Long> idsDespesaItem = new ArrayList<>();

        // Every distinct expense id on any item, collected after zeroing; the distribution methods
        // use it to decide whether to update an item's existing expense rows or to add new ones.
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> idsDespesaItem.addAll(ctvi
            .getCotacaoVendaItemDespesaAdicionais().stream()
            .filter(ctvf -> !idsDespesaItem.contains(ctvf.getDespesaAdicional().getId()))
            .map(ctvda -> ctvda.getDespesaAdicional().getId())
            .collect(Collectors.toList())));

        cotacaoVenda.getCotacaoVendaDespesaAdicionais().forEach(ctvd -> {
            // NENHUM expenses are not distributed. For them each item's net value is just
            // recomputed from its current fields, with no expense value added.
            if (!ctvd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                despesaAdiValores.add(ctvd.getValor());
            }

            // The header expense's distribution type selects one of the three split methods; each
            // of them updates frete or acrescimo on the items and recomputes their net value.
            if (ctvd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.QUANTIDADE.getValue())) {
                calculaDespesaAdicionalQuantidade(cotacaoVenda, ctvd, despesaAdiValores,
                    idsDespesaItem);

            } else if (ctvd.getDistribuicaoTipo()
                .equals(DistribuicaoTipoEnum.NUMERO_DE_ITENS.getValue())) {
                calculaDespesaAdicionalNumeroItens(cotacaoVenda, ctvd, idsDespesaItem,
                    idsDespesaItemNaoZera);

            } else if (ctvd.getDistribuicaoTipo()
                .equals(DistribuicaoTipoEnum.VALOR_TOTAL.getValue())) {
                calculaDespesaAdicionalValorTotal(cotacaoVenda, ctvd, despesaAdiValores,
                    idsDespesaItem);
            } else if (ctvd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                cotacaoVenda.getCotacaoVendaItens()
                    .forEach(ctvi -> ctvi.setValorLiquido(camposItemSoma(ctvi)));
            }
        });

        //VERIFICANDO OS ITENS FIXOS
        calculaDespesaAdicionalPorItem(cotacaoVenda, idsDespesaItemNaoZera);

        return cotacaoVenda;
    }

    /**
     * QUANTIDADE distribution: the shared method gets false, so new expense rows are weighted by
     * item quantity. Items that already carry the expense are weighted by gross value whatever the
     * flag.
     */
    public CotacaoVenda calculaDespesaAdicionalQuantidade(CotacaoVenda cotacaoVenda,
        CotacaoVendaDespesaAdicional cotacaoVendaDespesaAdicional, List<BigDecimal> despesaAdiValores,
        List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(cotacaoVenda, cotacaoVendaDespesaAdicional,
                despesaAdiValores, idsDespesaItem, Boolean.FALSE);
    }

    /**
     * VALOR_TOTAL distribution: the shared method gets true, so items are weighted by their gross
     * value in both of its branches.
     */
    public CotacaoVenda calculaDespesaAdicionalValorTotal(CotacaoVenda cotacaoVenda,
        CotacaoVendaDespesaAdicional cotacaoVendaDespesaAdicional, List<BigDecimal> despesaAdiValores,
        List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(cotacaoVenda, cotacaoVendaDespesaAdicional,
                despesaAdiValores, idsDespesaItem, Boolean.TRUE);
    }

    /**
     * Splits the expense evenly. An item that has expense rows, with the expense id among the
     * collected item ids, takes part only if it carries this expense flagged compoEDistribuicao,
     * and the value is divided among the items so flagged. Otherwise a new flagged row is added to
     * the item, with the value divided among all items. calculaNovoItem gives the rounding
     * remainder to the last item of the quotation.
     */
    public CotacaoVenda calculaDespesaAdicionalNumeroItens(CotacaoVenda cotacaoVenda,
        CotacaoVendaDespesaAdicional cotacaoVendaDespesaAdicional, List<Long> idsDespesaItem,
        List<Long> idsDespesaItemNaoZera) {
        // Shared by all items in this call, so calculaNovoItem sees the running total of shares
        // already handed out.
        List<BigDecimal> valorItens = new ArrayList<>();
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> {
            if (!ctvi.getCotacaoVendaItemDespesaAdicionais().isEmpty() && idsDespesaItem
                .contains(cotacaoVendaDespesaAdicional.getDespesaAdicional().getId())) {
                // Repeats the outer condition, so inside this block it is always true.
                if (idsDespesaItem.contains(
                    cotacaoVendaDespesaAdicional.getDespesaAdicional().getId())) {
                    List<DespesaAdicionalR> itemDespesasAdicionais = ctvi
                        .getCotacaoVendaItemDespesaAdicionais().stream()
                        .filter(ctvidf -> ctvidf.getCompoEDistribuicao())
                        .map(mctvsa -> mctvsa.getDespesaAdicional())
                        .collect(Collectors.toList());
                    // Compares DespesaAdicionalR objects with equals, not ids, against the item's
                    // flagged expenses.
                    if (itemDespesasAdicionais.contains(
                        cotacaoVendaDespesaAdicional.getDespesaAdicional())) {
                        List<CotacaoVendaItem> numItens = cotacaoVenda.getCotacaoVendaItens()
                            .stream().filter(ctvsif -> ctvsif
                                .getCotacaoVendaItemDespesaAdicionais().stream().anyMatch(
                                    ctvsda -> ctvsda.getCompoEDistribuicao().equals(Boolean.TRUE) &&
                                        ctvsda.getDespesaAdicional().equals(
                                            cotacaoVendaDespesaAdicional.getDespesaAdicional())))
                            .collect(Collectors.toList());
                        // FLOOR division at two decimals. numItens always contains ctvi
                        // itself, because this branch requires it, so the divisor is at least 1.
                        final BigDecimal calculoPorItem = cotacaoVendaDespesaAdicional.getValor()
                            .divide(new BigDecimal(numItens.size()), 2, BigDecimal.ROUND_FLOOR);
                        BigDecimal calculoPorItemNovo = calculaNovoItem(cotacaoVenda,
                            cotacaoVendaDespesaAdicional, valorItens, calculoPorItem, ctvi);
                        // FRETE expenses go to the item's freight and other types to its
                        // surcharge, each kept at two decimals rounded down.
                        if (cotacaoVendaDespesaAdicional.getDespesaAdicional().getTipo()
                            .equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            ctvi.setValorFrete(
                                ctvi.getValorFrete().add(calculoPorItemNovo)
                                    .setScale(2, BigDecimal.ROUND_FLOOR));
                        } else {
                            ctvi.setAcrescimo(ctvi.getAcrescimo().add(calculoPorItemNovo)
                                .setScale(2, BigDecimal.ROUND_FLOOR));
                        }

                        // Every row on the item for this expense id gets the same share, flagged
                        // or not.
                        ctvi.getCotacaoVendaItemDespesaAdicionais().stream().filter(
                            ctvidf -> ctvidf.getDespesaAdicional().getId().equals(
                                cotacaoVendaDespesaAdicional.getDespesaAdicional().getId()))
                            .forEach(ctvida -> ctvida.setValor(calculoPorItemNovo));
                    }
                }
            } else {
                // Either the item has no expense rows at all, or no item carries this expense; in
                // both cases a new flagged row is created for it.
                CotacaoVendaItemDespesaAdicional cotacaoVendaItemDespesaAdicional = new CotacaoVendaItemDespesaAdicional();
                cotacaoVendaItemDespesaAdicional.setDespesaAdicional(
                    cotacaoVendaDespesaAdicional.getDespesaAdicional());
                cotacaoVendaItemDespesaAdicional.setCompoEDistribuicao(Boolean.TRUE);

                // Divides by the count of all items, which cannot be zero while iterating them, at
                // two decimals with HALF_EVEN. For example, 10.00 over 3 gives 3.33
                // before the remainder step.
                final BigDecimal calculoPorItem = cotacaoVendaDespesaAdicional.getValor().divide(
                    new BigDecimal(cotacaoVenda.getCotacaoVendaItens().size()), 2, BigDecimal.ROUND_HALF_EVEN);

                BigDecimal calculoPorItemNovo = calculaNovoItem(cotacaoVenda,
                    cotacaoVendaDespesaAdicional, valorItens, calculoPorItem, ctvi);

                // Unlike the branch above, the share is added to acrescimo or frete without
                // rescaling, so it keeps the two decimals from the division.
                if (!cotacaoVendaDespesaAdicional.getDespesaAdicional().getTipo()
                    .equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    ctvi.setAcrescimo(ctvi.getAcrescimo().add(calculoPorItemNovo));
                } else {
                    ctvi.setValorFrete(ctvi.getValorFrete().add(calculoPorItemNovo));

                }
                cotacaoVendaItemDespesaAdicional.setValor(calculoPorItemNovo);
                ctvi.getCotacaoVendaItemDespesaAdicionais().add(cotacaoVendaItemDespesaAdicional);

            }
            // Net value is recomputed for every item in both branches, including items that were
            // skipped because they lack the flagged expense.
            ctvi.setValorLiquido(camposItemSoma(ctvi));
        });

        return cotacaoVenda;
    }

    /**
     * Records the share in the shared list and returns it, except for the item at the last index
     * of the quotation. That item also gets the expense value minus the running total rounded down
     * to two decimals. Example: 100.00 over three items gives 33.33, 33.33, then 33.33 + (100.00 −
     * 99.99) = 33.34. When the last item takes no share, no remainder is added.
     */
    public BigDecimal calculaNovoItem(CotacaoVenda cotacaoVenda,
        CotacaoVendaDespesaAdicional cotacaoVendaDespesaAdicional, List<BigDecimal> valorItens,
        BigDecimal calculoPorItem, CotacaoVendaItem cotacaoVendaItem) {
        valorItens.add(calculoPorItem);

        // indexOf uses equals, so with two equal items the position of the first one is used.
        final Boolean ultimoObj = (cotacaoVenda.getCotacaoVendaItens().indexOf(cotacaoVendaItem)) ==
            (cotacaoVenda.getCotacaoVendaItens().size() - 1);

        final BigDecimal somaValItem = valorItens.stream().reduce(BigDecimal.ZERO, BigDecimal::add)
            .setScale(2, BigDecimal.ROUND_FLOOR);
        return !ultimoObj ? calculoPorItem : calculoPorItem.add(
            cotacaoVendaDespesaAdicional.getValor().subtract(somaValItem));
    }

    /**
     * Adds back the expenses that exist only on items. A flagged row of type FRETE goes to
     * freight, and any other flagged row goes to the surcharge. Unflagged rows add nothing. Every
     * item's net value is then recomputed. Example: gross 100.00 with a flagged item-only freight
     * of 15.00 and no discount ends at net 115.00.
     */
    public CotacaoVenda calculaDespesaAdicionalPorItem(CotacaoVenda cotacaoVenda,
        List<Long> idsDespesaItemNaoZera) {
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> {
            ctvi.getCotacaoVendaItemDespesaAdicionais().stream().filter(
                ctvidf -> idsDespesaItemNaoZera
                    .contains(ctvidf.getDespesaAdicional().getId()))
                .forEach(ctvid -> {
                    if (ctvid.getCompoEDistribuicao() && ctvid.getDespesaAdicional().getTipo()
                        .equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                        ctvi.setValorFrete(ctvi.getValorFrete().add(ctvid.getValor()));
                    } else if (ctvid.getCompoEDistribuicao()) {
                        ctvi.setAcrescimo(ctvi.getAcrescimo().add(ctvid.getValor()));
                    }

                });
            ctvi.setValorLiquido(camposItemSoma(ctvi));
        });

        return cotacaoVenda;
    }

    /**
     * Proportional split. Items that already carry the expense flagged get gross value times the
     * header value, rounded down to two decimals, against the gross total of the flagged items;
     * the other items are handled in the else branch. Example: flagged items with gross 100 and
     * 200 and an expense of 50.00 get 0.33 × 50 = 16.50 and 0.67 × 50 = 33.50. The last item adds
     * 50.00 − 50.00, so nothing.
     */
    public CotacaoVenda calculaDespesaAdicionalQuantidadeValorTotal(CotacaoVenda cotacaoVenda,
        CotacaoVendaDespesaAdicional cotacaoVendaDespesaAdicional, List<BigDecimal> despesaAdiValores,
        List<Long> idsDespesaItem, Boolean qtdValBruto) {
        // Running list of shares for this expense; the last item's remainder is computed from its
        // sum.
        List<BigDecimal> valoresIndividuais = new ArrayList<>();
        cotacaoVenda.getCotacaoVendaItens().forEach(ctvi -> {
            if (!ctvi.getCotacaoVendaItemDespesaAdicionais().isEmpty() && idsDespesaItem
                .contains(cotacaoVendaDespesaAdicional.getDespesaAdicional().getId())) {
                if (idsDespesaItem.contains(
                    cotacaoVendaDespesaAdicional.getDespesaAdicional().getId())) {
                    List<DespesaAdicionalR> itemDespesasAdicionais = ctvi
                        .getCotacaoVendaItemDespesaAdicionais().stream()
                        .filter(ctvidf -> ctvidf.getCompoEDistribuicao())
                        .map(mctva -> mctva.getDespesaAdicional())
                        .collect(Collectors.toList());
                    if (itemDespesasAdicionais.contains(
                        cotacaoVendaDespesaAdicional.getDespesaAdicional())) {
                        // The denominator covers only the items holding this expense flagged
                        // compoEDistribuicao. calculaPercentual divides by it, and a zero gross
                        // total makes that throw ArithmeticException.
                        BigDecimal valorSomado = cotacaoVenda.getCotacaoVendaItens().stream()
                            .filter(ctvif -> ctvif.getCotacaoVendaItemDespesaAdicionais()
                                .stream().anyMatch(ctvda -> ctvda.getCompoEDistribuicao().equals(Boolean.TRUE)
                                    && ctvda.getDespesaAdicional().equals(
                                        cotacaoVendaDespesaAdicional.getDespesaAdicional())))
                            .map(CotacaoVendaItem::getValorBruto)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);

                        BigDecimal valorIndividual =
                            calculaPercentual(valorSomado, ctvi.getValorBruto())
                                .multiply(cotacaoVendaDespesaAdicional.getValor())
                                .setScale(2, BigDecimal.ROUND_FLOOR);
                        valoresIndividuais.add(valorIndividual);

                        // Last means last in the whole item list; when that item is not among the
                        // flagged ones, no remainder is applied in this branch.
                        Boolean ultimoObj =
                            (cotacaoVenda.getCotacaoVendaItens().indexOf(ctvi)) == (cotacaoVenda.getCotacaoVendaItens()
                                .size() - 1);

                        // This running total is rounded HALF_EVEN. The matching sum in
                        // the branch that creates new rows rounds with FLOOR.
                        BigDecimal somaValItem = valoresIndividuais.stream()
                            .reduce(BigDecimal.ZERO, BigDecimal::add)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                        BigDecimal valorIndividualNovo =
                            !ultimoObj ? valorIndividual : valorIndividual.add(
                                cotacaoVendaDespesaAdicional.getValor().subtract(somaValItem));

                        if (cotacaoVendaDespesaAdicional.getDespesaAdicional().getTipo().equals(
                            TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            ctvi.setValorFrete(ctvi.getValorFrete().add(valorIndividualNovo)
                                .setScale(2, BigDecimal.ROUND_FLOOR));
                        } else {
                            ctvi.setAcrescimo(ctvi.getAcrescimo().add(valorIndividualNovo)
                                .setScale(2, BigDecimal.ROUND_FLOOR));
                        }
                        // Only flagged rows for this expense id receive the new share, unlike the
                        // even split, which updates every row with the id.
                        ctvi.getCotacaoVendaItemDespesaAdicionais().stream()
                            .filter(ctvidf -> ctvidf.getCompoEDistribuicao()
                                && ctvidf.getDespesaAdicional().getId().equals(
                                cotacaoVendaDespesaAdicional.getDespesaAdicional().getId()))
                            .forEach(ctvida -> ctvida.setValor(valorIndividualNovo));
                    }
                }
            } else {
                // New flagged row whose share is weighted over all items, by gross value when
                // qtdValBruto is true and by quantity otherwise.
                CotacaoVendaItemDespesaAdicional cotacaoVendaItemDespesaAdicional = new CotacaoVendaItemDespesaAdicional();
                cotacaoVendaItemDespesaAdicional.setDespesaAdicional(
                    cotacaoVendaDespesaAdicional.getDespesaAdicional());
                cotacaoVendaItemDespesaAdicional.setCompoEDistribuicao(Boolean.TRUE);

                final BigDecimal valorSomado = qtdValBruto.booleanValue() ?
                    cotacaoVenda.getCotacaoVendaItens().stream().map(CotacaoVendaItem::getValorBruto)
                        .reduce(BigDecimal.ZERO, BigDecimal::add) :
                    cotacaoVenda.getCotacaoVendaItens().stream().map(CotacaoVendaItem::getQuantidade)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);

                // The share is not rounded here. Example with three items of quantity 1 and an
                // expense of 10.00: each weight is 0.33, so each share is 3.3000. The running sums
                // are 3.30, 6.60 and 9.90 (rounded down), so the last item gets 3.3000 + 0.10 =
                // 3.4000.
                final BigDecimal valorIndividual =
                    qtdValBruto.booleanValue() ? calculaPercentual(valorSomado, ctvi.getValorBruto())
                        .multiply(cotacaoVendaDespesaAdicional.getValor()) :
                        calculaPercentual(valorSomado, ctvi.getQuantidade())
                        .multiply(cotacaoVendaDespesaAdicional.getValor());

                valoresIndividuais.add(valorIndividual);

                Boolean ultimoObj = (cotacaoVenda.getCotacaoVendaItens().indexOf(ctvi)) ==
                        (cotacaoVenda.getCotacaoVendaItens().size() - 1);
                BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add)
                    .setScale(2, BigDecimal.ROUND_FLOOR);
                //Se for o ultimo objeto
                BigDecimal valorIndividualNovo =
                    !ultimoObj ? valorIndividual : valorIndividual.add(
                        cotacaoVendaDespesaAdicional.getValor().subtract(somaValItem));

                // Freight rounds the share down before adding it; surcharge rounds down after
                // adding. Both end at two decimals, and the stored row value keeps the unrounded
                // share.
                if (cotacaoVendaDespesaAdicional.getDespesaAdicional().getTipo().equals(
                    TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    ctvi.setValorFrete(ctvi.getValorFrete().add(valorIndividualNovo.setScale(
                        2, BigDecimal.ROUND_FLOOR)));
                } else {
                    ctvi.setAcrescimo(ctvi.getAcrescimo().add(valorIndividualNovo).setScale(
                        2, BigDecimal.ROUND_FLOOR));
                }
                cotacaoVendaItemDespesaAdicional.setValor(valorIndividualNovo);
                ctvi.getCotacaoVendaItemDespesaAdicionais()
                    .add(cotacaoVendaItemDespesaAdicional);
            }
            ctvi.setValorLiquido(camposItemSoma(ctvi));
        });

        return cotacaoVenda;
    }

    /**
     * Net value formula: gross + freight + surcharge − discount, for example 100 + 10 + 5 − 3 =
     * 112. Any null component throws NullPointerException.
     */
    public BigDecimal camposItemSoma(CotacaoVendaItem cotacaoVendaItem) {
        return cotacaoVendaItem.getValorBruto()
            .add(cotacaoVendaItem.getValorFrete())
            .add(cotacaoVendaItem.getAcrescimo())
            .subtract(cotacaoVendaItem.getDesconto());
    }

    public BigDecimal calculaPercentual(BigDecimal quantidadeSomada,
        BigDecimal quantidadeUnitario) {
        // Returns the item's share of the total at two decimals with BigDecimal rounding mode
        // HALF_EVEN. For example, 30 of 90 gives 0.33. A zero total throws ArithmeticException
        // from divide.
        return quantidadeUnitario.divide(quantidadeSomada, 2, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Products without unit measures are skipped. Otherwise the base unit is looked up, and both
     * the item and its product-unit factor get the factor, a space and the unit's sigla as display
     * text. findFirst().get() throws NoSuchElementException when no unit is marked base, and the
     * item must have a product-unit factor object.
     */
    private void montaSiglaFator(List<CotacaoVendaItem> cotacaoVendaItens) {
        cotacaoVendaItens.forEach((item) -> {
            if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas())
                && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream()
                    .filter(ProdutoUnidadeMedidaR::getBase).map(mpf -> new UnidadeMedidaDTO(
                        mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(),
                        mpf.getUnidadeMedida().getSigla(), mpf.getBase())).findFirst().get();

                item.setFatorStr(String.valueOf(item.getFator()) + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(String.valueOf(item.getFator()) +
                    " " + unidadeMedida.getSigla());
            }
        });
    }

    /**
     * Hands the item and payment lists to ListaUtilitario for removal of rows marked excluded that
     * have no id yet; titles and expense lists are not passed.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(CotacaoVenda cotacaoVenda) {
        if (ListaUtilitario.verificarSeListaEstaValida(cotacaoVenda.getCotacaoVendaItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacaoVenda.getCotacaoVendaItens());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(cotacaoVenda.getCotacaoVendaPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(cotacaoVenda.getCotacaoVendaPagamentos());
        }
    }

    /**
     * Hook called by fechar: for quotations it only marks the record FECHADO. baixarTitulo is
     * ignored and the returned null is not used by fechar.
     */
    @Override
    protected CotacaoVenda gerarFinanceiroAbs(CotacaoVenda cotacaoVenda, Boolean baixarTitulo) {
        cotacaoVenda.setSituacao(SituacaoEnum.FECHADO.getValue());
        return null;
    }

    /**
     * Returns null for any card list.
     */
    protected List<CartaoReceber> gerarFinanceiroCartaoReceberAbs(List<CartaoReceber> cartaoReceberLista) {
        return null;
    }

    /**
     * Cancellation hook: only sets CANCELADO; estornarTitulo is not read and cancelar ignores the
     * null result.
     */
    @Override
    protected CotacaoVenda desfazerFinanceiroAbs(CotacaoVenda cotacaoVenda, Boolean estornarTitulo) {
        cotacaoVenda.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return null;
    }

    /**
     * Quotations leave stock untouched when this base hook is called.
     */
    @Override
    protected void adicionarMovimentoEstoque(CotacaoVenda cotacaoVenda) {

    }

    /**
     * Counterpart hook for reversal; cancelar calls it and it changes nothing.
     */
    @Override
    protected void desfazerMovimentoEstoque(CotacaoVenda cotacaoVenda) {

    }

    /**
     * Order matters. Unsaved deleted rows go first so no later step fills or checks them. The
     * balance is copied before other changes. Price and establishment are checked before the
     * defaults copy header values onto items. Payments are relinked to titles last, after the
     * currency step. validaImportacao is not read.
     */
    @Override
    protected void validate(CotacaoVenda cotacaoVenda, boolean validaImportacao) {
        removeItemExcluidoComIDIgualANulo(cotacaoVenda);
        setValorSaldoLiquido(cotacaoVenda);
        validaPreco(cotacaoVenda);
        validarEstabelecimento(cotacaoVenda);
        inserirSituacao(cotacaoVenda);
        inserirMoedaNaCotacaoVenda(cotacaoVenda);
        inserirVendedorNaCotacaoVenda(cotacaoVenda);
        inserirTabelaPrecoNoCotacaoVenda(cotacaoVenda);
        inserirUsuarioDepositoEEstabelecimentoNoCotacaoVenda(cotacaoVenda);
        vincularPagamentoTituloReceber(cotacaoVenda);
    }

    /**
     * Returns true only when the quotation has neither items nor payments.
     */
    @Override
    protected Boolean contemItemEPagamento(CotacaoVenda cotacaoVenda) {
        return cotacaoVenda.getCotacaoVendaItens().isEmpty() &&
            cotacaoVenda.getCotacaoVendaPagamentos().isEmpty();
    }

    /**
     * Titles are regenerated and each gets its back-reference to the quotation, then they replace
     * the quotation's received-title list entirely.
     */
    @Override
    protected void gerarTitulosAReceber(CotacaoVenda cotacaoVenda) {
        List<CotacaoVendaTituloReceber> titulos = gerarTitulos(cotacaoVenda);
        titulos.forEach(f -> f.setCotacaoVenda(cotacaoVenda));
        cotacaoVenda.setCotacaoVendaTituloRecebidos(titulos);
    }
}
