/*
 * Adds two String codes to the id held by ModeloDTO. The constructor takes codigo before
 * codigoExterno; because both are Strings, swapping them compiles and only shows up as wrong data.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Product unit code of a person (supplier) with its external code.
 */
public class ProdutoUnidadeMedidaPessoaDTO extends ModeloDTO {

	private static final long serialVersionUID = 3946071535917632904L;

	private String codigo;

	private String codigoExterno;

	public ProdutoUnidadeMedidaPessoaDTO() {
	}

	public ProdutoUnidadeMedidaPessoaDTO(Long id, String codigo, String codigoExterno) {
		super(id);
		this.codigo = codigo;
		this.codigoExterno = codigoExterno;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoExterno() {
		return codigoExterno;
	}

	public void setCodigoExterno(String codigoExterno) {
		this.codigoExterno = codigoExterno;
	}

}
