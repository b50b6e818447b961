/*
 * Maps a fiscal export record in table fiscal.exportacao, with Envers keeping its revisions in
 * fiscal_exportacao. It is the parent of three child collections: parameter, card and inventory
 * rows. Each child holds the foreign key back to this record, so a save here cascades to the
 * lists, but each child's exportacao field must point to this record for the link column to be
 * written. The three coded Integer fields pass through their enum's fromValue and getValue in both
 * getter and setter. The list getters return an unsaved empty list when the field is null.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoFinalidadeEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoSituacaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoTipoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the exportacao database table.
 *
 */
@Entity
@Table(name = "exportacao", schema = "fiscal", indexes = {
		@Index(name = "exportacao_pkey", columnList = "id"),
		@Index(name = "exportacao_contabilista_fkey", columnList = "contabilistaid"),
		@Index(name = "exportacao_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
		@Index(name = "exportacao_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.exportacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_exportacao")
public class Exportacao extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -6720374954765276637L;

	// Checked at two levels: @NotNull and @NotEmpty reject a null or empty code during bean
	// validation, and the column itself is declared not nullable.
	@NotNull
	@NotEmpty
	@Column(nullable = false)
	private String codigo;

	// Held as the integer value of ExportacaoSituacaoEnum, the enum named here for the project's
	// formatter annotation; the accessors below convert through the same enum.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = ExportacaoSituacaoEnum.class)
	private Integer situacao;

	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = ExportacaoTipoEnum.class)
	private Integer tipo;

	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = ExportacaoFinalidadeEnum.class)
	private Integer finalidade;

	// The column is declared not nullable, but with no @NotNull on the field, bean validation does
	// not catch a missing start date.
	@MozaikoData
	@Column(name = "periodoinicio", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar periodoInicio;

	// Optional end of the period; all three Calendar fields are mapped as TIMESTAMP, so time of
	// day is kept along with the date.
	@MozaikoData
	@Column(name = "periodoconclusao")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar periodoConclusao;

	@MozaikoData
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar processamento;

	@Column
	private String observacao;

	// Required through the join column only; nothing in bean validation checks this field or the
	// estabelecimento field below.
	@OneToOne
	@JoinColumn(name = "contabilistaid", referencedColumnName = "id", nullable = false)
	private ContabilistaR contabilista;

	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// Loaded eagerly, and for every parent loaded in the same query through one subselect. Because
	// @OrderBy has no value, the list is ordered by the child's primary key. @Valid makes
	// validation descend into each item, and cascade ALL sends persist, merge and remove from this
	// record to every listed child.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("exportacao-param")
	@OneToMany(mappedBy = "exportacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ExportacaoParam> exportacaoParans;

	// Same mapping as the parameter list; the Jackson reference name must match the one on
	// ExportacaoCartao.exportacao for serialization to pair the two sides.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("exportacao-cartao")
	@OneToMany(mappedBy = "exportacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ExportacaoCartao> exportacaoCartoes;

	// Same mapping again, paired with ExportacaoInventario.exportacao under the name
	// exportacao-inventario.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("exportacao-inventario")
	@OneToMany(mappedBy = "exportacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ExportacaoInventario> exportacaoInventarios;

	// No-argument constructor that JPA needs to instantiate the entity when loading rows.
	public Exportacao() {
	}

	// Sets only the inherited id; every other field stays null.
	public Exportacao(Long id) {
		super.setId(id);
	}

	public Exportacao(Long id, String uuid) {
		super.setId(id);
		super.setUuid(uuid);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Round-trips the stored code through ExportacaoSituacaoEnum: fromValue returns the matching
	// constant and getValue its integer. Unlike the optional codes in ExportacaoInventario, no
	// null check comes first, so a null field goes straight to fromValue.
	public Integer getSituacao() {
		return ExportacaoSituacaoEnum.fromValue(situacao).getValue();
	}

	// Normalizes the input the same way before storing it, so the stored value is whatever the
	// enum hands back for it.
	public void setSituacao(Integer situacao) {
		this.situacao = ExportacaoSituacaoEnum.fromValue(situacao).getValue();
	}

	// Same enum round-trip as situacao, through ExportacaoTipoEnum.
	public Integer getTipo() {
		return ExportacaoTipoEnum.fromValue(tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = ExportacaoTipoEnum.fromValue(tipo).getValue();
	}

	// Same enum round-trip, through ExportacaoFinalidadeEnum.
	public Integer getFinalidade() {
		return ExportacaoFinalidadeEnum.fromValue(finalidade).getValue();
	}

	public void setFinalidade(Integer finalidade) {
		this.finalidade = ExportacaoFinalidadeEnum.fromValue(finalidade).getValue();
	}

	public Calendar getPeriodoInicio() {
		return this.periodoInicio;
	}

	public void setPeriodoInicio(Calendar periodoInicio) {
		this.periodoInicio = periodoInicio;
	}

	public Calendar getPeriodoConclusao() {
		return this.periodoConclusao;
	}

	public void setPeriodoConclusao(Calendar periodoConclusao) {
		this.periodoConclusao = periodoConclusao;
	}

	public Calendar getProcessamento() {
		return this.processamento;
	}

	public void setProcessamento(Calendar processamento) {
		this.processamento = processamento;
	}

	public ContabilistaR getContabilista() {
		return this.contabilista;
	}

	public void setContabilista(ContabilistaR contabilista) {
		this.contabilista = contabilista;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	// When the field is null, a fresh empty list is returned without being stored, so items added
	// to it are lost. Attach children with the setter and set each child's exportacao to this
	// record.
	public List<ExportacaoParam> getExportacaoParans() {
		return Objects.isNull(this.exportacaoParans) ? new ArrayList<ExportacaoParam>() : this.exportacaoParans;
	}

	public void setExportacaoParans(List<ExportacaoParam> exportacaoParans) {
		this.exportacaoParans = exportacaoParans;
	}

	// Same null handling as getExportacaoParans.
	public List<ExportacaoCartao> getExportacaoCartoes() {
		return Objects.isNull(this.exportacaoCartoes) ? new ArrayList<ExportacaoCartao>() : this.exportacaoCartoes;
	}

	public void setExportacaoCartoes(List<ExportacaoCartao> exportacaoCartoes) {
		this.exportacaoCartoes = exportacaoCartoes;
	}

	// Same null handling; the returned empty list is not stored in the field.
	public List<ExportacaoInventario> getExportacaoInventarios() {
		return Objects.isNull(this.exportacaoInventarios) ? new ArrayList<ExportacaoInventario>()
				: this.exportacaoInventarios;
	}

	public void setExportacaoInventarios(List<ExportacaoInventario> exportacaoInventarios) {
		this.exportacaoInventarios = exportacaoInventarios;
	}

}
