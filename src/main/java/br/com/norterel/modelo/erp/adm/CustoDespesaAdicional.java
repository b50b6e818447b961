/*
 * Maps one row of adm.custo_despesadicional, which links a Custo to a DespesaAdicional and carries
 * an optional code and an active flag. Both links are required by validation and by non-null join
 * columns. Envers records each change in adm_custo_despesaadicional.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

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
 * One sequence value is consumed per insert (allocationSize 1). Indexes cover the key and the two
 * foreign keys.
 */
@Audited
@Entity
@AuditTable(value = "adm_custo_despesaadicional")
@SequenceGenerator(name = "id", sequenceName = "adm.custo_despesaadicional_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custo_despesaadicional", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custo_despesaadicional_pkey", unique = true),
    @Index(columnList = "custoid", name = "custo_despesaadicional_custo_fkey"),
    @Index(columnList = "despesaadicionalid", name = "custo_despesaadicional_despesaadicional_fkey")
})
public class CustoDespesaAdicional extends EntidadeBase<Long> {

	private static final long serialVersionUID = 2988979592294290510L;

	@Column
	private String codigo;

	// Defaults to TRUE, so new links are active until setAtivo(FALSE) is called.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// This link points to the full Custo entity rather than a CustoR. Jackson skips it during
	// serialization, so a Custo that lists these rows is not repeated inside each one.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "custo-custodespesaadicional")
	@JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false)
	private Custo custo;

	// Required. An unset value fails validation and breaks the non-null despesaadicionalid column
	// on insert.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
	private DespesaAdicional despesaAdicional;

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

	public Custo getCusto() {
		return custo;
	}

	public void setCusto(Custo custo) {
		this.custo = custo;
	}

	public DespesaAdicional getDespesaAdicional() {
		return despesaAdicional;
	}

	public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
		this.despesaAdicional = despesaAdicional;
	}
}
