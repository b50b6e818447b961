/*
 * Maps a control row linking one Operacao to the inherited company, company-group, establishment
 * and establishment-group columns. It differs from the sibling ctrl entities shown here by also
 * indexing a uuid column as unique.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Operacao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * operacaoctrl_uuid_u makes the inherited uuid column unique, so saving two rows with the same
 * uuid fails at the database. entidade is remapped to the non-null operacaoid column, and Envers
 * audits into sistema_operacaoctrl.
 */
@Entity
@Table(schema = "sistema", name = "operacaoctrl", indexes = {
        @Index(name = "operacaoctrl_pkey", columnList = "id", unique = true),
        @Index(name = "operacaoctrl_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "operacaoctrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "operacaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "operacaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "operacaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "operacaoctrl_operacao_fkey", columnList = "operacaoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.operacaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_operacaoctrl")
public class OperacaoCtrl extends EntidadeBaseCtrl<Operacao> {
    private static final long serialVersionUID = -8272951989680619894L;
}
