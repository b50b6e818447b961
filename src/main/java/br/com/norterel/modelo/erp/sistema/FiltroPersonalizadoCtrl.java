/*
 * An Envers-audited JPA entity for sistema.filtropersonalizadoctrl. It adds no fields beyond what
 * EntidadeBaseCtrl maps. It binds the inherited "entidade" association to a FiltroPersonalizado
 * through the required column filtropersonalizadoid.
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
 * The table also declares indexes on empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid. Because the join column is not null, every row must reference a
 * FiltroPersonalizado.
 */
@Entity
@Table(
        name = "filtropersonalizadoctrl",
        schema = "sistema",
        indexes = {
                @Index(name = "filtropersonalizadoctrl_pkey", columnList = "id", unique = true),
                @Index(name = "filtropersonalizadoctrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "filtropersonalizadoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "filtropersonalizadoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "filtropersonalizadoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "filtropersonalizadoctrl_filtropersonalizado_fkey", columnList = "filtropersonalizadoid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.filtropersonalizadoctrl_id_seq", schema = "sistema", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "filtropersonalizadoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_filtropersonalizadoctrl")
public class FiltroPersonalizadoCtrl
        extends EntidadeBaseCtrl<FiltroPersonalizado> {

    private static final long serialVersionUID = -1636845735183602042L;

    // JPA needs this public no-argument constructor to create instances when it loads rows.
    public FiltroPersonalizadoCtrl() {
    }
}
