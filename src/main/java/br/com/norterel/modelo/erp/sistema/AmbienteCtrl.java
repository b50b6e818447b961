/*
 * Binds EntidadeBaseCtrl to Ambiente and stores the result in sistema.ambientectrl, with Envers
 * revisions in sistema_ambientectrl. Nothing is added beyond mapping metadata, so behaviour and
 * fields come from the generic base class. Each row refers to exactly one Ambiente.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.pos.Ambiente;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is renamed to the ambienteid column and made non-null, so a row cannot be saved without
 * its Ambiente. The generator named id reads sistema.ambientectrl_id_seq with allocationSize 1,
 * one value per insert, so nothing is cached between inserts.
 */
@Entity
@Table(
		name = "ambientectrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "ambientectrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "ambientectrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "ambientectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "ambientectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "ambientectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "ambientectrl_ambiente_fkey", columnList = "ambienteid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.ambientectrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "ambienteid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_ambientectrl")
public class AmbienteCtrl extends EntidadeBaseCtrl<Ambiente> {
	private static final long serialVersionUID = -4562787164276072227L;

}
