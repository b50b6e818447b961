/*
 * Maps a control record for one Maquina in sistema.maquinactrl, with all fields inherited from
 * EntidadeBaseCtrl. The entidade association is overridden to join on a required maquinaid column.
 * id, maquinaid and the empresa, empresagrupo, estabelecimento and estabelecimentogrupo key
 * columns each get an index. Inserts draw one value at a time from sistema.maquinactrl_id_seq, and
 * history goes to sistema_maquinactrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.Maquina;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The generator is registered under the name id, like the other entities shown, but each points to
 * its own sequence.
 */
@Entity
@Table(name = "maquinactrl", schema = "sistema",
        indexes = {@Index(name = "maquinactrl_pkey", columnList = "id", unique = true),
                @Index(name = "maquinactrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "maquinactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "maquinactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "maquinactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "maquinactrl_maquina_fkey", columnList = "maquinaid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.maquinactrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = { @JoinColumn(name = "maquinaid", referencedColumnName = "id", nullable = false)})
@Audited
@AuditTable("sistema_maquinactrl")
public class MaquinaCtrl extends EntidadeBaseCtrl<Maquina> {
    private static final long serialVersionUID = -7072910410316200641L;
}
