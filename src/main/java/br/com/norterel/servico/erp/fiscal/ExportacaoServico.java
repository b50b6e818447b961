/*
 * Manages fiscal export records, which are EFD ICMS/IPI or EFD PIS/COFINS exports. It converts
 * between ExportacaoDTO and the Exportacao entity, persists inserts and updates, lists records for
 * the grid, exports CSV and serves the generated file. Inserts and updates share one pipeline.
 * First the layout version is chosen from the start year, then the DTO is converted, then
 * reference data and inventory status are set on the entity, and last the saved entity is reduced
 * to a grid DTO. Listing asks the file manager which "<uuid>.txt" files exist and flags each row.
 * Download reads the stored file and returns it base64-encoded.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoFiltro;
import br.com.norterel.modelo.erp.fiscal.ExportacaoParam;
import br.com.norterel.modelo.erp.fiscal.builder.ExportacaoBuilder;
import br.com.norterel.modelo.erp.fiscal.builder.ExportacaoDTOBuilder;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdIcmsIpiDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdPisCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoGridDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.EfdIcmsIpiEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoSituacaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.VersaoLeiauteEnum;
import br.com.norterel.modelo.erp.fiscal.utilitario.ExportacaoUtilitario;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.ExportacaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.comum.file.Base64Util;
import br.com.norterel.servico.comum.file.Gerenciador;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic CRUD, paging, cloning and CSV helpers come from Servico, bound to Exportacao and its
 * repository.
 */
@Service
public class ExportacaoServico extends Servico<Exportacao, ExportacaoRepositorio> {

    /**
     * File store used both to check which export files exist and to retrieve a file for download.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;
    /**
     * Used only by montarDTO, to load the establishment name when the entity carries just its id.
     */
    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;

    @Transactional(readOnly = true)
    public ExportacaoDTO _buscarPorId(Long id) {
        // The repository lookup returns null for an unknown id, so the null check turns that into
        // RegistroNaoEncontradoException.
        Exportacao exportacao = repositorio.buscarPorId(id);
        if (Objects.isNull(exportacao)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return converterExportacaoParaDTO(exportacao);
    }

    @Transactional(readOnly = true)
    public ExportacaoDTO _clonar(Long id) {
        // The entity copy is made by the inherited clonar and then goes through the same
        // entity-to-DTO conversion as a lookup by id.
        Exportacao exportacao = super.clonar(id);
        return converterExportacaoParaDTO(exportacao);
    }

    @Override
    @Transactional(readOnly = true)
    public Object listar() {
        // Default listing is the filtered search, using a filter built from the repository's
        // initial grid settings.
        return buscarExportacaoComFiltro(new ExportacaoFiltro(repositorio.INIT_GRID));
    }

    public Object buscarExportacaoComFiltro(ExportacaoFiltro filtro) {

        List<ExportacaoGridDTO> lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Each row is mapped to an (id, "<uuid>.txt") pair, which is the name under which the
        // generated file is looked up. For example, uuid "abc" becomes "abc.txt".
        List<ModeloDTO> listTxt = lista.stream().map(
                m -> new ModeloDTO(m.getId(), m.getUuid().concat(".txt"))).collect(Collectors.toList());
        // The file manager returns the names that exist; the empty Exportacao only tells it which
        // entity's storage to check.
        List<String> retornoList = gerenciador.arquivosExistem(listTxt, new Exportacao());
        // A row is flagged only when its exact "<uuid>.txt" name is in the returned list.
        lista.forEach(f -> f.setArquivoExiste(retornoList.contains(f.getUuid().concat(".txt"))));

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be an ExportacaoFiltro; any other type fails the cast with
        // ClassCastException. The CSV uses the unpaged list.
        List<ExportacaoGridDTO> lista = repositorio.listarSemPaginacao((ExportacaoFiltro) filtro);
        return listarParaCsvEhBase64(lista, ExportacaoGridDTO.class);
    }

    @Transactional
    public ExportacaoGridDTO inserir(ExportacaoDTO exportacaoDTO) {
        // Runs before conversion so the nested EFD DTO handed to converterDTOParaExportacao
        // already carries the layout version. A start year before the first layout year aborts the
        // insert here.
        configuraVersaoLeiaute(exportacaoDTO);
        Exportacao exportacao = converterDTOParaExportacao(exportacaoDTO, null);
        // Sets creation time, status 0 and the AGUARDANDO_PROCESSAMENTO situation, and links
        // params and the first inventory back to this entity before it is saved.
        inserirReferencia(exportacao);
        // Must run after conversion, because it reads the converted params and inventories.
        setStatusExportacaoInventario(exportacao);
        // The inherited insert returns Object, so its result is cast back before it is reduced to
        // the grid DTO.
        return montarDTO((Exportacao) super.inserir(exportacao));
    }

    @Transactional
    public ExportacaoGridDTO atualizar(Long id, ExportacaoDTO exportacaoDTOAlterada) {
        // The stored entity is loaded first because the conversion and the final merge both need
        // it.
        Exportacao exportacao = buscarPorId(id);
        configuraVersaoLeiaute(exportacaoDTOAlterada);
        // Passing the stored entity lets the param and inventory conversion relate the incoming
        // data to what already exists.
        Exportacao exportacaoAlterada = converterDTOParaExportacao(exportacaoDTOAlterada, exportacao);
        exportacaoAlterada.setEdicao(DataHoraUtilitario.dataUTC());
        setStatusExportacaoInventario(exportacaoAlterada);
        // Only the loaded instance is flushed below, so the changes reach the database only
        // through this merge into it.
        EntidadeBase.merge(exportacaoAlterada, exportacao);
        return montarDTO(repositorio.atualizarFlush(exportacao));
    }

    @Transactional
    public ExportacaoGridDTO updateExportacao(Long id, int situacao) {
        // The situation is stored exactly as the caller passes it, with no mapping through
        // ExportacaoSituacaoEnum, and the edit time is refreshed.
        Exportacao exportacao = repositorio.buscarPorId(id);
        exportacao.setSituacao(situacao);
        exportacao.setEdicao(DataHoraUtilitario.dataUTC());
        return montarDTO(repositorio.atualizarFlush(exportacao));
    }

    @Transactional(readOnly = true)
    public Boolean concluido(Long id) {
        // A null situation, as for an unknown id, yields FALSE, as does any value other than
        // CONCLUIDO.
        Integer situacao = repositorio.buscarPorIdSituacao(id);
        if (Objects.nonNull(situacao) && situacao.equals(ExportacaoSituacaoEnum.CONCLUIDO.getValue())) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Prepares a new entity for insert. Each param receives the export's code and a back-reference
     * to it, but only the first inventory, if any, is linked.
     */
    private void inserirReferencia(Exportacao exportacao) {
        exportacao.setInclusao(DataHoraUtilitario.dataUTC());
        exportacao.setStatus(0l);
        exportacao.setSituacao(ExportacaoSituacaoEnum.AGUARDANDO_PROCESSAMENTO.getValue());
        exportacao.getExportacaoParans().forEach(f -> {
            f.setCodigo(exportacao.getCodigo());
            f.setExportacao(exportacao);
        });
        if (Objects.nonNull(exportacao.getExportacaoInventarios()) && !exportacao.getExportacaoInventarios().isEmpty()) {
            exportacao.getExportacaoInventarios().get(0).setExportacao(exportacao);
        }
    }

    /**
     * When the establishment has no name, as when only its id came in the request, it is reloaded
     * by id so the grid row can show the name. When a name is present the entity's own
     * establishment is used.
     */
    private ExportacaoGridDTO montarDTO(Exportacao exportacao) {
        EstabelecimentoR estabelecimento = Objects.isNull(exportacao.getEstabelecimento().getNome())
                ? estabelecimentoRepositorio.buscarEstabelecimentoPorId(exportacao.getEstabelecimento().getId())
                : exportacao.getEstabelecimento();
        return new ExportacaoGridDTO(
                exportacao.getId(),
                exportacao.getCodigo(),
                exportacao.getUuid(),
                estabelecimento.getNome(),
                exportacao.getTipo(),
                exportacao.getFinalidade(),
                exportacao.getPeriodoInicio(),
                exportacao.getPeriodoConclusao(),
                exportacao.getProcessamento(),
                exportacao.getSituacao());
    }

    /**
     * Rejects start years before VersaoLeiauteEnum.ANO_INICIAL, then writes the layout version for
     * that year into the nested DTO that matches the type. If the type is EFD_ICMS_IPI but
     * exportacaoEfdIcmsIpi is null, no version is set and no error is raised.
     */
    private void configuraVersaoLeiaute(ExportacaoDTO exportacaoDTO) {
        if (exportacaoDTO.getPeriodoInicio().get(Calendar.YEAR) < VersaoLeiauteEnum.ANO_INICIAL.getAnoLeiaute()) {
            throw new ValidacaoException("Não existe leiaute para esse período/ano ou anteriores");
        }
        if (exportacaoDTO.getTipo().equals(ExportacaoTipoEnum.EFD_ICMS_IPI.getValue())
                && Objects.nonNull(exportacaoDTO.getExportacaoEfdIcmsIpi())) {
            exportacaoDTO.getExportacaoEfdIcmsIpi().setVersaoLeiaute(
                    VersaoLeiauteEnum.retornaVersaoLeiauteAtual(exportacaoDTO.getPeriodoInicio().get(Calendar.YEAR)));
        } else if (exportacaoDTO.getTipo().equals(ExportacaoTipoEnum.EFD_PIS_COFINS.getValue())
                && Objects.nonNull(exportacaoDTO.getExportacaoEfdPisCofins())) {
            exportacaoDTO.getExportacaoEfdPisCofins().setVersaoLeiaute(
                    VersaoLeiauteEnum.retornaVersaoLeiauteAtual(exportacaoDTO.getPeriodoInicio().get(Calendar.YEAR)));
        }
    }

    /**
     * Builds the entity from the DTO. Params and the accountant come from ExportacaoUtilitario,
     * and the inventory is taken only from the ICMS/IPI section, or null without it. The existing
     * entity, which is null on insert, is passed along so the utility and builder can work against
     * it.
     */
    private Exportacao converterDTOParaExportacao(ExportacaoDTO exportacaoDTO, Exportacao exportacao) {
        ExportacaoUtilitario exportacaoUtilitario = new ExportacaoUtilitario();
        List<ExportacaoParam> exportacaoParans = exportacaoUtilitario.converterExportacaoEfdParaExportacaoParam(exportacaoDTO, exportacao);
        ContabilistaR contabilista = exportacaoUtilitario.getContabilista(exportacaoDTO);
        return new ExportacaoBuilder()
                .id(exportacaoDTO.getId())
                .uuid(exportacaoDTO.getUuid())
                .codigo(exportacaoDTO.getCodigo())
                .entidadeSequencia(exportacaoDTO.getEntidadeSequencia())
                .estabelecimento(exportacaoDTO.getEstabelecimento())
                .contabilista(contabilista)
                .tipo(exportacaoDTO.getTipo())
                .finalidade(exportacaoDTO.getFinalidade())
                .periodoInicio(exportacaoDTO.getPeriodoInicio())
                .periodoConclusao(exportacaoDTO.getPeriodoConclusao())
                .processamento(exportacaoDTO.getProcessamento())
                .situacao(exportacaoDTO.getSituacao())
                .observacao(exportacaoDTO.getObservacao())
                .exportacaoInventario(
                        Objects.nonNull(exportacaoDTO.getExportacaoEfdIcmsIpi())
                        ? exportacaoDTO.getExportacaoEfdIcmsIpi().getExportacaoInventario()
                        : null, exportacao)
                .exportacaoParans(exportacaoParans)
                .build();
    }

    /**
     * Only one EFD section is filled. Type EFD_ICMS_IPI rebuilds the ICMS/IPI DTO from the params,
     * and every other type value rebuilds the PIS/COFINS DTO. The establishment is reduced to an
     * id/name pair.
     */
    private ExportacaoDTO converterExportacaoParaDTO(Exportacao exportacao) {
        ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi = null;
        ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins = null;
        if (exportacao.getTipo().intValue() == ExportacaoTipoEnum.EFD_ICMS_IPI.getValue()) {
            exportacaoEfdIcmsIpi = new ExportacaoUtilitario().converterExportacaoParansEmExportacaoEfdIcmsIpi(exportacao);
        } else {
            exportacaoEfdPisCofins = new ExportacaoUtilitario().converterExportacaoParansEmExportacaoEfdPisCofins(exportacao);
        }
        return new ExportacaoDTOBuilder()
                .id(exportacao.getId())
                .uuid(exportacao.getUuid())
                .codigo(exportacao.getCodigo())
                .entidadeSequencia(exportacao.getEntidadeSequencia())
                .estabelecimento(new ModeloDTO(exportacao.getEstabelecimento().getId(), exportacao.getEstabelecimento().getNome()))
                .tipo(exportacao.getTipo())
                .finalidade(exportacao.getFinalidade())
                .situacao(exportacao.getSituacao())
                .periodoInicio(exportacao.getPeriodoInicio())
                .periodoConclusao(exportacao.getPeriodoConclusao())
                .processamento(exportacao.getProcessamento())
                .observacao(exportacao.getObservacao())
                .exportacaoEfdIcmsIpi(exportacaoEfdIcmsIpi)
                .exportacaoEfdPisCofins(exportacaoEfdPisCofins)
                .build();
    }

    @Transactional(readOnly = true)
    public String download(Long id) {

        // The inherited lookup is called only for its side of resolving the record; the file is
        // then fetched by an Exportacao holding just the id.
        Exportacao exportacao = buscarPorId(id);
        ExportacaoGridDTO obj = new ExportacaoGridDTO();
        Arquivo arquivo = gerenciador.retrieve(new Exportacao(exportacao.getId()));
        // Content that already contains "data:application" is passed through unchanged. Other
        // content is taken as raw text, turned into bytes with the platform default charset and
        // encoded with the "txt" type.
        if (Objects.nonNull(arquivo) && Objects.nonNull(arquivo.getBase64()) && arquivo.getBase64().contains("data:application")) {
            obj.setArquivo(arquivo.getBase64());
        } else if (Objects.nonNull(arquivo) && Objects.nonNull(arquivo.getBase64())) {
            obj.setArquivo(Base64Util.encode(arquivo.getBase64().getBytes(), "txt"));
        }

        // A missing file or file without content ends in RegistroNaoEncontradoException, so
        // callers get either a string or an exception.
        if (Objects.nonNull(arquivo) && Objects.nonNull(arquivo.getBase64())) {
            return obj.getArquivo();
        } else {
            throw new RegistroNaoEncontradoException("O arquivo selecionado não consta na base de dados.");
        }
    }

    /**
     * For each param named INVENTARIO whose value does not parse as true, the first inventory and
     * all of its nested entries get status 1. Boolean.valueOf treats null, "no" and "false" alike
     * as false, so only a case-insensitive "true" leaves the status unchanged. Nothing happens
     * when there is no inventory.
     */
    private void setStatusExportacaoInventario(Exportacao exportacao) {
        exportacao.getExportacaoParans().forEach(p -> {
            if (p.getParam().equals(EfdIcmsIpiEnum.INVENTARIO.name()) && Boolean.valueOf(p.getValor()).equals(Boolean.FALSE)
                    && Objects.nonNull(exportacao.getExportacaoInventarios()) && !exportacao.getExportacaoInventarios().isEmpty()) {
                exportacao.getExportacaoInventarios().get(0).setStatus(1l);
                exportacao.getExportacaoInventarios().get(0).getExportacaoInventarioInventarios().forEach(eii -> eii.setStatus(1l));
            }
        });
    }

}
