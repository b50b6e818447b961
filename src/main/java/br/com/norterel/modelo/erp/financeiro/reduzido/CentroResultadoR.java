/*
 * Maps financeiro.centroresultado as an audited JPA entity holding only nome beyond the inherited
 * id and uuid, with constructors that fill id and nome and optionally uuid.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "centroresultado", schema = "financeiro")
@Audited
@AuditTable("financeiro_centroresultado")
public class CentroResultadoR extends EntidadeBaseR {

	private static final long serialVersionUID = 6102564261472251255L;

	private String nome;

	/**
	 * Leaves uuid untouched; the three-argument form sets it when it is known.
	 */
	public CentroResultadoR(Long id, String nome) {
		this.setId(id);
		this.nome = nome;
	}

	public CentroResultadoR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public CentroResultadoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
