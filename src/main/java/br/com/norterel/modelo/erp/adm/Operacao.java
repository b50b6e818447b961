/*
 * Maps an operation record in adm.operacao, audited by Envers into adm_operacao. It holds a set of
 * flags that mostly default to TRUE, a start and optional end timestamp, an optional inverse
 * OperacaoModeloR and two child collections. The accessors store natureza and poderTerceiro as
 * Integer codes and pass each one through its enum's fromValue and getValue on every get and set.
 * Both child lists are owned by the children through their operacao field. They cascade every
 * entity operation from this parent, are loaded eagerly with a subselect, and are validated
 * together with the Operacao.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoModeloR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.fiscal.OperacaoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.OperacaoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.enumerador.PoderTerceiroEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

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

@Entity
@Table(
		name = "operacao", 
		schema = "adm",
		indexes = {		
				@Index(name = "operacao_pkey", columnList = "id", unique = true),
				@Index(name = "operacao_uuid_u", columnList = "uuid", unique = true),
				@Index(name = "operacao_operacaoinversa_fkey", columnList = "operacaoinversaid"),
				@Index(name = "operacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
			})
@SequenceGenerator(
	    name = "id",
	    schema = "adm", 
	    sequenceName = "adm.operacao_id_seq", 
	    allocationSize = 1)
@Audited
@AuditTable("adm_operacao")
public class Operacao extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 6652268913063754220L;
	
	@Column
	private String codigo;

	@NotBlank
	@NotNull
	@Column(nullable = false)
	private String nome;

	// Starts at the NaturezaEnum.ENTRADA code, so a new operation keeps that nature until
	// setNatureza receives a non-null code.
	@MozaikoFormatterEnum(enumerador = NaturezaEnum.class)
	@Column
	private Integer natureza = NaturezaEnum.ENTRADA.getValue();
	
	// estoque, financeiro and fiscal all default to TRUE and sit in non-null columns but have no
	// @NotNull. A null in any of them is therefore rejected only by the database, not by Bean
	// Validation.
	@Column(nullable = false)
	private Boolean estoque = Boolean.TRUE;

	@Column(nullable = false)
	private Boolean financeiro = Boolean.TRUE;

	@Column(nullable = false)
	private Boolean fiscal = Boolean.TRUE;
	
	// Defaults to the PoderTerceiroEnum.N_A code. Both @NotNull and the non-null poderterceiro
	// column require a value.
	@NotNull
	@MozaikoFormatterEnum(enumerador = PoderTerceiroEnum.class)
	@Column(name = "poderterceiro", nullable = false)
	private Integer poderTerceiro = PoderTerceiroEnum.N_A.getValue();
	
	// Unlike estoque, financeiro and fiscal, this flag and the next three sit in nullable columns
	// without @NotNull. Setting them to null is accepted, and each still defaults to TRUE.
	@Column
	private Boolean triangular = Boolean.TRUE;
	
	@Column(name = "atualizarprecodecompra")
	private Boolean atualizaPrecoDeCompra = Boolean.TRUE;
	
	@Column(name = "ativoimobilizado")
	private Boolean ativoImobilizado = Boolean.TRUE;
	
	@Column(name = "agregarvalor")
	private Boolean agregarValor = Boolean.TRUE;
	
	@Column
	private String observacao;
	
	@NotNull
	@Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
	
	// This start timestamp is required and has no default, so it must be set before saving or
	// @NotNull fails.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;
	
	// There is no @Column, so the field maps to a nullable column named conclusao and may stay
	// null, unlike inicio.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;
	
	// Optional one-to-one link whose foreign key, operacaoinversaid, lives in this table. Leaving
	// it null stores no inverse operation.
	@OneToOne
	@JoinColumn(name = "operacaoinversaid", referencedColumnName = "id")
	private OperacaoModeloR operacaoInversa;

	// mappedBy = "operacao" makes each OperacaoConfigFiscal own the foreign key, so a child added
	// here is linked only if its operacao field also points at this Operacao. CascadeType.ALL
	// passes persist, merge, remove, refresh and detach to every child. EAGER with SUBSELECT loads
	// these lists for all Operacao rows of one query in a single extra query, and the empty
	// @OrderBy sorts children by primary key.
	@Valid
	@OrderBy
	@JsonManagedReference("operacao-configuracao-fiscal")
	@OneToMany(mappedBy = "operacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<OperacaoConfigFiscal> operacaoConfigFiscais = new ArrayList<OperacaoConfigFiscal>();

	// Mapped like operacaoConfigFiscais: the OperacaoTributacaoGrupo children own the link, and
	// Jackson pairs them through "operacao-tributacao".
	@Valid
	@OrderBy
	@JsonManagedReference("operacao-tributacao")
	@OneToMany(mappedBy = "operacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<OperacaoTributacaoGrupo> operacaoTributacoes = new ArrayList<OperacaoTributacaoGrupo>();
	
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

	// Passes the stored code through NaturezaEnum.fromValue and back through getValue, so the
	// caller receives the code of the matching constant. A null field returns null without calling
	// the enum.
	public Integer getNatureza() {
		if (Objects.nonNull(natureza)) {
			return NaturezaEnum.fromValue(this.natureza).getValue();
		}
		return null;
	}

	// A null argument is ignored and the current code stays. On a new instance, setNatureza(null)
	// leaves the ENTRADA default in place, whereas setCodigo(null) would clear codigo.
	public void setNatureza(Integer natureza) {
		if (Objects.nonNull(natureza)) {
			this.natureza = NaturezaEnum.fromValue(natureza).getValue();
		}
	}

	public Boolean getEstoque() {
		return estoque;
	}

	public void setEstoque(Boolean estoque) {
		this.estoque = estoque;
	}

	public Boolean getFinanceiro() {
		return financeiro;
	}

	public void setFinanceiro(Boolean financeiro) {
		this.financeiro = financeiro;
	}

	public Boolean getFiscal() {
		return fiscal;
	}

	public void setFiscal(Boolean fiscal) {
		this.fiscal = fiscal;
	}

	// Unlike getNatureza, this getter has no null check. The stored code goes straight to
	// PoderTerceiroEnum.fromValue, and that method's handling of null or unknown codes decides the
	// result.
	public Integer getPoderTerceiro() {
		return PoderTerceiroEnum.fromValue(this.poderTerceiro).getValue();
	}

	// Also unguarded: every argument, including null, is passed to fromValue, and the field takes
	// the code of the constant it returns.
	public void setPoderTerceiro(Integer poderTerceiro) {
		this.poderTerceiro = PoderTerceiroEnum.fromValue(poderTerceiro).getValue();
	}
	
	public Boolean getTriangular() {
		return triangular;
	}

	public void setTriangular(Boolean triangular) {
		this.triangular = triangular;
	}

	public Boolean getAtualizaPrecoDeCompra() {
		return atualizaPrecoDeCompra;
	}

	public void setAtualizaPrecoDeCompra(Boolean atualizaPrecoDeCompra) {
		this.atualizaPrecoDeCompra = atualizaPrecoDeCompra;
	}

	public Boolean getAtivoImobilizado() {
		return ativoImobilizado;
	}

	public void setAtivoImobilizado(Boolean ativoImobilizado) {
		this.ativoImobilizado = ativoImobilizado;
	}

	public Boolean getAgregarValor() {
		return agregarValor;
	}

	public void setAgregarValor(Boolean agregarValor) {
		this.agregarValor = agregarValor;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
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

	public List<OperacaoConfigFiscal> getOperacaoConfigFiscais() {
		return operacaoConfigFiscais;
	}

	// Replaces the list instance itself. Children in the new list still need their operacao field
	// set, because the child side holds the foreign key.
	public void setOperacaoConfigFiscais(List<OperacaoConfigFiscal> operacaoConfigFiscais) {
		this.operacaoConfigFiscais = operacaoConfigFiscais;
	}

	public List<OperacaoTributacaoGrupo> getOperacaoTributacoes() {
		return operacaoTributacoes;
	}

	// Same as setOperacaoConfigFiscais: each OperacaoTributacaoGrupo in the new list must point
	// back at this Operacao to be linked.
	public void setOperacaoTributacoes(List<OperacaoTributacaoGrupo> operacaoTributacoes) {
		this.operacaoTributacoes = operacaoTributacoes;
	}

	public OperacaoModeloR getOperacaoInversa() {
		return operacaoInversa;
	}

	public void setOperacaoInversa(OperacaoModeloR operacaoInversa) {
		this.operacaoInversa = operacaoInversa;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
