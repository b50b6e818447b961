/*
 * Persists, in table sistema.centrotrabalhoctrl, a record whose inherited entidade association
 * points at one CentroTrabalho row. The rest of the mapping comes from EntidadeBaseCtrl, so the
 * body adds only the serialization version. Hibernate Envers keeps a revision history of each row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.CentroTrabalho;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override renames the inherited entidade join column to centrotrabalhoid, and nullable=false
 * makes generated schemas reject a row with no work centre. With allocationSize=1, Hibernate asks
 * sistema.centrotrabalhoctrl_id_seq for one value per insert, so that sequence's database
 * increment must also be 1. The indexes cover id (unique), the four company and establishment
 * columns, and the join column.
 */
@Entity
@Table(name = "centrotrabalhoctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "centrotrabalhoctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "centrotrabalhoctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "centrotrabalhoctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "centrotrabalhoctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "centrotrabalhoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "centrotrabalhoctrl_centrotrabalho_fkey", columnList = "centrotrabalhoid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.centrotrabalhoctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "centrotrabalhoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_centrotrabalhoctrl")
public class CentroTrabalhoCtrl extends 
		EntidadeBaseCtrl<CentroTrabalho> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -7840941801689553543L;

}
