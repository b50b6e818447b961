/*
 * Id-and-name deposit projection filled through the inherited setters.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class DepositoModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = 5286836522501034482L;

	 /**
	  * Package-private, so DepositoDTO in this package can reach it through its implicit super()
	  * call.
	  */
	 DepositoModeloDTO() {

	}

	public DepositoModeloDTO(Long id, String nome) {
		setId(id); 
		setNome(nome);
	}

}
