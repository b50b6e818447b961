/*
 * Join row linking a DespesaAdicional to a TributoR, with its own code and active flag, stored in
 * adm.despesaadicional_tributo and audited by Envers. This side owns both foreign keys:
 * despesaadicionalid, which must be non-null, and tributoid, which may be left null.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "despesaadicional_tributo", schema = "adm", indexes = {
		@Index(name = "despesaadicional_tributo_pkey", columnList = "id", unique = true),
		@Index(name = "despesaadicional_tributo_tributo_fkey", columnList = "tributoid"),
		@Index(name = "despesaadicional_tributo_despesaadicional_fkey", columnList = "despesaadicionalid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.despesaadicional_tributo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_despesaadicional_tributo")
public class DespesaAdicionalTributo extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3361227530246834354L;

	@Column
	private String codigo;
	
	// Unlike the parent's flag, this one has no default and no constraint, so it stays null until
	// it is set.
	@Column
	private Boolean ativo;

	// Optional link to the tax record. The tributoid column has no nullable=false, so a row may
	// exist without a tributo.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tributoid", referencedColumnName = "id")
	private TributoR tributo;
	

	// Owning side of the parent's despesaAdicionalTributos list: the despesaadicionalid value
	// comes only from this field. Adding the row to the parent's list without setting this field
	// leaves the column null, and the insert fails. As the JSON back reference, it is omitted when
	// serialising and filled in by Jackson from the enclosing parent when deserialising.
	@NotNull
	@ManyToOne
	@JsonBackReference("despesa-adicional-tributo")
	@JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
	private DespesaAdicional despesaAdicional;

	public String getCodigo() {
		return codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}
	
	public TributoR getTributo() {
		return tributo;
	}

	@NotNull
	public DespesaAdicional getDespesaAdicional() {
		return despesaAdicional;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public void setTributo(TributoR tributo) {
		this.tributo = tributo;
	}

	public void setDespesaAdicional(@NotNull DespesaAdicional despesaAdicional) {
		this.despesaAdicional = despesaAdicional;
	}



}
