/*
 * A JPA entity for one payment row of a CotacaoProposta, stored in
 * compras.cotacaopropostapagamento and audited by Hibernate Envers. Each row holds parcela and
 * totalParcela, a quantity, a valor, emissao and vencimento timestamps, and required links to a
 * CotacaoProposta, a PlanoPagamentoR and a FormaPagamentoR. Four groups of id, uuid and type
 * fields tie the row to a source document, a source item, a destination document and a destination
 * item. The type fields start at EntidadeEnum.ENTIDADE_NAO_ENCONTRADA's value and their accessors
 * pass through EntidadeEnum. All other accessors plainly read or write their field.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each revision of this entity to compras_cotacaopropostapagamento. With
 * allocationSize 1, every new id costs one call to compras.cotacaopropostapagamento_id_seq. The
 * declared indexes cover the primary key and the three join columns used below.
 */
@Entity
@Table(name = "cotacaopropostapagamento", schema = "compras", indexes = {
	@Index(name = "cotacaopropostapagamento_pkey", columnList = "id", unique = true),
	@Index(name = "cotacaopropostapagamento_cotacaoproposta_fkey", columnList = "cotacaopropostaid"),
	@Index(name = "cotacaopropostapagamento_planopagamento_fkey", columnList = "planopagamentoid"),
	@Index(name = "cotacaopropostapagamento_formapagamento_fkey", columnList = "formapagamentoid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.cotacaopropostapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_cotacaopropostapagamento")
public class CotacaoPropostaPagamento extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 7940374616830129464L;

	@Column
	private String codigo;

	// parcela and totalParcela are each required by validation and by the column, but neither is
	// checked against the other, so any pairing of values passes.
	@NotNull
	@Column(name = "parcela", nullable = false)
	private Integer parcela;

	@NotNull
	@Column(name = "totalparcela", nullable = false)
	private Integer totalParcela;

	// Unlike valor, quantidade has no @NotNull, so bean validation accepts a null here; the only
	// guard against null is the non-nullable column declaration.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidade", precision = 2, nullable = false)
	private BigDecimal quantidade;

	// valor must be non-null and also pass the DecimalBig check, whose message says it must be
	// greater than 0.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valor", precision = 2, nullable = false)
	private BigDecimal valor;

	// emissao and vencimento are stored as full timestamps (date and time) and are validated
	// independently of each other.
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "emissao", nullable = false)
	@MozaikoData
	private Calendar emissao;

	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "vencimento", nullable = false)
	@MozaikoData
	private Calendar vencimento;

	// The Long ids and Integer types of all four document links carry @JsonIgnore, so Jackson
	// neither writes nor reads them. Only the uuid field of each link appears in JSON.
	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	// This field has no @JsonIgnore, so in JSON the origin document is identified by this uuid,
	// while the numeric documentoOrigemId is left out.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// The default gives a no-arg instance a non-null type before any link is set. The other three
	// type fields start with the same value.
	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid")
	private Long documentoOrigemItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemuuid")
	private String documentoOrigemItemUuid;

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemtipo")
	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemid")
	private Long documentoDestinoItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemuuid")
	private String documentoDestinoItemUuid;

	@JsonIgnore
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemtipo")
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// TABELAS ESTRANGEIRAS
	@NotNull
	@ManyToOne
	@JsonBackReference("cotacao-proposta-pagamento")
	@JoinColumn(name = "cotacaopropostaid", referencedColumnName = "id")
	private CotacaoProposta cotacaoProposta;

	// planoPagamento and formaPagamento are required by validation and have non-nullable join
	// columns. cotacaoProposta is also @NotNull, but its join column does not declare nullable =
	// false, and its @JsonBackReference keeps it out of serialized JSON. None of the three
	// relations cascades, so each referenced entity must already be persistent when this row is
	// flushed.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
	private PlanoPagamentoR planoPagamento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
	private FormaPagamentoR formaPagamento;

	// CONSTRUTORS
	public CotacaoPropostaPagamento() {
	}

	// Assigns every field directly, including the four type fields, so those skip the EntidadeEnum
	// round trip the setters apply, and a null argument replaces the ENTIDADE_NAO_ENCONTRADA
	// default. situacao is kept by the inherited setSituacao, and the four uuid fields are not
	// parameters, so they stay null.
	public CotacaoPropostaPagamento(String codigo, Integer situacao, Integer parcela, Integer totalParcela, BigDecimal quantidade, BigDecimal valor, Calendar emissao, Calendar vencimento, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
			Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, CotacaoProposta cotacaoProposta, PlanoPagamentoR planoPagamento, FormaPagamentoR formaPagamento) {
		this.codigo = codigo;
		this.setSituacao(situacao);
		this.parcela = parcela;
		this.totalParcela = totalParcela;
		this.quantidade = quantidade;
		this.valor = valor;
		this.emissao = emissao;
		this.vencimento = vencimento;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoOrigemItemId = documentoOrigemItemId;
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.documentoDestinoItemId = documentoDestinoItemId;
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
		this.cotacaoProposta = cotacaoProposta;
		this.planoPagamento = planoPagamento;
		this.formaPagamento = formaPagamento;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the parcela
	 */
	public Integer getParcela() {
		return parcela;
	}

	/**
	 * @param parcela the parcela to set
	 */
	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	/**
	 * @return the totalParcela
	 */
	public Integer getTotalParcela() {
		return totalParcela;
	}

	/**
	 * @param totalParcela the totalParcela to set
	 */
	public void setTotalParcela(Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	/**
	 * @return the quantidade
	 */
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	/**
	 * @param quantidade the quantidade to set
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the valor
	 */
	public BigDecimal getValor() {
		return valor;
	}

	/**
	 * @param valor the valor to set
	 */
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * @return the emissao
	 */
	public Calendar getEmissao() {
		return emissao;
	}

	/**
	 * @param emissao the emissao to set
	 */
	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	/**
	 * @return the vencimento
	 */
	public Calendar getVencimento() {
		return vencimento;
	}

	/**
	 * @param vencimento the vencimento to set
	 */
	public void setVencimento(Calendar vencimento) {
		this.vencimento = vencimento;
	}

	/**
	 * @return the documentoOrigemId
	 */
	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	/**
	 * @param documentoOrigemId the documentoOrigemId to set
	 */
	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	/**
	 * @return the documentoOrigemTipo
	 */
	public Integer getDocumentoOrigemTipo() {
		// Returns null when the field is null. Otherwise it maps the stored number through
		// EntidadeEnum.fromValue and back with getValue, so the caller receives the enum's own
		// value for that number. The other three type getters follow the same pattern.
		if (Objects.nonNull(this.documentoOrigemTipo))
			return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
		return null;
	}

	/**
	 * @param documentoOrigemTipo the documentoOrigemTipo to set
	 */
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		// A null argument is ignored and the current value is kept, which starts as the
		// ENTIDADE_NAO_ENCONTRADA default. A non-null argument is stored as
		// EntidadeEnum.fromValue(argument).getValue(). For example, calling this with null after
		// setting a type leaves that earlier type in place, so only the constructor can put a null
		// into the field.
		if (Objects.nonNull(documentoOrigemTipo))
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
	}

	/**
	 * @return the documentoOrigemItemId
	 */
	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	/**
	 * @param documentoOrigemItemId the documentoOrigemItemId to set
	 */
	public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	/**
	 * @return the documentoOrigemItemTipo
	 */
	public Integer getDocumentoOrigemItemTipo() {
		if (Objects.nonNull(this.documentoOrigemItemTipo))
			return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
		return null;
	}

	/**
	 * @param documentoOrigemItemTipo the documentoOrigemItemTipo to set
	 */
	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		// Same rule as setDocumentoOrigemTipo: null leaves the field unchanged, other values go
		// through EntidadeEnum.
		if (Objects.nonNull(documentoOrigemItemTipo))
			this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
	}

	/**
	 * @return the documentoDestinoId
	 */
	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	/**
	 * @param documentoDestinoId the documentoDestinoId to set
	 */
	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	/**
	 * @return the documentoDestinoTipo
	 */
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(this.documentoDestinoTipo))
			return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
		return null;
	}

	/**
	 * @param documentoDestinoTipo the documentoDestinoTipo to set
	 */
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		// Destination type, with the same null-skipping EntidadeEnum normalization.
		if (Objects.nonNull(documentoDestinoTipo))
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
	}

	/**
	 * @return the documentoDestinoItemId
	 */
	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	/**
	 * @param documentoDestinoItemId the documentoDestinoItemId to set
	 */
	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	/**
	 * @return the documentoDestinoItemTipo
	 */
	public Integer getDocumentoDestinoItemTipo() {
		if (Objects.nonNull(this.documentoDestinoItemTipo))
			return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
		return null;
	}

	/**
	 * @param documentoDestinoItemTipo the documentoDestinoItemTipo to set
	 */
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		// Destination item type, normalized like the other three type setters.
		if (Objects.nonNull(documentoDestinoItemTipo))
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
	}

	/**
	 * @return the cotacaoProposta
	 */
	public CotacaoProposta getCotacaoProposta() {
		return cotacaoProposta;
	}

	/**
	 * @param cotacaoProposta the cotacaoProposta to set
	 */
	public void setCotacaoProposta(CotacaoProposta cotacaoProposta) {
		this.cotacaoProposta = cotacaoProposta;
	}

	/**
	 * @return the planoPagamento
	 */
	public PlanoPagamentoR getPlanoPagamento() {
		return planoPagamento;
	}

	/**
	 * @param planoPagamento the planoPagamento to set
	 */
	public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	/**
	 * @return the formaPagamento
	 */
	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	/**
	 * @param formaPagamento the formaPagamento to set
	 */
	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	// The uuid accessors are plain reads and writes with no null handling or normalization, unlike
	// the type accessors.
	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	public String getDocumentoOrigemItemUuid() {
		return documentoOrigemItemUuid;
	}

	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}
}
