/*
 * Spring service for receivable titles and for the receipts that settle them. Most write
 * operations, such as insert, update, save open, save and authorize, authorize, cancel, delete and
 * reverse, follow the same pattern. They prepare the entity here, for example by copying payment
 * lines into form-of-payment or rateio rows and stamping the logged-in user. They then pass it,
 * together with this service, to FinanceiroPagamentoServico and turn the returned entity into a
 * grid or receipt DTO. Reads load titles or receipts, drop reversed receipt lines, regroup
 * result-dimension movements under management-account movements and attach stored files. The
 * import path builds receipt lines and financial movements directly through the repositories, and
 * uploaded files are stored and retrieved through the Gerenciador bean.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.comum.utilitario.ResultadoDimensaoUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.Titulo;
import br.com.norterel.modelo.erp.financeiro.TituloBaixa;
import br.com.norterel.modelo.erp.financeiro.TituloBaixaItem;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberFormaPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ParcelaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.RecebimentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.modelo.erp.financeiro.reduzido.RecebimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.repositorio.erp.financeiro.FinanceiroMovimentacaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.RecebimentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberRepositorio;
import br.com.norterel.servico.comum.StatusMovimentacaoFinanceiraServico;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;

import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class TituloReceberServico extends StatusMovimentacaoFinanceiraServico<TituloReceber, TituloReceberRepositorio> {

    /**
     * Name of the field that setArquivos looks for by reflection; a receipt class without this
     * field gets no file list.
     */
    private static final String PROPRIEDADE_LISTA_ARQUIVO = "arquivos";
    /**
     * Setter that setArquivos invokes by reflection to store the file list on the receipt.
     */
    private static final String METODO_SET_ARQUIVO = "setArquivos";

    @Autowired
    private RecebimentoRepositorio recebimentoRepositorio;

    @Autowired
    private FinanceiroMovimentacaoRepositorio financeiroMovimentacaoRepositorio;

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;

    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;

    /**
     * Shared engine that does most persistence and status transitions; most calls here pass this
     * service as its second argument.
     */
    @Autowired
    private FinanceiroPagamentoServico financeiroPagamentoServico;

    /**
     * File storage per entity, used here to save, list and retrieve receipt attachments.
     */
    @Qualifier("gerenciador")
    @Autowired
    private Gerenciador gerenciador;

    /**
     * Sobrescrita de método em StatusMovimentacaoFinanceiraServico
     */
    @Transactional
    @Override
    public TituloReceber buscarPorId(final Long id) {
        // Loads through the parent and then reshapes the result, so callers get a title without
        // reversed receipt lines and with its dimension movements regrouped.
        final TituloReceber tituloReceber = super.buscarPorId(id);

        // A null from the parent lookup becomes a not-found exception, so callers such as cancelar
        // never receive null.
        if (Objects.isNull(tituloReceber)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // Receipt lines whose situation equals ESTORNADO are collected first and then removed in
        // one call. Removing them while streaming the same list would raise a concurrent
        // modification error.
        final List<TituloReceberRecebimento> estornados = tituloReceber
                .getTituloReceberRecebimentos()
                .stream()
                .filter(p -> p.getSituacao().equals(TituloPagarStatusEnum.ESTORNADO.getValue()))
                .collect(Collectors.toList());
        tituloReceber.getTituloReceberRecebimentos().removeAll(estornados);

        // Fills the title's rateio dimension data first; condicaoMovimentoResultado then reads the
        // title's management-account and dimension lists.
        financeiroPagamentoServico.montarDTORateioDimensao(tituloReceber);
        condicaoMovimentoResultado(tituloReceber);

        return tituloReceber;
    }

    /**
     * If at least one management-account movement already has its own dimension list, every
     * title-level dimension movement is moved down into every management-account movement, and the
     * title-level list is emptied. If none has dimensions, nothing changes. Example: two account
     * movements, one of which holds a dimension, plus three title-level dimensions; both account
     * movements receive all three, and the title-level list ends up empty.
     */
    public void condicaoMovimentoResultado(TituloReceber tituloReceber){
        var isCentroResultadoNoDiferente = tituloReceber
                .getMovimentoContaGerenciais()
                .stream()
                .filter(mcg -> !mcg.getMovimentoResultadoDimensoes().isEmpty())
                .count() > 0;
        if (isCentroResultadoNoDiferente) {
            // A copy is taken before removeAll so that the same elements can be appended
            // afterward; removeAll with the copy empties the title-level list.
            final List<MovimentoResultadoDimensaoDTO> movimentoDimensao = tituloReceber
                    .getMovimentoResultadoDimensoes()
                    .stream()
                    .collect(Collectors.toList());
            tituloReceber.getMovimentoResultadoDimensoes().removeAll(movimentoDimensao);

            tituloReceber.getMovimentoContaGerenciais().stream().forEach(mcg ->
                    mcg.getMovimentoResultadoDimensoes().addAll(movimentoDimensao)
            );
        }
    }

    @Transactional
    public Object listar(final TituloFiltro filtro) {
        final List<TituloReceberGridDTO> lista = repositorio.buscarComFiltros(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        preencheMovimentacao(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Makes one extra query for the receipt rows of all listed ids. For each grid row it then
     * copies the movement from the first receipt row with the same id and the same situation, and
     * the payment form from the first receipt row with the same id whatever its situation. Rows
     * with no match keep their values. Example: title 7 in situation PAGO, with receipt rows (7,
     * ABERTO, formA) then (7, PAGO, formB), gets the PAGO row's movement but formA.
     */
    public void preencheMovimentacao(final List<TituloReceberGridDTO> lista) {
        final List<TituloReceberGridDTO> listaTRRecebimento = repositorio.listarTituloReceberRecebimento(lista.stream().map(TituloReceberGridDTO::getId).collect(Collectors.toList()));
        if (!listaTRRecebimento.isEmpty()) {
            lista.stream().forEach(l -> {
                // Each grid row scans the whole receipt list twice, so the cost grows with grid
                // rows times receipt rows.
                final List<TituloReceberGridDTO> listaUtil = listaTRRecebimento.stream().filter(ltpp -> l.getId().equals(ltpp.getId()) && ltpp.getSituacaoReceberRec().equals(l.getSituacao())).collect(Collectors.toList());
                if (!listaUtil.isEmpty()) {
                    l.setMovimento(listaUtil.get(0).getMovimento());
                }
                final List<TituloReceberGridDTO> listaUtilForma = listaTRRecebimento.stream().filter(ltpp -> l.getId().equals(ltpp.getId())).collect(Collectors.toList());
                if (!listaUtilForma.isEmpty()) {
                    l.setFormaPagamento(listaUtilForma.get(0).getFormaPagamento());
                }
            });
        }
    }

    @Override
    @Transactional
    public String exportarCsv(final Object filtro) {

        // Uses the unpaged query and does not run the movement and payment-form enrichment that
        // listar applies; the parent turns the rows into CSV encoded as Base64.
        final List<TituloReceberGridDTO> lista = repositorio.buscarComFiltrosSemPaginacao((TituloFiltro) filtro);

        return listarParaCsvEhBase64(lista, TituloReceberGridDTO.class);

    }

    private List<TituloReceberGridDTO> montarDTO(final List<Titulo> titulos) {
        // Each title is cast to TituloReceber before conversion, so every element must be of that
        // subtype.
        return titulos.stream().map(m -> montarDTO((TituloReceber) m)).collect(Collectors.toList());
    }

    private TituloReceberGridDTO montarDTO(final TituloReceber tituloReceber) {

        // Each conversion makes two lookups, the establishment by id and the management account
        // name by title id. The title therefore needs an id, an establishment and a pessoa. The
        // establishment supplies both the company name and the establishment name.
        final Long estabelecimentoId = tituloReceber.getEstabelecimento().getId();
        final Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        final String contaGerencial = repositorio.buscarContaGerencialPorTituloId(tituloReceber.getId());

        return new TituloReceberGridDTO(
                tituloReceber.getId(),
                tituloReceber.getCodigo(),
                tituloReceber.getPessoa().getNome(),
                estabelecimento.getEmpresa().getNome(),
                estabelecimento.getNome(),
                contaGerencial,
                tituloReceber.getPrevisao(),
                tituloReceber.getValorLiquido(),
                tituloReceber.getSituacao(),
                tituloReceber.getStatus(),
                tituloReceber.getVencimento(),
                tituloReceber.getCompetencia(),
                tituloReceber.getSaldo(),
                tituloReceber.getObservacao()
        );
    }

    @Transactional
    public List<TituloReceber> buscarPorDocumentoETipo(final Long documentoOrigemId,
                                                       final Integer documentoOrigemTipo) {
        // Titles generated from a source document, identified by the document's id and type code.
        return repositorio.buscarPorDocumentoETipo(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional
    @Override
    public TituloReceberGridDTO inserir(final TituloReceber tituloReceber) {
        // Payment-form rows are derived from the receipt lines before the engine persists the
        // title; the saved entity then costs the two lookups of montarDTO.
        setTituloReceberFormaPagamento(tituloReceber);
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.inserir(tituloReceber, this);
        return montarDTO(entidade);
    }

    @Transactional
    @Override
    public TituloReceberGridDTO atualizar(Long id, TituloReceber tituloReceberAlterado) {
        // Unlike inserir, payment-form rows are not rebuilt before the engine updates the title.
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.atualizar(tituloReceberAlterado, this);
        return montarDTO(entidade);
    }

    @Transactional
    public RecebimentoDTO atualizar(Long id, Recebimento recebimentoAlterado) {
        // Receipt update, salvarEmAberto and salvarEAutorizar share one preparation: rebuild
        // rateio rows if needed, relink each receipt line to its title, and stamp the logged-in
        // user. They then delegate to the engine and summarize the result as a receipt DTO.
        setRecebimentoRateio(recebimentoAlterado);
        setTituloReceberRecebimentoTituloReceber(recebimentoAlterado, recebimentoAlterado.getTitulos());
        // Only the user id comes from the logged-in user; the other two constructor arguments are
        // null and zero.
        recebimentoAlterado.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        final Recebimento recebimento = (Recebimento) financeiroPagamentoServico.atualizar(recebimentoAlterado, this);
        return montarRecebimentoDTO(recebimento);
    }

    @Transactional
    public RecebimentoDTO salvarEmAberto(final Recebimento recebimento) {
        setRecebimentoRateio(recebimento);
        setTituloReceberRecebimentoTituloReceber(recebimento, recebimento.getTitulos());
        recebimento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        final Recebimento entidade = (Recebimento) financeiroPagamentoServico.salvarEmAberto(recebimento, this);
        return montarRecebimentoDTO(entidade);
    }

    /**
     * For every receipt line, searches the given titles' own receipt lines for one with the same
     * id and copies that line's title reference onto it. Every line on the titles must carry an
     * id, since equals is called on it. A line matched under several titles keeps the last match.
     * The cost is receipt lines times titles times their lines.
     */
    private void setTituloReceberRecebimentoTituloReceber(Recebimento recebimentoAlterado, List<TituloReceber> titulos) {
        recebimentoAlterado.getTituloReceberRecebimentos().forEach(trr -> {
            titulos.forEach(tr -> {
                tr.getTituloReceberRecebimentos().stream().filter(r -> r.getId().equals(trr.getId())).forEach(p -> {
                    trr.setTituloReceber(p.getTituloReceber());
                });
            });
        });
    }

    //TODO IMPLEMENTAR PARA VALIDAR E BAIXAR OS TITULOS.
    private RecebimentoDTO inserirRecebimento(final Recebimento p,
                                              final TituloReceber tituloReceber,
                                              final Calendar dataMovimentacao) {
        // Header fields are filled only when the title has receipt lines, but the line loop below
        // runs over the same list in either case.
        final Boolean temRecebimento = Objects.nonNull(tituloReceber.getTituloReceberRecebimentos()) && !tituloReceber.getTituloReceberRecebimentos().isEmpty();
        // Reuses the given receipt when present; a new one has a null id and uuid when its
        // reference is copied onto the lines below.
        final Recebimento recebimento = Objects.nonNull(p) ? p : new Recebimento();
        if (temRecebimento) {
            recebimento.setDataMovimento(dataMovimentacao);
            recebimento.setCodigo(tituloReceber.getCodigo());

            final Long idUsuario = repositorio.retornaUsuarioLogado().getId();
            recebimento.setUsuario(new UsuarioR());
            recebimento.getUsuario().setId(idUsuario);

            recebimento.getTituloReceberRecebimentos().addAll(tituloReceber.getTituloReceberRecebimentos());
        }
        // Each line is linked to the receipt through a reduced reference holding its id and uuid.
        // A credit movement is also filled from the line and from the title's establishment.
        tituloReceber.getTituloReceberRecebimentos().forEach(r -> {
                    r.setRecebimento(new RecebimentoR(recebimento.getId(), recebimento.getUuid()));

                    final FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
                    financeiroMovimento.setMovimento(dataMovimentacao);
                    financeiroMovimento.setNatureza(TituloNaturezaEnum.CREDITO.getValue());
                    financeiroMovimento.setSituacao(r.getSituacao());
                    financeiroMovimento.setValor(r.getValor());
                    financeiroMovimento.setConta(r.getConta());
                    financeiroMovimento.setEstabelecimento(tituloReceber.getEstabelecimento());
                    financeiroMovimento.setFormaPagamento(r.getFormaPagamento());
                }
        );

        // Management-account and result-center movements take the title's establishment.
        tituloReceber.getPlanoContaGerencialMovimentacoes().forEach(f ->
                f.setEstabelecimento(tituloReceber.getEstabelecimento())
        );

        tituloReceber.getCentroResultadoMovimentacoes().forEach(c ->
                c.setEstabelecimento(tituloReceber.getEstabelecimento())
        );

        return montarRecebimentoDTO(recebimento);
    }

    @Override
    @Transactional
    public void deletar(final List<TituloReceber> titulosReceber) {
        financeiroPagamentoServico.deletar(titulosReceber);
    }

    @Transactional
    public void deletarRecebimentos(final List<Recebimento> recebimentos) {
        // Receipts are removed through the engine's _deletar variant, not through deletar.
        financeiroPagamentoServico._deletar(recebimentos);
    }

    @Override
    public TituloReceber clonar(final Long id) {
        // Copies the title through the parent and prepares it to be saved as a new record. Receipt
        // lines are dropped, and ids and uuids are cleared on the management-account movements and
        // on both the nested and the title-level dimension movements. Saving the copy therefore
        // creates new rows instead of touching the source's rows.
        final TituloReceber tituloReceber = super.clonar(id);

        // Receipts belong to the source title only; the copy starts with none.
        tituloReceber.getTituloReceberRecebimentos().clear();

        tituloReceber.getMovimentoContaGerenciais().forEach(p -> {
            p.setId(null);
            p.setUuid(null);

            ResultadoDimensaoUtilitario.anularIdEUuidMovimentoDimensao(p.getMovimentoResultadoDimensoes());
        });

        ResultadoDimensaoUtilitario.anularIdEUuidMovimentoDimensao(tituloReceber.getMovimentoResultadoDimensoes());

        return tituloReceber;
    }

    @Transactional
    public TituloReceberGridDTO salvarEmAberto(final TituloReceber tituloReceber) {
        // Same flow as inserir but with the engine's open-save step; payment-form rows are rebuilt
        // only for a title without an id.
        setTituloReceberFormaPagamento(tituloReceber);
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.salvarEmAberto(tituloReceber, this);
        return montarDTO(entidade);
    }

    @Transactional
    public TituloReceberGridDTO salvarEAutorizar(final TituloReceber tituloReceber) {
        // Same preparation as salvarEmAberto, then the engine saves and authorizes in one step.
        setTituloReceberFormaPagamento(tituloReceber);
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.salvarEAutorizar(tituloReceber, this);
        return montarDTO(entidade);
    }

    @Transactional
    public RecebimentoDTO salvarEAutorizar(final Recebimento recebimento) {
        // Same receipt preparation as atualizar and salvarEmAberto, followed by the engine's
        // save-and-authorize step.
        setRecebimentoRateio(recebimento);
        setTituloReceberRecebimentoTituloReceber(recebimento, recebimento.getTitulos());
        recebimento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        final Recebimento entidade = (Recebimento) financeiroPagamentoServico.salvarEAutorizar(recebimento, this);
        return montarRecebimentoDTO(entidade);
    }

    @Transactional
    public TituloReceberGridDTO autorizar(final TituloReceber titulo) {
        // The engine changes the status; the returned entity is reconverted, with the lookups that
        // montarDTO makes.
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.autorizar(titulo, this);
        return montarDTO(entidade);
    }

    @Transactional
    public TituloReceberGridDTO desautorizar(final TituloReceber titulo) {
        final TituloReceber entidade = (TituloReceber) financeiroPagamentoServico.desautorizar(titulo, this);
        return montarDTO(entidade);
    }

    /**
     * Checks that a title can be settled. With baixa true the parent's verificaBaixa decides;
     * otherwise the situation must be ABERTO. It then requires at least one receipt line, and the
     * lines whose status is not 1 must add up exactly to the net value. Example: a net value of
     * 100.00 with lines of 60.00 and 40.00 passes; lines of 60.00 and 39.99 throw an error naming
     * the title code.
     */
    private void validarTituloParaRecebimento(final TituloReceber titulo, final Boolean baixa) {
        if (baixa) {
            super.verificaBaixa(titulo);
        } else {
            if (titulo.getSituacao() != TituloPagarStatusEnum.ABERTO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'ABERTO'.");
            }
        }

        if (titulo.getTituloReceberRecebimentos().isEmpty()) {
            throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento.");
        }

        // Lines with status 1 are left out of the total below.
        final List<TituloReceberRecebimento> recebimentos = titulo
                .getTituloReceberRecebimentos()
                .stream()
                .filter(p -> p.getStatus() != 1L)
                .collect(Collectors.toList());

        final BigDecimal valorTotalTitulo = titulo.getValorLiquido();
        final BigDecimal valorTotalFormaPgo = recebimentos
                .stream()
                .map(TituloBaixaItem::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // compareTo ignores scale, so 100 and 100.00 count as equal, which equals would not allow.
        if (valorTotalTitulo.compareTo(valorTotalFormaPgo) != 0) {
            throw new ValidacaoException("O valor total de pagamento deve ser igual ao valor total do título. Detalhes: Título #" + titulo.getCodigo());
        }
    }

    @Transactional
    public List<TituloReceberGridDTO> autorizar(final List<TituloReceber> titulosReceber) {
        // Reloads the titles through the repository and authorizes each one through the
        // single-title overload, whose DTO is discarded. Grid rows are then built from the
        // reloaded list, so montarDTO runs twice per title.
        final List<TituloReceber> lista = repositorio.listar(titulosReceber);
        // The method reference resolves to autorizar(TituloReceber), because the elements are
        // TituloReceber.
        lista.forEach(this::autorizar);
        final List<TituloReceberGridDTO> listaGrid = new ArrayList<>();
        lista.forEach(t -> listaGrid.add(montarDTO(t)));
        return listaGrid;
    }

    @Transactional
    public List<TituloReceberGridDTO> desautorizar(final List<TituloReceber> titulosReceber) {
        // Mirrors the list autorizar: reload, call the single-title desautorizar on each, then
        // build grid rows from the reloaded list.
        final List<TituloReceber> lista = repositorio.listar(titulosReceber);
        lista.forEach(this::desautorizar);
        final List<TituloReceberGridDTO> listaGrid = new ArrayList<>();
        lista.forEach(t -> listaGrid.add(montarDTO(t)));
        return listaGrid;
    }

    @Transactional
    public List<TituloReceberGridDTO> salvarEmLote(final List<TituloReceber> titulosReceber) {
        // Inserts each title on its own. A failing title prints its stack trace and is left out,
        // so the result can be shorter than the input and holds only the titles that were saved.
        final List<TituloReceberGridDTO> lista = new ArrayList<>();
        titulosReceber.forEach(f -> {
            try {
                lista.add(inserir(f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return lista;
    }

    @Transactional
    public List<TituloReceberGridDTO> cancelar(final List<TituloReceber> titulosReceber) {
        final List<TituloReceberGridDTO> lista = new ArrayList<>();
        // Unlike salvarEmLote, the first failure ends the loop and propagates to the caller.
        titulosReceber.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    @Transactional
    public TituloReceberGridDTO cancelar(TituloReceber tituloReceber) {
        // Reloads through buscarPorId, so a missing id throws and reversed receipt lines are
        // removed before the engine cancels.
        tituloReceber = buscarPorId(tituloReceber.getId());
        tituloReceber = (TituloReceber) financeiroPagamentoServico.cancelar(tituloReceber, this);
        return montarDTO(tituloReceber);
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(final ItemRateioResultadoDimensaoDTO item) {
        // Each call builds a fresh FinanceiroRateioResultadoDimensao around its input and the
        // service it needs, and returns the generated list.
        return new FinanceiroRateioResultadoDimensao(item, resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        // This variant is given the distribution-rule service instead of the dimension service.
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico)
                .gerarMovimentoResultadoDimensaoCentroResultado();
    }

    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(
            final List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico)
                .gerarMovimentoContaGerencialResultadoDimensao();
    }

    @Transactional
    public Object tituloAReceber() {
        // Default listing, with registro set to 10 and every other filter field left at its
        // default.
        final TituloFiltro filtro = new TituloFiltro();
        filtro.setRegistro(10);
        return listar(filtro);
    }

    @Transactional
    public Object tituloAReceber(final TituloFiltro filtro) {
        return listar(filtro);
    }

    public Object pegaFormaPagamento(final List<TituloReceber> idsTituloRecebers) {
        // Loads each title fully through buscarPorId, so each id costs a full load with its
        // reshaping, and any missing id throws.
        return idsTituloRecebers.stream().map(tps -> buscarPorId(tps.getId())).collect(Collectors.toList());
    }

    @Transactional
    public TituloReceberGridDTO inserirTituloAReceber(final TituloReceber tituloReceber) {
        return inserir(tituloReceber);
    }


    public List<ParcelaDTO> gerarParcelasSimplificada(final TituloReceber tituloReceber) {
        return financeiroPagamentoServico.gerarParcelasSimplificada(tituloReceber);
    }

    @Transactional
    public List<TituloReceberGridDTO> salvarEmLote(final TituloReceber tituloReceber) {
        // Validation runs before the engine produces the list of titles; the returned titles go
        // through the list montarDTO, which casts each one to TituloReceber.
        validate(tituloReceber);
        return montarDTO(financeiroPagamentoServico.salvarEmLote(tituloReceber, this));
    }

    private void inserirAtualizarMovimentacaoFinanceira(final Recebimento recebimento,
                                                        final TituloReceber tituloReceber,
                                                        final TituloReceberRecebimento tituloReceberRecebimento,
                                                        final TituloPagarStatusEnum status) {
        // Inserts or updates the financial movement tied to one receipt line. The lookup finds a
        // non-reversed movement by the line id and the line entity type. If none exists, a new
        // credit movement is filled from the line and the title and then inserted. Otherwise only
        // the situation and the origin document change before the update.
        FinanceiroMovimento financeiroMovimento = financeiroMovimentacaoRepositorio.
                buscarPorDocumentoItemETipoItemSemStatusNaoEstornado(
                        tituloReceberRecebimento.getId(),
                        EntidadeEnum.TITULO_RECEBER_RECEBIMENTO.getValue()
                );

        if (Objects.isNull(financeiroMovimento)) {
            financeiroMovimento = new FinanceiroMovimento();
        }

        // A movement whose status is 1 gets ABERTO whatever status was requested, and any other
        // movement gets the requested one. For a new movement this check runs before its status is
        // copied from the line further down.
        if (financeiroMovimento.getStatus() == 1L) {
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
        } else {
            financeiroMovimento.setSituacao(status.getValue());
        }

        // The receipt, when given, becomes the origin document, while the line stays the origin
        // item.
        if (Objects.nonNull(recebimento)) {
            financeiroMovimento.setDocumentoOrigemId(recebimento.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.RECEBIMENTO.getValue());
        }

        // Only new movements get the remaining fields; their movement date is the title's
        // previsao, not the receipt date.
        if (Objects.isNull(financeiroMovimento.getId())) {
            financeiroMovimento.setEstabelecimento(tituloReceber.getEstabelecimento());
            financeiroMovimento.setStatus(tituloReceberRecebimento.getStatus());
            financeiroMovimento.setFormaPagamento(tituloReceberRecebimento.getFormaPagamento());
            financeiroMovimento.setConta(tituloReceberRecebimento.getConta());
            financeiroMovimento.setNatureza(TituloNaturezaEnum.CREDITO.getValue());
            financeiroMovimento.setValor(tituloReceberRecebimento.getValor());
            financeiroMovimento.setMoeda(tituloReceber.getMoeda());
            financeiroMovimento.setMovimento(tituloReceber.getPrevisao());
            financeiroMovimento.setDocumentoOrigemItemId(tituloReceberRecebimento.getId());
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TITULO_RECEBER_RECEBIMENTO.getValue());
            financeiroMovimentacaoRepositorio.inserir(financeiroMovimento);

        } else {
            financeiroMovimentacaoRepositorio.atualizar(financeiroMovimento);
        }
    }

    //ENTIDADE RECEBIMENTOS
    @Transactional
    public Recebimento buscarRecebimentoPorId(final Long id) {
        // Loads the receipt, derives its distinct titles from its lines in first-seen order, and
        // attaches the list of stored files.
        final Recebimento recebimento = recebimentoRepositorio.buscarPorId(id);
        if (Objects.isNull(recebimento)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        final List<TituloReceber> titulos = new ArrayList<>();
        recebimento.getTituloReceberRecebimentos().forEach(p -> {
            // Deduplicates by title id with a linear scan, so a title that appears on several
            // lines is listed once.
            final boolean jaIncluido = titulos.stream().anyMatch(c -> c.getId().equals(p.getTituloReceber().getId()));
            if (!jaIncluido) {
                titulos.add(p.getTituloReceber());
            }
        });
        recebimento.setTitulos(titulos);

        setArquivos(recebimento);

        return recebimento;
    }

    @Transactional
    public Recebimento clonarRecebimento(final Long id) {
        Recebimento recebimento = null;
        try {
            // Copies the fully loaded receipt, including its titles and files;
            // buscarRecebimentoPorId throws first on a missing id.
            recebimento = (Recebimento) buscarRecebimentoPorId(id).clone();
        } catch (CloneNotSupportedException e) {
        }
        // Ids and uuids are cleared so that saving the copy inserts new records.
        ObjetoUtilitario.limparIdEUUIDClonar(recebimento);
        return recebimento;
    }

    @Transactional
    public Object listarRecebimentosAReceber() {
        // Uses a filter built with 10, the same value that tituloAReceber sets as registro.
        return listarRecebimentosAReceberFiltro(new TituloFiltro(10));
    }

    @Transactional
    public Object listarRecebimentosAReceberFiltro(final TituloFiltro filtro) {
        final List<Object> lista = recebimentoRepositorio.listar(filtro);
        // Payment-form names are copied onto the rows before the emptiness check; an empty list is
        // returned unchanged by montarFormaPagamentoDTO.
        montarFormaPagamentoDTO(lista);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public String exportarCsvRecebimento(final Object filtro) {
        // Same repository listing as the screen, with the filter cast to TituloFiltro; the CSV
        // columns follow RecebimentoDTO.
        final List<Object> lista = recebimentoRepositorio.listar((TituloFiltro) filtro);

        return listarParaCsvEhBase64(lista, RecebimentoDTO.class);
    }

    @Transactional
    public RecebimentoDTO inserirRecebimentoRateio(final Recebimento recebimento) {
        // Marks the receipt RASCUNHO before the engine saves it; the DTO is built from the same
        // object the engine received.
        recebimento.setSituacao(TituloPagarStatusEnum.RASCUNHO.getValue());
        financeiroPagamentoServico.salvarPagamentoRecebimentoRascunhoOuEmAberto(recebimento, this);
        return montarRecebimentoDTO(recebimento);
    }

    public RecebimentoDTO inserirRecebimentoRateioBaixar(final Recebimento recebimento) {
        // Sets PAGO and runs the engine's rateio insert; inserirRecebimentoImportacaoBaixar below
        // takes the same steps.
        recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
        financeiroPagamentoServico.inserirPagamentoRecebimentoRateio(recebimento, this);
        return montarRecebimentoDTO(recebimento);
    }

    public RecebimentoDTO inserirRecebimentoImportacaoBaixar(final Recebimento recebimento) {
        recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
        financeiroPagamentoServico.inserirPagamentoRecebimentoRateio(recebimento, this);
        return montarRecebimentoDTO(recebimento);
    }

    public List<TituloReceberGridDTO> montarTituloReceberGridDTOBaixar(final Recebimento recebimento) {
        // One grid row per title on the receipt, each costing the two lookups of montarDTO.
        return recebimento.getTitulos().stream().map(this::montarDTO).collect(Collectors.toList());
    }

    public Recebimento inserirRecebimentoRateioImportacacao(Recebimento recebimento) {
        // Imports a paid receipt directly. First the titles are filtered and the presence of
        // rateio rows and titles is checked. The receipt is then inserted as PAGO for the
        // logged-in user. Each title gets one paid receipt line, is validated for settlement, is
        // marked PAGO and has its financial movement inserted or updated. A failing title throws
        // after the receipt and any earlier titles have been processed.
        removeItemExcluidoComIdIgualANuloRecebimento(recebimento);

        // Checked after filtering, so a receipt whose titles were all filtered out passes this
        // check and fails on the title check below.
        if (Objects.isNull(recebimento.getFormaPagamentoRateios()) || recebimento.getFormaPagamentoRateios().isEmpty()) {
            throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento.");
        }

        if (Objects.isNull(recebimento.getTitulos()) || recebimento.getTitulos().isEmpty()) {
            throw new ValidacaoException("Nenhum título a receber foi informado");
        }
        final List<TituloReceber> titulosReceber = recebimento.getTitulos();
        recebimento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
        // The returned receipt replaces the argument, and the lines below reference its id and
        // uuid.
        recebimento = recebimentoRepositorio.inserir(recebimento);

        final Recebimento finalRecebimento = recebimento;
        titulosReceber.forEach(tituloReceber -> {
            final TituloReceber finalTituloReceber = tituloReceber;
            // Only the first rateio row whose title id matches is used, because findFirst stops
            // the stream; two rows of 60 and 40 for one title yield a single line of 60. The new
            // line is also added to the title's own list, so it counts in
            // validarTituloParaRecebimento.
            final TituloReceberRecebimento tituloReceberRecebimento = finalRecebimento
                    .getFormaPagamentoRateios().stream()
                    .filter(f -> Objects.equals(f.getTituloReceber().getId(), finalTituloReceber.getId()))
                    .map(m -> {
                        final TituloReceberRecebimento _tituloReceberRecebimento = new TituloReceberRecebimento();
                        _tituloReceberRecebimento.setInclusao(Calendar.getInstance());
                        _tituloReceberRecebimento.setCodigo(finalTituloReceber.getCodigo());
                        _tituloReceberRecebimento.setTituloReceber(finalTituloReceber);
                        _tituloReceberRecebimento.setFormaPagamento(m.getFormaPagamento());
                        _tituloReceberRecebimento.setRecebimento(new RecebimentoR(finalRecebimento.getId(), finalRecebimento.getUuid()));
                        _tituloReceberRecebimento.setConta(m.getConta());
                        _tituloReceberRecebimento.setValor(m.getValor());
                        _tituloReceberRecebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                        finalTituloReceber.getTituloReceberRecebimentos().add(_tituloReceberRecebimento);
                        return _tituloReceberRecebimento;
                    }).findFirst().orElse(null);
            if (Objects.isNull(tituloReceberRecebimento)) {
                throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento. Detalhes: Título #" + finalTituloReceber.getCodigo());
            }
            // Runs with baixa true, so the parent's verificaBaixa applies instead of the ABERTO
            // rule, and the title's lines must add up to its net value.
            validarTituloParaRecebimento(finalTituloReceber, Boolean.TRUE);
            tituloReceber.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            inserirAtualizarMovimentacaoFinanceira(finalRecebimento, tituloReceber, tituloReceberRecebimento, TituloPagarStatusEnum.PAGO);
        });
        return recebimento;
    }

    //TODO IMPLEMENTAR TODA PARTE DE BUSCA
    //TODO VALIDAR TUDO DO QUE ESTA ACONTECENDO
    @Transactional
    public RecebimentoDTO estornar(final Recebimento recebimento) {
        // The engine performs the reversal; its TituloBaixa result is cast back to Recebimento to
        // build the DTO.
        final TituloBaixa _recebimento = financeiroPagamentoServico.estornar(recebimento, this);
        return montarRecebimentoDTO((Recebimento) _recebimento);
    }

    @Transactional
    public Recebimento estornarIntegracao(Recebimento recebimento) {
        // Marks as ESTORNADO every financial movement whose origin document is this receipt, then
        // the receipt itself; titles and their lines are not changed here.
        final Recebimento _recebimento = recebimentoRepositorio.buscarPorId(recebimento.getId());
        final List<FinanceiroMovimento> financeiroMovimento = financeiroMovimentacaoRepositorio.buscarPorDocumentoETipo(
                _recebimento.getId(),
                EntidadeEnum.RECEBIMENTO.getValue()
        );
        financeiroMovimento.forEach(p -> {
            p.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());
            financeiroMovimentacaoRepositorio.atualizar(p);
        });
        _recebimento.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());
        recebimentoRepositorio.atualizar(_recebimento);
        return _recebimento;
    }

    @Transactional
    public List<RecebimentoDTO> estornar(final List<Recebimento> titulosRecebimentos) {
        final List<RecebimentoDTO> lista = new ArrayList<>();
        // Reverses in order; the first failing receipt stops the loop.
        titulosRecebimentos.forEach(p ->
                lista.add(estornar(p))
        );
        return lista;
    }

    @Transactional
    public List<RecebimentoDTO> autorizarLote(final List<Recebimento> recebimentos) {
        final List<Recebimento> recebimentoA = new ArrayList<>();
        // The engine authorizes every receipt before any DTO is built, so a failure returns no
        // DTOs at all.
        recebimentos.forEach(p ->
                recebimentoA.add((Recebimento) financeiroPagamentoServico.autorizarLote(p, this))
        );
        return recebimentoA.stream().map(this::montarRecebimentoDTO).collect(Collectors.toList());
    }

    @Transactional
    public Object inserirArquivosRecebimento(final Long id, final MultipartFile[] files) throws IllegalAccessException, InstantiationException {
        // Null or empty files, or a null or zero id, return null without storing anything.
        if (Objects.isNull(files) || files.length == 0 || (Objects.isNull(id)) || id == 0) {
            return null;
        }

        // Each file that is stored adds one map holding the receipt id and the original file name.
        // Files whose bytes cannot be read are skipped, so the result can list fewer files than
        // were sent.
        final List<Object> retorno = new ArrayList<>();
        final Class<?> clazz = Recebimento.class;
        final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);

        final String uuid = recebimentoRepositorio.buscarUuidPorId(id);

        if (Objects.isNull(entidadeEnum)) {
            throw new RegistroNaoEncontradoException("Entidade no qual está inserindo os arquivos não está mapeada no enumerador (EntidadeEnum), ou não existe.");
        }

        // A bare Recebimento carrying only the id and uuid is what gerenciador.save receives as
        // the owner of the file.
        final EntidadeBase entidade = (EntidadeBase) clazz.newInstance();
        entidade.setId(id);
        entidade.setUuid(uuid);

        Arrays.stream(files).forEach(file -> {
            final HashMap<String, Object> item = new HashMap<>();

            try {
                /*VERIFICAR SE É UPLOAD INSERT/UPLOAD UPDATE*/
                final String nomeDoArquivoFisico = entidade.getUuid().concat("-").concat(nomeSemCaminho(file.getOriginalFilename()));
                final Arquivo arquivo = new Arquivo(nomeDoArquivoFisico, file.getBytes(), file.getOriginalFilename());
                gerenciador.save(arquivo, entidade);
            } catch (final IOException e) {
                return;
            }
            // Every item carries the same receipt id, so the files are told apart only by name.
            item.put("id", entidade.getId());
            item.put("name", file.getOriginalFilename());
            retorno.add(item);
        });
        return retorno;
    }

    @Transactional(readOnly = true)
    public String uploadPorIdRecebimento(final Long id) throws IllegalAccessException, InstantiationException {
        final Class<?> clazz = Recebimento.class;
        final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
        if (Objects.isNull(entidadeEnum)) {
            throw new RegistroNaoEncontradoException("Entidade no qual está inserindo os arquivos não está mapeada no enumerador (EntidadeEnum), ou não existe.");
        }
        // Retrieves the stored file by id for a fresh Recebimento instance; the Base64 content is
        // returned below.
        final Arquivo arquivo = gerenciador.retrieve(id, (EntidadeBase) clazz.newInstance());

        if ((clazz.newInstance() instanceof PedidoCompra)) {
            return uploadPorIdRecebimento(arquivo);
        }

        return arquivo.getBase64();
    }

    @Transactional(readOnly = true)
    public List<Long> recuperaCartaoReceberVinculadoAoTituloReceber(final Long estabelecimentoId,
                                                                     final List<Long> cartoesAReceber,
                                                                     final Integer documentoOrigemTipo) {

        // Returns the ids from the given card receivables that are linked to receivable titles of
        // the establishment, for the given source document type.
        return repositorio.recuperaCartaoReceberVinculadoAoTituloReceber(
                estabelecimentoId,
                cartoesAReceber,
                documentoOrigemTipo
        );
    }

    /**
     * Strips any directory part, handling both kinds of slash. Example: C:\tmp\a.pdf gives a.pdf;
     * a name without separators has index -1 and is returned whole; null stays null.
     */
    private static String nomeSemCaminho(final String nome) {
        if (Objects.isNull(nome)) {
            return null;
        }
        final int indice = Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\'));
        return nome.substring(indice + 1);
    }

    private String uploadPorIdRecebimento(final Arquivo arquivo) {
        // The content is wrapped in an S3 stream only to carry a PUT request built on the file's
        // full path; the returned string is that request's URI.
        final HttpRequestBase httpRequestBase = new HttpPut(arquivo.getFullPath());
        final S3ObjectInputStream s3ObjectInputStream = new S3ObjectInputStream(new ByteArrayInputStream(arquivo.getBase64().getBytes()), httpRequestBase);

        return s3ObjectInputStream.getHttpRequest().getURI().toString();
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(final TituloReceber tituloReceber) {

        // Cleans the title's three child lists with the utility, each only when the utility
        // reports the list as valid.
        if (ListaUtilitario.verificarSeListaEstaValida(tituloReceber.getTituloReceberRecebimentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloReceber.getTituloReceberRecebimentos());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(tituloReceber.getCentroResultadoMovimentacoes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloReceber.getCentroResultadoMovimentacoes());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(tituloReceber.getPlanoContaGerencialMovimentacoes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloReceber.getPlanoContaGerencialMovimentacoes());
        }
    }

    private void removeItemExcluidoComIdIgualANuloRecebimento(final Recebimento recebimento) {
        final List<TituloReceber> titulos = new ArrayList<>();
        recebimento.getTitulos().forEach(t -> {
            // The bitwise test checks only bit 0 of the status: 2 passes and 3 fails. A receipt
            // that already has an id keeps no titles.
            if (Objects.isNull(recebimento.getId()) && (t.getStatus() & 1L) == 0L) {
                titulos.add(t);
            }
        });
        recebimento.setTitulos(titulos);
    }

    private RecebimentoDTO montarRecebimentoDTO(final Recebimento recebimento) {
        // Uses the stored value when it is positive; otherwise sums the receipt lines, or uses 0.0
        // when there is no line list. Example: a null value with lines of 30 and 20 gives 50,
        // while a stored value of 15 is kept whatever the lines add up to.
        BigDecimal valor = recebimento.getValor();

        if (!(Objects.nonNull(valor) && valor.doubleValue() > 0)) {
            valor = Objects.nonNull(recebimento.getTituloReceberRecebimentos()) ? recebimento.getTituloReceberRecebimentos()
                    .stream()
                    .map(TituloBaixaItem::getValor)
                    .reduce(BigDecimal.ZERO, BigDecimal::add) : BigDecimal.valueOf(0.0);
        }

        return new RecebimentoDTO(recebimento.getId(), recebimento.getCodigo(), recebimento.getDataMovimento(), valor, recebimento.getSituacao());
    }

    private Object montarFormaPagamentoDTO(final List recebimento) {

        // Only the first element's type is checked; if it is a RecebimentoDTO, every element is
        // cast and has formaPagamento copied from nomeFormaPagamento. The same list is returned.
        if (Objects.nonNull(recebimento)
                && !recebimento.isEmpty()
                && recebimento.get(0) instanceof RecebimentoDTO) {
            recebimento.stream().forEach(p -> ((RecebimentoDTO) p).setFormaPagamento(((RecebimentoDTO) p).getNomeFormaPagamento()));
        }

        return recebimento;
    }

    private void validate(final TituloReceber tituloReceber) {
        // Both management-account movements and title-level dimension movements are required.
        final boolean isOk = !tituloReceber.getMovimentoContaGerenciais().isEmpty() && !tituloReceber.getMovimentoResultadoDimensoes().isEmpty();
        if (!isOk) {
            throw new AplicacaoException("O plano de contas e o centro de resultado devem ser informados!");
        }

        // When the parcelamento asks for settlement at entry, receipt lines are required. The
        // situation is set to AUTORIZADO before the check, so verificaBaixa sees that situation,
        // and the lines must then add up to the net value.
        if (tituloReceber.getParcelamento().getEfetuarBaixa()) {
            if (tituloReceber.getTituloReceberRecebimentos().isEmpty()) {
                throw new AplicacaoException("Ao selecionar a opção [Ao lançar efetuar a baixa], a condição de pagamento deve ser informada!");
            } else {
                tituloReceber.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
                validarTituloParaRecebimento(tituloReceber, Boolean.TRUE);
            }
        }
    }

    private void setTituloReceberFormaPagamento(final TituloReceber tituloReceber) {
        // Only for a new title, replaces the payment-form list with one row per receipt line,
        // copying the value, account, form and title reference. Titles that already have an id
        // keep their list untouched. Example: lines of 70 and 30 yield exactly two rows of 70 and
        // 30, whatever rows were sent.
        if (tituloReceber.getId() == null) {
            tituloReceber.getTituloReceberFormaPagamentos().clear();
            tituloReceber.getTituloReceberRecebimentos().forEach(f -> {
                final TituloReceberFormaPagamento tituloReceberFormaPagamento = new TituloReceberFormaPagamento();
                tituloReceberFormaPagamento.setValor(f.getValor());
                tituloReceberFormaPagamento.setConta(f.getConta());
                tituloReceberFormaPagamento.setFormaPagamento(f.getFormaPagamento());
                tituloReceberFormaPagamento.setTituloReceber(f.getTituloReceber());
                tituloReceber.getTituloReceberFormaPagamentos().add(tituloReceberFormaPagamento);
            });
        }
    }

    private void setRecebimentoRateio(final Recebimento recebimento) {
        // Rateio rows and the total are rebuilt only when some payment row's form has a null id;
        // otherwise the rateio rows and value that were sent are kept.
        if (recebimento.getRecebimentoFormaPagamentos().stream().anyMatch(f -> f.getFormaPagamento().getId() == null)) {
            recebimento.getFormaPagamentoRateios().clear();
            recebimento.getRecebimentoFormaPagamentos().forEach(f -> {
                final FormaPagamentoRateioDTO formaPagamentoRateio = new FormaPagamentoRateioDTO();
                formaPagamentoRateio.setValor(f.getValor());
                formaPagamentoRateio.setFormaPagamento(f.getFormaPagamento());
                formaPagamentoRateio.setConta(f.getConta());
                recebimento.getFormaPagamentoRateios().add(formaPagamentoRateio);
            });
            // Sums starting from 0.0, which has scale 1; adding keeps the larger scale, so 10.50
            // plus 4.50 gives 15.00.
            final BigDecimal valor = recebimento.getRecebimentoFormaPagamentos().stream()
                    .map(TituloBaixaItem::getValor)
                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
            recebimento.setValor(valor);
        }
    }

    private void setArquivos(final Recebimento entidade) {
        // If the class has an arquivos field, lists the stored files and, when there are any,
        // calls setArquivos by reflection with pairs of upload id and original name. An empty
        // listing leaves the field unchanged.
        if (!ObjetoUtilitario.fieldExists(entidade.getClass(), PROPRIEDADE_LISTA_ARQUIVO)) {
            return;
        }

        final List<ModeloDTO> list = new ArrayList<>();
        final List<Arquivo> arquivos = gerenciador.list(entidade);
        list.addAll(arquivos.stream().map(m -> new ModeloDTO(m.getUploadId(), m.getNomeOriginal())).collect(Collectors.toList()));

        if (!list.isEmpty()) {
            ObjetoUtilitario.executarMetodo(entidade, entidade.getClass(), METODO_SET_ARQUIVO, list);
        }
    }
}
