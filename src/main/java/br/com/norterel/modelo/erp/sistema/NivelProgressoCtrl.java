/*
 * Maps a control row linking one NivelProgresso to the inherited empresaid, empresagrupoid,
 * estabelecimentoid and estabelecimentogrupoid columns. The class adds only mapping settings to
 * EntidadeBaseCtrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.NivelProgresso;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade association is joined on the non-null nivelprogressoid column, so every
 * control row names a NivelProgresso. Each insert takes one value from
 * sistema.nivelprogressoctrl_id_seq, and Envers audits into sistema_nivelprogressoctrl.
 */
@Entity
@Table(schema = "sistema", name = "nivelprogressoctrl", indexes = {
        @Index(name = "nivelprogressoctrl_pkey", columnList = "id", unique = true),
        @Index(name = "nivelprogressoctrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "nivelprogressoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "nivelprogressoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "nivelprogressoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "nivelprogressoctrl_nivelprogresso_fkey", columnList = "nivelprogressoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.nivelprogressoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "nivelprogressoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_nivelprogressoctrl")
public class NivelProgressoCtrl extends EntidadeBaseCtrl<NivelProgresso> {
    private static final long serialVersionUID = -5840271948503530496L;
}
