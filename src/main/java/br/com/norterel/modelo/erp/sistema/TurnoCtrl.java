package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Turno;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class TurnoCtrl.
 *
 * @see EntidadeBaseCtrl
 */
@Entity
@Table(name = "turnoctrl", schema = "sistema", indexes = {
  @Index(name = "turnoctrl_pkey", columnList = "id", unique = true),
  @Index(name = "turnoctrl_empresa_fkey", columnList = "empresaid"),
  @Index(name = "turnoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
  @Index(name = "turnoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
  @Index(name = "turnoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
  @Index(name = "turnoctrl_turno_fkey", columnList = "turnoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.turnoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", 
                     joinColumns = @JoinColumn(name = "turnoid", nullable = false, referencedColumnName = "id"))
@Audited
@AuditTable("sistema_turnoctrl")
public class TurnoCtrl extends EntidadeBaseCtrl<Turno> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4562787164276072227L;

}
