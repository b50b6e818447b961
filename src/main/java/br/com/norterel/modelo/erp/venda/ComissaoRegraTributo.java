/*
 * Maps one row of vendas.comissaoregra_tributo, linking a ComissaoRegra to a TributoR and an
 * EstabelecimentoR, with an optional codigo and an ativo flag. The three references are
 * many-to-one joins on non-null foreign key columns, and each column has its own index. Envers
 * audits each change into vendas_comissaoregra_tributo. The comissaoRegra link is a Jackson back
 * reference, so it is left out when an instance is written to JSON. It is filled in only when the
 * object is read inside a parent that holds the matching managed reference named
 * comissao-regra-tributo.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;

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
 * allocationSize 1 makes each new id a separate fetch from vendas.comissaoregra_tributo_id_seq, so
 * no block of ids is held in memory between inserts.
 */
@Entity
@Table(name = "comissaoregra_tributo", schema = "vendas", indexes = {
		@Index(name = "comissaoregra_tributo_pkey", columnList = "id", unique = true),
		@Index(name = "comissaoregra_tributo_comissaoregra_fkey", columnList = "comissaoregraid"),
		@Index(name = "comissaoregra_tributo_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "comissaoregra_tributo_tributo_fkey", columnList = "tributoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaoregra_tributo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoregra_tributo")
public class ComissaoRegraTributo extends EntidadeBase<Long> {

	private static final long serialVersionUID = 553232387776213238L;

	// ===========@Column===========
	@Column
	private String codigo;
	// ===========@NotNull===========
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	// ===========@ManyToOne|@ManyToMany===========
	@ManyToOne
	@JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
	private TributoR tributo;
	// ===========@NotNulls===========
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	// Unlike estabelecimento, this link and tributo carry no @NotNull. A null here passes bean
	// validation and is refused only by the non-null join column when the row is written, so set
	// both before saving.
	@ManyToOne
	@JsonBackReference(value = "comissao-regra-tributo")
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegra comissaoRegra;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// New instances start as TRUE. Passing null to setAtivo is accepted by the setter but fails
	// the @NotNull check on validation.
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public TributoR getTributo() {
		return tributo;
	}

	public void setTributo(TributoR tributo) {
		this.tributo = tributo;
	}

	/**
	 * @return the estabelecimento
	 */
	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	/**
	 * @param estabelecimento the estabelecimento to set
	 */
	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ComissaoRegra getComissaoRegra() {
		return comissaoRegra;
	}

	public void setComissaoRegra(ComissaoRegra comissaoRegra) {
		this.comissaoRegra = comissaoRegra;
	}

}
