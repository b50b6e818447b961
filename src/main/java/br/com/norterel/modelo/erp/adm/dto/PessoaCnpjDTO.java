package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Person id with the value of one of its documents (the CNPJ, as the name says).
 */
public class PessoaCnpjDTO extends ModeloDTO {

	private static final long serialVersionUID = 1927486034652471733L;

	private String cnpj;

	public PessoaCnpjDTO() {
	}

	public PessoaCnpjDTO(Long id, String cnpj) {
		super(id);
		this.cnpj = cnpj;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

}
