/*
 * Maps control rows for a TipoAtividade onto sistema.tipoatividadectrl through EntidadeBaseCtrl.
 * The inherited entidade association is joined on a non-null tipoatividadeid, and Envers records
 * revisions in sistema_tipoatividadectrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.TipoAtividade;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Unlike a plain non-unique index, the uuid index is declared unique, so two rows cannot share a
 * uuid value. The id index is unique as well. The empresa, group, establishment and
 * tipoatividadeid indexes accept duplicates, so many control rows may reference the same activity
 * type.
 */
@Entity
@Table(name = "tipoatividadectrl", schema = "sistema", indexes = { @Index(name = "tipoatividadectrl_pkey", columnList = "id", unique = true),
		@Index(name = "tipoatividadectrl_uuid_u", columnList = "uuid", unique = true), @Index(name = "tipoatividadectrl_empresa_fkey", columnList = "empresaid"),
		@Index(name = "tipoatividadectrl_empresagrupo_fkey", columnList = "empresagrupoid"), @Index(name = "tipoatividadectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tipoatividadectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tipoatividadectrl_tipoatividade_fkey", columnList = "tipoatividadeid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tipoatividadectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tipoatividadeid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tipoatividadectrl")
public class TipoAtividadeCtrl extends EntidadeBaseCtrl<TipoAtividade> {

	// Keep constant, because a changed value breaks deserialization of older data.
	private static final long serialVersionUID = -8836842425995925861L;
}
