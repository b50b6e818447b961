/*
 * Maps one row of adm.custoavaliacaoregra_tributo, which links a CustoAvaliacaoRegra to a TributoR
 * within one EstabelecimentoR and carries an optional code and an active flag. Validation and the
 * database both require the three links, so each must be set before the row is saved. Envers keeps
 * every revision in adm_custoavaliacaoregra_tributo.
 */
package br.com.norterel.modelo.erp.adm;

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
 * Each insert draws one id from adm.custoavaliacaoregra_tributo_id_seq, since allocationSize is 1.
 * The declared indexes are the unique key plus one per foreign key column.
 */
@Audited
@Entity
@AuditTable(value = "adm_custoavaliacaoregra_tributo")
@SequenceGenerator(name = "id", sequenceName = "adm.custoavaliacaoregra_tributo_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custoavaliacaoregra_tributo", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custoavaliacaoregra_tributo_pkey", unique = true),
    @Index(columnList = "custoavaliacaoregraid", name = "custoavaliacaoregra_tributo_custoavaliacaoregra_fkey"),
    @Index(columnList = "estabelecimentoid", name = "custoavaliacaoregra_tributo_estabelecimento_fkey"),
    @Index(columnList = "tributoid", name = "custoavaliacaoregra_tributo_tributo_fkey")
})
public class CustoAvaliacaoRegraTributo extends EntidadeBase<Long> {

	private static final long serialVersionUID = 761390638729805305L;

	@Column
	private String codigo;

	// Rows start active. Setting null here is allowed by the setter but fails @NotNull at
	// validation.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Jackson omits the rule when it serializes this row, which stops a loop from rule to row and
	// back. The field is set from JSON only through a managed reference with the same name.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "custoavaliacaoregra-custoavaliacaoregratributo")
	@JoinColumn(name = "custoavaliacaoregraid", referencedColumnName = "id", nullable = false)
	private CustoAvaliacaoRegra custoAvaliacaoRegra;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// TributoR is joined through tributoid. The join column is non-null, so an insert without a
	// tax fails at the database even when validation is bypassed.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
	private TributoR tributo;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	// Passing FALSE keeps the row but marks it inactive; nothing here deletes it.
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public CustoAvaliacaoRegra getCustoAvaliacaoRegra() {
		return custoAvaliacaoRegra;
	}

	public void setCustoAvaliacaoRegra(CustoAvaliacaoRegra custoAvaliacaoRegra) {
		this.custoAvaliacaoRegra = custoAvaliacaoRegra;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public TributoR getTributo() {
		return tributo;
	}

	public void setTributo(TributoR tributo) {
		this.tributo = tributo;
	}

}
