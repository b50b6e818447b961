/*
 * JPA entity for the table unidademedidavariacao in schema adm, holding a required name and a
 * required many-to-one link to a UnidadeMedida through the column unidademedidaid. Hibernate
 * Envers records each change in the audit table adm_unidademedidavariacao. A sequence generator
 * named id is declared over adm.unidademedidavariacao_id_seq with allocation size 1, so each value
 * is fetched from the sequence one at a time. In JSON output the link back to UnidadeMedida is the
 * back side of the Jackson reference pair named unidade-medida-variacao, so it is left out of
 * serialization.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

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
/** Vinculacao dos indices e schema em javax */
@Table(name="unidademedidavariacao",schema="adm"
      ,indexes = {@Index(name="unidademedidavinculacao_pkey",columnList="id",unique=true )
                 	 ,@Index(name="unidademedidavinculacao_unidademedida_fkey",columnList="unidademedidaid")
                  })
@SequenceGenerator(name = "id",schema = "adm",sequenceName = "adm.unidademedidavariacao_id_seq",allocationSize = 1)

@Audited
@AuditTable(value="adm_unidademedidavariacao")
 public class UnidadeMedidaVariacao extends EntidadeBase<Long> {
 	private static final long serialVersionUID = -8219008056567466314L;
 	
	// NotBlank rejects null, empty and whitespace-only names at bean validation, while
	// nullable=false makes the column NOT NULL in a generated schema.
	@NotBlank
	@Column(nullable=false)
	private String nome;
	
	// NotNull is checked by bean validation before persisting, and nullable=false marks the join
	// column non-null for the database.
	@NotNull
	@ManyToOne	
	@JsonBackReference(value="unidade-medida-variacao")
	@JoinColumn(name="unidademedidaid",referencedColumnName="id",nullable=false)
	private UnidadeMedida unidadeMedida;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}
}
