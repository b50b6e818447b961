/*
 * Maps a SaidaFinanceira header row of the financeiro.saidafinanceira table as a JPA entity
 * audited by Hibernate Envers, holding its amounts, issue date, linked parties and the
 * SaidaFinanceiraItem rows that belong to it. The items own the foreign key: each one points back
 * through its saidaFinanceira field, and this class exposes only the inverse list, so both sides
 * must be set for the link to be stored. Persisting, merging or removing a header cascades to its
 * items, which load together with it. No values are computed here; callers fill every field.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.EntidadeBaseR;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers writes each revision of this entity to the financeiro_saidafinanceira audit table. The
 * sequence generator uses allocationSize 1, so every insert reads one fresh value from
 * financeiro.saidafinanceira_id_seq instead of reserving a block in memory.
 */
@AuditTable("financeiro_saidafinanceira")
@Audited
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.saidafinanceira_id_seq", allocationSize = 1)
@Entity
@Table(schema = "financeiro", name = "saidafinanceira", indexes = {
		@Index(name = "saidafinanceira_pkey", columnList = "id", unique = true),
		@Index(name = "saidafinanceira_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "saidafinanceira_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "saidafinanceira_conta_fkey", columnList = "contaid"),
		@Index(name = "saidafinanceira_moeda_fkey", columnList = "moedaid"),
		@Index(name = "saidafinanceira_operacao_fkey", columnList = "operacaoid"),
		@Index(name = "saidafinanceira_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "saidafinanceira_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
public class SaidaFinanceira extends EntidadeBaseMovimento {

	private static final long serialVersionUID = 4794728605045475702L;

	@Column
	private String codigo;

	// Required by validation and by the column; TemporalType.TIMESTAMP keeps the time of day as
	// well as the date.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	// Rejected when null by both validation and the column; the @DecimalBig message states the
	// total must be greater than zero.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Optional, like desconto below: nothing here defaults either to zero, so code reading them
	// must handle null.
	@Column(precision = 2)
	@MozaikoDecimalPrecision
	private BigDecimal acrescimo;

	@Column(precision = 2)
	@MozaikoDecimalPrecision
	private BigDecimal desconto;

	// Stored exactly as set: nothing in this class derives it from valorBruto, acrescimo and
	// desconto, so any relation between those values is kept by the caller.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	@Column
	private String observacao;

	// Origin and destination documents are each referenced by a plain id, uuid and integer type
	// code rather than a mapped relation, so no foreign key or join checks that the referenced row
	// exists.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts as the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA instead of null, so a record
	// with no origin still carries a type code; documentoDestinoTipo below starts the same way.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = br.com.norterel.modelo.comum.enumerador.EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Required by validation and by the estabelecimentoid column, so a header cannot be saved
	// without an EstabelecimentoR.
	@NotNull
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@NotNull
	@OneToOne
	@EntidadeBaseR
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR favorecido;

	// moeda, conta and operacao are optional on the header, while SaidaFinanceiraItem declares its
	// own moeda and conta columns as not nullable.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "contaid", referencedColumnName = "id")
	private ContaR conta;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "operacaoid", referencedColumnName = "id")
	private OperacaoRR operacao;

	// Inverse side of SaidaFinanceiraItem.saidaFinanceira: the saidafinanceiraid column is written
	// from each item's own field, not from membership in this list. CascadeType.ALL carries
	// persist, merge and remove to the items, though taking an item out of the list does not
	// delete it because orphanRemoval is not set. Items load eagerly, FetchMode.SUBSELECT fetches
	// the items of all headers from one query with a single extra query, and the bare @OrderBy
	// sorts them by primary key. @Valid makes validating a header validate each item too.
	@Valid
	@OrderBy
	@OneToMany(mappedBy = "saidaFinanceira", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference("saidafinanceira-saidafinanceiraitem")
	@Fetch(FetchMode.SUBSELECT)
	private List<SaidaFinanceiraItem> saidaFinanceiraItens = new ArrayList<>();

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

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public PessoaR getFavorecido() {
		return favorecido;
	}

	public void setFavorecido(PessoaR favorecido) {
		this.favorecido = favorecido;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public OperacaoRR getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoRR operacao) {
		this.operacao = operacao;
	}

	// Returns the managed list itself, so adding to it changes this entity; a new item is linked
	// on save only if its setSaidaFinanceira was also called with this header.
	public List<SaidaFinanceiraItem> getSaidaFinanceiraItens() {
		return saidaFinanceiraItens;
	}

	// Replaces the list reference; the items in the new list still need their back reference set
	// to this header.
	public void setSaidaFinanceiraItens(List<SaidaFinanceiraItem> saidaFinanceiraItens) {
		this.saidaFinanceiraItens = saidaFinanceiraItens;
	}

}
