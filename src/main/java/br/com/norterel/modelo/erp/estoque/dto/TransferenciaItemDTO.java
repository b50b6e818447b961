/*
 * A data holder for one line of a stock transfer. It carries the line's sequence number, code,
 * emission timestamp, quantity, conversion factor, status and note, plus optional links to the
 * origin and destination documents and their items. It also references the parent transfer, the
 * origin and destination establishments and deposits, the product, the unit of measure, the unit
 * factor and the operation. State is filled either through one of two positional constructors or
 * through setters. Of these, only setItem checks its input.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Digits;

/**
 * The id and status live in the generic base class and are set through its inherited setId and
 * setStatus rather than through fields declared here.
 */
public class TransferenciaItemDTO extends EntidadeBaseDTO<Long> {

	/**
	 * Java serialization compares this value, so changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6716968808744315715L;

	/**
	 * Line sequence number. setItem rejects null and 0, but the constructors assign it directly,
	 * so an object built through them can still hold either.
	 */
	private Integer item;

	private String codigo;

	/**
	 * TIMESTAMP keeps both date and time of day when the field is mapped through JPA, not just the
	 * date.
	 */
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	/**
	 * Jackson leaves this out of JSON in both directions, so a deserialized instance keeps the
	 * default of 1 unless a setter or constructor changes it. fatorStr is not ignored, and nothing
	 * in this class converts between the two.
	 */
	@JsonIgnore
	private Double fator = 1D;

	/**
	 * Checked only when a Bean Validation validator runs, since setQuantidade accepts anything.
	 * For example, 12.3456 fails with four fractional digits, while 12.345 passes.
	 */
	@Digits(integer = 17, fraction = 3)
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidade;

	/**
	 * New instances start as drafts. A constructor argument replaces this default even when that
	 * argument is null.
	 */
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

	private String observacao;

	// Origens opcionais (rastreabilidade)
	private Long documentoOrigemId;

	private String documentoOrigemUuid;

	/**
	 * The four tipo fields start with the not-found entity value, so an item made with the no-arg
	 * constructor and never linked carries that marker instead of null.
	 */
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	/**
	 * The item-level link mirrors the document-level one with its own id, uuid and type. The two
	 * levels are stored independently, and nothing here checks that they agree.
	 */
	private Long documentoOrigemItemId;

	private String documentoOrigemItemUuid;

	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Destinos opcionais (rastreabilidade)
	private Long documentoDestinoId;

	private String documentoDestinoUuid;

	/**
	 * Same not-found default as the origin type fields.
	 */
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	private Long documentoDestinoItemId;

	private String documentoDestinoItemUuid;

	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	/**
	 * Parent transfer. Only the second constructor and setTransferencia fill it, so an object
	 * built with the first constructor has it as null.
	 */
	private TransferenciaDTO transferencia;

	private ModeloDTO estabelecimentoOrigem;

	private ModeloDTO estabelecimentoDestino;

	private DepositoModeloDTO depositoOrigem;

	private DepositoModeloDTO depositoDestino;

	private ProdutoR produto;

	private UnidadeMedidaDTO unidadeMedida;

	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
	
	private OperacaoRR operacao;
	
	/**
	 * Kept independently of fator. Only the setter and any deserialization fill it; neither
	 * constructor touches it.
	 */
	private String fatorStr;

	/**
	 * Leaves every field initializer in effect: fator 1, draft situacao and the not-found type
	 * markers. Frameworks such as Jackson rely on a no-arg constructor to build instances.
	 */
	public TransferenciaItemDTO() {
		super();
	}

	/**
	 * Fills every field except transferencia and fatorStr. The parameter order differs from the
	 * field order: the four uuid strings come last, after operacao. Positional callers must
	 * therefore match this exact sequence, because several neighbouring parameters share types and
	 * a swap would compile silently. Passing null for fator, situacao or a tipo replaces the
	 * corresponding default with null.
	 */
	public TransferenciaItemDTO(Long id, Long Status, Integer item, String codigo, Calendar emissao, Double fator,
			BigDecimal quantidade, Integer situacao, String observacao, Long documentoOrigemId,
			Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
			Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId,
			Integer documentoDestinoItemTipo, ModeloDTO estabelecimentoOrigem, ModeloDTO estabelecimentoDestino,
			DepositoModeloDTO depositoOrigem, DepositoModeloDTO depositoDestino, ProdutoR produto,
			UnidadeMedidaDTO unidadeMedida, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator,
			OperacaoRR operacao, String documentoOrigemUuid, String documentoOrigemItemUuid,
			String documentoDestinoUuid, String documentoDestinoItemUuid) {
		super();
		// The id and status go through the base class setters, since this class has no fields of
		// its own for them.
		setId(id);
		setStatus(Status);
		// Direct assignment skips the null-or-zero check in setItem.
		this.item = item;
		this.codigo = codigo;
		this.emissao = emissao;
		this.fator = fator;
		this.quantidade = quantidade;
		this.situacao = situacao;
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
		this.estabelecimentoOrigem = estabelecimentoOrigem;
		this.estabelecimentoDestino = estabelecimentoDestino;
		this.depositoOrigem = depositoOrigem;
		this.depositoDestino = depositoDestino;
		this.produto = produto;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
		this.operacao = operacao;
	}

	/**
	 * Same as the other full constructor, except that it also takes the parent transferencia,
	 * placed between documentoDestinoItemTipo and estabelecimentoOrigem. The extra parameter is
	 * what separates the two overloads.
	 */
	public TransferenciaItemDTO(Long id, Long Status, Integer item, String codigo, Calendar emissao, Double fator,
			BigDecimal quantidade, Integer situacao, String observacao, Long documentoOrigemId,
			Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
			Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId,
			Integer documentoDestinoItemTipo, TransferenciaDTO transferencia, ModeloDTO estabelecimentoOrigem,
			ModeloDTO estabelecimentoDestino, DepositoModeloDTO depositoOrigem, DepositoModeloDTO depositoDestino,
			ProdutoR produto, UnidadeMedidaDTO unidadeMedida,
			ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, OperacaoRR operacao, String documentoOrigemUuid,
			String documentoOrigemItemUuid, String documentoDestinoUuid, String documentoDestinoItemUuid) {
		super();
		setId(id);
		setStatus(Status);
		this.item = item;
		this.codigo = codigo;
		this.emissao = emissao;
		this.fator = fator;
		this.quantidade = quantidade;
		this.situacao = situacao;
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
		// The only constructor path that sets the parent reference.
		this.transferencia = transferencia;
		this.estabelecimentoOrigem = estabelecimentoOrigem;
		this.estabelecimentoDestino = estabelecimentoDestino;
		this.depositoOrigem = depositoOrigem;
		this.depositoDestino = depositoDestino;
		this.produto = produto;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
		this.operacao = operacao;
	}

	public Integer getItem() {
		return item;
	}

	/**
	 * Throws ValidacaoException for null or 0 and leaves the current value unchanged. For example,
	 * setItem(0) throws, while setItem(-1) and setItem(3) are stored.
	 */
	public void setItem(Integer item) {
		if (item == null || item.intValue() == 0) {
			throw new ValidacaoException("Campo Item deve ser informado.");
		} else {
			this.item = item;
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Double getFator() {
		return fator;
	}

	/**
	 * Accepts null, which replaces the default factor of 1.
	 */
	public void setFator(Double fator) {
		this.fator = fator;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getSituacao() {
		return situacao;
	}

	/**
	 * No check against the known situacao values; any Integer, null included, is stored.
	 */
	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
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

	public Integer getDocumentoDestinoTipo() {
		return documentoDestinoTipo;
	}

	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		this.documentoDestinoTipo = documentoDestinoTipo;
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	public Integer getDocumentoDestinoItemTipo() {
		return documentoDestinoItemTipo;
	}

	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
	}

	public TransferenciaDTO getTransferencia() {
		return transferencia;
	}

	/**
	 * No back-reference is set on the given transfer; only this side of the link changes.
	 */
	public void setTransferencia(TransferenciaDTO transferencia) {
		this.transferencia = transferencia;
	}

	public ModeloDTO getEstabelecimentoOrigem() {
		return estabelecimentoOrigem;
	}

	public void setEstabelecimentoOrigem(ModeloDTO estabelecimentoOrigem) {
		this.estabelecimentoOrigem = estabelecimentoOrigem;
	}

	public ModeloDTO getEstabelecimentoDestino() {
		return estabelecimentoDestino;
	}

	public void setEstabelecimentoDestino(ModeloDTO estabelecimentoDestino) {
		this.estabelecimentoDestino = estabelecimentoDestino;
	}

	public DepositoModeloDTO getDepositoOrigem() {
		return depositoOrigem;
	}

	public void setDepositoOrigem(DepositoModeloDTO depositoOrigem) {
		this.depositoOrigem = depositoOrigem;
	}

	public DepositoModeloDTO getDepositoDestino() {
		return depositoDestino;
	}

	public void setDepositoDestino(DepositoModeloDTO depositoDestino) {
		this.depositoDestino = depositoDestino;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public UnidadeMedidaDTO getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaDTO unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public OperacaoRR getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoRR operacao) {
		this.operacao = operacao;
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

	public String getFatorStr() {
		return fatorStr;
	}

	/**
	 * Stored as given, with no parsing into fator.
	 */
	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}
}
