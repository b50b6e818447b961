/*
 * Maps one result-dimension share of a purchase receipt item into the compras schema: an amount
 * and percentage for a chosen ResultadoDimensao, tied to one RecebimentoCompraItem by a required
 * foreign key. Each row owns two child lists, CentroResultado rows and ResultadoDistribuicaoRegra
 * rows, which are loaded eagerly and persist, merge and delete with it through cascade ALL. Bean
 * Validation passes only when both lists hold at least one valid element, so a caller fills them,
 * and sets each child's back reference, before saving. Envers records each revision in its own
 * audit table.
 */
package br.com.norterel.modelo.erp.compra;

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
import org.springframework.lang.NonNull;

@Entity
@Table(
        name = "recebimentocompraitemresultadodimensao",
        schema = "compras",
        indexes = {
                @Index(columnList = "id", name = "recebimentocompraitemresultadodimensao_pkey", unique = true),
                @Index(columnList = "recebimentocompraitemid", name = "recebimentocompraitemresultadodimensao_recebimentocomprait_fkey"),
                @Index(columnList = "resultadodimensaoid", name = "recebimentocompraitemresultadodimensao_resultadodimensao_fkey")
        })
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompraitemresultadodimensao_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_recebimentocompraitemresultadodimensao")
public class RecebimentoCompraItemResultadoDimensao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -270774066561807198L;

	@Column
	private String codigo;

	// Required both by @NotNull at validation and by a NOT NULL column in generated DDL;
	// percentual follows the same rules, and no code here keeps the two consistent, so callers set
	// both.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Bean Validation rejects a row without a dimension, although the join column allows null.
	@OneToOne
	@MozaikoJoin
	@NotNull
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;

	// This side writes the recebimentocompraitemid column, so every row needs its item set before
	// flush; validation and the NOT NULL column both reject null.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "recebimentocompraitemid", referencedColumnName = "id", nullable = false)
	private RecebimentoCompraItem recebimentoCompraItem;

	// With mappedBy, each child's own recebimentoCompraItemResultadoDimensao field writes the
	// link, so a child added to this list without that field set fails its @NotNull. @Size rejects
	// an empty list, with {min} resolved to 1 in the message; @OrderBy with no value orders by the
	// child's primary key; SUBSELECT loads the lists of all parents fetched by one query in a
	// single extra query.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("recebimentocompra-item-resultado-dimensao-centro-resultado")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	@OneToMany(mappedBy = "recebimentoCompraItemResultadoDimensao", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	private List<RecebimentoCompraItemResultadoDimensaoCentroResultado> recebimentoCompraItemResultadoDimensaoCentroResultados = new ArrayList<>();

	// Follows the same rules as the list above, under its own Jackson reference name, which must
	// match the name on the child's back reference.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("recebimentocompra-item-resultado-dimensao-resultado-distribuicao-regra")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "recebimentoCompraItemResultadoDimensao", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	private List<RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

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

	public RecebimentoCompraItem getRecebimentoCompraItem() {
		return recebimentoCompraItem;
	}

	public void setRecebimentoCompraItem(RecebimentoCompraItem recebimentoCompraItem) {
		this.recebimentoCompraItem = recebimentoCompraItem;
	}

	public List<RecebimentoCompraItemResultadoDimensaoCentroResultado> getRecebimentoCompraItemResultadoDimensaoCentroResultados() {
		return recebimentoCompraItemResultadoDimensaoCentroResultados;
	}

	// Replaces the list object itself; a null list passes @Size, since Bean Validation treats null
	// as valid, so only an empty list triggers the minimum message.
	public void setRecebimentoCompraItemResultadoDimensaoCentroResultados(List<RecebimentoCompraItemResultadoDimensaoCentroResultado> recebimentoCompraItemResultadoDimensaoCentroResultados) {
		this.recebimentoCompraItemResultadoDimensaoCentroResultados = recebimentoCompraItemResultadoDimensaoCentroResultados;
	}

	public List<RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras() {
		return recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras(List<RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra> recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras) {
		this.recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras = recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras;
	}
}
