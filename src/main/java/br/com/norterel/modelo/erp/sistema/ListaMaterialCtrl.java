/*
 * Maps a control record for one ListaMaterial in sistema.listamaterialctrl. Every field comes from
 * EntidadeBaseCtrl; this class only fixes the table, sequence, join column and audit table. The
 * override renames the inherited entidade association to listamaterialid and makes it required.
 * The indexes cover id, the empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid columns, and listamaterialid.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes each insert take the next value of sistema.listamaterialctrl_id_seq
 * directly, with no block of ids cached in memory.
 */
@Entity
@Table(name = "listamaterialctrl", schema = "sistema",
        indexes = {@Index(name = "listamaterialctrl_pkey", columnList = "id", unique = true),
                @Index(name = "listamaterialctrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "listamaterialctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "listamaterialctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "listamaterialctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "listamaterialctrl_listamaterial_fkey", columnList = "listamaterialid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.listamaterialctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = { @JoinColumn(name = "listamaterialid", referencedColumnName = "id", nullable = false)})
@Audited
@AuditTable("sistema_listamaterialctrl")
public class ListaMaterialCtrl extends EntidadeBaseCtrl<ListaMaterial> {
    private static final long serialVersionUID = 8841056421117705860L;
}
