/*
 * Persists one counted entry of a stock inventory count as a JPA entity in the estoque schema, and
 * Hibernate Envers also records every change in a separate audit table. Each row holds the counted
 * quantity, a conversion factor, the counting timestamp and sequence, and a status. It can also
 * hold id, uuid and type values that link it to an origin and a destination document and document
 * item. It points to its parent count and to product, unit, product-unit factor and user records.
 * The accessors normalize status and document-type values through their enums, while three
 * transient fields carry data that is never stored.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence uses allocationSize 1, so each insert draws a fresh value from
 * estoque.inventariocontagemitem_id_seq instead of reserving a block. The indexes cover the
 * primary key and each foreign-key column, so lookups by parent count, product, unit, factor or
 * user stay indexed.
 */
@Entity
@Table(name = "inventariocontagemitem", schema = "estoque", indexes = {
		@Index(name = "inventariocontagemitem_pkey", columnList = "id", unique = true),
		@Index(name = "inventariocontagemitem_inventariocontagem_fkey", columnList = "inventariocontagemid"),
		@Index(name = "inventariocontagemitem_unidademedida_fkey", columnList = "unidademedidaid"),
		@Index(name = "inventariocontagemitem_produto_fkey", columnList = "produtoid"),
		@Index(name = "inventariocontagemitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
		@Index(name = "inventariocontagemitem_usuario_fkey", columnList = "usuarioid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.inventariocontagemitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_inventariocontagemitem")
public class InventarioContagemItem extends EntidadeBase<Long>{

	private static final long serialVersionUID = 3032049827945713269L;
	
	@Column()
	private String codigo;
	
	// Starts at 1.0, so a new item has a factor before any caller sets one. The column is
	// non-null, so setting this to null makes the insert fail.
	@Column(nullable = false, precision = 2)
	private Double fator = 1.0;
	
	// Required both by bean validation and by the non-null column, so an item cannot be saved
	// until a quantity is set.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(precision = 2, nullable = false)
	private BigDecimal quantidade;
	
	// Stored as a full timestamp with date and time. It must be set before insert because the
	// column is non-null.
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar contagem;
	
	@Column(nullable = false)
	private Integer sequencia;
	
	// New items start as RASCUNHO, and the column stores the enum's integer code rather than its
	// name.
	@Column(name = "situacao", nullable = false)
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();
	
	@Column()
	private String observacao;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;
	
	// Each of the four document type fields starts at ENTIDADE_NAO_ENCONTRADA rather than null.
	// Their setters ignore null, so an item built with the no-argument constructor keeps this
	// default until a real type is set.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid")
	private Long documentoOrigemItemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemuuid")
	private String documentoOrigemItemUuid;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemtipo")
	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo")
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemid")
	private Long documentoDestinoItemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemuuid")
	private String documentoDestinoItemUuid;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestunoitemtipo")
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	// Loaded lazily, so reading the product's fields after the persistence session has closed can
	// raise a lazy-initialization error. The same holds for the factor and the parent count below.
	@NotNull
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;
	
	// With no explicit fetch type, a JPA one-to-one association is eager. The unit, and the user
	// below, are therefore loaded together with each item.
	@OneToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;
	
	@NotNull
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
	
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;
	
	// Many items share one parent count, and this entity owns the link through the
	// inventariocontagemid column.
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "inventariocontagemid", referencedColumnName = "id", nullable = false)
	private InventarioContagem inventarioContagem;
	
	// Transient fields are neither written to the table nor audited, so their values exist only on
	// the object in memory.
	@Transient
	private String data;
	
	@Transient
	private String horario;
	
	@Transient
	private Boolean ativado;
	
	public InventarioContagemItem() {
		
	}
	
	// Sets only the id inherited from EntidadeBase. Every other field keeps its declared default,
	// such as fator 1.0 and status RASCUNHO.
	public InventarioContagemItem(Long id) {
		setId(id);
	}
	
	// Leaves product, product-unit factor, parent count and the four uuid fields unset. The first
	// three must be assigned through their setters before the @NotNull checks and non-null join
	// columns accept the row.
	public InventarioContagemItem(String codigo, Double fator, BigDecimal quantidade, Calendar contagem,
			Integer sequencia, Integer situacao, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo,
			Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId,
			Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
			UnidadeMedidaR unidadeMedida, UsuarioR usuario) {
		this.codigo = codigo;
		this.fator = fator;
		this.quantidade = quantidade;
		this.contagem = contagem;
		this.sequencia = sequencia;
		// Assigned as given, unlike setSituacao, so the value does not pass through SituacaoEnum
		// here. The same applies to the four type arguments, which can therefore end up null even
		// though their setters never store null.
		this.situacao = situacao;
		this.observacao = observacao;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoOrigemItemId = documentoOrigemItemId;
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.documentoDestinoItemId = documentoDestinoItemId;
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
		this.unidadeMedida = unidadeMedida;
		this.usuario = usuario;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Calendar getContagem() {
		return contagem;
	}

	public void setContagem(Calendar contagem) {
		this.contagem = contagem;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	// Converts the stored integer to its SituacaoEnum constant and back, so the caller gets the
	// code the enum reports for that constant.
	public Integer getSituacao() {
		return SituacaoEnum.fromValue(situacao).getValue();
	}

	// Runs the incoming code through SituacaoEnum before storing it, so the column receives
	// whatever code fromValue resolves for that input.
	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	// Returns null when the field holds null, for example after the long constructor received null
	// or a row was loaded with an empty column. Otherwise the code is round-tripped through
	// EntidadeEnum.
	public Integer getDocumentoOrigemTipo() {
		if(Objects.nonNull(documentoOrigemTipo))
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		return null;
	}

	// A null argument is ignored rather than clearing the field. For example,
	// setDocumentoOrigemTipo(null) on a new item leaves ENTIDADE_NAO_ENCONTRADA in place, while
	// any non-null code is normalized through EntidadeEnum.
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		if(Objects.nonNull(documentoOrigemTipo))
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
	}

	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	public Integer getDocumentoOrigemItemTipo() {
		if(Objects.nonNull(documentoOrigemItemTipo))
			return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		return null;
	}

	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		if(Objects.nonNull(documentoOrigemItemTipo))
			this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	public Integer getDocumentoDestinoTipo() {
		if(Objects.nonNull(documentoDestinoTipo))
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		return null;
	}

	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		if(Objects.nonNull(documentoDestinoTipo))
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	public Integer getDocumentoDestinoItemTipo() {
		if(Objects.nonNull(documentoDestinoItemTipo))
			return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		return null;
	}

	// As with the other three type setters, passing null keeps the current value, so this setter
	// cannot clear a type once one is set.
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		if(Objects.nonNull(documentoDestinoItemTipo))
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	public String getDocumentoOrigemItemUuid() {
		return documentoOrigemItemUuid;
	}

	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}

	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}

	// The parent count is lazy, so this getter may return an uninitialized proxy whose fields load
	// on first access within an open session.
	public InventarioContagem getInventarioContagem() {
		return inventarioContagem;
	}

	public void setInventarioContagem(InventarioContagem inventarioContagem) {
		this.inventarioContagem = inventarioContagem;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	// Kept as a Boolean object, so an item that never had it set returns null here rather than
	// false.
	public Boolean getAtivado() {
		return ativado;
	}

	public void setAtivado(Boolean ativado) {
		this.ativado = ativado;
	}
}
