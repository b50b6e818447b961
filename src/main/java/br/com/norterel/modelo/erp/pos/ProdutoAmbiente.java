/*
 * Maps pos.produtoambiente as a JPA entity that links one Produto to an ambiente, a deposito and
 * optionally an impressora, each through its reduced R type, and holds a child list of
 * ProdutoAmbienteModalidade rows. This row owns the child list: saves and deletes cascade to it,
 * and Jackson serializes the children from here while each child skips its back link. Envers
 * audits every change into pos_produtoambiente.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.pos.reduzido.AmbienteR;
import br.com.norterel.modelo.erp.pos.reduzido.ImpressoraR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtoambiente", schema = "pos",
        indexes = {@Index(name = "produtoambiente_pkey", columnList = "id", unique = true),
                @Index(name = "produtoambiente_produto_fkey", columnList = "produtoid"),
                @Index(name = "produtoambiente_ambiente_fkey", columnList = "ambienteid"),
                @Index(name = "produtoambiente_deposito_fkey", columnList = "depositoid"),
                @Index(name = "produtoambiente_impressora_fkey", columnList = "impressoraid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.produtoambiente_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_produtoambiente")
public class ProdutoAmbiente extends EntidadeBase<Long> {

	private static final long serialVersionUID = -546624829474859085L;

	@Column
	private String codigo;
	// New instances start active, but the field has no @NotNull, so an explicit setAtivo(null)
	// passes bean validation and is refused only by the NOT NULL column on insert.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	@OneToOne
	@JoinColumn(name = "ambienteid", referencedColumnName = "id", nullable = false)
	private AmbienteR ambiente;
	@OneToOne
	@JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
	private DepositoR deposito;
	// This is the only optional link: impressoraid lacks nullable = false, so a row may exist
	// without a printer.
	@OneToOne
	@JoinColumn(name = "impressoraid", referencedColumnName = "id")
	private ImpressoraR impressora;
	// The back reference keeps this field out of JSON output, which breaks the Produto to
	// ProdutoAmbiente to Produto cycle; on input, Jackson fills it from the matching
	// produto-ambiente managed reference in the parent.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-ambiente")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;
	// mappedBy makes each child's produtoAmbiente field own the foreign key, so every element must
	// point back to this object before saving, or its NOT NULL produtoambienteid fails. @OrderBy
	// with no value sorts by primary key, and SUBSELECT loads the lists of all ProdutoAmbiente
	// read by one query in a single extra select.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-ambiente-modalidade")
	@OneToMany(mappedBy = "produtoAmbiente", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoAmbienteModalidade> produtoAmbienteModalidades;

	public String getCodigo() {
		return codigo;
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

	public AmbienteR getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteR ambiente) {
		this.ambiente = ambiente;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

	public ImpressoraR getImpressora() {
		return impressora;
	}

	public void setImpressora(ImpressoraR impressora) {
		this.impressora = impressora;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	// Never returns null: when the field is null it returns a new empty list that is not stored,
	// so items added to that list are lost unless it is passed to setProdutoAmbienteModalidades.
	public List<ProdutoAmbienteModalidade> getProdutoAmbienteModalidades() {
		return Objects.isNull(this.produtoAmbienteModalidades) ? new ArrayList<>() : this.produtoAmbienteModalidades;
	}

	public void setProdutoAmbienteModalidades(List<ProdutoAmbienteModalidade> produtoAmbienteModalidades) {
		this.produtoAmbienteModalidades = produtoAmbienteModalidades;
	}
}
