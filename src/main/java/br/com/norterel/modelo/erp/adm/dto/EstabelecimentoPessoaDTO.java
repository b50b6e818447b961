/*
 * Pairs an id with a person id in a plain holder that neither extends ModeloDTO nor declares
 * Serializable.
 */
package br.com.norterel.modelo.erp.adm.dto;

public class EstabelecimentoPessoaDTO {

	private Long id;
	private Long pessoaId;

	public EstabelecimentoPessoaDTO(Long id, Long pessoaId) {
		this.id = id;
		this.pessoaId = pessoaId;
	}

	public Long getId() {
		return id;
	}

	public Long getPessoaId() {
		return pessoaId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPessoaId(Long pessoaId) {
		this.pessoaId = pessoaId;
	}

	public EstabelecimentoPessoaDTO() {
		super();
	}

}
