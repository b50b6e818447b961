/*
 * Maps one conversion factor attached to a product unit of measure: a numeric factor, a target
 * UnidadeMedidaR, and active and default flags. Envers keeps its history in
 * adm_produtounidademedidafator. Each factor belongs to exactly one ProdutoUnidadeMedida, which
 * owns it through a cascaded, eagerly loaded list. A transient text form of the factor travels
 * alongside the stored number but is never saved.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.validator.Decimal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtounidademedidafator", schema = "adm",
		indexes = {@Index(name = "produtounidademedidafator_pkey", columnList = "id", unique = true),
				@Index(name = "produtounidademedidafator_produtounidademedida_fkey", columnList = "produtounidademedidaid"),
				@Index(name = "produtounidademedidafator_unidademedida_fkey", columnList = "unidademedidaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtounidademedidafator_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_produtounidademedidafator")
public class ProdutoUnidadeMedidaFator extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4344631573737672193L;

	@Column
	private String codigo;

	// A factor is required both by bean validation and by the NOT NULL column.
	@NotNull
	@Decimal
	@Column(name = "fator", nullable = false, precision = 2)
	private Double fator;

	// New factors start active, and @NotNull stops an explicit null during validation.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Defaults to false. Unlike ativo it has no @NotNull, so an explicit null is stopped only by
	// the NOT NULL column.
	@Column(nullable = false)
	private Boolean padrao = Boolean.FALSE;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	// This is the back side of the "produto-unidade-medida-fator" pair declared on
	// ProdutoUnidadeMedida. Jackson omits it when writing a factor and sets it from the parent's
	// list when reading the parent's JSON. It must be set before saving, because the NOT NULL join
	// column comes from it.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-unidade-medida-fator")
	@JoinColumn(name = "produtounidademedidaid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedida produtoUnidadeMedida;

	// Not stored, not audited, and never derived from fator in this class. It holds a value only
	// when passed to the three-argument constructor or set through setFatorStr.
	@Transient
	private String fatorStr;

	public ProdutoUnidadeMedidaFator() {
	}

	public ProdutoUnidadeMedidaFator(Long id) {
		this.setId(id);
	}

	// Fills only id, fator and fatorStr. The rest keep their defaults (ativo true, padrao false)
	// or stay null.
	public ProdutoUnidadeMedidaFator(Long id, Double fator, String fatorStr) {
		this.setId(id);
		this.fator = fator;
		this.fatorStr = fatorStr;
	}

	// Copies every argument as given, so passing null for ativo or padrao replaces the defaults.
	public ProdutoUnidadeMedidaFator(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo, Double fator, Boolean ativo, Boolean padrao, UnidadeMedidaR unidadeMedida, ProdutoUnidadeMedida produtoUnidadeMedida) {
		this.setId(id);
		this.setInclusao(inclusao);
		this.setEdicao(edicao);
		this.setStatus(status);
		this.codigo = codigo;
		this.fator = fator;
		this.ativo = ativo;
		this.padrao = padrao;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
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

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public ProdutoUnidadeMedida getProdutoUnidadeMedida() {
		return produtoUnidadeMedida;
	}

	public void setProdutoUnidadeMedida(ProdutoUnidadeMedida produtoUnidadeMedida) {
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}

	public String getFatorStr() {
		return fatorStr;
	}

	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}
}
