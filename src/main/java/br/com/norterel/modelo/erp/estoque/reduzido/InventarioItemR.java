/*
 * Holds a reduced copy of an inventory item: counted quantities, dates, links to origin and
 * destination documents, and the reduced forms of estabelecimento, deposito, produto, unit and
 * unit factor. It is filled either from a full InventarioItem through the copy constructor, or
 * field by field through the long constructor and the setters. Nothing here computes or validates
 * a value. Field initializers give a new instance its defaults, and both constructors overwrite
 * them with whatever they receive, including null.
 */
package br.com.norterel.modelo.erp.estoque.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.InventarioItem;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;

/**
 * Extends EntidadeBaseMovimento, which supplies id, inclusao and uuid; the copy constructor sets
 * those through the inherited setters.
 */
public class InventarioItemR extends EntidadeBaseMovimento {

	private static final long serialVersionUID = 1427257318815475880L;

	private InventarioR inventario;

	private String codigo;

	/**
	 * Starts at 1.0, but both constructors replace it, so a null from the source leaves fator null
	 * rather than 1.0.
	 */
	private Double fator = 1.0;

	/**
	 * Starts at the RASCUNHO value. getSituacao and setSituacao are overridden below to read and
	 * write this field.
	 */
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeAtual;

	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeContada;

	/**
	 * Stored exactly as given; this class never derives it from quantidadeAtual and
	 * quantidadeContada.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeDiferenca;

	/**
	 * Both flags start FALSE but are boxed Booleans, so a constructor or setter can still make
	 * them null.
	 */
	private Boolean congelar = Boolean.FALSE;

	private Boolean contado = Boolean.FALSE;

	@MozaikoData
	private Calendar emissao = DataHoraUtilitario.dataUTC();

	@MozaikoData
	private Calendar encerramento;

	private String observacao;

	@MozaikoRelatorioIgnore
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	@MozaikoRelatorioIgnore
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	private Long documentoOrigemItemId;

	@MozaikoRelatorioIgnore
	private String documentoOrigemItemUuid;

	@MozaikoRelatorioIgnore
	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable = false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	private Long documentoDestinoItemId;

	@MozaikoRelatorioIgnore
	private String documentoDestinoItemUuid;

	@MozaikoRelatorioIgnore
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	private EstabelecimentoR estabelecimento;

	private DepositoR deposito;

	private ProdutoR produto;

	private UnidadeMedidaR unidadeMedida;

	/**
	 * Set only by the copy constructor and by setProdutoUnidadeMedidaFator. The long constructor
	 * has no parameter for it, so it stays null on that path.
	 */
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	/**
	 * Leaves every field at its initializer value, including the creation-time emissao and the
	 * RASCUNHO situacao.
	 */
	public InventarioItemR() {
		super();
	}

	/**
	 * Copies field by field from the full item; a null inventarioItem fails with a
	 * NullPointerException on the first getter. Only inventario is converted, by building a new
	 * InventarioR from the source's inventario. Every other reference is assigned as the getter
	 * returns it.
	 */
	public InventarioItemR(InventarioItem inventarioItem) {
		super();
		this.setId(inventarioItem.getId());
		this.setInclusao(inventarioItem.getInclusao());
		// setSituacao is overridden in this class, so this call already writes this class's
		// situacao field; the direct assignment further down stores the same value again.
		this.setSituacao(inventarioItem.getSituacao());
		this.setUuid(inventarioItem.getUuid());
		this.inventario = new InventarioR(inventarioItem.getInventario());
		this.codigo = inventarioItem.getCodigo();
		this.fator = inventarioItem.getFator();
		this.situacao = inventarioItem.getSituacao();
		this.quantidadeAtual = inventarioItem.getQuantidadeAtual();
		this.quantidadeContada = inventarioItem.getQuantidadeContada();
		this.quantidadeDiferenca = inventarioItem.getQuantidadeDiferenca();
		this.congelar = inventarioItem.getCongelar();
		this.contado = inventarioItem.getContado();
		this.emissao = inventarioItem.getEmissao();
		this.encerramento = inventarioItem.getEncerramento();
		this.observacao = inventarioItem.getObservacao();
		this.documentoOrigemId = inventarioItem.getDocumentoOrigemId();
		this.documentoOrigemUuid = inventarioItem.getDocumentoOrigemUuid();
		this.documentoOrigemTipo = inventarioItem.getDocumentoOrigemTipo();
		this.documentoOrigemItemId = inventarioItem.getDocumentoOrigemItemId();
		this.documentoOrigemItemUuid = inventarioItem.getDocumentoOrigemItemUuid();
		this.documentoOrigemItemTipo = inventarioItem.getDocumentoOrigemItemTipo();
		this.documentoDestinoId = inventarioItem.getDocumentoDestinoId();
		this.documentoDestinoUuid = inventarioItem.getDocumentoDestinoUuid();
		this.documentoDestinoTipo = inventarioItem.getDocumentoDestinoTipo();
		this.documentoDestinoItemId = inventarioItem.getDocumentoDestinoItemId();
		this.documentoDestinoItemUuid = inventarioItem.getDocumentoDestinoItemUuid();
		this.documentoDestinoItemTipo = inventarioItem.getDocumentoDestinoItemTipo();
		this.estabelecimento = inventarioItem.getEstabelecimento();
		this.deposito = inventarioItem.getDeposito();
		this.produto = inventarioItem.getProduto();
		this.unidadeMedida = inventarioItem.getUnidadeMedida();
		this.produtoUnidadeMedidaFator = inventarioItem.getProdutoUnidadeMedidaFator();
	}

	/**
	 * Sets the item's own fields but not id, inclusao or uuid, which keep whatever the base class
	 * gives a new instance. Arguments are stored without checks, so passing null for fator,
	 * situacao, congelar, contado or emissao replaces the field default with null.
	 */
	public InventarioItemR(InventarioR inventario, String codigo, Double fator, Integer situacao, BigDecimal quantidadeAtual, BigDecimal quantidadeContada, BigDecimal quantidadeDiferenca, Boolean congelar,
			Boolean contado, Calendar emissao, Calendar encerramento, String observacao, Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo, Long documentoOrigemItemId,
			String documentoOrigemItemUuid, Integer documentoOrigemItemTipo, Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo, Long documentoDestinoItemId,
			String documentoDestinoItemUuid, Integer documentoDestinoItemTipo, EstabelecimentoR estabelecimento, DepositoR deposito, ProdutoR produto, UnidadeMedidaR unidadeMedida) {
		super();
		this.inventario = inventario;
		this.codigo = codigo;
		this.fator = fator;
		this.situacao = situacao;
		this.quantidadeAtual = quantidadeAtual;
		this.quantidadeContada = quantidadeContada;
		this.quantidadeDiferenca = quantidadeDiferenca;
		this.congelar = congelar;
		this.contado = contado;
		this.emissao = emissao;
		this.encerramento = encerramento;
		this.observacao = observacao;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemUuid = documentoOrigemUuid;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoOrigemItemId = documentoOrigemItemId;
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoUuid = documentoDestinoUuid;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.documentoDestinoItemId = documentoDestinoItemId;
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
		this.estabelecimento = estabelecimento;
		this.deposito = deposito;
		this.produto = produto;
		this.unidadeMedida = unidadeMedida;
	}

	public BigDecimal getQuantidadeAtual() {
		return quantidadeAtual;
	}

	public void setQuantidadeAtual(BigDecimal quantidadeAtual) {
		this.quantidadeAtual = quantidadeAtual;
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

	public InventarioR getInventario() {
		return inventario;
	}

	public void setInventario(InventarioR inventario) {
		this.inventario = inventario;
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

	/**
	 * No range check is made: zero, a negative value or null is stored as given.
	 */
	public void setFator(Double fator) {
		this.fator = fator;
	}

	/**
	 * Overridden to return this class's field, so code holding the object as its base type gets
	 * the inventory item's situacao.
	 */
	@Override
	public Integer getSituacao() {
		return situacao;
	}

	@Override
	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getQuantidadeContada() {
		return quantidadeContada;
	}

	public void setQuantidadeContada(BigDecimal quantidadeContada) {
		this.quantidadeContada = quantidadeContada;
	}

	public BigDecimal getQuantidadeDiferenca() {
		return quantidadeDiferenca;
	}

	/**
	 * The difference is not recomputed when quantidadeAtual or quantidadeContada change; callers
	 * must set it themselves.
	 */
	public void setQuantidadeDiferenca(BigDecimal quantidadeDiferenca) {
		this.quantidadeDiferenca = quantidadeDiferenca;
	}

	public Boolean getCongelar() {
		return congelar;
	}

	public void setCongelar(Boolean congelar) {
		this.congelar = congelar;
	}

	public Boolean getContado() {
		return contado;
	}

	public void setContado(Boolean contado) {
		this.contado = contado;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	/**
	 * Replaces the creation-time default; passing null clears it.
	 */
	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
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

	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}

	public Integer getDocumentoOrigemItemTipo() {
		return documentoOrigemItemTipo;
	}

	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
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

	public Integer getDocumentoDestinoTipo() {
		return documentoDestinoTipo;
	}

	/**
	 * The field is mapped with nullable = false, so callers keep a non-null value here; the
	 * default is ENTIDADE_NAO_ENCONTRADA.
	 */
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		this.documentoDestinoTipo = documentoDestinoTipo;
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}

	public Integer getDocumentoDestinoItemTipo() {
		return documentoDestinoItemTipo;
	}

	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	/**
	 * The only way to fill this field after using the no-argument or long constructor.
	 */
	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

}
