/*
 * Maps one line of a financial entry to the table financeiro.entradafinanceiraitem, and Hibernate
 * Envers versions it like its header. Each line carries its own amounts, account, establishment
 * and currency. It also carries id, uuid and tipo references to an origin and a destination, both
 * at document level and at item level. The required entradaFinanceira field is the owning side of
 * the header's item collection and supplies the entradafinanceiraid foreign key. Jackson leaves
 * that field out of the JSON and restores it from the enclosing header on read. Apart from the
 * field initializers, every method is a plain getter or setter.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 takes one value from financeiro.entradafinanceiraitem_id_seq for each inserted
 * line. The entradafinanceiraid index serves the header's item load, which selects lines by that
 * column.
 */
@Entity
@Table(name = "entradafinanceiraitem", schema = "financeiro", indexes = {
			@Index(name = "entradafinanceira_pkey", columnList = "id", unique = true),
			@Index(name = "entradafinanceiraitem_entradafinanceira_fkey", columnList = "entradafinanceiraid"),
			@Index(name = "entradafinanceiraitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
			@Index(name = "entradafinanceiraitem_conta_fkey", columnList = "contaid"),
			@Index(name = "entradafinanceiraitem_moeda_fkey", columnList = "moedaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.entradafinanceiraitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_entradafinanceiraitem")
public class EntradaFinanceiraItem extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -7361187345016525631L;

	// Unlike the header's code, this one has no NotBlank and a nullable column, so a line may be
	// saved without a code.
	@Column
	private String codigo;

	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	// The column is non-null but the field has no NotNull, so bean validation accepts a null here
	// and only the column definition rejects it. The same holds for acrescimo below.
	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2, nullable = false)
	private BigDecimal desconto;

	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2, nullable = false)
	private BigDecimal acrescimo;

	// A line with no net value fails NotNull, and DecimalBig's message states the greater-than-0
	// rule. The header's Valid runs these checks, and those on valorBruto, on every line it holds.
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

	// The document-level origin link is kept as a plain id and uuid, with no foreign key or
	// relation, so both may be null and nothing checks that the target exists.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo", nullable = false)
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// A second origin link at item level, stored the same way as the document-level one; its id
	// and uuid may likewise be null.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid")
	private Long documentoOrigemItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemuuid")
	private String documentoOrigemItemUuid;

	// Defaults to ENTIDADE_NAO_ENCONTRADA so its non-null column is filled when no origin item is
	// linked. The three other tipo fields use the same default.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemtipo", nullable = false)
	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// The destination links mirror the origin ones: document level here, and item level from
	// documentoDestinoItemId on.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable = false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemid")
	private Long documentoDestinoItemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemuuid")
	private String documentoDestinoItemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemtipo", nullable = false)
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Unlike the header's references, these three have no NotNull, so validation accepts them as
	// null and only the non-null join columns require them. They load eagerly, since ManyToOne
	// keeps its default fetch.
	@ManyToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
	private ContaR conta;

	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;

	// The owning side of EntradaFinanceira.entradaFinanceiraItens: only this field writes
	// entradafinanceiraid, so a line added to a header's list without it set fails NotNull.
	// JsonBackReference keeps it out of the serialized JSON, which stops a header-line-header
	// loop. Jackson fills it from the parent when reading a header.
	@NotNull
	@ManyToOne
	@JsonBackReference("entrada-financeira-item")
	@JoinColumn(name = "entradafinanceiraid", referencedColumnName = "id", nullable = false)
	private EntradaFinanceira entradaFinanceira;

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

	// Loaded eagerly with the line, since this ManyToOne keeps the default fetch.
	public EntradaFinanceira getEntradaFinanceira() {
		return entradaFinanceira;
	}

	// Must point at the header whose list holds this line; setting it does not add the line to
	// that list.
	public void setEntradaFinanceira(EntradaFinanceira entradaFinanceira) {
		this.entradaFinanceira = entradaFinanceira;
	}

}
