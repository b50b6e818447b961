/*
 * Maps sistema.bandeiracartaoctrl, whose rows each tie an EntidadeBaseCtrl control record to one
 * BandeiraCartao. Envers keeps their revision history in sistema_bandeiracartaoctrl. The class
 * adds no state, so changing columns or behaviour means changing the base class or these
 * annotations.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is stored in the required column bandeiracartaoid, which references BandeiraCartao's
 * id. The id generator reads sistema.bandeiracartaoctrl_id_seq one value at a time (allocationSize
 * 1). The index list names the inherited empresaid, empresagrupoid, estabelecimentoid and
 * estabelecimentogrupoid columns.
 */
@Entity
@Table(
		name = "bandeiracartaoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "bandeiracartaoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "bandeiracartaoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "bandeiracartaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "bandeiracartaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "bandeiracartaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "bandeiracartaoctrl_bandeiracartao_fkey", columnList = "bandeiracartaoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.bandeiracartaoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "bandeiracartaoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_bandeiracartaoctrl")
public class BandeiraCartaoCtrl extends EntidadeBaseCtrl<BandeiraCartao> {
	private static final long serialVersionUID = 8412164198896650838L;

}
