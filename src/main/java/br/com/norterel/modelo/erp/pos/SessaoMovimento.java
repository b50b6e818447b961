/*
 * JPA entity for one money movement inside a POS session, stored in pos.sessaomovimento and
 * audited by Envers into pos_sessaomovimento, with ids drawn one at a time from
 * pos.sessaomovimento_id_seq. Each row records a nature, a situation, an amount and a timestamp.
 * It can also reference an origin document and an origin document item, each by id, uuid and type.
 * It must point to its session, payment form and account. The session link is a Jackson back
 * reference, so it is left out when a movement is written to JSON and the session-to-movement
 * graph does not recurse.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Esta classe refere-se aos movimentos da tabela 'sessaomovimento' do banco de dados.
 */
@Entity
@Table(name = "sessaomovimento", schema = "pos", indexes = {
		@Index(name = "pos_sessaomovimento_pkey", columnList = "id", unique = true),
		@Index(name = "pos_sessaomovimento_formapagamento_fkey", columnList = "formapagamentoid"),
		@Index(name = "pos_sessaomovimento_sessao_fkey", columnList = "sessaoid"),
		@Index(name = "pos_sessaomovimento_conta_fkey", columnList = "contaid") })
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.sessaomovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_sessaomovimento")
public class SessaoMovimento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2404790468662884052L;

	/**
	 * Natureza do movimento.
	 */
	@Column
	@NotNull
	private Integer natureza;

	/**
	 * Situacao do movimento.
	 */
	@Column
	@NotNull
	private Integer situacao;

	/**
	 * Valor do movimento.
	 */
	@Column
	@NotNull
	private BigDecimal valor;

	/**
	 * Data que o movimento ocorreu.
	 */
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimento;

	/**
	 * Identificador de origem
	 */
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	/**
	 * Uuid de origem
	 */
	@Column(name = "documentoorigemuuid", updatable = false)
	private String documentoOrigemUuid;

	/**
	 * Tipo de origem
	 */
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo;

	/**
	 * Identificador de origem do item do documento.
	 */
	@Column(name = "documentoorigemitemid")
	private Long documentoOrigemItemId;

	/**
	 * Uuid de origem do item do documento.
	 */
	@Column(name = "documentoorigemitemuuid", updatable = false)
	private String documentoOrigemItemUuid;

	/**
	 * Tipo de origem do item do documento.
	 */
	@Column(name = "documentoorigemitemtipo")
	private Integer documentoOrigemItemTipo;

	/**
	 * Sessao que o movimento faz parte.
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "sessao")
	@JoinColumn(name = "sessaoid", referencedColumnName = "id", nullable = false)
	private Sessao sessao;

	/**
	 * Relacionamento com a tabela 'formapagamento'.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
	private FormaPagamentoR formaPagamento;

	/**
	 * Conta que o movimento refere-se.
	 */
	@NotNull
	@OneToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id")
	private ContaR conta;

	/**
	 * Observacao sobre o movimento.
	 */
	@Column
	private String observacao;

	/**
	 * Obtem a natureza do movimento.
	 */
	public Integer getNatureza() {
		// Returns null when no nature is stored. Otherwise the stored integer is resolved through
		// NaturezaEnum.fromValue and that enum's getValue is returned, so callers see the value as
		// NaturezaEnum reports it rather than the raw field.
		if (Objects.nonNull(natureza)) {
			return NaturezaEnum.fromValue(natureza).getValue();
		}
		return null;
	}

	/**
	 * Atribui a natureza do movimento
	 */
	public void setNatureza(Integer natureza) {
		// A null argument is ignored and leaves any earlier nature in place; it never clears the
		// field. A non-null code goes through NaturezaEnum.fromValue and the enum's value is what
		// gets stored.
		if (Objects.nonNull(natureza)) {
			this.natureza = NaturezaEnum.fromValue(natureza).getValue();
		}
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	// Mapped as TemporalType.TIMESTAMP, so both date and time are kept. The field is NotNull and
	// must be set before the entity is validated.
	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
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

	// The documentoorigemuuid column is declared updatable = false. A value set here after the
	// row's first insert stays on the object but is left out of SQL UPDATE statements.
	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}

	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		this.documentoOrigemTipo = documentoOrigemTipo;
	}

	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	public String getDocumentoOrigemItemUuid() {
		return documentoOrigemItemUuid;
	}

	// Same rule as the document uuid: documentoorigemitemuuid is not updatable, so only the value
	// present at insert time reaches the table.
	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}

	public Integer getDocumentoOrigemItemTipo() {
		return documentoOrigemItemTipo;
	}

	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
	}

	public Sessao getSessao() {
		return sessao;
	}

	// This many-to-one side owns the sessaoid foreign key, so setting the session here is what
	// stores the link. The column is not nullable and the field is NotNull.
	public void setSessao(Sessao sessao) {
		this.sessao = sessao;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public ContaR getConta() {
		return conta;
	}

	// The account is NotNull and mapped one-to-one through contaid.
	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
