/*
 * An Envers-audited JPA entity for sistema.entidadesequenciactrl. It declares no fields of its own
 * and relies on what EntidadeBaseCtrl maps. It binds that base class's generic "entidade"
 * association to EntidadeSequencia. The table also indexes the columns empresaid, empresagrupoid,
 * estabelecimentoid and estabelecimentogrupoid, none of which this class declares.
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
 * The override points the inherited "entidade" association at the column entidadesequenciaid and
 * marks it not null, so every row must reference an existing EntidadeSequencia.
 */
@Entity
@Table(
        name = "entidadesequenciactrl",
        schema = "sistema",
        indexes = {
                @Index(name = "entidadesequenciactrl_pkey", columnList = "id", unique = true),
                @Index(name = "entidadesequenciactrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "entidadesequenciactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "entidadesequenciactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "entidadesequenciactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "entidadesequenciactrl_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.entidadesequenciactrl_id_seq", schema = "sistema", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_entidadesequenciactrl")
public class EntidadeSequenciaCtrl
        extends EntidadeBaseCtrl<EntidadeSequencia> {

    private static final long serialVersionUID = -5400997134925511942L;

    // JPA needs this public no-argument constructor to create instances when it loads rows.
    public EntidadeSequenciaCtrl() {
    }
}
