/*
 * Maps one payment-method line of a receipt to financeiro.recebimento_formapagamento, inheriting
 * its item fields from TituloBaixaItem and adding only the owning receipt. The recebimentoid
 * column makes this the owning side of the link that Recebimento declares with mappedBy, so
 * setRecebimento must be called for the row to be tied to its receipt. The back reference is left
 * out of JSON, which breaks the receipt-to-item cycle.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "recebimento_formapagamento", schema = "financeiro", indexes = {
		@Index(name = "recebimento_formapagamento_pkey", columnList = "id", unique = true),
		@Index(name = "recebimento_formapagamento_conta_fkey", columnList = "contaid"),
		@Index(name = "recebimento_formapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
		@Index(name = "recebimento_formapagamento_recebimento_fkey", columnList = "recebimentoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.recebimento_formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_recebimento_formapagamento")
@MozaikoAtributoPrincipal("recebimento_formapagamento.situacao")
public class RecebimentoFormaPagamento extends TituloBaixaItem {
	
	@ManyToOne
	@MozaikoJoin
	@JsonBackReference("recebimento-forma-pagamento")
	@JoinColumn(name = "recebimentoid", referencedColumnName = "id")
	private Recebimento recebimento;

	public Recebimento getRecebimento() {
		return recebimento;
	}

	// The foreign key is written from this field alone; putting the item in the receipt's list
	// without calling this leaves recebimentoid unset when the cascade saves it.
	public void setRecebimento(Recebimento recebimento) {
		this.recebimento = recebimento;
	}	

}
