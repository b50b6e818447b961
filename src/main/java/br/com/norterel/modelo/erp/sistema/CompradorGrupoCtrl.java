/*
 * Persists rows of sistema.compradorgrupoctrl that each reference one CompradorGrupo through the
 * inherited entidade association. Nothing is declared beyond what EntidadeBaseCtrl supplies.
 * Envers records each insert, update and delete.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.compra.CompradorGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The join column of entidade is compradorgrupoid, which is non-null, so every row belongs to
 * exactly one buyer group. Ids are taken one at a time from sistema.compradorgrupoctrl_id_seq, and
 * the database sequence must step by 1 to match allocationSize=1. Along with the join column, the
 * index list covers id and the company and establishment columns. Audit rows land in
 * sistema_compradorgrupoctrl.
 */
@Entity
@Table(name = "compradorgrupoctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "compradorgrupoctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "compradorgrupoctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "compradorgrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "ocompradorgrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "compradorgrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "compradorgrupoctrl_compradorgrupo_fkey", columnList = "compradorgrupoid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.compradorgrupoctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "compradorgrupoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_compradorgrupoctrl")
public class CompradorGrupoCtrl extends EntidadeBaseCtrl<CompradorGrupo> {

	

}
