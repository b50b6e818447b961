/*
 * Prepares lists of payable titles, receivable titles, payments and receipts for printing. Each
 * method writes display strings onto the given DTOs in place, then passes them to exportReport
 * with a fixed template, a fixed title and the PDF format; no state is kept between calls.
 */
package br.com.norterel.servico.erp.financeiro.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.erp.financeiro.dto.PagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.RecebimentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import java.io.IOException;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;

import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.formataDataParaRelatorio;
import static java.util.Objects.nonNull;

@Service
public class RelatorioTituloServico extends ReportPrinting {

    public String imprimirPagar(List<TituloPagarGridDTO> titulosPagar) throws IOException, JRException {
        titulosPagar.stream().forEach(p -> {
            p.setDataPrevisaoStr(formataDataParaRelatorio(p.getDataPrevisao()));
            p.setCompetenciaStr(formataDataParaRelatorio(p.getCompetencia()));
            p.setVencimentoStr(formataDataParaRelatorio(p.getVencimento()));
            // A payable title without movimento gets null as its movimento text, while
            // imprimirReceber uses an empty string in the same case.
            p.setMovimentoStr(nonNull(p.getMovimento()) ? formataDataParaRelatorio(p.getMovimento()) : null);
            // The status text comes from TituloPagarStatusEnum, and the receivable, payment and
            // receipt methods use this same enum.
            p.setSituacaoStr(TituloPagarStatusEnum.fromValue(p.getSituacao()).getDescricao());
        });

        // The title and the format are fixed, so every call produces the PDF model whatever the
        // caller wants.
        return exportReport(ReportModelEnum.TITULO_PAGAR, titulosPagar, "Título a Pagar", ModeloImpressaoEnum.PDF.getValue());
    }

    public String imprimirReceber(List<TituloReceberGridDTO> titulosReceber) throws IOException, JRException {
        titulosReceber.stream().forEach(p -> {
            p.setDataPrevisaoStr(formataDataParaRelatorio(p.getDataPrevisao()));
            p.setCompetenciaStr(formataDataParaRelatorio(p.getCompetencia()));
            p.setVencimentoStr(formataDataParaRelatorio(p.getVencimento()));
            // An empty string is used here instead of null; the other three dates are formatted
            // with no null check.
            p.setMovimentoStr(nonNull(p.getMovimento()) ? formataDataParaRelatorio(p.getMovimento()) : "");
            p.setSituacaoStr(TituloPagarStatusEnum.fromValue(p.getSituacao()).getDescricao());
        });

        return exportReport(ReportModelEnum.TITULO_RECEBER, titulosReceber, "Título a Receber", ModeloImpressaoEnum.PDF.getValue());
    }

    public String imprimirPagamento(List<PagamentoDTO> pagamentos) throws IOException, JRException {
        pagamentos.stream().forEach(p -> {
            // Only movimento and situacao are formatted here, and movimento is passed on with no
            // null check, unlike in the two title methods.
            p.setMovimentoStr(formataDataParaRelatorio(p.getMovimento()));
            p.setSituacaoStr(TituloPagarStatusEnum.fromValue(p.getSituacao()).getDescricao());
        });

        return exportReport(ReportModelEnum.PAGAMENTO, pagamentos, "Pagamento", ModeloImpressaoEnum.PDF.getValue());
    }

    public String imprimirRecebimento(List<RecebimentoDTO> recebimentos) throws IOException, JRException {
        recebimentos.stream().forEach(p -> {
            p.setMovimentoStr(formataDataParaRelatorio(p.getMovimento()));
            p.setSituacaoStr(TituloPagarStatusEnum.fromValue(p.getSituacao()).getDescricao());
        });

        return exportReport(ReportModelEnum.RECEBIMENTO, recebimentos, "Recebimento", ModeloImpressaoEnum.PDF.getValue());
    }
}
