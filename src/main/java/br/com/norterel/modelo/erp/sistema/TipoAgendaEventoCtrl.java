/*
 * Defines the audited control entity for TipoAgendaEvento, mapped to table
 * sistema.tipoagendaeventoctrl with every column inherited from EntidadeBaseCtrl. The class
 * annotations do all the work: they attach entidade to a required tipoagendaeventoid foreign key,
 * index the scope columns and the key, and route history to sistema_tipoagendaeventoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.TipoAgendaEvento;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 means no ids are cached, so every insert reads the sequence once. The only
 * unique index here is on id.
 */
@Entity
@Table(name = "tipoagendaeventoctrl", schema = "sistema", indexes = { @Index(name = "tipoagendaeventoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "tipoagendaeventoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tipoagendaeventoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tipoagendaeventoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tipoagendaeventoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tipoagendaeventoctrl_tipoagendaevento_fkey", columnList = "tipoagendaeventoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tipoagendaeventoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tipoagendaeventoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tipoagendaeventoctrl")
public class TipoAgendaEventoCtrl extends EntidadeBaseCtrl<TipoAgendaEvento> {

	// Altering this value makes previously serialized objects unreadable.
	private static final long serialVersionUID = -7594119586712525422L;
}
