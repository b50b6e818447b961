/*
 * Maps an audited JPA entity whose rows in sistema.dashboardctrl each point to one Dashboard
 * through the non-null dashboardid column. The AssociationOverride uses that column in place of
 * the join column of the entidade association inherited from EntidadeBaseCtrl. Declared indexes
 * cover id, dashboardid and the empresa, empresagrupo, estabelecimento and estabelecimentogrupo id
 * columns. Ids come one per insert from sistema.dashboardctrl_id_seq, and Envers records each
 * change in sistema_dashboardctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>Dashboard</code>.
 *
 * @see EntidadeBaseCtrl
 * @see Dashboard
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.dashboardctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "dashboardctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "dashboardctrl_pkey"),
				@Index(columnList = "empresaid",                             name = "dashboardctrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "dashboardctrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "dashboardctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "dashboardctrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "dashboardid",                           name = "dashboardctrl_dashboard_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "dashboardid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_dashboardctrl")
public class DashboardCtrl extends EntidadeBaseCtrl<Dashboard> {

    // Fixed value; changing it breaks deserialization of instances serialized before, which then
    // fails with InvalidClassException.
    private static final long serialVersionUID = -4640223354337107040L;


}
