/*
 * Carrier row with id, name, code and active flag in ModeloComCodigoEAtivoDTO, plus a nested
 * ModeloDTO for its person.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carrier row with the id and name of its person.
 */
public class TransportadorDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -1863950203410826771L;

	private ModeloDTO pessoa;

	public TransportadorDTO() {
	}

	public TransportadorDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	/**
	 * Always builds a new ModeloDTO, even when pessoaId and pessoaNome are null. The other
	 * constructors leave pessoa null.
	 */
	public TransportadorDTO(Long id, String nome, String codigo, Long pessoaId, String pessoaNome, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.pessoa = new ModeloDTO(pessoaId, pessoaNome);
	}

	public ModeloDTO getPessoa() {
		return pessoa;
	}

	public void setPessoa(ModeloDTO pessoa) {
		this.pessoa = pessoa;
	}

}
