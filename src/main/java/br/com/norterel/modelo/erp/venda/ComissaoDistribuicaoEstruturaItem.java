/*
 * Persists one auditable item of a ComissaoDistribuicaoEstrutura, with a name, optional code, two
 * flags, a required integer tipoValor and a required BigDecimal valor. Each item belongs to
 * exactly one header through a not-null foreign key that this class owns, so the header's item
 * list only mirrors what is set here. An item may also reference a
 * ComissaoDistribuicaoEstruturaItemR record through the nullable
 * comissaodistribuicaoestruturaitempaiid column. Envers keeps each revision in
 * vendas_comissaodistribuicaoestruturaitem.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "comissaodistribuicaoestruturaitem", schema = "vendas",
		indexes = { @Index(name = "comissaodistribuicaoestruturaitem_pkey", columnList = "id", unique = true),
				@Index(name = "comissaodistribuicaoestruturaitem_comissaodistribuicest_fkey", columnList = "comissaodistribuicaoestruturaid"),
				@Index(name = "comissaodistribuicaoestruturaitem_comissaodistribuicpai_fkey", columnList = "comissaodistribuicaoestruturaitempaiid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaodistribuicaoestruturaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaodistribuicaoestruturaitem")
public class ComissaoDistribuicaoEstruturaItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8945469098226453475L;

	@Column
	@NotNull
	private String nome;

	@Column
	private String codigo;

	// Both ativo and captador default to TRUE on a new item, and NotNull rejects an explicit null
	// at validation.
	@NotNull
	private Boolean ativo = Boolean.TRUE;

	@NotNull
	private Boolean captador = Boolean.TRUE;

	// Stored in column tipovalor as a plain integer; the mapping puts no range or allowed set on
	// it.
	@NotNull
	@Column(name = "tipovalor")
	private Integer tipoValor;

	@NotNull
	private BigDecimal valor;

	private String observacao;

	// This is the owning side of the header's item list, so this field is the value the database
	// stores. It must be set before flush because the column is not null. JsonBackReference leaves
	// it out of JSON output, and Jackson fills it from the enclosing header when reading.
	@ManyToOne
	@JsonBackReference("comissao-distribuicao-estrutura-item")
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura;

	// The column is nullable, so an item may have no such reference. As a ManyToOne with no fetch
	// setting, JPA loads it eagerly whenever the item is read.
	@ManyToOne
	@MozaikoJoin
	@JoinColumn(name = "comissaodistribuicaoestruturaitempaiid", referencedColumnName = "id")
	private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItemPai;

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

	public Boolean getCaptador() {
		return captador;
	}

	public void setCaptador(Boolean captador) {
		this.captador = captador;
	}

	public Integer getTipoValor() {
		return tipoValor;
	}

	public void setTipoValor(Integer tipoValor) {
		this.tipoValor = tipoValor;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public ComissaoDistribuicaoEstrutura getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}

	public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItemPai() {
		return comissaoDistribuicaoEstruturaItemPai;
	}

	public void setComissaoDistribuicaoEstruturaItemPai(ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItemPai) {
		this.comissaoDistribuicaoEstruturaItemPai = comissaoDistribuicaoEstruturaItemPai;
	}

}
