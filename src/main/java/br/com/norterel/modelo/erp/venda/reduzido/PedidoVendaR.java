/*
 * JPA entity holding only an order's id and code, audited by Envers.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.pedidovenda, used to point at an order. Envers keeps its revisions in
 * vendas_pedidovenda.
 */
@Entity
@Table(name = "pedidovenda", schema = "vendas")
@Audited
@AuditTable(value = "vendas_pedidovenda")
public class PedidoVendaR extends EntidadeBaseR {

	private static final long serialVersionUID = 8413372960385066139L;

	@Column
	private String codigo;

	/**
	 * No-argument constructor used by JPA when loading rows.
	 */
	public PedidoVendaR() {
	}

	/**
	 * Builds a reference to an order whose id is already known; the id goes to EntidadeBaseR.
	 */
	public PedidoVendaR(final Long id, final String codigo) {
		super(id);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}
}
