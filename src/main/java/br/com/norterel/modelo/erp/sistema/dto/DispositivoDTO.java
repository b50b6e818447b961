/*
 * Device transfer object that adds one operating-system identifier string to the id, name, code
 * and active flag its superclass carries. Each constructor forwards to the matching superclass
 * constructor.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class DispositivoDTO extends ModeloComCodigoEAtivoDTO {
	
	private static final long serialVersionUID = 7865513599314863910L;

	/**
	 * Set only by the five-argument constructor or the setter; every other constructor leaves it
	 * null.
	 */
	private String identificadorSO;
	
	public DispositivoDTO() {}

	public DispositivoDTO(final Long codigo, final String nome) {
		super(codigo, nome);
	}
	
	public DispositivoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	public DispositivoDTO(final Long codigo, final String nome, final Boolean ativo) {
		super(codigo, nome, ativo);
	}

	public DispositivoDTO(final Long codigo, final String nome, final String origemCodigo, final Boolean ativo) {
		super(codigo, nome, origemCodigo, ativo);
	}

	/**
	 * Same superclass call as the four-argument form, then also keeps the operating-system
	 * identifier.
	 */
	public DispositivoDTO(Long id, String nome, String origemCodigo, Boolean ativo, String identificadorSO) {
		super(id, nome, origemCodigo, ativo);
		this.identificadorSO = identificadorSO;
	}

	public String getIdentificadorSO() {
		return identificadorSO;
	}

	public void setIdentificadorSO(String identificadorSO) {
		this.identificadorSO = identificadorSO;
	}

}
