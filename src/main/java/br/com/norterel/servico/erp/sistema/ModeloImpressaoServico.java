/*
 * Manages print templates and turns them into PDF documents by posting a render request to a
 * jsreport server. To print, getReportRequest loads the template, finds the repository for the
 * chosen entity class in the Spring context and loads the records to print.
 * criarObjetoRequestJsReport then combines them into a JSReportRequest, which getReport posts, and
 * construiInputStream sets the PDF headers on the servlet response and wraps the returned bytes.
 * Each template's entity-type rows hold two forms of the same value: an integer entidadeTipo and a
 * ModeloDTO entidadeEnum. inseriEntidadeTipo copies the DTO to the integer before insert or
 * update, and inseriEntidadeEnum does the reverse after loading. Template files can also be
 * imported from JSON, either uploaded or as base64 text.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.JSReportChromeTemplate;
import br.com.norterel.modelo.comum.JSReportRequest;
import br.com.norterel.modelo.comum.JSReportTemplate;
import br.com.norterel.modelo.comum.JSReportTemplateJSON;
import br.com.norterel.modelo.comum.JSReportTemplateOperation;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ModeloImpressao;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.ImpressaModeloImpressaoDTO;
import br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoFormatoImpressaoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoFormulaImpressaoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoModeloImpressaoOperacaoPDFEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoMotorImpressaoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoOrientacaoImpressaoEnum;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.repositorio.erp.sistema.ModeloImpressaoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.ModeloImpressaoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Service
@MultipartConfig
public class ModeloImpressaoServico extends ServicoCtrl<ModeloImpressao, ModeloImpressaoCtrl, ModeloImpressaoRepositorio, ModeloImpressaoCtrlRepositorio> {

    /**
     * getRepositorio uses this context to find repository beans by their generic entity type.
     */
    private final ApplicationContext context;
    @Autowired
    private AutowireCapableBeanFactory factory;

    public ModeloImpressaoServico(ApplicationContext context) {
        this.context = context;
    }

    /**
     * Unlike the plain repository lookup, a missing id raises RegistroNaoEncontradoException. Each
     * entity-type row also gets its entidadeEnum filled from the stored integer.
     */
    @Override
    public ModeloImpressao buscarPorId(Long id) {
        ModeloImpressao modeloImpressao = repositorio.buscarPorId(id);
        if (Objects.isNull(modeloImpressao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        inseriEntidadeEnum(modeloImpressao);
        return modeloImpressao;
    }

    @Transactional
    public List<ModeloImpressaoDTO> buscarPorNome(String nome) {
        List<ModeloImpressaoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * This overload queries seNomeJaCadastro with the id as well, not the buscarPorNome query used
     * by the single-argument version.
     */
    @Transactional
    public List<ModeloImpressaoDTO> buscarPorNome(String nome, Long id) {
        List<ModeloImpressaoDTO> lista = repositorio.seNomeJaCadastro(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Runs seEntidadeJaCadastrada with the filter and id, then wraps the rows with the filter's
     * paging data through preencherPaginacaoRetorno.
     */
    @Transactional
    public Object consultar(Filtro filtro, Long id) {
        List<Object> lista = repositorio.seEntidadeJaCadastrada(filtro, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The unpaged rows are cast to ModeloImpressaoDTO elements so listarParaCsvEhBase64 reads
        // them with that class's fields.
        List<ModeloImpressaoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ModeloImpressaoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(ModeloImpressao modeloImpressao) {
        // The integer entidadeTipo must be filled from entidadeEnum before persisting: a row with
        // ModeloDTO id 5 is stored as entidadeTipo 5. A row whose entidadeEnum is null fails here
        // with NullPointerException.
        inseriEntidadeTipo(modeloImpressao);
        super.inserir(modeloImpressao);
        // Only id, nome, codigo and ativo go back to the caller, not the saved entity.
        return new ModeloImpressaoDTO(modeloImpressao.getId(), modeloImpressao.getNome(), modeloImpressao.getCodigo(), modeloImpressao.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, ModeloImpressao modeloImpressaoAlterada) {
        // Same conversion as in inserir; it must run before super.atualizar copies the changed
        // rows.
        inseriEntidadeTipo(modeloImpressaoAlterada);
        ModeloImpressao modeloImpressao = super.atualizar(id, modeloImpressaoAlterada);
        return new ModeloImpressaoDTO(modeloImpressao.getId(), modeloImpressao.getNome(), modeloImpressao.getCodigo(), modeloImpressao.getAtivo());
    }

    @Override
    @Transactional
    public Object listar() {
        // A default grid filter built from repositorio.INIT_GRID drives the listing through
        // buscarComFiltro.
        return buscarComFiltro(new ModeloImpressaoFiltro(repositorio.INIT_GRID));
    }

    /**
     * Only constants with a class attached are offered, because printing instantiates that class
     * to find its repository.
     */
    public List<EntidadeEnum> listarEntidadeTipo() {
        return Arrays.stream(EntidadeEnum.values()).filter(p -> Objects.nonNull(p.getClazz())).collect(Collectors.toList());
    }

    /**
     * Mutates the rows in place and returns the same instance. For example, entidadeTipo 3 becomes
     * ModeloDTO(3L, name of the EntidadeEnum constant for 3).
     */
    public ModeloImpressao inseriEntidadeEnum(ModeloImpressao modeloImpressao) {
        modeloImpressao
                .getModeloImpressaoEntidadeTipos()
                .forEach(mi -> mi.setEntidadeEnum(new ModeloDTO(Long.valueOf(mi.getEntidadeTipo()), EntidadeEnum.getEntidade(mi.getEntidadeTipo()).getNome())));
        return modeloImpressao;
    }

    /**
     * Inverse of inseriEntidadeEnum: the DTO's Long id is narrowed with intValue into the stored
     * integer.
     */
    public ModeloImpressao inseriEntidadeTipo(ModeloImpressao modeloImpressao) {
        modeloImpressao
                .getModeloImpressaoEntidadeTipos()
                .forEach(mi -> mi.setEntidadeTipo(mi.getEntidadeEnum().getId().intValue()));
        return modeloImpressao;
    }

    public Object importarModelo(MultipartFile file) throws IOException {
        // An empty upload returns null without parsing. Otherwise the bytes are read as a JSON
        // template by lerModelo.
        return file.isEmpty() ? null : lerModelo(new BufferedInputStream(file.getInputStream()));
    }

    /**
     * The same template as importarModelo, from its content in base64 (the MIME decoder skips line
     * breaks and any character outside the alphabet).
     */
    public Object importarModeloBase64(String file) throws IOException {
        return lerModelo(new ByteArrayInputStream(Base64.getMimeDecoder().decode(file)));
    }

    private JSReportTemplateJSON lerModelo(InputStream inputStream) throws IOException {
        // Unknown JSON properties are ignored, so a template file carrying extra fields still
        // loads.
        ObjectMapper jsonMapper = new ObjectMapper();
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        JSReportTemplateJSON template = jsonMapper.readValue(inputStream, JSReportTemplateJSON.class);

        // A document that is JSON null deserializes to null and is rejected here, as is a template
        // without content or with empty content.
        if (Objects.isNull(template) || Objects.isNull(template.getContent()) || template.getContent().isEmpty()) {
            throw new ValidacaoException("Não foi possível importar o arquivo selecionado");
        }
        return template;
    }


    /**
     * The file name comes from the template name stored in the request header data.
     */
    public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, Class<?> clazz, final HttpServletResponse response) throws Exception {
        JSReportRequest reportRequest = getReportRequest(idModelo, entidadeCodigo, clazz);
        ResponseEntity<byte[]> responseReport = getReport(reportRequest);

        return construiInputStream(reportRequest.getData().getCabecalho().getRelatorioNome(), responseReport, response);
    }

    public InputStream imprimir(ImpressaModeloImpressaoDTO impressaModeloImpressaoDTO, final HttpServletResponse response) throws Exception {
        JSReportRequest reportRequest = getReportRequest(impressaModeloImpressaoDTO);
        ResponseEntity<byte[]> responseReport = getReport(reportRequest);
        // Called only to set the response headers. A second stream over the same bytes is
        // returned.
        construiInputStream(impressaModeloImpressaoDTO.getModeloImpressao().getNome(), responseReport, response);
        return new ByteArrayInputStream(responseReport.getBody());
    }

    /**
     * Does not write to the response body, only the content type and disposition. For example,
     * nome "Pedido" gives filename="Pedido.pdf". The caller is given the PDF bytes as a stream.
     */
    public InputStream construiInputStream(String nome, final ResponseEntity<byte[]> responseReport, final HttpServletResponse response) {
        InputStream inputStream = new ByteArrayInputStream(responseReport.getBody());
        response.setContentType("application/pdf");
        response.setHeader("Content-Disposition", "inline;attachment; filename=\"" + nome + ".pdf\"");
        return inputStream;
    }

    @Transactional
    public JSReportRequest getReportRequest(Long idModelo, List<Long> entidadeCodigo, Class<?> clazz) throws Exception {

        ModeloImpressao modeloImpressao = repositorio.buscarPorId(idModelo);
        if (Objects.isNull(modeloImpressao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // clazz must be an EntidadeBase with a no-argument constructor. The instance serves only
        // to resolve the repository by its runtime class.
        EntidadeBase intancia = (EntidadeBase) clazz.newInstance();
        RepositorioBase repositorioBase = getRepositorio(intancia);
        List dados = repositorioBase.listarPorId(entidadeCodigo);

        return criarObjetoRequestJsReport(modeloImpressao, dados);
    }

    @Transactional
    public JSReportRequest getReportRequest(ImpressaModeloImpressaoDTO impressaModeloImpressaoDTO) throws Exception {

        ModeloImpressao modeloImpressao = repositorio.buscarPorId(impressaModeloImpressaoDTO.getModeloImpressao().getId());
        if (Objects.isNull(modeloImpressao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        // Only entity types registered on the template can be printed with it. The requested tipo
        // is matched against the template's rows, taking the first equal one.
        Integer tipoEntidade = impressaModeloImpressaoDTO.getEntidadeTipo();

        Class<?> aClass = modeloImpressao.getModeloImpressaoEntidadeTipos().stream().filter(p -> p.getEntidadeTipo().equals(tipoEntidade))
                .findFirst().map(pmi -> EntidadeEnum.fromValue(pmi.getEntidadeTipo()).getClazz()).orElse(null);

        EntidadeBase intancia = (EntidadeBase) aClass.newInstance();
        RepositorioBase repositorioBase = getRepositorio(intancia);
        List dados = repositorioBase.listarPorId(impressaModeloImpressaoDTO.getEntidadeCodigos());

        return criarObjetoRequestJsReport(modeloImpressao, dados);
    }


    /**
     * Fills the report data (title, items, CSS, user and app version) and the template (chrome,
     * body, helpers, engine and recipe). Engine and recipe are taken from the descriptions of the
     * configured enum values.
     */
    private JSReportRequest criarObjetoRequestJsReport(ModeloImpressao modeloImpressao, List dados) {

        JSReportRequest jsRequest = new JSReportRequest();
        jsRequest.getData().getCabecalho().setRelatorioNome(modeloImpressao.getNome());
        jsRequest.getData().getCorpo().setItem(dados);
        jsRequest.getData().getEstilo().setCss(modeloImpressao.getEstilo());

        // The footer names the logged-in user returned by the repository, not the owner of the
        // template.
        jsRequest.getData().getRodape().setUsuarioImpressao(repositorio.retornaUsuarioLogado().getNome());
        jsRequest.getData().getRodape().setAppVersao("1.0.0.0-dev");

        JSReportTemplate template = new JSReportTemplate();
        JSReportChromeTemplate chrome = getChrome(modeloImpressao);
        template.setChrome(chrome);
        template.setContent(modeloImpressao.getCorpo());
        template.setHelpers(modeloImpressao.getFuncaoAuxiliar());
        template.setEngine(TipoMotorImpressaoEnum.fromValue(modeloImpressao.getModeloImpressaoConfiguracao().getMotor()).getDescricao());
        template.setRecipe(TipoFormulaImpressaoEnum.fromValue(modeloImpressao.getModeloImpressaoConfiguracao().getFormula()).getDescricao());

        List<JSReportTemplateOperation> jsReportTemplateOperations = new ArrayList<>();
        // Each PDF operation takes chrome, body and helpers from its related template. Its engine
        // and recipe still come from the outer template's configuration. Background printing is
        // forced on for every operation.
        modeloImpressao.getModeloImpressaoOperacaoPDFs().forEach(f -> {
            JSReportTemplateOperation jsReportTemplateOperation = new JSReportTemplateOperation();

            JSReportChromeTemplate chromePdf = getChrome(f.getModeloImpressaoRelacionado());
            chromePdf.setPrintBackground(Boolean.TRUE);
            jsReportTemplateOperation.getTemplate().setChrome(chromePdf);
            jsReportTemplateOperation.getTemplate().setEngine(TipoMotorImpressaoEnum.fromValue(modeloImpressao.getModeloImpressaoConfiguracao().getMotor()).getDescricao());
            jsReportTemplateOperation.getTemplate().setRecipe(TipoFormulaImpressaoEnum.fromValue(modeloImpressao.getModeloImpressaoConfiguracao().getFormula()).getDescricao());

            // Body and helpers are set only when non-empty; otherwise the operation keeps whatever
            // JSReportTemplateOperation holds by default.
            if (Objects.nonNull(f.getModeloImpressaoRelacionado().getCorpo()) && !f.getModeloImpressaoRelacionado().getCorpo().isEmpty()) {
                jsReportTemplateOperation.getTemplate().setContent(f.getModeloImpressaoRelacionado().getCorpo());
            }
            if (Objects.nonNull(f.getModeloImpressaoRelacionado().getFuncaoAuxiliar()) && !f.getModeloImpressaoRelacionado().getFuncaoAuxiliar().isEmpty()) {
                jsReportTemplateOperation.getTemplate().setHelpers(f.getModeloImpressaoRelacionado().getFuncaoAuxiliar());
            }

            // The operation type is the enum's referencia, while the three merge and render flags
            // are copied as stored.
            jsReportTemplateOperation.setType(TipoModeloImpressaoOperacaoPDFEnum.fromValue(f.getTipo()).getReferencia());
            jsReportTemplateOperation.setMergeToFront(f.getMesclarParaFrete());
            jsReportTemplateOperation.setMergeWholeDocument(f.getMesclarTodoDocumento());
            jsReportTemplateOperation.setRenderForEveryPage(f.getRenderizarCadaPagina());

            jsReportTemplateOperations.add(jsReportTemplateOperation);
        });

        // With no operations, pdfOperations is left unset rather than set to an empty list.
        if (!jsReportTemplateOperations.isEmpty()) {
            template.setPdfOperations(jsReportTemplateOperations);
        }

        jsRequest.setTemplate(template);
        return jsRequest;
    }

    /**
     * Header and footer are set only when non-empty. Orientation comes from the template itself,
     * while the remaining layout values come from its configuration.
     */
    private JSReportChromeTemplate getChrome(ModeloImpressao modeloImpressao) {
        JSReportChromeTemplate chrome = new JSReportChromeTemplate();

        if (Objects.nonNull(modeloImpressao.getCabecalho()) && !modeloImpressao.getCabecalho().isEmpty()) {
            chrome.setHeader(modeloImpressao.getCabecalho());
        }
        if (Objects.nonNull(modeloImpressao.getRodape()) && !modeloImpressao.getRodape().isEmpty()) {
            chrome.setFooter(modeloImpressao.getRodape());
        }

        // Numeric sizes are sent as strings with a "cm" suffix. For example, margemEsquerda 1.5
        // becomes "1.5cm".
        chrome.setMarginLeft(modeloImpressao.getModeloImpressaoConfiguracao().getMargemEsquerda() + "cm");
        chrome.setMarginRight(modeloImpressao.getModeloImpressaoConfiguracao().getMargemDireita() + "cm");
        chrome.setMarginTop(modeloImpressao.getModeloImpressaoConfiguracao().getMargemSuperior() + "cm");
        chrome.setMarginBottom(modeloImpressao.getModeloImpressaoConfiguracao().getMargemInferior() + "cm");
        chrome.setHeaderHeight(modeloImpressao.getModeloImpressaoConfiguracao().getAlturaCabecalho() + "cm");
        chrome.setFooterHeight(modeloImpressao.getModeloImpressaoConfiguracao().getAlturaRodape() + "cm");
        chrome.setOrientation(TipoOrientacaoImpressaoEnum.fromValue(modeloImpressao.getOrientacao()).getDescricao());
        chrome.setFormat(TipoFormatoImpressaoEnum.fromValue(modeloImpressao.getModeloImpressaoConfiguracao().getFormato()).getDescricao());
        chrome.setWidth(modeloImpressao.getModeloImpressaoConfiguracao().getLargura() + "cm");
        chrome.setHeight(modeloImpressao.getModeloImpressaoConfiguracao().getAltura() + "cm");

        // Print delay and resource timeout are fixed at 1000 for every template.
        chrome.setPrintDelay(1000);
        chrome.setResourceTimeout(1000);
        return chrome;
    }

    private InputStream getReportInputStream(JSReportRequest jsRequest) {
        ResponseEntity<byte[]> bytes = getReport(jsRequest);

        return new ByteArrayInputStream(bytes.getBody());
    }

    private ResponseEntity<byte[]> getReport(JSReportRequest jsRequest) {
        // The server address comes from the static JSReportTemplate.getUrlJsreport. A new
        // RestTemplate is built for each call, and it serializes the request with its default
        // converters.
        String urlApi = JSReportTemplate.getUrlJsreport();

        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.valueOf("application/pdf")));

        RestTemplate restTemplate = new RestTemplate();
        HttpEntity entityWithBody = new HttpEntity(jsRequest, headers);
        ResponseEntity<byte[]> response = restTemplate.exchange(urlApi, HttpMethod.POST, entityWithBody, byte[].class);

        // RestTemplate's default error handler already throws on 4xx and 5xx. This check also
        // rejects other success codes, such as 204 with no body.
        if (response.getStatusCode() != HttpStatus.OK) {
            throw new ValidacaoException("Não foi possível carregar o relatório");
        }

        return response;
    }

    // Localiza o repositório registrado no contexto para o tipo da entidade informada
    private <T extends EntidadeBase> RepositorioBase<T> getRepositorio(T clazz) {
        // Matches beans implementing RepositorioBase for the instance's runtime class and takes
        // the first name. If no bean matches, index 0 throws ArrayIndexOutOfBoundsException.
        String[] beanNamesForType = context.getBeanNamesForType(ResolvableType.forClassWithGenerics(RepositorioBase.class, clazz.getClass()));
        return (RepositorioBase<T>) context.getBean(beanNamesForType[0]);
    }

}
