/*
 * Envers-audited configuration period of an Empresa, stored in adm.empresaconfig, with a code, an
 * active flag, a required start timestamp and an optional end timestamp. It is the owning side of
 * the Empresa.empresaConfigs list, so the empresaid column is written from the empresa field here.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresaconfig", schema = "adm", indexes = {
		@Index(name = "empresaconfig_pkey", columnList = "id", unique = true),
		@Index(name = "empresaconfig_empresa_fkey", columnList = "empresaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.empresaconfig_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_empresaconfig")
public class EmpresaConfig extends EntidadeBase<Long> {

	private static final long serialVersionUID = 972755923153569914L;

	// Has no @Column, but JPA still persists it as a basic field under the default column name.
	private String codigo;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;

	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// Nullable, so an open-ended period has no conclusao; nothing here checks that it falls after
	// inicio.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// The column is non-null but the field has no @NotNull, so a missing empresa shows up only as
	// a database error at flush. As the JSON back reference, it is skipped on serialisation and
	// set by Jackson from the parent's empresaConfigs list on deserialisation.
	@ManyToOne
	@JsonBackReference("empresa-configuracao")
	@JoinColumn(name = "empresaid", referencedColumnName = "id", nullable = false)
	private Empresa empresa;

	public EmpresaConfig() {
	}

	// Sets the link to the company but does not add this instance to empresa.getEmpresaConfigs().
	// Callers that rely on the in-memory list must add it themselves.
	public EmpresaConfig(String codigo, Boolean ativo, Calendar inicio, Calendar conclusao, Empresa empresa) {
		this.codigo = codigo;
		this.ativo = ativo;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.empresa = empresa;
	}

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

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
