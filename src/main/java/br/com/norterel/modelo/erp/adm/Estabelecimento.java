/*
 * Maps a row of adm.estabelecimento as a JPA entity whose changes Hibernate Envers records. It
 * holds the establishment's identity fields, its owning Empresa, its PessoaR and ten child
 * collections. Each collection is the inverse side of a many-to-one on the child. Each is loaded
 * eagerly by subselect and cascaded for every JPA operation, so persisting or merging this object
 * carries its children with it. Jackson writes the children through managed references whose names
 * must match the back references declared on each child class, which keeps the parent-child cycle
 * out of JSON.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.comum.enumerador.EstabelecimentoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscalVFPe;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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

/**
 * Envers writes each revision of this entity to adm_estabelecimento. With allocationSize 1, each
 * insert draws exactly one value from adm.estabelecimento_id_seq instead of reserving a block in
 * memory. The index list describes the key and foreign key columns for schema generation.
 */
@Entity
@Table(name = "estabelecimento", schema = "adm", indexes = {
		@Index(name = "estabelecimento_pkey", columnList = "id", unique = true),
		@Index(name = "estabelecimento_empresa_fkey", columnList = "empresaid"),
		@Index(name = "estabelecimento_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "estabelecimento_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento")
public class Estabelecimento extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 4402375379959145988L;

	@Column
	private String codigo;

	// Validation rejects null, empty or whitespace-only names before the non-null column
	// constraint is ever reached.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	@Column(name = "nomefantasia")
	private String nomeFantasia;

	// Starts as TRUE so a new establishment is active unless cleared. The full constructor
	// overwrites this default with whatever it receives, and a null passed there is then rejected
	// by @NotNull at validation.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Ignored by Jackson in both directions, so a JSON body cannot set it. Because the column is
	// non-null, code has to assign it before the entity is inserted.
	@JsonIgnore
	@Column(name="instalacaoid", nullable = false)
	private Integer instalacaoId;

	// As the back side of the empresa-estabelecimento pair, this is skipped when Jackson writes
	// the establishment. It is filled in only when the establishment is read as part of a matching
	// managed reference.
	@ManyToOne
	@JsonBackReference("empresa-estabelecimento")
	@JoinColumn(name = "empresaid", referencedColumnName = "id", nullable = false)
	private Empresa empresa;

	// With updatable = false, the pessoaid column is written on insert only. Calling setPessoa on
	// a stored establishment changes the object but not the row.
	@OneToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false, updatable = false)
	private PessoaR pessoa;

	// Defaults to the FILIAL value. The formatter annotation ties this raw integer to
	// EstabelecimentoEnum.
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = EstabelecimentoEnum.class)
	private Integer tipo = EstabelecimentoEnum.FILIAL.getValue();

	// Every child list below follows this pattern. mappedBy makes the child's estabelecimento
	// field own the foreign key, so a child added here is linked in the database only if that
	// field is also set. EAGER with SUBSELECT loads each list in one extra query covering all
	// establishments fetched together. The empty @OrderBy sorts by the child's primary key. @Valid
	// extends validation into each element. CascadeType.ALL propagates persist, merge, remove,
	// refresh and detach.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-conf")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoConfig> estabelecimentoConfigs = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-conf-fiscal")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-catalogo")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoCatalogo> estabelecimentoCatalogos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-plano-conta-gerencial")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-certificado-digital")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-centro-resultado-grupo")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-df-parametro")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoDFParametro> estabelecimentoDFParametros = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-df-sequencia")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoDFSequencia> estabelecimentoDFSequencias = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-config-fiscal-vfpe")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoConfigFiscalVFPe> estabelecimentoConfigFiscalVFPes = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("estabelecimento-contabilista")
	@OneToMany(mappedBy = "estabelecimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<EstabelecimentoContabilista> estabelecimentoContabilistas = new ArrayList<>();

	// No-argument constructor used by JPA; every field keeps its declared default.
	public Estabelecimento() {
		super();
	}

	// Stores the caller's list instances as given rather than copying them. nomeFantasia and the
	// DF parameter, DF sequence, VFPe fiscal config and contabilista lists are not parameters, so
	// they keep their empty defaults. Children in the passed lists are not pointed back at this
	// object, so each child's estabelecimento must be set before persisting.
	public Estabelecimento(String codigo, String nome, Boolean ativo, Integer instalacaoId, Empresa empresa, PessoaR pessoa, Integer tipo,
						   List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais, List<EstabelecimentoConfig> estabelecimentoConfigs,
						   List<EstabelecimentoCatalogo> estabelecimentoCatalogos, List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais,
						   List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais, List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos) {
		super();
		this.codigo = codigo;
		this.nome = nome;
		this.ativo = ativo;
		this.instalacaoId = instalacaoId;
		this.empresa = empresa;
		this.pessoa = pessoa;
		this.tipo = tipo;
		this.estabelecimentoConfigFiscais = estabelecimentoConfigFiscais;
		this.estabelecimentoConfigs = estabelecimentoConfigs;
		this.estabelecimentoCatalogos = estabelecimentoCatalogos;
		this.estabelecimentoPlanoContaGerenciais = estabelecimentoPlanoContaGerenciais;
		this.setEstabelecimentoCertificadoDigitais(estabelecimentoCertificadoDigitais);
		this.estabelecimentoCentroResultadoGrupos = estabelecimentoCentroResultadoGrupos;
	}

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public Boolean getAtivo() {
		return this.ativo;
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

	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	// Passes the stored integer through EstabelecimentoEnum.fromValue and returns the value
	// reported by the matching constant rather than the raw field.
	public Integer getTipo() {
		return EstabelecimentoEnum.fromValue(this.tipo).getValue();
	}

	// Applies the same lookup before storing. The field therefore holds whatever getValue reports
	// for the constant that fromValue resolves.
	public void setTipo(Integer tipo) {
		this.tipo = EstabelecimentoEnum.fromValue(tipo).getValue();
	}

	// Returns the live list, so adding or removing elements through it changes what cascade sees
	// on the next flush.
	public List<EstabelecimentoConfig> getEstabelecimentoConfigs() {
		return this.estabelecimentoConfigs;
	}

	// Replaces the list reference wholesale without re-linking its elements, so each element must
	// already point back to this establishment.
	public void setEstabelecimentoConfigs(List<EstabelecimentoConfig> estabelecimentoConfigs) {
		this.estabelecimentoConfigs = estabelecimentoConfigs;
	}

	public List<EstabelecimentoConfigFiscal> getEstabelecimentoConfigFiscais() {
		return estabelecimentoConfigFiscais;
	}

	public void setEstabelecimentoConfigFiscais(List<EstabelecimentoConfigFiscal> estabelecimentoConfigFiscais) {
		this.estabelecimentoConfigFiscais = estabelecimentoConfigFiscais;
	}

	public List<EstabelecimentoCatalogo> getEstabelecimentoCatalogos() {
		return this.estabelecimentoCatalogos;
	}

	public void setEstabelecimentoCatalogos(List<EstabelecimentoCatalogo> estabelecimentoCatalogos) {
		this.estabelecimentoCatalogos = estabelecimentoCatalogos;
	}

	public List<EstabelecimentoPlanoContaGerencial> getEstabelecimentoPlanoContaGerenciais() {
		return estabelecimentoPlanoContaGerenciais;
	}

	public void setEstabelecimentoPlanoContaGerenciais(List<EstabelecimentoPlanoContaGerencial> estabelecimentoPlanoContaGerenciais) {
		this.estabelecimentoPlanoContaGerenciais = estabelecimentoPlanoContaGerenciais;
	}

	public List<EstabelecimentoCertificadoDigital> getEstabelecimentoCertificadoDigitais() {
		return estabelecimentoCertificadoDigitais;
	}

	public void setEstabelecimentoCertificadoDigitais(List<EstabelecimentoCertificadoDigital> estabelecimentoCertificadoDigitais) {
		this.estabelecimentoCertificadoDigitais = estabelecimentoCertificadoDigitais;
	}

	public List<EstabelecimentoCentroResultadoGrupo> getEstabelecimentoCentroResultadoGrupos() {
		return this.estabelecimentoCentroResultadoGrupos;
	}

	public void setEstabelecimentoCentroResultadoGrupos(List<EstabelecimentoCentroResultadoGrupo> estabelecimentoCentroResultadoGrupos) {
		this.estabelecimentoCentroResultadoGrupos = estabelecimentoCentroResultadoGrupos;
	}

	public List<EstabelecimentoDFParametro> getEstabelecimentoDFParametros() {
		return estabelecimentoDFParametros;
	}

	public void setEstabelecimentoDFParametros(List<EstabelecimentoDFParametro> estabelecimentoDFParametros) {
		this.estabelecimentoDFParametros = estabelecimentoDFParametros;
	}

	public List<EstabelecimentoDFSequencia> getEstabelecimentoDFSequencias() {
		return estabelecimentoDFSequencias;
	}

	public void setEstabelecimentoDFSequencias(List<EstabelecimentoDFSequencia> estabelecimentoDFSequencias) {
		this.estabelecimentoDFSequencias = estabelecimentoDFSequencias;
	}

	public List<EstabelecimentoConfigFiscalVFPe> getEstabelecimentoConfigFiscalVFPes() {
		return estabelecimentoConfigFiscalVFPes;
	}

	public void setEstabelecimentoConfigFiscalVFPes(List<EstabelecimentoConfigFiscalVFPe> estabelecimentoConfigFiscalVFPes) {
		this.estabelecimentoConfigFiscalVFPes = estabelecimentoConfigFiscalVFPes;
	}

	public List<EstabelecimentoContabilista> getEstabelecimentoContabilistas() {
		return estabelecimentoContabilistas;
	}

	public void setEstabelecimentoContabilistas(List<EstabelecimentoContabilista> estabelecimentoContabilistas) {
		this.estabelecimentoContabilistas = estabelecimentoContabilistas;
	}

}
