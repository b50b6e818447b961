/*
 * Maps one row of compras.pedidocompratitulopagar, a payable of a PedidoCompra numbered by parcela
 * out of totalParcela. It carries gross and net amounts, a percentage, a due date, a currency, and
 * a list of PedidoCompraPagamentoPedidoCompraTituloPagar rows that cascade with it. The issue date
 * is stamped in UTC when the object is created, and later updates do not write it. Origin and
 * destination documents are tracked by id, uuid and a type number, and each non-null type passes
 * through EntidadeEnum before it is stored or returned. Envers audits the row into
 * compras_pedidocompratitulopagar.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidocompratitulopagar", schema = "compras", indexes = {
		@Index(name = "pedidocompratitulopagar_pkey", columnList = "id", unique = true),
		@Index(name = "pedidocompratitulopagar_pedidocompra_fkey", columnList = "pedidocompraid"),
		@Index(name = "pedidocompratitulopagar_moeda_fkey", columnList = "moedaid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompratitulopagar_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompratitulopagar")
@MozaikoAtributoPrincipal(value = "codigo")
public class PedidoCompraTituloPagar extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 49140393220000177L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// parcela and totalParcela are both required by validation and by the column mapping; no
	// relation between the two is enforced here.
	@NotNull
	@Column(nullable = false)
	private Integer parcela;

	@NotNull
	@Column(name = "totalparcela", nullable = false)
	private Integer totalParcela;

	// The @DecimalBig message says the amount must be greater than zero, and together with
	// @NotNull the same rule applies to both valorBruto and valorLiquido.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Uses the QUANTIDADE precision of @MozaikoDecimalPrecision, while the two amounts above use
	// its default.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Required by validation only, since this @Column sets no NOT NULL constraint.
	@Column
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar vencimento;

	// Initialised to DataHoraUtilitario.dataUTC() at construction, so every new instance already
	// has an issue date. updatable = false keeps JPA from writing this column in UPDATE
	// statements, so setEmissao on a stored row changes the object but not the database.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false, updatable = false)
	private Calendar emissao = DataHoraUtilitario.dataUTC();

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Both type fields start at the ENTIDADE_NAO_ENCONTRADA value, so a title with no linked
	// document still has a non-null type.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Back reference to the order: Jackson leaves it out of output and sets it on input from the
	// managed reference named pedido-compra-titulo-pagar. It is required before insert.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pedido-compra-titulo-pagar")
	@JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
	private PedidoCompra pedidoCompra;

	// The join column is declared NOT NULL, so a currency must be set before the row is inserted.
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;

	// Loaded eagerly for all fetched titles in one subselect and ordered by the child's primary
	// key. Persist, merge and remove cascade to the children, which must point back at this title
	// through pedidoCompraTituloPagar.
	@OrderBy
	@MozaikoLista
	@JsonManagedReference(value = "pedido-compra-titulo-pagar-pagamento")
	@OneToMany(mappedBy = "pedidoCompraTituloPagar", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@Fetch(value = FetchMode.SUBSELECT)
	private List<PedidoCompraPagamentoPedidoCompraTituloPagar> pedidoCompraPagamentoPedidoCompraTituloPagos;

	// Starts the payment list empty so it is never null on a new instance.
	public PedidoCompraTituloPagar() {
		super();
		this.pedidoCompraPagamentoPedidoCompraTituloPagos = new ArrayList<>();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public Integer getParcela() {
		return parcela;
	}

	public void setParcela(final Integer parcela) {
		this.parcela = parcela;
	}

	public Integer getTotalParcela() {
		return totalParcela;
	}

	public void setTotalParcela(final Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(final BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(final BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(final BigDecimal percentual) {
		this.percentual = percentual;
	}

	public Calendar getVencimento() {
		return vencimento;
	}

	public void setVencimento(final Calendar vencimento) {
		this.vencimento = vencimento;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(final Calendar emissao) {
		this.emissao = emissao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(final Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(final String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	// Returns null only when the stored type is null. Otherwise the stored number is looked up
	// with EntidadeEnum.fromValue and that constant's getValue is returned.
	public Integer getDocumentoOrigemTipo() {
		if (Objects.nonNull(documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		return null;
	}

	// A null argument is ignored and the current type kept, so this setter cannot clear the field.
	// A non-null number goes through EntidadeEnum.fromValue, and its getValue is stored.
	public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
		if (Objects.nonNull(documentoOrigemTipo)) {
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(final Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(final String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	// Same conversion as getDocumentoOrigemTipo, applied to the destination type.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
		return null;
	}

	// As in setDocumentoOrigemTipo, null leaves the destination type unchanged.
	public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
		if (Objects.nonNull(documentoDestinoTipo)) {
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(final MoedaR moeda) {
		this.moeda = moeda;
	}

	public PedidoCompra getPedidoCompra() {
		return pedidoCompra;
	}

	public void setPedidoCompra(final PedidoCompra pedidoCompra) {
		this.pedidoCompra = pedidoCompra;
	}

	public List<PedidoCompraPagamentoPedidoCompraTituloPagar> getPedidoCompraPagamentoPedidoCompraTituloPagos() {
		return pedidoCompraPagamentoPedidoCompraTituloPagos;
	}

	public void setPedidoCompraPagamentoPedidoCompraTituloPagos(
			final List<PedidoCompraPagamentoPedidoCompraTituloPagar> pedidoCompraPagamentoPedidoCompraTituloPagos) {
		this.pedidoCompraPagamentoPedidoCompraTituloPagos = pedidoCompraPagamentoPedidoCompraTituloPagos;
	}

}
