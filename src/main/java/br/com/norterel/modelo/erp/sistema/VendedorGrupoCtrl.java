/*
 * Maps the sistema.vendedorgrupoctrl table as a control record for a VendedorGrupo, inheriting its
 * fields and mappings from EntidadeBaseCtrl parameterised with that type. The AssociationOverride
 * maps the inherited entidade association to the non-null vendedorgrupoid column, which is also
 * the column of the vendedorgrupoctrl_vendedorgrupo_fkey index. Ids are taken one per insert from
 * sistema.vendedorgrupoctrl_id_seq, and Envers writes each revision to sistema_vendedorgrupoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.VendedorGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Controle de grupo de vendedor.
 */
@Entity
@Table(name = "vendedorgrupoctrl", schema = "sistema", indexes = {
    @Index(name = "vendedorgrupoctrl_pkey", columnList = "id", unique = true),
    @Index(name = "vendedorgrupoctrl_empresa_fkey", columnList = "empresaid"),
    @Index(name = "vendedorgrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
    @Index(name = "vendedorgrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "vendedorgrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
    @Index(name = "vendedorgrupoctrl_vendedorgrupo_fkey", columnList = "vendedorgrupoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.vendedorgrupoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "vendedorgrupoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_vendedorgrupoctrl")
public class VendedorGrupoCtrl extends EntidadeBaseCtrl<VendedorGrupo> {

    private static final long serialVersionUID = 4940219816708501824L;

}
