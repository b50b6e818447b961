/*
 * Maps control records of a TributoCombinacao to table sistema.tributocombinacaoctrl, with all
 * fields inherited from EntidadeBaseCtrl. Annotations redirect the inherited entidade join to a
 * required tributocombinacaoid column and enable Envers history in sistema_tributocombinacaoctrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Since the join column is non-nullable, a control row cannot exist without its combination.
 * allocationSize 1 keeps each id a single fetch from the sequence, with nothing reserved ahead.
 * Every index except the one on id allows duplicates.
 */
@Entity
@Table(name = "tributocombinacaoctrl", schema = "sistema", indexes = { @Index(name = "tributocombinacaoctrl_pkey", columnList = "id", unique = true),
		@Index(name = "tributocombinacaoctrl_empresa_fkey", columnList = "empresaid"), @Index(name = "tributocombinacaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
		@Index(name = "tributocombinacaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "tributocombinacaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
		@Index(name = "tributocombinacaoctrl_tributocombinacao_fkey", columnList = "tributocombinacaoid") })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tributocombinacaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_tributocombinacaoctrl")
public class TributoCombinacaoCtrl extends EntidadeBaseCtrl<TributoCombinacao> {

	// Keep fixed so that older serialized forms remain compatible.
	private static final long serialVersionUID = 5603735726697670889L;
}
