/*
 * Service for fiscal documents (Df) built on the generic Servico base. It validates and stores
 * documents, sets the reduced CFe consumer link after saves, and builds DfDTO rows for grids and
 * CSV export. Listing goes through buscarComFiltro, which either reads repository rows or, for the
 * MDE monitor, builds rows from distributed NFe records and their latest events. Every row is then
 * flagged for the stored files that exist. Stored files are named by appending fixed suffixes to a
 * document uuid, and download and the existence check share those names. Imports drop documents
 * whose stored status has the lowest bit set, then hand the rest to the base class.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.exception.fiscal.IndicadorEscalaRelevanteException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.RegistroTipo;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeEvento;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeNfe;
import br.com.norterel.modelo.erp.fiscal.dto.DfDTO;
import br.com.norterel.modelo.erp.fiscal.dto.DistribuicaoDfeNfeDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.DownloadFileEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeDoFreteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoDocumentoFiltroEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.DfFiltro;
import br.com.norterel.modelo.erp.fiscal.filtro.DistribuicaoDfeLogFiltro;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfConsumidorR;
import br.com.norterel.repositorio.erp.fiscal.DFRepositorio;
import br.com.norterel.repositorio.erp.fiscal.DistribuicaoDFERepositorio;
import br.com.norterel.servico.comum.DfValidacaoServico;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DFServico extends Servico<Df, DFRepositorio> {

    /**
     * Suffixes appended to a document uuid to name its files in gerenciador; download and
     * adicionarArquivos build names from the same strings, so changing one affects both.
     */
    private final String XML = "xml";
    private final String PDF = "pdf";
    private final String DFE = "-dfe.xml";
    private final String DANFE = "-danfe.pdf";
    private final String CCE = "-cce.pdf";

    /**
     * File store used both to fetch one file by name and to report which of a batch of names
     * exist.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private DfValidacaoServico<Df> dfDfValidacaoServico;

    @Autowired
    private DistribuicaoDFERepositorio distribuicaoDFERepositorio;

    @Autowired
    private DistribuicaodfeLogServico distribuicaodfeLogServico;

    @Override
    @Transactional
    public Df buscarPorId(Long id) {
        // A missing document throws RegistroNaoEncontradoException rather than returning null, so
        // callers such as download can use the result directly.
        Df df = super.repositorio.buscarPorId(id);

        if (Objects.isNull(df)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // getDfe() is dereferenced here, so a document without a dfe fails before it is returned.
        ListaUtilitario.removerItensExcluidos(df.getDfe().getDfePagamentos());

        return df;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter is cast to DfFiltro, so any other type fails with ClassCastException; rows
        // are read without paging before the CSV/Base64 conversion.
        List<DfDTO> lista = super.repositorio.listarSemPaginacao((DfFiltro) filtro);
        return this.listarParaCsvEhBase64(lista, DfDTO.class);
    }

    @Transactional(readOnly = true)
    public APIRetorno listarDistribuicaoDfeLog() {
        return distribuicaodfeLogServico.listar();
    }

    @Transactional(readOnly = true)
    public APIRetorno buscarComFiltroDistribuicaoDfeLog(DistribuicaoDfeLogFiltro filtro) {
        return distribuicaodfeLogServico.buscarDistribuicaoDfeLogComFiltro(filtro);
    }

    @Override
    @Transactional
    public DfDTO inserir(Df entidade) {
        // Items without their own operation inherit the header operation before the insert is
        // delegated to dfDfValidacaoServico rather than the base class.
        this.validateEhInclusaoDaOperacao(entidade);
        Df df = this.dfDfValidacaoServico.inserir(entidade);
        return this.montaDFDTO(df);
    }

    @Transactional
    public DfDTO inserirBase(Df entidade) {
        // Goes straight to the repository, skipping operation inheritance, validarAtributos and
        // the consumer link update done by the other insert paths.
        Df df = this.repositorio.inserir(entidade);
        return this.montaDFDTO(df);
    }

    @Override
    @Transactional
    public DfDTO atualizar(Long id, Df entidadeAlterada) {
        // Validation runs before the base update, so an invalid document is rejected before
        // anything is written; the consumer link is then set on the incoming entity, not on the
        // returned one.
        this.validarAtributos(entidadeAlterada);

        Df df = super.atualizar(id, entidadeAlterada);

        this.atualizaDfConsumidor(entidadeAlterada);

        return this.montaDFDTO(df);
    }

    @Transactional
    public Df gerarDf(Df entidade) {
        // This path validates attributes, inserts via the base class and links the CFe consumer,
        // but does not apply the operation inheritance done by inserir.
        return this.inserirDf(entidade);
    }

    private Df inserirDf(Df entidade) {

        this.validarAtributos(entidade);

        Df df = super.inserir(entidade);

        this.atualizaDfConsumidor(entidade);

        return df;
    }

    private DfDTO montaDFDTO(Df df) {
        // getDfEmitente, getModeloDocumentoFiscal and getDfe are dereferenced directly, so each
        // must be present for the row to be built.
        return new DfDTO(
                df.getUuid(),
                df.getId(),
                df.getEmissao(),
                df.getNumero(),
                df.getSerie(),
                df.getDfEmitente().getEmitente(),
                df.getDestinatario(),
                df.getModeloDocumentoFiscal().getNome(),
                df.getModeloDocumentoFiscal().getId(),
                df.getModeloDocumentoFiscal().getCodigo(),
                df.getStatus(),
                df.getTipoOperacao(),
                df.getDfe().getProtocoloAutorizacao(),
                df.getDfe().getRecibo(),
                df.getDocumentoOrigemId(),
                df.getDocumentoDestinoTipo(),
                Objects.nonNull(df.getDfe()) ? df.getDfe().getChave() : "",
                df.getValorTotalNFe());
    }

    private void validarAtributos(Df df) {

        // Each item's indicadorEscalaRelevante must be exactly "S" or "N"; the check is
        // case-sensitive and rejects null, so "s" throws on the first such item.
        df.getDfItens().forEach(dfi -> {
            String indicadorEscalaR = dfi.getIndicadorEscalaRelevante();

            if (Objects.isNull(indicadorEscalaR) ||
                    !(indicadorEscalaR.equals("S") || indicadorEscalaR.equals("N"))) {

                throw new IndicadorEscalaRelevanteException("O Tipo de Indicador de Escala Relevante não é válido.");
            }
        });

        if (Objects.nonNull(df.getDfDestinatario()) &&
                Objects.nonNull(df.getDfDestinatario().getIndicadorIE())) {

            // The recipient's indicadorIE is replaced by getValue() of the constant that
            // IndicadorIEEnum.fromValue returns for it.
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.fromValue(df.getDfDestinatario().getIndicadorIE()).getValue());
        }

        // A transporter is required only when a freight mode is set and differs from
        // SEM_OCORRENCIA_TRANSPORTE; a missing transport block or mode skips the check, but dfe
        // and dfNfe must be non-null.
        if (Objects.nonNull(df.getDfe().getDfNfe().getDfNfeInfoTransporte()) &&
                Objects.nonNull(df.getDfe().getDfNfe().getDfNfeInfoTransporte().getModalidadeDoFrete()) &&
                !df.getDfe().getDfNfe().getDfNfeInfoTransporte().getModalidadeDoFrete().equals(
                        ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue()) &&
                Objects.isNull(df.getDfe().getDfNfe().getDfNfeInfoTransporte().getDfNfeTransportador())) {

            throw new ValidacaoException("Campo transportador não pode ser nulo");
        }

    }

    @Override
    @Transactional
    public Object listar() {
        // The default listing leaves the monitor flag unset, so rows get origin document codes as
        // well as file flags.
        return this.buscarComFiltro(new DfFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object listarDocumentoFiscal() {
        DfFiltro filtro = new DfFiltro(repositorio.INIT_GRID);
        // Setting the monitor flag makes buscarComFiltro skip origin codes and lets an MDE
        // document type switch to distributed NFe rows; the listing always starts on page 1.
        filtro.setIsMonitorDf(Boolean.TRUE);
        filtro.setNumeroPagina(1);
        filtro.setRegistroTipo(new RegistroTipo(10));
        return this.buscarComFiltro(filtro);
    }

    @Transactional
    public Object buscarComFiltro(DfFiltro filtro) {
        List<DfDTO> listaRetorno = new ArrayList<>();

        // The MDE branch needs both the monitor flag and the MDE type; it appends to listaRetorno,
        // which stays empty if no distributed NFe matches, while the other branch replaces the
        // list with repository rows.
        if (Objects.nonNull(filtro.getIsMonitorDf())
                && filtro.getTipoDocumento() == TipoDocumentoFiltroEnum.MDE.getValue()) {
            this.inserirMDE(filtro, listaRetorno);
        } else {
            listaRetorno = (List<DfDTO>) super.repositorio.listar(filtro);
        }

        ListaUtilitario.retornaStatusCode204SeVazio(listaRetorno);
        // Origin codes are filled only for non-monitor listings, so MDE rows never get them
        // because that branch requires the flag.
        if (Objects.isNull(filtro.getIsMonitorDf()))
            this.adicionarDocumentoOrigem(listaRetorno);

        // File flags are set on rows from either branch before paging is applied.
        this.adicionarArquivos(listaRetorno);

        return this.preencherPaginacaoRetorno(filtro, listaRetorno);
    }

    @SuppressWarnings("unchecked")
    public Object consultar(DfFiltro filtro) {
        // Unlike buscarComFiltro, rows are returned as the repository gives them, without origin
        // codes or file flags.
        List<DfDTO> lista = this.repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return this.preencherPaginacaoRetorno(filtro, lista);
    }

    public void importar(MensagemMzk<Df> mensagemMzk) {

        List<Df> erros = new ArrayList<>();
        List<Df> incluidos = new ArrayList<>();
        List<Df> atualizados = new ArrayList<>();
        List<Df> retorno = new ArrayList<>();
        List<Df> descartaveis = new ArrayList<>();

        mensagemMzk.getEntidades().forEach(f -> {
            // Each incoming document is looked up by uuid, and a stored copy with the lowest
            // status bit set discards it. For example, status 3 (3 & 1 = 1) is discarded, while
            // status 2 (2 & 1 = 0) goes on to import.
            Df entidade = this.repositorio.verificarSeUuidExisteT(f);
            if (Objects.nonNull(entidade) && ((entidade.getStatus() & 1L) == 1L)) {
                descartaveis.add(f);
            }
        });

        // Discarded documents are removed before the base import and are reported both as errors
        // and as rejected.
        mensagemMzk.getEntidades().removeAll(descartaveis);
        erros.addAll(descartaveis);

        if (!mensagemMzk.getEntidades().isEmpty()) {
            // The base import sorts the remaining entities into incluidos, atualizados and erros;
            // only the first two become successes.
            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
            retorno.addAll(incluidos);
            retorno.addAll(atualizados);
        }

        // Consumer links are written for successes only when the list from ListaDeErros.get() is
        // empty; otherwise no success gets its link updated.
        if (ListaDeErros.get().isEmpty()) {
            retorno.forEach(this::atualizaDfConsumidor);
        }

        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);
    }

    @Transactional
    public Df listaDfEntradaIdTipoOrigem(Long idOrigem, Integer tipoOrigem) {
        return this.repositorio.listaDfEntradaIdTipoOrigem(idOrigem, tipoOrigem);
    }

    @Transactional(readOnly = true)
    public List<PessoaDTO> listarPessoaFiscalPorNome(String nome, Integer registro) {
        // The limit is inclusive: a count equal to DFRepositorio.MAXIMO_DE_REGISTRO passes, and
        // anything above throws before the query runs.
        if (registro > DFRepositorio.MAXIMO_DE_REGISTRO) {
            throw new RegistroNaoEncontradoException("Máximo de 500 registros.");
        }

        List<PessoaDTO> lista = this.repositorio.listarPessoaFiscalPorNome(nome, registro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public Long getDocumentoOrigemIdPorId(Long id) {
        return this.repositorio.getDocumentoOrigemIdPorId(id);
    }

    @Transactional(readOnly = true)
    public String download(Long id, Integer tipo) {

        // Going through buscarPorId means a missing document throws before any file lookup.
        Df df = this.buscarPorId(id);

        String nome = "";

        // The download type picks the suffix appended to the uuid, so DANFE on uuid abc gives
        // abc-danfe.pdf. An enum constant without a case leaves nome empty, so the bare uuid is
        // requested.
        switch (DownloadFileEnum.fromValue(tipo)) {
            case XML:
                nome = XML;
                break;
            case DANFE:
                nome = DANFE;
                break;
            case CCE:
                nome = CCE;
                break;
            case DFE:
                nome = DFE;
                break;
        }

        // A DfDTO carrying id 0 and the built file name is what gets passed to
        // gerenciador.retrieve.
        Arquivo arquivo = gerenciador.retrieve(new DfDTO(0L, df.getUuid().concat(nome)));

        // A missing file and a file without Base64 content both end in the same not-found
        // exception.
        if (Objects.nonNull(arquivo) && Objects.nonNull(arquivo.getBase64())) {
            return arquivo.getBase64();
        }

        throw new RegistroNaoEncontradoException("O arquivo selecionado não consta na base de dados.");
    }

    private void atualizaDfConsumidor(Df entidade) {
        // This runs only for documents with a CFe. It attaches a reduced consumer copying just the
        // id and uuid of the document's dfConsumidor, which must then be non-null, and saves
        // through atualizarFlush.
        if (Objects.nonNull(entidade.getDfe().getDfCfe())) {
            DfConsumidorR dfConsumidor = new DfConsumidorR();
            dfConsumidor.setId(entidade.getDfConsumidor().getId());
            dfConsumidor.setUuid(entidade.getDfConsumidor().getUuid());
            entidade.getDfe().getDfCfe().setDfConsumidor(dfConsumidor);
            this.repositorio.atualizarFlush(entidade);
        }
    }

    private List<Df> validar(List<Df> lista) {
        List<Df> dfs = lista
                .stream()
                .filter(f -> Objects.nonNull(f.getDfe().getDfCfe()) && Objects.isNull(f.getDfConsumidor()))
                .collect(Collectors.toList());

        dfs.forEach(f -> {
            super.inserirMensagem(f);
        });

        return dfs;
    }

    private void adicionarDocumentoOrigem(List<DfDTO> lista) {
        // Only rows with a documentoOrigemId are looked up, in one query by their own ids. Each
        // row takes the first non-null codigo whose id matches its own, and rows without a match
        // keep their value.
        List<Long> ids = lista.stream().filter(f -> Objects.nonNull(f.getDocumentoOrigemId()))
                .map(DfDTO::getId).collect(Collectors.toList());

        if (ids.size() > 0) {
            List<ModeloComCodigoEAtivoDTO> list = this.repositorio.listarDocumentoCodigoPorIds(ids);
            lista.forEach(f -> {
                list.stream().filter(ft -> ft.getId().equals(f.getId()) && Objects.nonNull(ft.getCodigo()))
                        .map(ModeloComCodigoEAtivoDTO::getCodigo).findFirst().ifPresent(f::setDocumentoCodigo);
            });
        }
    }

    private void adicionarArquivos(List<DfDTO> lista) {
        List<ModeloDTO> list = new ArrayList<>();

        // Three candidate names are built per row and checked in one gerenciador call; uuid abc
        // yields abc-dfe.xml, abc-danfe.pdf and abc-cce.pdf.
        List<ModeloDTO> listXmls = lista.stream()
                .map(m -> new ModeloDTO(m.getId(), m.getUuid().concat(DFE)))
                .collect(Collectors.toList());

        List<ModeloDTO> listDanfes = lista.stream()
                .map(m -> new ModeloDTO(m.getId(), m.getUuid().concat(DANFE)))
                .collect(Collectors.toList());

        List<ModeloDTO> listCces = lista.stream()
                .map(m -> new ModeloDTO(m.getId(), m.getUuid().concat(CCE)))
                .collect(Collectors.toList());

        list.addAll(listXmls);
        list.addAll(listDanfes);
        list.addAll(listCces);

        List<String> retornoList = gerenciador.arquivosExistem(list, new Df());

        lista.forEach(dto -> {
            // A flag is true only if its exact name comes back; the xml flag tracks the -dfe.xml
            // file, the same one DownloadFileEnum.DFE downloads.
            dto.setXml(retornoList.contains(dto.getUuid().concat(DFE)));
            dto.setDanfe(retornoList.contains(dto.getUuid().concat(DANFE)));
            dto.setCce(retornoList.contains(dto.getUuid().concat(CCE)));
        });
    }

    private void validateEhInclusaoDaOperacao(Df df) {
        OperacaoR operacao = df.getOperacao();

        // An item missing an operation takes the document's, so with a header operation set every
        // such item gets it. If both are missing, the first such item throws.
        df.getDfItens().forEach(i -> {
            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                i.setOperacao(operacao);
            }
        });
    }

    private void inserirMDE(DfFiltro filtro, List<DfDTO> listaRetorno) {
        List<DfDTO> finalLista = new ArrayList<>();

        // Rows come from distributed NFe records instead of Df entities; with none found the
        // method returns without touching listaRetorno.
        List<DistribuicaoDfeNfeDTO> nfes = distribuicaoDFERepositorio.listarDistribuicaoDfeNfe(filtro);

        if (nfes.isEmpty())
            return;

        DfFiltro filtroDistribuicaoEvento = new DfFiltro();
        // Events are queried with a copy of the filter merged into a fresh DfFiltro, limited to
        // the keys just found, so all events come from one query.
        EntidadeBase.merge(filtro, filtroDistribuicaoEvento);

        List<String> chaves = nfes.stream()
                .map(f -> f.getNfe().getChave())
                .collect(Collectors.toList());

        List<DistribuicaoDfeNfeDTO> eventos = distribuicaoDFERepositorio
                .listarDistribuicaoDfeEvento(filtroDistribuicaoEvento, chaves);

        nfes.forEach(item -> {
            DistribuicaoDfeNfe nfe = item.getNfe();

            String chave = nfe.getChave();
            // Only model "55" gets a label; any other model leaves the name null while the raw
            // model code is still passed on.
            String modeloDf = this.getValueFromChaveNfe(ValueEnum.MODELO_DF, chave)
                    .equals("55") ? "Nota Fiscal Eletrônica" : null;

            // Without a distribution or its establishment, an empty EstabelecimentoRR supplies the
            // emitter id and name.
            EstabelecimentoRR emitente = Objects.nonNull(nfe.getDistribuicaoDfe())
                    && Objects.nonNull(nfe.getDistribuicaoDfe().getEstabelecimento())
                    ? nfe.getDistribuicaoDfe().getEstabelecimento()
                    : new EstabelecimentoRR();

            // código de evento usado quando a nota não possui evento registrado
            AtomicReference<Integer> codigoEvento = new AtomicReference<>(210210);

            // Among events with this NFe's key, the one with the highest id wins; the
            // AtomicReference lets the lambda replace the default code.
            Comparator<DistribuicaoDfeEvento> comparator = Comparator.comparing(EntidadeBase::getId);

            eventos.stream()
                    .filter(f -> f.getEvento().getChave().equals(nfe.getChave()))
                    .map(DistribuicaoDfeNfeDTO::getEvento)
                    .sorted(comparator.reversed())
                    .findFirst()
                    .ifPresent(p -> codigoEvento.set(p.getTipo()));


            // The number is parsed from the key slice, so "000001234" becomes 1234; the status
            // text is always "Autorizado" whatever the NFe status holds.
            finalLista.add(new DfDTO(
                    nfe.getUuid(),
                    nfe.getId(),
                    nfe.getDataHoraEmissao(),
                    Long.parseLong(this.getValueFromChaveNfe(ValueEnum.NUMERO, chave)),
                    this.getValueFromChaveNfe(ValueEnum.SERIE, chave),
                    new PessoaR(null, nfe.getNome()),
                    new PessoaR(emitente.getId(), emitente.getNome()),
                    modeloDf,
                    this.getValueFromChaveNfe(ValueEnum.MODELO_DF, chave),
                    nfe.getStatus(),
                    nfe.getTipoOperacao(),
                    nfe.getProtocolo(),
                    EntidadeEnum.DISTRIBUICAO_DFE_NFE.getValue(),
                    chave,
                    nfe.getValorTotal(),
                    codigoEvento.get(),
                    "Autorizado"
            ));
        });

        listaRetorno.addAll(finalLista);
    }

    /**
     * Selects which fixed-position slice of an access key getValueFromChaveNfe returns.
     */
    private enum ValueEnum {
        MODELO_DF, SERIE, NUMERO;
    }

    /**
     * Reads fixed 0-based offsets: 20–21 for the model, 22–24 for the series and 25–33 for the
     * number. NUMERO falls to the default case, and a key shorter than 34 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getValueFromChaveNfe(ValueEnum value, String chave) {
        String valueResult;
        switch (value) {
            case MODELO_DF:
                valueResult = chave.substring(20, 22);
                break;
            case SERIE:
                valueResult = chave.substring(22, 25);
                break;
            default:
                valueResult = chave.substring(25, 34);
                break;
        }
        return valueResult;
    }

    public ModeloComUuidDTO documentoFiscalPorChave(String chave, Long estabelecimentoId) {
        return this.repositorio.getDocumentoFiscalPorChave(chave, estabelecimentoId);
    }
}
