/*
 * Maps one row of vendas.precoregraaplicacao as a JPA entity audited by Hibernate Envers. The row
 * holds a quantity, a discount, price bounds and an optional price table link. Each row belongs to
 * exactly one PrecoRegraBase through a required foreign key. It owns a list of
 * PrecoRegraAplicacaoItem rows that are persisted, merged and removed along with it. Apart from
 * plain accessors, only the discount type accessors do any work: they send the code through
 * DescontoTipoEnum in both directions.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.venda.enumerador.DescontoTipoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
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
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "precoregraaplicacao", schema = "vendas", indexes = { @Index(columnList = "id", name = "precoregraaplicacao_pkey", unique = true),
				@Index(columnList = "precoregrabaseid", name = "precoregraaplicacao_precoregrabase_fkey"),
				@Index(columnList = "tabelaprecoid", name = "precoregraaplicacao_tabelapreco_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.precoregraaplicacao_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_precoregraaplicacao")
public class PrecoRegraAplicacao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 5458604149837123877L;
	// Starts as TRUE on new instances. @NotNull makes bean validation reject a null passed through
	// setAtivo.
	@NotNull
	@Column
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String codigo;

	// Back side of PrecoRegraBase.precoRegraAplicacoes. Jackson leaves it out of JSON output and
	// fills it from the enclosing parent when reading. This side owns the not-nullable join
	// column, so it must be set before the row is flushed.
	@NotNull
	@ManyToOne
	@JsonBackReference("precoregrabase-aplicacao")
	@JoinColumn(name = "precoregrabaseid", referencedColumnName = "id", nullable = false)
	private PrecoRegraBase precoRegraBase;

	@ManyToOne
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
	private TabelaPrecoR tabelaPreco;

	@Column
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidade;

	// Kept as the raw integer code. The formatter annotation only names the enum used to render
	// it.
	@MozaikoFormatterEnum(enumerador = DescontoTipoEnum.class)
	@Column(name = "descontotipo")
	private Integer descontoTipo;

	@Column(name = "descontovalor")
	@MozaikoDecimalPrecision
	private BigDecimal descontoValor;

	@Column
	@MozaikoDecimalPrecision
	private BigDecimal valor;

	@Column(name = "valorminimo")
	@MozaikoDecimalPrecision
	private BigDecimal valorMinimo;

	@Column(name = "valormaximo")
	@MozaikoDecimalPrecision
	private BigDecimal valorMaximo;

	// Inverse side of PrecoRegraAplicacaoItem.precoRegraAplicacao: adding an item here writes no
	// foreign key, so each item also needs setPrecoRegraAplicacao(this). Cascade ALL carries
	// persist, merge and remove to the items. Because orphanRemoval is not set, dropping an item
	// from the list leaves its row in place. SUBSELECT fetching loads the items of every parent in
	// one result with one extra query, and the empty @OrderBy sorts them by primary key.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("precoregraaplicacao-item")
	@OrderBy
	@OneToMany(mappedBy = "precoRegraAplicacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PrecoRegraAplicacaoItem> precoRegraAplicacaoItens = new ArrayList<PrecoRegraAplicacaoItem>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public PrecoRegraBase getPrecoRegraBase() {
		return precoRegraBase;
	}

	public void setPrecoRegraBase(PrecoRegraBase precoRegraBase) {
		this.precoRegraBase = precoRegraBase;
	}

	public TabelaPrecoR getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	// Sends the stored code through fromValue and back, so a new entity whose field is still null
	// gets whatever fromValue yields for null.
	public Integer getDescontoTipo() {
		return DescontoTipoEnum.fromValue(descontoTipo).getValue();
	}

	// Stores the value that getValue reports for the matched constant, not the argument itself.
	public void setDescontoTipo(Integer descontoTipo) {
		this.descontoTipo = DescontoTipoEnum.fromValue(descontoTipo).getValue();
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public BigDecimal getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(BigDecimal valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	public List<PrecoRegraAplicacaoItem> getPrecoRegraAplicacaoItens() {
		return precoRegraAplicacaoItens;
	}

	public void setPrecoRegraAplicacaoItens(List<PrecoRegraAplicacaoItem> precoRegraAplicacaoItens) {
		this.precoRegraAplicacaoItens = precoRegraAplicacaoItens;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
