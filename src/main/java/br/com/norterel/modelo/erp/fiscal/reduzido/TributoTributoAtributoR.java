/*
 * Maps one row of fiscal.tributo_tributoatributo, with changes recorded by Hibernate Envers in
 * fiscal_tributo_tributoatributo, and points at a single TributoAtributoR through the
 * tributoatributoid foreign key. The declared indexes make id unique and index the foreign-key
 * column. @MozaikoAtributoPrincipal names the path tributoAtributo.nome, which resolves through
 * the field here to the nome of TributoAtributoR.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@SuppressWarnings("unused")
@Entity
@Table(name = "tributo_tributoatributo", schema = "fiscal",
		indexes = {
				@Index(name = "tributo_tributoatributo_pkey", columnList = "id", unique = true),
				@Index(name = "tributo_tributoatributo_ttributo_fkey", columnList = "tributoatributoid")
		})
@Audited
@AuditTable(value = "fiscal_tributo_tributoatributo")
@MozaikoAtributoPrincipal(value = "tributoAtributo.nome")
public class TributoTributoAtributoR extends EntidadeBaseR {

	private static final long serialVersionUID = 8843065060629356486L;

	// @ManyToOne fetches eagerly by default, and TributoAtributoR loads its value list eagerly
	// too, so reading this row pulls in the attribute and all its values. The join column rejects
	// null.
	@ManyToOne
	@JoinColumn(name = "tributoatributoid", referencedColumnName = "id", nullable = false)
	private TributoAtributoR tributoAtributo;

	public TributoTributoAtributoR() {
	}

	public TributoTributoAtributoR(final Long id) {
        setId(id);
	}
	
	public TributoTributoAtributoR(Long id, TributoAtributoR tributoAtributo) {
        setId(id);
        this.tributoAtributo = tributoAtributo;
	}

	public TributoTributoAtributoR(Long id, String uuid, TributoAtributoR tributoAtributo) {
        setId(id);
        setUuid(uuid);
        this.tributoAtributo = tributoAtributo;
    }

	public TributoAtributoR getTributoAtributo() {
		return tributoAtributo;
	}

	public void setTributoAtributo(TributoAtributoR tributoAtributo) {
		this.tributoAtributo = tributoAtributo;
	}
}
