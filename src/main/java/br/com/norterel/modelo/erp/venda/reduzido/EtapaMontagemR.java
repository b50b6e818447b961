/*
 * Maps a row of vendas.etapamontagem as a reduced, Envers-audited entity with a name, a numeric
 * status and an optional link to a ProdutoRR. It keeps its own status field and overrides the
 * inherited getStatus and setStatus to read and write that field. As a result, every status access
 * on an EtapaMontagemR uses this field.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoRR;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade relativa aos dados tabela <strong>etapamontagem</strong>, no schema
 * <strong>vendas</strong>
 * 
 * @see Table
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Table.html)
 * @see Entity
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Entity.html)
 * @see MappedSuperclass
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/MappedSuperclass.html)
 * @see Column
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Column.html)
 */
@Entity
@Table(name = "etapamontagem", schema = "vendas")
@Audited
@AuditTable(value = "vendas_etapamontagem")
public class EtapaMontagemR extends EntidadeBaseR {

	private static final long serialVersionUID = -1826158528495446898L;

	private String nome;

	/**
	 * Defaults to 0. The constructors that take a status copy it as given, including null.
	 */
	private Long status = Long.valueOf(0);

	/**
	 * @see OneToOne
	 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/OneToOne.html)
	 */
	@OneToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private ProdutoRR produto;

	public EtapaMontagemR() {
	}

	public EtapaMontagemR(Long id) {
		super(id);
	}

	/**
	 * Leaves the id unset, for building a step that has no identifier yet.
	 */
	public EtapaMontagemR(String nome, Long status) {
		this.nome = nome;
		this.status = status;
	}

	public EtapaMontagemR(Long id, String nome, Long status) {
		super(id);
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
	 * Returns this class's field instead of the inherited value, so code calling getStatus through
	 * an EntidadeBaseR reference also sees it.
	 */
	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public ProdutoRR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoRR produto) {
		this.produto = produto;
	}

}
