/*
 * Maps one result dimension applied to an NFSaidaItem, with its amount and percentage. It owns two
 * child lists: the centro de resultado rows and the distribution rule rows. Each child points back
 * through its nfSaidaItemResultadoDimensao field, which is the side that writes the foreign key,
 * so every child must be given this parent before saving. Persist, merge and remove on this entity
 * cascade to both lists, and both lists load eagerly with it. Validation requires at least one row
 * in each list and validates every row.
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
import org.springframework.lang.NonNull;

/**
 * Configuração de dimensões de resultados nos itens da nota fiscal de venda,
 * com seus centros de resultado e regras de distribuição
 *
 */

@Entity
@Table(name = "nfsaidaitemresultadodimensao", schema = "vendas", indexes = {
		@Index(name = "nfsaidaitemresultadodimensao_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidaitemresultadodimensao_nfsaidaitem_fkey", columnList = "nfsaidaitemid"),
		@Index(name = "nfsaidaitemresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaitemresultadodimensao")
public class NFSaidaItemResultadoDimensao extends EntidadeBase<Long> {
	private static final long serialVersionUID = 4950658995833315349L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Validation rejects null here, although the join column itself is left nullable in the
	// mapping.
	@NotNull
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;

	// Many dimension rows can reference the same item through nfsaidaitemid. The column is
	// non-nullable and validation rejects null.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "nfsaidaitemid", referencedColumnName = "id", nullable = false)
	private NFSaidaItem nfSaidaItem;

	// With SUBSELECT, loading for example 3 dimensions in one query fetches the centro de
	// resultado rows of all 3 in a single extra query keyed on that first query, rather than one
	// query per dimension. The empty @OrderBy sorts the rows by primary key.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "nfsaida-item-resultado-dimensao-centro-resultado")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	@OneToMany(mappedBy = "nfSaidaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFSaidaItemResultadoDimensaoCentroResultado> nfSaidaItemResultadoDimensaoCentroResultados = new ArrayList<>();
	
	
	// Mirrors the centro de resultado list: it is cascaded, eager and ordered by primary key,
	// needs at least one row, and validates each row. The JSON reference name must match the one
	// on NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "nfsaida-item-resultado-dimensao-resultado-distribuicao-regra")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "nfSaidaItemResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra> nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

	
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

	public NFSaidaItem getNfSaidaItem() {
		return nfSaidaItem;
	}

	public void setNfSaidaItem(NFSaidaItem nfSaidaItem) {
		this.nfSaidaItem = nfSaidaItem;
	}

	// Returns the managed list itself, so rows added to it are persisted with this entity through
	// the cascade once their back reference is set.
	public List<NFSaidaItemResultadoDimensaoCentroResultado> getNfSaidaItemResultadoDimensaoCentroResultados() {
		return nfSaidaItemResultadoDimensaoCentroResultados;
	}

	// Replaces the list reference outright. Every row in the new list still needs its
	// nfSaidaItemResultadoDimensao set to this entity, or its foreign key will not be written.
	public void setNfSaidaItemResultadoDimensaoCentroResultados(
			List<NFSaidaItemResultadoDimensaoCentroResultado> nfSaidaItemResultadoDimensaoCentroResultados) {
		this.nfSaidaItemResultadoDimensaoCentroResultados = nfSaidaItemResultadoDimensaoCentroResultados;
	}

	public List<NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra> getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras() {
		return nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras(
			List<NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra> nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras) {
		this.nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras = nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras;
	}
	

}
