/*
 * Cost valuation rule projection: inherited id, name, code and active flag plus an Integer
 * periodo.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class CustoAvaliacaoRegraDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 2016309383544735558L;

	/**
	 * Boxed, so it stays null unless a constructor with a periodo argument or the setter fills it.
	 */
	private Integer periodo;

	public CustoAvaliacaoRegraDTO() {
	}

	public CustoAvaliacaoRegraDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

	public CustoAvaliacaoRegraDTO(Long id, String nome, String codigo, Boolean ativo, Integer periodo) {
		super(id, nome, codigo, ativo);
		this.periodo = periodo;
	}

	/**
	 * Sets codigo through the setter after super(id, nome) instead of the four-argument form, so
	 * ativo is not passed.
	 */
	public CustoAvaliacaoRegraDTO(Long id, String nome, String codigo, Integer periodo) {
		super(id, nome);
		setCodigo(codigo);
		this.periodo = periodo;
	}

	public CustoAvaliacaoRegraDTO(Long id, String nome, String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public Integer getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Integer periodo) {
		this.periodo = periodo;
	}
	
}
