/*
 * Serializable flat carrier for one quote item. It holds the item's own id and code, the parent
 * quote's id and code, five timestamps, an integer status and several related records as plain
 * strings, plus a unit-of-measure factor object. The two full constructors take the same arguments
 * except the last ones: one receives a ready ProdutoUnidadeMedidaFatorRDTO, the other receives its
 * id and factor and builds it. The no-argument constructor leaves every field null for
 * setter-based filling.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorRDTO;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class CotacaoItemDTO implements Serializable {
    private static final long serialVersionUID = -4815411254729525691L;

    /**
     * Identity of the item itself, separate from the parent quote's identity below.
     */
    private Long id;
    private String codigo;
    
    /**
     * Parent quote kept as both numeric id and code, so the item can be linked and displayed
     * without loading the quote.
     */
    private Long cotacaoId;
    private String cotacaoCodigo;
    
    /**
     * TIMESTAMP keeps the time of day as well as the date. Calendar is mutable and the getters
     * return the stored instance, so changing a returned Calendar changes this DTO.
     */
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar inicio;
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar vencimento;
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar encerramento;
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar necessidade;
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar validade;
    
    /**
     * Raw integer status; nothing here maps or range-checks it, and it may be null.
     */
    private Integer situacao;
    /**
     * Related records arrive only as display strings; this DTO carries no ids for them.
     */
    private String estabelecimento;
    private String deposito;
    private String produto;
    private String unidadeMedida;
    private String fornecedor;
    
    /**
     * Nullable only through the first full constructor or the setter; the scalar constructor
     * always fills it.
     */
    private ProdutoUnidadeMedidaFatorRDTO produtoUnidadeMedidaFator;
    
    public CotacaoItemDTO() {}
    
    /**
     * Stores every argument by reference, including the factor object, which may be null.
     */
    public CotacaoItemDTO(Long id, String codigo, Long cotacaoId, String cotacaoCodigo, Calendar inicio, Calendar vencimento, Calendar encerramento, Calendar necessidade, Calendar validade, Integer situacao, String estabelecimento, String deposito, String produto, String unidadeMedida, String fornecedor, ProdutoUnidadeMedidaFatorRDTO produtoUnidadeMedidaFator) {
        this.id = id;
        this.codigo = codigo;
        this.cotacaoId = cotacaoId;
        this.cotacaoCodigo = cotacaoCodigo;
        this.inicio = inicio;
        this.vencimento = vencimento;
        this.encerramento = encerramento;
        this.necessidade = necessidade;
        this.validade = validade;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.fornecedor = fornecedor;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }
    
    /**
     * Same as the constructor above except that the factor object is built here from its two
     * parts, so it is never null afterwards even when both parts are null. For example,
     * produtoUnidadeMedidaId 5 and produtoUnidadeMedidaFator 12.0 yield new
     * ProdutoUnidadeMedidaFatorRDTO(5, 12.0).
     */
    public CotacaoItemDTO(Long id, String codigo, Long cotacaoId, String cotacaoCodigo, Calendar inicio, Calendar vencimento, Calendar encerramento, Calendar necessidade, Calendar validade, Integer situacao, String estabelecimento, String deposito, String produto, String unidadeMedida, String fornecedor, Long produtoUnidadeMedidaId, Double produtoUnidadeMedidaFator) {
        this.id = id;
        this.codigo = codigo;
        this.cotacaoId = cotacaoId;
        this.cotacaoCodigo = cotacaoCodigo;
        this.inicio = inicio;
        this.vencimento = vencimento;
        this.encerramento = encerramento;
        this.necessidade = necessidade;
        this.validade = validade;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.fornecedor = fornecedor;
        this.produtoUnidadeMedidaFator = new ProdutoUnidadeMedidaFatorRDTO(produtoUnidadeMedidaId, produtoUnidadeMedidaFator);
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Long getCotacaoId() {
        return cotacaoId;
    }

    public void setCotacaoId(Long cotacaoId) {
        this.cotacaoId = cotacaoId;
    }

    public String getCotacaoCodigo() {
        return cotacaoCodigo;
    }

    public void setCotacaoCodigo(String cotacaoCodigo) {
        this.cotacaoCodigo = cotacaoCodigo;
    }
    
    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }
    
    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }
    
    public Calendar getNecessidade() {
        return necessidade;
    }
    
    public void setNecessidade(Calendar necessidade) {
        this.necessidade = necessidade;
    }
    
    public Calendar getValidade() {
        return validade;
    }
    
    public void setValidade(Calendar validade) {
        this.validade = validade;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }
    
    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public String getDeposito() {
        return deposito;
    }

    public void setDeposito(String deposito) {
        this.deposito = deposito;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }
    
    public String getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * Returns the stored instance, not a copy.
     */
    public ProdutoUnidadeMedidaFatorRDTO getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorRDTO produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }
}
