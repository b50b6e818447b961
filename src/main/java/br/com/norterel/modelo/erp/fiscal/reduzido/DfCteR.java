/*
 * Adds no columns to the inherited EntidadeBaseR fields, so loading it reads only those from
 * fiscal.dfcte; Envers keeps its revisions in fiscal_dfcte.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reference to a CT-e (fiscal.dfcte) by id only.
 */
@Entity
@Table(name = "dfcte", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_dfcte")
public class DfCteR extends EntidadeBaseR {

	private static final long serialVersionUID = 4068915515754804146L;

	public DfCteR() {
		super();
	}

}
