/*
 * Shared report machinery: compiles JasperReports templates from the classpath, fills them with a
 * bean collection or with parameters alone, and exports the result to PDF or XLSX bytes. init
 * builds the common parameter map. It asks a remote license service for the customer name using
 * the logged-in user's session token, and compiles any subreports into numbered parameters.
 * Callers run validate, then init, then a maker method and a Base64 conversion.
 */
package br.com.quademex.report;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.servico.seguranca.UsuarioSessaoServico;
import br.com.norterel.comum.copy.StringUtilitario;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.report.enumerator.ReportEnum;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.servico.comum.file.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
class ReportPrintingCore extends RepositorioBase {
	private JasperReportsContext jasperReportsContext;
	private final byte[] AUTHORIZATION = "Authorization".getBytes();
	private final byte[] AUTHORIZATION_VALUE = "Bearer ".getBytes();
	private final String LICENCA = "Licenciado para ";
	/**
	 * Read once when the bean is built; urlApi reads the ref.id entry from it on every call.
	 */
	private Properties properties = new ClassPathUtilitario().getProperties();

	@Autowired
	private UsuarioSessaoServico usuarioSessaoServico;

	/**
	 * Caller entries are copied first, so the fixed keys below overwrite any caller value of the
	 * same name; for example, a caller TITULO is replaced by the model name. The caller's map
	 * itself is left unchanged.
	 */
	Map<String, Object> init(ReportModelEnum reportModelEnum, String summary, Map<String, Object> otherParams) {
		Map<String, Object> params = new HashMap<>();
		if (Objects.nonNull(otherParams)) {
			params.putAll(otherParams);
		}

		Calendar dataEhHora = Calendar.getInstance();
		// Date in the utility's report format, then a space, then hours and minutes, both taken
		// from one Calendar so the two parts match.
		String dataFormatada = DataHoraUtilitario.formataDataParaRelatorio(dataEhHora).concat(" ").concat(DataHoraUtilitario.formataHoraMinuto(dataEhHora));

		params.put("TITULO", reportModelEnum.getName());
		// Makes an HTTP call on each report; a failed license call falls back to a default name
		// instead of failing the report.
		params.put("ESTABELECIMENTO", retrieveLicenceCustomerName());
		params.put("DATA", dataFormatada);
		params.put("RESUMO", Objects.nonNull(summary) ? summary : "");
		params.put("SISTEMA", "Atlas Gestao");
		addParamsSubReports(reportModelEnum, params);

		return params;
	}

	byte[] makerReportToPdf(Collection<?> collection, Map<String, Object> params, String reportPath) throws JRException, IOException {
		JasperPrint jasperPrint = buildJasperPrint(collection, params, reportPath);
		return JasperExportManager.exportReportToPdf(jasperPrint);
	}

	byte[] makerReportToXls(Collection<?> collection, Map<String, Object> params, String reportPath, String downloadName) throws JRException, IOException {
		JasperPrint jasperPrint = buildJasperPrint(collection, params, reportPath);

		SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JRXlsxExporter exporter = new JRXlsxExporter();

		exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(baos));
		// Cell type detection turns numeric text into real numbers in the sheet. Graphics,
		// borders, text formatting and page margins are dropped, and empty rows and columns are
		// collapsed, so the sheet holds plain data.
		configuration.setDetectCellType(true);
		configuration.setAutoFitPageHeight(true);
		configuration.setCollapseRowSpan(true);
		configuration.setOnePagePerSheet(false);
		configuration.setWhitePageBackground(false);
		configuration.setShowGridLines(true);
		configuration.setRemoveEmptySpaceBetweenRows(true);
		configuration.setRemoveEmptySpaceBetweenColumns(true);
		configuration.setIgnoreGraphics(true);
		configuration.setIgnoreCellBorder(true);
		configuration.setIgnoreTextFormatting(true);
		configuration.setIgnorePageMargins(true);
		configuration.setIgnoreAnchors(false);
		configuration.setShrinkToFit(false);
		configuration.setWrapText(false);
		exporter.setConfiguration(configuration);
		// exportReport writes into baos, so its bytes are only complete after this returns.
		exporter.exportReport();

		return baos.toByteArray();
	}

	/**
	 * Only the case where both are null is rejected; a report with a null collection but with
	 * parameters is filled from the parameters alone in buildJasperPrint.
	 */
	void validate(Collection<?> collection, Map<String, Object> params) {
		if (Objects.isNull(collection) && Objects.isNull(params))
			throw new AplicacaoException("Deve informar uma fonte de dados para ser impresso no relatorio.");
	}

	String convertReportPdfToBase64(byte[] report) {
		return Base64Util.encode(report, "pdf");
	}

	String convertReportXlsToBase64(byte[] report) {
		return Base64Util.encode(report, "xls");
	}

	/**
	 * getFile needs the template to exist as a real file on disk. compileReportToFile writes the
	 * compiled report next to the source and returns that file's path, so every export recompiles.
	 */
	private String compileReport(String reportPath) throws JRException, IOException {
		Resource res = new ClassPathResource(reportPath);
		File file = res.getFile();
		String jrxml = file.getPath();
		return JasperCompileManager.compileReportToFile(jrxml);
	}

	private JasperPrint buildJasperPrint(Collection<?> collection, Map<String, Object> params, String reportPath) throws JRException, IOException {
		String jasperPath = compileReport(reportPath);
		// A collection is wrapped as a bean data source whose fields read bean properties; without
		// one, the fill relies on the parameters only.
		if (Objects.nonNull(collection)) {
			JRBeanCollectionDataSource collectionDataSource = new JRBeanCollectionDataSource(collection);
			return JasperFillManager.fillReport(jasperPath, params, collectionDataSource);
		}
		return JasperFillManager.fillReport(jasperPath, params);
	}

	private void addParamsSubReports(ReportModelEnum reportModelEnum, Map<String, Object> params) {
		// Subreports are numbered from 1 in list order, so two entries give subReport1 and
		// subReport2. A null or empty list adds no keys.
		if (Objects.nonNull(reportModelEnum.getSubReports()) && !reportModelEnum.getSubReports().isEmpty()) {
			List<JasperReport> jasperSubReports = getJasperSubReports(reportModelEnum);
			// An AtomicInteger is used because the lambda cannot reassign a local counter.
			AtomicInteger index = new AtomicInteger(1);
			jasperSubReports.forEach(jasperReport -> {
				params.put("subReport".concat(String.valueOf(index.getAndIncrement())), jasperReport);
			});
		}
	}

	private List<JasperReport> getJasperSubReports(ReportModelEnum model) {
		List<JasperReport> jasperReports = new ArrayList<>();
		ReportEnum reportEnum = ReportEnum.fromModel(model);
		// A subreport that fails to compile or is not found stops the build with an error, so
		// the subReportN keys never shift.
		model.getSubReports().forEach(subReport -> {
			try {
				// Subreports live in the same ReportEnum folder as the main template and are
				// compiled in memory, not to a file.
				Resource res = new ClassPathResource(reportEnum.getPath().concat(subReport));
				File file = res.getFile();
				String jrxml = file.getPath();
				jasperReports.add(JasperCompileManager.compileReport(jrxml));
			} catch (JRException | IOException e) {
				e.printStackTrace();
				throw new AplicacaoException("Nao foi possivel carregar o subrelatorio ".concat(subReport));
			}
		});

		return jasperReports;
	}

	private String retrieveLicenceCustomerName() {
		int instalacaoId = retornaInstalacao();
		UsuarioPrincipal usuarioPrincipal = retornaUsuarioLogado();
		// The session token for the current user and installation is sent as the bearer credential
		// to the license service.
		String token = usuarioSessaoServico.buscarPorToken(usuarioPrincipal.getUuid(), instalacaoId);

		String nome;

		try {
			ResponseEntity<APIRetorno> retorno = new RestTemplate()
					.exchange(urlApi(instalacaoId), HttpMethod.GET, httpEntity(token.getBytes()), APIRetorno.class);
			// A null result in the body gives "GERAL". A null body or any other failure throws
			// inside the try and gives "Geral", so the letter case of the fallback depends on
			// which path was taken.
			nome = Objects.nonNull(retorno) && Objects.nonNull(retorno.getBody().getResultado()) ? (String) retorno.getBody().getResultado() : "GERAL";
		} catch (Exception ex) {
			nome = "Geral";
		}

		// Strips the license prefix; for example, "Licenciado para Loja X" becomes "Loja X". A
		// name without the prefix is returned unchanged.
		return nome.replace(LICENCA, "");
	}

	/**
	 * The header name and the Bearer prefix are kept as byte arrays and turned back into text
	 * here; the result is an Authorization header holding Bearer followed by the token.
	 */
	private HttpEntity<String> httpEntity(byte[] token) throws UnsupportedEncodingException {
		HttpHeaders headers = new HttpHeaders();
		headers.add(StringUtilitario.byteToString(AUTHORIZATION), StringUtilitario.byteToString(AUTHORIZATION_VALUE).concat(StringUtilitario.byteToString(token)));
		return new HttpEntity<>(headers);
	}

	// Picks the license API address for the environment set in "ref.id"
	private String urlApi(int instalacaoId) {
		String retorno;
		// ref.id is trimmed before matching. The values 1, 5, 6 and any unlisted value share the
		// default address, 2 targets the local machine, and 3 and 4 each have their own host.
		String type = properties.getProperty("ref.id");

		switch (type.trim()) {
			case "1":
			case "5":
			case "6":
			default:
				retorno = String.format("http://192.168.0.32/atlas-licenca/api/v1/sistema/licenciado-para/%d", instalacaoId);
				break;
			case "2":
				retorno = String.format("http://localhost:8080/atlas-licenca/api/v1/sistema/licenciado-para/%d", instalacaoId);
				break;
			case "3":
				retorno = String.format("https://api-licenca.atlas.example/api/v1/sistema/licenciado-para/%d", instalacaoId);
				break;
			case "4":
				retorno = String.format("https://api-licenca-h.atlas.example/api/v1/sistema/licenciado-para/%d", instalacaoId);
				break;
		}

		return retorno;
	}

	private InputStream makerInputStream(String nome, byte[] responseReport, HttpServletResponse response) {
		InputStream inputStream = new ByteArrayInputStream(responseReport);

		response.setContentType("application/pdf");
		response.setHeader("Content-Disposition", "inline;attachment; filename=\"" + nome + ".pdf\"");

		return inputStream;
	}
}
