/*
 * Maps one email address of a PessoaContato, with a required link to a TipoEmailR category. Rows
 * are stored in adm.pessoacontatoemail and audited into adm_pessoacontatoemail.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TipoEmailR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoacontatoemail", schema = "adm", indexes = {
		@Index(name = "pessoacontatoemail_pkey", columnList = "id", unique = true),
		@Index(name = "pessoacontatoemail_pessoacontato_fkey", columnList = "pessoacontatoid"),
		@Index(name = "pessoaendereco_tipoemail_fkey", columnList = "tipoemailid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoacontatoemail_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoacontatoemail")
public class PessoaContatoEmail extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6686137204335093428L;

	// Must be non-blank and pass the @Email format check. Both are bean-validation rules; the
	// column itself only enforces not null.
	@NotBlank
	@Email
	@Column(nullable = false)
	private String email;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Owns the pessoacontatoid foreign key. Jackson skips it when writing and sets it from the
	// parent contact when reading, matched by the pessoa-contato-email name on PessoaContato.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pessoa-contato-email")
	@JoinColumn(name = "pessoacontatoid", referencedColumnName = "id")
	private PessoaContato pessoaContato;

	// Required category with no cascade, so the referenced TipoEmailR row must already be
	// persisted when this email is saved.
	@NotNull
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tipoemailid", referencedColumnName = "id")
	private TipoEmailR tipoEmail;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public TipoEmailR getTipoEmail() {
		return this.tipoEmail;
	}

	public void setTipoEmail(TipoEmailR tipoEmail) {
		this.tipoEmail = tipoEmail;
	}
}
