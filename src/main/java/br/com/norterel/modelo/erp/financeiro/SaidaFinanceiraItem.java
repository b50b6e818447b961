/*
 * Maps one SaidaFinanceiraItem row of financeiro.saidafinanceiraitem, the owning side of the link
 * to its SaidaFinanceira header through the not-null saidafinanceiraid column. Each item repeats
 * the header's amount fields and adds a situacao code plus item-level origin and destination
 * references, and its table requires its own estabelecimento, conta and moeda. Jackson writes
 * items inside the header's list while leaving out the back pointer, and Envers audits each
 * change. Only accessors are defined, so nothing is copied from the header or computed
 * automatically.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Audited into financeiro_saidafinanceiraitem; like the header, the id sequence hands out one
 * value per insert because allocationSize is 1.
 */
@AuditTable("financeiro_saidafinanceiraitem")
@Audited
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.saidafinanceiraitem_id_seq", allocationSize = 1)
@Entity
@Table(schema = "financeiro", name = "saidafinanceiraitem", indexes = {
		@Index(name = "saidafinanceiraitem_pkey", columnList = "id", unique = true),
		@Index(name = "saidafinanceiraitem_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "saidafinanceiraitem_saidafinanceira_fkey", columnList = "saidafinanceiraid"),
		@Index(name = "saidafinanceiraitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "saidafinanceiraitem_conta_fkey", columnList = "contaid"),
		@Index(name = "saidafinanceiraitem_moeda_fkey", columnList = "moedaid") })
public class SaidaFinanceiraItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 5684988756997720467L;

	@Column
	private String codigo;

	// Unlike the header's emissao, this one is optional in both validation and the column, so it
	// may stay null.
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	// Checked like the header's valorBruto: not null in validation and the column, with a
	// @DecimalBig message stating it must be greater than zero. Nothing here ties it to the
	// header's total.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Nullable and not defaulted to zero, as is desconto below.
	@Column(precision = 2)
	@MozaikoDecimalPrecision
	private BigDecimal acrescimo;

	@Column(precision = 2)
	@MozaikoDecimalPrecision
	private BigDecimal desconto;

	// Set by the caller; no code here derives it from valorBruto, acrescimo and desconto or sums
	// items into the header.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Not null in the column but without @NotNull and with no default, so an item saved without a
	// situacao passes bean validation and fails only at the database insert. The formatter
	// annotation ties it to SituacaoEnum, yet the column itself accepts any integer.
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = SituacaoEnum.class, ehListSelect = true)
	private Integer situacao;

	@Column
	private String observacao;

	// The origin and destination references are plain columns without any mapped relation, so
	// nothing checks that the ids or uuids point at existing rows.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts at the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA rather than null; every other
	// Tipo field in this class starts the same way.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// A second origin triple whose names include Item; it is stored and read independently of the
	// document-level triple above, so setting one does not fill the other.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid")
	private Long documentoOrigemItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemuuid")
	private String documentoOrigemItemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemtipo")
	private Integer documentoOrigemItemTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Destination references mirror the origin ones, with a document-level and an item-level id,
	// uuid and type triple.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemid")
	private Long documentoDestinoItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemuuid")
	private String documentoDestinoItemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemtipo")
	private Integer documentoDestinoItemTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Owning side of the header link: saidafinanceiraid is written from this field, so an item
	// placed in the header's list but never given setSaidaFinanceira is not linked, and the
	// not-null column rejects it at insert. @JsonBackReference leaves this field out when
	// serializing, and when Jackson reads a header's item list it sets the field to that header.
	@ManyToOne
	@JsonBackReference("saidafinanceira-saidafinanceiraitem")
	@JoinColumn(name = "saidafinanceiraid", referencedColumnName = "id", nullable = false)
	private SaidaFinanceira saidaFinanceira;

	// The column is not nullable but the field lacks @NotNull, so a missing estabelecimento is
	// caught by the database, not by validation; conta and moeda below behave the same.
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
	private ContaR conta;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}

	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
	}

	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	public String getDocumentoOrigemItemUuid() {
		return documentoOrigemItemUuid;
	}

	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}

	public Integer getDocumentoOrigemItemTipo() {
		return documentoOrigemItemTipo;
	}

	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	public Integer getDocumentoDestinoTipo() {
		return documentoDestinoTipo;
	}

	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		this.documentoDestinoTipo = documentoDestinoTipo;
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}

	public Integer getDocumentoDestinoItemTipo() {
		return documentoDestinoItemTipo;
	}

	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
	}

	public SaidaFinanceira getSaidaFinanceira() {
		return saidaFinanceira;
	}

	// Must be called before the item is saved with its header, since this field alone fills
	// saidafinanceiraid.
	public void setSaidaFinanceira(SaidaFinanceira saidaFinanceira) {
		this.saidaFinanceira = saidaFinanceira;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

}
