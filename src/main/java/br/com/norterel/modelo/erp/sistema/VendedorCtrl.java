/*
 * Maps the sistema.vendedorctrl table as a control record for a Vendedor, taking its fields and
 * associations from EntidadeBaseCtrl with Vendedor as the type parameter. The AssociationOverride
 * points the inherited association named entidade at the non-null vendedorid column, so every row
 * must reference a seller. Ids come one at a time from sistema.vendedorctrl_id_seq, and Envers
 * stores revisions in sistema_vendedorctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.Vendedor;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Controle de vendedor.
 */
@Entity
@Table(name = "vendedorctrl", schema = "sistema", indexes = {
    @Index(name = "vendedorctrl_pkey", columnList = "id", unique = true),
    @Index(name = "vendedorctrl_empresa_fkey", columnList = "empresaid"),
    @Index(name = "vendedorctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
    @Index(name = "vendedorctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "vendedorctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
    @Index(name = "vendedorctrl_vendedor_fkey", columnList = "vendedorid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.vendedorctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "vendedorid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_vendedorctrl")
public class VendedorCtrl extends EntidadeBaseCtrl<Vendedor> {

    private static final long serialVersionUID = 334903753742580121L;
}
