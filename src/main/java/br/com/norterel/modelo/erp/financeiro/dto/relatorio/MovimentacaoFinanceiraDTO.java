/*
 * Builds a financial movement row for reports from flat column values, turning codes into labels
 * and Calendars into text as it goes. The long constructor rebuilds estabelecimento, pessoa, conta
 * and, when one is present, formaPagamento as ModeloComCodigoEAtivoDTO from an id, name and code.
 * It resolves the situation label through the private getSituacao and fills defaults for missing
 * values. A second constructor fills only credito, debito, saldo and descricao. Fields a
 * constructor does not fill stay null unless set through setters.
 */
package br.com.norterel.modelo.erp.financeiro.dto.relatorio;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

public class MovimentacaoFinanceiraDTO implements Serializable {

    private static final long serialVersionUID = 2142090171898220305L;
    private String codigo;
    private String situacao;
    private String inclusao;
    private ModeloComCodigoEAtivoDTO estabelecimento;
    private ModeloComCodigoEAtivoDTO pessoa;
    private ModeloComCodigoEAtivoDTO conta;
    private ModeloComCodigoEAtivoDTO formaPagamento;
    /**
     * The getter is getContaGerencia, while the constructor parameter is named contaGerencial.
     */
    private String contaGerencia;
    private String documentoOrigemTipo;
    private Integer natureza;

    @MozaikoDecimalPrecision
    private BigDecimal valorBruto;

    @MozaikoDecimalPrecision
    private BigDecimal acrescimo;

    @MozaikoDecimalPrecision
    private BigDecimal desconto;

    /**
     * credito, debito and saldo are filled only by the four-argument constructor or by setters.
     * The long constructor leaves them null.
     */
    @MozaikoDecimalPrecision
    private BigDecimal credito;

    @MozaikoDecimalPrecision
    private BigDecimal debito;

    @MozaikoDecimalPrecision
    private BigDecimal saldo;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquido;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquidado;
    private String descricao;
    private String observacao;
    private String emissao;
    private String competencia;
    private String liquidacao;
    private String vencimento;
    /**
     * Filled only through setResumo. No constructor sets it.
     */
    private String resumo;

    public MovimentacaoFinanceiraDTO() {

    }

    /**
     * Fills only the balance fields and descricao. Every other field, including situacao and the
     * related records, stays null.
     */
    public MovimentacaoFinanceiraDTO(BigDecimal credito, BigDecimal debito, BigDecimal saldo, String descricao) {
        this.credito = credito;
        this.debito = debito;
        this.saldo = saldo;
        this.descricao = descricao;
    }

    public MovimentacaoFinanceiraDTO(String codigo, Integer situacao, Calendar inclusao, Long estabelecimentoId, String estabelecimentoNome, String estabelecimentoCodigo, Long pessoaId, String pessoaNome, String pessoaCodigo, Long contaId, String contaNome, String contaCodigo, Long formaPagamentoId, String formaPagamentoNome, String formaPagamentoCodigo, String contaGerencial, Integer documentoOrigemTipo, Integer natureza, BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto, BigDecimal valorLiquido, BigDecimal valorLiquidado, String observacao, Calendar emissao, Calendar competencia, Calendar liquidacao, Calendar vencimento) {

        this.codigo = codigo;
        // Uses the raw documentoOrigemTipo code; the documentoOrigemTipo field is only set further
        // down, to the type's name.
        this.situacao = getSituacao(situacao, documentoOrigemTipo);
        // A null date stays null instead of being formatted. The same guard applies to emissao,
        // liquidacao and vencimento below.
        this.inclusao = Objects.nonNull(inclusao) ? DataHoraUtilitario.formataDataParaRelatorio(inclusao) : null;

        this.estabelecimento = new ModeloComCodigoEAtivoDTO(estabelecimentoId, estabelecimentoNome, estabelecimentoCodigo);
        this.pessoa = new ModeloComCodigoEAtivoDTO(pessoaId, pessoaNome, pessoaCodigo);
        this.conta = new ModeloComCodigoEAtivoDTO(contaId, contaNome, contaCodigo);

        // An id that is null, 0 or negative means there is no payment method. For example, with
        // formaPagamentoId = 0 the field stays null even if a name and code were passed.
        if (Objects.nonNull(formaPagamentoId) && formaPagamentoId > 0) {
            this.formaPagamento = new ModeloComCodigoEAtivoDTO(formaPagamentoId, formaPagamentoNome, formaPagamentoCodigo);
        }

        // Rows without a managerial account get the fixed label "Não Especificado" instead of
        // null.
        this.contaGerencia = Objects.nonNull(contaGerencial) ? contaGerencial : "Não Especificado";
        // Stores the enum's name for the type code, not the code itself.
        this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getNome();
        this.natureza = natureza;

        this.valorBruto = valorBruto;
        // A missing adjustment defaults to zero with scale 1, as in the analytic row. The other
        // amounts are kept as given.
        this.acrescimo = Objects.nonNull(acrescimo) ? acrescimo : BigDecimal.valueOf(0.0);
        this.desconto = Objects.nonNull(desconto) ? desconto : BigDecimal.valueOf(0.0);
        this.valorLiquido = valorLiquido;
        this.valorLiquidado = valorLiquidado;

        this.observacao = Objects.nonNull(observacao) ? observacao : "";

        this.emissao = Objects.nonNull(emissao) ? DataHoraUtilitario.formataDataParaRelatorio(emissao) : null;
        // Competência is formatted with formataDataMesAno, while the other dates use
        // formataDataParaRelatorio, so its text differs in form from theirs.
        this.competencia = Objects.nonNull(competencia) ? DataHoraUtilitario.formataDataMesAno(competencia) : null;
        this.liquidacao = Objects.nonNull(liquidacao) ? DataHoraUtilitario.formataDataParaRelatorio(liquidacao) : null;
        this.vencimento = Objects.nonNull(vencimento) ? DataHoraUtilitario.formataDataParaRelatorio(vencimento) : null;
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

    public ModeloComCodigoEAtivoDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(ModeloComCodigoEAtivoDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ModeloComCodigoEAtivoDTO getPessoa() {
        return pessoa;
    }

    public void setPessoa(ModeloComCodigoEAtivoDTO pessoa) {
        this.pessoa = pessoa;
    }

    public ModeloComCodigoEAtivoDTO getConta() {
        return conta;
    }

    public void setConta(ModeloComCodigoEAtivoDTO conta) {
        this.conta = conta;
    }

    public ModeloComCodigoEAtivoDTO getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(ModeloComCodigoEAtivoDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getContaGerencia() {
        return contaGerencia;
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

    public String getVencimento() {
        return vencimento;
    }

    /**
     * Overwrites the text produced by the constructor. The value is not reformatted.
     */
    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public String getResumo() {
        return resumo;
    }

    public void setResumo(String resumo) {
        this.resumo = resumo;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public BigDecimal getCredito() {
        return credito;
    }

    public void setCredito(BigDecimal credito) {
        this.credito = credito;
    }

    public BigDecimal getDebito() {
        return debito;
    }

    public void setDebito(BigDecimal debito) {
        this.debito = debito;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Picks the enum that decodes codigo according to the document type. Any type other than
     * TITULO_RECEBER or TITULO_PAGAR uses SituacaoEnum. Both of those two types use
     * TituloPagarStatusEnum. For example, a tipo equal to TITULO_RECEBER's value with codigo 2
     * takes its label from TituloPagarStatusEnum.fromValue(2).
     */
    private String getSituacao(Integer codigo, Integer tipo) {
        return tipo != EntidadeEnum.TITULO_RECEBER.getValue() && tipo != EntidadeEnum.TITULO_PAGAR.getValue() ? SituacaoEnum.fromValue(codigo).getDescricao() : TituloPagarStatusEnum.fromValue(codigo).getDescricao();
    }
}
