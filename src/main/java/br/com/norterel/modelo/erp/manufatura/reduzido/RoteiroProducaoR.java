/*
 * Maps manufatura.roteiroproducao with only a code and a name on top of EntidadeBaseR. It is an
 * audited slim view of the table that RoteiroProducaoRE maps in full.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "roteiroproducao", schema = "manufatura")
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducao")
public class RoteiroProducaoR extends EntidadeBaseR {
	private static final long serialVersionUID = 8754328046042824947L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	public RoteiroProducaoR() {
	}

	public RoteiroProducaoR(Long id) {
		super(id);
	}

	/**
	 * Takes no id, unlike the three-argument form below, so the id is left to the base class.
	 */
	public RoteiroProducaoR(String codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	public RoteiroProducaoR(Long id, String codigo, String nome) {
		super(id);
		this.codigo = codigo;
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
