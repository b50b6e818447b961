/*
 * Maps the link between an Estabelecimento and a PlanoContaGerencialR entry, stored in
 * adm.estabelecimento_planocontagerencial with ids taken one at a time from its own sequence. Each
 * row carries an optional codigo and two flags, ativo and padrao, which are both TRUE on a new
 * instance. Hibernate Envers audits every change into adm_estabelecimento_planocontagerencial.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialR;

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

@Entity
@Table(		name = "estabelecimento_planocontagerencial",
		schema = "adm",
		indexes = {		
				@Index(name = "estabelecimento_planocontagerencial_pkey",columnList = "id", unique = true),
				@Index(name = "estabelecimento_planocontagerencial_estabelecimento_fkey",columnList = "estabelecimentoid"),
				@Index(name = "estabelecimento_planocontagerencial_planocontagerencia_fkey",columnList = "planocontagerencialid")
			})
@SequenceGenerator(
	    name = "id", 
	    schema = "adm", 
	    sequenceName = "adm.estabelecimento_planocontagerencial_id_seq", 
	    allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento_planocontagerencial")
public class EstabelecimentoPlanoContaGerencial extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6501228900183111207L;
	
	@Column
	private String codigo;

	// Starts as TRUE so a freshly built link is active. @NotNull and the non-null column both
	// reject null, so setAtivo(null) fails Bean Validation.
	@NotNull
	@Column(nullable=false)
	private Boolean ativo = Boolean.TRUE;

	// Like ativo, this flag defaults to TRUE and must stay non-null under both the validator and
	// the column. A caller has to set it to false explicitly before saving.
	@NotNull
	@Column(nullable=false)
	private Boolean padrao = Boolean.TRUE;
	
	// Unlike ativo and padrao, this field has no @NotNull. A missing establishment therefore
	// passes Bean Validation and is stopped only by the non-null estabelecimentoid column. Jackson
	// omits it from JSON as the back side of the "estabelecimento-plano-conta-gerencial" pair.
	@ManyToOne
	@JsonBackReference("estabelecimento-plano-conta-gerencial")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;
	
	// As with estabelecimento, this reference is required only at the column level. It carries no
	// Jackson back reference, so the referenced entry is written out in JSON.
	@ManyToOne
	@JoinColumn(name = "planocontagerencialid", referencedColumnName = "id", nullable = false)
	private PlanoContaGerencialR planoContaGerencial;
	
	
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

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public PlanoContaGerencialR getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencialR planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
}
