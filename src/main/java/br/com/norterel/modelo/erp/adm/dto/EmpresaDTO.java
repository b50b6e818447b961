package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Company row; nome carries the razão social.
 */
public class EmpresaDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 2690167473590516287L;

	public EmpresaDTO() {
	}

	/**
	 * Takes nome before codigo.
	 */
	public EmpresaDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	public EmpresaDTO(Long id, String codigo, String razaoSocial, Boolean ativo) {
		super(id, razaoSocial, codigo, ativo);
	}

}
