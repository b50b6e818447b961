/*
 * Maps sistema.grupooperadorctrl, linking one GrupoOperador to the company, company group,
 * establishment and establishment group columns that the indexes list. Hibernate Envers audits it
 * into sistema_grupooperadorctrl. With no fields of its own, the class takes those columns and the
 * entidade association from EntidadeBaseCtrl. It sets only the table, the sequence and the join
 * column.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.GrupoOperador;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override makes the inherited entidade association join on a non-null grupooperadorid, so a
 * row needs its GrupoOperador. allocationSize 1 has each insert fetch its own id from
 * sistema.grupooperadorctrl_id_seq.
 */
@Entity
@Table(name = "grupooperadorctrl", schema = "sistema",
        indexes = {
                @Index(name = "grupooperadorctrl_pkey", columnList = "id", unique = true)
                , @Index(name = "grupooperadorctrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "grupooperadorctrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "grupooperadorctrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "grupooperadorctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "grupooperadorctrl_grupooperador_fkey", columnList = "grupooperadorid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.grupooperadorctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "grupooperadorid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable("sistema_grupooperadorctrl")
public class GrupoOperadorCtrl extends EntidadeBaseCtrl<GrupoOperador> {

    private static final long serialVersionUID = -7072910410316200641L;

}
