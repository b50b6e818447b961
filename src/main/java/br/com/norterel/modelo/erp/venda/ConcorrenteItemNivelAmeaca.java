/*
 * Maps a row of vendas.concorrenteitem_nivelameaca that attaches a NivelAmeacaR to a
 * ConcorrenteItem, with a padrao flag and an optional codigo. Rows are persisted and removed along
 * with their ConcorrenteItem through its cascading list. This entity's concorrenteItem field is
 * the one that writes the concorrenteitemid foreign key. That link is the back side of the
 * concorrente-item Jackson pair, so it is left out of JSON and set again when the item's list is
 * read.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.NivelAmeacaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "concorrenteitem_nivelameaca", schema = "vendas", indexes = {
		@Index(name = "concorrenteitem_nivelameaca_pkey", columnList = "id", unique = true),
		@Index(name = "concorrenteitem_nivelameaca_uuid_u", columnList = "id", unique = true),
		@Index(name = "concorrenteitem_nivelameaca_concorrenteitem_fkey", columnList = "concorrenteitemid"),
		@Index(name = "concorrenteitem_nivelameaca_nivelameaca_fkey", columnList = "nivelameacaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.concorrenteitem_nivelameaca_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_concorrenteitem_nivelameaca")
public class ConcorrenteItemNivelAmeaca extends EntidadeBase<Long> {

	private static final long serialVersionUID = -351949662950197586L;

	// ===========@Column===========
	@Column
	private String codigo;
	// ===========@NotNull===========
	@NotNull
	@Column(nullable = false)
	private Boolean padrao = Boolean.FALSE;
	// ===========@ManyToOne|@ManyToMany===========
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonBackReference(value = "concorrente-item")
	@JoinColumn(name = "concorrenteitemid", referencedColumnName = "id", nullable = false)
	private ConcorrenteItem concorrenteItem;
	// ===========@NotNulls===========
	@NotNull
	@ManyToOne
	@JoinColumn(name = "nivelameacaid", referencedColumnName = "id", nullable = false)
	private NivelAmeacaR nivelAmeaca;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// New instances start as FALSE. null is refused both by @NotNull and by the non-null column.
	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	// Lazy like the item's own parent link, so this can be an uninitialized proxy outside a
	// session. @NotNull makes bean validation refuse a child saved without it.
	public ConcorrenteItem getConcorrenteItem() {
		return concorrenteItem;
	}

	public void setConcorrenteItem(ConcorrenteItem concorrenteItem) {
		this.concorrenteItem = concorrenteItem;
	}

	// A many-to-one is eager by default, so the referenced NivelAmeacaR is loaded with each row.
	// It is required both by @NotNull and by the non-null nivelameacaid column.
	public NivelAmeacaR getNivelAmeaca() {
		return nivelAmeaca;
	}

	public void setNivelAmeaca(NivelAmeacaR nivelAmeaca) {
		this.nivelAmeaca = nivelAmeaca;
	}

}
