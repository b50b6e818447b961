/*
 * Maps a control row linking one Operador to the company, company-group, establishment and
 * establishment-group columns inherited from EntidadeBaseCtrl. No state or logic is added here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.Operador;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade association is joined on the non-null operadorid column, so a row cannot
 * exist without an Operador. Ids are drawn one at a time from sistema.operadorctrl_id_seq, and
 * Envers records changes in sistema_operadorctrl.
 */
@Entity
@Table(schema = "sistema", name = "operadorctrl", indexes = {
        @Index(name = "operadorctrl_pkey", columnList = "id", unique = true),
        @Index(name = "operadorctrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "operadorctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "operadorctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "operadorctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "operadorctrl_operador_fkey", columnList = "operadorid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.operadorctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "operadorid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_operadorctrl")
public class OperadorCtrl extends EntidadeBaseCtrl<Operador> {
    private static final long serialVersionUID = -7072910410316200641L;
}
