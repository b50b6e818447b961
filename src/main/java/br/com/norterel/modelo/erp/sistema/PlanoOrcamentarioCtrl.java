/*
 * Maps the control row for a PlanoOrcamentario in sistema.planoorcamentarioctrl, taking all fields
 * from EntidadeBaseCtrl. Envers records each change in sistema_planoorcamentarioctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;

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
@Table(name = "planoorcamentarioctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "planoorcamentarioctrl_pkey"),
		@Index(columnList = "empresaid", name = "planoorcamentarioctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "planoorcamentarioctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "planoorcamentarioctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "planoorcamentarioctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "planoorcamentarioid", name = "planoorcamentarioctrl_planoorcamentario_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.planoorcamentarioctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// The inherited "entidade" association is read and written through planoorcamentarioid,
		// which is declared non-null and references the budget plan's id. Saving a row without a
		// plan fails at flush.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "planoorcamentarioid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_planoorcamentarioctrl")
public class PlanoOrcamentarioCtrl extends EntidadeBaseCtrl<PlanoOrcamentario> {

	// Fixed so that instances serialized earlier can still be read.
	private static final long serialVersionUID = -2421693478918165077L;

	// JPA needs this no-argument constructor to build the entity from a row.
	public PlanoOrcamentarioCtrl(){
	}
}
