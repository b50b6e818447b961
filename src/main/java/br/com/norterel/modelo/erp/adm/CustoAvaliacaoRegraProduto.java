/*
 * Maps one row of adm.custoavaliacaoregra_produto, which ties a Produto to a CustoAvaliacaoRegra
 * for one EstabelecimentoRR, with an optional code, an active flag and a padrao flag. Validation
 * and the non-null columns require every link and both flags. Envers records each revision in
 * adm_custoavaliacaoregra_produto, and ids come one at a time from
 * adm.custoavaliacaoregra_produto_id_seq.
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

@Audited
@Entity
@AuditTable(value = "adm_custoavaliacaoregra_produto")
@SequenceGenerator(name = "id", sequenceName = "adm.custoavaliacaoregra_produto_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custoavaliacaoregra_produto", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custoavaliacaoregra_produto_pkey", unique = true),
    @Index(columnList = "custoavaliacaoregraid", name = "custoavaliacaoregra_produto_custoavaliacaoregra_fkey"),
    @Index(columnList = "estabelecimentoid", name = "custoavaliacaoregra_produto_estabelecimento_fkey"),
    @Index(columnList = "produtoid", name = "custoavaliacaoregra_produto_produto_fkey")
})
public class CustoAvaliacaoRegraProduto extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4256873746396196181L;

	@Column
	private String codigo;

	// The active flag defaults to TRUE, so it needs setting only to deactivate the row.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// padrao has no default. A new instance fails @NotNull here until setPadrao is called with a
	// non-null value.
	@NotNull
	@Column(nullable = false)
	private Boolean padrao;

	// Unlike CustoAvaliacaoRegraCusto, this class does not mark the rule link as a back reference,
	// so Jackson writes the rule out in full when it serializes this row.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "custoavaliacaoregraid", referencedColumnName = "id", nullable = false)
	private CustoAvaliacaoRegra custoAvaliacaoRegra;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	// This field is the one Jackson skips: serializing a row omits its product. On reading, the
	// field is filled only through a managed reference named "produto-custoavaliacaoregraproduto"
	// on the other side.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "produto-custoavaliacaoregraproduto")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	// The setter accepts null. Such a value is caught later by validation and by the non-null
	// column.
	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public CustoAvaliacaoRegra getCustoAvaliacaoRegra() {
		return custoAvaliacaoRegra;
	}

	public void setCustoAvaliacaoRegra(CustoAvaliacaoRegra custoAvaliacaoRegra) {
		this.custoAvaliacaoRegra = custoAvaliacaoRegra;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
