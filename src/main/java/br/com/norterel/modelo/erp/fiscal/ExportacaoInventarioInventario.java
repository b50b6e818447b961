/*
 * Maps the link between one export inventory group and one inventory record in
 * fiscal.exportacaoinventario_inventario, with Envers recording revisions in
 * fiscal_exportacaoinventario_inventario. Each row holds a required inventarioid reference. Its
 * exportacaoinventarioid foreign key makes it the owning side of
 * ExportacaoInventario.exportacaoInventarioInventarios.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.estoque.reduzido.InventarioRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the exportacaoinventario_inventario database table.
 *
 */
@Entity
@Table(name = "exportacaoinventario_inventario", schema = "fiscal", indexes = {
		@Index(name = "exportacaoinventario_inventario_pkey", columnList = "id"),
		@Index(name = "exportacaoinventario_inventario_inventario_fkey", columnList = "inventarioid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.exportacaoinventario_inventario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_exportacaoinventario_inventario")
public class ExportacaoInventarioInventario extends EntidadeBase<Long> {

	private static final long serialVersionUID = -7486497096265429494L;

	@Column
	private String codigo;

	// Required only at the join column; the field has no bean-validation check.
	@OneToOne
	@JoinColumn(name = "inventarioid", referencedColumnName = "id", nullable = false)
	private InventarioRR inventario;

	// The parent's mappedBy names this field, so renaming it means changing that mapping too.
	// Jackson skips it on output and fills it from the enclosing ExportacaoInventario on input.
	@ManyToOne
	@JsonBackReference("exportacao-inventario-inventario")
	@JoinColumn(name = "exportacaoinventarioid", referencedColumnName = "id")
	private ExportacaoInventario exportacaoInventario;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public InventarioRR getInventario() {
		return this.inventario;
	}

	public void setInventario(InventarioRR inventario) {
		this.inventario = inventario;
	}

	public ExportacaoInventario getExportacaoInventario() {
		return this.exportacaoInventario;
	}

	// Must be set for the row to be saved with its parent link, because the cascade from the
	// parent does not write this column.
	public void setExportacaoInventario(ExportacaoInventario exportacaoInventario) {
		this.exportacaoInventario = exportacaoInventario;
	}

}
