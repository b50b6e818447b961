/*
 * Maps a budget-plan row of financeiro.planoorcamentario as an audited JPA entity, with Envers
 * writing each revision into financeiro_planoorcamentario. Each plan must reference one
 * EstabelecimentoR and one PlanoContaGerencialR. It owns a cascaded, eagerly loaded list of
 * PlanoOrcamentarioItem rows whose foreign key lives on the item side. A second, transient list of
 * PlanoOrcamentarioItemDTO travels with the object but is never stored. The coded fields situacao
 * and tipoPeriodo are normalised through their enums on every get and set, while the other
 * accessors store and return values unchanged.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoTransient;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioItemDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TipoPeriodoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialR;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from financeiro.planoorcamentario_id_seq with allocationSize 1, so every insert asks
 * the sequence for exactly one value instead of reserving a block in memory. The unique index on
 * id and the indexes on the foreign-key columns only take effect when the schema is generated from
 * these mappings.
 */
@Entity
@Table(name = "planoorcamentario", schema = "financeiro", indexes = {
	@Index(columnList = "id", name = "planoorcamentario_pkey", unique = true),
	@Index(columnList = "estabelecimentoid", name = "planoorcamentario_estabelecimento_fkey"),
	@Index(columnList = "planocontagerencialid", name = "planoorcamentario_planocontagerencial_fkey"),
	@Index(columnList = "entidadesequenciaid", name = "planoorcamentario_entidadesequencia_fkey") })
@SequenceGenerator(allocationSize = 1, schema = "financeiro", name = "id", sequenceName = "financeiro.planoorcamentario_id_seq")
@Audited
@AuditTable(value = "financeiro_planoorcamentario")
public class PlanoOrcamentario extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 6687317097030487871L;

	@Column
	private String codigo;
	
	@Column
	private String observacao;

	// @NotBlank rejects null, empty and whitespace-only names during bean validation, while
	// nullable = false only forbids null in the column.
	@NotBlank
	@Column(nullable = false)
	private String nome;
	
	// inicio and conclusao are both mandatory timestamps that keep the time of day. Nothing in
	// this class checks that conclusao falls after inicio.
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;

	// New plans start with the integer of SituacaoEnum.RASCUNHO. The field holds that number
	// rather than the enum, so the column stores a plain integer.
	@Column(name = "situacao", nullable = false)
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

	// Defaults to the integer of TipoPeriodoEnum.MENSAL, and the setter stores only what the enum
	// lookup returns.
	@NotNull
	@Column(name = "tipoperiodo", nullable = false)
	private Integer tipoPeriodo = TipoPeriodoEnum.MENSAL.getValue();

	// This link and planoContaGerencial are both required. A missing one fails @NotNull during
	// validation, and the NOT NULL join column makes the insert fail if validation is skipped.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "planocontagerencialid", referencedColumnName = "id", nullable = false)
	private PlanoContaGerencialR planoContaGerencial;

	// @Transient keeps this DTO list out of the table mapping and out of Envers auditing. It
	// starts empty, and no code in this class fills it from planoOrcamentarioDeItens, so whoever
	// needs it must populate it.
	@Transient
	private List<PlanoOrcamentarioItemDTO> planoOrcamentarioItens = new ArrayList<>();

	// This is the inverse side of PlanoOrcamentarioItem.planoOrcamentario. The planoorcamentarioid
	// column is written from the item, so an item added here without setPlanoOrcamentario(this)
	// reaches the insert with a null NOT NULL column. Cascade ALL carries persist, merge and
	// remove to the items, and @OrderBy with no value sorts them by item id. SUBSELECT loads the
	// items of every plan returned by one query in a single extra query. @JsonIgnore leaves the
	// list out of JSON.
	@OrderBy
	@JsonIgnore
	@MozaikoTransient
	@OneToMany(mappedBy = "planoOrcamentario", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<PlanoOrcamentarioItem> planoOrcamentarioDeItens = new ArrayList<>();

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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	// Reads and writes both go through SituacaoEnum.fromValue(...).getValue(), so the field holds
	// and returns only what that lookup yields. Whatever fromValue does with an unknown or null
	// code therefore happens on both paths.
	public Integer getSituacao() {
		return SituacaoEnum.fromValue(situacao).getValue();
	}

	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	// This uses the same enum round trip as situacao, but through TipoPeriodoEnum.
	public Integer getTipoPeriodo() {
		return TipoPeriodoEnum.fromValue(tipoPeriodo).getValue();
	}

	public void setTipoPeriodo(Integer tipoPeriodo) {
		this.tipoPeriodo = TipoPeriodoEnum.fromValue(tipoPeriodo).getValue();
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public PlanoContaGerencialR getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencialR planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	// Returns the live list rather than a copy, so the caller's edits change this object directly.
	public List<PlanoOrcamentarioItemDTO> getPlanoOrcamentarioItens() {
		return planoOrcamentarioItens;
	}

	public void setPlanoOrcamentarioItens(List<PlanoOrcamentarioItemDTO> planoOrcamentarioItens) {
		this.planoOrcamentarioItens = planoOrcamentarioItens;
	}

	// Adding or removing entries on this managed collection is what the cascade acts on.
	public List<PlanoOrcamentarioItem> getPlanoOrcamentarioDeItens() {
		return planoOrcamentarioDeItens;
	}

	public void setPlanoOrcamentarioDeItens(List<PlanoOrcamentarioItem> planoOrcamentarioDeItens) {
		this.planoOrcamentarioDeItens = planoOrcamentarioDeItens;
	}

}
