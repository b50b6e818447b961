/*
 * Converts fiscal export settings between typed DTOs (ICMS/IPI or PIS/COFINS) and a flat list of
 * named string parameters held by an Exportacao. Each public converter first fills the shared
 * fields. The DTO-to-parameter direction also copies both sub-DTOs through validar. Every private
 * per-parameter method then reads those fields, picks a value or a default, and merges it into the
 * stored parameter of the same name or builds a new one. The fields persist between calls on one
 * instance, so a reverse conversion after a forward one reads the earlier DTOs rather than only
 * the stored values.
 */
package br.com.norterel.modelo.erp.fiscal.utilitario;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoParam;
import br.com.norterel.modelo.erp.fiscal.builder.ExportacaoEfdIcmsIpiDTOBuilder;
import br.com.norterel.modelo.erp.fiscal.builder.ExportacaoEfdPisCofinsDTOBuilder;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdIcmsIpiDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoEfdPisCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.EfdIcmsIpiEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoIndicadorSituacaoEspecialEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ExportacaoUtilitario {

	/**
	 * Fallback for boolean parameters when no DTO of the needed kind is set; Boolean.parseBoolean
	 * reads it back as false.
	 */
	private final String DEFAULT = "false";

	/**
	 * Source of stored parameters to update in place; set by each public converter before any
	 * per-parameter method runs.
	 */
	private Exportacao exportacao;
	/**
	 * Set only by validar; the ICMS/IPI-only parameters read it, and the common ones prefer it
	 * over the PIS/COFINS DTO.
	 */
	private ExportacaoEfdIcmsIpiDTO exportacaoEfdIcmsIpi;
	private ExportacaoEfdPisCofinsDTO exportacaoEfdPisCofins;

	/**
	 * validar must run first because it sets the two DTO fields that every per-parameter method
	 * reads. Seven common parameters come first, then 13 ICMS/IPI ones or 3 PIS/COFINS ones, so
	 * the list has 20 or 10 entries.
	 */
	public List<ExportacaoParam> converterExportacaoEfdParaExportacaoParam(ExportacaoDTO exportacaoDTO,
			Exportacao exportacao) {
		validar(exportacaoDTO);
		this.exportacao = exportacao;
		List<ExportacaoParam> exportacaoParans = new ArrayList<ExportacaoParam>();
		exportacaoParans.add(versaoLeiaute());
		exportacaoParans.add(dataPagamentoImposto());
		exportacaoParans.add(notaFiscalEntrada());
		exportacaoParans.add(notaFiscalSaida());
		exportacaoParans.add(cupomFiscal());
		exportacaoParans.add(cfeSat());
		exportacaoParans.add(nfCe());
		// Any type other than EFD_ICMS_IPI takes the PIS/COFINS branch, which reads the PIS/COFINS
		// sub-DTO directly during validation and so needs it present.
		if (exportacaoDTO.getTipo().intValue() == ExportacaoTipoEnum.EFD_ICMS_IPI.getValue()) {
			exportacaoParans.add(codigoReceitaIcms());
			exportacaoParans.add(codigoReceitaIcmsSt());
			exportacaoParans.add(codigoAReceitaIcmsSt());
			exportacaoParans.add(saldoATransportar());
			exportacaoParans.add(notaFiscalSeried());
			exportacaoParans.add(informacaoFecopNfeEmissaoPropria());
			exportacaoParans.add(conhecimentoTransporte());
			exportacaoParans.add(baseValorIcmsSt());
			exportacaoParans.add(valorAgregado());
			exportacaoParans.add(cartao());
			exportacaoParans.add(inventario());
			exportacaoParans.add(enviaValorIpi());
			exportacaoParans.add(blocok());
		} else {
			exportacaoParans.add(codigoReceitaPis());
			exportacaoParans.add(codigoReceitaCofins());
			// Runs after the earlier parameters have already been merged, so stored
			// ExportacaoParam objects may be updated in place even when this throws.
			validaIndicadorSituacaoEspecial(exportacaoDTO);
			exportacaoParans.add(indicadorSituacaoEspecial());
		}
		return exportacaoParans;
	}

	/**
	 * Stored parameters are found through the exportacao field; with no DTO fields set, their
	 * values pass through unchanged, and missing ones are built from defaults such as "false",
	 * "0.0" or the current date. The null check comes after the assignment but before any read.
	 */
	public ExportacaoEfdIcmsIpiDTO converterExportacaoParansEmExportacaoEfdIcmsIpi(Exportacao exportacao) {
		this.exportacao = exportacao;

		if (Objects.isNull(exportacao)) {
			throw new AplicacaoException("Exportação não pode ser nula.");
		}

		// Booleans come back true only for "true" in any case, so "null" or "" give false.
		// saldoATransportar goes through Double first: a stored "12.5" becomes BigDecimal 12.5,
		// and non-numeric text throws NumberFormatException.
		return new ExportacaoEfdIcmsIpiDTOBuilder()
				.contabilista(exportacao.getContabilista())
				.versaoLeiaute(versaoLeiaute().getValor())
				.dataPagamentoImposto(DataHoraUtilitario.stringToCalendar(dataPagamentoImposto().getValor()))
				.notaFiscalEntrada(Boolean.parseBoolean(notaFiscalEntrada().getValor()))
				.notaFiscalSaida(Boolean.parseBoolean(notaFiscalSaida().getValor()))
				.cupomFiscal(Boolean.parseBoolean(cupomFiscal().getValor()))
				.cfeSat(Boolean.parseBoolean(cfeSat().getValor()))
				.nfCe(Boolean.parseBoolean(nfCe().getValor()))
				.codigoReceitaIcms(codigoReceitaIcms().getValor())
				.codigoReceitaIcmsSt(codigoReceitaIcmsSt().getValor())
				.codigoAReceitaIcmsSt(codigoAReceitaIcmsSt().getValor())
				.saldoATransportar(BigDecimal.valueOf(Double.parseDouble(saldoATransportar().getValor())))
				.notaFiscalSeried(Boolean.parseBoolean(notaFiscalSeried().getValor()))
				.informacaoFecopNfeEmissaoPropria(Boolean.parseBoolean(informacaoFecopNfeEmissaoPropria().getValor()))
				.conhecimentoTransporte(Boolean.parseBoolean(conhecimentoTransporte().getValor()))
				.baseValorIcmsSt(Boolean.parseBoolean(baseValorIcmsSt().getValor()))
				.valorAgregado(Boolean.parseBoolean(valorAgregado().getValor()))
				.cartao(Boolean.parseBoolean(cartao().getValor()))
				.inventario(Boolean.parseBoolean(inventario().getValor()), exportacao)
				.enviaValorIpi(Boolean.parseBoolean(enviaValorIpi().getValor()))
				.blocok(Boolean.parseBoolean(blocok().getValor()))
				.build();
	}

	/**
	 * Reads only the common and PIS/COFINS parameters. A blank indicator becomes null; otherwise
	 * the stored text is passed through the enum's fromValue and getValue before reaching the
	 * builder.
	 */
	public ExportacaoEfdPisCofinsDTO converterExportacaoParansEmExportacaoEfdPisCofins(Exportacao exportacao) {
		this.exportacao = exportacao;

		if (Objects.isNull(exportacao)) {
			throw new AplicacaoException("Exportação não pode ser nula.");
		}

		return new ExportacaoEfdPisCofinsDTOBuilder()
				.contabilista(exportacao.getContabilista())
				.versaoLeiaute(versaoLeiaute().getValor())
				.dataPagamentoImposto(DataHoraUtilitario.stringToCalendar(dataPagamentoImposto().getValor()))
				.notaFiscalEntrada(Boolean.parseBoolean(notaFiscalEntrada().getValor()))
				.notaFiscalSaida(Boolean.parseBoolean(notaFiscalSaida().getValor()))
				.cupomFiscal(Boolean.parseBoolean(cupomFiscal().getValor()))
				.cfeSat(Boolean.parseBoolean(cfeSat().getValor()))
				.nfCe(Boolean.parseBoolean(nfCe().getValor()))
				.codigoReceitaPis(codigoReceitaPis().getValor())
				.codigoReceitaCofins(codigoReceitaCofins().getValor())
				.indicadorSituacaoEspecial(!StringUtils.isBlank(indicadorSituacaoEspecial().getValor())
						? ExportacaoIndicadorSituacaoEspecialEnum.fromValue(indicadorSituacaoEspecial().getValor())
								.getValue()
						: null)
				.build();
	}

	/**
	 * Uses the same type test as the forward converter, so any non-ICMS/IPI type reads the
	 * PIS/COFINS sub-DTO.
	 */
	public ContabilistaR getContabilista(ExportacaoDTO exportacaoDTO) {
		return exportacaoDTO.getTipo().intValue() == ExportacaoTipoEnum.EFD_ICMS_IPI.getValue()
				? exportacaoDTO.getExportacaoEfdIcmsIpi().getContabilista()
				: exportacaoDTO.getExportacaoEfdPisCofins().getContabilista();
	}

	private ExportacaoParam versaoLeiaute() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.VERSAO_LAYOUT.name(), getValorVersaoLeiaute(),
				TipoValorEnum.TEXTO);
	}

	private String getValorVersaoLeiaute() {
		// Lookup order is ICMS/IPI, then PIS/COFINS, then the empty string when neither holds a
		// version.
		return Objects.nonNull(exportacaoEfdIcmsIpi) && Objects.nonNull(exportacaoEfdIcmsIpi.getVersaoLeiaute())
				? exportacaoEfdIcmsIpi.getVersaoLeiaute()
				: Objects.nonNull(exportacaoEfdPisCofins) && Objects.nonNull(exportacaoEfdPisCofins.getVersaoLeiaute())
						? exportacaoEfdPisCofins.getVersaoLeiaute()
						: "";
	}

	private ExportacaoParam dataPagamentoImposto() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.DATA_PAGAMENTO_IMPOSTO.name(),
				getValorDataPagamentoImposto(), TipoValorEnum.DATA_HORA);
	}

	private String getValorDataPagamentoImposto() {
		// An ICMS/IPI date wins when present. Otherwise a PIS/COFINS DTO's date is formatted as it
		// stands, and the current date is used only when neither DTO is set.
		return Objects.nonNull(exportacaoEfdIcmsIpi) && Objects.nonNull(exportacaoEfdIcmsIpi.getDataPagamentoImposto())
				? DataHoraUtilitario.formataData(exportacaoEfdIcmsIpi.getDataPagamentoImposto())
				: Objects.nonNull(exportacaoEfdPisCofins)
						? DataHoraUtilitario.formataData(exportacaoEfdPisCofins.getDataPagamentoImposto())
						: DataHoraUtilitario.formataData(Calendar.getInstance());
	}

	private ExportacaoParam codigoReceitaIcms() {
		// With the ICMS/IPI DTO set, its getter's result is stored as is, so a null code stays
		// null rather than "".
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CODIGO_RECEITA_ICMS.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? exportacaoEfdIcmsIpi.getCodigoReceitaIcms() : "",
				TipoValorEnum.TEXTO);
	}

	private ExportacaoParam codigoReceitaIcmsSt() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CODIGO_RECEITA_ICMS_ST.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? exportacaoEfdIcmsIpi.getCodigoReceitaIcmsSt() : "",
				TipoValorEnum.TEXTO);
	}

	private ExportacaoParam codigoAReceitaIcmsSt() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CODIGO_A_RECEITA_ICMS_ST.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? exportacaoEfdIcmsIpi.getCodigoAReceitaIcmsSt() : "",
				TipoValorEnum.TEXTO);
	}

	private ExportacaoParam saldoATransportar() {
		// A BigDecimal keeps its scale in toString, so 1500.00 is stored as "1500.00". The default
		// Double.toString(0.00) is "0.0", which parses back to zero in the reverse converter.
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.SALDO_A_TRANSPORTAR.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) && Objects.nonNull(exportacaoEfdIcmsIpi.getSaldoATransportar())
						? exportacaoEfdIcmsIpi.getSaldoATransportar().toString()
						: Double.toString(0.00),
				TipoValorEnum.DOUBLE);
	}

	private ExportacaoParam notaFiscalSeried() {
		// If the getter returns a null object, String.valueOf yields "null", which the reverse
		// converter parses as false.
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.NOTA_FISCAL_SERIED.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getNotaFiscalSeried())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam notaFiscalEntrada() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.NOTA_FISCAL_ENTRADA.name(),
				getValorNotaFiscalEntrada(), TipoValorEnum.BOOLEAN);
	}

	private String getValorNotaFiscalEntrada() {
		// When both DTOs are set, the ICMS/IPI value is taken and the PIS/COFINS one ignored; the
		// other common boolean getters below follow the same order.
		return Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getNotaFiscalEntrada())
				: Objects.nonNull(exportacaoEfdPisCofins)
						? String.valueOf(exportacaoEfdPisCofins.getNotaFiscalEntrada())
						: DEFAULT;
	}

	private ExportacaoParam notaFiscalSaida() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.NOTA_FISCAL_SAIDA.name(), getValorNotaFiscalSaida(),
				TipoValorEnum.BOOLEAN);
	}

	private String getValorNotaFiscalSaida() {
		return Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getNotaFiscalSaida())
				: Objects.nonNull(exportacaoEfdPisCofins) ? String.valueOf(exportacaoEfdPisCofins.getNotaFiscalSaida())
						: DEFAULT;
	}

	private ExportacaoParam cupomFiscal() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CUPOM_FISCAL.name(), getValorCupomFiscal(),
				TipoValorEnum.BOOLEAN);
	}

	private String getValorCupomFiscal() {
		return Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getCupomFiscal())
				: Objects.nonNull(exportacaoEfdPisCofins) ? String.valueOf(exportacaoEfdPisCofins.getCupomFiscal())
						: DEFAULT;
	}

	private ExportacaoParam cfeSat() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CFE_SAT.name(), getValorCfeSat(),
				TipoValorEnum.BOOLEAN);
	}

	private String getValorCfeSat() {
		return Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getCfeSat())
				: Objects.nonNull(exportacaoEfdPisCofins) ? String.valueOf(exportacaoEfdPisCofins.getCfeSat())
						: DEFAULT;
	}

	private ExportacaoParam nfCe() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.NFCE.name(), getValorNfCe(), TipoValorEnum.BOOLEAN);
	}

	private String getValorNfCe() {
		return Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getNfCe())
				: Objects.nonNull(exportacaoEfdPisCofins) ? String.valueOf(exportacaoEfdPisCofins.getNfCe())
						: DEFAULT;
	}

	/**
	 * This and the flags down to blocok exist only on the ICMS/IPI DTO and fall back to DEFAULT
	 * without it.
	 */
	private ExportacaoParam informacaoFecopNfeEmissaoPropria() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.INFORMACAO_FECOP_NFE_EMISSAO_PROPRIA.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi)
						? String.valueOf(exportacaoEfdIcmsIpi.getInformacaoFecopNfeEmissaoPropria())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam conhecimentoTransporte() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CONHECIMENTO_TRANSPORTE.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getConhecimentoTransporte())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam baseValorIcmsSt() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.BASE_VALOR_ICMS_ST.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getBaseValorIcmsSt())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam valorAgregado() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.VALOR_AGREGADO.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getValorAgregado())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam cartao() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CARTAO.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getCartao()) : DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	/**
	 * The reverse converter passes this flag to the builder together with the Exportacao itself.
	 */
	private ExportacaoParam inventario() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.INVENTARIO.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getInventario()) : DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam enviaValorIpi() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.ENVIA_VALOR_IPI.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getEnviaValorIpi())
						: DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	private ExportacaoParam blocok() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.BLOCOK.name(),
				Objects.nonNull(exportacaoEfdIcmsIpi) ? String.valueOf(exportacaoEfdIcmsIpi.getBlocok()) : DEFAULT,
				TipoValorEnum.BOOLEAN);
	}

	/**
	 * PIS/COFINS-only revenue codes fall back to the empty string when that DTO is not set.
	 */
	private ExportacaoParam codigoReceitaPis() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CODIGO_RECEITA_PIS.name(),
				Objects.nonNull(exportacaoEfdPisCofins) ? exportacaoEfdPisCofins.getCodigoReceitaPis() : "",
				TipoValorEnum.TEXTO);
	}

	private ExportacaoParam codigoReceitaCofins() {
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.CODIGO_RECEITA_COFINS.name(),
				Objects.nonNull(exportacaoEfdPisCofins) ? exportacaoEfdPisCofins.getCodigoReceitaCofins() : "",
				TipoValorEnum.TEXTO);
	}

	private ExportacaoParam indicadorSituacaoEspecial() {
		// The raw indicator is turned to text with String.valueOf and normalised through
		// fromValue/getValue before storage as a COMBO value; when it is absent, "" is stored.
		return getExportacaoParamNaInclusaoEEdicao(EfdIcmsIpiEnum.INDICADOR_SITUACAO_ESPECIAL.name(),
				Objects.nonNull(exportacaoEfdPisCofins)
						&& Objects.nonNull(exportacaoEfdPisCofins.getIndicadorSituacaoEspecial())
								? ExportacaoIndicadorSituacaoEspecialEnum
										.fromValue(String.valueOf(exportacaoEfdPisCofins.getIndicadorSituacaoEspecial()))
										.getValue()
								: "",
				TipoValorEnum.COMBO);
	}

	/**
	 * Needs at least one sub-DTO. Both fields are overwritten even when one is null, so leftovers
	 * from a previous call on this instance are cleared.
	 */
	private void validar(ExportacaoDTO exportacaoDTO) {
		if (Objects.isNull(exportacaoDTO)) {
			throw new AplicacaoException("A classe exportacaoDTO não pode ser nula.");
		}
		if (Objects.isNull(exportacaoDTO.getExportacaoEfdIcmsIpi())
				&& Objects.isNull(exportacaoDTO.getExportacaoEfdPisCofins())) {
			throw new AplicacaoException("EFD ICMS/IPI ou PIS/CONFIS não foi definido nas configurações.");
		}
		this.exportacaoEfdIcmsIpi = exportacaoDTO.getExportacaoEfdIcmsIpi();
		this.exportacaoEfdPisCofins = exportacaoDTO.getExportacaoEfdPisCofins();
	}

	/**
	 * Enforces period rules for PIS/COFINS. Without an indicator the period must cover whole
	 * months. ABERTURA requires the end on a month's last day, CISAO adds no date rule here, and
	 * any other indicator requires the start on a month's first day.
	 */
	private void validaIndicadorSituacaoEspecial(ExportacaoDTO exportacao) {
		String situacaoEspecial = null;
		if (Objects.nonNull(exportacao.getExportacaoEfdPisCofins().getIndicadorSituacaoEspecial())) {
			situacaoEspecial = String.valueOf(exportacao.getExportacaoEfdPisCofins().getIndicadorSituacaoEspecial());
		}
		Calendar periodoInicio = exportacao.getPeriodoInicio();
		Calendar periodoConclusao = exportacao.getPeriodoConclusao();

		// Example: no indicator, a start on day 15 and an end on the last day of a month fails
		// here because the start is not the first day.
		if (Objects.isNull(situacaoEspecial) && (!DataHoraUtilitario.ehPrimeiroDiaDoMes(periodoInicio)
				|| !DataHoraUtilitario.ehUltimoDiaDoMes(periodoConclusao))) {
			throw new ValidacaoException(
					"Período inicial deve ser o primeiro dia do mês e o período final deve ser o último dia do mês devido ao Indicador da Situação Especial não ter sido informada.");
		}

		// Only reached when an indicator is set or the whole-month check passed, so it guards the
		// indicator rules below from a missing end date.
		if (Objects.isNull(periodoConclusao)) {
			throw new ValidacaoException("Período Conclusão dever ser preenchido.");
		}

		if (Objects.nonNull(situacaoEspecial)) {
			// ABERTURA constrains only the end date, so a mid-month start is accepted for it.
			if (ExportacaoIndicadorSituacaoEspecialEnum.ABERTURA.getValue().equals(situacaoEspecial)
					&& (!DataHoraUtilitario.ehUltimoDiaDoMes(periodoConclusao))) {
				throw new ValidacaoException(String.format(
						"Período Final deve ser o último dia do mês devido ao Indicador da Situação Especial ser do tipo %s.",
						ExportacaoIndicadorSituacaoEspecialEnum.fromValue(situacaoEspecial).getDescricao()
								.toUpperCase()));
			} else if (!ExportacaoIndicadorSituacaoEspecialEnum.ABERTURA.getValue().equals(situacaoEspecial)
					&& !ExportacaoIndicadorSituacaoEspecialEnum.CISAO.getValue().equals(situacaoEspecial)
					&& !DataHoraUtilitario.ehPrimeiroDiaDoMes(periodoInicio)) {
				// Reached when the indicator is neither ABERTURA nor CISAO and the start is not
				// the first day; the message names the indicator's description in upper case.
				throw new ValidacaoException(String.format(
						"Período Inicial deve ser o primeiro dia do mès devido ao Indicador da Situação Especial ser do tipo %s.",
						ExportacaoIndicadorSituacaoEspecialEnum.fromValue(situacaoEspecial).getDescricao()
								.toUpperCase()));
			}
		}
	}

	/**
	 * Merges one parameter. A stored match has its value replaced only when at least one DTO field
	 * is set, and its tipoValor is left untouched. Otherwise a new parameter is built with name,
	 * value and type. The new one is not attached to exportacao; the caller decides what to do
	 * with it.
	 */
	private ExportacaoParam getExportacaoParamNaInclusaoEEdicao(String param, String valor, TipoValorEnum tipoValor) {
		ExportacaoParam exportacaoPara = getExportacaoParam(param, exportacao);
		if (Objects.nonNull(exportacaoPara)) {
			// Without either DTO, as in a reverse conversion on a fresh instance, stored values
			// are kept and the computed default is dropped.
			if (Objects.nonNull(exportacaoEfdIcmsIpi) || Objects.nonNull(exportacaoEfdPisCofins)) {
				exportacaoPara.setValor(valor);
			}
		} else {
			exportacaoPara = new ExportacaoParam();
			exportacaoPara.setParam(param);
			exportacaoPara.setValor(valor);
			exportacaoPara.setTipoValor(tipoValor.getValue());
		}
		return exportacaoPara;
	}

	/**
	 * With no Exportacao every parameter is built fresh. Names match after trimming both sides,
	 * and with duplicate names the first in list order wins.
	 */
	private ExportacaoParam getExportacaoParam(String param, Exportacao exportacao) {
		if (Objects.isNull(exportacao)) {
			return null;
		}
		return exportacao.getExportacaoParans().stream()
				.filter(f -> f.getParam().trim().equals(param.trim()))
				.findFirst()
				.orElse(null);
	}
}
