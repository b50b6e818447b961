/*
 * Holds one row of the sales curve result. The reduced references to establishment, product group,
 * product, deposit, person, modality and seller identify the row, alongside quantity, unit and
 * total sold. The argument constructor fills only those fields. Cost, gross profit, the three
 * percentages, classificacao and classe start null and are filled later through setters, so code
 * reading them must expect null until then. Material entries for the row go in a list that starts
 * empty.
 */
package br.com.norterel.modelo.erp.venda.dto.curvaABC;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.venda.enumerador.ClassificacaoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CurvaABCVendaDTO implements Serializable {

    private static final long serialVersionUID = 5046652868613616552L;

    private EstabelecimentoR       estabelecimento;
    private ProdutoGrupoR          produtoGrupo;
    private ProdutoR               produto;
    private DepositoR              deposito;
    private PessoaR                pessoa;
    private ModalidadeR            modalidade;
    private VendedorR              vendedor;
    /**
     * Uses the QUANTIDADE precision class, while every other annotated BigDecimal here uses the
     * annotation's default precision.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal             quantidade;
    private String                 unidadeMedida;
    @MozaikoDecimalPrecision
    private BigDecimal             valorTotalVendido;
    @MozaikoDecimalPrecision
    private BigDecimal             custo;
    @MozaikoDecimalPrecision
    private BigDecimal             lucroBruto;
    @MozaikoDecimalPrecision
    private BigDecimal             percentualItem;
    @MozaikoDecimalPrecision
    private BigDecimal             percentualPorProduto;
    @MozaikoDecimalPrecision
    private BigDecimal             percentualAcumulativoPorProduto;
    /**
     * The enum classification and the free-text classe are independent fields; nothing here keeps
     * them consistent with each other.
     */
    private ClassificacaoCurvaABCEnum classificacao;
    private String                 classe;

    /**
     * Initialised so the getter returns an empty list rather than null on a fresh row; only
     * setListaMateriais(null) can make it null again.
     */
    private List<CurvaABCVendaListaMaterialDTO> listaMateriais = new ArrayList<>();

    public CurvaABCVendaDTO() {

    }

    /**
     * fator must be non-null because it is unboxed unconditionally, and quantidade must be
     * non-null whenever fator is positive.
     */
    public CurvaABCVendaDTO(EstabelecimentoR estabelecimento, ProdutoGrupoR produtoGrupo, ProdutoR produto, DepositoR deposito, PessoaR pessoa,
                            ModalidadeR modalidade, VendedorR vendedor, BigDecimal quantidade, Double fator, String unidadeMedida, BigDecimal valorTotalVendido) {

        this.estabelecimento = estabelecimento;
        this.produtoGrupo = produtoGrupo;
        this.produto = produto;
        this.deposito = deposito;
        this.pessoa = pessoa;
        this.modalidade = modalidade;
        this.vendedor = vendedor;
        // Scales quantidade only for a positive factor. For example, quantidade 4 with fator 2.5
        // gives 4 × 2.5 = 10.0, while fator 0 or -1 keeps 4 unchanged. BigDecimal.valueOf goes
        // through Double.toString, so 2.5 enters as exactly 2.5 rather than its binary expansion.
        this.quantidade = fator.doubleValue() > 0 ? quantidade.multiply( BigDecimal.valueOf( fator.doubleValue() ) ) : quantidade;
        this.unidadeMedida = unidadeMedida;
        this.valorTotalVendido = valorTotalVendido;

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

    public ModalidadeR getModalidade() {
        return modalidade;
    }

    public void setModalidade(ModalidadeR modalidade) {
        this.modalidade = modalidade;
    }

    public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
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

    public BigDecimal getValorTotalVendido() {
        return valorTotalVendido;
    }

    public void setValorTotalVendido(BigDecimal valorTotalVendido) {
        this.valorTotalVendido = valorTotalVendido;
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

    public ClassificacaoCurvaABCEnum getClassificacao() {
        return classificacao;
    }

    public void setClassificacao(ClassificacaoCurvaABCEnum classificacao) {
        this.classificacao = classificacao;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    /**
     * Returns the live list, so callers can add entries through it without calling the setter.
     */
    public List<CurvaABCVendaListaMaterialDTO> getListaMateriais() {
        return listaMateriais;
    }

    public void setListaMateriais(List<CurvaABCVendaListaMaterialDTO> listaMateriais) {
        this.listaMateriais = listaMateriais;
    }
}
