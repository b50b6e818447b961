/*
 * Holds the control record for one Campanha in sistema.campanhactrl, built entirely from
 * EntidadeBaseCtrl with the type parameter Campanha. Envers audits every change into
 * sistema_campanhactrl. The class body carries only serialVersionUID.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.Campanha;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * campanhaid becomes the required join column behind entidade and references Campanha's id. Keys
 * come one per insert from sistema.campanhactrl_id_seq because allocationSize is 1. The index on
 * campanhaid supports lookups by campaign once schema generation creates it.
 */
@Entity
@Table(
		name = "campanhactrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "campanhactrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "campanhactrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "campanhactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "campanhactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "campanhactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "campanhactrl_campanha_fkey", columnList = "campanhaid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.campanhactrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "campanhaid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_campanhactrl")
public class CampanhaCtrl extends EntidadeBaseCtrl<Campanha> {
	private static final long serialVersionUID = -974875599204093289L;

}
