/*
 * Carries one line of the cost evaluation report. The full constructor fills every field in SELECT
 * order and the getters feed the report, while the no-argument constructor and the setters let a
 * JSON mapper such as Jackson rebuild rows. Unknown JSON properties are skipped instead of failing
 * the read.
 */
package br.com.norterel.modelo.erp.estoque;

import static br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum.QUANTIDADE;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * One cost movement row of the cost evaluation report: date, person of the source document,
 * product, unit, total quantity, net value and natureza.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustoAvaliacaoRelatorioObjeto implements Serializable {

    private static final long serialVersionUID = 3605227390511865140L;

    /**
     * Only this field asks MozaikoData for report formatting, through formatarParaRelatorio.
     */
    @MozaikoData(formatarParaRelatorio = true)
    private Calendar movimento;

    private String pessoaCodigo;

    private String pessoaNome;

    private String produtoCodigo;

    private String produtoNome;

    private String unidadeMedida;

    /**
     * The quantity uses the QUANTIDADE precision; valor below keeps the annotation's default
     * precision.
     */
    @MozaikoDecimalPrecision(precision = QUANTIDADE)
    private BigDecimal quantidade;

    @MozaikoDecimalPrecision
    private BigDecimal valor;

    /**
     * Holds the raw integer code from the query, with no enum conversion in this class.
     */
    private Integer natureza;

    public CustoAvaliacaoRelatorioObjeto() {
    }

    /**
     * Argument order follows the SELECT of CustoAvaliacaoRelatorioRepositorio.
     */
    public CustoAvaliacaoRelatorioObjeto(Calendar movimento, String pessoaCodigo, String pessoaNome, String produtoCodigo, String produtoNome, String unidadeMedida, BigDecimal quantidade, BigDecimal valor, Integer natureza) {
        // Five String parameters sit next to each other, so swapping two of them in the SELECT
        // still compiles and shows up only as wrong columns in the report.
        this.movimento = movimento;
        this.pessoaCodigo = pessoaCodigo;
        this.pessoaNome = pessoaNome;
        this.produtoCodigo = produtoCodigo;
        this.produtoNome = produtoNome;
        this.unidadeMedida = unidadeMedida;
        this.quantidade = quantidade;
        this.valor = valor;
        this.natureza = natureza;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public String getPessoaCodigo() {
        return pessoaCodigo;
    }

    public void setPessoaCodigo(String pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public String getPessoaNome() {
        return pessoaNome;
    }

    public void setPessoaNome(String pessoaNome) {
        this.pessoaNome = pessoaNome;
    }

    public String getProdutoCodigo() {
        return produtoCodigo;
    }

    public void setProdutoCodigo(String produtoCodigo) {
        this.produtoCodigo = produtoCodigo;
    }

    public String getProdutoNome() {
        return produtoNome;
    }

    public void setProdutoNome(String produtoNome) {
        this.produtoNome = produtoNome;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }
}
