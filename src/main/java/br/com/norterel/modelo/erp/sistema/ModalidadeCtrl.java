/*
 * Maps a control record for one Modalidade in sistema.modalidadectrl, with every field coming from
 * EntidadeBaseCtrl. The override joins the inherited entidade association on a required
 * modalidadeid column. The table is indexed on id, modalidadeid and the empresaid, empresagrupoid,
 * estabelecimentoid and estabelecimentogrupoid columns. Ids are drawn singly from
 * sistema.modalidadectrl_id_seq, and Envers writes revisions to sistema_modalidadectrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.Modalidade;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "modalidadectrl", schema = "sistema",
        indexes = {@Index(name = "modalidadectrl_pkey", columnList = "id", unique = true),
                @Index(name = "modalidadectrl_empresa_fkey", columnList = "empresaid"),
                @Index(name = "modalidadectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                @Index(name = "modalidadectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "modalidadectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                @Index(name = "modalidadectrl_modalidade_fkey", columnList = "modalidadeid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.modalidadectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = { @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)})
@Audited
@AuditTable("sistema_modalidadectrl")
public class ModalidadeCtrl extends EntidadeBaseCtrl<Modalidade> {
    private static final long serialVersionUID = 413838554365357538L;
}
