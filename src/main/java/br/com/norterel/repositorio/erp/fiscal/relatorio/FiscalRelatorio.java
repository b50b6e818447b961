/*
 * Routes custom report requests for fiscal entities to the repository that builds their FROM and
 * join clause. The constructor fills a list of eleven entity codes; verificaEntidadeEnum tests a
 * code against that list, and pegarRepositorio switches on the same eleven codes to call the
 * matching repository's gerarInnerJoins. The list and the switch must change together: a code
 * listed but not switched on gets an empty clause from the default branch.
 */
package br.com.norterel.repositorio.erp.fiscal.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.fiscal.DFNFeRepositorio;
import br.com.norterel.repositorio.erp.fiscal.DFParametroRepositorio;
import br.com.norterel.repositorio.erp.fiscal.DFSequenciaRepositorio;
import br.com.norterel.repositorio.erp.fiscal.EcfRepositorio;
import br.com.norterel.repositorio.erp.fiscal.EquipamentoCFeRepositorio;
import br.com.norterel.repositorio.erp.fiscal.EquipamentoPOSRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributacaoGrupoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoAtributoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoCombinacaoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FiscalRelatorio implements RelatorioComum {
	@Autowired
	private EcfRepositorio ecfRepositorio;
	@Autowired
	private EquipamentoCFeRepositorio equipamentoCFeRepositorio;
	@Autowired
	private TributacaoGrupoRepositorio tributacaoGrupoRepositorio;
	@Autowired
	private TributoAtributoRepositorio tributoAtributoRepositorio;
	@Autowired
	private TributoRepositorio tributoRepositorio;
	@Autowired
	private TributoConfiguracaoRepositorio tributoConfiguracaoRepositorio;
	@Autowired
	private TributoCombinacaoRepositorio tributoCombinacaoRepositorio;
	@Autowired
	private DFSequenciaRepositorio dfSequenciaRepositorio;
	@Autowired
	private DFParametroRepositorio dfParametroRepositorio;
	@Autowired
	private DFNFeRepositorio dfnFeRepositorio;
	@Autowired
	private EquipamentoPOSRepositorio equipamentoPOSRepositorio;

	/**
	 * Filled once in the constructor, before Spring injects the repositories, and only read
	 * afterwards.
	 */
	private List<Integer> entidadeEnu = new ArrayList<>();

	public FiscalRelatorio() {
		this.entidadeEnu.addAll(Arrays.asList(EntidadeEnum.ECF.getValue(), EntidadeEnum.EQUIPAMENTO_CFE.getValue(),
				EntidadeEnum.TRIBUTACAO_GRUPO.getValue(), EntidadeEnum.TRIBUTO_ATRIBUTO.getValue(), EntidadeEnum.TRIBUTO.getValue(),
				EntidadeEnum.TRIBUTO_CONFIGURACAO.getValue(), EntidadeEnum.TRIBUTO_COMBINACAO.getValue(),
				EntidadeEnum.SEQUENCIA_DOCUMENTO_FISCAL.getValue(), EntidadeEnum.PARAMETRO_DOCUMENTO_FISCAL.getValue(),
				EntidadeEnum.DFNFE.getValue(), EntidadeEnum.EQUIPAMENTO_POS.getValue()));
	}

	/**
	 * The returned builder holds the FROM and join text for the chosen entity.
	 */
	@Override
	public StringBuilder pegarRepositorio(final List<RelatorioPersonalizadoRetornoDTO> filtro, final Integer tipo) {
		switch (EntidadeEnum.fromValue(tipo)) {
		case ECF:
			return ecfRepositorio.gerarInnerJoins(filtro);
		case EQUIPAMENTO_CFE:
			return equipamentoCFeRepositorio.gerarInnerJoins(filtro);
		case TRIBUTACAO_GRUPO:
			return tributacaoGrupoRepositorio.gerarInnerJoins(filtro);
		case TRIBUTO_ATRIBUTO:
			return tributoAtributoRepositorio.gerarInnerJoins(filtro);
		case TRIBUTO:
			return tributoRepositorio.gerarInnerJoins(filtro);
		case TRIBUTO_CONFIGURACAO:
			return tributoConfiguracaoRepositorio.gerarInnerJoins(filtro);
		case TRIBUTO_COMBINACAO:
			return tributoCombinacaoRepositorio.gerarInnerJoins(filtro);
		case SEQUENCIA_DOCUMENTO_FISCAL:
			return dfSequenciaRepositorio.gerarInnerJoins(filtro);
		case PARAMETRO_DOCUMENTO_FISCAL:
			return dfParametroRepositorio.gerarInnerJoins(filtro);
		case DFNFE:
			return dfnFeRepositorio.gerarInnerJoins(filtro);
		case EQUIPAMENTO_POS:
			return equipamentoPOSRepositorio.gerarInnerJoins(filtro);
		// Any other entity yields an empty builder rather than an exception.
		default:
			return new StringBuilder();
		}
	}

	@Override
	public Boolean verificaEntidadeEnum(final Integer enumEntidade) {
		// Integer contains compares by equals, so codes match by value and a null code returns
		// false.
		return this.entidadeEnu.contains(enumEntidade);
	}

}
