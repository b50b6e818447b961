/*
 * Maps the inventarioitem table in the estoque schema as a light JPA entity. It carries only an
 * item's identity and five required associations, and Hibernate Envers records its changes in
 * estoque_inventarioitem. Each association is fetched lazily and joined through a non-nullable
 * foreign key column. An instance is built either empty by JPA or from an id alone, to reference
 * an existing row.
 */
package br.com.norterel.modelo.erp.estoque.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "inventarioitem", schema = "estoque")
@Audited
@AuditTable("estoque_inventarioitem")
public class InventarioItemRR extends EntidadeBaseR {

	/**
	 * Fetched lazily, so the getter may return a proxy whose data loads only when read inside an
	 * open session. The same holds for the other associations below.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
	private DepositoR deposito;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	/**
	 * The only many-to-one link: many items share one inventory header through inventarioid.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "inventarioid", referencedColumnName = "id", nullable = false)
	private InventarioRR inventario;

	/**
	 * Sets only the id and leaves every association null until a setter fills it.
	 */
	public InventarioItemRR(Long id) {
		super.setId(id);
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public InventarioRR getInventario() {
		return inventario;
	}

	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public void setInventario(InventarioRR inventario) {
		this.inventario = inventario;
	}

	/**
	 * No-argument constructor that JPA uses to instantiate the entity when loading rows.
	 */
	public InventarioItemRR() {
		super();
	}

}
