/*
 * Maps a named distribution rule to financeiro.resultadodistribuicaoregra, with a total value, at
 * most one dimension link and a list of items, all audited by Envers. The rule owns both children:
 * cascade ALL writes and removes them with it, but their foreign keys live in the child tables, so
 * each child must point back to this rule through its own setter. Jackson serializes both children
 * from here and skips their back references. The extra constructors build a partly filled rule,
 * leaving valorTotal null and the children empty.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoDetach;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "resultadodistribuicaoregra", schema = "financeiro", indexes = {
		@Index(name = "resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
		@Index(name = "resultadodistribuicaoregra_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_resultadodistribuicaoregra")
public class ResultadoDistribuicaoRegra extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 8211455345985146594L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Starts as TRUE, but both argument constructors overwrite it, so passing null there leaves it
	// null and the insert then breaks the non-null column.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	@MozaikoDecimalPrecision
	@Column(name = "valortotal", precision = 2)
	private BigDecimal valorTotal;

	// Inverse one-to-one: the key sits in resultadodistribuicaoregra_resultadodimensao, so setting
	// this field alone stores no link unless the child's rule reference is also set.
	@MozaikoDetach
	@JsonManagedReference("resultado-distribuicao-regra-resultado-dimensao")
	@OneToOne(mappedBy = "resultadoDistribuicaoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private ResultadoDistribuicaoRegraResultadoDimensao resultadoDistribuicaoRegraResultadoDimensao;

	// @Valid makes validation descend into each item, so one item missing its rule or centro de
	// resultado fails validation of the whole rule; items load by subselect in primary-key order.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("resultado-distribuicao-regra-item")
	@OneToMany(mappedBy = "resultadoDistribuicaoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ResultadoDistribuicaoRegraItem> resultadoDistribuicaoRegraItens = new ArrayList<ResultadoDistribuicaoRegraItem>();

	public ResultadoDistribuicaoRegra() {
	}
	
	// Fills only identity and header fields; valorTotal stays null and the item list stays empty.
	public ResultadoDistribuicaoRegra(Long id, String codigo, String nome, Boolean ativo) {
		this.setId(id);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
	}
	
	// Same as the four-argument form plus status, which lives in the inherited base and is set
	// through its setter.
	public ResultadoDistribuicaoRegra(Long id, String codigo, String nome, Boolean ativo, Long status) {
		this.setId(id);
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.setStatus(status);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public ResultadoDistribuicaoRegraResultadoDimensao getResultadoDistribuicaoRegraResultadoDimensao() {
		return resultadoDistribuicaoRegraResultadoDimensao;
	}

	public void setResultadoDistribuicaoRegraResultadoDimensao(
			ResultadoDistribuicaoRegraResultadoDimensao resultadoDistribuicaoRegraResultadoDimensao) {
		this.resultadoDistribuicaoRegraResultadoDimensao = resultadoDistribuicaoRegraResultadoDimensao;
	}

	public List<ResultadoDistribuicaoRegraItem> getResultadoDistribuicaoRegraItens() {
		return resultadoDistribuicaoRegraItens;
	}

	public void setResultadoDistribuicaoRegraItens(List<ResultadoDistribuicaoRegraItem> resultadoDistribuicaoRegraItens) {
		this.resultadoDistribuicaoRegraItens = resultadoDistribuicaoRegraItens;
	}

}
