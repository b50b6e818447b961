/*
 * Maps one fiscal.dfitemtributopisst row per document item. Its amount fields are inherited from
 * DfItemTributo, and this class adds only the required one-to-one link to DfItem. Changes are
 * audited in fiscal_dfitemtributopisst.
 */
package br.com.norterel.modelo.erp.fiscal;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfitemtributopisst", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributopisst_id_seq", unique = true, columnList = "id"),
        @Index(name = "dfitemtributopisst_dfitem_fkey", columnList = "dfitemid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributopisst_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributopisst")
public class DfItemTributoPISST extends DfItemTributo {

	private static final long serialVersionUID = -7310505052868729449L;

	// Owning side: dfitemid is written from this field and must be non-null. Jackson omits it in
	// output and restores it from the dfitem-tributopisst managed reference.
	@NotNull
	@OneToOne
	@JsonBackReference("dfitem-tributopisst")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

}
