/*
 * JPA entity for a seller group with just a required name, audited by Envers. No constructor is
 * declared, so Java supplies the public no-argument constructor JPA needs.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.vendedorgrupo. Envers keeps its revisions in vendas_vendedorgrupo.
 */
@Entity
@Table(name = "vendedorgrupo", schema = "vendas")
@Audited
@AuditTable(value = "vendas_vendedorgrupo")
public class VendedorGrupoR extends EntidadeBaseR {

	private static final long serialVersionUID = -1129745006520617466L;

	@Column(nullable = false)
	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}
}
