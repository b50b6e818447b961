/*
 * Holds the fiscal classification of a Produto for a validity window. It covers origin, NCM, SIMP
 * product, item genre, CEST and EX TIPI links, plus an active flag and a product-specific category
 * kept as an integer. That integer passes through ProdutoEspecificoEnum on both read and write, so
 * only values the enum resolves reach the field. The table declares a unique index on uuid, and
 * Envers audits every revision.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEspecificoEnum;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.ExTipi;
import br.com.norterel.modelo.erp.uniao.GeneroItem;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.SimpProduto;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Produtos Fiscais
 *
 */

@Entity
@Table(
	name = "produtoconfigfiscal",
	schema = "fiscal",
	indexes = {
		@Index(name = "produtoconfigfiscal_pkey", columnList = "id", unique = true),
		@Index(name = "produtoconfigfiscal_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "produtoconfigfiscal_cest_fkey", columnList = "cestid"),
		@Index(name = "produtoconfigfiscal_extipi_fkey", columnList = "extipiid"),
		@Index(name = "produtoconfigfiscal_generoitem_fkey", columnList = "generoitemid"),
		@Index(name = "produtoconfigfiscal_ncm_fkey", columnList = "ncmid"),
		@Index(name = "produtoconfigfiscal_produto_fkey", columnList = "produtoid"),
		@Index(name = "produtoconfigfiscal_simpproduto_fkey", columnList = "simpprodutoid")
	}	
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.produtoconfigfiscal_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_produtoconfigfiscal")
public class ProdutoConfigFiscal extends EntidadeBase<Long> {

	private static final long serialVersionUID = 1384697064848079651L;

	@Column
	@Getter
	@Setter
	private String codigo;
	
	// New configurations start active. The column is nullable=false but the field has no @NotNull,
	// so a null is rejected only by the database.
	@Column(nullable = false)
	@Getter
	@Setter
	private Boolean ativo = Boolean.TRUE;
	
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Getter
	@Setter
	@Temporal(value = TemporalType.TIMESTAMP)
	private Calendar inicio;
	
	@MozaikoData
	@Getter
	@Setter
	@Temporal(value = TemporalType.TIMESTAMP)
	private Calendar conclusao;
	
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "produto-configuracao-fiscal")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Produto produto;
	
	// This field has no Lombok accessors; the hand-written pair below converts through the enum
	// instead. It defaults to the value of VEICULO_NOVO.
	@NotNull
	@Column(name = "produtoespecifico", nullable = false)
	private Integer produtoEspecifico = ProdutoEspecificoEnum.VEICULO_NOVO.getValue();
	
	@ManyToOne
	@MozaikoJoin
	@JoinColumn(name = "origemmercadoriaid", referencedColumnName = "id")
	@Getter
	@Setter
	private OrigemMercadoria origemMercadoria;
	
	// The NCM, SIMP product, genre, CEST and EX TIPI links are all optional, with nullable join
	// columns and one foreign-key index each. generoItem is the only one of them without
	// @MozaikoJoin.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "ncmid", referencedColumnName = "id")
	@Getter
	@Setter
	private Ncm ncm;
	
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "simpprodutoid", referencedColumnName = "id")
	@Getter
	@Setter
	private SimpProduto simpProduto;
	
	@OneToOne
	@JoinColumn(name = "generoitemid", referencedColumnName = "id")
	@Getter
	@Setter
	private GeneroItem generoItem;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "cestid", referencedColumnName = "id")
	@Getter
	@Setter
	private Cest cest;
	
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "extipiid", referencedColumnName = "id")
	@Getter
	@Setter
	private ExTipi extipi;

	// The getter round-trips the stored integer through fromValue and back, so the caller gets the
	// value of whichever constant the enum resolves it to. How null or unknown values are treated
	// is decided inside fromValue.
	public Integer getProdutoEspecifico() {
		return ProdutoEspecificoEnum.fromValue(produtoEspecifico).getValue();
	}

	// The setter normalizes its input the same way before storing it; for example, passing
	// VEICULO_NOVO.getValue() stores that same integer. Any failure from fromValue or getValue
	// happens before the assignment, so the field keeps its previous value.
	public void setProdutoEspecifico(Integer produtoEspecifico) {
		this.produtoEspecifico = ProdutoEspecificoEnum.fromValue(produtoEspecifico).getValue();
	}
	
}
