/*
 * Stores the control record of one AreaProducao in sistema.areaproducaoctrl by fixing
 * EntidadeBaseCtrl's type parameter to AreaProducao. Envers audits it into
 * sistema_areaproducaoctrl. The columns named in the indexes, such as empresaid or
 * estabelecimentogrupoid, are not declared here and rely on the inherited mapping.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.AreaProducao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The required join column areaproducaoid replaces the base's default for entidade and references
 * AreaProducao's id. Keys come from sistema.areaproducaoctrl_id_seq with allocationSize 1, so
 * every insert calls the sequence once.
 */
@Entity
@Table(
		name = "areaproducaoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "areaproducaoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "areaproducaoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "areaproducaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "areaproducaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "areaproducaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "areaproducaoctrl_areaproducao_fkey", columnList = "areaproducaoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.areaproducaoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "areaproducaoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_areaproducaoctrl")
public class AreaProducaoCtrl extends EntidadeBaseCtrl<AreaProducao> {
	private static final long serialVersionUID = -7072910410316200641L;

}
