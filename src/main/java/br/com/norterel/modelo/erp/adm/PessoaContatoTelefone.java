/*
 * Maps one phone number of a PessoaContato, split into country code, area code, number and an
 * optional extension, with a required TipoTelefoneR category. Rows live in
 * adm.pessoacontatotelefone, and changes are audited into adm_pessoacontatotelefone.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TipoTelefoneR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoacontatotelefone", schema = "adm", indexes = {
		@Index(name = "pessoacontatotelefone_pkey", columnList = "id", unique = true),
		@Index(name = "pessoacontatotelefone_pessoacontato_fkey", columnList = "pessoacontatoid"),
		@Index(name = "pessoaendereco_tipotelefone_fkey", columnList = "tipotelefoneid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoacontatotelefone_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoacontatotelefone")
public class PessoaContatoTelefone extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4808550403909310505L;

	// Country and area codes are text, which keeps leading zeros. The limit of 5 characters is
	// only a column definition with no @Size check, so longer values are not caught by bean
	// validation.
	@NotBlank
	@Column(name = "codigopais", nullable = false, length = 5)
	private String codigoPais;

	@NotBlank
	@Column(name = "codigoarea", nullable = false, length = 5)
	private String codigoArea;

	// Required and non-blank; this mapping sets no length for the number itself.
	@NotBlank
	@Column(nullable = false)
	private String telefone;

	// Optional extension, limited to 5 characters by the column definition only; null is allowed.
	@Column(length = 5)
	private String ramal;

	// Defaults to true. Unlike PessoaContatoEmail.ativo it has no @NotNull, so a null here is
	// refused only by the not-null column.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Owns pessoacontatoid. Jackson omits it on output and restores it from the enclosing contact,
	// paired by the pessoa-contato-telefone name.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pessoa-contato-telefone")
	@JoinColumn(name = "pessoacontatoid", referencedColumnName = "id")
	private PessoaContato pessoaContato;

	// Required and not cascaded, so the TipoTelefoneR row must already be persisted when this
	// phone is saved.
	@NotNull
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tipotelefoneid", referencedColumnName = "id")
	private TipoTelefoneR tipoTelefone;

	public String getCodigoPais() {
		return this.codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	public String getCodigoArea() {
		return this.codigoArea;
	}

	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}

	public String getTelefone() {
		return this.telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getRamal() {
		return this.ramal;
	}

	public void setRamal(String ramal) {
		this.ramal = ramal;
	}

	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public PessoaContato getPessoaContato() {
		return this.pessoaContato;
	}

	public void setPessoaContato(PessoaContato pessoaContato) {
		this.pessoaContato = pessoaContato;
	}

	public TipoTelefoneR getTipoTelefone() {
		return this.tipoTelefone;
	}

	public void setTipoTelefone(TipoTelefoneR tipoTelefone) {
		this.tipoTelefone = tipoTelefone;
	}
}
