/*
 * Persists the control entity for TributoConfiguracao in sistema.tributoconfiguracaoctrl, reusing
 * EntidadeBaseCtrl for its columns and the generic entidade association. The override binds that
 * association to tributoconfiguracaoid and makes it mandatory. Envers records each revision in
 * sistema_tributoconfiguracaoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The company, group and establishment columns indexed here are not declared in this class. With
 * allocationSize 1, each insert fetches one id from sistema.tributoconfiguracaoctrl_id_seq, and
 * the tributoconfiguracaoid index lets many rows share a configuration.
 */
@Entity
@Table(name = "tributoconfiguracaoctrl", schema = "sistema", indexes = { @Index(name = "tributoconfiguracaoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "tributoconfiguracaoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tributoconfiguracaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tributoconfiguracaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tributoconfiguracaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tributoconfiguracaoctrl_tributoconfiguracao_fkey", columnList = "tributoconfiguracaoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tributoconfiguracaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tributoconfiguracaoctrl")

public class TributoConfiguracaoCtrl extends EntidadeBaseCtrl<TributoConfiguracao> {

	// Changing this value breaks deserialization of earlier serialized instances.
	private static final long serialVersionUID = -3138670067309228583L;
}
