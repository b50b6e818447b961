/*
 * Carries an establishment's id and name through ModeloDTO, plus its code, uuid, person id and one
 * person document. uuid and codigo are marked @JsonIgnore, so Jackson leaves them out of JSON
 * output and input even when they are set.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class EstabelecimentoDTO extends ModeloDTO {
	
	private static final long serialVersionUID = 1089836235012619555L;
	
	@JsonIgnore
	private String uuid;
	@JsonIgnore
	private String codigo;
	private Long pessoaId;
	/**
	 * No constructor sets this; only setPessoaDocumento fills it.
	 */
	private PessoaDocumentoDTO pessoaDocumento;
	
	public EstabelecimentoDTO() {}
	
	public EstabelecimentoDTO(Long id) {
		super(id, null);
	}
	
	public EstabelecimentoDTO(String nome) {
		super(null, nome);
	}
	
	/**
	 * The last parameter type alone separates this constructor from the next one. A Long fourth
	 * argument picks this one, where nome comes second; a String picks the other, where nome comes
	 * last.
	 */
	public EstabelecimentoDTO(Long id, String nome, String codigo, Long pessoaId) {
		super(id, nome);
		
		this.codigo = codigo;
		this.pessoaId = pessoaId;
	}
	
	public EstabelecimentoDTO(Long id, String uuid, String codigo, String nome) {
		super(id, nome);
		
		this.uuid = uuid;
		this.codigo = codigo;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public Long getPessoaId() {
		return pessoaId;
	}
	
	public void setPessoaId(Long pessoaId) {
		this.pessoaId = pessoaId;
	}
	
	public PessoaDocumentoDTO getPessoaDocumento() {
		return pessoaDocumento;
	}
	
	public void setPessoaDocumento(PessoaDocumentoDTO pessoaDocumento) {
		this.pessoaDocumento = pessoaDocumento;
	}
}
