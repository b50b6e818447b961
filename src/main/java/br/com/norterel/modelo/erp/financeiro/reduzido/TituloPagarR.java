/*
 * Maps financeiro.titulopagar as an audited JPA entity that adds no columns of its own, only
 * constructors that fill the inherited id and uuid.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "titulopagar", schema = "financeiro")
@Audited
@AuditTable("financeiro_titulopagar")
public class TituloPagarR extends EntidadeBaseR {

	private static final long serialVersionUID = 5588406223378246472L;

	public TituloPagarR() {
	}

	public TituloPagarR(Long id, String uuid) {
		this.setId(id);
		this.setUuid(uuid);
	}

}
