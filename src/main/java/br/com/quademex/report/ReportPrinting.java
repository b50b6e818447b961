/*
 * Public entry point that turns a report model and its data into a Base64 string, as PDF or XLSX.
 * exportReport picks the format from a numeric code and sets the header/footer flag. A private
 * exporter then validates the input, builds the parameter map through init, fills the compiled
 * template found under the ReportEnum path and encodes the bytes.
 */
package br.com.quademex.report;

import br.com.norterel.framework.report.enumerator.ReportEnum;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Component;

@Component
public class ReportPrinting extends ReportPrintingCore {
	private String exportReportToPdf(ReportModelEnum model, Collection<?> collection, String summary) throws IOException, JRException {
		return exportReportToPdf(model, collection, summary, null);
	}

	/**
	 * The template path is the ReportEnum folder for the model joined with the model's report file
	 * name.
	 */
	private String exportReportToPdf(ReportModelEnum model, Collection<?> collection, String summary, Map<String, Object> otherParams) throws IOException, JRException {
		validate(collection, otherParams);
		ReportEnum reportEnum = ReportEnum.fromModel(model);
		Map<String, Object> params = init(model, summary, otherParams);
		byte[] report = makerReportToPdf(collection, params, reportEnum.getPath().concat(model.getReport()));

		return convertReportPdfToBase64(report);
	}

	private String exportReportToXls(ReportModelEnum model, Collection<?> collection, String summary) throws IOException, JRException {
		return exportReportToXls(model, collection, summary, null);
	}

	private String exportReportToXls(ReportModelEnum model, Collection<?> collection, String summary, Map<String, Object> otherParams) throws IOException, JRException {
		validate(collection, otherParams);
		ReportEnum reportEnum = ReportEnum.fromModel(model);
		Map<String, Object> params = init(model, summary, otherParams);
		byte[] report = makerReportToXls(collection, params, reportEnum.getPath().concat(model.getReport()), model.getDownloadName());

		return convertReportXlsToBase64(report);
	}

	/**
	 * Passes no extra parameters, so a PDF export gets no header/footer flag at all.
	 */
	public String exportReport(ReportModelEnum model, Collection<?> collection, String summary, Integer extensao) throws IOException, JRException {
		return exportReport(model, collection, summary, null, extensao);
	}

	public String exportReport(ReportModelEnum model, Collection<?> collection, String summary, Map<String, Object> otherParams, Integer extensao) throws IOException, JRException {
		// Any code that is not PDF falls to the spreadsheet branch.
		switch (ModeloImpressaoEnum.fromValue(extensao)) {
			case PDF:
				// The flag is written into the caller's own map; with a null map the PDF is built
				// without it.
				if (Objects.nonNull(otherParams)) otherParams.put("NAO_EXIBIR_HEADER_AND_FOOTER", Boolean.TRUE);
				return exportReportToPdf(model, collection, summary, otherParams);
			default:
				// A fresh map is made here so the spreadsheet always gets the flag set to false.
				if (Objects.isNull(otherParams)) otherParams = new HashMap<>();
				otherParams.put("NAO_EXIBIR_HEADER_AND_FOOTER", Boolean.FALSE);
				return exportReportToXls(model, collection, summary, otherParams);
		}
	}
}
