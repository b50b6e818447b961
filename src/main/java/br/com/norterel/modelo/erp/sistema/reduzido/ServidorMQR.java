/*
 * Audited JPA entity over sistema.servidormq mapping a required nome, with revisions kept in
 * sistema_servidormq; the two-argument constructor builds an instance straight from a known id and
 * name.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of sistema.servidormq, referenced by the queues.
 */
@Entity
@Table(name = "servidormq", schema = "sistema")
@Audited
@AuditTable(value = "sistema_servidormq")
public class ServidorMQR extends EntidadeBaseR {
	private static final long serialVersionUID = 3318540229176307551L;

	/**
	 * nullable = false marks the column NOT NULL for the mapping, so nome must be set before the
	 * entity is flushed.
	 */
	@Column(nullable = false)
	private String nome;

	public ServidorMQR() {
	}

	public ServidorMQR(Long id, String nome) {
		// The id is handed to EntidadeBaseR; nome is the only field assigned here.
		super(id);
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
