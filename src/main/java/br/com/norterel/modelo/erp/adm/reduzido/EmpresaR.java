/*
 * Maps a row of adm.empresa to an audited entity that holds a name plus the inherited id and uuid,
 * with revisions kept in adm_empresa.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With NON_EMPTY, Jackson leaves out nome when it is null or an empty string, so a serialized
 * instance can have no name key at all.
 */
@Entity
@Table(name = "empresa", schema = "adm")
@Audited
@AuditTable(value = "adm_empresa")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class EmpresaR extends EntidadeBaseR {

	private static final long serialVersionUID = -3628600597447547236L;

	@Column
	private String nome;

	public EmpresaR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public EmpresaR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
