/*
 * Maps an audited JPA entity whose rows in sistema.despesaadicionalctrl each tie control data to
 * one DespesaAdicional through the non-null despesaadicionalid column. That column is set by the
 * AssociationOverride on the entidade association inherited from EntidadeBaseCtrl. Indexes are
 * declared on id, on the empresaid, empresagrupoid, estabelecimentoid and estabelecimentogrupoid
 * columns, and on despesaadicionalid. New ids come singly from
 * sistema.despesaadicionalctrl_id_seq, and Envers keeps revisions in sistema_despesaadicionalctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade controle da entidade <code>DespesaAdicional</code>.
 *
 * @see EntidadeBaseCtrl
 * @see DespesaAdicional
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.despesaadicionalctrl_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "despesaadicionalctrl",
       schema  = "sistema",
       indexes = {
				@Index(columnList = "id",                     unique = true, name = "despesaadicionalctrl_pkey"),
				@Index(columnList = "empresaid",                             name = "despesaadicionalctrl_empresa_fkey"),
                @Index(columnList = "empresagrupoid",                        name = "despesaadicionalctrl_empresagrupo_fkey"),
				@Index(columnList = "estabelecimentoid",                     name = "despesaadicionalctrl_estabelecimento_fkey"),
				@Index(columnList = "estabelecimentogrupoid",                name = "despesaadicionalctrl_estabelecimentogrupo_fkey"),
				@Index(columnList = "despesaadicionalid",                    name = "despesaadicionalctrl_despesaadicional_fkey") })

@AssociationOverride(
        name= "entidade", 
        joinColumns = @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false))

@Audited
@AuditTable("sistema_despesaadicionalctrl")
public class DespesaAdicionalCtrl extends EntidadeBaseCtrl<DespesaAdicional> {

    // Pinned so serialized forms written earlier still deserialize; altering it makes reading them
    // fail with InvalidClassException.
    private static final long serialVersionUID = -1120562772922667498L;


}
