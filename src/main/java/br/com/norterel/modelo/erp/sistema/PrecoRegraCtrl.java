/*
 * Maps a control row for one PrecoRegra to sistema.precoregractrl, with ids drawn from
 * sistema.precoregractrl_id_seq and history kept in sistema_precoregractrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.PrecoRegra;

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
 * The indexed columns empresaid, empresagrupoid, estabelecimentoid and estabelecimentogrupoid are
 * not mapped in this class body. They must be provided by the inherited mapping for schema
 * generation to build these indexes.
 */
@Entity
@Table(name = "precoregractrl", schema = "sistema", indexes = {
		@Index(columnList = "id", unique = true, name = "precoregractrl_pkey"),
		@Index(columnList = "empresaid", name = "precoregractrl_empresa_fkey"),
		@Index(columnList = "empresagrupoid", name = "precoregractrl_empresagrupo_fkey"),
		@Index(columnList = "estabelecimentoid", name = "precoregractrl_estabelecimento_fkey"),
		@Index(columnList = "estabelecimentogrupoid", name = "precoregractrl_estabelecimentogrupo_fkey"),
		@Index(columnList = "precoregraid", name = "precoregractrl_precoregra_fkey")})
@SequenceGenerator(
		name = "id", 
		schema = "sistema", 
		sequenceName = "sistema.precoregractrl_id_seq", 
		allocationSize = 1)
@AssociationOverrides({
		// Directs the inherited "entidade" link to precoregraid, declared non-null, so each row
		// must name a price rule.
		@AssociationOverride(name = "entidade", 
		joinColumns = @JoinColumn(name = "precoregraid", nullable = false, referencedColumnName = "id")) })
@Audited
@AuditTable(value="sistema_precoregractrl")
public class PrecoRegraCtrl extends EntidadeBaseCtrl<PrecoRegra> {

	private static final long serialVersionUID = -254965624853038687L;

	public PrecoRegraCtrl(){
	}
}
