/*
 * Binds one PlanoContaGerencial to a control row in sistema.planocontagerencialctrl, with history
 * kept by Envers. All state is inherited from EntidadeBaseCtrl; this class only chooses the table,
 * sequence and join column names.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;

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
 * With allocationSize = 1, Hibernate reads the sequence once per insert, so three new rows cost
 * three sequence calls and get ids equal to the values the sequence returned. A larger size only
 * works if the database sequence increments by that same amount.
 */
@Entity
@Table(name = "planocontagerencialctrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "planocontagerencialctrl_pkey"),
		@Index(columnList = "empresaid", name = "planocontagerencialctrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "planocontagerencialctrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "planocontagerencialctrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "planocontagerencialctrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "planocontagerencialid", name = "planocontagerencialctrl_planocontagerencial_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.planocontagerencialctrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "planocontagerencialid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_planocontagerencialctrl")
public class PlanoContaGerencialCtrl extends EntidadeBaseCtrl<PlanoContaGerencial> {

	// Serialized form version; do not change.
	private static final long serialVersionUID = 1729661921915552360L;

	public PlanoContaGerencialCtrl(){
	}
}
