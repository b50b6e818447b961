/*
 * Envers-audited company group in adm.empresagrupo with a code, a required name, an active flag
 * and an installation id hidden from JSON. Membership is held as EmpresaGrupoEmpresa rows, one per
 * member company. Those rows own the empresagrupoid foreign key, and persist, merge and remove on
 * this entity cascade to them.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresagrupo", schema = "adm", indexes = {
		@Index(name = "empresagrupo_pkey", columnList = "id", unique = true),
		@Index(name = "empresagrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.empresagrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_empresagrupo")
public class EmpresaGrupo extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 291171281282912191L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Starts true on new instances; @NotNull and the non-null column both reject null.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = true;

	// Left out of JSON in both directions, so it must be set on the server before saving, because
	// the column is non-null.
	@JsonIgnore
	@Column(name = "instalacaoid", nullable = false)
	private Integer instalacaoId;

	// Loaded eagerly through a subselect and ordered by the member row's primary key. Each element
	// needs setEmpresaGrupo pointing here; otherwise its non-null empresagrupoid stays empty and
	// the insert fails. Removing an element from the list leaves its row in place, because
	// orphanRemoval is not set.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("empresa-grupo")
	@OneToMany(mappedBy = "empresaGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EmpresaGrupoEmpresa> empresaGrupoEmpresas = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public List<EmpresaGrupoEmpresa> getEmpresaGrupoEmpresas() {
		return empresaGrupoEmpresas;
	}

	public void setEmpresaGrupoEmpresas(List<EmpresaGrupoEmpresa> empresaGrupoEmpresas) {
		this.empresaGrupoEmpresas = empresaGrupoEmpresas;
	}

}
