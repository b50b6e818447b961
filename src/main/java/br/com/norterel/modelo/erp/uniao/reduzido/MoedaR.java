/*
 * Maps a uniao.moeda row holding a name, audited by Envers into uniao_moeda; the id and
 * id-plus-name constructors build detached instances, and the no-argument one is the form JPA
 * requires.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "moeda", schema = "uniao")
@Audited
@AuditTable("uniao_moeda")
public class MoedaR extends EntidadeBaseR {

	private static final long serialVersionUID = 3016863698392316062L;

	private String nome;

	public MoedaR(Long id) {
		super(id);
	}

	public MoedaR(Long id, String nome) {
		super(id);
		this.nome = nome;
	}

	public MoedaR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
