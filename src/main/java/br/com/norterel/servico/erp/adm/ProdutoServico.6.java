package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSInterestadualDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.erp.uniao.FecopServico;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	@Autowired
	private PessoaServico pessoaServico;

	@Autowired
	private FecopServico fecopServico;
	
	/**
	 * Self-reference so that buscarPorId is called through the Spring proxy rather than through
	 * this, and any advice the container applies to it still runs.
	 */
	@Autowired
	private ProdutoServico produtoServico;
	
	/**
	 * Fills ICMS, ICMS-ST, IPI, PIS and COFINS fields of one document item for CST 500, then runs
	 * the tax calculation. Only IPI, PIS, COFINS and, in the interstate-to-individual case, the
	 * two destination rates are mandatory.
	 */
	private void setCamposCstIcms500(Long idProduto,
			Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		
		TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();

		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		// Internal-destination and interstate rates are required only for an interstate operation
		// to a natural-person recipient. Either one missing throws AplicacaoException. Outside
		// this branch both stay null when passed to getTributosProduto.
		if(TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) &&
				TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
			
			// VDI
			aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
					tributos, TipoTributoEnum.ICMS_ST,
					TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));
			
			// IDI
			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto,
					estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
					TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));
			
			tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());

			TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();
			tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
			tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
			// The interstate share is fixed at 100 rather than read from the tax configuration.
			tributoValorICMSInterestadual.setPercInterestadualPartilha(100D);
			tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());

			produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
		}

		TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO,"Produto %s sem configuração de ICMS");
		
		TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR,"Produto %s sem configuração de ICMS");
		
		// Retained base and value are filled only when all three ICMS-ST entries exist. Otherwise
		// the DTO is still attached below, holding at most the FCP and rate fields set above.
		if(Objects.nonNull(regraIcmsst)	&& Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
			tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
			tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
			tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
		}
		
		// Attached on every path, even when no ICMS-ST field was filled.
		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
		
		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		TributoValorICMSDTO tributoValorICMS = null;
		
		// The ICMS DTO is built and attached only when an ICMS rate is configured; otherwise the
		// document keeps whatever ICMS value it already had.
		if(Objects.nonNull(regraIcms)) {
			tributoValorICMS = new TributoValorICMSDTO();
			
			tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());
			// Effective rate works out to rate × reduction / 100; with a rate of 18 and a
			// reduction of 40 this gives 18 / 100 × 0.4 × 100 = 7.2.
			tributoValorICMS.setAliquotaEfetiva( aliquotaICMSEfetiva.getAtributoValor() /100*(percReducaoBaseCalculoEfetivo.getAtributoValor()/100 )* 100);
			// Effective base is the total minus the reduced share; with a total of 200 and a
			// reduction of 40 this gives 200 − 80 = 120.
			tributoValorICMS.setValorBCEfetiva( produtoDocumentoFiscal.getValorTotal()- produtoDocumentoFiscal.getValorTotal()*(percReducaoBaseCalculoEfetivo.getAtributoValor()/100));
			tributoValorICMS.setValorEfetivo(calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
			
			produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
		}

		// IPI, PIS and COFINS are mandatory for every product. Any of them missing aborts the
		// whole calculation with AplicacaoException before anything is computed.
		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));
	

		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

					
		// Must run after configuraImpostos and after the ICMS/ICMS-ST DTOs are attached, since it
		// reads from produtoDocumentoFiscal.
		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
				
		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	/**
	 * CST 900 variant. Each ICMS and ICMS-ST group is checked through verificaGrupoOpcional900,
	 * and the reduction, MVA and Simples Nacional credit attributes are applied only when present.
	 */
	private void setCamposCstIcms900(Long idProduto,
			Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO percReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		verificaGrupoOpcional900(modalidadeBaseCalculoIcms, regraIcms, "Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS-ST");

		// Unlike the other ICMS-ST attributes, the ICMS-ST rate is mandatory here and throws when
		// absent.
		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST",
						produtoDocumentoFiscal.getProduto().getNome()));

		verificaGrupoOpcional900(modalidadeBaseCalculoIcmsSt, regraIcmsst, "Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO aliquotaCalculoCreditoSN = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS,TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

		TributoValorICMSDTO tributoValorICMS = null;
		
		if(Objects.nonNull(regraIcms)) {
			tributoValorICMS = new TributoValorICMSDTO();
			
			// Modality is stored as an int, so any fractional part of the configured value is
			// dropped.
			tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
			if (Objects.nonNull(percReducaoBaseCalculo)) {
				tributoValorICMS.setPercReducaoBC(percReducaoBaseCalculo.getAtributoValor());
			}
			tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
			
			// Simples Nacional credit percentage is optional; it is left unset when not
			// configured.
			if(Objects.nonNull(aliquotaCalculoCreditoSN))
				tributoValorICMS.setPerccreditoSN(aliquotaCalculoCreditoSN.getAtributoValor());
			
			produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
		}
		
		TributoValorICMSSTDTO tributoValorICMSST = null;
		if(Objects.nonNull(regraIcmsst)) {
			tributoValorICMSST = new TributoValorICMSSTDTO();

			tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsSt.getAtributoValor().intValue());

			if (Objects.nonNull(percentualMVAIcmsst))
				tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());

			if (Objects.nonNull(percReducaoBaseCalculoIcmsst))
				tributoValorICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
			
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}
		
		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		// FCP percentages are applied only for interstate operations with a non-null Fecop
		// aliquota. In that case the ICMS-ST DTO is created if it does not exist yet, and the two
		// destination rates become mandatory.
		if (fecopAliquota != null) {
			if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)) {
						
				tributoValorICMSST = tributoValorICMSST != null ? tributoValorICMSST : new TributoValorICMSSTDTO();
				// VDI
				aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
						tributos, TipoTributoEnum.ICMS_ST,
						TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
						String.format("Produto %s sem configuração de alíquota interna de destino",
								produtoDocumentoFiscal.getProduto().getNome()));
				
				// IDI
				aliquotaInterestadual = getTributacaoConsultaDTO(idProduto,
						estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
						TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
						String.format("Produto %s sem configuração de alíquota interestadual",
								produtoDocumentoFiscal.getProduto().getNome()));

				// ICMS receives the FCP only when an ICMS rate was configured above.
				if (tributoValorICMS != null)
					tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
				tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
				
			}
		}
		
		// Attached whether or not the interstate branch ran.
		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));
		
		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
		
		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
				
		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	/**
	 * Optional lookup that returns null when no entry matches. The first match wins, so duplicate
	 * entries for the same tax, attribute and group are ignored. Each call reloads the product to
	 * resolve its group.
	 */
	private TributacaoConsultaNomeDTO getTributacaoConsultaDTONaoObrigatorias(Long idProduto,
			Long idEstabelecimento,
			List<TributacaoConsultaNomeDTO> tributos, TipoTributoEnum tipoTributoEnum,
			TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);

		return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
				&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
				&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Mandatory variant of the lookup. It returns the first match or throws AplicacaoException
	 * with the given message.
	 */
	private TributacaoConsultaNomeDTO getTributacaoConsultaDTO(Long idProduto,
															   Long idEstabelecimento,
															   List<TributacaoConsultaNomeDTO> tributos, TipoTributoEnum tipoTributoEnum,
															   TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);

		return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst()
				.orElseThrow(() -> new AplicacaoException(mensagem));
	}

	/**
	 * Picks the first tributação group of the product whose establishment id equals
	 * idEstabelecimento, or null when the product has none for it.
	 */
	private ProdutoTributacaoGrupo getProdutoTributacaoGrupo(Long idProduto, Long idEstabelecimento) {
		Produto produto = getProduto(idProduto);

		return produto.
				getProdutoTributacaoGrupos().
				stream().
				filter(ptg -> ptg.getEstabelecimento().getId().equals(idEstabelecimento)).
				findFirst().
				orElse(null);
	}


	/**
	 * Returns the same DTO only when both its tax type and attribute type match the given enums;
	 * any mismatch throws AplicacaoException.
	 */
	private ProdutoDocumentoFiscalDTO getTributacaoConsultaDTO(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TipoTributoEnum tipoTributoEnum,
															   TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		if(produtoDocumentoFiscal.getTipoTributo().equals(tipoTributoEnum.getValue())
				&& produtoDocumentoFiscal.getAtributoTipo().equals(tributoAtributoEnum.getValue()))
			return produtoDocumentoFiscal;
		else
			throw new AplicacaoException(mensagem);
	}

	/**
	 * Never returns null. It uses only the first fiscal address and its UF, and only the first
	 * aliquota of that Fecop. A null or empty address list, a null UF, a null Fecop or an empty
	 * aliquota list all yield an empty FecopAliquota.
	 */
	private FecopAliquota getAliquotaFecop(Long pessoaId) {
		List<PessoaEndereco> enderecos = pessoaServico.listarEnderecoFiscalPorId(pessoaId);
		Fecop fecop = new Fecop();

		if (Objects.nonNull(enderecos) && !enderecos.isEmpty()) {
			fecop = Objects.nonNull(enderecos.get(0).getUf())
					? fecopServico.buscarAliquotaFecop(enderecos.get(0).getUf())
					: new Fecop();
		}

        return Objects.nonNull(fecop) && Objects.nonNull(fecop.getFecopAliquotas()) && !fecop.getFecopAliquotas().isEmpty()
				? fecop.getFecopAliquotas().get(0) : new FecopAliquota();

	}

	private Produto getProduto(Long produtoId) {
		return produtoServico.buscarPorId(produtoId);
	}
}
