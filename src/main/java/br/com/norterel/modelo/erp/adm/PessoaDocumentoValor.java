/*
 * Maps one stored text value of a person's document to adm.pessoadocumentovalor and links it to
 * its PessoaDocumento and to a TipoDocumentoCampoR row. Hibernate Envers records each change in
 * adm_pessoadocumentovalor. Ids come from the adm.pessoadocumentovalor_id_seq sequence one value
 * at a time, because allocationSize is 1.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TipoDocumentoCampoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoadocumentovalor", schema = "adm", indexes = {
		@Index(name = "pessoadocumentovalor_pkey", columnList = "id", unique = true),
		@Index(name = "pessoadocumentovalor_pessoadocumento_fkey", columnList = "pessoadocumentoid"),
		@Index(name = "pessoadocumentovalor_tipodocumentocampo_fkey", columnList = "tipodocumentocampoid"),
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoadocumentovalor_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoadocumentovalor")
public class PessoaDocumentoValor extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7825002766228931377L;
	
	// The text is not unique. Two rows can hold the same text,
	// even under different documents or fields.
	@NotBlank
	@Column(nullable = false)
	private String valor;
	
	// Required twice, by bean validation and by the NOT NULL join column. Jackson leaves this back
	// reference out when writing JSON and fills it in from the managed reference named
	// pessoa-documento-valor when reading, so the document-to-value cycle is never serialized.
	@NotNull
	@ManyToOne
	@JsonBackReference("pessoa-documento-valor")
	@JoinColumn(name = "pessoadocumentoid", referencedColumnName = "id", nullable = false)
	private PessoaDocumento pessoaDocumento;
	
	// Also required at both layers. Unlike the parent link it has no back-reference annotation, so
	// Jackson serializes it like any other property.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tipodocumentocampoid", referencedColumnName = "id", nullable = false)
	private TipoDocumentoCampoR tipoDocumentoCampo;
	
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	public PessoaDocumento getPessoaDocumento() {
		return pessoaDocumento;
	}
	public void setPessoaDocumento(PessoaDocumento pessoaDocumento) {
		this.pessoaDocumento = pessoaDocumento;
	}
	
	public TipoDocumentoCampoR getTipoDocumentoCampo() {
		return tipoDocumentoCampo;
	}
	public void setTipoDocumentoCampo(TipoDocumentoCampoR tipoDocumentoCampo) {
		this.tipoDocumentoCampo = tipoDocumentoCampo;
	}

}
