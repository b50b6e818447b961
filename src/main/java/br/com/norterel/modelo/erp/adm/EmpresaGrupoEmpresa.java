/*
 * Membership row pairing one EmpresaGrupo with one Empresa, stored in adm.empresagrupo_empresa and
 * audited by Envers. The unique constraint on (empresagrupoid, empresaid) allows a company at most
 * once per group, so adding a duplicate fails at the database.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresagrupo_empresa", schema = "adm",
		indexes = {
				@Index(name = "empresagrupo_empresa_pkey", columnList = "id", unique = true),
				@Index(name = "empresagrupo_empresa_empresa_fkey", columnList = "empresaid"),
				@Index(name = "empresagrupo_empresa_empresagrupo_fkey", columnList = "empresagrupoid") },
		uniqueConstraints = { @UniqueConstraint(columnNames = { "empresagrupoid", "empresaid" }) })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.empresagrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_empresagrupo_empresa")
public class EmpresaGrupoEmpresa extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6549578868725252859L;
	
	// Has no Jackson annotation, so the referenced Empresa is serialised in full, including its
	// eagerly loaded lists. Empresa has no collection pointing back to these rows.
	@ManyToOne
	@JoinColumn(name = "empresaid", referencedColumnName = "id", nullable = false)
	private Empresa empresa;
	
	// Back reference of EmpresaGrupo.empresaGrupoEmpresas: it is omitted from JSON output and
	// restored from the enclosing group when JSON is read.
	@ManyToOne
	@JsonBackReference("empresa-grupo")
	@JoinColumn(name = "empresagrupoid", referencedColumnName = "id", nullable = false)
	private EmpresaGrupo empresaGrupo;

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public EmpresaGrupo getEmpresaGrupo() {
		return empresaGrupo;
	}

	public void setEmpresaGrupo(EmpresaGrupo empresaGrupo) {
		this.empresaGrupo = empresaGrupo;
	}
}
