/*
 * Defines an audited commission rule in the vendas schema. It holds identifying data, three
 * enum-coded types (calculation base, processing and release), day and percentage settings, and
 * two child lists: tax entries and distribution structures. Both lists are inverse sides whose
 * foreign key is written by the child's comissaoRegra field. Both cascade every operation from the
 * rule and load eagerly with it, so saving or deleting a rule carries its children along. The
 * three coded integers pass through their enum's fromValue lookup on both get and set.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.venda.enumerador.BaseCalculoComissaoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.LiberacaoComissaoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.ProcessamentoComissaoTipoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers records each revision of the row in vendas_comissaoregra. allocationSize 1 makes every
 * insert draw one value from comissaoregra_id_seq instead of reserving a block in memory.
 */
@Entity
@Table(name = "comissaoregra", schema = "vendas", indexes = {
		@Index(name = "comissaoregra_pkey", columnList = "id", unique = true),
		@Index(name = "comissaoregra_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas"
		+ "." + "comissaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoregra")
public class ComissaoRegra extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -811676918041797696L;

	@Column()
	@NotNull
	private String nome;
	@Column()
	private String codigo;
	// Defaults to TRUE so a new rule passes the @NotNull check without being set explicitly.
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	private String observacao;
	// Stored as the plain integer code of a BaseCalculoComissaoTipoEnum constant; the formatter
	// annotation points report formatting at that enum.
	@NotNull
	@MozaikoFormatterEnum(enumerador = BaseCalculoComissaoTipoEnum.class)
	@Column(name = "basecalculotipo", nullable = false)
	private Integer baseCalculoTipo;
	@NotNull
	@Column(name = "processamentotipo", nullable = false)
	@MozaikoFormatterEnum(enumerador = ProcessamentoComissaoTipoEnum.class)
	private Integer processamentoTipo;
	// fechamentoDia and pagamentoDia are nullable, and nothing here restricts them to a range of
	// days.
	@Column(name = "fechamentodia")
	private Integer fechamentoDia;
	@Column(name = "pagamentodia")
	private Integer pagamentoDia;
	// Unlike the other two coded types, liberacaoTipo has neither @NotNull nor nullable=false, yet
	// its accessors still route the value through LiberacaoComissaoTipoEnum.fromValue.
	@Column(name = "liberacaotipo")
	private Integer liberacaoTipo;
	// The column is declared with nullable=false and precision 2 but carries no @NotNull, so bean
	// validation lets a null through and only the column definition forbids it.
	@MozaikoDecimalPrecision
	@Column(name = "liberacaofaturamentopercentual", precision = 2, nullable = false)
	private BigDecimal liberacaoFaturamentoPercentual;
	@MozaikoDecimalPrecision()
	@Column(name = "liberacaopagamentopercentual", precision = 2, nullable = false)
	private BigDecimal liberacaopagamentopercentual;
	// Both incidence flags default to FALSE so new instances satisfy @NotNull without further
	// setup.
	@NotNull
	@Column(name = "incidedesconto")
	private Boolean incideDesconto = Boolean.FALSE;
	@NotNull
	@Column(name = "incideacrescimo")
	private Boolean incideAcrescimo = Boolean.FALSE;
	@MozaikoDecimalPrecision
	@Column(name = "percentual", precision = 2, nullable = false)
	private BigDecimal percentual;
	@MozaikoDecimalPrecision
	@Column(name = "valor", precision = 2, nullable = false)
	private BigDecimal valor;

	// Each ComissaoRegraTributo's comissaoRegra field writes the foreign key, so a child added
	// here must also point back at this rule for the link to be stored. An empty @OrderBy sorts
	// the children by primary key, and SUBSELECT loads the tributes for all rules read by one
	// query in a single extra query.
	@Valid
	@OrderBy()
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("comissao-regra-tributo")
	@OneToMany(mappedBy = "comissaoRegra", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<ComissaoRegraTributo> comissaoRegraTributos = new ArrayList<>();
	
	// Uses the same mapping as the tribute list. The distribution structures cascade on to their
	// items and those items to their person rows, so persisting a rule can write several levels of
	// rows in one operation.
	@Valid
	@OrderBy()
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("comissao-regra-comissao-distribuicao-estrutura")
	@OneToMany(mappedBy = "comissaoRegra", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<ComissaoRegraComissaoDistribuicaoEstrutura> comissaoRegraComissaoDistribuicaoEstruturas = new ArrayList<>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Getter and setter both round-trip through
	// BaseCalculoComissaoTipoEnum.fromValue(...).getValue(). What is stored and returned is
	// therefore the code of the constant that fromValue resolves, not the raw argument.
	public Integer getBaseCalculoTipo() {
		return BaseCalculoComissaoTipoEnum.fromValue(baseCalculoTipo).getValue();
	}

	public void setBaseCalculoTipo(Integer baseCalculoTipo) {
		this.baseCalculoTipo = BaseCalculoComissaoTipoEnum.fromValue(baseCalculoTipo).getValue();
	}

	// Uses the same enum round-trip as the calculation base, with ProcessamentoComissaoTipoEnum.
	public Integer getProcessamentoTipo() {
		return ProcessamentoComissaoTipoEnum.fromValue(processamentoTipo).getValue();
	}

	public void setProcessamentoTipo(Integer processamentoTipo) {
		this.processamentoTipo = ProcessamentoComissaoTipoEnum.fromValue(processamentoTipo).getValue();
	}

	public Integer getFechamentoDia() {
		return fechamentoDia;
	}

	public void setFechamentoDia(Integer fechamentoDia) {
		this.fechamentoDia = fechamentoDia;
	}

	public Integer getPagamentoDia() {
		return pagamentoDia;
	}

	public void setPagamentoDia(Integer pagamentoDia) {
		this.pagamentoDia = pagamentoDia;
	}

	// Uses the same enum round-trip, with LiberacaoComissaoTipoEnum.
	public Integer getLiberacaoTipo() {
		return LiberacaoComissaoTipoEnum.fromValue(liberacaoTipo).getValue();
	}

	public void setLiberacaoTipo(Integer liberacaoTipo) {
		this.liberacaoTipo = LiberacaoComissaoTipoEnum.fromValue(liberacaoTipo).getValue();
	}

	public BigDecimal getLiberacaoFaturamentoPercentual() {
		return liberacaoFaturamentoPercentual;
	}

	public void setLiberacaoFaturamentoPercentual(BigDecimal liberacaoFaturamentoPercentual) {
		this.liberacaoFaturamentoPercentual = liberacaoFaturamentoPercentual;
	}

	// The accessor names follow the all-lowercase field name, so getter-based binding and JSON see
	// the property as liberacaopagamentopercentual.
	public BigDecimal getLiberacaopagamentopercentual() {
		return liberacaopagamentopercentual;
	}

	public void setLiberacaopagamentopercentual(BigDecimal liberacaopagamentopercentual) {
		this.liberacaopagamentopercentual = liberacaopagamentopercentual;
	}

	public Boolean getIncideDesconto() {
		return incideDesconto;
	}

	public void setIncideDesconto(Boolean incideDesconto) {
		this.incideDesconto = incideDesconto;
	}

	public Boolean getIncideAcrescimo() {
		return incideAcrescimo;
	}

	public void setIncideAcrescimo(Boolean incideAcrescimo) {
		this.incideAcrescimo = incideAcrescimo;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	// Returns the live managed list, so additions and removals made through it are what the
	// cascade acts on at flush.
	public List<ComissaoRegraTributo> getComissaoRegraTributos() {
		return comissaoRegraTributos;
	}

	// Replaces the list reference only; each child inside still needs its comissaoRegra set to
	// this rule.
	public void setComissaoRegraTributos(List<ComissaoRegraTributo> comissaoRegraTributos) {
		this.comissaoRegraTributos = comissaoRegraTributos;
	}

	public List<ComissaoRegraComissaoDistribuicaoEstrutura> getComissaoRegraComissaoDistribuicaoEstruturas() {
		return comissaoRegraComissaoDistribuicaoEstruturas;
	}

	public void setComissaoRegraComissaoDistribuicaoEstruturas(
			List<ComissaoRegraComissaoDistribuicaoEstrutura> comissaoRegraComissaoDistribuicaoEstruturas) {
		this.comissaoRegraComissaoDistribuicaoEstruturas = comissaoRegraComissaoDistribuicaoEstruturas;
	}

}
