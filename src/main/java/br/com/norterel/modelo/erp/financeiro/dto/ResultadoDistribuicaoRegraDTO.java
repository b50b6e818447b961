/*
 * Transfers a distribution rule with its code, its active flag and, optionally, the dimension it
 * belongs to. The eight-argument constructor builds that dimension DTO from four flat values.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ResultadoDistribuicaoRegraDTO extends ModeloDTO {

	private static final long serialVersionUID = -5937440200341393777L;

	private String codigo;

	private Boolean ativo;

	private ResultadoDimensaoDTO resultadoDimensao;

	public ResultadoDistribuicaoRegraDTO() {
		super();
	}
	
	public ResultadoDistribuicaoRegraDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
	}

	/**
	 * Leaves ativo and resultadoDimensao null; this is the form ResultadoDimensaoDTO uses when it
	 * fills its rule list.
	 */
	public ResultadoDistribuicaoRegraDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public ResultadoDistribuicaoRegraDTO(final Long id, final String nome, final String codigo, final Boolean ativo,
			final Long resultadoDimensaoId, final String resultadoDimensaoNome, final String resultadoDimensaoCodigo,
			final Boolean resultadoDimensaoAtivo) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		// The nested dimension comes from its four-argument constructor, so its own rule list is
		// empty. The two DTOs do not reference each other in a loop unless setResultadoDimensao is
		// used to link them.
		this.resultadoDimensao = new ResultadoDimensaoDTO(resultadoDimensaoId, resultadoDimensaoNome,
				resultadoDimensaoCodigo, resultadoDimensaoAtivo);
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

	public ResultadoDimensaoDTO getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(final ResultadoDimensaoDTO resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

}
