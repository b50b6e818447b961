/*
 * Maps how one sales quotation's result is split along a result dimension, stored in
 * vendas.cotacaoresultadodimensao. Each row holds a value and a percentage, an optional dimension,
 * the required quotation, and two child lists: centro de resultado shares and distribution rules.
 * Both lists are cascaded, loaded eagerly and validated with this row, and each must contain at
 * least one element. A row with no centro or no rule therefore fails validation. Unlike its
 * sibling entities, it extends EntidadeBase<Long> rather than the movement-state base.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Index and join column names must change together. allocationSize 1 takes one value from the
 * sequence per insert.
 */
@Entity
@Table(schema = "vendas", name = "cotacaoresultadodimensao", indexes = { @Index(columnList = "id", name = "cotacaoresultadodimensao_pkey", unique = true), @Index(columnList = "uuid", name = "cotacaoresultadodimensao_uuid_u", unique = true),
		@Index(columnList = "cotacaoid", name = "cotacaoresultadodimensao_cotacao_fkey"), @Index(columnList = "resultadodimensaoid", name = "cotacaoresultadodimensao_resultadodimensao_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoresultadodimensao_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoresultadodimensao")
public class CotacaoVendaResultadoDimensao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -7315453967674757010L;

	@Column
	private String codigo;

	// Value and percentual are both required. Nothing in this class ties one to the other, so
	// their consistency is not checked here.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Optional link to the dimension: its join column is nullable.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(referencedColumnName = "id", name = "resultadodimensaoid")
	private ResultadoDimensao resultadoDimensao;

	// Required owning link to the quotation. It has no Jackson annotation, so it is serialized
	// together with this row.
	@NotNull
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "cotacaoid", nullable = false)
	private CotacaoVenda cotacaoVenda;

	// With @Size(min = 1), an empty list fails validation, and the message is rendered with {min}
	// replaced by 1; one or more entries pass. mappedBy names the cotacaoVendaResultadoDimensao
	// field of CotacaoVendaResultadoDimensaoCentroResultado, which writes the foreign key. That
	// field's back reference uses the same name as this managed reference.
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy
	@Valid
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	@OneToMany(mappedBy = "cotacaoVendaResultadoDimensao", fetch = FetchType.EAGER, cascade = { CascadeType.ALL })
	@JsonManagedReference(value = "cotacao-resultado-dimensao-centro-resultado")
	private List<CotacaoVendaResultadoDimensaoCentroResultado> cotacaoVendaResultadoDimensaoCentroResultados = new ArrayList<>();

	// Follows the same rules as the list above. At least one distribution rule is required, and
	// each rule row must reference this dimension through its own cotacaoVendaResultadoDimensao
	// field, or the link is not stored.
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy
	@Valid
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "cotacaoVendaResultadoDimensao", fetch = FetchType.EAGER, cascade = { CascadeType.ALL })
	@JsonManagedReference(value = "cotacao-resultado-dimensao-resultado-distribuicao-regra")
	private List<CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra> cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public ResultadoDimensao getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

	public CotacaoVenda getCotacaoVenda() {
		return cotacaoVenda;
	}

	public void setCotacaoVenda(CotacaoVenda cotacao) {
		this.cotacaoVenda = cotacao;
	}

	public List<CotacaoVendaResultadoDimensaoCentroResultado> getCotacaoVendaResultadoDimensaoCentroResultados() {
		return cotacaoVendaResultadoDimensaoCentroResultados;
	}

	public void setCotacaoVendaResultadoDimensaoCentroResultados(List<CotacaoVendaResultadoDimensaoCentroResultado> cotacaoResultadoDimensaoCentroResultados) {
		this.cotacaoVendaResultadoDimensaoCentroResultados = cotacaoResultadoDimensaoCentroResultados;
	}

	public List<CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra> getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras() {
		return cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras(List<CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra> cotacaoResultadoDimensaoResultadoDistribuicaoRegras) {
		this.cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegras = cotacaoResultadoDimensaoResultadoDistribuicaoRegras;
	}

}
