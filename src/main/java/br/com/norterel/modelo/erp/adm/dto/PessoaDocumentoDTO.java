/*
 * Carries one person document: its type as both an id and a text label, plus the document's value.
 * The constructors differ in whether an id reaches ModeloDTO. The four-argument form passes it
 * through super(id), and the three-argument form calls super() with no id.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class PessoaDocumentoDTO extends ModeloDTO {
	
	private static final long serialVersionUID = -3873705335769855050L;
	
	private Long tipoDocumentoId;
	private String tipoDocumento;
	private String valor;
	
	public PessoaDocumentoDTO(Long id, Long tipoDocumentoId, String tipoDocumento, String valor) {
		super(id);
		
		this.tipoDocumentoId = tipoDocumentoId;
		this.tipoDocumento = tipoDocumento;
		this.valor = valor;
	}
	
	public Long getTipoDocumentoId() {
		return tipoDocumentoId;
	}
	
	public String getTipoDocumento() {
		return tipoDocumento;
	}
	
	public String getValor() {
		return valor;
	}
	
	public void setTipoDocumentoId(Long tipoDocumentoId) {
		this.tipoDocumentoId = tipoDocumentoId;
	}
	
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	/**
	 * Arguments are taken by position and include no id; in the four-argument form the first Long
	 * is the record id instead.
	 */
	public PessoaDocumentoDTO(Long tipoDocumentoId, String tipoDocumento, String valor) {
		super();
		this.tipoDocumentoId = tipoDocumentoId;
		this.tipoDocumento = tipoDocumento;
		this.valor = valor;
	}
	
	public PessoaDocumentoDTO() {
		super();
	}
}
