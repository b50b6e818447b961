/*
 * Stores the control row for a PlanoPagamento in sistema.planopagamentoctrl. Fields come from
 * EntidadeBaseCtrl; only the mapping names are set here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planopagamentoctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "planopagamentoctrl_pkey"),
		@Index(columnList = "empresaid", name = "planopagamentoctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "planopagamentoctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "planopagamentoctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "planopagamentoctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "planopagamentoid", name = "planopagamentoctrl_planopagamento_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.planopagamentoctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// The inherited "entidade" join column becomes planopagamentoid; being non-null, it must
		// always hold a payment plan id.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "planopagamentoid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_planopagamentoctrl")
public class PlanoPagamentoCtrl extends EntidadeBaseCtrl<PlanoPagamento> {

	private static final long serialVersionUID = -9035992067786743955L;

	// Public no-argument constructor required by JPA for loading.
	public PlanoPagamentoCtrl(){
	}
}
