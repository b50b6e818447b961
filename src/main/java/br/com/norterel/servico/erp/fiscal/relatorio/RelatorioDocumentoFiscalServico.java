/*
 * Builds the fiscal-document report for a filter and returns the result of the inherited
 * exportReport. imprimir first requires a complete emission or inclusion period, then chooses one
 * of three paths by the filter's modelo. Each path loads rows from the repository, checks the list
 * with ListaUtilitario and exports it along with a text summary of the filter. The CFOP-totaliser
 * path also attaches per-CFOP totals to each row and passes the document count and grand totals as
 * extra report parameters.
 */
package br.com.norterel.servico.erp.fiscal.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.dto.RelatorioDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TotalizadorCFOPRelatorioDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.RelatorioDocumentoFiscalModeloEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.RelatorioDocumentoFiscalFiltro;
import br.com.norterel.repositorio.erp.fiscal.relatorio.RelatorioDocumentoFiscalRepositorio;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;

@Service
public class RelatorioDocumentoFiscalServico extends ReportPrinting {

    private final RelatorioDocumentoFiscalRepositorio repositorio;

    public RelatorioDocumentoFiscalServico(RelatorioDocumentoFiscalRepositorio repositorio) {
        this.repositorio = repositorio;
    }

    public String imprimir(RelatorioDocumentoFiscalFiltro filtro) throws IOException, JRException {
        validarFiltros(filtro);
        // modelo is compared with equals against each enum value in turn, so a null or unknown
        // modelo matches none and ends in the "Modelo não encontrado" exception.
        if (RelatorioDocumentoFiscalModeloEnum.SINTETICO.getValue().equals(filtro.getModelo())) {
            return imprimirRelatorioDocumentoFiscalSintetico(filtro);
        } else if (RelatorioDocumentoFiscalModeloEnum.ANALITICO.getValue().equals(filtro.getModelo())) {
            return imprimirRelatorioDocumentoFiscalAnalitico(filtro);
        } else if (RelatorioDocumentoFiscalModeloEnum.ANALITICO_COM_TOTALIZADOR_POR_CFOP.getValue().equals(filtro.getModelo())) {
            return imprimirRelatorioDocumentoFiscalAnaliticoComTotalizadorCFOP(filtro);
        } else {
            throw new AplicacaoException("Modelo não encontrado");
        }
    }

    private String imprimirRelatorioDocumentoFiscalSintetico(RelatorioDocumentoFiscalFiltro filtro) throws IOException, JRException {
        List<RelatorioDocumentoFiscalDTO> documentoFiscalDTOList = repositorio.buscarDadosDocumentoFiscalSintetico(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(documentoFiscalDTOList);
        return exportReport(ReportModelEnum.DOCUMENTO_FISCAL_MODELO_SINTETICO, documentoFiscalDTOList, this.getResumo(filtro), filtro.getFormatoExtensao());
    }

    private String imprimirRelatorioDocumentoFiscalAnalitico(RelatorioDocumentoFiscalFiltro filtro) throws IOException, JRException {
        List<RelatorioDocumentoFiscalDTO> documentoFiscalDTOList = repositorio.buscarDadosDocumentoFiscalAnalitico(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(documentoFiscalDTOList);
        return exportReport(ReportModelEnum.DOCUMENTO_FISCAL_MODELO_ANALITICO, documentoFiscalDTOList, this.getResumo(filtro), filtro.getFormatoExtensao());
    }

    private String imprimirRelatorioDocumentoFiscalAnaliticoComTotalizadorCFOP(RelatorioDocumentoFiscalFiltro filtro) throws IOException, JRException {
        List<RelatorioDocumentoFiscalDTO> documentoFiscalDTOList = repositorio.buscarDadosDocumentoFiscalAnaliticoTotalizadorPorCFOP(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(documentoFiscalDTOList);
        // Must run before exportReport so that every row already carries its CFOP totaliser list
        // when the report is filled.
        this.setCFOPTotalizadoresPorChaveAcesso(documentoFiscalDTOList);
        return exportReport(ReportModelEnum.DOCUMENTO_FISCAL_MODELO_ANALITICO_TOTALIZADOR_CFOP, documentoFiscalDTOList, this.getResumo(filtro), this.getParamsTotalizadores(documentoFiscalDTOList), filtro.getFormatoExtensao());
    }

    /**
     * numeroDocumentos counts distinct access keys, e.g. rows with keys A, A, B give 2. Each total
     * starts from zero, adds the field over all rows and is set to two decimals half-even, so
     * 10.005 becomes 10.00 and 10.015 becomes 10.02. A null access key makes groupingBy throw, and
     * a null amount in any row makes the sum throw.
     */
    private Map<String, Object> getParamsTotalizadores(List<RelatorioDocumentoFiscalDTO> documentoFiscalDTOList) {
        Map<String, Object> params = new HashMap<>();
        params.put("numeroDocumentos", documentoFiscalDTOList.stream().collect(Collectors.groupingBy(RelatorioDocumentoFiscalDTO::getChaveAcesso)).keySet().size());
        params.put("totalGeral", documentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValor).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        params.put("totalICMS", documentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorICMS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        params.put("totalIPI", documentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorIPI).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        params.put("totalPIS", documentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorPIS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        params.put("totalCOFINS", documentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorCOFINS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));

        return params;
    }

    /**
     * Builds the one-line filter description shown in the report. A date section appears only when
     * both ends of its period are set, and list sections appear only when the list is non-null and
     * non-empty. With only an inclusion period, tipoOperacao 1 and modelo 10 the text reads
     * "Filtro(s): Inclusão: X a Y; Tipo de operação: Saída;Modelo: Sintético".
     */
    private String getResumo(RelatorioDocumentoFiscalFiltro filtro) {
        StringBuilder resumo = new StringBuilder();
        resumo.append("Filtro(s): ");
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            resumo.append("Emissão: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate())).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate())).append("; ");
        }
        if (Objects.nonNull(filtro.getInclusao()) && Objects.nonNull(filtro.getInclusao().getStartDate()) && Objects.nonNull(filtro.getInclusao().getEndDate())) {
            resumo.append("Inclusão: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getInclusao().getStartDate())).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getInclusao().getEndDate())).append("; ");
        }
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            resumo.append("Estabelecimento(s): ").append(filtro.getEstabelecimentos().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(","))).append(";");
        }
        if (Objects.nonNull(filtro.getDestinatarioEmitente()) && !filtro.getDestinatarioEmitente().isEmpty()) {
            resumo.append("Emitente/Destinatário(s): ").append(filtro.getDestinatarioEmitente().stream().map(PessoaR::getNome).collect(Collectors.joining(","))).append(";");
        }
        if (Objects.nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty()) {
            resumo.append("Operação(ões): ").append(filtro.getOperacoes().stream().map(OperacaoR::getNome).collect(Collectors.joining(","))).append(";");
        }
        if (Objects.nonNull(filtro.getStatusDF()) && !filtro.getStatusDF().isEmpty()) {
            resumo.append("Status: ").append(filtro.getStatusDF().stream().map(ModeloDTO::getNome).collect(Collectors.joining(","))).append(";");
        }
        if (Objects.nonNull(filtro.getTipoOperacao())) {
            resumo.append("Tipo de operação: ");
            switch (filtro.getTipoOperacao()) {
                case 0:
                    resumo.append("Entrada;");
                    break;
                case 1:
                    resumo.append("Saída;");
                    break;
                default:
                    resumo.append("Todos;");
                    break;
            }
        }
        resumo.append("Modelo: ");

        // By the time this runs, imprimir has already matched modelo to one of the enum values, so
        // any value other than 10 or 20 is labelled as the CFOP totaliser model.
        switch (filtro.getModelo()) {
            case 10:
                resumo.append("Sintético");
                break;
            case 20:
                resumo.append("Analítico");
                break;
            default:
                resumo.append("Analítico com Totalizador Por CFOP");
                break;
        }

        return resumo.toString();
    }

    /**
     * Throws only when both periods are incomplete, so one complete period is enough; a period
     * with a start but no end counts as missing.
     */
    private void validarFiltros(RelatorioDocumentoFiscalFiltro filtro) {
        if ((Objects.isNull(filtro.getEmissao()) || Objects.isNull(filtro.getEmissao().getStartDate()) || Objects.isNull(filtro.getEmissao().getEndDate())) &&
                (Objects.isNull(filtro.getInclusao()) || Objects.isNull(filtro.getInclusao().getStartDate()) || Objects.isNull(filtro.getInclusao().getEndDate()))) {
            throw new ValidacaoException("Deve informar a data de emissão ou inclusão para consultar.");
        }
    }

    /**
     * Groups rows by document access key and then, within each document, by CFOP code, so each
     * (document, CFOP) pair is totalled on its own. For example, a document with rows for CFOPs
     * 5102, 5102 and 6102 yields two groups, and the two 5102 rows share one totaliser. A null
     * access key or CFOP code makes groupingBy throw.
     */
    private void setCFOPTotalizadoresPorChaveAcesso(List<RelatorioDocumentoFiscalDTO> documentoFiscalDTOList) {
        Map<String, List<RelatorioDocumentoFiscalDTO>> listaAgrupadaPorChave = documentoFiscalDTOList.stream().collect(Collectors.groupingBy(RelatorioDocumentoFiscalDTO::getChaveAcesso));

        listaAgrupadaPorChave.forEach((key, values) -> {
            Map<String, List<RelatorioDocumentoFiscalDTO>> listaAgrupadaPorCFOP = values.stream().collect(Collectors.groupingBy(RelatorioDocumentoFiscalDTO::getCodigoCFOP));
            listaAgrupadaPorCFOP.forEach((keyCFOP, relatorioDocumentoFiscalDTOList) ->

                    montarListaRelatorioDocumentoFiscalDTOPorCFOP(keyCFOP, relatorioDocumentoFiscalDTOList)

            );
        });
    }

    private void montarListaRelatorioDocumentoFiscalDTOPorCFOP(String keyCFOP, List<RelatorioDocumentoFiscalDTO> relatorioDocumentoFiscalDTOList) {
        List<TotalizadorCFOPRelatorioDTO> totalizadorCFOPRelatorioDTOList = new ArrayList<>();
        TotalizadorCFOPRelatorioDTO totalizadorCFOP = new TotalizadorCFOPRelatorioDTO();
        // groupingBy only creates groups that hold at least one row, so findAny always finds one
        // here. The descriptive fields, bases and rates below are copied from that single
        // arbitrary row, not combined across the group.
        RelatorioDocumentoFiscalDTO relatorioDocumentoFiscalDTOAux = relatorioDocumentoFiscalDTOList.stream().findAny().get();
        totalizadorCFOP.setCodigoCFOP(keyCFOP);
        totalizadorCFOP.setNomeCFOP(relatorioDocumentoFiscalDTOAux.getNomeCFOP());
        totalizadorCFOP.setOrigem(relatorioDocumentoFiscalDTOAux.getCodigoOrigemMercadoria());
        totalizadorCFOP.setCstCsosnICMS(relatorioDocumentoFiscalDTOAux.getCodigoICMS());
        totalizadorCFOP.setCstCsosnIPI(relatorioDocumentoFiscalDTOAux.getCodigoIPI());
        totalizadorCFOP.setCstCsosnPIS(relatorioDocumentoFiscalDTOAux.getCodigoPIS());
        totalizadorCFOP.setCstCsosnCOFINS(relatorioDocumentoFiscalDTOAux.getCodigoCOFINS());
        totalizadorCFOP.setValorBCICMS(relatorioDocumentoFiscalDTOAux.getValorBCICMS());
        totalizadorCFOP.setValorBCIPI(relatorioDocumentoFiscalDTOAux.getValorBCIPI());
        totalizadorCFOP.setValorBCPIS(relatorioDocumentoFiscalDTOAux.getValorBCPIS());
        totalizadorCFOP.setValorBCCOFINS(relatorioDocumentoFiscalDTOAux.getValorBCCOFINS());
        totalizadorCFOP.setAliquotaICMS(relatorioDocumentoFiscalDTOAux.getAliquotaICMS());
        totalizadorCFOP.setAliquotaIPI(relatorioDocumentoFiscalDTOAux.getAliquotaIPI());
        totalizadorCFOP.setAliquotaPIS(relatorioDocumentoFiscalDTOAux.getAliquotaPIS());
        totalizadorCFOP.setAliquotaCOFINS(relatorioDocumentoFiscalDTOAux.getAliquotaCOFINS());
        // Unlike the bases, the four tax amounts are summed over every row of the group and set to
        // two decimals half-even, e.g. 1.125 plus 2.000 gives 3.125, which is stored as 3.12.
        totalizadorCFOP.setValorICMS(relatorioDocumentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorICMS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        totalizadorCFOP.setValorIPI(relatorioDocumentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorIPI).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        totalizadorCFOP.setValorPIS(relatorioDocumentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorPIS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));
        totalizadorCFOP.setValorCOFINS(relatorioDocumentoFiscalDTOList.stream().map(RelatorioDocumentoFiscalDTO::getValorCOFINS).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN));

        totalizadorCFOPRelatorioDTOList.add(totalizadorCFOP);
        // Each row of the group receives the same one-element list, holding this group's
        // totaliser.
        relatorioDocumentoFiscalDTOList.forEach(relatorioDocumentoFiscalDTO -> {
            relatorioDocumentoFiscalDTO.setCfopList(totalizadorCFOPRelatorioDTOList);
        });
    }
}
