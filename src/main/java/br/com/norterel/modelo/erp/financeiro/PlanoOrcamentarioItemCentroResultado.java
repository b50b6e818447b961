/*
 * Maps one row of financeiro.planoorcamentarioitem_centroresultado that pairs a
 * PlanoOrcamentarioItem with a CentroResultado and a valor, audited by Envers. The item holds the
 * list of these rows, while this side owns the planoorcamentarioitemid foreign key and is the back
 * half of Jackson's plano-orcamentario-centro-item pair. No code here relates the rows' valor to
 * the item's own valor.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planoorcamentarioitem_centroresultado", schema = "financeiro", indexes = {
	@Index(columnList = "id", name = "planoorcamentarioitem_centroresultado_pkey", unique = true),
	@Index(columnList = "centroresultadoid", name = "planoorcamentarioitem_centroresultado_centroresultado_fkey"),
	@Index(columnList = "planoorcamentarioitemid", name = "planoorcamentarioitem_centroresultado_planoorcamentarioite_key") })
@SequenceGenerator(allocationSize = 1, schema = "financeiro", name = "id", sequenceName = "financeiro.planoorcamentarioitem_centroresultado_id_seq")
@Audited
@AuditTable(value = "financeiro_planoorcamentarioitem_centroresultado")
public class PlanoOrcamentarioItemCentroResultado extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7054437683249201530L;

	@Column
	private String codigo;
	
	@Column
	private String observacao;

	// The NOT NULL rule lives only in the column. With no validation annotation, a null valor
	// fails at insert time rather than during validation.
	@Column(nullable = false, precision = 2)
	private Double valor;

	// Defaults to the integer of SituacaoEnum.RASCUNHO, and get and set normalise it through
	// SituacaoEnum.fromValue(...).getValue().
	@Column(name = "situacao", nullable = false)
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

	// @JsonBackReference omits the item when this row is written as JSON and lets Jackson fill it
	// from the enclosing item on reading, so its name must match the item's @JsonManagedReference.
	// Setting this field is what writes planoorcamentarioitemid, which cannot be null.
	@ManyToOne
	@JsonBackReference(value = "plano-orcamentario-centro-item")
	@JoinColumn(name = "planoorcamentarioitemid", referencedColumnName = "id", nullable = false)
	private PlanoOrcamentarioItem planoOrcamentarioItem;

	// Required in the column but not marked @NotNull, so a missing CentroResultado shows up as a
	// constraint error on insert.
	@ManyToOne
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id", nullable = false)
	private CentroResultado centroResultado;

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

	public Integer getSituacao() {
		return SituacaoEnum.fromValue(situacao).getValue();
	}

	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	public PlanoOrcamentarioItem getPlanoOrcamentarioItem() {
		return planoOrcamentarioItem;
	}

	public void setPlanoOrcamentarioItem(PlanoOrcamentarioItem planoOrcamentarioItem) {
		this.planoOrcamentarioItem = planoOrcamentarioItem;
	}

	public CentroResultado getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(CentroResultado centroResultado) {
		this.centroResultado = centroResultado;
	}

}
