/*
 * Maps a sales opportunity to vendas.oportunidade, and Envers keeps its revisions in
 * vendas_oportunidade. Bean validation requires a code, name, start date, expected closing date, a
 * situation number, the establishment, the person and the interest level. Contact, seller, source,
 * source item, campaign, sequence and actual closing date are optional. Six child lists hang off
 * it: interests, closings, competitors, progress, activities and documents. They are saved by
 * cascade and validated through @Valid together with it. Apart from the constructor, every method
 * is a plain getter or setter with no checks.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.venda.reduzido.CampanhaR;
import br.com.norterel.modelo.erp.venda.reduzido.FonteOportunidadeItemR;
import br.com.norterel.modelo.erp.venda.reduzido.FonteOportunidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.NivelInteresseR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes each value taken from vendas.oportunidade_id_seq through the generator
 * named id serve a single insert, with no block of ids reserved ahead.
 */
@Entity
@Table(name = "oportunidade", schema = "vendas", indexes = {
		@Index(name = "oportunidade_pkey", columnList = "id", unique = true),
		@Index(name = "oportunidade_uuid_u", columnList = "id", unique = true),
		@Index(name = "oportunidade_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
		@Index(name = "oportunidade_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "oportunidade_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "oportunidade_pessoacontato_fkey", columnList = "pessoacontatoid"),
		@Index(name = "oportunidade_vendedor_fkey", columnList = "vendedorid"),
		@Index(name = "oportunidade_usuario_fkey", columnList = "usuarioid"),
		@Index(name = "oportunidade_nivelinteresse_fkey", columnList = "nivelinteresseid"),
		@Index(name = "oportunidade_fonteoportunidade_fkey", columnList = "fonteoportunidadeid"),
		@Index(name = "oportunidade_fonteoportunidadeitem_fkey", columnList = "fonteoportunidadeitemid"),
		@Index(name = "oportunidade_campanha_fkey", columnList = "campanhaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_" + "oportunidade")
public class Oportunidade extends EntidadeBase<Long> {
	private static final long serialVersionUID = -3534296264250331048L;

	// @NotBlank rejects null, empty and whitespace-only strings such as "  ", while the column
	// itself only forbids null.
	@NotBlank
	@NotNull
	@Column(nullable = false)
	private String codigo;

	// Same rules as codigo: a name made only of spaces fails validation.
	@NotBlank
	@NotNull
	@Column(nullable = false)
	private String nome;

	// Required by both validation and the column. Nothing here checks that encerramentoPrevisao or
	// encerramento fall after inicio.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	@NotNull
	@MozaikoData
	@Column(name = "encerramentoprevisao", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar encerramentoPrevisao;

	// The only optional date. It stays null until an actual closing time is set, whereas
	// encerramentoPrevisao is required from the start.
	@MozaikoData
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar encerramento;

	@Column
	private String observacao;

	// A bare required integer with no enum conversion, unlike the type fields of
	// NFSaidaTituloReceber, so any non-null value passes validation.
	@NotNull
	@Column(nullable = false)
	private Integer situacao;

	// Optional: it has no @NotNull and its join column is nullable.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
	private EntidadeSequenciaR entidadeSequencia;

	// Establishment, person and interest level are each enforced both by @NotNull and by a
	// non-null join column.
	@NotNull
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	@NotNull
	@OneToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR pessoa;

	// Optional. Nothing in this class checks that the contact belongs to pessoa.
	@OneToOne
	@JoinColumn(name = "pessoacontatoid", referencedColumnName = "id")
	private PessoaContatoR pessoaContato;

	@OneToOne
	@JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor;

	// @JsonIgnore keeps the user out of JSON in both directions, so a client payload cannot set it
	// and code must assign it before saving. The column is non-null, but without @NotNull a
	// missing user is not reported by bean validation.
	@JsonIgnore
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;

	@NotNull
	@OneToOne
	@JoinColumn(name = "nivelinteresseid", referencedColumnName = "id", nullable = false)
	private NivelInteresseR nivelInteresse;

	// The source and the source item are independent optional columns. This class neither requires
	// the item to match fonteOportunidade nor requires one of them to be set when the other is.
	@OneToOne
	@JoinColumn(name = "fonteoportunidadeid", referencedColumnName = "id")
	private FonteOportunidadeR fonteOportunidade;

	@OneToOne
	@JoinColumn(name = "fonteoportunidadeitemid", referencedColumnName = "id")
	private FonteOportunidadeItemR fonteOportunidadeItem;

	// Optional campaign with a nullable join column.
	@OneToOne
	@JoinColumn(name = "campanhaid", referencedColumnName = "id")
	private CampanhaR campanha;

	// The children own the foreign key through mappedBy, so a child added here is saved by the
	// cascade but only linked if its oportunidade is also set. Without orphanRemoval, removing a
	// child from the list leaves its row in place. @Valid makes validating the opportunity
	// validate every child too. The lists are loaded with the opportunity, each by a subselect. An
	// empty @OrderBy sorts by primary key. All of this holds for the five lists below as
	// well.
	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-interesse")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeInteresse> oportunidadeInteresses = new ArrayList<>();

	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-encerramento")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeEncerramento> oportunidadeEncerramentos = new ArrayList<>();

	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-concorrente")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeConcorrente> oportunidadeConcorrentes = new ArrayList<>();

	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-progresso")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeProgresso> oportunidadeProgressos = new ArrayList<>();

	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-atividade")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeAtividade> oportunidadeAtividades = new ArrayList<>();

	@Valid
	@OrderBy
	@JsonManagedReference("oportunidade-documento")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeDocumento> oportunidadeDocumentos = new ArrayList<>();

	public Oportunidade() {
		super();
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

	public Calendar getInicio() {
		return inicio;
	}

	// Stores the caller's Calendar reference without copying it, so later changes the caller makes
	// to that Calendar also change this opportunity's start date. The other date setters work the
	// same way.
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getEncerramentoPrevisao() {
		return encerramentoPrevisao;
	}

	public void setEncerramentoPrevisao(Calendar encerramentoPrevisao) {
		this.encerramentoPrevisao = encerramentoPrevisao;
	}

	public Calendar getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Calendar encerramento) {
		this.encerramento = encerramento;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Integer getSituacao() {
		return situacao;
	}

	// Stores the number as given, with no range or enum check.
	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public EntidadeSequenciaR getEntidadeSequencia() {
		return entidadeSequencia;
	}

	public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
		this.entidadeSequencia = entidadeSequencia;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public PessoaContatoR getPessoaContato() {
		return pessoaContato;
	}

	public void setPessoaContato(PessoaContatoR pessoaContato) {
		this.pessoaContato = pessoaContato;
	}

	public VendedorR getVendedor() {
		return vendedor;
	}

	public void setVendedor(VendedorR vendedor) {
		this.vendedor = vendedor;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	// The only way to set the user, since JSON input skips this field.
	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public NivelInteresseR getNivelInteresse() {
		return nivelInteresse;
	}

	public void setNivelInteresse(NivelInteresseR nivelInteresse) {
		this.nivelInteresse = nivelInteresse;
	}

	public FonteOportunidadeR getFonteOportunidade() {
		return fonteOportunidade;
	}

	public void setFonteOportunidade(FonteOportunidadeR fonteOportunidade) {
		this.fonteOportunidade = fonteOportunidade;
	}

	public FonteOportunidadeItemR getFonteOportunidadeItem() {
		return fonteOportunidadeItem;
	}

	public void setFonteOportunidadeItem(FonteOportunidadeItemR fonteOportunidadeItem) {
		this.fonteOportunidadeItem = fonteOportunidadeItem;
	}

	public CampanhaR getCampanha() {
		return campanha;
	}

	public void setCampanha(CampanhaR campanha) {
		this.campanha = campanha;
	}

	// Returns the live list, so entries added here are the ones the cascade saves with the
	// opportunity. The other five list getters behave the same way.
	public List<OportunidadeInteresse> getOportunidadeInteresses() {
		return oportunidadeInteresses;
	}

	// Swaps the list reference itself. Passing null stores null, and the getter then returns null
	// instead of an empty list.
	public void setOportunidadeInteresses(List<OportunidadeInteresse> oportunidadeInteresses) {
		this.oportunidadeInteresses = oportunidadeInteresses;
	}

	public List<OportunidadeEncerramento> getOportunidadeEncerramentos() {
		return oportunidadeEncerramentos;
	}

	public void setOportunidadeEncerramentos(List<OportunidadeEncerramento> oportunidadeEncerramentos) {
		this.oportunidadeEncerramentos = oportunidadeEncerramentos;
	}

	public List<OportunidadeConcorrente> getOportunidadeConcorrentes() {
		return oportunidadeConcorrentes;
	}

	public void setOportunidadeConcorrentes(List<OportunidadeConcorrente> oportunidadeConcorrentes) {
		this.oportunidadeConcorrentes = oportunidadeConcorrentes;
	}

	public List<OportunidadeProgresso> getOportunidadeProgressos() {
		return oportunidadeProgressos;
	}

	public void setOportunidadeProgressos(List<OportunidadeProgresso> oportunidadeProgressos) {
		this.oportunidadeProgressos = oportunidadeProgressos;
	}

	public List<OportunidadeAtividade> getOportunidadeAtividades() {
		return oportunidadeAtividades;
	}

	public void setOportunidadeAtividades(List<OportunidadeAtividade> oportunidadeAtividades) {
		this.oportunidadeAtividades = oportunidadeAtividades;
	}

	public List<OportunidadeDocumento> getOportunidadeDocumentos() {
		return oportunidadeDocumentos;
	}

	// Same as the other list setters: the given list, or null, becomes the collection the cascade
	// and validation work on.
	public void setOportunidadeDocumentos(List<OportunidadeDocumento> oportunidadeDocumentos) {
		this.oportunidadeDocumentos = oportunidadeDocumentos;
	}
}
