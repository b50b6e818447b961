/*
 * Holds the control row for a ProdutoGrupo in sistema.produtogrupoctrl. Ids come one at a time
 * from sistema.produtogrupoctrl_id_seq, and Envers logs revisions to sistema_produtogrupoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The generator name "id" is what the inherited id mapping must refer to for this sequence to be
 * used.
 */
@Entity
@Table(name = "produtogrupoctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "produtogrupoctrl_pkey"),
		@Index(columnList = "empresaid", name = "produtogrupoctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "produtogrupoctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "produtogrupoctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "produtogrupoctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "produtogrupoid", name = "produtogrupoctrl_produtogrupo_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.produtogrupoctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// The inherited "entidade" link is stored in the non-null produtogrupoid column,
		// referencing the product group's id.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "produtogrupoid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_produtogrupoctrl")
public class ProdutoGrupoCtrl extends EntidadeBaseCtrl<ProdutoGrupo> {

	private static final long serialVersionUID = -101705233645288000L;

	// No-argument constructor that JPA uses when materializing rows.
	public ProdutoGrupoCtrl(){
	}
}
