/*
 * Gathers one order's header with its produto, unidade, lista de material, roteiro and deposito,
 * plus one item from each of three item groups, into a single serializable object; it also holds
 * child lists and three summary quantities. The long constructor copies each value as given,
 * except situacao and tipo, which arrive as integer codes and are turned into description text
 * through the two enums. The item lists start empty and the three Sum fields start null; other
 * code fills them through the setters, since nothing here computes or checks them.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * <p>
 * OP x Produto
 * <p>
 */
public class OrdemProducaoProdutoDTO implements Serializable
{

  // TBORDEMPRODUCAO
  private Long   ordemProducaoId;
  /**
   * The long constructor fills this field and the rest of the order group; the no-argument
   * constructor leaves them all null.
   */
  private String ordemProducaoCodigo;
  /**
   * Holds the situacao as description text, not as the integer code the constructor receives.
   */
  private String situacao;
  private String pessoaNome;
  private String estabelecimentoNome;
  /**
   * Like situacao, this stores the description from OrdemProducaoTipoEnum rather than its numeric
   * code.
   */
  private String ordemProducaoTipo;

  /**
   * TIMESTAMP keeps the time of day as well as the date; all six Calendar fields in this group
   * carry it.
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoEmissao;

  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoEntrega;

  /**
   * Kept apart from ordemProducaoInicio; the constructor copies both unchanged and checks no order
   * between them.
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoPrevisaoInicio;

  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoInicio;

  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoEncerramento;

  /**
   * Paired with ordemProducaoEncerramento in the same way, with no relation between the two dates
   * enforced.
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Calendar ordemProducaoPrevisaoEncerramento;

  // TBPRODUTO
  private String produtoCodigo;
  /**
   * Produto, unidade, lista de material, roteiro and deposito are held here only as text; the only
   * product ids kept are the per-item ones, produtoIdItemSaida and produtoIdItemEntrada.
   */
  private String produtoNome;

  // TBUNIDADEMEDIDA
  private String unidadeMedidaSigla;

  // TBLISTAMATERIAL
  private String listaMaterialNome;

  // TBROTEIROPRODUCAO
  private String roteiroProducaoNome;

  // TBDEPOSITO
  private String depositoNome;

  // TBITEMODEMPROD
  private Long       idItem;
  /**
   * Because quantidadeItem is a BigDecimal, fractional quantities pass through without rounding,
   * and the constructor copies it unchanged.
   */
  private BigDecimal quantidadeItem;
  /**
   * prioridadeItem is a Long copied as given; nothing in this class orders itens by it.
   */
  private Long       prioridadeItem;
  /**
   * baixaTipoItem stays a raw Integer code, unlike situacao and ordemProducaoTipo, which the
   * constructor converts to text.
   */
  private Integer    baixaTipoItem;

  // TBITEMSAIDAODEMPROD
  private Long       idItemSaida;
  /**
   * The Saida group mirrors the Entrada group field for field: id, product id, code, name, unit,
   * deposit, quantity, baixa type, saldo and total.
   */
  private Long       produtoIdItemSaida;
  private String     produtoCodigoItemSaida;
  private String     produtoNomeItemSaida;
  private String     unidadeSiglaItemSaida;
  /**
   * Each item keeps its deposit as its own text, separate from depositoNome at the order level.
   */
  private String     depositoItemSaida;
  private BigDecimal quantidadeItemSaida;
  private Integer    baixaTipoItemSaida;
  /**
   * Saldo and total are copied as received; this class does not derive either one from the other
   * or from quantidadeItemSaida.
   */
  private BigDecimal quantidadeSaldoItemSaida;
  private BigDecimal quantidadeTotalItemSaida;

  // TBITEMENTRADAODEMPROD
  private Long       idItemEntrada;
  /**
   * Uses the same ten-field layout as the Saida group; the constructor accepts null for any of
   * these, so an object without an Entrada item can still be built.
   */
  private Long       produtoIdItemEntrada;
  private String     produtoCodigoItemEntrada;
  private String     produtoNomeItemEntrada;
  private String     unidadeSiglaItemEntrada;
  /**
   * The unit sigla for each Entrada item is independent of unidadeMedidaSigla, which the
   * constructor fills from a different parameter.
   */
  private String     depositoItemEntrada;
  private BigDecimal quantidadeItemEntrada;
  private Integer    baixaTipoItemEntrada;
  private BigDecimal quantidadeSaldoItemEntrada;
  private BigDecimal quantidadeTotalItemEntrada;

  /**
   * The three lists start as empty ArrayLists, so their getters return an empty list rather than
   * null until a setter replaces them.
   */
  private List<OrdemProducaoProdutoItemDTO>       itens                = new ArrayList<>();
  /**
   * itensMateriaPrima and itensProdutoAcabado share the resumo item type; whoever calls the
   * setters decides which entries go into which list.
   */
  private List<OrdemProducaoProdutoResumoItemDTO> itensMateriaPrima    = new ArrayList<>();
  private List<OrdemProducaoProdutoResumoItemDTO> itensProdutoAcabado  = new ArrayList<>();
  /**
   * These three sums have no initial value and are never computed here, so they read null until
   * their setters run.
   */
  private BigDecimal                              qtdSumProd;
  private BigDecimal                              saldoSumProd;
  private BigDecimal                              totalSumProd ;

  /**
   * Leaves every scalar field null; at this point only the three lists are non-null.
   */
  public OrdemProducaoProdutoDTO()
  {
  }

  /**
   * The parameters are positional, and many neighbours share a type, such as the two Strings for
   * produto code and name or the several BigDecimals in each item group. A swap of two such
   * arguments still compiles and silently stores the values in the wrong fields.
   */
  public OrdemProducaoProdutoDTO( Long pOrdemProducaoId, String pOrdemProducaoCodigo,
  // TBORDEMPRODUCAO
                                  Integer pSituacao, String pPessoaNome, String pEstabelecimentoNome, Integer pOrdemProducaoTipo, Calendar pOrdemProducaoEmissao,
                                  Calendar pOrdemProducaoEntrega, Calendar pOrdemProducaoPrevisaoInicio, Calendar pOrdemProducaoInicio, Calendar pOrdemProducaoEncerramento,
                                  Calendar pOrdemProducaoPrevisaoEncerramento,
                                  // TBPRODUTO
                                  String pProdutoCodigo, String pProdutoNome,
                                  // TBUNIDADEMEDIDA
                                  String pUnidadeMedidaSigla,
                                  // TBLISTAMATERIAL
                                  String pListaMaterialNome,
                                  // TBROTEIROPRODUCAO
                                  String pRoteiroProducaoNome,
                                  // TBDEPOSITO
                                  String pDepositoNome,
                                  // TBITEMODEMPROD
                                  Long pIdItem, BigDecimal pQuantidadeItem, Long pPrioridadeItem, Integer pBaixaTipoItem,
                                  // TBITEMSAIDAODEMPROD
                                  Long pIdItemSaida, Long pProdutoIdItemSaida, String pProdutoCodigoItemSaida, String pProdutoNomeItemSaida, String pUnidadeSiglaItemSaida,
                                  String pDepositoItemSaida, BigDecimal pQuantidadeItemSaida, Integer pBaixaTipoItemSaida, BigDecimal pQuantidadeSaldoItemSaida,
                                  BigDecimal pQuantidadeTotalItemSaida,
                                  // TBITEMENTRADAODEMPROD
                                  Long pIdItemEntrada, Long pProdutoIdItemEntrada, String pProdutoCodigoItemEntrada, String pProdutoNomeItemEntrada,
                                  String pUnidadeSiglaItemEntrada, String pDepositoItemEntrada, BigDecimal pQuantidadeItemEntrada, Integer pBaixaTipoItemEntrada,
                                  BigDecimal pQuantidadeSaldoItemEntrada, BigDecimal pQuantidadeTotalItemEntrada
  )
  {
    // TBORDEMPRODUCAO
    this.ordemProducaoId                = pOrdemProducaoId;
    this.ordemProducaoCodigo            = pOrdemProducaoCodigo;
    // fromValue maps the integer code to an OrdemProducaoSituacaoEnum constant, and getDescricao
    // gives the text that is stored. Because the result is dereferenced directly, the constructor
    // depends on fromValue returning a constant for pSituacao.
    this.situacao                       = OrdemProducaoSituacaoEnum.fromValue( pSituacao ).getDescricao();
    this.pessoaNome                     = pPessoaNome;
    this.estabelecimentoNome            = pEstabelecimentoNome;
    // Applies the same conversion to the tipo through OrdemProducaoTipoEnum; setOrdemProducaoTipo
    // later skips this step and stores any text it is given.
    this.ordemProducaoTipo              = OrdemProducaoTipoEnum.fromValue( pOrdemProducaoTipo ).getDescricao();
    // Calendars are stored by reference, so a caller that later changes one of these objects also
    // changes what this DTO returns.
    this.ordemProducaoEmissao           = pOrdemProducaoEmissao;
    this.ordemProducaoEntrega           = pOrdemProducaoEntrega;
    this.ordemProducaoPrevisaoInicio    = pOrdemProducaoPrevisaoInicio;
    this.ordemProducaoInicio            = pOrdemProducaoInicio;
    this.ordemProducaoEncerramento      = pOrdemProducaoEncerramento;
    this.ordemProducaoPrevisaoEncerramento = pOrdemProducaoPrevisaoEncerramento;

    // TBPRODUTO
    this.produtoCodigo = pProdutoCodigo;
    this.produtoNome   = pProdutoNome;

    // TBUNIDADEMEDIDA
    this.unidadeMedidaSigla = pUnidadeMedidaSigla;

    // TBLISTAMATERIAL
    this.listaMaterialNome = pListaMaterialNome;

    // TBROTEIROPRODUCAO
    this.roteiroProducaoNome = pRoteiroProducaoNome;

    // TBDEPOSITO
    this.depositoNome = pDepositoNome;

    // TBITEMODEMPROD
    this.idItem            = pIdItem;
    // Item fields are copied as received, with no scale or sign check on the quantity.
    this.quantidadeItem    = pQuantidadeItem;
    this.prioridadeItem    = pPrioridadeItem;
    this.baixaTipoItem     = pBaixaTipoItem;

    // TBITEMSAIDAODEMPROD
    this.idItemSaida                = pIdItemSaida;
    this.produtoIdItemSaida         = pProdutoIdItemSaida;
    this.produtoCodigoItemSaida     = pProdutoCodigoItemSaida;
    this.produtoNomeItemSaida       = pProdutoNomeItemSaida;
    this.unidadeSiglaItemSaida      = pUnidadeSiglaItemSaida;
    this.depositoItemSaida          = pDepositoItemSaida;
    this.quantidadeItemSaida        = pQuantidadeItemSaida;
    this.baixaTipoItemSaida         = pBaixaTipoItemSaida;
    this.quantidadeSaldoItemSaida   = pQuantidadeSaldoItemSaida;
    // The Saida group ends here; the Entrada assignments follow in the same order as the
    // constructor's parameters.
    this.quantidadeTotalItemSaida   = pQuantidadeTotalItemSaida;

    // TBITEMENTRADAODEMPROD
    this.idItemEntrada                = pIdItemEntrada;
    // Each Entrada field mirrors the Saida assignment above it, taken from the matching Entrada
    // parameter.
    this.produtoIdItemEntrada         = pProdutoIdItemEntrada;
    this.produtoCodigoItemEntrada     = pProdutoCodigoItemEntrada;
    this.produtoNomeItemEntrada       = pProdutoNomeItemEntrada;
    this.unidadeSiglaItemEntrada      = pUnidadeSiglaItemEntrada;
    this.depositoItemEntrada          = pDepositoItemEntrada;
    this.quantidadeItemEntrada        = pQuantidadeItemEntrada;
    this.baixaTipoItemEntrada         = pBaixaTipoItemEntrada;
    this.quantidadeSaldoItemEntrada   = pQuantidadeSaldoItemEntrada;
    this.quantidadeTotalItemEntrada   = pQuantidadeTotalItemEntrada;
  }

  public Long getOrdemProducaoId()
  {
    return ordemProducaoId;
  }

  public void setOrdemProducaoId( Long ordemProducaoId )
  {
    this.ordemProducaoId = ordemProducaoId;
  }

  public String getOrdemProducaoCodigo()
  {
    return ordemProducaoCodigo;
  }

  public void setOrdemProducaoCodigo( String ordemProducaoCodigo )
  {
    this.ordemProducaoCodigo = ordemProducaoCodigo;
  }

  public String getSituacao()
  {
    return situacao;
  }

  /**
   * Takes description text directly, bypassing the enum lookup the constructor applies, so any
   * string can be stored.
   */
  public void setSituacao( String situacao )
  {
    this.situacao = situacao;
  }

  public String getPessoaNome()
  {
    return pessoaNome;
  }

  public void setPessoaNome( String pessoaNome )
  {
    this.pessoaNome = pessoaNome;
  }

  public String getEstabelecimentoNome()
  {
    return estabelecimentoNome;
  }

  public void setEstabelecimentoNome( String estabelecimentoNome )
  {
    this.estabelecimentoNome = estabelecimentoNome;
  }

  public String getOrdemProducaoTipo()
  {
    return ordemProducaoTipo;
  }

  /**
   * Like setSituacao, this stores the text without checking it against OrdemProducaoTipoEnum.
   */
  public void setOrdemProducaoTipo( String ordemProducaoTipo )
  {
    this.ordemProducaoTipo = ordemProducaoTipo;
  }

  /**
   * Returns the stored Calendar itself, so changing it changes this DTO's value too.
   */
  public Calendar getOrdemProducaoEmissao()
  {
    return ordemProducaoEmissao;
  }

  public void setOrdemProducaoEmissao( Calendar ordemProducaoEmissao )
  {
    this.ordemProducaoEmissao = ordemProducaoEmissao;
  }

  public Calendar getOrdemProducaoEntrega()
  {
    return ordemProducaoEntrega;
  }

  public void setOrdemProducaoEntrega( Calendar ordemProducaoEntrega )
  {
    this.ordemProducaoEntrega = ordemProducaoEntrega;
  }

  public Calendar getOrdemProducaoPrevisaoInicio()
  {
    return ordemProducaoPrevisaoInicio;
  }

  public void setOrdemProducaoPrevisaoInicio( Calendar ordemProducaoPrevisaoInicio )
  {
    this.ordemProducaoPrevisaoInicio = ordemProducaoPrevisaoInicio;
  }

  public Calendar getOrdemProducaoInicio()
  {
    return ordemProducaoInicio;
  }

  public void setOrdemProducaoInicio( Calendar ordemProducaoInicio )
  {
    this.ordemProducaoInicio = ordemProducaoInicio;
  }

  public Calendar getOrdemProducaoEncerramento()
  {
    return ordemProducaoEncerramento;
  }

  public void setOrdemProducaoEncerramento( Calendar ordemProducaoEncerramento )
  {
    this.ordemProducaoEncerramento = ordemProducaoEncerramento;
  }

  public Calendar getOrdemProducaoPrevisaoEncerramento()
  {
    return ordemProducaoPrevisaoEncerramento;
  }

  public void setOrdemProducaoPrevisaoEncerramento( Calendar ordemProducaoPrevisaoEncerramento )
  {
    this.ordemProducaoPrevisaoEncerramento = ordemProducaoPrevisaoEncerramento;
  }

  /**
   * Text copied from pProdutoCodigo; this class has no id field for the order-level produto.
   */
  public String getProdutoCodigo()
  {
    return produtoCodigo;
  }

  public void setProdutoCodigo( String produtoCodigo )
  {
    this.produtoCodigo = produtoCodigo;
  }

  public String getProdutoNome()
  {
    return produtoNome;
  }

  public void setProdutoNome( String produtoNome )
  {
    this.produtoNome = produtoNome;
  }

  public String getUnidadeMedidaSigla()
  {
    return unidadeMedidaSigla;
  }

  public void setUnidadeMedidaSigla( String unidadeMedidaSigla )
  {
    this.unidadeMedidaSigla = unidadeMedidaSigla;
  }

  public String getListaMaterialNome()
  {
    return listaMaterialNome;
  }

  public void setListaMaterialNome( String listaMaterialNome )
  {
    this.listaMaterialNome = listaMaterialNome;
  }

  public String getRoteiroProducaoNome()
  {
    return roteiroProducaoNome;
  }

  public void setRoteiroProducaoNome( String roteiroProducaoNome )
  {
    this.roteiroProducaoNome = roteiroProducaoNome;
  }

  public String getDepositoNome()
  {
    return depositoNome;
  }

  public void setDepositoNome( String depositoNome )
  {
    this.depositoNome = depositoNome;
  }

  public Long getIdItem()
  {
    return idItem;
  }

  public void setIdItem( Long idItem )
  {
    this.idItem = idItem;
  }

  /**
   * Null when built with the no-argument constructor or when the caller passed null.
   */
  public BigDecimal getQuantidadeItem()
  {
    return quantidadeItem;
  }

  public void setQuantidadeItem( BigDecimal quantidadeItem )
  {
    this.quantidadeItem = quantidadeItem;
  }

  public Long getPrioridadeItem()
  {
    return prioridadeItem;
  }

  public void setPrioridadeItem( Long prioridadeItem )
  {
    this.prioridadeItem = prioridadeItem;
  }

  /**
   * Returns the raw code that was passed in; this class applies no enum conversion to baixa types.
   */
  public Integer getBaixaTipoItem()
  {
    return baixaTipoItem;
  }

  public void setBaixaTipoItem( Integer baixaTipoItem )
  {
    this.baixaTipoItem = baixaTipoItem;
  }

  public Long getIdItemSaida()
  {
    return idItemSaida;
  }

  public void setIdItemSaida( Long idItemSaida )
  {
    this.idItemSaida = idItemSaida;
  }

  /**
   * Gives the product id of the Saida item, unlike the order-level produto, which is held only by
   * code and name.
   */
  public Long getProdutoIdItemSaida()
  {
    return produtoIdItemSaida;
  }

  public void setProdutoIdItemSaida( Long produtoIdItemSaida )
  {
    this.produtoIdItemSaida = produtoIdItemSaida;
  }

  public String getProdutoCodigoItemSaida()
  {
    return produtoCodigoItemSaida;
  }

  public void setProdutoCodigoItemSaida( String produtoCodigoItemSaida )
  {
    this.produtoCodigoItemSaida = produtoCodigoItemSaida;
  }

  public String getProdutoNomeItemSaida()
  {
    return produtoNomeItemSaida;
  }

  public void setProdutoNomeItemSaida( String produtoNomeItemSaida )
  {
    this.produtoNomeItemSaida = produtoNomeItemSaida;
  }

  public String getUnidadeSiglaItemSaida()
  {
    return unidadeSiglaItemSaida;
  }

  public void setUnidadeSiglaItemSaida( String unidadeSiglaItemSaida )
  {
    this.unidadeSiglaItemSaida = unidadeSiglaItemSaida;
  }

  public String getDepositoItemSaida()
  {
    return depositoItemSaida;
  }

  public void setDepositoItemSaida( String depositoItemSaida )
  {
    this.depositoItemSaida = depositoItemSaida;
  }

  public BigDecimal getQuantidadeItemSaida()
  {
    return quantidadeItemSaida;
  }

  public void setQuantidadeItemSaida( BigDecimal quantidadeItemSaida )
  {
    this.quantidadeItemSaida = quantidadeItemSaida;
  }

  public Integer getBaixaTipoItemSaida()
  {
    return baixaTipoItemSaida;
  }

  public void setBaixaTipoItemSaida( Integer baixaTipoItemSaida )
  {
    this.baixaTipoItemSaida = baixaTipoItemSaida;
  }

  /**
   * Returns the saldo as received from the constructor or setter; it is not recalculated from the
   * quantity or the total.
   */
  public BigDecimal getQuantidadeSaldoItemSaida()
  {
    return quantidadeSaldoItemSaida;
  }

  public void setQuantidadeSaldoItemSaida( BigDecimal quantidadeSaldoItemSaida )
  {
    this.quantidadeSaldoItemSaida = quantidadeSaldoItemSaida;
  }

  public BigDecimal getQuantidadeTotalItemSaida()
  {
    return quantidadeTotalItemSaida;
  }

  public void setQuantidadeTotalItemSaida( BigDecimal quantidadeTotalItemSaida )
  {
    this.quantidadeTotalItemSaida = quantidadeTotalItemSaida;
  }

  public Long getIdItemEntrada()
  {
    return idItemEntrada;
  }

  public void setIdItemEntrada( Long idItemEntrada )
  {
    this.idItemEntrada = idItemEntrada;
  }

  public Long getProdutoIdItemEntrada()
  {
    return produtoIdItemEntrada;
  }

  public void setProdutoIdItemEntrada( Long produtoIdItemEntrada )
  {
    this.produtoIdItemEntrada = produtoIdItemEntrada;
  }

  public String getProdutoCodigoItemEntrada()
  {
    return produtoCodigoItemEntrada;
  }

  public void setProdutoCodigoItemEntrada( String produtoCodigoItemEntrada )
  {
    this.produtoCodigoItemEntrada = produtoCodigoItemEntrada;
  }

  public String getProdutoNomeItemEntrada()
  {
    return produtoNomeItemEntrada;
  }

  public void setProdutoNomeItemEntrada( String produtoNomeItemEntrada )
  {
    this.produtoNomeItemEntrada = produtoNomeItemEntrada;
  }

  public String getUnidadeSiglaItemEntrada()
  {
    return unidadeSiglaItemEntrada;
  }

  public void setUnidadeSiglaItemEntrada( String unidadeSiglaItemEntrada )
  {
    this.unidadeSiglaItemEntrada = unidadeSiglaItemEntrada;
  }

  public String getDepositoItemEntrada()
  {
    return depositoItemEntrada;
  }

  public void setDepositoItemEntrada( String depositoItemEntrada )
  {
    this.depositoItemEntrada = depositoItemEntrada;
  }

  public BigDecimal getQuantidadeItemEntrada()
  {
    return quantidadeItemEntrada;
  }

  public void setQuantidadeItemEntrada( BigDecimal quantidadeItemEntrada )
  {
    this.quantidadeItemEntrada = quantidadeItemEntrada;
  }

  /**
   * Raw Integer code for the Entrada item, kept in the same form as baixaTipoItemSaida.
   */
  public Integer getBaixaTipoItemEntrada()
  {
    return baixaTipoItemEntrada;
  }

  public void setBaixaTipoItemEntrada( Integer baixaTipoItemEntrada )
  {
    this.baixaTipoItemEntrada = baixaTipoItemEntrada;
  }

  public BigDecimal getQuantidadeSaldoItemEntrada()
  {
    return quantidadeSaldoItemEntrada;
  }

  public void setQuantidadeSaldoItemEntrada( BigDecimal quantidadeSaldoItemEntrada )
  {
    this.quantidadeSaldoItemEntrada = quantidadeSaldoItemEntrada;
  }

  public BigDecimal getQuantidadeTotalItemEntrada()
  {
    return quantidadeTotalItemEntrada;
  }

  public void setQuantidadeTotalItemEntrada( BigDecimal quantidadeTotalItemEntrada )
  {
    this.quantidadeTotalItemEntrada = quantidadeTotalItemEntrada;
  }

  /**
   * Returns the live list, so items a caller adds go straight into this DTO.
   */
  public List<OrdemProducaoProdutoItemDTO> getItens()
  {
    return this.itens;
  }

  /**
   * Stores the given list reference without copying; passing null makes getItens return null
   * afterwards.
   */
  public void setItens( List<OrdemProducaoProdutoItemDTO> pItens )
  {
    this.itens = pItens;
  }

  public List<OrdemProducaoProdutoResumoItemDTO> getItensMateriaPrima()
  {
    return this.itensMateriaPrima;
  }

  /**
   * Replaces the reference without copying, so the caller and this DTO share the same list
   * afterwards.
   */
  public void setItensMateriaPrima( List<OrdemProducaoProdutoResumoItemDTO> pItensMateriasPrimas )
  {
    this.itensMateriaPrima = pItensMateriasPrimas;
  }

  public List<OrdemProducaoProdutoResumoItemDTO> getItensProdutoAcabado()
  {
    return this.itensProdutoAcabado;
  }

  public void setItensProdutoAcabado( List<OrdemProducaoProdutoResumoItemDTO> pItensProdutoAcabado )
  {
    this.itensProdutoAcabado = pItensProdutoAcabado;
  }


  /**
   * Null until setQtdSumProd runs; this class never sums itens or any other field into it.
   */
  public BigDecimal getQtdSumProd()
  {
    return this.qtdSumProd;
  }
  
  public void setQtdSumProd( BigDecimal pQtdSumProd )
  {
    this.qtdSumProd = pQtdSumProd;
  }
  
  /**
   * Same for saldo: a plain holder that is set from outside.
   */
  public BigDecimal getSaldoSumProd()
  {
    return this.saldoSumProd;
  }
  
  public void setSaldoSumProd( BigDecimal pSaldoSumProd )
  {
    this.saldoSumProd = pSaldoSumProd;
  }
  
  /**
   * totalSumProd is likewise only stored and returned, with no link to the quantidadeTotal fields
   * of either item group.
   */
  public BigDecimal getTotalSumProd()
  {
    return this.totalSumProd;
  }
  
  public void setTotalSumProd( BigDecimal pTotalSumProd )
  {
    this.totalSumProd = pTotalSumProd;
  }
}
