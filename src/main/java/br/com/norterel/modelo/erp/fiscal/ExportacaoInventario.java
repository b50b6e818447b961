/*
 * Maps one inventory group of an export in fiscal.exportacaoinventario, with Envers recording
 * revisions in fiscal_exportacaoinventario. It sits between Exportacao and its
 * ExportacaoInventarioInventario rows. It owns the exportacaoid foreign key to its parent and is
 * itself parent of a cascaded, eagerly loaded child list. Its two coded fields, motivo and
 * indicadorData, are optional: null passes through untouched, and any other value goes through its
 * enum's fromValue and getValue.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoInventarioIndicadorDataEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ExportacaoInventarioMotivoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import javax.validation.Valid;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the exportacaoinventario database table.
 *
 */
@Entity
@Table(name = "exportacaoinventario", schema = "fiscal", indexes = {
		@Index(name = "exportacaoinventario_pkey", columnList = "id"),
		@Index(name = "exportacaoinventario_exportacao_fkey", columnList = "exportacaoid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.exportacaoinventario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_exportacaoinventario")
public class ExportacaoInventario extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3450333614524995792L;

	@Column
	private String codigo;

	// Unlike the coded fields on Exportacao, this column has no not-null rule, which is why its
	// accessors guard null before touching ExportacaoInventarioMotivoEnum.
	@Column
	@MozaikoFormatterEnum(enumerador = ExportacaoInventarioMotivoEnum.class)
	private Integer motivo;

	// Optional in the same way as motivo, coded through ExportacaoInventarioIndicadorDataEnum.
	@Column(name = "indicadordata")
	@MozaikoFormatterEnum(enumerador = ExportacaoInventarioIndicadorDataEnum.class)
	private Integer indicadorData;

	@Column
	private String observacao;

	// Owning side of Exportacao.exportacaoInventarios, so it must be set for exportacaoid to be
	// written. Jackson omits it on output and restores it from the enclosing parent on input.
	@ManyToOne
	@JsonBackReference("exportacao-inventario")
	@JoinColumn(name = "exportacaoid", referencedColumnName = "id")
	private Exportacao exportacao;

	// Cascade ALL carries saves and removals down to the linked rows, which load eagerly by
	// subselect for all parents at once, ordered by primary key. Each child keeps the foreign key
	// in exportacaoinventarioid, so every item needs its exportacaoInventario set as well.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("exportacao-inventario-inventario")
	@OneToMany(mappedBy = "exportacaoInventario", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ExportacaoInventarioInventario> exportacaoInventarioInventarios;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Example: a stored null returns null without calling the enum; a stored number is passed to
	// fromValue, and the constant's getValue is returned.
	public Integer getMotivo() {
		return Objects.nonNull(this.motivo)? ExportacaoInventarioMotivoEnum.fromValue(this.motivo).getValue() : null;
	}

	// Same rule on the way in: null is stored as null, and any other value is normalized through
	// the enum first.
	public void setMotivo(Integer motivo) {
		this.motivo = Objects.nonNull(motivo)? ExportacaoInventarioMotivoEnum.fromValue(motivo).getValue() : null;
	}

	public Integer getIndicadorData() {
		return Objects.nonNull(this.indicadorData)? ExportacaoInventarioIndicadorDataEnum.fromValue(this.indicadorData).getValue() : null;
	}

	// Mirrors setMotivo, using ExportacaoInventarioIndicadorDataEnum.
	public void setIndicadorData(Integer indicadorData) {
		this.indicadorData = Objects.nonNull(indicadorData)? ExportacaoInventarioIndicadorDataEnum.fromValue(indicadorData).getValue() : null;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Exportacao getExportacao() {
		return this.exportacao;
	}

	public void setExportacao(Exportacao exportacao) {
		this.exportacao = exportacao;
	}

	// Returns a new, unstored empty list when the field is null, so add children through the
	// setter.
	public List<ExportacaoInventarioInventario> getExportacaoInventarioInventarios() {
		return Objects.isNull(this.exportacaoInventarioInventarios) ? new ArrayList<ExportacaoInventarioInventario>()
				: this.exportacaoInventarioInventarios;
	}

	public void setExportacaoInventarioInventarios(
			List<ExportacaoInventarioInventario> exportacaoInventarioInventarios) {
		this.exportacaoInventarioInventarios = exportacaoInventarioInventarios;
	}

}
