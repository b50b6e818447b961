/*
 * Maps a row of manufatura.roteiroproducaooperacao_centrotrabalho that assigns a CentroTrabalhoR
 * to one RoteiroProducaoOperacao, with an optional code and an active flag, audited by Envers.
 * Rows are written and deleted together with their operation through its cascaded
 * roteiroProducaoOperacaoCentroTrabalhos list, which holds the matching managed reference.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.CentroTrabalhoR;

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
import org.springframework.lang.NonNull;

@Entity
@Table(name = "roteiroproducaooperacao_centrotrabalho", schema = "manufatura", indexes = { 
		@Index(name = "roteiroproducaooperacao_centrotrabalho_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducaooperacao_centrotrabalho_centrotrabalho_fkey", columnList = "centrotrabalhoid"),
		@Index(name = "roteiroproducaooperacao_centrotrabalho_roteiroprodper_fkey", columnList = "roteiroproducaooperacaoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducaooperacao_centrotrabalho_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducaooperacao_centrotrabalho")
public class RoteiroProducaoOperacaoCentroTrabalho extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4421463564128938450L;

	@Column
	private String codigo;

	// New links start active. Spring's @NonNull gives no runtime check, so the not-null column is
	// what rules out a null.
	@NonNull
	@Column(nullable = false)
	private Boolean ativo = true;

	// Holds the foreign key to the operation, so it must be set before the operation is saved. As
	// a Jackson back reference, it is left out of JSON output and restored from the parent on
	// input.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "roteiro-producao-operacao-centro-trabalho")
	@JoinColumn(name = "roteiroproducaooperacaoid", referencedColumnName = "id", nullable = false)
	private RoteiroProducaoOperacao roteiroProducaoOperacao;

	// Required by both bean validation and the not-null join column. Nothing cascades here, so the
	// work center must already be persisted when the link is saved.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "centrotrabalhoid", referencedColumnName = "id", nullable = false)
	private CentroTrabalhoR centroTrabalho;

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

	public RoteiroProducaoOperacao getRoteiroProducaoOperacao() {
		return roteiroProducaoOperacao;
	}

	public void setRoteiroProducaoOperacao(RoteiroProducaoOperacao roteiroProducaoOperacao) {
		this.roteiroProducaoOperacao = roteiroProducaoOperacao;
	}

	public CentroTrabalhoR getCentroTrabalho() {
		return centroTrabalho;
	}

	public void setCentroTrabalho(CentroTrabalhoR centroTrabalho) {
		this.centroTrabalho = centroTrabalho;
	}
}
