/*
 * Makes EntidadeBaseCtrl a concrete audited entity for TipoFrete, stored in sistema.tipofretectrl.
 * The association override ties each row to one freight type through the mandatory tipofreteid
 * column. The history of changes goes to sistema_tipofretectrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.TipoFrete;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The scope and key columns in the index list are not declared in this class. The sequence hands
 * out one id per insert because allocationSize is 1.
 */
@Entity
@Table(name = "tipofretectrl", schema = "sistema", indexes = { @Index(name = "tipofretectrl_pkey", columnList = "id", unique = true),
		@Index(name = "tipofretectrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tipofretectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tipofretectrl_estabelecimento_fkey", columnList = "estabelecimentoid"), @Index(name = "tipofretectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tipofretectrl_tipofrete_fkey", columnList = "tipofreteid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tipofretectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tipofreteid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tipofretectrl")
public class TipoFreteCtrl extends EntidadeBaseCtrl<TipoFrete> {

	// A different value would stop older serialized instances from deserializing.
	private static final long serialVersionUID = -5749971372106465418L;
}
