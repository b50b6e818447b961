/*
 * Binds EntidadeBaseCtrl to RoteiroProducao as an audited JPA entity stored in
 * sistema.roteiroproducaoctrl. The inherited entidade association is remapped to a
 * roteiroproducaoid foreign key, so each row points at exactly one production routing. Everything
 * else is annotation metadata.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The join column is NOT NULL, so a row cannot be persisted without its RoteiroProducao. Apart
 * from the id primary key, the indexed columns are not declared in this class, and each gets a
 * plain, non-unique index.
 */
@Entity
@Table(name = "roteiroproducaoctrl", schema = "sistema", indexes = { @Index(name = "roteiroproducaoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducaoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "roteiroproducaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "roteiroproducaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "roteiroproducaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "roteiroproducaoctrl_roteiroproducao_fkey", columnList = "roteiroproducaoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.roteiroproducaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "roteiroproducaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_roteiroproducaoctrl")
public class RoteiroProducaoCtrl extends EntidadeBaseCtrl<RoteiroProducao> {

	// This must stay constant for serialized instances to remain readable.
	private static final long serialVersionUID = -5785744657834758844L;
}
