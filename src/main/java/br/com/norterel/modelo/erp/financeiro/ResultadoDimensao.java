/*
 * Maps a named, optionally coded dimension to financeiro.resultadodimensao, active by default and
 * audited by Envers. Its ties to distribution rules run through the join entity
 * ResultadoDistribuicaoRegra_RateioResultadoDimensao, read eagerly as the inverse side and hidden
 * from JSON. getResultadoDistribuicoes derives the rules by walking those join rows, so its result
 * follows whatever join rows are loaded, and changing the returned list stores nothing.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.financeiro.rateio.ResultadoDistribuicaoRegra_RateioResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.reduzido.ResultadoDistribuicaoRegraR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "resultadodimensao", schema = "financeiro", indexes = {
		@Index(name = "resultadodimensao_pkey", columnList = "id", unique = true),
		@Index(name = "resultadodimensao_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.resultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_resultadodimensao")
public class ResultadoDimensao extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 624823642846299296L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// New instances start active; nullable=false with no @NotNull means a null set later is
	// rejected by the database at flush, not by bean validation.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Inverse side without cascade: changes to this list are not persisted, so join rows must be
	// saved themselves, and @JsonIgnore keeps them out of JSON.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "resultadoDimensao", fetch = FetchType.EAGER)
	private List<ResultadoDistribuicaoRegra_RateioResultadoDimensao> resultadoDistribuicaoRegra_resultadoDimensoes = new ArrayList<ResultadoDistribuicaoRegra_RateioResultadoDimensao>();
	
	@Transient
	private List<ResultadoDistribuicaoRegra> resultadoDistribuicoes = new ArrayList<ResultadoDistribuicaoRegra>();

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

	public List<ResultadoDistribuicaoRegra_RateioResultadoDimensao> getResultadoDistribuicaoRegra_resultadoDimensoes() {
		return resultadoDistribuicaoRegra_resultadoDimensoes;
	}

	public void setResultadoDistribuicaoRegra_resultadoDimensoes(
			List<ResultadoDistribuicaoRegra_RateioResultadoDimensao> resultadoDistribuicaoRegra_resultadoDimensoes) {
		this.resultadoDistribuicaoRegra_resultadoDimensoes = resultadoDistribuicaoRegra_resultadoDimensoes;
	}

	// Builds a new list on every call by mapping each join row to its rule, in primary-key order;
	// two join rows pointing at the same rule yield that rule twice, and no join rows yield an
	// empty list.
	public List<ResultadoDistribuicaoRegraR> getResultadoDistribuicoes() {
		return resultadoDistribuicaoRegra_resultadoDimensoes.stream().map(o -> o.getResultadoDistribuicaoRegra()).collect(Collectors.toList());
	}
	
}
