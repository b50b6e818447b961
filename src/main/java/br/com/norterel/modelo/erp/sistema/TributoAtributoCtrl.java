/*
 * Turns EntidadeBaseCtrl into an audited entity for TributoAtributo, kept in table
 * sistema.tributoatributoctrl. The entidade association is joined on tributoatributoid, which is
 * NOT NULL and references the target id. Changes are versioned by Envers into
 * sistema_tributoatributoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes cover id, which is unique, and non-unique lookups on the company, group,
 * establishment and tributoatributoid columns. Ids are taken one per insert from
 * sistema.tributoatributoctrl_id_seq.
 */
@Entity
@Table(name = "tributoatributoctrl", schema = "sistema", indexes = { @Index(name = "tributoatributo_pkey", columnList = "id", unique = true),
		@Index(name = "tributoatributoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tributoatributoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tributoatributoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tributoatributoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tributoatributoctrl_tributoatributo_fkey", columnList = "tributoatributoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tributoatributoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tributoatributoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tributoatributoctrl")

public class TributoAtributoCtrl extends EntidadeBaseCtrl<TributoAtributo> {

	// Changing this constant makes previously serialized objects unreadable.
	private static final long serialVersionUID = 77539897292739430L;
}
