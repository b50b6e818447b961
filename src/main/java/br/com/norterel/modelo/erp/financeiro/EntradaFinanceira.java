/*
 * Maps a financial entry header to the table financeiro.entradafinanceira through JPA, and
 * Hibernate Envers keeps its revision history. It holds the required account, establishment,
 * currency, operation and payee links, plus the gross, net, discount and surcharge amounts. It
 * also holds loose id, uuid and tipo references to an origin document and a destination document.
 * Its EntradaFinanceiraItem lines are cascaded, eagerly loaded and validated with the header, and
 * Jackson nests them in the header's JSON. Apart from the field initializers, every method is a
 * plain getter or setter with no checks.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes each inserted row take exactly one value from
 * financeiro.entradafinanceira_id_seq. The five foreign key indexes match the five ManyToOne join
 * columns below. AuditTable sends the Envers revisions to financeiro_entradafinanceira.
 */
@Entity
@Table(name = "entradafinanceira", schema = "financeiro", indexes = {
	@Index(name = "entradafinanceira_pkey", columnList = "id", unique = true),
	@Index(name = "entradafinanceira_conta_fkey", columnList = "contaid"),
	@Index(name = "entradafinanceira_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@Index(name = "entradafinanceira_moeda_fkey", columnList = "moedaid"),
	@Index(name = "entradafinanceira_operacao_fkey", columnList = "operacaoid"),
	@Index(name = "entradafinanceira_pessoa_fkey", columnList = "pessoaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.entradafinanceira_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_entradafinanceira")
public class EntradaFinanceira extends EntidadeBaseMovimento {

	private static final long serialVersionUID = 6200955773689645630L;

	// Both NotBlank and the non-null column apply, so a null, empty or whitespace-only code fails
	// validation before insert.
	@NotBlank
	@Column(nullable = false)
	private String codigo;

	// Mapped as a timestamp, so the Calendar's time of day is stored with the date; null is
	// allowed.
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	// The column is declared non-null but the field has no NotNull, so bean validation lets a null
	// through and only the column definition stops it. The same holds for acrescimo below.
	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2, nullable = false)
	private BigDecimal desconto;

	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2, nullable = false)
	private BigDecimal acrescimo;

	// NotNull rejects a missing value, and DecimalBig's message states that the net value must be
	// greater than 0. valorBruto below has the same two checks with its own message.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	@Column
	private String observacao;

	// The origin document is referenced by a plain id and uuid instead of a JPA relation, so
	// nothing checks that it exists, and both values may stay null.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts at EntidadeEnum's ENTIDADE_NAO_ENCONTRADA value, so this non-null column has a value
	// when no origin document is linked. The destination tipo below uses the same default.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo", nullable = false)
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable = false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// A ManyToOne without a fetch setting loads eagerly under JPA, so each of these five
	// references is read with the entry. NotNull plus a non-null join column makes every one of
	// them mandatory.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
	private ContaR conta;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
	private OperacaoR operacao;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR favorecido;

	// mappedBy makes EntradaFinanceiraItem.entradaFinanceira own the foreign key, so a line is
	// linked only when that field points here. Cascade ALL saves and removes lines with the
	// header, and Valid validates each one. An empty OrderBy sorts the lines by primary key.
	// SUBSELECT loads the lines of every header from one query in a single extra select, not one
	// select per header.
	@Valid
	@OrderBy
	@JsonManagedReference("entrada-financeira-item")
	@OneToMany(mappedBy = "entradaFinanceira", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<EntradaFinanceiraItem> entradaFinanceiraItens = new ArrayList<>();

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

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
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

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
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

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public OperacaoR getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoR operacao) {
		this.operacao = operacao;
	}

	public PessoaR getFavorecido() {
		return favorecido;
	}

	public void setFavorecido(PessoaR favorecido) {
		this.favorecido = favorecido;
	}

	// Returns the live list, not a copy, so lines added here are saved by the cascade when the
	// header is persisted or merged. Each added line still needs setEntradaFinanceira pointed at
	// this header.
	public List<EntradaFinanceiraItem> getEntradaFinanceiraItens() {
		return entradaFinanceiraItens;
	}

	// Swaps the whole list reference without touching the lines' back pointers.
	public void setEntradaFinanceiraItens(List<EntradaFinanceiraItem> entradaFinanceiraItens) {
		this.entradaFinanceiraItens = entradaFinanceiraItens;
	}
}
