/*
 * Holds the data of one sales-order item: prices, quantities, discount and surcharge, product and
 * unit references, links to origin and destination documents and items, and several accounting and
 * commission lists. Five constructors fill it from different sources: a broad argument list, a POS
 * item record, another instance, a PedidoVendaItem entity, and a flat list of scalar columns. Each
 * constructor sets a different subset of fields, and the rest keep their declared defaults. Plain
 * getters and setters expose every field, and list fields are handed out and stored by reference,
 * not copied.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemComissao;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemContaGerencial;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemDespesaAdicional;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemResultadoDimensao;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemPOSR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * The identifier type is Long, and id, inclusao and edicao live in EntidadeBaseDTO, so
 * constructors set them only through the inherited setters.
 */
public class PedidoVendaItemComposicaoDTO extends EntidadeBaseDTO<Long> {

  /**
   * Kept as the raw Integer; the annotation ties it to SituacaoEnum with ehListSelect set, so any
   * value written here should be one that enum defines.
   */
  @MozaikoFormatterEnum(
      enumerador = SituacaoEnum.class,
      ehListSelect = true
  )
  private Integer situacao;
  private String codigo;
  /**
   * Bean Validation rejects null here. Only the first constructor and the copy constructor assign
   * it, so instances built from a POS record, an entity or the scalar list must get setPedidoVenda
   * before they are validated.
   */
  @NotNull
  private PedidoVenda pedidoVenda;
  /**
   * Required under Bean Validation, yet the first constructor never assigns it, so that path needs
   * setValorUnitario before validation passes.
   */
  @NotNull
  @MozaikoDecimalPrecision
  private BigDecimal valorUnitario;
  /**
   * Required as well. Only the copy, entity and scalar-list constructors fill it; the POS and
   * first constructors leave it null.
   */
  @NotNull
  @MozaikoDecimalPrecision
  private BigDecimal valorLiquido;
  @MozaikoDecimalPrecision
  private BigDecimal valorLiquidoSaldo;
  /**
   * The POS and first constructors also leave this required value null.
   */
  @NotNull
  @MozaikoDecimalPrecision
  private BigDecimal valorBruto;
  /**
   * A Double, unlike the BigDecimal quantities. fatorStr holds a separate text form, and nothing
   * in this class derives one from the other, so a caller changing one must update the other
   * itself.
   */
  private Double fator;
  /**
   * Required; every constructor except the copy one takes it straight from its source, and none
   * computes it from quantidadeTotal or fator.
   */
  @NotNull
  private BigDecimal quantidade;
  /**
   * Required, but the POS constructor never sets it, so that path fails validation until
   * setQuantidadeTotal is called.
   */
  @NotNull
  private BigDecimal quantidadeTotal;
  private BigDecimal quantidadeSaldo;
  /**
   * Mapped as a full timestamp, so time of day is kept along with the date.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar previsao;
  @MozaikoDecimalPrecision
  private BigDecimal desconto;
  @MozaikoDecimalPrecision
  private BigDecimal acrescimo;
  private String observacao;
  /**
   * Origin and destination links come in groups of id, uuid and tipo, one group each for the
   * origin document, the origin item, the destination document and the destination item.
   */
  @MozaikoRelatorioIgnore
  private Long documentoOrigemId;
  @MozaikoRelatorioIgnore
  private String documentoOrigemUuid;
  /**
   * Starts at the ENTIDADE_NAO_ENCONTRADA value, so instances from the no-arg, POS and entity
   * constructors report that tipo. The first and scalar-list constructors overwrite it with
   * whatever they receive, including null.
   */
  @MozaikoRelatorioIgnore
  private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
  @MozaikoRelatorioIgnore
  private Long documentoOrigemItemId;
  @MozaikoRelatorioIgnore
  private String documentoOrigemItemUuid;
  @MozaikoRelatorioIgnore
  private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
  @MozaikoRelatorioIgnore
  private Long documentoDestinoId;
  @MozaikoRelatorioIgnore
  private String documentoDestinoUuid;
  @MozaikoRelatorioIgnore
  private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
  @MozaikoRelatorioIgnore
  private Long documentoDestinoItemId;
  @MozaikoRelatorioIgnore
  private String documentoDestinoItemUuid;
  @MozaikoRelatorioIgnore
  private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
  @MozaikoJoin
  private MoedaR moeda;
  /**
   * Hidden from JSON on both the field and its setter. The entity constructor fills it from the
   * parent order instead of from the item.
   */
  @JsonIgnore
  private EstabelecimentoR estabelecimento;
  @NotNull
  private ProdutoR produto;
  @MozaikoJoin
  private DepositoR deposito;
  @MozaikoJoin
  private TabelaPrecoR tabelaPreco;
  @NotNull
  private UnidadeMedidaR unidadeMedida;
  /**
   * Required alongside unidadeMedida. The POS and scalar-list constructors set neither, so those
   * instances need both setters before validation.
   */
  @NotNull
  private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
  @MozaikoJoin
  private OperacaoRR operacao;
  @MozaikoJoin
  private VendedorR vendedor;
  /**
   * A bare parent-item id rather than an object reference. The POS, copy, entity and scalar-list
   * constructors carry it over.
   */
  @MozaikoJoin
  private Long pedidoVendaItemPaiId;
  @Valid
  private List<PedidoVendaItemDespesaAdicional> pedidoVendaItemDespesaAdicionais = new ArrayList();
  @Transient
  private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList();
  @Transient
  private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList();
  /**
   * Hidden from JSON on both the field and its setter. Only the copy constructor sets it, so every
   * other path leaves it empty.
   */
  @JsonIgnore
  private List<PedidoVendaItemResultadoDimensao> pedidoVendaItemResultadoDimensoes = new ArrayList();
  @JsonIgnore
  private List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerenciais = new ArrayList();
  @Transient
  private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList();
  @Transient
  private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList();
  /**
   * Transient text form of the factor; only the copy and entity constructors carry it.
   */
  @Transient
  private String fatorStr;
  /**
   * Cascades validation into each commission. The entity constructor shares the entity's own list
   * rather than starting empty.
   */
  @Valid
  private List<PedidoVendaItemComissao> pedidoVendaItemComissoes = new ArrayList();
  /**
   * Fixed serialization version; changing it makes previously serialized instances unreadable.
   */
  private static final long serialVersionUID = -9016534957848665062L;

  /**
   * Leaves every field at its declared default: the four tipo fields at ENTIDADE_NAO_ENCONTRADA,
   * the list fields empty, and the rest null.
   */
  public PedidoVendaItemComposicaoDTO () {}

  /**
   * Sets 26 fields from its arguments. situacao, the four money values, quantidadeSaldo,
   * observacao, vendedor, the parent id and every uuid stay null. Because fator is a Double and
   * the quantities are BigDecimal, mixing up neighbouring BigDecimal arguments still compiles, so
   * argument order must match the parameter list exactly.
   */
  public PedidoVendaItemComposicaoDTO(String codigo, Double fator, BigDecimal quantidade, BigDecimal quantidadeTotal, Calendar previsao,
    BigDecimal desconto, BigDecimal acrescimo, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId,
    Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId,
    Integer documentoDestinoItemTipo, MoedaR moeda, EstabelecimentoR estabelecimento, ProdutoR produto, DepositoR deposito,
    TabelaPrecoR tabelaPreco, UnidadeMedidaR unidadeMedida, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, OperacaoRR operacao,
    List<CentroResultadoMovimento> centroResultadoMovimentacoes, List<ContaGerencialMovimento> planoContaGerencialMovimentacoes, PedidoVenda pedidoVenda) {

    this.codigo = codigo;
    this.fator = fator;
    this.quantidade = quantidade;
    this.quantidadeTotal = quantidadeTotal;
    this.previsao = previsao;
    this.desconto = desconto;
    this.acrescimo = acrescimo;
    this.documentoOrigemId = documentoOrigemId;
    this.documentoOrigemTipo = documentoOrigemTipo;
    this.documentoOrigemItemId = documentoOrigemItemId;
    this.documentoOrigemItemTipo = documentoOrigemItemTipo;
    this.documentoDestinoId = documentoDestinoId;
    this.documentoDestinoTipo = documentoDestinoTipo;
    this.documentoDestinoItemId = documentoDestinoItemId;
    this.documentoDestinoItemTipo = documentoDestinoItemTipo;
    this.moeda = moeda;
    this.estabelecimento = estabelecimento;
    this.produto = produto;
    this.deposito = deposito;
    this.tabelaPreco = tabelaPreco;
    this.unidadeMedida = unidadeMedida;
    this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    this.operacao = operacao;
    // Both lists are stored as passed, so later changes through either reference show in the
    // other, and a null argument leaves a null list.
    this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
    this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
    this.pedidoVenda = pedidoVenda;
  }

  /**
   * Copies only seven fields from the POS record, which must be non-null. Everything else keeps
   * its default, so pedidoVenda, valorLiquido, valorBruto, quantidadeTotal and the unit references
   * are still null afterwards.
   */
  public PedidoVendaItemComposicaoDTO(PedidoVendaItemPOSR pedidoVendaItemPOSR) {
    this.situacao = pedidoVendaItemPOSR.getSituacao();
    this.codigo = pedidoVendaItemPOSR.getCodigo();
    this.valorUnitario = pedidoVendaItemPOSR.getValorUnitario();
    this.quantidade = pedidoVendaItemPOSR.getQuantidade();
    this.desconto = pedidoVendaItemPOSR.getDesconto();
    this.produto = pedidoVendaItemPOSR.getProduto();
    this.pedidoVendaItemPaiId = pedidoVendaItemPOSR.getPedidoVendaItemPaiId();
  }

  /**
   * A shallow copy, apart from produto, which is rebuilt. Every list is shared with the source, so
   * adding a commission to the copy also adds it to the source. The source's produto must be
   * non-null or the rebuild throws NullPointerException.
   */
  public PedidoVendaItemComposicaoDTO(PedidoVendaItemComposicaoDTO pedidoVendaItemComposicaoDTO){
    // id, inclusao and edicao sit in the base class, so they are copied through its getters and
    // setters rather than by field access.
    this.setId(pedidoVendaItemComposicaoDTO.getId());
    this.setInclusao(pedidoVendaItemComposicaoDTO.getInclusao());
    this.setEdicao(pedidoVendaItemComposicaoDTO.getEdicao());

    this.situacao = pedidoVendaItemComposicaoDTO.situacao;
    this.codigo = pedidoVendaItemComposicaoDTO.codigo;
    this.pedidoVenda = pedidoVendaItemComposicaoDTO.pedidoVenda;
    this.valorUnitario = pedidoVendaItemComposicaoDTO.valorUnitario;
    this.valorLiquido = pedidoVendaItemComposicaoDTO.valorLiquido;
    this.valorLiquidoSaldo = pedidoVendaItemComposicaoDTO.valorLiquidoSaldo;
    this.valorBruto = pedidoVendaItemComposicaoDTO.valorBruto;
    this.fator = pedidoVendaItemComposicaoDTO.fator;
    this.quantidade = pedidoVendaItemComposicaoDTO.quantidade;
    this.quantidadeTotal = pedidoVendaItemComposicaoDTO.quantidadeTotal;
    this.quantidadeSaldo = pedidoVendaItemComposicaoDTO.quantidadeSaldo;
    this.previsao = pedidoVendaItemComposicaoDTO.previsao;
    this.desconto = pedidoVendaItemComposicaoDTO.desconto;
    this.acrescimo = pedidoVendaItemComposicaoDTO.acrescimo;
    this.observacao = pedidoVendaItemComposicaoDTO.observacao;
    this.documentoOrigemId = pedidoVendaItemComposicaoDTO.documentoOrigemId;
    this.documentoOrigemUuid = pedidoVendaItemComposicaoDTO.documentoOrigemUuid;
    this.documentoOrigemTipo = pedidoVendaItemComposicaoDTO.documentoOrigemTipo;
    this.documentoOrigemItemId = pedidoVendaItemComposicaoDTO.documentoOrigemItemId;
    this.documentoOrigemItemUuid = pedidoVendaItemComposicaoDTO.documentoOrigemItemUuid;
    this.documentoOrigemItemTipo = pedidoVendaItemComposicaoDTO.documentoOrigemItemTipo;
    this.documentoDestinoId = pedidoVendaItemComposicaoDTO.documentoDestinoId;
    this.documentoDestinoUuid = pedidoVendaItemComposicaoDTO.documentoDestinoUuid;
    this.documentoDestinoTipo = pedidoVendaItemComposicaoDTO.documentoDestinoTipo;
    this.documentoDestinoItemId = pedidoVendaItemComposicaoDTO.documentoDestinoItemId;
    this.documentoDestinoItemUuid = pedidoVendaItemComposicaoDTO.documentoDestinoItemUuid;
    this.documentoDestinoItemTipo = pedidoVendaItemComposicaoDTO.documentoDestinoItemTipo;
    this.moeda = pedidoVendaItemComposicaoDTO.moeda;
    this.estabelecimento = pedidoVendaItemComposicaoDTO.estabelecimento;
    // The new ProdutoR receives only seven values: id, codigo, nome, uuid, status, ativo and
    // produtoGrupo. Any other state the source product holds does not reach the copy.
    this.produto = new ProdutoR(pedidoVendaItemComposicaoDTO.produto.getId(), pedidoVendaItemComposicaoDTO.produto.getCodigo(), pedidoVendaItemComposicaoDTO.produto.getNome(),
      pedidoVendaItemComposicaoDTO.produto.getUuid(), pedidoVendaItemComposicaoDTO.produto.getStatus(), pedidoVendaItemComposicaoDTO.produto.getAtivo(),
      pedidoVendaItemComposicaoDTO.produto.getProdutoGrupo());
    this.deposito = pedidoVendaItemComposicaoDTO.deposito;
    this.tabelaPreco = pedidoVendaItemComposicaoDTO.tabelaPreco;
    this.unidadeMedida = pedidoVendaItemComposicaoDTO.unidadeMedida;
    this.produtoUnidadeMedidaFator = pedidoVendaItemComposicaoDTO.produtoUnidadeMedidaFator;
    this.operacao = pedidoVendaItemComposicaoDTO.operacao;
    this.vendedor = pedidoVendaItemComposicaoDTO.vendedor;
    this.pedidoVendaItemPaiId = pedidoVendaItemComposicaoDTO.pedidoVendaItemPaiId;
    this.pedidoVendaItemDespesaAdicionais = pedidoVendaItemComposicaoDTO.pedidoVendaItemDespesaAdicionais;
    this.centroResultadoMovimentacoes = pedidoVendaItemComposicaoDTO.centroResultadoMovimentacoes;
    this.planoContaGerencialMovimentacoes = pedidoVendaItemComposicaoDTO.planoContaGerencialMovimentacoes;
    this.pedidoVendaItemResultadoDimensoes = pedidoVendaItemComposicaoDTO.pedidoVendaItemResultadoDimensoes;
    this.pedidoVendaItemContaGerenciais = pedidoVendaItemComposicaoDTO.pedidoVendaItemContaGerenciais;
    this.movimentoResultadoDimensoes = pedidoVendaItemComposicaoDTO.movimentoResultadoDimensoes;
    this.movimentoContaGerenciais = pedidoVendaItemComposicaoDTO.movimentoContaGerenciais;
    this.fatorStr = pedidoVendaItemComposicaoDTO.fatorStr;
    this.pedidoVendaItemComissoes = pedidoVendaItemComposicaoDTO.pedidoVendaItemComissoes;
  }

  /**
   * Copies the item's values and references but not pedidoVenda, any origin or destination link,
   * the uuids, the despesa list or the accounting lists. Those keep their defaults, so each tipo
   * reads ENTIDADE_NAO_ENCONTRADA.
   */
  public PedidoVendaItemComposicaoDTO(PedidoVendaItem pedidoVendaItem){
    this.situacao = pedidoVendaItem.getSituacao();
    this.codigo = pedidoVendaItem.getCodigo();
    this.valorUnitario = pedidoVendaItem.getValorUnitario();
    this.valorLiquido = pedidoVendaItem.getValorLiquido();
    this.valorLiquidoSaldo = pedidoVendaItem.getValorLiquidoSaldo();
    this.valorBruto = pedidoVendaItem.getValorBruto();
    this.fator = pedidoVendaItem.getFator();
    this.quantidade = pedidoVendaItem.getQuantidade();
    this.quantidadeTotal = pedidoVendaItem.getQuantidadeTotal();
    this.quantidadeSaldo = pedidoVendaItem.getQuantidadeSaldo();
    this.previsao = pedidoVendaItem.getPrevisao();
    this.desconto = pedidoVendaItem.getDesconto();
    this.acrescimo = pedidoVendaItem.getAcrescimo();
    this.observacao = pedidoVendaItem.getObservacao();
    this.moeda = pedidoVendaItem.getMoeda();
    // Dereferences the item's order, so the item must already belong to a non-null PedidoVenda, or
    // NullPointerException follows. The order itself is still not stored in this DTO.
    this.estabelecimento = pedidoVendaItem.getPedidoVenda().getEstabelecimento();
    this.produto = pedidoVendaItem.getProduto();
    this.deposito = pedidoVendaItem.getDeposito();
    this.tabelaPreco = pedidoVendaItem.getTabelaPreco();
    this.unidadeMedida = pedidoVendaItem.getUnidadeMedida();
    this.produtoUnidadeMedidaFator = pedidoVendaItem.getProdutoUnidadeMedidaFator();
    this.operacao = pedidoVendaItem.getOperacao();
    this.vendedor = pedidoVendaItem.getVendedor();
    this.pedidoVendaItemPaiId = pedidoVendaItem.getPedidoVendaItemPaiId();
    this.fatorStr = pedidoVendaItem.getFatorStr();
    // The entity's commission list is shared, not copied, so changes to it here also reach the
    // entity.
    this.pedidoVendaItemComissoes = pedidoVendaItem.getPedidoVendaItemComissoes();
  }

  /**
   * Takes 32 scalar arguments, many sharing a type; a swap among the BigDecimal, Long or Integer
   * arguments compiles silently, so the order must match exactly. pedidoVenda, the unit
   * references, moeda, estabelecimento, operacao, vendedor and tabelaPreco are not set here.
   */
  public PedidoVendaItemComposicaoDTO(Long id, Integer situacao, String codigo, BigDecimal valorUnitario, BigDecimal valorLiquido, BigDecimal valorLiquidoSaldo,
    BigDecimal valorBruto, Double fator, BigDecimal quantidade, BigDecimal quantidadeTotal, BigDecimal quantidadeSaldo, Calendar previsao, BigDecimal desconto,
    BigDecimal acrescimo, String observacao, ProdutoR produto, DepositoR deposito, Long pedidoVendaItemPaiId, Calendar inclusao, Calendar edicao, Long documentoOrigemId, String documentoOrigemUuid,
    Integer documentoOrigemTipo, Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo, Long documentoDestinoId, String documentoDestinoUuid,
    Integer documentoDestinoTipo, Long documentoDestinoItemId, String documentoDestinoItemUuid, Integer documentoDestinoItemTipo) {
    this.setId(id);
    this.situacao = situacao;
    this.codigo = codigo;
    this.valorUnitario = valorUnitario;
    this.valorLiquido = valorLiquido;
    this.valorLiquidoSaldo = valorLiquidoSaldo;
    this.valorBruto = valorBruto;
    this.fator = fator;
    this.quantidade = quantidade;
    this.quantidadeTotal = quantidadeTotal;
    this.quantidadeSaldo = quantidadeSaldo;
    this.previsao = previsao;
    this.desconto = desconto;
    this.acrescimo = acrescimo;
    this.observacao = observacao;
    // Rebuilds the product from the same seven values as the copy constructor, so a null produto
    // argument throws NullPointerException.
    this.produto = new ProdutoR(produto.getId(), produto.getCodigo(), produto.getNome(),
      produto.getUuid(), produto.getStatus(), produto.getAtivo(), produto.getProdutoGrupo());
    this.deposito = deposito;
    this.pedidoVendaItemPaiId = pedidoVendaItemPaiId;
    // Audit timestamps go through the inherited setters, the same way id does above.
    this.setInclusao(inclusao);
    this.setEdicao(edicao);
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
  }

  public Integer getSituacao() {
    return this.situacao;
  }

  public String getCodigo() {
    return this.codigo;
  }

  @NotNull
  public PedidoVenda getPedidoVenda() {
    return this.pedidoVenda;
  }

  @NotNull
  public BigDecimal getValorUnitario() {
    return this.valorUnitario;
  }

  @NotNull
  public BigDecimal getValorLiquido() {
    return this.valorLiquido;
  }

  public BigDecimal getValorLiquidoSaldo() {
    return this.valorLiquidoSaldo;
  }

  @NotNull
  public BigDecimal getValorBruto() {
    return this.valorBruto;
  }

  public Double getFator() {
    return this.fator;
  }

  @NotNull
  public BigDecimal getQuantidade() {
    return this.quantidade;
  }

  @NotNull
  public BigDecimal getQuantidadeTotal() {
    return this.quantidadeTotal;
  }

  public BigDecimal getQuantidadeSaldo() {
    return this.quantidadeSaldo;
  }

  public Calendar getPrevisao() {
    return this.previsao;
  }

  public BigDecimal getDesconto() {
    return this.desconto;
  }

  public BigDecimal getAcrescimo() {
    return this.acrescimo;
  }

  public String getObservacao() {
    return this.observacao;
  }

  public Long getDocumentoOrigemId() {
    return this.documentoOrigemId;
  }

  public String getDocumentoOrigemUuid() {
    return this.documentoOrigemUuid;
  }

  public Integer getDocumentoOrigemTipo() {
    return this.documentoOrigemTipo;
  }

  public Long getDocumentoOrigemItemId() {
    return this.documentoOrigemItemId;
  }

  public String getDocumentoOrigemItemUuid() {
    return this.documentoOrigemItemUuid;
  }

  public Integer getDocumentoOrigemItemTipo() {
    return this.documentoOrigemItemTipo;
  }

  public Long getDocumentoDestinoId() {
    return this.documentoDestinoId;
  }

  public String getDocumentoDestinoUuid() {
    return this.documentoDestinoUuid;
  }

  public Integer getDocumentoDestinoTipo() {
    return this.documentoDestinoTipo;
  }

  public Long getDocumentoDestinoItemId() {
    return this.documentoDestinoItemId;
  }

  public String getDocumentoDestinoItemUuid() {
    return this.documentoDestinoItemUuid;
  }

  public Integer getDocumentoDestinoItemTipo() {
    return this.documentoDestinoItemTipo;
  }

  public MoedaR getMoeda() {
    return this.moeda;
  }

  public EstabelecimentoR getEstabelecimento() {
    return this.estabelecimento;
  }

  /**
   * After the copy or scalar-list constructors this returns a fresh ProdutoR, not the instance
   * that was passed in.
   */
  @NotNull
  public ProdutoR getProduto() {
    return this.produto;
  }

  public DepositoR getDeposito() {
    return this.deposito;
  }

  public TabelaPrecoR getTabelaPreco() {
    return this.tabelaPreco;
  }

  @NotNull
  public UnidadeMedidaR getUnidadeMedida() {
    return this.unidadeMedida;
  }

  @NotNull
  public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
    return this.produtoUnidadeMedidaFator;
  }

  public OperacaoRR getOperacao() {
    return this.operacao;
  }

  public VendedorR getVendedor() {
    return this.vendedor;
  }

  public Long getPedidoVendaItemPaiId() {
    return this.pedidoVendaItemPaiId;
  }

  /**
   * Returns the live list, so changes made through it alter this DTO and any other object sharing
   * the same list.
   */
  public List<PedidoVendaItemDespesaAdicional> getPedidoVendaItemDespesaAdicionais() {
    return this.pedidoVendaItemDespesaAdicionais;
  }

  public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
    return this.centroResultadoMovimentacoes;
  }

  public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
    return this.planoContaGerencialMovimentacoes;
  }

  /**
   * After the entity or POS constructors this is the empty default list, since those paths never
   * fill it.
   */
  public List<PedidoVendaItemResultadoDimensao> getPedidoVendaItemResultadoDimensoes() {
    return this.pedidoVendaItemResultadoDimensoes;
  }

  public List<PedidoVendaItemContaGerencial> getPedidoVendaItemContaGerenciais() {
    return this.pedidoVendaItemContaGerenciais;
  }

  public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
    return this.movimentoResultadoDimensoes;
  }

  public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
    return this.movimentoContaGerenciais;
  }

  /**
   * Can disagree with getFator, because the two are stored separately and never synchronized.
   */
  public String getFatorStr() {
    return this.fatorStr;
  }

  public List<PedidoVendaItemComissao> getPedidoVendaItemComissoes() {
    return this.pedidoVendaItemComissoes;
  }

  public void setSituacao(Integer situacao) {
    this.situacao = situacao;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public void setPedidoVenda(@NotNull PedidoVenda pedidoVenda) {
    this.pedidoVenda = pedidoVenda;
  }

  public void setValorUnitario(@NotNull BigDecimal valorUnitario) {
    this.valorUnitario = valorUnitario;
  }

  public void setValorLiquido(@NotNull BigDecimal valorLiquido) {
    this.valorLiquido = valorLiquido;
  }

  public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
    this.valorLiquidoSaldo = valorLiquidoSaldo;
  }

  public void setValorBruto(@NotNull BigDecimal valorBruto) {
    this.valorBruto = valorBruto;
  }

  public void setFator(Double fator) {
    this.fator = fator;
  }

  /**
   * Stores the value as given; no recalculation of quantidadeTotal or quantidadeSaldo follows.
   */
  public void setQuantidade(@NotNull BigDecimal quantidade) {
    this.quantidade = quantidade;
  }

  public void setQuantidadeTotal(@NotNull BigDecimal quantidadeTotal) {
    this.quantidadeTotal = quantidadeTotal;
  }

  public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
    this.quantidadeSaldo = quantidadeSaldo;
  }

  public void setPrevisao(Calendar previsao) {
    this.previsao = previsao;
  }

  public void setDesconto(BigDecimal desconto) {
    this.desconto = desconto;
  }

  public void setAcrescimo(BigDecimal acrescimo) {
    this.acrescimo = acrescimo;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

  public void setDocumentoOrigemId(Long documentoOrigemId) {
    this.documentoOrigemId = documentoOrigemId;
  }

  public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
    this.documentoOrigemUuid = documentoOrigemUuid;
  }

  /**
   * Accepts null, which replaces the ENTIDADE_NAO_ENCONTRADA default rather than restoring it.
   */
  public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
    this.documentoOrigemTipo = documentoOrigemTipo;
  }

  public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
    this.documentoOrigemItemId = documentoOrigemItemId;
  }

  public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
    this.documentoOrigemItemUuid = documentoOrigemItemUuid;
  }

  public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
    this.documentoOrigemItemTipo = documentoOrigemItemTipo;
  }

  public void setDocumentoDestinoId(Long documentoDestinoId) {
    this.documentoDestinoId = documentoDestinoId;
  }

  public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
    this.documentoDestinoUuid = documentoDestinoUuid;
  }

  public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
    this.documentoDestinoTipo = documentoDestinoTipo;
  }

  public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
    this.documentoDestinoItemId = documentoDestinoItemId;
  }

  public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
    this.documentoDestinoItemUuid = documentoDestinoItemUuid;
  }

  public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
    this.documentoDestinoItemTipo = documentoDestinoItemTipo;
  }

  public void setMoeda(MoedaR moeda) {
    this.moeda = moeda;
  }

  @JsonIgnore
  public void setEstabelecimento(EstabelecimentoR estabelecimento) {
    this.estabelecimento = estabelecimento;
  }

  /**
   * Stores the given reference as is, unlike the copy and scalar-list constructors, which build a
   * new ProdutoR.
   */
  public void setProduto(@NotNull ProdutoR produto) {
    this.produto = produto;
  }

  public void setDeposito(DepositoR deposito) {
    this.deposito = deposito;
  }

  public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
    this.tabelaPreco = tabelaPreco;
  }

  public void setUnidadeMedida(@NotNull UnidadeMedidaR unidadeMedida) {
    this.unidadeMedida = unidadeMedida;
  }

  public void setProdutoUnidadeMedidaFator(@NotNull ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
    this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
  }

  public void setOperacao(OperacaoRR operacao) {
    this.operacao = operacao;
  }

  public void setVendedor(VendedorR vendedor) {
    this.vendedor = vendedor;
  }

  public void setPedidoVendaItemPaiId(Long pedidoVendaItemPaiId) {
    this.pedidoVendaItemPaiId = pedidoVendaItemPaiId;
  }

  /**
   * Replaces the list reference itself, including with null, after which the getter also returns
   * null.
   */
  public void setPedidoVendaItemDespesaAdicionais(List<PedidoVendaItemDespesaAdicional> pedidoVendaItemDespesaAdicionais) {
    this.pedidoVendaItemDespesaAdicionais = pedidoVendaItemDespesaAdicionais;
  }

  public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
    this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
  }

  public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
    this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
  }

  /**
   * Hidden from JSON together with its field, so only code can fill this list.
   */
  @JsonIgnore
  public void setPedidoVendaItemResultadoDimensoes(List<PedidoVendaItemResultadoDimensao> pedidoVendaItemResultadoDimensoes) {
    this.pedidoVendaItemResultadoDimensoes = pedidoVendaItemResultadoDimensoes;
  }

  @JsonIgnore
  public void setPedidoVendaItemContaGerenciais(List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerenciais) {
    this.pedidoVendaItemContaGerenciais = pedidoVendaItemContaGerenciais;
  }

  public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
    this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
  }

  public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
    this.movimentoContaGerenciais = movimentoContaGerenciais;
  }

  public void setFatorStr(String fatorStr) {
    this.fatorStr = fatorStr;
  }

  /**
   * Stores the list by reference; when it came from an entity's getter, the DTO and the entity
   * share it.
   */
  public void setPedidoVendaItemComissoes(List<PedidoVendaItemComissao> pedidoVendaItemComissoes) {
    this.pedidoVendaItemComissoes = pedidoVendaItemComissoes;
  }
}
