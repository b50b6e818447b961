/*
 * Applies the shared control mapping to PrioridadeAtividade. Rows are stored in
 * sistema.prioridadeatividadectrl and revisions in sistema_prioridadeatividadectrl, while all
 * fields come from EntidadeBaseCtrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;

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
 * The index on prioridadeatividadeid is named prioridadeatividadectrl_atividade_fkey, unlike the
 * other files, which repeat the full column stem. Search for it by that exact name.
 */
@Entity
@Table(name = "prioridadeatividadectrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "prioridadeatividadectrl_pkey"),
		@Index(columnList = "empresaid", name = "prioridadeatividadectrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "prioridadeatividadectrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "prioridadeatividadectrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "prioridadeatividadectrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "prioridadeatividadeid", name = "prioridadeatividadectrl_atividade_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.prioridadeatividadectrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// The inherited "entidade" association uses the non-null prioridadeatividadeid column,
		// which references the priority's id.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "prioridadeatividadeid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_prioridadeatividadectrl")
public class PrioridadeAtividadeCtrl extends EntidadeBaseCtrl<PrioridadeAtividade> {

	// Keep unchanged for serialization compatibility.
	private static final long serialVersionUID = 3803228105197563299L;

	public PrioridadeAtividadeCtrl(){
	}
}
