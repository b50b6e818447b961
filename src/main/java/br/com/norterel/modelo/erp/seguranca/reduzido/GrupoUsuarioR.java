/*
 * Lightweight JPA mapping of seguranca.grupousuario with only code, name and active flag, audited
 * into seguranca_grupousuario. The id-only constructor builds a reference to an existing group
 * from just its key.
 */
package br.com.norterel.modelo.erp.seguranca.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of seguranca.grupousuario, referenced by GrupoUsuarioCtrl.
 */
@Entity
@Table(name = "grupousuario", schema = "seguranca")
@Audited
@AuditTable(value = "seguranca_grupousuario")
public class GrupoUsuarioR extends EntidadeBaseR {
	private static final long serialVersionUID = 6040329162283851784L;

	@Column
	private String codigo;

	/**
	 * nome and ativo are not null in the table but carry no validation annotation, so a null fails
	 * only on flush; ativo defaults to true for new objects.
	 */
	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	public GrupoUsuarioR() {
	}

	public GrupoUsuarioR(Long id) {
		super(id);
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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
