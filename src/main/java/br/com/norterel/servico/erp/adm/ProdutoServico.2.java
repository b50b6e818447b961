package br.com.norterel.servico.erp.adm;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Service;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	/**
	 * Copies the tax codes and descriptions from the consulted rule onto the document item,
	 * building a new DTO for each code.
	 */
	private void setCamposDocumentoItem(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO tributo) {
		produtoDocumentoFiscal.setCstipi(
				new CstipiDTO(tributo.getIdCstipi(), tributo.getNomeCstipi(), tributo.getCodigoCstipi()));
		produtoDocumentoFiscal.setCstPis(
				new CstPisDTO(tributo.getIdCstpis(), tributo.getNomeCstpis(), tributo.getCodigoCstpis()));
		produtoDocumentoFiscal.setCstCofins(new CstCofinsDTO(tributo.getIdCstcofins(), tributo.getNomeCstcofins(),
				tributo.getCodigoCstcofins()));
		produtoDocumentoFiscal.setCsticms(
				new CsticmsDTO(tributo.getIdCstIcms(), tributo.getNomeCstIcms(), tributo.getCodigoCsticms()));
		// The four CST codes are always replaced. Origin, NCM, CEST, SIMP and CFOP are set only
		// when their id is present, so a null id keeps whatever the DTO already held.
		if (Objects.nonNull(tributo.getIdOrigem())) {
			produtoDocumentoFiscal.setOrigemMercadoria(new OrigemMercadoriaDTO(tributo.getIdOrigem(),
					tributo.getNomeOrigem(), tributo.getCodigoOrigem()));
		}
		if (Objects.nonNull(tributo.getIdNcm())) {
			produtoDocumentoFiscal.setNcm(
					new NcmDTO(tributo.getIdNcm(), tributo.getNomeNcm(), tributo.getCodigoNcm()));
		}

		if (Objects.nonNull(tributo.getIdCest())) {
			produtoDocumentoFiscal.setCest(new CestDTO(tributo.getIdCest(), tributo.getNomeCest()));
		}
		if (Objects.nonNull(tributo.getIdSimp())) {
			produtoDocumentoFiscal.setSimpProduto(new SimpProdutoDTO(tributo.getIdSimp(), tributo.getNomeSimp()));
		}
		if (Objects.nonNull(tributo.getIdCfop())) {
			produtoDocumentoFiscal.setCfop(
					new CfopDTO(tributo.getIdCfop(), tributo.getNomeCfop(), tributo.getCodigoCfop()));
		}
	}

	private void validaCodigoIcmsRegimeTributario(Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, Cst cst, Csosn csosn) {
		// Uses the first fiscal config whose status is not 1L. If the list is empty or every
		// config has status 1L, get() throws NoSuchElementException. A null status throws
		// NullPointerException.
		EstabelecimentoConfigFiscal estabelecimentoConfigFiscal = estabelecimento.getEstabelecimentoConfigFiscais()
				.stream().filter(ec -> !ec.getStatus().equals(1L)).findFirst().get();
		Integer codigoRegimeTributario = estabelecimentoConfigFiscal.getCrtEstadual();
		// The regime is stored on the DTO before the checks, so it stays set even when a
		// ValidacaoException follows.
		produtoDocumentoFiscal.setRegimeTributario(codigoRegimeTributario);
		// A CST is refused under Simples Nacional, and a CSOSN is refused under Simples Nacional
		// excesso or regime normal. Every other pairing passes, including both cst and csosn null.
		if (Objects.nonNull(cst) && Crt.SimplesNacional.getCodigo().equals(codigoRegimeTributario)) {
			throw new ValidacaoException(
					String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
							Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(),
							produtoDocumentoFiscal.getProduto().getNome()));
		}
		if (Objects.nonNull(csosn) && (Crt.SimplesNacionalExcesso.getCodigo().equals(codigoRegimeTributario)
				|| Crt.RegimeNormal.getCodigo().equals(codigoRegimeTributario))) {
			throw new ValidacaoException(
					String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
							Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(),
							produtoDocumentoFiscal.getProduto().getCodigo()));
		}
	}

	/**
	 * Requires a CFOP with a code and a tipo de operação. A null in either throws
	 * NullPointerException before any check.
	 */
	private void validaCfop(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		CfopDTO cfop = produtoDocumentoFiscal.getCfop();
		// Each character of the CFOP code becomes its numeric value, so "5102" gives [5, 1, 0, 2].
		// An empty code makes digitos[0] throw ArrayIndexOutOfBoundsException, and a non-digit
		// character maps to -1.
		int[] digitos = cfop.getCodigo().chars().map(Character::getNumericValue).toArray();
		// Only ENTRADA is checked here. A first digit of 4 or more, as in "5102", is rejected,
		// while 1 to 3 pass. Other operation types never reach the exception.
		if (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
				&& digitos[0] > 3) {
			throw new ValidacaoException(
					String.format("Tipo de operação(ENTRADA) não compatível com o CFOP ( %s - %s ) do produto %s",
							produtoDocumentoFiscal.getCfop().getCodigo(), produtoDocumentoFiscal.getCfop().getNome(),
							produtoDocumentoFiscal.getProduto().getNome()));
		}
	}

	private void setCamposCst(Long idProduto, Estabelecimento estabelecimento, Cst cst,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {
		// A null cst throws NullPointerException from the switch. A CST without a case leaves the
		// DTO without ICMS values.
		switch (cst) {
		case Cst00:
			setCamposCstIcms00(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst10:
			setCamposCstIcms10(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst20:
			setCamposCstIcms20(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst30:
			setCamposCstIcms30(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst40:
		case Cst41:
		case Cst50:
			// CST 40, 41 and 50 share one handler, and that handler takes no FECOP rate.
			setCamposCstIcms40_41_50(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Cst51:
			setCamposCstIcms51(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst60:
			setCamposCstIcms60(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst70:
			setCamposCstIcms70(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst90:
			setCamposCstIcms90(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		default:
			break;
		}
	}

	private void setCamposCsosn(Long idProduto, Estabelecimento estabelecimento, Csosn csosn,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		// A null csosn throws NullPointerException. CSOSN 102, 103, 300 and 400 share the 102
		// handler, and 201 to 203 share the 201 handler. Only the 201, 500 and 900 handlers
		// receive the FECOP rate.
		switch (csosn) {
		case Csosn101:
			setCamposCstIcms101(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Csosn102:
		case Csosn103:
		case Csosn300:
		case Csosn400:
			setCamposCstIcms102(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Csosn201:
		case Csosn202:
		case Csosn203:
			setCamposCstIcms201(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Csosn500:
			setCamposCstIcms500(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Csosn900:
			setCamposCstIcms900(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		default:
			break;
		}
	}

	private void setCamposCstIcms00(Long idProduto, Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
		TributacaoConsultaNomeDTO aliquotaInternaDestino = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;

		// FCP and the two destination rates apply only when a FECOP rate exists, the operation is
		// internal and the recipient is an individual. Otherwise both rates stay null and percFCP
		// is left unset.
		if (fecopAliquota != null && TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal)
				&& TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {

			aliquotaInternaDestino = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));

			tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

		tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
		// The modality is held as a numeric attribute value and truncated to int. A null value
		// throws NullPointerException.
		tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());

		// ICMS values are attached before the IPI, PIS and COFINS lookups. If one of those lookups
		// throws, the ICMS values are already on the DTO.
		produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));

		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInternaDestino,
				aliquotaInterestadual);

		// PIS and COFINS rules are passed again together with the assembled TributosProduto, so
		// they must be the same rules given to configuraImpostos above.
		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	private void setCamposCstIcms10(Long idProduto, Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {
		// These stay null unless the interstate contributor branch below runs, and they reach
		// getTributosProduto as null.
		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
		TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();

		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST",
						produtoDocumentoFiscal.getProduto().getNome()));

		// The destination and interstate rates are looked up only for interstate operations to an
		// ICMS contributor or an exempt contributor. On this path fecopAliquota must not be null,
		// because its rate is read directly. A null indicadorIe throws NullPointerException.
		if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)
				&& (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue())
						|| produtoDocumentoFiscal.getIndicadorIe()
								.equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {

			aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));

			tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
			tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}

		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS-ST"));

		// These two rules come from the non-mandatory lookup and may be null. The nonNull checks
		// below guard their use.
		TributacaoConsultaNomeDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");

		// Validation runs before any ICMS-ST value is copied. If it throws, tributoValorICMSST is
		// never attached to the DTO, although tributoValorICMS is not attached yet either.
		validaModalidadeBCST(modalidadeBaseCalculoIcmsst, percMVAICMSST, produtoDocumentoFiscal);

		tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
		// Same truncation as the ICMS-ST modality below. A null attribute value throws
		// NullPointerException.
		tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());

		produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

		if (Objects.nonNull(regraIcmsst)) {
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}

		if (Objects.nonNull(modalidadeBaseCalculoIcmsst)) {
			tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
		}

		if (Objects.nonNull(percMVAICMSST)) {
			tributoValorICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
		}

		if (Objects.nonNull(percReducaoBCICMSST)) {
			tributoValorICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
		}

		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));

		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna,
				aliquotaInterestadual);

		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

}
