/*
 * Maps sistema.impressoractrl, whose rows link one Impressora to the company, company group,
 * establishment and establishment group columns indexed below. Hibernate Envers audits it into
 * sistema_impressoractrl. The class declares no fields, so those columns and the entidade
 * association are inherited from EntidadeBaseCtrl. Only the table, sequence and join column are
 * fixed here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.pos.Impressora;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is bound to a non-null impressoraid, so every row needs its Impressora. allocationSize
 * 1 makes each insert draw its own value from sistema.impressoractrl_id_seq.
 */
@Entity
@Table(name = "impressoractrl", schema = "sistema",
        indexes = {
                @Index(name = "impressoractrl_pkey", columnList = "id", unique = true)
                , @Index(name = "ambientectrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "ambientectrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "ambientectrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "ambientectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "ambientectrl_impressora_fkey", columnList = "impressoraid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.impressoractrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "impressoraid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable("sistema_impressoractrl")
public class ImpressoraCtrl extends EntidadeBaseCtrl<Impressora> {

    private static final long serialVersionUID = -7942741704238736995L;

}
