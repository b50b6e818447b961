package br.com.norterel.servico.erp.adm;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorIPIDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorPISDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.DfItemTributoIPIValidacao;
import br.com.norterel.servico.comum.ServicoCtrl;

import com.chronos.calc.CalcTributacao;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds and validates the tax data of a product line in a fiscal document and feeds it to
 * CalcTributacao.
 */
@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	@Autowired
	private PessoaServico pessoaServico;

	/**
	 * get dados tributos produto
	 */
	private TributosProduto getTributosProduto(
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributacaoConsultaNomeDTO percentualDifalInterno,
			TributacaoConsultaNomeDTO percentualDifalInterestadual) {
		
		TributosProduto tributosProduto = new TributosProduto();
		// Quantity is fixed at one, so the line total is treated as a single unit value.
		tributosProduto.setQuantidadeProduto(BigDecimal.ONE);
		// Passes through double and is scaled to two places, half up, so 19.999 becomes 20.00.
		tributosProduto.setValorProduto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorTotal().doubleValue())
				.setScale(2, RoundingMode.HALF_UP));
		
		if (Objects.nonNull(produtoDocumentoFiscal.getValorFrete()))
			tributosProduto.setFrete(BigDecimal.valueOf(produtoDocumentoFiscal.getValorFrete().doubleValue())
					.setScale(2, RoundingMode.HALF_UP));
		
		if (Objects.nonNull(produtoDocumentoFiscal.getValorDesconto()))
			tributosProduto.setDesconto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorDesconto().doubleValue())
					.setScale(2, RoundingMode.HALF_UP));
		
		// Codes that CstIcmsEnum recognises become a Cst. Any other code is read as a CSOSN, so
		// the item must always carry csticms.
		if (Objects.nonNull(produtoDocumentoFiscal.getCsticms())
				&& Objects.nonNull(CstIcmsEnum.fromCodigo(produtoDocumentoFiscal.getCsticms().getCodigo())))
			tributosProduto.setCst(Cst.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));
		else
			tributosProduto.setCsosn(Csosn.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));

		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getAliquota()))
				tributosProduto.setPercentualIcms(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getAliquota().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC()))
				tributosProduto.setPercentualReducao(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN()))
				tributosProduto.setPercentualCredito(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento()))
				tributosProduto.setPercentualDiferimento(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP()))
				tributosProduto.setPercentualFcp(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP().doubleValue()));
		}

		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota()))
				tributosProduto.setPercentualIcmsSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional()))
				tributosProduto.setPercentualMva(BigDecimal
						.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC()))
				tributosProduto.setPercentualReducaoSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC().doubleValue()));

			// The retained FCP rate feeds both the FCP ST and the plain FCP percentages.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido())) {
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido().doubleValue()));
				tributosProduto.setPercentualFcp(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido().doubleValue()));
			}

			// A PercFCP on the ST group replaces the FCP ST rate taken from PercFCPRetido above.
			// The later assignment wins, so these blocks must keep their order.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo()))
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP().doubleValue()));

			// For CST 70 the ICMS group must also be present with PercFCP, because the plain FCP
			// rate is read from it here.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
					&& produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo())){
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP().doubleValue()));
					tributosProduto.setPercentualFcp(
							BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP().doubleValue()));
			}	

		}

		//ipi
		if (Objects.nonNull(produtoDocumentoFiscal.getCstipi()))
			tributosProduto.setCstIpi(CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()));
		
		// cstipi is read here without the null guard above. For a taxable CST, TributoValorIPI
		// must already hold aliquotaBCProduto, as configuraIPI stores it.
		if (DfItemTributoIPIValidacao.ehCstIPITributavel(produtoDocumentoFiscal.getCstipi().getCodigo()))
			tributosProduto.setPercentualIpi(
					BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorIPI().getAliquotaBCProduto().doubleValue()));
				
		//pis
		if (Objects.nonNull(produtoDocumentoFiscal.getCstPis()))
			tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstPis().getCodigo()));
		
		// A rate is read only for the tributado-alíquota and outras-operações groups. The item's
		// TributoValorPIS must then have an aliquota.
		if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
					tributosProduto.setPercentualPis(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorPIS().getAliquota().doubleValue()));
		
		//cofins
		if (Objects.nonNull(produtoDocumentoFiscal.getCstCofins()))
			tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo()));
		
		// setCstPisCofins holds one CST for both taxes. When both are present, the COFINS code set
		// just above replaces the PIS one.
		if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			tributosProduto.setPercentualCofins(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorCofins().getAliquota().doubleValue()));

	
		
		//DIFAL
		if (Objects.nonNull(percentualDifalInterno))
			tributosProduto.setPercentualDifalInterna(BigDecimal.valueOf(percentualDifalInterno.getAtributoValor().doubleValue()));

		if (Objects.nonNull(percentualDifalInterestadual))
			tributosProduto.setPercentualDifalInterestadual(BigDecimal.valueOf(percentualDifalInterestadual.getAtributoValor().doubleValue()));

	
		return tributosProduto;
	}
	
	/**
	 * configura impostos
	 */
	private void configuraImpostos(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO regraIpi, TributacaoConsultaNomeDTO regraPis,
			TributacaoConsultaNomeDTO regraCofins) {
		
		// Each step validates before it stores anything, so a CST/operation mismatch in IPI stops
		// before PIS and COFINS are set. The PIS and COFINS steps each check both CSTs.
		configuraIPI(produtoDocumentoFiscal, null, regraIpi);
		configuraPIS(produtoDocumentoFiscal, null, regraPis);
		configuraCofins(produtoDocumentoFiscal, null, regraCofins);
	}
	
	/**
	 * configura IPI
	 */
	private void configuraIPI(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraIpi) {
		
		//valida operação x cst ipi
		validaTipoOperacaoCstIPI(produtoDocumentoFiscal);
		
		TributoValorIPIDTO tributoValorIPI = new TributoValorIPIDTO();
		EnquadramentoLegalIpiDTO enquadramentoLegalIpi = new EnquadramentoLegalIpiDTO();
		enquadramentoLegalIpi.setId(regraIpi.getIdEnqIPI());
		enquadramentoLegalIpi.setNome(regraIpi.getNomeEnqIPI());
		enquadramentoLegalIpi.setCodigo(regraIpi.getCodigoEnqIPI());
		
		tributoValorIPI.setEnquadramentoLegalIPI(enquadramentoLegalIpi);
		
		// The rate is stored only for a taxable CST whose attribute type is a percentage.
		// Otherwise the IPI DTO carries only the legal framework.
		if (DfItemTributoIPIValidacao.ehCstIPITributavel(regraIpi.getCodigoCstipi())
				&& regraIpi.getAtributoTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
			tributoValorIPI.setAliquotaBCProduto(regraIpi.getAtributoValor());
		
		// Replaces any IPI values already on the item.
		produtoDocumentoFiscal.setTributoValorIPI(tributoValorIPI);
	}
	
	/**
	 * valida tipo operacao x cst/ipi
	 */
	private void validaTipoOperacaoCstIPI(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		
		Integer cstIpi = Integer.valueOf(produtoDocumentoFiscal.getCstipi().getCodigo());
		
		// IPI CST below 50 is accepted only on entry, and 50 or above only on exit. For example,
		// "00" on SAIDA and "50" on ENTRADA are both rejected. Other operation types pass
		// unchecked.
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstIpi < Integer.valueOf(CstIpi.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstIpi >= Integer.valueOf(CstIpi.Cst50.getCodigo())))
					
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/IPI (%s) do produto %s",
							CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()).getDescricao(), 
								produtoDocumentoFiscal.getProduto().getNome()));
				
	}
	
	/**
	 * configura PIS
	 */
	private void configuraPIS(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraPis) {
		
		//valida operação x CST PIS COFINS
		validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
		
		TributoValorPISDTO tributoValorPIS = new TributoValorPISDTO();
		
		if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			tributoValorPIS.setAliquota(regraPis.getAtributoValor());
		
		produtoDocumentoFiscal.setTributoValorPIS(tributoValorPIS);
	}
	
	/**
	 * configura Cofins
	 */
	private void configuraCofins(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraCofins) {
		
		//valida operação x CST PIS COFINS
		validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
		
		TributoValorCofinsDTO dfItemTributoCOFINS = new TributoValorCofinsDTO();
		
		if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			dfItemTributoCOFINS.setAliquota(regraCofins.getAtributoValor());
		
		
		produtoDocumentoFiscal.setTributoValorCofins(dfItemTributoCOFINS);
	}
	
	/**
	 * valida tipo operacao x cst/pis e cst/cofins
	 */
	private void validaTipoOperacaoCstPisCofins(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		
		// Integer.valueOf fails with NumberFormatException on a non-numeric code. It also drops
		// the leading zero, so the message below pads it back, as in "01" → 1 → "01".
		Integer cstPis = Integer.valueOf(produtoDocumentoFiscal.getCstPis().getCodigo());
		
		// PIS/COFINS use the opposite split from IPI: exit needs a CST below 50 and entry 50 or
		// above.
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstPis >= Integer.valueOf(CstPisCofins.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstPis < Integer.valueOf(CstPisCofins.Cst50.getCodigo())))
			
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
								CstPisCofins.valueOfCodigo(cstPis.toString().length() > 1 ? cstPis.toString()
										: "0".concat(cstPis.toString())).getDescricao(),
								produtoDocumentoFiscal.getProduto().getNome()));
		
		Integer cstCofins = Integer.valueOf(produtoDocumentoFiscal.getCstCofins().getCodigo());
		
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstCofins >= Integer.valueOf(CstPisCofins.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstCofins < Integer.valueOf(CstPisCofins.Cst50.getCodigo())))
			
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
								CstPisCofins.valueOfCodigo(cstCofins.toString().length() > 1 ? cstCofins.toString()
										: "0".concat(cstCofins.toString())).getDescricao(),
								produtoDocumentoFiscal.getProduto().getNome()));
	}
	
	/**
	 * método para filtrar valores distintos
	 * @param extrairChave
	 */
	public static <T> Predicate<T> chaveDistinta(Function<? super T, Object> extrairChave) {
		
		// The seen-key map lives inside the returned predicate. Reusing one predicate across
		// streams keeps filtering keys from earlier runs. ConcurrentHashMap allows parallel
		// streams, and a null key throws NullPointerException. Only the first element for each key
		// passes.
		Map<Object, Boolean> map = new ConcurrentHashMap<>();
		return t -> map.putIfAbsent(extrairChave.apply(t), Boolean.TRUE) == null;
	}
	
	/**
	 * calcula impostos
	 * @param estabelecimento
	 * @param produtoDocumentoFiscal
	 * @param regraPis
	 * @param regraCofins
	 * @param tributosProduto
	 */
	private void calculaImpostos(Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO regraPis, TributacaoConsultaNomeDTO regraCofins, TributosProduto tributosProduto) {
		
		// The emitter is reloaded by id from the establishment's person.
		Pessoa emitente = this.pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
		Imposto imposto = getImposto(emitente, produtoDocumentoFiscal, tributosProduto);

		CalcTributacao calcTributacao = null;
		
		ResultadoCalculoFcpSt resultadoCalculoFcpSt = null;
		// FCP ST is calculated only for CST 30 and CSOSN 201/202/203, and only when an FCP ST rate
		// was set.
		if(tributosProduto.getPercentualFcpSt() != null
				&& (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo()))){
			
			calcTributacao = new CalcTributacao(tributosProduto);
			
			// calcula FCP ST
			resultadoCalculoFcpSt = (ResultadoCalculoFcpSt) calcTributacao.calcularFcpSt();
		}	
		
		ResultadoCalculoDifal resultadoCalculoDifal = null;
		
		ResultadoCalculoFcp resultadoCalculoFcp = null;
		
		
		// CST 90 and CSOSN 900 get DIFAL, FCP and FCP ST from a fresh calculator. These codes
		// never match the block above, so at most one block sets the FCP ST result.
		if(tributosProduto.getPercentualFcpSt() != null
				&& (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo()))){
				
			calcTributacao = new CalcTributacao(tributosProduto);
			//calcula DIFAL
			resultadoCalculoDifal = (ResultadoCalculoDifal) calcTributacao.calculaDifalFcp(); 
			//calcula FCP
			resultadoCalculoFcp = (ResultadoCalculoFcp) calcTributacao.calcularFcp();
			//calcula FCP ST
			resultadoCalculoFcpSt = (ResultadoCalculoFcpSt) calcTributacao.calcularFcpSt();
			
		}	

		// The FCP ST result is null when neither block applied.
		calculaImpostoCstIcms(produtoDocumentoFiscal, imposto, resultadoCalculoFcpSt);
		
		// These read the tribute DTOs stored on the item by configuraImpostos, so that step has to
		// run first.
		calculaImpostoIPI(produtoDocumentoFiscal.getTributoValorIPI(), imposto);

		calculaImpostoPIS(regraPis, produtoDocumentoFiscal.getTributoValorPIS(), imposto);

		calculaImpostoCofins(regraCofins, produtoDocumentoFiscal.getTributoValorCofins(), imposto);
	}
}
