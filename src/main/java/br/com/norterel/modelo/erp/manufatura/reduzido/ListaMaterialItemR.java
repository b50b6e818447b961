/*
 * Maps a slim, audited row of manufatura.listamaterialitem that carries only its id, a status and
 * the parent ListaMaterialR; Envers writes its changes to manufatura_listamaterialitem.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "listamaterialitem", schema = "manufatura")
@Audited
@AuditTable(value = "manufatura_listamaterialitem")
public class ListaMaterialItemR extends EntidadeBaseR {
	private static final long serialVersionUID = -2826126411879315578L;

	/**
	 * Starts at 0 so an item built with the no-arg or id-only constructor still has a status.
	 */
	private Long status = 0L;

	/**
	 * Owning side of the link, since this column stores the parent id; it is not null, so an item
	 * needs its list set before it is flushed. JSON skips this reference to break the cycle with
	 * the parent's item list.
	 */
	@ManyToOne
	@JsonBackReference(value = "lista-material-item-r")
	@JoinColumn(name = "listamaterialid", referencedColumnName = "id", nullable = false)
	private ListaMaterialR listaMaterial;

	public ListaMaterialItemR() {
	}

	public ListaMaterialItemR(Long id) {
		super(id);
	}

	public ListaMaterialItemR(Long id, Long status) {
		super(id);

		this.status = status;
	}

	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public ListaMaterialR getListaMaterial() {
		return listaMaterial;
	}

	public void setListaMaterial(ListaMaterialR listaMaterial) {
		this.listaMaterial = listaMaterial;
	}

}
