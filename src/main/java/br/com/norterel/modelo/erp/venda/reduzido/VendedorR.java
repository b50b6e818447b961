/*
 * Audited JPA mapping of the vendas.vendedor table that adds a nome column to what EntidadeBaseR
 * maps; Envers writes its revisions to vendas_vendedor.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "vendedor", schema = "vendas")
@Audited
@AuditTable(value = "vendas_vendedor")
public class VendedorR extends EntidadeBaseR {

	private static final long serialVersionUID = 5878245723497981074L;

	@Column(nullable = false)
	private String nome;

	public VendedorR() {

	}

	public VendedorR(final Long id) {
		// Sets only the id, through the inherited setter, so nome stays null even though its
		// column is declared not null.
		setId(id);
	}
	
	public VendedorR(final Long id,final  String uuid, final String nome) {
		setId(id);
		setUuid(uuid);
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

}
