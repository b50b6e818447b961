/*
 * Carries a fiscal entity's code and active flag on top of the id and name passed to ModeloDTO,
 * with the entity's person held as one nested PessoaFiscalDTO. The long constructor turns one flat
 * row of values into this two-level shape.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class EntidadeFiscalDTO extends ModeloDTO {
	
	private String codigo;
	private Boolean ativo;
	private PessoaFiscalDTO pessoa;
	
	/**
	 * Leaves pessoa null until setPessoa is called.
	 */
	public EntidadeFiscalDTO() {}
	
	/**
	 * Only the first four arguments stay on this object. The other nineteen, from pessoaId to
	 * status, go to PessoaFiscalDTO in the same order, so adding or moving one means changing both
	 * signatures.
	 */
	public EntidadeFiscalDTO(Long id, String codigo, String nome, Boolean ativo, Long pessoaId, String pessoaCodigo, String pessoaNome, Boolean pessoaAtivo, String cpfCnpj, Long enderecoId, String enderecoNome, String enderecoCep, String enderecoMunicipio, String municipioCodigo, String enderecoUf, String enderecoTipoLogradouro, String enderecoBairro, String enderecoNumero, Integer enderecoTipo, String documentoValor, String documentoNome, Integer tipoDocumento, Long status) {
		super(id, nome);
		
		this.codigo = codigo;
		this.ativo = ativo;
		this.pessoa = new PessoaFiscalDTO(pessoaId, pessoaCodigo, pessoaNome, pessoaAtivo, cpfCnpj, enderecoId, enderecoNome, enderecoCep, enderecoMunicipio, municipioCodigo, enderecoUf, enderecoTipoLogradouro, enderecoBairro, enderecoNumero, enderecoTipo, documentoValor, documentoNome, tipoDocumento, status);
	}
	
	public PessoaFiscalDTO getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(PessoaFiscalDTO pessoa) {
		this.pessoa = pessoa;
	}
	
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
