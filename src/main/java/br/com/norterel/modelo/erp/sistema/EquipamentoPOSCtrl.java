/*
 * An Envers-audited JPA entity for sistema.equipamentoposctrl. It binds the "entidade" association
 * inherited from EntidadeBaseCtrl to an EquipamentoPOS through the required column
 * equipamentoposid.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Unlike the other control tables here, this table declares only the primary key index and the
 * equipamentoposid index.
 */
@Entity
@Table(
        name = "equipamentoposctrl",
        schema = "sistema",
        indexes = {
                @Index(name = "equipamentoposctrl_pkey", columnList = "id", unique = true),
                @Index(name = "equipamentoposctrl_equipamentoposid_fkey", columnList = "equipamentoposid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.equipamentoposctrl_id_seq", schema = "sistema", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "equipamentoposid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_equipamentoposctrl")
public class EquipamentoPOSCtrl
        extends EntidadeBaseCtrl<EquipamentoPOS> {

    private static final long serialVersionUID = -4562787164276072227L;
}
