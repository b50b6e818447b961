/*
 * Maps control records for a ResultadoDistribuicaoRegra onto table
 * sistema.resultadodistribuicaoregractrl, taking its fields and the generic entidade association
 * from EntidadeBaseCtrl. The class annotations bind that association to a non-null
 * resultadodistribuicaoregraid column, declare the table's indexes, supply an id sequence and turn
 * on Envers auditing. The class adds no behaviour of its own.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes a revision row to sistema_resultadodistribuicaoregractrl for each insert, update
 * or delete. Because allocationSize is 1, each new id costs one sequence fetch and no block of ids
 * is reserved in memory.
 */
@Entity
@Table(name = "resultadodistribuicaoregractrl", schema = "sistema", indexes = {
	    @Index(name = "resultadodistribuicaoregractrl_pkey", columnList = "id", unique = true),
	    @Index(name = "resultadodistribuicaoregractrl_empresa_fkey", columnList = "empresaid"),
	    @Index(name = "resultadodistribuicaoregractrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    @Index(name = "resultadodistribuicaoregractrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    @Index(name = "resultadodistribuicaoregractrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    @Index(name = "resultadodistribuicaoregractrl_resultadodistribuicao_fkey", columnList = "resultadodistribuicaoregraid")
	})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.resultadodistribuicaoregractrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name="resultadodistribuicaoregraid", referencedColumnName="id", nullable = false))
@Audited
@AuditTable(value = "sistema_resultadodistribuicaoregractrl")
public class ResultadoDistribuicaoRegraCtrl extends EntidadeBaseCtrl<ResultadoDistribuicaoRegra> {

// Keep this value fixed, because changing it makes earlier serialized instances fail to
// deserialize.
private static final long serialVersionUID = 1527652359027363729L;
}
