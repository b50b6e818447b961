/*
 * An Envers-audited JPA entity for sistema.equipamentocfectrl. It adds no fields beyond what
 * EntidadeBaseCtrl maps. It binds the inherited "entidade" association to an EquipamentoCFe
 * through the required column equipamentocfeid.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The table also declares indexes on empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid. Ids come one at a time from sistema.equipamentocfectrl_id_seq because
 * the allocationSize is 1.
 */
@Entity
@Table(
        name = "equipamentocfectrl",
        schema = "sistema",
        indexes = {
                @Index(name = "equipamentocfectrl_pkey", columnList = "id", unique = true),
                @Index(name = "equipamentocfectrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "equipamentocfectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "equipamentocfectrl_equipamentocfeid_fkey", columnList = "equipamentocfeid"),
                @Index(name = "equipamentocfectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "equipamentocfectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.equipamentocfectrl_id_seq", schema = "sistema", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_equipamentocfectrl")
public class EquipamentoCFeCtrl
        extends EntidadeBaseCtrl<EquipamentoCFe> {

    private static final long serialVersionUID = -7724834742660729293L;
}
