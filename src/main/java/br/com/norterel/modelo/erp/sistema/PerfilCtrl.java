/*
 * Persists a control row for one Perfil in sistema.perfilctrl. It reuses every field of
 * EntidadeBaseCtrl and sets only the table, the id sequence, the join column and the Envers audit
 * table sistema_perfilctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.seguranca.Perfil;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "perfilctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "perfilctrl_pkey"),
		@Index(columnList = "empresaid", name = "perfilctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "perfilctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "perfilctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "perfilctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "perfilid", name = "perfilctrl_perfil_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.perfilctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// Remaps the inherited "entidade" link onto the perfilid column; nullable = false means a
		// row cannot be saved without a Perfil.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "perfilid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_perfilctrl")
public class PerfilCtrl extends EntidadeBaseCtrl<Perfil> {

	private static final long serialVersionUID = 5389776326358831717L;

	// JPA creates instances through this public no-argument constructor when it loads rows, so it
	// must stay.
	public PerfilCtrl(){
	}
}
