package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Banco de dados de um cliente. O id é a chave com que IdentificadorTenant escolhe o pool de
 * conexões; banco é o nome do banco no servidor principal (vazio: o próprio banco principal).
 */
@Entity
@Table(name = "tenant", schema = "sistema",
		indexes = {
				@Index(name = "tenant_pkey", columnList = "id", unique = true)
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tenant_id_seq", allocationSize = 1)
public class Tenant extends EntidadeBase<Long> {
	private static final long serialVersionUID = -3126658243377071457L;

	@Column
	private String banco;

	public Tenant() {
	}

	public Tenant(Long id) {
		this.setId(id);
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}
}
