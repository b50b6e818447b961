package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.UFEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorIPIDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorPISDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import com.chronos.calc.TributaNFe;
import com.chronos.calc.TributacaoException;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	/**
	 * Runs the chronos calculation for one item. The person type comes from the emitente's first
	 * document whose type is CNPJ. If there is none, findFirst().get() throws
	 * NoSuchElementException.
	 */
	private Imposto getImposto(Pessoa emitente, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributosProduto tributosProduto) {
		TributaNFe tributaNFe = new TributaNFe(tributosProduto);
		Imposto imposto = null;
		try {
			imposto = tributaNFe.tributarNfe(Crt.valueOfCodigo(produtoDocumentoFiscal.getRegimeTributario()),
					getTipoOperacao(produtoDocumentoFiscal),
					getTipoPessoa(emitente.getPessoaDocumentos().stream()
							.filter(pd -> pd.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue()))
							.findFirst().get().getTipoDocumento().getNome()));
		} catch (TributacaoException e) {
			// TributacaoException is rethrown as AplicacaoException, so callers deal with a single
			// application exception type.
			throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
		}
		return imposto;
	}

	/**
	 * Either UF that UFEnum.fromSigla cannot resolve makes the operation OperacaoExterior. Equal
	 * siglas make it OperacaoInterna, and any other pair is OperacaoInterestadual. Example:
	 * "SP"/"SP" is interna, "SP"/"RJ" is interestadual.
	 */
	private TipoOperacao getTipoOperacao(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		TipoOperacao tipo = TipoOperacao.OperacaoInterestadual;
		String ufEmitente = produtoDocumentoFiscal.getUfEmitente();
		String ufDestinatario = produtoDocumentoFiscal.getUfDestinatario();

		if (Objects.isNull(UFEnum.fromSigla(ufEmitente)) || Objects.isNull(UFEnum.fromSigla(ufDestinatario))) {
			tipo = TipoOperacao.OperacaoExterior;
		} else if (ufEmitente.equals(ufDestinatario)) {
			tipo = TipoOperacao.OperacaoInterna;
		}
		return tipo;
	}

	/**
	 * Only dots and hyphens are removed, so any other separator still counts toward the length.
	 * Exactly 14 remaining characters means Juridica, any other length means Fisica, and null
	 * means Juridica. Example: "123.456.789-09" becomes 11 characters, so Fisica.
	 */
	private TipoPessoa getTipoPessoa(String cpfCnpj) {
		TipoPessoa tipo = TipoPessoa.Juridica;

		if (Objects.nonNull(cpfCnpj)) {

			cpfCnpj = cpfCnpj.trim().replaceAll("\\.", "").replaceAll("-", "");

			if (cpfCnpj.length() != 14) {
				tipo = TipoPessoa.Fisica;
			}
		}
		return tipo;
	}

	/**
	 * Copies the ICMS results into whichever of the ICMS, ICMS-ST and interstate groups the DTO
	 * carries, and a null group is left untouched. Values missing from the result become null.
	 * Credit, deferred and operation values also become null when not greater than zero, so zero
	 * is never written for them.
	 */
	private void calculaImpostoCstIcms(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, Imposto imposto,
			ResultadoCalculoFcpSt resultadoCalculoFcpSt) {

		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorBC(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())
							? imposto.getIcms().getValorBcIcms().doubleValue()
							: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())
							? imposto.getIcms().getValorIcms().doubleValue()
							: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorcreditoSN(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorCredito())
							&& imposto.getIcms().getValorCredito().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorCredito().doubleValue()
									: null);

			produtoDocumentoFiscal.getTributoValorICMS().setValorDiferido(
					Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsDeferido())
							&& imposto.getIcms().getValorIcmsDeferido().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorIcmsDeferido().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMS().setValorOperacao(
					Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOperacao())
							&& imposto.getIcms().getValorIcmsOperacao().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorIcmsOperacao().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorBCFCP(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorFCP(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())
									? imposto.getIcms().getValorIcmsOrigem().doubleValue()
									: null);
		}

		// Every check in this block reads getCsticms().getCodigo(), so the CST/CSOSN must be set
		// whenever an ICMS-ST group is present.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setValorBC(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									? imposto.getIcms().getValorBaseCalcST().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setAliquota(
							Objects.nonNull(imposto.getIcms())
									&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									&& imposto.getIcms().getValorBaseCalcST().compareTo(BigDecimal.ZERO) > 0
											? imposto.getIcms().getPercentualIcmsST().doubleValue()
											: null);
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST())
							? imposto.getIcms().getValorIcmsST().doubleValue()
							: null);
			// CSTIcms 30, 90 e as CSOSN 201,202,203 e 900 tem o Grupo Opcional para
			// PartilhaItem
			if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
				// For these codes the FCP-ST base and value come from resultadoCalculoFcpSt, not
				// from imposto. A null result leaves both null.
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorBCFCP(Objects.nonNull(resultadoCalculoFcpSt)
								&& Objects.nonNull(resultadoCalculoFcpSt.getBaseCalculo())
										? resultadoCalculoFcpSt.getBaseCalculo().doubleValue()
										: null);
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorFCP(Objects.nonNull(resultadoCalculoFcpSt)
								&& Objects.nonNull(resultadoCalculoFcpSt.getValor())
										? resultadoCalculoFcpSt.getValor().doubleValue()
										: null);
			}
			// Os demais CSTIcms e CSOSN NAO possuem o Grupo Opcional para PartilhaItem e
			// para Fcp
			if (!produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
				// This condition is the exact complement of the one above, so exactly one source
				// fills the FCP-ST fields.
				produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCP(
						Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())
								? imposto.getIcms().getValorBcDifal().doubleValue()
								: null);
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())
								&& imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0
										? imposto.getIcms().getFcp().doubleValue()
										: null);
			}
			// CSTIcms 60 e CSOSN 500 é Fcp retido Anteriormente em ST
			if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst60.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn500.getCodigo())) {
				// CST 60 and CSOSN 500 are outside the first list, so they also went through the
				// block above. Here they additionally receive the retained fields, each null
				// unless greater than zero.
				produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCPRetido(
						Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())
								&& imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) > 0
										? imposto.getIcms().getValorBcDifal().doubleValue()
										: null);
				produtoDocumentoFiscal.getTributoValorICMSST().setValorFCPRetido(Objects.nonNull(imposto.getIcms())
						&& Objects.nonNull(imposto.getIcms().getFcp())
						&& imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0
								? imposto.getIcms().getFcp().doubleValue()
								: null);
			}

		}

		// Some fields here are assigned more than once, and the last assignment is the value kept.
		// Reordering these lines changes what the DTO ends up holding.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSInterestadual())) {
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									? imposto.getIcms().getValorBaseCalcST().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsST())
									? imposto.getIcms().getValorIcmsST().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorUFRemetente(0.0);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCFCPUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorFCPUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getFcp())
									? imposto.getIcms().getFcp().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getFcp())
									? imposto.getIcms().getFcp().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFRemetente(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())
									? imposto.getIcms().getValorIcmsOrigem().doubleValue()
									: null);

		}
	}

	/**
	 * Unlike the ICMS fields, missing IPI values become 0.0 rather than null. The base is written
	 * only when the IPI value is greater than zero.
	 */
	private void calculaImpostoIPI(TributoValorIPIDTO tributoValorIPI, Imposto imposto) {

		tributoValorIPI.setValorBCProduto(Objects.nonNull(imposto.getIpi())
				&& Objects.nonNull(imposto.getIpi().getValorBcIpi())
				&& imposto.getIpi().getValorIpi().compareTo(BigDecimal.ZERO) > 0
						? imposto.getIpi().getValorBcIpi().doubleValue()
						: 0.0);
		tributoValorIPI.setValor(Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorIpi())
				? imposto.getIpi().getValorIpi().doubleValue()
				: 0.0);

	}

	/**
	 * Only CSTs in the tributado-por-aliquota or outras-operacoes groups are filled. For any other
	 * CST the PIS DTO is left as it was, and missing values become 0.0.
	 */
	private void calculaImpostoPIS(TributacaoConsultaNomeDTO regraPis, TributoValorPISDTO tributoValorPIS,
			Imposto imposto) {

		if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),
				PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(
						regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {

			tributoValorPIS.setValorBC(
					Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getBaseCalculo())
							? imposto.getPis().getBaseCalculo().doubleValue()
							: 0.0);
			tributoValorPIS.setValor(Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getValor())
					? imposto.getPis().getValor().doubleValue()
					: 0.0);
		}
	}

	/**
	 * Same CST rule as PIS. Here only getCofins() is null-checked, so when COFINS is present its
	 * base and value must both be non-null.
	 */
	private void calculaImpostoCofins(TributacaoConsultaNomeDTO regraCofins, TributoValorCofinsDTO tributoValorCofins,
			Imposto imposto) {

		if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),
				PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(
						regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
			tributoValorCofins.setValorBC(Objects.nonNull(imposto.getCofins())
					? imposto.getCofins().getBaseCalculo().doubleValue()
					: 0.0);
			tributoValorCofins
					.setValor(Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getValor().doubleValue() : 0.0);
		}
	}

	/**
	 * Returns valor × aliquota / 100, rounded up (away from zero) to 2 decimals. Example: 33.33 at
	 * 7.0 gives 2.3331, stored as 2.34. A null argument throws NullPointerException.
	 */
	private Double calculaValorEfetivo(Double valor, Double aliquota) {
		return new BigDecimal(valor.doubleValue())
				.multiply(new BigDecimal(aliquota.doubleValue()).divide(new BigDecimal("100")))
				.setScale(2, RoundingMode.UP).doubleValue();
	}

	/**
	 * The modality and the rule must be supplied together. Both null or both present returns
	 * silently, and exactly one present throws ValidacaoException with the given message.
	 */
	private void verificaGrupoOpcional900(TributacaoConsultaNomeDTO modalidadeBaseCalculo,
			TributacaoConsultaNomeDTO regra, String mensagem) {

		if ((!Objects.nonNull(modalidadeBaseCalculo) && !Objects.nonNull(regra))
				|| (Objects.nonNull(modalidadeBaseCalculo) && Objects.nonNull(regra))) {
			return;
		}
		throw new ValidacaoException(mensagem);
	}

	public void validaIndicadorIEDf(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {

		if ((Objects.nonNull(produtoDocumentoFiscal.getTipoDocumento()
				.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue()))
				&& (Objects.nonNull(
						produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue()))
						|| Objects.nonNull(
								produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue()))))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue());
		}

		else if ((Objects.isNull(produtoDocumentoFiscal.getTipoDocumento()
				.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue()))
				&& (Objects.isNull(Objects.nonNull(
						produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue())))
						|| produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue())))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.NAO_CONTRIBUINTE.getValue());
		}

		else if ((Objects.isNull(produtoDocumentoFiscal.getTipoDocumento()
				.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue()))
				&& (Objects.nonNull(
						produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue()))
						|| Objects.nonNull(
								produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue()))))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue());
		}

	}

	/**
	 * Replaces the product reference with one built from the tributo's id and name. It mutates and
	 * returns the same instance, so calls can be chained.
	 */
	public ProdutoDocumentoFiscalDTO setProdutoDocumentoItem(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO tributo) {
		produtoDocumentoFiscal.setProduto(new ProdutoDTO(tributo.getProdutoid(), tributo.getProdutoNome()));
		return produtoDocumentoFiscal;
	}

	/**
	 * The repository query and retornaProduto run inside one transaction.
	 */
	@Transactional
	public Object listarGridTabelaPreco(ProdutoFiltro filtro) {
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGridTabela(filtro);
		// Emptiness is checked on the raw query result and again on the list from retornaProduto,
		// both before pagination.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);

		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtoUnidadeMedidaTabelaPrecoDTOS = retornaProduto(lista);
		ListaUtilitario.retornaStatusCode204SeVazio(produtoUnidadeMedidaTabelaPrecoDTOS);

		return preencherPaginacaoRetorno(filtro,
				ListaUtilitario.getPagination(produtoUnidadeMedidaTabelaPrecoDTOS, filtro));
	}

}
