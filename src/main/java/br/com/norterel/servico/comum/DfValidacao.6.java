package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSInterestadual;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSST;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import java.util.Objects;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base for fiscal document item validation by ICMS CST. Each setCamposCstIcmsXX method reads its
 * rules from the tributos list and fills the item's tax records. Every public method runs inside a
 * Spring transaction, and the private helpers here run within the caller's transaction.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    //region SETVICE, CALC
	@Autowired
	private ProdutoServico produtoServico;

	//endregion

    //region VALIDAÇÕES COMUNS

	//region TRIBUTOS
	private void setCamposDfItem(DfItem dfItem, TributacaoConsultaDTO tributo) {
		// The four CSTs are always replaced, even when the rule carries null ids. Origin, NCM,
		// CEST, SIMP and CFOP are only overwritten when the rule supplies an id, so values already
		// on the item are kept otherwise.
		dfItem.setCstIpi(new Cstipi(tributo.getIdCstipi(), tributo.getCodigoCstipi()));
		dfItem.setCstPis(new CstPis(tributo.getIdCstpis(), tributo.getCodigoCstpis()));
		dfItem.setCstCofins(new CstCofins(tributo.getIdCstcofins(), tributo.getCodigoCstcofins()));
		dfItem.setCstIcms(new Csticms(tributo.getIdCstIcms(), tributo.getCodigoCsticms()));

		if (Objects.nonNull(tributo.getIdOrigem())) {
			dfItem.setOrigemMercadoria(new OrigemMercadoria(tributo.getIdOrigem()));
		}
		if (Objects.nonNull(tributo.getIdNcm())) {
			dfItem.setNcm(new Ncm(tributo.getIdNcm()));
		}
		if (Objects.nonNull(tributo.getIdCest())) {
			dfItem.setCest(new Cest(tributo.getIdCest()));
		}
		if (Objects.nonNull(tributo.getIdSimp())) {
			dfItem.setSimpProduto(new SimpProduto(tributo.getIdSimp()));
		}
		if (Objects.nonNull(tributo.getIdCfop())) {
			dfItem.setCfop(new Cfop(tributo.getIdCfop(),tributo.getCodigoCfop(),tributo.getNomeCfop()));
		}
	}

	/**
	 * Required rule lookup. A rule must match tax type, attribute, the item's operation and the
	 * product's tax group for the document's establishment. Only the first match is used, so later
	 * duplicates are ignored. When nothing matches, this throws AplicacaoException carrying
	 * mensagem.
	 */
	private TributacaoConsultaDTO getTributacaoConsultaDTO(Df df,DfItem dfItem, List<TributacaoConsultaDTO> tributos,
														   TipoTributoEnum tipoTributoEnum, TributoAtributoEnum tributoAtributoEnum, String mensagem) {
		// Each lookup reloads the product through produtoServico, so one CST path loads the same
		// product once per rule.
		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(df, dfItem);

		return tributos.stream()
				.filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdOperacao().equals(dfItem.getOperacao().getId())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst().orElseThrow(() -> new AplicacaoException(mensagem));
	}

	/**
	 * Picks the first tax group whose establishment equals the document's establishment. Returns
	 * null when the product has no group for it.
	 */
	private ProdutoTributacaoGrupo getProdutoTributacaoGrupo(Df df, DfItem dfItem) {
		Produto produto = getProduto(dfItem);

		return produto.getProdutoTributacaoGrupos().stream()
				.filter(ptg -> ptg.getEstabelecimento().getId().equals(df.getEstabelecimento().getId()))
				.findFirst().orElse(null);
	}

	/**
	 * The product is reloaded by id, so its tax groups come from the service and not from the
	 * product object held by the item.
	 */
	private Produto getProduto(DfItem dfItem) {
		return produtoServico.buscarPorId(dfItem.getProduto().getId());
	}

	/**
	 * Same filter as the required lookup, but returns null when no rule matches. Callers must
	 * null-check the result.
	 */
	private TributacaoConsultaDTO getTributacaoConsultaDTONaoObrigatorias(Df df,DfItem dfItem, List<TributacaoConsultaDTO> tributos,
																		  TipoTributoEnum tipoTributoEnum, TributoAtributoEnum tributoAtributoEnum, String mensagem) {
		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(df, dfItem);

		return tributos.stream()
				.filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdOperacao().equals(dfItem.getOperacao().getId())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst().orElse(null);
	}
	//endregion

	//region CST 00
	private void setCamposCstIcms00(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		// CST 00. FCP goes on the ICMS record only for an internal operation to a Fisica
		// recipient. Interstate operations also get their own interstate record.
		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		TributacaoConsultaDTO aliquotaInternaDestino = null;
		TributacaoConsultaDTO aliquotaInterestadual = null;

		//Configuração do FCP
		if(fecopAliquota!=null && getTipoOperacao(df) == TipoOperacao.OperacaoInterna &&
				getTipoPessoa(df.getDfDestinatario().getCpfCnpj()) == TipoPessoa.Fisica){
			dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		//Configuração ICMS Interestadual
		if(getTipoOperacao(df)==TipoOperacao.OperacaoInterestadual) {
			// Both rates are mandatory for interstate items, so a missing rule throws before the
			// ICMS rate is read.
			aliquotaInternaDestino = getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
			dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
			if(fecopAliquota!=null){
				dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
			}
			// Every interstate item gets the same share, which is not read from the rules.
			dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100.0);
			dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());

			// The link is set on both sides so the item and its interstate record reference each
			// other.
			dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
			dfItemTributoICMSInterestadual.setDfItem(dfItem);
		}

		// The ICMS rate and base mode are required for every CST 00 item, internal or interstate.
		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		// The mode is stored as a number in atributoValor and truncated, e.g. 3.0 becomes 3.
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		// IPI, PIS and COFINS are required. If one is missing, this throws after the ICMS record
		// is already attached to dfItem.
		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		// For internal operations both rates are still null here.
		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInternaDestino, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}
	//endregion

	//region CST 10

	private void setCamposCstIcms10(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		// CST 10. This is ICMS plus ICMS-ST. The rates stay null unless the interstate condition
		// below holds.
		TributacaoConsultaDTO aliquotaInterna=null,aliquotaInterestadual=null;
		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();

		// The ST rate is required for every CST 10 item, internal ones included.
		TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));

		// Interstate rates and FCP are set only when the recipient's indicator is ICMS contributor
		// or exempt contributor. Any other indicator leaves both rates null.
		if (getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual && (df.getDfDestinatario().getIndicadorIE().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue()) || df.getDfDestinatario().getIndicadorIE().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {
			aliquotaInterna= getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual=getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			//Configuração do FCP
			if(fecopAliquota!=null){
				dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
				dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
			}
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}

		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));

		// MVA and ST base reduction are optional. A missing rule leaves its field unset on the ST
		// record.
		TributacaoConsultaDTO percMVAICMSST =  getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,
				"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaDTO percReducaoBCICMSST =  getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
				"Produto %s sem configuração de ICMS-ST");

		//Quando informado percentual de MVA e modalidade da BC da ST diferente de MVA quebra;
		validaModalidadeBCST(modalidadeBaseCalculoIcmsst, percMVAICMSST, dfItem);

		// The ICMS record is attached before the ST record. Both link back to the item.
		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		if (Objects.nonNull(regraIcmsst)) {
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}
		if (Objects.nonNull(modalidadeBaseCalculoIcmsst)) {
			dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
		}
		if (Objects.nonNull(percMVAICMSST)) {
			dfItemTributoICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
		}
		if (Objects.nonNull(percReducaoBCICMSST)) {
			dfItemTributoICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
		}
		// The ST record is always attached in CST 10, even when only its rate and mode are set.
		dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
		dfItemTributoICMSST.setDfItem(dfItem);

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}

	/**
	 * This throws only when both the ST base mode and the MVA are present and the mode is not
	 * MARGEM_VALOR_AGREGADO. Without an MVA rule, any mode is accepted. The mode is truncated
	 * before comparing, e.g. 4.0 and 4.9 both compare as 4.
	 */
	private void validaModalidadeBCST(TributacaoConsultaDTO modalidadeBaseCalculoIcmsst,TributacaoConsultaDTO percMVAICMSST, DfItem dfItem){
		if(Objects.nonNull(modalidadeBaseCalculoIcmsst) && Objects.nonNull(percMVAICMSST) && !((Integer)modalidadeBaseCalculoIcmsst.getAtributoValor().intValue()).equals(ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO.getValue())){
			throw new ValidacaoException(String.format("Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s", dfItem.getProduto().getNome()));
		}
	}

	//endregion

	//region CST 20
	private void setCamposCstIcms20(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota){
		// CST 20. The rate, base mode and base reduction percent are required. The exemption
		// reason is optional.
		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		TributacaoConsultaDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
				String.format("Produto %s sem configuração de redução da base de cálculo", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO,
				"Produto %s sem configuração de ICMS");

		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
		dfItemTributoICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());

		if(Objects.nonNull(motivoDesoneracaoICMS)){
			// The exemption reason is stored as a number and truncated to int.
			dfItemTributoICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
		}

		TributacaoConsultaDTO aliquotaInterna=null,aliquotaInterestadual=null;

		//Configuração do FCP
		if( fecopAliquota!=null && getTipoOperacao(df) == TipoOperacao.OperacaoInterna &&
				getTipoPessoa(df.getDfDestinatario().getCpfCnpj()) == TipoPessoa.Fisica){

			// Here both rates are looked up only for an internal operation to a Fisica recipient
			// with FCP present, and they throw if missing. In every other case getTributosProduto
			// receives nulls.
			aliquotaInterna= getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual=getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		// The ICMS record is attached only after FCP is settled, so a failed rate lookup above
		// leaves the item without it.
		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}
	//endregion
}
