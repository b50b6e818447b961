/*
 * Routes custom-report requests for sixteen entity types to their repositories. The constructor
 * fills entidadeEnu with the EntidadeEnum values this class handles. verificaEntidadeEnum tells
 * whether a type belongs here. pegarRepositorio turns that type into the matching repository's
 * FROM and join clause.
 */
package br.com.norterel.repositorio.erp.uniao.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.uniao.CestRepositorio;
import br.com.norterel.repositorio.erp.uniao.CfopRepositorio;
import br.com.norterel.repositorio.erp.uniao.CnaeRepositorio;
import br.com.norterel.repositorio.erp.uniao.CstCofinsRepositorio;
import br.com.norterel.repositorio.erp.uniao.CstPisRepositorio;
import br.com.norterel.repositorio.erp.uniao.CsticmsRepositorio;
import br.com.norterel.repositorio.erp.uniao.CstipiRepositorio;
import br.com.norterel.repositorio.erp.uniao.EnquadramentoLegalIpiRepositorio;
import br.com.norterel.repositorio.erp.uniao.GeneroItemRepositorio;
import br.com.norterel.repositorio.erp.uniao.ModeloDFRepositorio;
import br.com.norterel.repositorio.erp.uniao.MoedaRepositorio;
import br.com.norterel.repositorio.erp.uniao.NaturezaJuridicaRepositorio;
import br.com.norterel.repositorio.erp.uniao.NcmRepositorio;
import br.com.norterel.repositorio.erp.uniao.OrigemMercadoriaRepositorio;
import br.com.norterel.repositorio.erp.uniao.SimpProdutoRepositorio;
import br.com.norterel.repositorio.erp.uniao.TipiRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UniaoRelatorio implements RelatorioComum {
	
	/**
	 * Each repository is field-injected after construction, so the report methods can use them but
	 * the constructor cannot.
	 */
	@Autowired
	private CestRepositorio cestRepositorio;
	@Autowired
	private CfopRepositorio cfopRepositorio;
	@Autowired
	private CnaeRepositorio cnaeRepositorio;
	@Autowired
	private CstCofinsRepositorio cstCofinsRepositorio;
	@Autowired
	private CsticmsRepositorio csticmsRepositorio;
	@Autowired
	private CstipiRepositorio cstipiRepositorio;
	@Autowired
	private CstPisRepositorio cstPisRepositorio;
	@Autowired
	private EnquadramentoLegalIpiRepositorio enquadramentoLegalIpiRepositorio;
	@Autowired
	private GeneroItemRepositorio generoItemRepositorio;
	@Autowired
	private ModeloDFRepositorio modeloDFRepositorio;
	@Autowired
	private MoedaRepositorio moedaRepositorio;
	@Autowired
	private NaturezaJuridicaRepositorio naturezaJuridicaRepositorio;
	@Autowired
	private NcmRepositorio ncmRepositorio;
	@Autowired
	private OrigemMercadoriaRepositorio origemMercadoriaRepositorio;
	@Autowired
	private SimpProdutoRepositorio simpProdutoRepositorio;
	@Autowired
	private TipiRepositorio tipiRepositorio;
	
	/**
	 * Holds the EntidadeEnum integer values listed in the constructor. It must list exactly the
	 * types the switch in pegarRepositorio handles, or verificaEntidadeEnum and the dispatch will
	 * disagree.
	 */
	private List<Integer> entidadeEnu = new ArrayList<Integer>();
	
	/**
	 * Adding an entity here also needs a case in pegarRepositorio and an injected repository
	 * field.
	 */
	public UniaoRelatorio() {
		entidadeEnu.addAll(
			Arrays.asList(
				EntidadeEnum.CEST.getValue(), 
				EntidadeEnum.CFOP.getValue(), 
				EntidadeEnum.CNAE.getValue(), 
				EntidadeEnum.CST_COFINS.getValue(),
				EntidadeEnum.CST_ICMS.getValue(),
				EntidadeEnum.CST_IPI.getValue(),
				EntidadeEnum.CST_PIS.getValue(),
				EntidadeEnum.ENQUADRAMENTO_LEGAL_IPI.getValue(),
				EntidadeEnum.GENERO_ITEM.getValue(),
				EntidadeEnum.MODELO_DF.getValue(),
				EntidadeEnum.MOEDA.getValue(),
				EntidadeEnum.NATUREZA_JURIDICA.getValue(),
				EntidadeEnum.NCM.getValue(),
				EntidadeEnum.ORIGEM_MERCADORIA.getValue(),
				EntidadeEnum.SIMP_PRODUTO.getValue(),
				EntidadeEnum.TIPI.getValue()
			)
		);
	}
	
	/**
	 * Converts tipo with EntidadeEnum.fromValue and delegates to that entity's repository, passing
	 * filtro through unchanged. For example, tipo equal to EntidadeEnum.TIPI.getValue() yields "
	 * FROM Tipi tipi " plus the exTipis LEFT JOIN as processed by RelatorioQuery.gerarJoins.
	 */
	@Override
	public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
		switch (EntidadeEnum.fromValue(tipo)) {
		case CEST:
			return this.cestRepositorio.gerarInnerJoins(filtro);		
		case CFOP:
			return this.cfopRepositorio.gerarInnerJoins(filtro);
		case CNAE:
			return this.cnaeRepositorio.gerarInnerJoins(filtro);
		case CST_COFINS:
			return this.cstCofinsRepositorio.gerarInnerJoins(filtro);
		case CST_ICMS:
			return this.csticmsRepositorio.gerarInnerJoins(filtro);
		case CST_IPI:
			return this.cstipiRepositorio.gerarInnerJoins(filtro);	
		case CST_PIS:
			return this.cstPisRepositorio.gerarInnerJoins(filtro);
		case ENQUADRAMENTO_LEGAL_IPI:
			return this.enquadramentoLegalIpiRepositorio.gerarInnerJoins(filtro);
		case GENERO_ITEM:
			return this.generoItemRepositorio.gerarInnerJoins(filtro);
		case MODELO_DF:
			return this.modeloDFRepositorio.gerarInnerJoins(filtro);
		case MOEDA:
			return this.moedaRepositorio.gerarInnerJoins(filtro);
		case NATUREZA_JURIDICA:
			return this.naturezaJuridicaRepositorio.gerarInnerJoins(filtro);
		case NCM:
			return this.ncmRepositorio.gerarInnerJoins(filtro);
		case ORIGEM_MERCADORIA:
			return this.origemMercadoriaRepositorio.gerarInnerJoins(filtro);
		case SIMP_PRODUTO:
			return this.simpProdutoRepositorio.gerarInnerJoins(filtro);
		case TIPI:
			return this.tipiRepositorio.gerarInnerJoins(filtro);
		// Any enum constant outside the sixteen handled cases falls through here, and the method
		// returns an empty builder rather than null.
		default:
			break;
		}
		return new StringBuilder();
	}
	
	@Override
	public Boolean verificaEntidadeEnum(Integer enumEntidade) {
		return entidadeEnu.contains(enumEntidade);
	}

}
