/*
 * Maps one line of a budget plan, stored in financeiro.planoorcamentarioitem and audited by
 * Envers. Each line is a valor dated by data and tied to one PlanoOrcamentario and one
 * ContaGerencial. This class owns the foreign key to its plan, and the plan's
 * planoOrcamentarioDeItens list mirrors it. Each item in turn owns a cascaded, eager list of
 * PlanoOrcamentarioItemCentroResultado rows, linked both ways for JSON through the managed/back
 * reference pair named plano-orcamentario-centro-item. situacao goes through SituacaoEnum on every
 * get and set, and the other accessors pass values through unchanged.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one at a time from financeiro.planoorcamentarioitem_id_seq because allocationSize is 1.
 */
@Entity
@Table(name = "planoorcamentarioitem", schema = "financeiro", indexes = {
	@Index(columnList = "id", name = "planoorcamentarioitem_pkey", unique = true),
	@Index(columnList = "contagerencialid", name = "planoorcamentarioitem_contagerencial_fkey"),
	@Index(columnList = "planoorcamentarioid", name = "planoorcamentarioitem_planoorcamentario_fkey") })
@SequenceGenerator(allocationSize = 1, schema = "financeiro", name = "id", sequenceName = "financeiro.planoorcamentarioitem_id_seq")
@Audited
@AuditTable(value = "financeiro_planoorcamentarioitem")
public class PlanoOrcamentarioItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7004221944851655744L;

	@Column
	private String codigo;
	
	@Column
	private String observacao;

	// valor and data are NOT NULL columns but carry no bean-validation annotation, so a missing
	// value is caught only when the row is written.
	@Column(nullable = false, precision = 2)
	private Double valor;

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar data;

	// Starts at the integer of SituacaoEnum.RASCUNHO, independently of the parent plan's situacao;
	// nothing here keeps the two in step.
	@Column(name = "situacao", nullable = false)
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

	// This is the owning side of the plan relation: setting this field writes planoorcamentarioid,
	// so it must be set before the item is flushed. It has no JSON annotation, and the plan's item
	// list is @JsonIgnore, so serialising an item includes its plan without looping back.
	@ManyToOne
	@JoinColumn(name = "planoorcamentarioid", referencedColumnName = "id", nullable = false)
	private PlanoOrcamentario planoOrcamentario;

	@ManyToOne
	@JoinColumn(name = "contagerencialid", referencedColumnName = "id", nullable = false)
	private ContaGerencial contaGerencial;

	// @JsonManagedReference serialises these children normally while each child's matching back
	// reference is skipped. When reading JSON, Jackson sets each child's planoOrcamentarioItem to
	// this item. Cascade ALL saves and removes the children together with the item, and the empty
	// @OrderBy sorts them by id.
	@OrderBy
	@JsonManagedReference(value = "plano-orcamentario-centro-item")
	@OneToMany(mappedBy = "planoOrcamentarioItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<PlanoOrcamentarioItemCentroResultado> planoOrcamentarioItemCentroResultados = new ArrayList<>();

	// JPA needs a no-argument constructor to instantiate entities. Declaring the other constructor
	// removes the implicit one, so this one must stay.
	public PlanoOrcamentarioItem() {
	}

	// Fills only id and inclusao (both through the superclass setters), valor, data and the two
	// parents. codigo, observacao and the child list keep their defaults, and situacao stays
	// RASCUNHO. The plan's item list is not given this item.
	public PlanoOrcamentarioItem(Long id, Calendar inclusao, Double valor, 
		Calendar data, PlanoOrcamentario planoOrcamentario, ContaGerencial contaGerencial) {
		this.setId(id);
		this.setInclusao(inclusao);
		this.valor = valor;
		this.data = data;
		this.planoOrcamentario = planoOrcamentario;
		this.contaGerencial = contaGerencial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public Integer getSituacao() {
		return SituacaoEnum.fromValue(situacao).getValue();
	}

	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	public PlanoOrcamentario getPlanoOrcamentario() {
		return planoOrcamentario;
	}

	public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
		this.planoOrcamentario = planoOrcamentario;
	}

	public ContaGerencial getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(ContaGerencial contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	// Returns the live list. Children added here need setPlanoOrcamentarioItem(this) before flush
	// because the child owns the join column; children read from JSON get it from the back
	// reference.
	public List<PlanoOrcamentarioItemCentroResultado> getPlanoOrcamentarioItemCentroResultados() {
		return planoOrcamentarioItemCentroResultados;
	}

	public void setPlanoOrcamentarioItemCentroResultados(List<PlanoOrcamentarioItemCentroResultado> planoOrcamentarioItemCentroResultados) {
		this.planoOrcamentarioItemCentroResultados = planoOrcamentarioItemCentroResultados;
	}

}
