/*
 * Audited reduced entity for sistema.entidadesequencia that exposes only an id, a name and the
 * inherited uuid. Its constructors build a reference by id alone, a name-only instance, or a full
 * projection of id, name and uuid.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "entidadesequencia", schema = "sistema")
@Audited
@AuditTable(value = "sistema_entidadesequencia")
public class EntidadeSequenciaR extends EntidadeBaseR {

	private static final long serialVersionUID = -1783836731246250506L;

	private String nome;

	public EntidadeSequenciaR() {
		super();
	}

	public EntidadeSequenciaR(Long id) {
		super.setId(id);
	}

	public EntidadeSequenciaR(String nome) {
		super();
		this.nome = nome;
	}

	public EntidadeSequenciaR(Long id, String nome, String uuid) {
		super(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
