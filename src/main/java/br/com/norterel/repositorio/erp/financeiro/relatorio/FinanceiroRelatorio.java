/*
 * Chooses which financial repository builds the FROM and JOIN text of a custom report, keyed by an
 * EntidadeEnum code. A caller can first ask verificaEntidadeEnum whether a code belongs to this
 * financial group. pegarRepositorio then passes the report's filter list to that repository's
 * gerarInnerJoins and returns the builder it gets back. The constructor fills the list of accepted
 * codes once. That list and the switch cases must name the same 17 entities: a listed code with no
 * matching case would yield an empty builder instead of joins.
 */
package br.com.norterel.repositorio.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.financeiro.BancoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.CentroResultadoGrupoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.ContaGerencialMovimentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.ContaRepositorio;
import br.com.norterel.repositorio.erp.financeiro.EntradaFinanceiraRepositorio;
import br.com.norterel.repositorio.erp.financeiro.FormaPagamentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PagamentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PlanoContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PlanoOrcamentarioRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PlanoPagamentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.RecebimentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.ResultadoDimensaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.ResultadoDistribuicaoRegraRepositorio;
import br.com.norterel.repositorio.erp.financeiro.SaidaFinanceiraRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TransferenciaFinanceiraRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring injects the repository fields below after construction, so the constructor only fills the
 * code list and must not touch any repository.
 */
@Component
public class FinanceiroRelatorio implements RelatorioComum {

	@Autowired
	BancoRepositorio bancoRepositorio;
	
	@Autowired
	ContaRepositorio contaRepositorio;
	
	@Autowired
	CentroResultadoGrupoRepositorio centroResultadoGrupoRepositorio;
	
	@Autowired
	PlanoPagamentoRepositorio planoPagamentoRepositorio;
	
	@Autowired
	FormaPagamentoRepositorio formaPagamentoRepositorio;
	
	@Autowired
	PlanoContaGerencialRepositorio planoContaGerencialRepositorio;
	
	@Autowired
	PlanoOrcamentarioRepositorio planoOrcamentarioRepositorio;
	
	@Autowired
	TituloPagarRepositorio tituloPagarRepositorio;
	
	@Autowired
	PagamentoRepositorio pagamentoRepositorio;
	
	@Autowired
	TituloReceberRepositorio tituloReceberRepositorio;
	
	@Autowired
	RecebimentoRepositorio recebimentoRepositorio;
	
	@Autowired
	ResultadoDimensaoRepositorio resultadoDimensaoRepositorio;
	
	@Autowired
	ResultadoDistribuicaoRegraRepositorio resultadoDistribuicaoRegraRepositorio;
	
	@Autowired
	EntradaFinanceiraRepositorio entradaFinanceiraRepositorio;
	
	@Autowired
	SaidaFinanceiraRepositorio saidaFinanceiraRepositorio;
	
	@Autowired
	TransferenciaFinanceiraRepositorio transferenciaFinanceiraRepositorio;
	
	@Autowired
	ContaGerencialMovimentoRepositorio contaGerencialMovimentoRepositorio;
	
	/**
	 * Holds the integer values of the 17 entities this component handles; verificaEntidadeEnum
	 * answers from it, and it is filled only in the constructor.
	 */
	private List<Integer> entidadeEnu = new ArrayList<>();
	
	public FinanceiroRelatorio() {
		// Each value added here needs a matching case in pegarRepositorio, and the reverse, or the
		// two methods disagree about which codes are financial.
		entidadeEnu.addAll(Arrays.asList(
				EntidadeEnum.BANCO.getValue(),
				EntidadeEnum.CONTA.getValue(),
				EntidadeEnum.CENTRO_RESULTADO_GRUPO.getValue(),
				EntidadeEnum.PLANO_PAGAMENTO.getValue(),
				EntidadeEnum.FORMA_PAGAMENTO.getValue(),
				EntidadeEnum.PLANO_CONTA_GERENCIAL.getValue(),
				EntidadeEnum.PLANO_ORCAMENTARIO.getValue(),
				EntidadeEnum.TITULO_PAGAR.getValue(),
				EntidadeEnum.PAGAMENTO.getValue(),
				EntidadeEnum.TITULO_RECEBER.getValue(),
				EntidadeEnum.RECEBIMENTO.getValue(),
				EntidadeEnum.RESULTADO_DIMENSAO.getValue(),
				EntidadeEnum.RESULTADO_DISTRIBUICAO_REGRA.getValue(),
				EntidadeEnum.ENTRADA_FINANCEIRA.getValue(),
				EntidadeEnum.SAIDA_FINANCEIRA.getValue(),
				EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue(),
				EntidadeEnum.CONTA_GERENCIAL_MOVIMENTO.getValue()
			));
	}
	
	/**
	 * Returns whatever the chosen repository's gerarInnerJoins builds from the given filter list;
	 * tipo is an EntidadeEnum integer value.
	 */
	@Override
	public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
		// If fromValue returns null for an unknown code, switching on it throws
		// NullPointerException before default is reached, so check verificaEntidadeEnum first; for
		// example, the value of BANCO leads to bancoRepositorio.
		switch (EntidadeEnum.fromValue(tipo)) {
			case BANCO:
				return bancoRepositorio.gerarInnerJoins(filtro);
			case CONTA:
				return contaRepositorio.gerarInnerJoins(filtro);
			case CENTRO_RESULTADO_GRUPO:
				return centroResultadoGrupoRepositorio.gerarInnerJoins(filtro);
			case PLANO_PAGAMENTO:
				return planoPagamentoRepositorio.gerarInnerJoins(filtro);
			case FORMA_PAGAMENTO:
				return formaPagamentoRepositorio.gerarInnerJoins(filtro);
			case PLANO_CONTA_GERENCIAL:
				return planoContaGerencialRepositorio.gerarInnerJoins(filtro);
			case PLANO_ORCAMENTARIO:
				return planoOrcamentarioRepositorio.gerarInnerJoins(filtro);
			case TITULO_PAGAR:
				return tituloPagarRepositorio.gerarInnerJoins(filtro);
			case PAGAMENTO:
				return pagamentoRepositorio.gerarInnerJoins(filtro);
			case TITULO_RECEBER:
				return tituloReceberRepositorio.gerarInnerJoins(filtro);
			case RECEBIMENTO:
				return recebimentoRepositorio.gerarInnerJoins(filtro);
			case RESULTADO_DIMENSAO:
				return resultadoDimensaoRepositorio.gerarInnerJoins(filtro);
			case RESULTADO_DISTRIBUICAO_REGRA:
				return resultadoDistribuicaoRegraRepositorio.gerarInnerJoins(filtro);
			case ENTRADA_FINANCEIRA:
				return entradaFinanceiraRepositorio.gerarInnerJoins(filtro);
			case SAIDA_FINANCEIRA:
				return saidaFinanceiraRepositorio.gerarInnerJoins(filtro);
			case TRANSFERENCIA_FINANCEIRA:
				return transferenciaFinanceiraRepositorio.gerarInnerJoins(filtro);
			case CONTA_GERENCIAL_MOVIMENTO:
				return contaGerencialMovimentoRepositorio.gerarInnerJoins(filtro);
			// Reached for enum constants outside the financial group; the caller gets an empty
			// builder rather than null.
			default:
				return new StringBuilder();
		}
	}

	/**
	 * Matching uses Integer.equals, so a null code or one from another module returns false and a
	 * listed value such as CONTA's returns true.
	 */
	@Override
	public Boolean verificaEntidadeEnum(Integer enumEntidade) {
		return entidadeEnu.contains(enumEntidade);
	}

}
