/*
 * Maps the same manufatura.ordemproducao table, indexes and sequence as OrdemProducaoR, but with
 * only the fields of EntidadeBaseR. It gives a light handle on an order that loads none of its
 * people, dates or codes.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ordemproducao", schema = "manufatura", indexes = {
		@Index(name = "ordemproducao_pkey", columnList = "id", unique = true),
		@Index(name = "ordemproducao_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "ordemproducao_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
		@Index(name = "ordemproducao_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.ordemproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_ordemproducao")
public class OrdemProducaoRR extends EntidadeBaseR {
	private static final long serialVersionUID = -50937847478725442L;

	public OrdemProducaoRR() {
	}

	// Builds a reference to an existing order from its id alone.
	public OrdemProducaoRR(Long id) {
		super(id);
	}

}
