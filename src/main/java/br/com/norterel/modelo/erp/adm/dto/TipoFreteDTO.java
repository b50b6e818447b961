/*
 * Carries a freight type: the parent's id and name plus its own code, active flag and two integer
 * codes for who pays and who transports. These are plain fields with accessors and nothing else.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TipoFreteDTO extends ModeloDTO {

	private String codigo;

	private Boolean ativo;

	private Integer responsavelPagamento;

	private Integer responsavelTransporte;

	public TipoFreteDTO() {
		super();
	}

	/**
	 * Leaves ativo and both responsible fields null.
	 */
	public TipoFreteDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	/**
	 * Both responsible values are boxed Integers stored as given with no range check, so null or
	 * any integer is accepted.
	 */
	public TipoFreteDTO(final Long id, final String nome, final String codigo, final Boolean ativo,
			final Integer responsavelPagamento, final Integer responsavelTransporte) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.responsavelPagamento = responsavelPagamento;
		this.responsavelTransporte = responsavelTransporte;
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

	public Integer getResponsavelPagamento() {
		return responsavelPagamento;
	}

	public void setResponsavelPagamento(final Integer responsavelPagamento) {
		this.responsavelPagamento = responsavelPagamento;
	}

	public Integer getResponsavelTransporte() {
		return responsavelTransporte;
	}

	public void setResponsavelTransporte(final Integer responsavelTransporte) {
		this.responsavelTransporte = responsavelTransporte;
	}
}
