/*
 * Maps a row of adm.deposito to an audited entity with a name and a numeric status, with revisions
 * kept in adm_deposito. The NON_EMPTY Jackson rule leaves null or empty values out of the JSON it
 * writes.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "deposito", schema = "adm")
@Audited
@AuditTable(value = "adm_deposito")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class DepositoR extends EntidadeBaseR {

	private static final long serialVersionUID = -7237595082186488929L;

	@Column
	private String nome;
	
	/**
	 * A new instance starts at 0. The constructor that takes a status overwrites this value, and
	 * passing null there leaves the field null.
	 */
	@Column
	private Long status = 0L;	

	public DepositoR() {
	}

	public DepositoR(Long id) {
		this.setId(id);
	}

	public DepositoR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public DepositoR(Long id, String nome, Long status) {
		this.setId(id);
		this.nome = nome;
		this.status = status;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Overrides the base-class accessor, so code working on EntidadeBaseR reads this class's own
	 * status column.
	 */
	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}
	
}
