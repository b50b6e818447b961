/*
 * Maps one e-mail address of a Pessoa to adm.pessoaemail, together with an active flag and a
 * TipoEmailR classification; Envers audits each change into adm_pessoaemail.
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
@Table(name = "pessoaemail", schema = "adm", indexes = {
		@Index(name = "pessoaemail_pkey", columnList = "id", unique = true),
		@Index(name = "pessoaemail_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "pessoaemail_tipoemail_fkey", columnList = "tipoemailid"),
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoaemail_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoaemail")
public class PessoaEmail extends EntidadeBase<Long> {
	
	private static final long serialVersionUID = -2576932813551995752L;

	// The address must be non-blank and pass the @Email format check before it is persisted, and
	// the column is NOT NULL as well.
	@NotBlank
	@Email
	@Column(nullable = false)
	private String email;
	
	// New instances start active, and a null flag fails both validation and the NOT NULL column.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;	
	
	// Bean validation requires the owner, but this join column does not set nullable=false, so the
	// database side rests on the schema. In JSON the owner is left out on output and restored from
	// the pessoa-email managed reference on input.
	@NotNull
	@ManyToOne
	@JsonBackReference("pessoa-email")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private Pessoa pessoa;
	
	// Validation requires this field, although the join column does not set nullable=false;
	// MozaikoJoin is used here without an argument.
	@NotNull
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tipoemailid", referencedColumnName = "id")
	private TipoEmailR tipoEmail;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	public TipoEmailR getTipoEmail() {
		return tipoEmail;
	}
	public void setTipoEmail(TipoEmailR tipoEmail) {
		this.tipoEmail = tipoEmail;
	}	
    
}
