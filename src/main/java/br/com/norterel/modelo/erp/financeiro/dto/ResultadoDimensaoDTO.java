/*
 * Transfers a result dimension, with the id and name kept by ModeloDTO plus a code and an active
 * flag, together with the distribution rules linked to it. Only the constructor that takes the
 * link list fills those rules. Each link is flattened into a rule DTO that holds the rule's id,
 * name and code.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegraResultadoDimensao;

import java.util.ArrayList;
import java.util.List;

public class ResultadoDimensaoDTO extends ModeloDTO {

	private static final long serialVersionUID = 4128922694757332L;

	private String codigo;

	private Boolean ativo;

	/**
	 * Starts empty and has no setter, so it is never null; getResultadoDistribuicoes returns this
	 * same list, which callers can add to directly.
	 */
	private List<ResultadoDistribuicaoRegraDTO> resultadoDistribuicoes = new ArrayList<>();

	public ResultadoDimensaoDTO() {
		super();
	}

	public ResultadoDimensaoDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public ResultadoDimensaoDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
	}

	public ResultadoDimensaoDTO(final Long id, final String nome, final String codigo, final Boolean ativo,
			final List<ResultadoDistribuicaoRegraResultadoDimensao> resultadoDistribuicao_Regra_resultadoDimensao) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		// Copies links in list order. A null list, a null link or a link with no rule throws
		// NullPointerException. The rule DTOs get no ativo value and no back-reference to this
		// dimension.
		resultadoDistribuicao_Regra_resultadoDimensao.forEach(p -> this.resultadoDistribuicoes
				.add(new ResultadoDistribuicaoRegraDTO(p.getResultadoDistribuicaoRegra().getId(),
						p.getResultadoDistribuicaoRegra().getNome(), p.getResultadoDistribuicaoRegra().getCodigo())));
	}

	/**
	 * Builds from the entity without reading its rules, so the rule list stays empty.
	 */
	public ResultadoDimensaoDTO(final ResultadoDimensao resultadoDimensao) {
		super(resultadoDimensao.getId(), resultadoDimensao.getNome());
		this.codigo = resultadoDimensao.getCodigo();
		this.ativo = resultadoDimensao.getAtivo();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public List<ResultadoDistribuicaoRegraDTO> getResultadoDistribuicoes() {
		return resultadoDistribuicoes;
	}

}
