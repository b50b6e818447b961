/*
 * Manages payable titles (TituloPagar) and the payments (Pagamento) that settle them, on top of
 * the status-aware financial service it extends. Write operations first prepare the incoming
 * entity. They may derive form-of-payment records or rateio entries from its payment lines, link
 * payment lines back to their titles and stamp the logged-in user. They then hand it to
 * FinanceiroPagamentoServico together with this service and reduce the returned entity to a
 * TituloPagarGridDTO or PagamentoDTO. Reads drop reversed payment lines and regroup
 * result-dimension movements, and listings enrich each grid row from a second query. Files
 * attached to a payment go through the Gerenciador bean, and imported payments are persisted here
 * directly, with one payment line and one financial movement per title.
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
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.Titulo;
import br.com.norterel.modelo.erp.financeiro.TituloBaixa;
import br.com.norterel.modelo.erp.financeiro.TituloBaixaItem;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarFormaPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ParcelaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.modelo.erp.financeiro.reduzido.PagamentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.repositorio.erp.financeiro.FinanceiroMovimentacaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PagamentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarRepositorio;
import br.com.norterel.servico.comum.StatusMovimentacaoFinanceiraServico;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.venda.ComissaoMovimentoServico;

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

/**
 * The inherited repositorio field is the TituloPagarRepositorio bound by the type parameters.
 * Title queries, the logged-in user lookup and grid listings all go through it, while payments use
 * the separate PagamentoRepositorio below.
 */
@Service
public class TituloPagarServico extends StatusMovimentacaoFinanceiraServico<TituloPagar, TituloPagarRepositorio> {

    /**
     * Name of the property that setArquivos checks for on the entity before it attaches any file
     * list.
     */
    private static final String PROPRIEDADE_LISTA_ARQUIVO = "arquivos";

    /**
     * Setter that setArquivos invokes by reflection with the list of ModeloDTO built from the
     * stored files.
     */
    private static final String METODO_SET_ARQUIVO = "setArquivos";

    @Autowired
    private PagamentoRepositorio pagamentoRepositorio;

    @Autowired
    private FinanceiroMovimentacaoRepositorio financeiroMovimentacaoRepositorio;

    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;

    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private ComissaoMovimentoServico comissaoMovimentoServico;

    /**
     * Most write operations delegate here and pass this service as the second argument.
     */
    @Autowired
    private FinanceiroPagamentoServico financeiroPagamentoServico;

    /**
     * The qualifier picks the bean named "gerenciador", which saves, lists and retrieves the files
     * attached to payments.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    /**
     * Loads the title through the inherited lookup and turns a missing record into
     * RegistroNaoEncontradoException. Payment lines in situation ESTORNADO are removed from the
     * loaded collection before the rateio DTOs are built and the dimensions regrouped, so both
     * steps and the caller see only non-reversed lines.
     */
    @Override
    @Transactional
    public TituloPagar buscarPorId(Long id) {

        TituloPagar tituloPagar = super.buscarPorId(id);

        if (Objects.isNull(tituloPagar)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // The reversed lines are collected into a separate list and removed afterwards, because
        // removing from the collection while streaming over it would throw
        // ConcurrentModificationException.
        List<TituloPagarPagamento> estornados = tituloPagar.getTituloPagarPagamentos().stream()
                .filter(p -> p.getSituacao().equals(TituloPagarStatusEnum.ESTORNADO.getValue())).collect(Collectors.toList());
        tituloPagar.getTituloPagarPagamentos().removeAll(estornados);
        financeiroPagamentoServico.montarDTORateioDimensao(tituloPagar);
        condicaoMovimentoResultado(tituloPagar);

        return tituloPagar;
    }

    public TituloPagar agruparFormaPagamento(TituloPagar tituloPagar) {

        List<Long> idsFormaPagamento = tituloPagar.getTituloPagarPagamentos().stream()
                .distinct()
                .map(tpi -> tpi.getFormaPagamento().getId()).collect(Collectors.toList());



        return null;
    }

    /**
     * Runs only when at least one managerial-account movement already has result-dimension
     * movements of its own, and then moves the title-level dimensions down. A title with
     * dimensions [A, B] and movements M1 holding [X] and M2 empty ends with [], M1 with [X, A, B]
     * and M2 with [A, B]. Every movement receives the same dimension objects, not copies.
     */
    private void condicaoMovimentoResultado(TituloPagar tituloPagar) {
        if (tituloPagar.getMovimentoContaGerenciais().stream().anyMatch(mcg -> !mcg.getMovimentoResultadoDimensoes().isEmpty())) {
            // The copy is needed because removeAll empties the title's own list, and appending
            // that same list afterwards would add nothing.
            List<MovimentoResultadoDimensaoDTO> movimentoDimensao = new ArrayList<>(tituloPagar.getMovimentoResultadoDimensoes());
            tituloPagar.getMovimentoResultadoDimensoes().removeAll(movimentoDimensao);
            tituloPagar.getMovimentoContaGerenciais()
                    .forEach(mcg -> mcg.getMovimentoResultadoDimensoes().addAll(movimentoDimensao));
        }
    }

    /**
     * Runs the filtered, paginated query and hands the rows to
     * ListaUtilitario.retornaStatusCode204SeVazio. It then fills movement and form of payment on
     * each row and wraps the result with the filter's pagination data.
     */
    @Transactional
    public Object listar(TituloFiltro filtro) {
        List<TituloPagarGridDTO> lista = repositorio.buscarComFiltros(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        preencheMovimentacao(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Fetches payment-line data for every row id in one query, then matches it in memory. Movement
     * comes from the first entry with the same id whose situacaoTituloPPag equals the row's
     * situation, and form of payment from the first entry with the same id whatever its situation.
     * Row 7 in situation 2, with entries (7, situation 1, D1, F1) and (7, situation 2, D2, F2),
     * gets movement D2 and form F1. Rows without a match keep their values.
     */
    public void preencheMovimentacao(List<TituloPagarGridDTO> lista) {

        List<TituloPagarGridDTO> listaTPpagamento = repositorio.listarTituloPagarPagamento(lista.stream()
                                                                                                .map(TituloPagarGridDTO::getId)
                                                                                                .collect(Collectors.toList()));

        if (!listaTPpagamento.isEmpty()) {
            lista.stream().forEach(l -> {
                List<TituloPagarGridDTO> listaUtil = listaTPpagamento.stream()
                                                                             .filter(ltpp -> l.getId().equals(ltpp.getId()) && ltpp.getSituacaoTituloPPag().equals(l.getSituacao()))
                                                                             .collect(Collectors.toList());

                if (!listaUtil.isEmpty()) {
                    l.setMovimento(listaUtil.get(0).getMovimento());
                }

                List<TituloPagarGridDTO> listaUtilForma = listaTPpagamento.stream()
                        .filter(ltpp -> l.getId().equals(ltpp.getId()))
                        .collect(Collectors.toList());

                if (!listaUtilForma.isEmpty()) {
                    l.setFormaPagamento(listaUtilForma.get(0).getFormaPagamento());
                }
            });
        }
    }


    /**
     * The filter must be a TituloFiltro or the cast throws ClassCastException. Rows come from the
     * unpaginated query and, unlike listar, are not passed through preencheMovimentacao before
     * conversion to Base64 CSV.
     */
    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        List<TituloPagarGridDTO> lista = repositorio.buscarComFiltrosSemPaginacao((TituloFiltro) filtro);
        return listarParaCsvEhBase64(lista, TituloPagarGridDTO.class);
    }

    /**
     * Every Titulo in the list must be a TituloPagar, since each element is cast before
     * conversion.
     */
    private List<TituloPagarGridDTO> montarDTO(List<Titulo> titulos) {
        return titulos.stream().map(m -> montarDTO((TituloPagar) m)).collect(Collectors.toList());
    }

    /**
     * Builds one grid row per call, with one establishment lookup by id to get both the
     * establishment name and its company's name. The DTO constructor takes its values by position,
     * so the argument order must follow its signature.
     */
    private TituloPagarGridDTO montarDTO(TituloPagar tituloPagar) {

        // BUSCA DE ESTABELECIMENTO
        Long estabelecimentoId = tituloPagar.getEstabelecimento().getId();
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        // CONTA GERENCIAL
        repositorio.buscarContaGerencialPorTituloId(tituloPagar.getId());

        TituloPagarGridDTO dto = new TituloPagarGridDTO(tituloPagar.getId(), tituloPagar.getCodigo(),
                tituloPagar.getPessoa().getNome(), estabelecimento.getEmpresa().getNome(), estabelecimento.getNome(),
                tituloPagar.getPrevisao(), tituloPagar.getValorLiquido(), tituloPagar.getSituacao(), tituloPagar.getStatus(),
                tituloPagar.getVencimento(), tituloPagar.getCompetencia(), tituloPagar.getSaldo(), tituloPagar.getObservacao());

        return dto;
    }

    @Transactional
    public List<TituloPagar> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.buscarPorDocumentoETipo(documentoOrigemId, documentoOrigemTipo);
    }

    /**
     * The form-of-payment records are derived from the payment lines before delegation, so the
     * inserted title already carries them.
     */
    @Override
    @Transactional
    public TituloPagarGridDTO inserir(TituloPagar entidade) {
        setTituloPagarFormaPagamento(entidade);
        TituloPagar tituloPagar = (TituloPagar) financeiroPagamentoServico.inserir(entidade, this);
        return montarDTO(tituloPagar);
    }

    /**
     * Delegates the update of the title to the payment service and returns the grid row built from
     * the entity it gives back.
     */
    @Override
    @Transactional
    public TituloPagarGridDTO atualizar(Long id, TituloPagar tituloPagarAlterado) {
        TituloPagar tituloPagar = (TituloPagar) financeiroPagamentoServico.atualizar(tituloPagarAlterado, this);
        return montarDTO(tituloPagar);
    }

    /**
     * Prepares a payment in the same order as the payment overloads of salvarEmAberto and
     * salvarEAutorizar. It rebuilds the rateio entries when a new form of payment is present and
     * copies each line's title reference from the submitted titles. It attaches the logged-in user
     * by id only, then delegates and summarises the result.
     */
    @Transactional
    public PagamentoDTO atualizar(Long id, Pagamento pagamentoAlterado) {
        setPagamentoRateio(pagamentoAlterado);
        setTituloPagarPagamentosTituloPagar(pagamentoAlterado, pagamentoAlterado.getTitulos());
        pagamentoAlterado.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        Pagamento pagamento = (Pagamento) financeiroPagamentoServico.atualizar(pagamentoAlterado, this);
        return montarPagamentoDTO(pagamento);
    }

    /**
     * For each line of the payment, searches every submitted title for lines with the same id and
     * copies that line's title reference onto the payment's line. A line with no counterpart keeps
     * the reference it had, and when several match, the last one visited wins.
     */
    private void setTituloPagarPagamentosTituloPagar(Pagamento pagamentoAlterado, List<TituloPagar> titulos) {
        pagamentoAlterado.getTituloPagarPagamentos().forEach(tpp -> {
            titulos.forEach(tp -> {
                tp.getTituloPagarPagamentos().stream().filter(p -> p.getId().equals(tpp.getId())).forEach(p -> {
                    tpp.setTituloPagar(p.getTituloPagar());
                });
            });
        });
    }

    @Override
    @Transactional
    public void deletar(List<TituloPagar> titulosPagar) {
        financeiroPagamentoServico.deletar(titulosPagar);
    }

    /**
     * Payments are removed through the payment service's _deletar, which takes payments rather
     * than titles.
     */
    @Transactional
    public void deletarPagamentos(List<Pagamento> pagamentos) {
        financeiroPagamentoServico._deletar(pagamentos);
    }

    /**
     * Returns null when there are no files or the id is null or zero. Otherwise a bare Pagamento
     * with only the id and the uuid read from the payment repository stands for the owner. Each
     * file is saved as uuid, hyphen, base file name: uuid u1 and original name docs/nota.pdf give
     * u1-nota.pdf. The result holds one map per saved file with the keys id and name.
     */
    @Transactional
    public Object inserirArquivosPagamento(Long id, MultipartFile[] files) throws IllegalAccessException, InstantiationException {

        // The null check on id comes before the comparison with zero, because comparing a null
        // Long with 0 would unbox it and throw NullPointerException.
        if (Objects.isNull(files) || files.length == 0 || Objects.isNull(id) || id == 0) {
            return null;
        }
        List<Object> retorno = new ArrayList<>();
        Class<?> clazz = Pagamento.class;
        // The payment type must be mapped in EntidadeEnum; otherwise the upload stops with
        // RegistroNaoEncontradoException before any file is touched.
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
        String uuid = pagamentoRepositorio.buscarUuidPorId(id);
        if (Objects.isNull(entidadeEnum)) {
            throw new RegistroNaoEncontradoException("Entidade no qual está inserindo os arquivos não está mapeada no "
                    + "enumerador (EntidadeEnum), ou não existe.");
        }
        // Reflection needs a public no-argument constructor on Pagamento, and its failures surface
        // as the checked exceptions declared by the method.
        EntidadeBase entidade = (EntidadeBase) clazz.newInstance();
        entidade.setId(id);
        entidade.setUuid(uuid);
        Arrays.stream(files).forEach(file -> {
            HashMap<String, Object> item = new HashMap<>();
            try {
                // Only the base of the original name is kept, so directory parts sent by the
                // client never become part of the stored name.
                String nomeDoArquivoFisico = entidade.getUuid().concat("-").concat(extrairNomeArquivo(file.getOriginalFilename()));
                Arquivo arquivo = new Arquivo(nomeDoArquivoFisico, file.getBytes(), file.getOriginalFilename());
                gerenciador.save(arquivo, entidade);
            } catch (IOException e) {
                // falha de leitura do arquivo; o item não é retornado
                return;
            }
            // The id is the payment id, the same for every file. An entry is added only for each
            // file that was read and saved.
            item.put("id", entidade.getId());
            item.put("name", file.getOriginalFilename());
            retorno.add(item);
        });
        return retorno;
    }

    /**
     * Cuts the name after the last slash or backslash, whichever comes later, so both separators
     * are handled: a/b\c.txt gives c.txt. A name with no separator keeps all of its text, because
     * lastIndexOf returns -1 and substring starts at 0. The names . and .. become empty, and a
     * null name returns null.
     */
    private String extrairNomeArquivo(String nomeOriginal) {
        if (Objects.isNull(nomeOriginal)) {
            return null;
        }
        int separador = Math.max(nomeOriginal.lastIndexOf('/'), nomeOriginal.lastIndexOf('\\'));
        String nome = nomeOriginal.substring(separador + 1);
        if (nome.equals(".") || nome.equals("..")) {
            return "";
        }
        return nome;
    }

    /**
     * Checks the EntidadeEnum mapping, then retrieves the file by payment id, passing a fresh
     * empty Pagamento along with it, and returns the file's Base64 text.
     */
    @Transactional(readOnly = true)
    public String uploadPorIdPagamento(Long id) throws IllegalAccessException, InstantiationException {
        Class<?> clazz = Pagamento.class;
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(clazz);
        if (Objects.isNull(entidadeEnum)) {
            throw new RegistroNaoEncontradoException("Entidade no qual está inserindo os arquivos não está mapeada no "
                    + "enumerador (EntidadeEnum), ou não existe.");
        }
        Arquivo arquivo = gerenciador.retrieve(id, (EntidadeBase) clazz.newInstance());
        if (clazz.newInstance() instanceof PedidoCompra) {
            return uploadPorIdPagamento(arquivo);
        }
        return arquivo.getBase64();
    }

    /**
     * Builds a PUT request on the file's full path and wraps the Base64 bytes in an
     * S3ObjectInputStream only to read that request back. The result is therefore the full path
     * parsed as a URI, and the content does not affect it. HttpPut rejects a path that is not a
     * valid URI with IllegalArgumentException.
     */
    private String uploadPorIdPagamento(Arquivo arquivo) {
        HttpRequestBase httpRequestBase = new HttpPut(arquivo.getFullPath());
        S3ObjectInputStream s3ObjectInputStream = new S3ObjectInputStream(new ByteArrayInputStream(arquivo.getBase64().getBytes()),
                httpRequestBase);
        return s3ObjectInputStream.getHttpRequest().getURI().toString();
    }

    /**
     * The copy starts with no payment lines. Its managerial-account movements and all
     * result-dimension movements lose id and uuid, so none of the copy's children carries the
     * identifiers of the source's records.
     */
    @Override
    public TituloPagar clonar(Long id) {
        TituloPagar tituloPagar = super.clonar(id);
        tituloPagar.getTituloPagarPagamentos().clear();
        tituloPagar.getMovimentoContaGerenciais().forEach(p -> {
            p.setId(null);
            p.setUuid(null);
            ResultadoDimensaoUtilitario.anularIdEUuidMovimentoDimensao(p.getMovimentoResultadoDimensoes());
        });
        ResultadoDimensaoUtilitario.anularIdEUuidMovimentoDimensao(tituloPagar.getMovimentoResultadoDimensoes());
        return tituloPagar;
    }

    /**
     * Each rateio helper builds a new FinanceiroRateioResultadoDimensao for the single call. This
     * one and the managerial-account variant use the dimension service, while the centre-of-result
     * variant below uses the distribution-rule service.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(ItemRateioResultadoDimensaoDTO item) {
        return new FinanceiroRateioResultadoDimensao(item, resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(
            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico)
                .gerarMovimentoResultadoDimensaoCentroResultado();
    }

    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(
            List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico)
                .gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * Reuses the given payment or creates one. Only when the title has payment lines does the
     * payment get the movement date, the title code, the logged-in user by id and all of the
     * title's lines. Every line is then pointed at the payment by id, which is null for a payment
     * not yet saved. The title's account-plan and centre-of-result movements take the title's
     * establishment.
     */
    private PagamentoDTO insetirPagamento(Pagamento p, TituloPagar tituloPagar, Calendar dataMovimentacao) {
        boolean temPagamento = tituloPagar.getTituloPagarPagamentos() != null && !tituloPagar.getTituloPagarPagamentos().isEmpty();
        Pagamento pagamento = Objects.nonNull(p) ? p : new Pagamento();
        if (temPagamento) {
            pagamento.setDataMovimento(dataMovimentacao);
            pagamento.setCodigo(tituloPagar.getCodigo());
            Long idUsuario = repositorio.retornaUsuarioLogado().getId();
            pagamento.setUsuario(new UsuarioR());
            pagamento.getUsuario().setId(idUsuario);
            pagamento.getTituloPagarPagamentos().addAll(tituloPagar.getTituloPagarPagamentos());

        }
        tituloPagar.getTituloPagarPagamentos().forEach(r -> {
            r.setPagamento(new PagamentoR(pagamento.getId()));
            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
            financeiroMovimento.setMovimento(dataMovimentacao);
            financeiroMovimento.setNatureza(TituloNaturezaEnum.CREDITO.getValue());
            financeiroMovimento.setSituacao(r.getSituacao());
            financeiroMovimento.setValor(r.getValor());
            financeiroMovimento.setConta(r.getConta());
            financeiroMovimento.setEstabelecimento(tituloPagar.getEstabelecimento());


            financeiroMovimento.setFormaPagamento(r.getFormaPagamento());

        });
        tituloPagar.getPlanoContaGerencialMovimentacoes()
                .forEach(f -> f.setEstabelecimento(tituloPagar.getEstabelecimento()));
        tituloPagar.getCentroResultadoMovimentacoes()
                .forEach(c -> c.setEstabelecimento(tituloPagar.getEstabelecimento()));
        return montarPagamentoDTO(pagamento);
    }

    /**
     * Same preparation as inserir: form-of-payment records are rebuilt for a new title before
     * delegating to salvarEmAberto.
     */
    @Transactional
    public TituloPagarGridDTO salvarEmAberto(TituloPagar tituloPagar) {
        setTituloPagarFormaPagamento(tituloPagar);
        TituloPagar entidade = (TituloPagar) financeiroPagamentoServico.salvarEmAberto(tituloPagar, this);
        return montarDTO(entidade);
    }

    @Transactional
    public PagamentoDTO salvarEmAberto(Pagamento pagamento) {
        setPagamentoRateio(pagamento);
        setTituloPagarPagamentosTituloPagar(pagamento, pagamento.getTitulos());
        pagamento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        Pagamento entidade = (Pagamento) financeiroPagamentoServico.salvarEmAberto(pagamento, this);
        return montarPagamentoDTO(entidade);
    }

    /**
     * Same preparation as inserir, delegating to salvarEAutorizar instead.
     */
    @Transactional
    public TituloPagarGridDTO salvarEAutorizar(TituloPagar tituloPagar) {
        setTituloPagarFormaPagamento(tituloPagar);
        TituloPagar entidade = (TituloPagar) financeiroPagamentoServico.salvarEAutorizar(tituloPagar, this);
        return montarDTO(entidade);
    }

    @Transactional
    public PagamentoDTO salvarEAutorizar(Pagamento pagamento) {
        setPagamentoRateio(pagamento);
        setTituloPagarPagamentosTituloPagar(pagamento, pagamento.getTitulos());
        pagamento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        Pagamento entidade = (Pagamento) financeiroPagamentoServico.salvarEAutorizar(pagamento, this);
        return montarPagamentoDTO(entidade);
    }

    @Transactional
    public TituloPagarGridDTO autorizar(TituloPagar titulo) {
        TituloPagar entidade = (TituloPagar) financeiroPagamentoServico.autorizar(titulo, this);
        return montarDTO(entidade);
    }

    @Transactional
    public TituloPagarGridDTO desautorizar(TituloPagar titulo) {
        TituloPagar entidade = (TituloPagar) financeiroPagamentoServico.desautorizar(titulo, this);
        return montarDTO(entidade);
    }

    /**
     * Payments are sent one at a time in input order inside one transaction, and the DTOs come
     * back in the same order. An exception on any payment stops the loop, and if it is unchecked
     * Spring rolls back the whole transaction.
     */
    @Transactional
    public List<PagamentoDTO> autorizarLote(List<Pagamento> pagamentos) {
        List<Pagamento> pagamentoA = new ArrayList<>();
        pagamentos.forEach(p -> {
            pagamentoA.add((Pagamento) financeiroPagamentoServico.autorizarLote(p, this));
        });
        List<PagamentoDTO> lista = pagamentoA.stream().map(this::montarPagamentoDTO).collect(Collectors.toList());
        return lista;
    }

    /**
     * Mirror of autorizarLote using desautorizarLote, with the same ordering and failure
     * behaviour.
     */
    @Transactional
    public List<PagamentoDTO> desautorizarLote(List<Pagamento> pagamentos) {
        List<Pagamento> pagamentoA = new ArrayList<>();
        pagamentos.forEach(p -> {
            pagamentoA.add((Pagamento) financeiroPagamentoServico.desautorizarLote(p, this));
        });
        List<PagamentoDTO> lista = pagamentoA.stream().map(this::montarPagamentoDTO).collect(Collectors.toList());
        return lista;
    }

    /**
     * With baixa set, the inherited verificaBaixa check applies; otherwise the title must be in
     * situation ABERTO. It then needs at least one payment line, and the lines whose status is not
     * 1 must add up exactly to the net value. compareTo is used, so 150.0 and 150.00 count as
     * equal. A net value of 150.00 with lines of 100 and 50 at status 0 plus 30 at status 1 sums
     * to 150 and passes.
     */
    private void validarTituloParaPagamento(TituloPagar titulo, Boolean baixa) {
        // VALIDA SE NÃO ESTÁ EFETIVADO
        if (baixa) {
            super.verificaBaixa(titulo);
        } else if (titulo.getSituacao().intValue() != TituloPagarStatusEnum.ABERTO.getValue()) {
            throw new RegistroNaoEncontradoException("Operação permitida somente para registros na situação 'ABERTO'.");
        }

        // VALIDA FORMAS DE PAGAMENTO
        if (titulo.getTituloPagarPagamentos().isEmpty()) {
            throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento.");
        }

        // SOMA VALOR TOTAL DAS FORMAS DE PAGAMENTO
        List<TituloPagarPagamento> pagamentos = titulo.getTituloPagarPagamentos().stream()
                .filter(p -> p.getStatus() != 1L).collect(Collectors.toList());
        // The emptiness check above counts every line, including the status 1 lines this sum
        // leaves out, so a title whose only lines have status 1 reaches the comparison with a
        // total of zero.
        BigDecimal valorTotalTitulo = titulo.getValorLiquido();
        BigDecimal valorTotalFormaPgo = pagamentos.stream()
                .map(TituloBaixaItem::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // VALIDA SE O TOTAL DAS FORMAS É IGUAL AO VALOR DO TÍTULO
        if (valorTotalTitulo.compareTo(valorTotalFormaPgo) != 0) {
            throw new ValidacaoException("O valor total de pagamento deve ser igual ao valor total do título. Detalhes: "
                    + "Título #" + titulo.getCodigo());
        }
    }

    @Transactional
    public List<TituloPagarGridDTO> autorizar(List<TituloPagar> titulosPagar) {
        List<TituloPagar> lista = repositorio.listar(titulosPagar);
        lista.forEach(this::autorizar);
        List<TituloPagarGridDTO> listaGrid = new ArrayList<>();
        lista.forEach(t -> listaGrid.add(montarDTO(t)));
        return listaGrid;
    }

    /**
     * Same flow as the batch authorisation above, using the single-title desautorizar.
     */
    @Transactional
    public List<TituloPagarGridDTO> desautorizar(List<TituloPagar> titulosPagar) {
        List<TituloPagar> lista = repositorio.listar(titulosPagar);
        lista.forEach(this::desautorizar);
        List<TituloPagarGridDTO> listaGrid = new ArrayList<>();
        lista.forEach(t -> listaGrid.add(montarDTO(t)));
        return listaGrid;
    }

    /**
     * Each title goes through inserir, so each new title gets its form-of-payment records before
     * insertion; rows return in input order.
     */
    @Transactional
    public List<TituloPagarGridDTO> salvarEmLote(List<TituloPagar> titulosPagar) {
        List<TituloPagarGridDTO> lista = new ArrayList<>();
        titulosPagar.forEach(f -> {
            lista.add(inserir(f));
        });

        return lista;
    }

    /**
     * Reloads the payment by the argument's id, then marks as ESTORNADO every financial movement
     * whose origin document is this payment with type PAGAMENTO, and then the payment itself.
     * Titles and payment lines are not changed here, and the returned object is the reloaded
     * entity, not the argument.
     */
    @Transactional
    public Pagamento estornarIntegracao(Pagamento pagamento) {
        Pagamento _pagamento = pagamentoRepositorio.buscarPorId(pagamento.getId());

        List<FinanceiroMovimento> financeiroMovimento = financeiroMovimentacaoRepositorio.buscarPorDocumentoETipo(_pagamento.getId(), EntidadeEnum.PAGAMENTO.getValue());

        financeiroMovimento.forEach(p -> {
            p.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());
            financeiroMovimentacaoRepositorio.atualizar(p);
        });
        _pagamento.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());
        pagamentoRepositorio.atualizar(_pagamento);


        return _pagamento;
    }

    /**
     * Cancels one title at a time in input order, and a failure stops the remaining ones.
     */
    @Transactional
    public List<TituloPagarGridDTO> cancelar(List<TituloPagar> titulosPagar) {
        List<TituloPagarGridDTO> lista = new ArrayList<>();
        titulosPagar.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    @Transactional
    public TituloPagarGridDTO cancelar(TituloPagar tituloPagar) {
        tituloPagar = (TituloPagar) financeiroPagamentoServico.cancelar(tituloPagar, this);
        return montarDTO(tituloPagar);
    }

    /**
     * Looks up commission movements whose origin document is this title with type TITULO_PAGAR and
     * pays them as one batch, skipping the call when there are none.
     */
    private void pagarComissaoMovimentoDeTituloPagar(TituloPagar tituloPagar) {
        //COMISSÃO
        List<ComissaoMovimento> listaComissaoMovimentoTitulo = comissaoMovimentoServico.
                buscarPorDocumentoETipo(tituloPagar.getId(), EntidadeEnum.TITULO_PAGAR.getValue());
        if (!listaComissaoMovimentoTitulo.isEmpty()) {
            comissaoMovimentoServico.pagarLote(listaComissaoMovimentoTitulo);
        }
    }

    /**
     * Same lookup as the method above, with the batch payment undone instead.
     */
    private void estornarComissaoMovimentoDeTituloPagar(TituloPagar tituloPagar) {
        //COMISSÃO
        List<ComissaoMovimento> listaComissaoMovimentoTitulo = comissaoMovimentoServico.
                buscarPorDocumentoETipo(tituloPagar.getId(), EntidadeEnum.TITULO_PAGAR.getValue());
        if (!listaComissaoMovimentoTitulo.isEmpty()) {
            comissaoMovimentoServico.desfazerPagamentoLote(listaComissaoMovimentoTitulo);
        }
    }

    /**
     * Lists with a fresh filter whose registro is 10 and whose other fields keep their defaults.
     */
    @Transactional
    public Object tituloAPagar() {
        TituloFiltro filtro = new TituloFiltro();
        filtro.setRegistro(10);
        return this.listar(filtro);
    }

    @Transactional
    public Object tituloAPagar(TituloFiltro filtro) {
        return this.listar(filtro);
    }

    /**
     * Each title is reloaded through buscarPorId, so every result has reversed lines removed and
     * dimensions regrouped. The first id that does not exist aborts the whole call with
     * RegistroNaoEncontradoException.
     */
    public Object pegaFormaPagamento(List<TituloPagar> idstituloPagars) {
        return idstituloPagars.stream().map(tps -> this.buscarPorId(tps.getId())).collect(Collectors.toList());
    }

    @Transactional
    public TituloPagarGridDTO inserirTituloAPagar(TituloPagar tituloPagar) {
        return this.inserir(tituloPagar);
    }

    public List<ParcelaDTO> gerarParcelasSimplificada(TituloPagar tituloPagar) {
        return financeiroPagamentoServico.gerarParcelasSimplificada(tituloPagar);
    }

    /**
     * Validation runs before delegation and may set the title to AUTORIZADO. The list returned by
     * the payment service becomes grid rows, with each element cast to TituloPagar.
     */
    @Transactional
    public List<TituloPagarGridDTO> salvarEmLote(TituloPagar tituloPagar) {
        validate(tituloPagar);
        return montarDTO(financeiroPagamentoServico.salvarEmLote(tituloPagar, this));
    }

    /**
     * Reuses the non-reversed financial movement linked to this payment line, or starts a new one.
     * A new movement copies establishment, status, form, account, value, currency and the line's
     * identity, takes the title's forecast date and the DEBITO nature, and is inserted. An
     * existing movement only has its situation and document link refreshed before the update.
     */
    private void inserirAtualizarMovimentacaoFinanceira(Pagamento pagamento, TituloPagar tituloPagar,
                                                        TituloPagarPagamento tituloPagarPagamento, TituloPagarStatusEnum status) {
        FinanceiroMovimento financeiroMovimento = financeiroMovimentacaoRepositorio.buscarPorDocumentoItemETipoItemSemStatusNaoEstornado(tituloPagarPagamento.getId(), EntidadeEnum.TITULO_PAGAR_PAGAMENTO.getValue());

        if (Objects.isNull(financeiroMovimento)) {
            financeiroMovimento = new FinanceiroMovimento();
        }

        // A movement with status 1 is always set to ABERTO whatever status the caller asked for,
        // and any other status takes the requested value.
        if (financeiroMovimento.getStatus() == 1L) {
            financeiroMovimento.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
        } else {
            financeiroMovimento.setSituacao(status.getValue());
        }

        // The payment, when given, becomes the origin document, while the payment line stays the
        // origin item.
        if (Objects.nonNull(pagamento)) {
            financeiroMovimento.setDocumentoOrigemId(pagamento.getId());
            financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.PAGAMENTO.getValue());
        }

        if (Objects.isNull(financeiroMovimento.getId())) {
            financeiroMovimento.setEstabelecimento(tituloPagar.getEstabelecimento());
            financeiroMovimento.setStatus(tituloPagarPagamento.getStatus());
            financeiroMovimento.setFormaPagamento(tituloPagarPagamento.getFormaPagamento());
            financeiroMovimento.setConta(tituloPagarPagamento.getConta());
            financeiroMovimento.setNatureza(TituloNaturezaEnum.DEBITO.getValue());
            financeiroMovimento.setValor(tituloPagarPagamento.getValor());
            financeiroMovimento.setMoeda(tituloPagar.getMoeda());
            financeiroMovimento.setMovimento(tituloPagar.getPrevisao());
            financeiroMovimento.setDocumentoOrigemItemId(tituloPagarPagamento.getId());
            financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TITULO_PAGAR_PAGAMENTO.getValue());
            financeiroMovimentacaoRepositorio.inserir(financeiroMovimento);
        } else {
            financeiroMovimentacaoRepositorio.atualizar(financeiroMovimento);
        }
    }

    /**
     * Besides loading the payment, derives its distinct titles from the payment lines in
     * first-seen order: lines for titles 5, 5 and 8 give [5, 8]. The file list is attached
     * afterwards.
     */
    @Transactional
    public Pagamento buscarPagamentoPorId(Long id) {
        Pagamento pagamento = pagamentoRepositorio.buscarPorId(id);

        if (Objects.isNull(pagamento)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        List<TituloPagar> titulos = new ArrayList<>();
        pagamento.getTituloPagarPagamentos().forEach(p -> {
            if (titulos.stream().noneMatch(c -> c.getId().equals(p.getTituloPagar().getId()))) {
                titulos.add(p.getTituloPagar());
            }
        });
        pagamento.setTitulos(titulos);
        setArquivos(pagamento);
        return pagamento;
    }

    /**
     * Collapses the lines to one per form of payment. The first line of each group is kept with
     * its value replaced by the group total, and the others are dropped: F1 40, F1 60 and F2 25
     * become F1 100 and F2 25. groupingBy uses a HashMap, so the new order need not follow the
     * input, and the kept line objects are modified in place.
     */
    public void agrupaPorFormaPagamento(Pagamento pagamento) {
        List<TituloPagarPagamento> lista = new ArrayList<>();
        pagamento.getTituloPagarPagamentos().stream().collect(Collectors.groupingBy(tp -> tp.getFormaPagamento().getId()))
                .forEach((f, e) -> {
                    // Each group built by groupingBy has at least one element, so findFirst always
                    // finds a line here.
                    TituloPagarPagamento tituloPagamento = e.stream().findFirst().orElse(null);
                    BigDecimal valor = e.stream().map(TituloBaixaItem::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
                    tituloPagamento.setValor(valor);
                    lista.add(tituloPagamento);
                });

        pagamento.setTituloPagarPagamentos(lista);
    }

    /**
     * Copies the fully loaded payment, including its title list and attached files, then clears
     * ids and uuids through ObjetoUtilitario.limparIdEUUIDClonar. A missing id throws before any
     * copy is made.
     */
    @Transactional
    public Pagamento clonarPagamento(Long id) {
        Pagamento pagamento = null;
        try {
            pagamento = (Pagamento) buscarPagamentoPorId(id).clone();
        } catch (CloneNotSupportedException ignored) {
        }
        ObjetoUtilitario.limparIdEUUIDClonar(pagamento);
        return pagamento;
    }

    @Transactional
    public Object listarPagamentosAPagar() {
        return this.listarPagamentosAPagarFiltro(new TituloFiltro(10));
    }

    /**
     * Same shape as the title listing: query, form of payment, the 204 helper, then the pagination
     * wrapper.
     */
    @Transactional
    public Object listarPagamentosAPagarFiltro(TituloFiltro filtro) {
        List<Object> lista = pagamentoRepositorio.listar(filtro);
        montarFormaPagamentoDTO(lista);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return this.preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Uses the same repository query as the listing, casting the filter to TituloFiltro, and
     * exports the rows as Base64 CSV shaped by PagamentoDTO.
     */
    @Transactional
    public String exportarCsvPagamento(Object filtro) {
        List<Object> lista = pagamentoRepositorio.listar((TituloFiltro) filtro);
        return listarParaCsvEhBase64(lista, PagamentoDTO.class);
    }

    /**
     * The situation is forced to RASCUNHO before delegation. The DTO is built from the same
     * instance afterwards, so it shows whatever id and values the delegate set on it.
     */
    @Transactional
    public PagamentoDTO inserirPagamentoRateio(Pagamento pagamento) {
        pagamento.setSituacao(TituloPagarStatusEnum.RASCUNHO.getValue());
        financeiroPagamentoServico.salvarPagamentoRecebimentoRascunhoOuEmAberto(pagamento, this);
        return montarPagamentoDTO(pagamento);
    }

    /**
     * As above, but forced to PAGO and saved through the rateio insertion path of the payment
     * service.
     */
    @Transactional
    public PagamentoDTO inserirPagamentoRateioBaixar(Pagamento pagamento) {
        pagamento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
        financeiroPagamentoServico.inserirPagamentoRecebimentoRateio(pagamento, this);
        return montarPagamentoDTO(pagamento);
    }

    /**
     * Builds one grid row per title of the payment, with one establishment lookup each.
     */
    public List<TituloPagarGridDTO> montarTituloPagarGridDTO(Pagamento pagamento) {
        return pagamento.getTitulos().stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Persists an imported payment directly. After dropping the titles the filter rejects, it
     * requires rateio entries and titles, stamps the logged-in user and situation PAGO, and
     * inserts the payment before the per-title work. Each title then gets one new payment line
     * from its first matching rateio entry, must pass the settlement validation, is marked PAGO
     * and receives a financial movement. A title without a rateio entry stops the loop with
     * ValidacaoException.
     */
    public Pagamento inserirPagamentoRateioImportacacao(Pagamento pagamento) {
        removeItemExcluidoComIdIgualANuloPagamento(pagamento);
        if (pagamento.getFormaPagamentoRateios() == null || pagamento.getFormaPagamentoRateios().isEmpty()) {
            throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento.");
        }
        if (pagamento.getTitulos() == null || pagamento.getTitulos().isEmpty()) {
            throw new ValidacaoException("Nenhum título a pagar foi informado");
        }
        List<TituloPagar> titulosPagar = pagamento.getTitulos();
        pagamento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        pagamento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
        // Inserting first supplies the id and uuid that every new line's PagamentoR and every
        // financial movement's origin document refer to.
        pagamento = pagamentoRepositorio.inserir(pagamento);
        // The variable is reassigned on the line above, so the lambdas need this effectively final
        // copy.
        Pagamento finalPagamento = pagamento;
        titulosPagar.forEach(
                tituloPagar -> {
                    TituloPagar finalTituloPagar = tituloPagar;
                    // findFirst on a sequential stream runs the map step only for the first
                    // matching rateio entry, so one line is added to the title even if several
                    // entries name it. Every entry must carry a title with an id.
                    TituloPagarPagamento tituloPagarPagamento =
                            finalPagamento.getFormaPagamentoRateios().stream()
                                    .filter(f -> f.getTituloPagar().getId().equals(finalTituloPagar.getId()))
                                    .map(m -> {
                                        TituloPagarPagamento _tituloPagarPagamento = new TituloPagarPagamento();
                                        _tituloPagarPagamento.setInclusao(Calendar.getInstance());
                                        _tituloPagarPagamento.setCodigo(finalTituloPagar.getCodigo());
                                        _tituloPagarPagamento.setTituloPagar(finalTituloPagar);
                                        _tituloPagarPagamento.setFormaPagamento(m.getFormaPagamento());
                                        _tituloPagarPagamento.setPagamento(new PagamentoR(finalPagamento.getId(), finalPagamento.getUuid()));
                                        _tituloPagarPagamento.setConta(m.getConta());
                                        _tituloPagarPagamento.setValor(m.getValor());
                                        _tituloPagarPagamento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                                        finalTituloPagar.getTituloPagarPagamentos().add(_tituloPagarPagamento);
                                        return _tituloPagarPagamento;
                                    }).findFirst().orElse(null);
                    if (Objects.isNull(tituloPagarPagamento)) {
                        throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento. Detalhes: Título #" + finalTituloPagar.getCodigo());
                    }
                    // The new line is already in the title's list here, so it counts in the sum
                    // that must equal the net value, together with the title's existing lines.
                    validarTituloParaPagamento(finalTituloPagar, true);
                    tituloPagar.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                    inserirAtualizarMovimentacaoFinanceira(finalPagamento, tituloPagar, tituloPagarPagamento,
                            TituloPagarStatusEnum.PAGO);
                }
        );
        return pagamento;
    }

    @Transactional
    public PagamentoDTO estornar(Pagamento pagamento) {
        // The payment service returns a TituloBaixa, which is cast back to Pagamento for the
        // summary.
        final TituloBaixa _pagamento = financeiroPagamentoServico.estornar(pagamento, this);
        return montarPagamentoDTO((Pagamento) _pagamento);
    }

    /**
     * Reverses each payment in input order within one transaction.
     */
    @Transactional
    public List<PagamentoDTO> estornar(List<Pagamento> pagamentos) {
        List<PagamentoDTO> lista = new ArrayList<>();
        pagamentos.forEach(p -> lista.add(estornar(p)));
        return lista;
    }

    /**
     * Applies the same cleanup to the payment lines, centre-of-result movements and account-plan
     * movements, each only when ListaUtilitario.verificarSeListaEstaValida accepts that list.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(TituloPagar tituloPagar) {
        // Formas de baixas
        if (ListaUtilitario.verificarSeListaEstaValida(tituloPagar.getTituloPagarPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloPagar.getTituloPagarPagamentos());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(tituloPagar.getCentroResultadoMovimentacoes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloPagar.getCentroResultadoMovimentacoes());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(tituloPagar.getPlanoContaGerencialMovimentacoes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(tituloPagar.getPlanoContaGerencialMovimentacoes());
        }
    }

    /**
     * Keeps a title only when the payment has no id yet and bit 1 of the title's status is clear.
     * For a new payment with titles of status 0, 1 and 2, the titles with 0 and 2 stay. For a
     * payment that already has an id the list ends empty, so the import rejects it as having no
     * titles.
     */
    private void removeItemExcluidoComIdIgualANuloPagamento(Pagamento pagamento) {
        List<TituloPagar> titulos = new ArrayList<>();
        pagamento.getTitulos().forEach(t -> {
            if (Objects.isNull(pagamento.getId()) && (t.getStatus() & 1L) == 0) {
                titulos.add(t);
            }
        });
        pagamento.setTitulos(titulos);
    }

    /**
     * A positive stored value wins, and zero, negative or null falls back to the sum. A value of 0
     * with lines of 30 and 20 reports 50, and a null line list reports 0.0.
     */
    private PagamentoDTO montarPagamentoDTO(Pagamento pagamento) {
        // sem valor informado, usa a soma das formas de pagamento
        BigDecimal valor = (Objects.nonNull(pagamento.getValor()) && pagamento.getValor().doubleValue() > 0) ?
                pagamento.getValor() :
                Objects.nonNull(pagamento.getTituloPagarPagamentos()) ?
                        pagamento.getTituloPagarPagamentos().stream()
                                .map(TituloBaixaItem::getValor)
                                .reduce(BigDecimal.ZERO, BigDecimal::add) :
                        BigDecimal.valueOf(0.0);
        return new PagamentoDTO(pagamento.getId(), pagamento.getCodigo(),
                pagamento.getDataMovimento(), valor, pagamento.getSituacao());
    }

    /**
     * Every element is cast to PagamentoDTO in either branch, and the same list is returned; a
     * null or empty list passes through untouched.
     */
    private Object montarFormaPagamentoDTO(List pagamento) {
        if (Objects.nonNull(pagamento) && !((List<?>) pagamento).isEmpty() && pagamento.get(0) instanceof PagamentoDTO) {
            pagamento.stream().forEach(p -> ((PagamentoDTO) p).setFormaPagamento(((PagamentoDTO) p).getFormaPagamento()));
        } else if (Objects.nonNull(pagamento) && !((List<?>) pagamento).isEmpty()) {
            pagamento.stream().forEach(p -> ((PagamentoDTO) p).setFormaPagamento(((PagamentoDTO) p).getFormaPagamento()));
        }

        return pagamento;
    }

    /**
     * Requires both managerial-account movements and title-level dimension movements. When the
     * instalment setup asks for settlement on entry, the title must also have payment lines, is
     * set to AUTORIZADO and then goes through the settlement validation with its value check.
     */
    private void validate(TituloPagar tituloPagar) {
        boolean isOk = !tituloPagar.getMovimentoContaGerenciais().isEmpty() && !tituloPagar.getMovimentoResultadoDimensoes().isEmpty();
        if (!isOk) {
            throw new AplicacaoException("O plano de contas e o centro de resultado devem ser informados!");
        }
        if (tituloPagar.getParcelamento().getEfetuarBaixa()) {
            if (tituloPagar.getTituloPagarPagamentos().isEmpty()) {
                throw new AplicacaoException("Ao selecionar a opção [Ao lançar efetuar a baixa], a condição de pagamento deve ser informada!");
            }
            // The situation is set before validarTituloParaPagamento, which with baixa set relies
            // on verificaBaixa rather than the ABERTO check.
            tituloPagar.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
            validarTituloParaPagamento(tituloPagar, true);
        }
    }

    /**
     * Acts only on a title without id, so an existing title's form-of-payment records are left as
     * they are. The records are rebuilt from scratch, one per payment line, carrying the line's
     * value, account, form and title reference. Each line is also stamped with the title's
     * situation, and two lines give two records.
     */
    private void setTituloPagarFormaPagamento(TituloPagar tituloPagar) {
        if (tituloPagar.getId() == null) {
            tituloPagar.getTituloPagarFormaPagamentos().clear();
            tituloPagar.getTituloPagarPagamentos().forEach(f -> {
                f.setSituacao(tituloPagar.getSituacao());
                TituloPagarFormaPagamento tituloPagarFormaPagamento = new TituloPagarFormaPagamento();
                tituloPagarFormaPagamento.setValor(f.getValor());
                tituloPagarFormaPagamento.setConta(f.getConta());
                tituloPagarFormaPagamento.setFormaPagamento(f.getFormaPagamento());
                tituloPagarFormaPagamento.setTituloPagar(f.getTituloPagar());
                tituloPagar.getTituloPagarFormaPagamentos().add(tituloPagarFormaPagamento);
            });
        }
    }

    /**
     * Rebuilds the rateio entries only when at least one form of payment is new, that is, has no
     * id. Each form yields one entry with its value, form and account, and the payment value
     * becomes the forms' total. The sum starts from 0.0, so the result has at least one decimal
     * place: 70 and 30 give 100.0, while 70.00 and 30.00 give 100.00.
     */
    private void setPagamentoRateio(Pagamento pagamento) {
        if (pagamento.getPagamentoFormaPagamentos().stream().anyMatch(f -> f.getId() == null)) {
            pagamento.getFormaPagamentoRateios().clear();
            pagamento.getPagamentoFormaPagamentos().forEach(f -> {
                FormaPagamentoRateioDTO formaPagamentoRateio = new FormaPagamentoRateioDTO();
                formaPagamentoRateio.setValor(f.getValor());
                formaPagamentoRateio.setFormaPagamento(f.getFormaPagamento());
                formaPagamentoRateio.setConta(f.getConta());
                pagamento.getFormaPagamentoRateios().add(formaPagamentoRateio);
            });
            BigDecimal valor = pagamento.getPagamentoFormaPagamentos().stream()
                    .map(TituloBaixaItem::getValor)
                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
            pagamento.setValor(valor);
        }
    }

    /**
     * Does nothing unless ObjetoUtilitario.fieldExists reports the property named by
     * PROPRIEDADE_LISTA_ARQUIVO on the entity class. Each stored file becomes a ModeloDTO of
     * upload id and original name. The setter is called only when at least one file exists, so an
     * entity without files keeps its current list.
     */
    private void setArquivos(Pagamento entidade) {
        if (!ObjetoUtilitario.fieldExists(entidade.getClass(), PROPRIEDADE_LISTA_ARQUIVO))
            return;

        List<ModeloDTO> list = new ArrayList<>();
        List<Arquivo> arquivos = gerenciador.list(entidade);
        list.addAll(arquivos.stream().map(m -> new ModeloDTO(m.getUploadId(), m.getNomeOriginal())).collect(Collectors.toList()));
        if (!list.isEmpty()) {
            ObjetoUtilitario.executarMetodo(entidade, entidade.getClass(), METODO_SET_ARQUIVO, list);
        }
    }
}
