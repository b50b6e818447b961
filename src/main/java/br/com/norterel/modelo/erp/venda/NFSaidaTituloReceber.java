/*
 * Maps one installment of an NFSaida to the vendas.nfsaidatituloreceber table, and Hibernate
 * Envers keeps its revisions in vendas_nfsaidatituloreceber. Each row holds its installment number
 * out of totalParcela, a due date, and gross and net amounts. It belongs to one NFSaida through
 * nfsaidaid. It owns the list of payment links that settle it, which are saved and removed with it
 * by cascade and orphan removal. It can also point to an origin and a destination document by id,
 * uuid and a type number, and only the two type fields have logic in their accessors.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the nfsaidatituloreceber database table.
 * 
 */
@Entity
@Table(name = "nfsaidatituloreceber", schema = "vendas", indexes = {
		@Index(name = "nfsaidatituloreceber_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidatituloreceber_nfsaida_fkey", columnList = "nfsaidaid"),
		@Index(name = "nfsaidatituloreceber_moeda_fkey", columnList = "moedaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidatituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_" + "nfsaidatituloreceber")
public class NFSaidaTituloReceber extends EntidadeBaseSituacaoMovimento {
	private static final long serialVersionUID = 8324604342207200167L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// Required both by bean validation and by the column, like totalParcela. Nothing in this class
	// relates the two numbers, so a parcela greater than totalParcela is not rejected here.
	@NotNull
	@Column(nullable = false)
	private Integer parcela;

	@NotNull
	@Column(name = "totalparcela", nullable = false)
	private Integer totalParcela;

	// Required. @DecimalBig carries the message that the value must be greater than zero.
	// valorLiquido below has the same constraints, and nothing here ties the net amount to the
	// gross one.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Unlike the two amounts, it has no @NotNull, so a null percentual passes bean validation and
	// is held back only by the column's nullable = false mapping.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	@Column
	@NotNull
	@MozaikoData
	@Temporal(value = TemporalType.TIMESTAMP)
	private Calendar vencimento;

	// Set to DataHoraUtilitario.dataUTC() whenever an instance is constructed, including when JPA
	// instantiates one to load a row, in which case the stored value replaces it. updatable =
	// false keeps the column out of UPDATE statements, so calling setEmissao on an already saved
	// title changes the object but not the row.
	@MozaikoData
	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(nullable = false, updatable = false)
	private Calendar emissao = DataHoraUtilitario.dataUTC();

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Defaults to the ENTIDADE_NAO_ENCONTRADA value, so the non-null column has a value when no
	// origin document is linked and documentoOrigemId and documentoOrigemUuid are left null.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo", nullable = false)
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	// Same default and purpose as documentoOrigemTipo, for the destination document.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable = false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Owning side of the link to the invoice: this column alone ties the title to its NFSaida, so
	// it must be set before saving. @JsonBackReference leaves it out of JSON output, and Jackson
	// fills it when the parent's matching managed reference is deserialized.
	@NotNull
	@ManyToOne
	@JsonBackReference("nfsaida-titulo-receber")
	@JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
	private NFSaida nfSaida;

	// The column is declared non-null, but unlike nfSaida it has no @NotNull, so bean validation
	// does not reject a null currency.
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
	private MoedaR moeda;

	// Loaded eagerly, with one subselect fetching the links of all titles read together, and
	// ordered by primary key. Cascade ALL saves and deletes the links with the title, and
	// orphanRemoval deletes a link's row once it leaves this list. The child's
	// nfSaidaTituloReceber field holds the foreign key, so a link added here must also point back
	// to this title.
	@OrderBy
	@MozaikoLista
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfsaida-titulo-receber-pagamento")
	@OneToMany(mappedBy = "nfSaidaTituloReceber", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	private List<NFSaidaPagamentoNFSaidaTituloReceber> nfSaidaPagamentoNFSaidaTituloRecebidos = new ArrayList<>();

	public NFSaidaTituloReceber() {
	}

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Integer getParcela() {
		return this.parcela;
	}

	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	public Integer getTotalParcela() {
		return this.totalParcela;
	}

	public void setTotalParcela(Integer totalParcela) {
		this.totalParcela = totalParcela;
	}

	public BigDecimal getValorBruto() {
		return this.valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorLiquido() {
		return this.valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getPercentual() {
		return this.percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public Calendar getVencimento() {
		return this.vencimento;
	}

	public void setVencimento(Calendar vencimento) {
		this.vencimento = vencimento;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	// Passes the stored number through EntidadeEnum.fromValue(...).getValue(), so callers get the
	// enum's value for it. It returns null only when the field itself is null.
	public Integer getDocumentoOrigemTipo() {
		if (Objects.nonNull(documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		return null;
	}

	// A null argument is ignored and the previous value kept: setDocumentoOrigemTipo(null) on a
	// new object leaves the ENTIDADE_NAO_ENCONTRADA default in place. A non-null number is stored
	// as the value of the constant that EntidadeEnum.fromValue returns for it.
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		if (Objects.nonNull(documentoOrigemTipo)) {
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	// Same normalization as getDocumentoOrigemTipo, applied to the destination type.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
		return null;
	}

	// Same rules as setDocumentoOrigemTipo: null keeps the current value, starting from the
	// ENTIDADE_NAO_ENCONTRADA default.
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		if (Objects.nonNull(documentoDestinoTipo)) {
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
	}

	public NFSaida getNfSaida() {
		return this.nfSaida;
	}

	public void setNfSaida(NFSaida nfSaida) {
		this.nfSaida = nfSaida;
	}

	public MoedaR getMoeda() {
		return this.moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	// Returns the live list, not a copy, so entries added to or removed from it here are what the
	// cascade and orphan removal act on.
	public List<NFSaidaPagamentoNFSaidaTituloReceber> getNfSaidaPagamentoNFSaidaTituloRecebidos() {
		return nfSaidaPagamentoNFSaidaTituloRecebidos;
	}

	public void setNfSaidaPagamentoNFSaidaTituloRecebidos(List<NFSaidaPagamentoNFSaidaTituloReceber> nfSaidaPagamentoNFSaidaTituloRecebidos) {
		this.nfSaidaPagamentoNFSaidaTituloRecebidos = nfSaidaPagamentoNFSaidaTituloRecebidos;
	}
}
