/*
 * Maps one row of adm.custogrupo_produto, which assigns a CustoGrupo to a Produto for one
 * EstabelecimentoRR and carries an optional code and a padrao flag. All three links are required,
 * and Envers records each revision in adm_custogrupo_produto.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids are drawn one per insert from adm.custogrupo_produto_id_seq. Indexes cover the key and the
 * three foreign key columns.
 */
@Audited
@Entity
@AuditTable(value = "adm_custogrupo_produto")
@SequenceGenerator(name = "id", sequenceName = "adm.custogrupo_produto_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custogrupo_produto", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custogrupo_produto_pkey", unique = true),
    @Index(columnList = "custogrupoid", name = "custogrupo_produto_custogrupo_fkey"),
    @Index(columnList = "estabelecimentoid", name = "custogrupo_produto_estabelecimento_fkey"),
    @Index(columnList = "produtoid", name = "custogrupo_produto_produto_fkey")
})
public class CustoGrupoProduto extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6050932656889465221L;

	@Column
	private String codigo;

	// Only Bean Validation requires this value. The @Column leaves nullability at its default, so
	// code that skips validation can store null.
	@NotNull
	@Column
	private Boolean padrao;

	// Jackson skips the product when it serializes this row. On reading, the field is filled only
	// through the managed reference named "produto-custogrupoproduto".
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "produto-custogrupoproduto")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	// @ManyToOne loads eagerly by default in JPA. Loading this row therefore loads its CustoGrupo,
	// which in turn loads the group's whole item list.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "custogrupoid", referencedColumnName = "id", nullable = false)
	private CustoGrupo custoGrupo;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	// The setter accepts null. Only validation stops a null from being saved.
	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public CustoGrupo getCustoGrupo() {
		return custoGrupo;
	}

	public void setCustoGrupo(CustoGrupo custoGrupo) {
		this.custoGrupo = custoGrupo;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
