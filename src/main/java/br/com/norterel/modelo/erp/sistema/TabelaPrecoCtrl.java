/*
 * Stores control records for each TabelaPreco in sistema.tabelaprecoctrl, reusing all mappings of
 * EntidadeBaseCtrl. The association override renames the inherited entidade join to tabelaprecoid
 * and makes it mandatory, while Envers audits every change into sistema_tabelaprecoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.TabelaPreco;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Since nullable is false, saving a row whose entidade is null is rejected. Ids come one at a time
 * from sistema.tabelaprecoctrl_id_seq because allocationSize is 1.
 */
@Entity
@Table(name = "tabelaprecoctrl", schema = "sistema", indexes = { @Index(name = "tabelaprecoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "tabelaprecoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tabelaprecoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tabelaprecoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"), @Index(name = "tabelaprecoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tabelaprecoctrl_tabelapreco_fkey", columnList = "tabelaprecoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tabelaprecoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tabelaprecoctrl")
public class TabelaPrecoCtrl extends EntidadeBaseCtrl<TabelaPreco> {

	// This stays constant so that older serialized instances still deserialize.
	private static final long serialVersionUID = -7169185872909179832L;
}
