/*
 * Envers-audited company record in adm.empresa with a code, a required name, a legal name, an
 * active flag and a non-null installation id. It also has three eagerly loaded child lists:
 * establishments, general configurations and fiscal configurations. Each list is mapped by an
 * empresa field on the child, so the child writes the foreign key and must be pointed at this
 * instance; persisting or merging the company cascades to all three lists. For JSON the lists are
 * managed references, so children serialise without their back link and get it restored when JSON
 * is read.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.EmpresaConfigFiscal;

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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresa", schema = "adm", indexes = {
		@Index(name = "empresa_pkey", columnList = "id", unique = true),
		@Index(name = "empresa_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.empresa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_empresa")
public class Empresa extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 3444380058404965744L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	@Column(name = "razaosocial")
	private String razaoSocial;

	// Defaults to TRUE through the no-argument constructor. The five-argument constructor replaces
	// the default with its argument, and this field has no @NotNull, so only the database column
	// rejects null.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Never written to or read from JSON, so it must be set on the server through the constructor
	// or setInstalacaoId before persisting, because the column is non-null.
	@JsonIgnore
	@Column(name = "instalacaoid", nullable = false)
	private Integer instalacaoId;

	// All three lists use the same mapping. Each is ordered by the child's primary key because
	// @OrderBy names no property, loaded eagerly by a separate subselect rather than a join, and
	// validated element by element through @Valid. Removing an element from a list does not delete
	// its row, because orphanRemoval is absent.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("empresa-estabelecimento")
	@OneToMany(mappedBy = "empresa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<Estabelecimento> estabelecimentos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("empresa-configuracao")
	@OneToMany(mappedBy = "empresa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EmpresaConfig> empresaConfigs = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("empresa-configuracao-fiscal")
	@OneToMany(mappedBy = "empresa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EmpresaConfigFiscal> empresaConfigFiscais = new ArrayList<>();

	public Empresa() {
	}

	// Sets only the scalar fields; the child lists stay as the empty ArrayLists created when the
	// fields are initialised.
	public Empresa(String codigo, String nome, String razaoSocial, Boolean ativo, Integer instalacaoId) {
		this.codigo = codigo;
		this.nome = nome;
		this.razaoSocial = razaoSocial;
		this.ativo = ativo;
		this.instalacaoId = instalacaoId;
	}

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

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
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

	public List<Estabelecimento> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<Estabelecimento> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<EmpresaConfig> getEmpresaConfigs() {
		return empresaConfigs;
	}

	public void setEmpresaConfigs(List<EmpresaConfig> empresaConfigs) {
		this.empresaConfigs = empresaConfigs;
	}
	
	public List<EmpresaConfigFiscal> getEmpresaConfigFiscais() {
		return empresaConfigFiscais;
	}

	public void setEmpresaConfigFiscais(List<EmpresaConfigFiscal> empresaConfigFiscais) {
		this.empresaConfigFiscais = empresaConfigFiscais;
	}
}
