/*
 * Routes custom-report requests for the administrative module's entities to the repository that
 * builds their join text. The constructor fills a list of the entity codes handled here.
 * verificaEntidadeEnum answers whether a code is in that list. pegarRepositorio turns the code
 * back into an EntidadeEnum and hands the report filter to the matching repository's
 * gerarInnerJoins. The list and the switch name the same 25 entities, so adding an entity means
 * adding its code in the constructor, a repository field and a case, and the list is only read
 * after construction.
 */
package br.com.norterel.repositorio.erp.adm.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.adm.CatalogoRepositorio;
import br.com.norterel.repositorio.erp.adm.CertificadoDigitalRepositorio;
import br.com.norterel.repositorio.erp.adm.CustoAvaliacaoRegraRepositorio;
import br.com.norterel.repositorio.erp.adm.CustoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.CustoMovimentoRepositorio;
import br.com.norterel.repositorio.erp.adm.CustoRepositorio;
import br.com.norterel.repositorio.erp.adm.DepositoRepositorio;
import br.com.norterel.repositorio.erp.adm.DespesaAdicionalRepositorio;
import br.com.norterel.repositorio.erp.adm.EmpresaGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.EmpresaRepositorio;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.adm.PessoaRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.adm.TabelaPrecoRepositorio;
import br.com.norterel.repositorio.erp.adm.TipoDocumentoRepositorio;
import br.com.norterel.repositorio.erp.adm.TipoEmailRepositorio;
import br.com.norterel.repositorio.erp.adm.TipoEnderecoRepositorio;
import br.com.norterel.repositorio.erp.adm.TipoFreteRepositorio;
import br.com.norterel.repositorio.erp.adm.TipoTelefoneRepositorio;
import br.com.norterel.repositorio.erp.adm.TransportadorRepositorio;
import br.com.norterel.repositorio.erp.adm.TurnoRepositorio;
import br.com.norterel.repositorio.erp.adm.UnidadeMedidaRepositorio;
import br.com.norterel.repositorio.erp.fiscal.OperacaoRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the repositories below can be injected, and answers
 * RelatorioComum's two calls: a membership check on an entity code and the join builder for that
 * code.
 */
@Component
public class AdmRelatorio implements RelatorioComum {

	/**
	 * Each repository field below serves exactly one case of pegarRepositorio; Spring fills them
	 * by field injection after the constructor has run, so the constructor must not touch them and
	 * only reads EntidadeEnum values.
	 */
	@Autowired
	private PessoaRepositorio pessoaRepositorio;
	@Autowired
	private ProdutoRepositorio produtoRepositorio;
	@Autowired
	private EmpresaRepositorio empresaRepositorio;
	@Autowired
	private EstabelecimentoRepositorio estabelecimentoRepositorio;
	@Autowired
	private EstabelecimentoGrupoRepositorio estabelecimentoGrupoRepositorio;
	@Autowired
	private EmpresaGrupoRepositorio empresaGrupoRepositorio;
	@Autowired
	private UnidadeMedidaRepositorio unidadeMedidaRepositorio;
	@Autowired
	private ProdutoGrupoRepositorio produtoGrupoRepositorio;
	@Autowired
	private TabelaPrecoRepositorio tabelaPrecoRepositorio;
	@Autowired
	private CatalogoRepositorio catalogoRepositorio;
	@Autowired
	private DepositoRepositorio depositoRepositorio;
	@Autowired
	private TipoEmailRepositorio tipoEmailRepositorio;
	@Autowired
	private TipoEnderecoRepositorio tipoEnderecoRepositorio;
	@Autowired
	private TipoTelefoneRepositorio tipoTelefoneRepositorio;
	@Autowired
	private TipoDocumentoRepositorio tipoDocumentoRepositorio;
	@Autowired
	private TurnoRepositorio turnoRepositorio;
	@Autowired
	private OperacaoRepositorio operacaoRepositorio;
	@Autowired
	private CertificadoDigitalRepositorio certificadoDigitalRepositorio;
	@Autowired
	private TipoFreteRepositorio tipoFreteRepositorio;
	@Autowired
	private TransportadorRepositorio transportadorRepositorio;
	@Autowired
	private CustoRepositorio custoRepositorio;
	@Autowired
	private CustoGrupoRepositorio custoGrupoRepositorio;
	@Autowired
	private CustoAvaliacaoRegraRepositorio custoAvaliacaoRegraRepositorio;
	@Autowired
	private CustoMovimentoRepositorio custoMovimentoRepositorio;
	@Autowired
	private DespesaAdicionalRepositorio despesaAdicionalRepositorio;
	


	/**
	 * Integer codes of the entities handled here, compared against the raw value a caller passes
	 * to verificaEntidadeEnum; it holds 25 codes, one for each switch case in pegarRepositorio.
	 */
	private List<Integer> entidadeEnu;

	public AdmRelatorio() {
		// Copying into an ArrayList gives a resizable list, whereas the list returned by
		// Arrays.asList alone is fixed-size and would reject add or remove.
		entidadeEnu = new ArrayList<>();
		entidadeEnu.addAll(Arrays.asList(EntidadeEnum.PESSOA.getValue(), EntidadeEnum.PRODUTO.getValue(),
				EntidadeEnum.EMPRESA.getValue(), EntidadeEnum.ESTABELECIMENTO.getValue(),
				EntidadeEnum.ESTABELECIMENTO_GRUPO.getValue(), EntidadeEnum.EMPRESA_GRUPO.getValue(),
				EntidadeEnum.UNIDADE_MEDIDA.getValue(), EntidadeEnum.PRODUTO_GRUPO.getValue(),
				EntidadeEnum.TABELA_PRECO.getValue(), EntidadeEnum.CATALOGO.getValue(), EntidadeEnum.DEPOSITO.getValue(),
				EntidadeEnum.TIPO_EMAIL.getValue(), EntidadeEnum.TIPO_ENDERECO.getValue(), EntidadeEnum.TIPO_TELEFONE.getValue(),
				EntidadeEnum.TIPO_DOCUMENTO.getValue(), EntidadeEnum.TURNO.getValue(),EntidadeEnum.OPERACAO.getValue()
				, EntidadeEnum.CERTIFICADO_DIGITAL.getValue()
				, EntidadeEnum.TIPO_FRETE.getValue(), EntidadeEnum.TRANSPORTADOR.getValue()
				, EntidadeEnum.CUSTO.getValue(), EntidadeEnum.CUSTO_GRUPO.getValue()
				, EntidadeEnum.CUSTO_AVALIACAO_REGRA.getValue(), EntidadeEnum.CUSTO_MOVIMENTO.getValue()
				, EntidadeEnum.DESPESA_ADICIONAL.getValue()));

	}

	@Override
	public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
		// The raw Integer is mapped back to an enum constant so each case can name its entity;
		// every case returns at once, so there is no fall-through, and the repository's builder is
		// passed back to the caller with the filter handed over unchanged.
		switch (EntidadeEnum.fromValue(tipo)) {
		case PESSOA:
			return pessoaRepositorio.gerarInnerJoins(filtro);
		case PRODUTO:
			return produtoRepositorio.gerarInnerJoins(filtro);
		case EMPRESA:
			return empresaRepositorio.gerarInnerJoins(filtro);
		case ESTABELECIMENTO:
			return estabelecimentoRepositorio.gerarInnerJoins(filtro);
		case ESTABELECIMENTO_GRUPO:
			return estabelecimentoGrupoRepositorio.gerarInnerJoins(filtro);
		case EMPRESA_GRUPO:
			return empresaGrupoRepositorio.gerarInnerJoins(filtro);
		case UNIDADE_MEDIDA:
			return unidadeMedidaRepositorio.gerarInnerJoins(filtro);
		case PRODUTO_GRUPO:
			return produtoGrupoRepositorio.gerarInnerJoins(filtro);
		case TABELA_PRECO:
			return tabelaPrecoRepositorio.gerarInnerJoins(filtro);
		case CATALOGO:
			return catalogoRepositorio.gerarInnerJoins(filtro);
		case DEPOSITO:
			return depositoRepositorio.gerarInnerJoins(filtro);
		case TIPO_EMAIL:
			return tipoEmailRepositorio.gerarInnerJoins(filtro);
		case TIPO_ENDERECO:
			return tipoEnderecoRepositorio.gerarInnerJoins(filtro);
		case TIPO_TELEFONE:
			return tipoTelefoneRepositorio.gerarInnerJoins(filtro);
		case TIPO_DOCUMENTO:
			return tipoDocumentoRepositorio.gerarInnerJoins(filtro);
		case TURNO:
			return turnoRepositorio.gerarInnerJoins(filtro);
		case OPERACAO:
			return operacaoRepositorio.gerarInnerJoins(filtro);
		case CERTIFICADO_DIGITAL:
			return certificadoDigitalRepositorio.gerarInnerJoins(filtro);
		case TIPO_FRETE:
			return tipoFreteRepositorio.gerarInnerJoins(filtro);
		case TRANSPORTADOR:
			return transportadorRepositorio.gerarInnerJoins(filtro);
		case CUSTO:
			return custoRepositorio.gerarInnerJoins(filtro);
		case CUSTO_GRUPO:
			return custoGrupoRepositorio.gerarInnerJoins(filtro);
		case CUSTO_AVALIACAO_REGRA:
			return custoAvaliacaoRegraRepositorio.gerarInnerJoins(filtro);
		case CUSTO_MOVIMENTO:
			return custoMovimentoRepositorio.gerarInnerJoins(filtro);
		case DESPESA_ADICIONAL:
			return despesaAdicionalRepositorio.gerarInnerJoins(filtro);

		}
		// Reached for any EntidadeEnum constant without a case above, that is an entity outside
		// this list; the caller then gets an empty builder, meaning no join text, instead of an
		// exception.
		return new StringBuilder();
	}

	@Override
	public Boolean verificaEntidadeEnum(Integer enumEntidade) {
		// List.contains compares with equals, so boxed Integers match by value even outside the
		// Integer cache range; for example the code of TURNO gives true, while a code of an entity
		// not listed in the constructor gives false.
		return entidadeEnu.contains(enumEntidade);
	}

}
