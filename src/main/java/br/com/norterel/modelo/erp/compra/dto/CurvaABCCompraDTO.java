/*
 * Serializable row of a purchase ABC-curve result. The constructor receives reduced establishment,
 * product group, product, depot and person objects, a quantity with its conversion factor, the
 * unit and the total purchased value, and it stores the quantity already multiplied by the factor.
 * Cost, gross profit, the three percentages, the classification enum and the class string are left
 * null by the constructor and are filled only through setters. The decimal fields carry precision
 * annotations, with quantity using the QUANTIDADE precision.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.compra.enumerador.ClassificacaoCurvaABCCompraEnum;

import java.io.Serializable;
import java.math.BigDecimal;

public class CurvaABCCompraDTO implements Serializable {
    private static final long serialVersionUID = 5046652868613616552L;
    
    /**
     * Related records are kept as reduced R types rather than full entities.
     */
    private EstabelecimentoR estabelecimento;
    private ProdutoGrupoR produtoGrupo;
    private ProdutoR produto;
    private DepositoR deposito;
    private PessoaR pessoa;
    /**
     * Holds the quantity after the factor conversion applied in the constructor, not the raw
     * input.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE) private BigDecimal quantidade;
    private String unidadeMedida;
    /**
     * Set by the constructor as passed; no rounding or scaling is done here.
     */
    @MozaikoDecimalPrecision private BigDecimal valorTotalComprado;
    @MozaikoDecimalPrecision private BigDecimal custo;
    @MozaikoDecimalPrecision private BigDecimal lucroBruto;
    /**
     * These three percentages and the cost and profit fields above are never computed in this
     * class; they stay null until a setter fills them.
     */
    @MozaikoDecimalPrecision private BigDecimal percentualItem;
    @MozaikoDecimalPrecision private BigDecimal percentualPorProduto;
    @MozaikoDecimalPrecision private BigDecimal percentualAcumulativoPorProduto;
    /**
     * Both the enum and the free string stay null after construction and are set independently, so
     * nothing keeps them consistent.
     */
    private ClassificacaoCurvaABCCompraEnum classificacao;
    private String classe;
    
    public CurvaABCCompraDTO() {}

    /**
     * The factor is used only to convert the quantity and is not stored. It must be non-null,
     * because unboxing a null Double in the comparison throws NullPointerException.
     */
    public CurvaABCCompraDTO(EstabelecimentoR estabelecimento, ProdutoGrupoR produtoGrupo, ProdutoR produto, DepositoR deposito, PessoaR pessoa, BigDecimal quantidade, Double fator, String unidadeMedida, BigDecimal valorTotalComprado) {
        this.estabelecimento = estabelecimento;
        this.produtoGrupo = produtoGrupo;
        this.produto = produto;
        this.deposito = deposito;
        this.pessoa = pessoa;
        // Multiplies only when the factor is positive. For example, quantidade 10 and fator 12.0
        // give 120.0, since BigDecimal.valueOf goes through Double.toString and keeps scale 1.
        // With fator 0, a negative value or NaN, the comparison is false and 10 is stored
        // unchanged. A null quantidade throws only on the multiply branch.
        this.quantidade = fator > 0 ? quantidade.multiply(BigDecimal.valueOf(fator)) : quantidade;
        this.unidadeMedida = unidadeMedida;
        this.valorTotalComprado = valorTotalComprado;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }
    
    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
    
    public ProdutoGrupoR getProdutoGrupo() {
        return produtoGrupo;
    }
    
    public void setProdutoGrupo(ProdutoGrupoR produtoGrupo) {
        this.produtoGrupo = produtoGrupo;
    }
    
    public ProdutoR getProduto() {
        return produto;
    }
    
    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }
    
    public DepositoR getDeposito() {
        return deposito;
    }
    
    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }
    
    public PessoaR getPessoa() {
        return pessoa;
    }
    
    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }
    
    public BigDecimal getQuantidade() {
        return quantidade;
    }
    
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
    
    public String getUnidadeMedida() {
        return unidadeMedida;
    }
    
    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }
    
    public BigDecimal getValorTotalComprado() {
        return valorTotalComprado;
    }
    
    public void setValorTotalComprado(BigDecimal valorTotalComprado) {
        this.valorTotalComprado = valorTotalComprado;
    }
    
    public BigDecimal getCusto() {
        return custo;
    }
    
    public void setCusto(BigDecimal custo) {
        this.custo = custo;
    }
    
    public BigDecimal getLucroBruto() {
        return lucroBruto;
    }
    
    public void setLucroBruto(BigDecimal lucroBruto) {
        this.lucroBruto = lucroBruto;
    }

    public BigDecimal getPercentualItem() {
        return percentualItem;
    }

    public void setPercentualItem(BigDecimal percentualItem) {
        this.percentualItem = percentualItem;
    }
    
    public BigDecimal getPercentualPorProduto() {
        return percentualPorProduto;
    }
    
    public void setPercentualPorProduto(BigDecimal percentualPorProduto) {
        this.percentualPorProduto = percentualPorProduto;
    }
    
    public BigDecimal getPercentualAcumulativoPorProduto() {
        return percentualAcumulativoPorProduto;
    }
    
    public void setPercentualAcumulativoPorProduto(BigDecimal percentualAcumulativoPorProduto) {
        this.percentualAcumulativoPorProduto = percentualAcumulativoPorProduto;
    }
    
    public ClassificacaoCurvaABCCompraEnum getClassificacao() {
        return classificacao;
    }
    
    public void setClassificacao(ClassificacaoCurvaABCCompraEnum classificacao) {
        this.classificacao = classificacao;
    }
    
    public String getClasse() {
        return classe;
    }
    
    public void setClasse(String classe) {
        this.classe = classe;
    }
}
