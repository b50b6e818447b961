/*
 * Maps a receipt-style record to financeiro.recebimento, extending TituloBaixa with a required
 * amount and two child collections that are loaded eagerly. Payment-method rows belong to the
 * receipt: cascade ALL saves and removes them with it, and the managed/back Jackson reference pair
 * serializes them from this side without looping back. Rows linking to receivable titles are
 * mapped by the child with no cascade, so they must be saved on their own. Envers keeps each
 * revision in financeiro_recebimento.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "recebimento", schema = "financeiro", indexes = {
		@Index(name = "recebimento_pkey", columnList = "id", unique = true),
		@Index(name = "recebimento_usuario_fkey", columnList = "usuarioid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.recebimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_recebimento")
public class Recebimento extends TituloBaixa {

	private static final long serialVersionUID = -6357800028675479103L;

	// @NotNull is only checked at validation time; until then a new instance has valor unset,
	// which is why getValor guards against null.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valor", precision = 2)
	private BigDecimal valor;

	// SUBSELECT loads the payment rows for every receipt fetched by one query in a single extra
	// select, rather than one select per receipt; the empty @OrderBy sorts them by primary key.
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("recebimento-forma-pagamento")
	@OneToMany(mappedBy = "recebimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<RecebimentoFormaPagamento> recebimentoFormaPagamentos = new ArrayList<RecebimentoFormaPagamento>();
	
	// Inverse side with no cascade, so adding or removing elements here writes nothing; each link
	// row must be persisted itself.
	@OrderBy
	@OneToMany(mappedBy = "recebimento", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<TituloReceberRecebimento> tituloReceberRecebimentos = new ArrayList<TituloReceberRecebimento>();
	
	// Not persisted, so anything placed here is lost on reload and is never reached by the
	// cascade.
	@Transient
	private List<TituloReceber> titulos = new ArrayList<TituloReceber>();
	
	public Recebimento() {
	}

	// Sets only the identifier, for example to stand in as a reference in an association, while
	// every other field keeps its default.
	public Recebimento(Long id) {
		super.setId(id);
	}

	// A null valor returns BigDecimal.valueOf(0.0), which is 0.0 with scale 1, so callers never
	// get null; compareTo against BigDecimal.ZERO gives 0, but equals gives false because the
	// scales differ.
	public BigDecimal getValor() {
		return Objects.nonNull(valor) ? valor : BigDecimal.valueOf(0.0);
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public List<RecebimentoFormaPagamento> getRecebimentoFormaPagamentos() {
		return recebimentoFormaPagamentos;
	}

	public void setRecebimentoFormaPagamentos(List<RecebimentoFormaPagamento> recebimentoFormaPagamentos) {
		this.recebimentoFormaPagamentos = recebimentoFormaPagamentos;
	}

	public List<TituloReceberRecebimento> getTituloReceberRecebimentos() {
		return tituloReceberRecebimentos;
	}

	public void setTituloReceberRecebimentos(List<TituloReceberRecebimento> tituloReceberRecebimentos) {
		this.tituloReceberRecebimentos = tituloReceberRecebimentos;
	}

	public List<TituloReceber> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<TituloReceber> titulos) {
		this.titulos = titulos;
	}
	
}
