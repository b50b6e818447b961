/*
 * Flattens one financial movement into a read-only report row. Related records arrive as
 * ModeloComCodigoEAtivoDTO and only their names are kept, while dates, situation and origin type
 * arrive already as text. The constructor fills in defaults for missing adjustments and notes. The
 * class exposes getters only, so a row does not change after construction. Its parameter types
 * match what MovimentacaoFinanceiraDTO exposes through its getters.
 */
package br.com.norterel.modelo.erp.financeiro.dto.relatorio;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class MovimentacaoFinanceiraAnaliticaDTO implements Serializable {

    private static final long serialVersionUID = 8128543180446814672L;
    private String codigo;
    private String situacao;
    private String inclusao;
    private String estabelecimento;
    private String pessoa;
    private String conta;
    private String formaPagamento;
    private String contaGerencial;
    private String documentoOrigemTipo;
    /**
     * Kept as the raw Integer code. It is not turned into a label here.
     */
    private Integer natureza;

    @MozaikoDecimalPrecision
    private BigDecimal valorBruto;

    @MozaikoDecimalPrecision
    private BigDecimal acrescimo;

    @MozaikoDecimalPrecision
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquido;

    /**
     * Gets no default, so it stays null when absent, unlike acrescimo and desconto.
     */
    @MozaikoDecimalPrecision
    private BigDecimal valorLiquidado;
    private String observacao;
    private String emissao;
    private String competencia;
    private String liquidacao;
    private String vencimento;

    /**
     * estabelecimento, pessoa and conta must be non-null because getNome is called on them
     * directly. formaPagamento alone may be null.
     */
    public MovimentacaoFinanceiraAnaliticaDTO(String codigo, String situacao, String inclusao, ModeloComCodigoEAtivoDTO estabelecimento, ModeloComCodigoEAtivoDTO pessoa, ModeloComCodigoEAtivoDTO conta, ModeloComCodigoEAtivoDTO formaPagamento, String contaGerencial, String documentoOrigemTipo, Integer natureza, BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto, BigDecimal valorLiquido, BigDecimal valorLiquidado, String observacao, String emissao, String competencia, String liquidacao, String vencimento) {

        this.codigo = codigo;
        this.situacao = situacao;
        this.inclusao = inclusao;

        this.estabelecimento = estabelecimento.getNome();
        this.pessoa = pessoa.getNome();
        this.conta = conta.getNome();

        // Without a payment method the field stays null rather than becoming empty text.
        if (Objects.nonNull(formaPagamento)) {
            this.formaPagamento = formaPagamento.getNome();
        }

        this.contaGerencial = contaGerencial;

        this.documentoOrigemTipo = documentoOrigemTipo;
        this.natureza = natureza;

        this.valorBruto = valorBruto;
        // A missing adjustment becomes BigDecimal.valueOf(0.0), which is zero with scale 1 (it
        // prints as 0.0), so report sums need no null checks. valorBruto, valorLiquido and
        // valorLiquidado are stored as given, possibly null.
        this.acrescimo = Objects.nonNull(acrescimo) ? acrescimo : BigDecimal.valueOf(0.0);
        this.desconto = Objects.nonNull(desconto) ? desconto : BigDecimal.valueOf(0.0);
        this.valorLiquido = valorLiquido;
        this.valorLiquidado = valorLiquidado;

        // A null note becomes an empty string, so the report column never shows null.
        this.observacao = Objects.nonNull(observacao) ? observacao : "";

        // The date strings are stored as passed, with no parsing or reformatting, and may be null.
        this.emissao = emissao;
        this.competencia = competencia;
        this.liquidacao = liquidacao;
        this.vencimento = vencimento;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getInclusao() {
        return inclusao;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public String getPessoa() {
        return pessoa;
    }

    public String getConta() {
        return conta;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public String getContaGerencial() {
        return contaGerencial;
    }

    public String getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public BigDecimal getValorLiquidado() {
        return valorLiquidado;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getEmissao() {
        return emissao;
    }

    public String getCompetencia() {
        return competencia;
    }

    public String getLiquidacao() {
        return liquidacao;
    }

    /**
     * Like the other date getters, returns the text exactly as it was passed in.
     */
    public String getVencimento() {
        return vencimento;
    }
}
