/*
 * Maps a control row that links one OperadoraCartao to the empresa, empresagrupo, estabelecimento
 * and estabelecimentogrupo columns indexed below, stored in sistema.operadoracartaoctrl with
 * Envers revision history. The class adds no fields or logic of its own; it only fixes the table,
 * id sequence, join column and audit table for EntidadeBaseCtrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;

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
@Table(name = "operadoracartaoctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "operadoracartaoctrl_pkey"),
		@Index(columnList = "empresaid", name = "operadoracartaoctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "operadoracartaoctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "operadoracartaoctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "operadoracartaoctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "operadoracartaoid", name = "operadoracartaoctrl_operadoracartao_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.operadoracartaoctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// The inherited association "entidade" is stored in operadoracartaoid, which cannot be
		// null, so every row must reference the id of an existing operator.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "operadoracartaoid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_operadoracartaoctrl")
public class OperadoraCartaoCtrl extends EntidadeBaseCtrl<OperadoraCartao> {

	// Changing this value stops previously serialized instances from deserializing.
	private static final long serialVersionUID = -8326589598156569356L;

	public OperadoraCartaoCtrl(){
	}
}
