/*
 * Maps sistema.formapagamentoctrl, whose rows tie one FormaPagamento to the company, company
 * group, establishment and establishment group columns named in the indexes. Hibernate Envers
 * audits it into sistema_formapagamentoctrl. The class declares no fields, so those columns and
 * the entidade association are inherited from EntidadeBaseCtrl. Only the table, sequence and join
 * column are set here.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is redirected to the non-null formapagamentoid column, so every row must reference a
 * FormaPagamento. With allocationSize 1, each insert draws the next value of
 * sistema.formapagamentoctrl_id_seq, none cached in memory.
 */
@Entity
@Table(name = "formapagamentoctrl", schema = "sistema",
        indexes = {
                @Index(name = "formapagamentoctrl_pkey", columnList = "id", unique = true)
                , @Index(name = "formapagamentoctrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "formapagamentoctrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "formapagamentoctrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "formapagamentoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "formapagamentoctrl_formapagamento_fkey", columnList = "formapagamentoid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.formapagamentoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable("sistema_formapagamentoctrl")
public class FormaPagamentoCtrl extends EntidadeBaseCtrl<FormaPagamento> {

    private static final long serialVersionUID = -3635668218427663939L;

}
