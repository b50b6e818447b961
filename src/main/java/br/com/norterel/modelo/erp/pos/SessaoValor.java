/*
 * JPA entity for one opening and closing amount pair per payment form within a POS session. It is
 * stored in pos.sessaovalor and audited by Envers into pos_sessaovalor. Both amounts start at zero
 * on a new instance, so a row can be saved before either is set. The session field is a Jackson
 * back reference and is omitted when the object is serialized.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Esta classe refere-se aos valores da tabela 'sessaovalor' do banco de dados. Seus atributos (e consequentemente
 * colunas na tabela) sao: 'id', 'valorInicial', 'valorFinal', 'sessaoId' e 'formaPagamentoId'.
 */
@Entity
@Table(name = "sessaovalor", schema = "pos", indexes = {
		@Index(name = "sessaovalor_pkey", columnList = "id", unique = true),
		@Index(name = "sessaovalor_sessao_fkey", columnList = "sessaoid"),
		@Index(name = "sessaovalor_formapagamento_fkey", columnList = "formapagamentoid") })
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.sessaovalor_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_sessaovalor")
public class SessaoValor extends EntidadeBase<Long> {

	private static final long serialVersionUID = -4400487056765434154L;

	/**
	 * Valor inicial por forma de pagamento.
	 */
	@Column(name = "valorinicial", nullable = false, precision = 2)
	private BigDecimal valorInicial = BigDecimal.ZERO;

	/**
	 * Valor final por forma de pagamento.
	 */
	@Column(name = "valorfinal", nullable = false, precision = 2)
	private BigDecimal valorFinal = BigDecimal.ZERO;

	/**
	 * Relacionamento com a tabela 'sessao'.
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "sessao")
	@JoinColumn(name = "sessaoid", referencedColumnName = "id", nullable = false)
	private Sessao sessao;

	/**
	 * Relacionamento com a tabela 'formapagamento'.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
	private FormaPagamentoR formaPagamento;

	// Returns BigDecimal.ZERO for a fresh instance until a value is assigned.
	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	// Assigning null replaces the zero default, and the valorinicial column is declared not
	// nullable.
	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	// Same as valorInicial: null overrides the zero default of a column declared not nullable.
	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Sessao getSessao() {
		return sessao;
	}

	// Owning side of the sessaoid foreign key; the field is NotNull and the join column is not
	// nullable.
	public void setSessao(Sessao sessao) {
		this.sessao = sessao;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

}
