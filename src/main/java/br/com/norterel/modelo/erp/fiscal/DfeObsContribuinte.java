/*
 * Maps fiscal.dfeobscontribuinte, one free-use contributor field of a Dfe, stored as a required
 * identifier xcampo and a required text xtexto. It owns the dfeid foreign key behind Dfe's
 * dfeObsContribuinte. Its row is therefore saved through Dfe's cascade only once its dfe points
 * back to that Dfe.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Campo de uso livre do contribuinte (campo e texto) informado no Dfe.
 *
 */
@Entity
@Table(
        name = "dfeobscontribuinte",
        schema = "fiscal",
        indexes = {@Index(name = "dfeobscontribuinte_pkey", columnList = "id", unique = true),
                @Index(name = "dfeobscontribuinte_dfe_fkey", columnList = "dfeid")})
@SequenceGenerator(name = "id", allocationSize = 1, schema = "fiscal", sequenceName = "fiscal.dfeobscontribuinte_id_seq")
@Audited()
@AuditTable(value = "fiscal_dfeobscontribuinte")
public class DfeObsContribuinte extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3811318832461796216L;
	
	/**
	 * Identificação do campo
	 */
	@NotNull
	@Column
	private String xcampo;
	
	@NotNull
	@Column
	private String xtexto;
	
	 // Jackson skips this field when writing JSON and fills it from the parent Dfe when reading,
	 // through the dfe-obs-contribuinte pair. As a @OneToOne it loads eagerly by default.
	 @NotNull
	 @OneToOne
	 @JsonBackReference(value = "dfe-obs-contribuinte")
     @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
	 private Dfe dfe;

	public String getXcampo() {
		return xcampo;
	}

	public void setXcampo(String xcampo) {
		this.xcampo = xcampo;
	}

	public String getXtexto() {
		return xtexto;
	}

	public void setXtexto(String xtexto) {
		this.xtexto = xtexto;
	}

	public Dfe getDfe() {
		return dfe;
	}

	public void setDfe(Dfe dfe) {
		this.dfe = dfe;
	}
}
