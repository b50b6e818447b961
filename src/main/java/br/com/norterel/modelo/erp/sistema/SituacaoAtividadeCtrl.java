/*
 * Persists control entries for a SituacaoAtividade in sistema.situacaoatividadectrl, built on the
 * generic EntidadeBaseCtrl. The override points the inherited entidade association at column
 * situacaoatividadeid, which must hold an existing id. Envers keeps the change history in
 * sistema_situacaoatividadectrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.SituacaoAtividade;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence generator is registered under the name id, and allocationSize 1 keeps ids in step
 * with the database sequence, one value per insert. Only the id index is unique; the company,
 * group, establishment and target indexes allow repeated values.
 */
@Entity
@Table(name = "situacaoatividadectrl", schema = "sistema", indexes = { @Index(name = "situacaoatividadectrl_pkey", columnList = "id", unique = true),
		@Index(name = "situacaoatividadectrl_empresa_fkey", columnList = "empresaid"), @Index(name = "situacaoatividadectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "situacaoatividadectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "situacaoatividadectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "situacaoatividadectrl_atividade_fkey", columnList = "situacaoatividadeid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.situacaoatividadectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "situacaoatividadeid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_situacaoatividadectrl")
public class SituacaoAtividadeCtrl extends EntidadeBaseCtrl<SituacaoAtividade> {

	// Changing this constant breaks deserialization of earlier serialized forms.
	private static final long serialVersionUID = -1786294847049466043L;
}
