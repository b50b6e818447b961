/*
 * Persists control data for a TributacaoGrupo in sistema.tributacaogrupoctrl, taking its columns
 * from EntidadeBaseCtrl. The override maps the generic entidade link to tributacaogrupoid and
 * forbids null, so every row must name an existing group. Envers keeps one audit row per change in
 * sistema_tributacaogrupoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.TributacaoGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Because allocationSize is 1, each insert draws exactly one value from
 * sistema.tributacaogrupoctrl_id_seq. The index on tributacaogrupoid is non-unique, so several
 * control rows may point at the same group.
 */
@Entity
@Table(name = "tributacaogrupoctrl", schema = "sistema", indexes = { @Index(name = "tributacaogrupoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "tributacaogrupoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tributacaogrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tributacaogrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tributacaogrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tributacaogrupoctrl_tributacaogrupo_fkey", columnList = "tributacaogrupoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tributacaogrupoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tributacaogrupoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tributacaogrupoctrl")
public class TributacaoGrupoCtrl extends EntidadeBaseCtrl<TributacaoGrupo> {

	// Leave this unchanged so that existing serialized instances still load.
	private static final long serialVersionUID = 7486803719784263118L;
}
