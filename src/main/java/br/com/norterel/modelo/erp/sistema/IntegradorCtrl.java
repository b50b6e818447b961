/*
 * Maps sistema.integradorctrl, whose rows link one Integrador to the company, company group,
 * establishment and establishment group columns indexed below. Hibernate Envers audits it into
 * sistema_integradorctrl. The class declares no fields, so those columns and the entidade
 * association come from EntidadeBaseCtrl.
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
 * The override binds the inherited entidade association to a non-null integradorid. allocationSize
 * 1 makes each insert take a fresh value from sistema.integradorctrl_id_seq.
 */
@Entity
@Table(name = "integradorctrl", schema = "sistema",
        indexes = {
                @Index(name = "integradorctrl_pkey", columnList = "id", unique = true)
                , @Index(name = "integradorctrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "integradorctrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "integradorctrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "integradorctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "integradorctrl_integrador_fkey", columnList = "integradorid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.integradorctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "integradorid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable("sistema_integradorctrl")
public class IntegradorCtrl extends EntidadeBaseCtrl<Integrador> {

    private static final long serialVersionUID = 936715488552328673L;

}
