/*
 * Holds one row of a current-account statement report: the account as an id/name ModeloDTO, the
 * counterparty text, movement amounts and balances, with the BigDecimal money fields marked
 * @MozaikoDecimalPrecision. The nine-argument constructor chains into the six-argument one and
 * then adds origin, code and note. The three-argument form fills only the account and the opening
 * balance. No constructor sets saldo, so it stays null until setSaldo is called.
 */
package br.com.norterel.modelo.erp.financeiro.dto.relatorio;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Account statement report row. movimento is the text "dd/MM/yyyy HH:mm"; each row carries either
 * debito or credito. The three-argument form holds only the account and its initial balance.
 */
public class RelatorioExtratoContaCorrenteDTO implements Serializable {

    private static final long serialVersionUID = 4471928370105648812L;

    private String movimento;

    private String origem;

    /**
     * Each constructor builds a new ModeloDTO from the id and name passed in, so rows for the same
     * account hold separate ModeloDTO instances.
     */
    private ModeloDTO conta;

    private String pessoa;

    @MozaikoDecimalPrecision
    private BigDecimal debito;

    @MozaikoDecimalPrecision
    private BigDecimal credito;

    /**
     * Zero for an account with no movement before the period.
     */
    @MozaikoDecimalPrecision
    private BigDecimal saldoInicial = BigDecimal.ZERO;

    /**
     * Unlike saldoInicial, which starts at ZERO, this starts null.
     */
    @MozaikoDecimalPrecision
    private BigDecimal saldo;

    private String codigo;

    private String observacao;

    public RelatorioExtratoContaCorrenteDTO() {
    }

    /**
     * Delegates to the six-argument constructor, where the field initializers run, so saldoInicial
     * ends up ZERO here too.
     */
    public RelatorioExtratoContaCorrenteDTO(String movimento, String origem, Long contaId, String contaNome, String pessoa,
            BigDecimal debito, BigDecimal credito, String codigo, String observacao) {
        this(movimento, contaId, contaNome, pessoa, debito, credito);
        // These three are assigned after this(...) because Java requires this(...) to come first
        // and the delegated constructor takes no parameters for them.
        this.origem = origem;
        this.codigo = codigo;
        this.observacao = observacao;
    }

    /**
     * Leaves origem, codigo, observacao and saldo null; a null debito or credito is stored as
     * null, not as zero.
     */
    public RelatorioExtratoContaCorrenteDTO(String movimento, Long contaId, String contaNome, String pessoa,
            BigDecimal debito, BigDecimal credito) {
        this.movimento = movimento;
        this.conta = new ModeloDTO(contaId, contaNome);
        this.pessoa = pessoa;
        this.debito = debito;
        this.credito = credito;
    }

    public RelatorioExtratoContaCorrenteDTO(Long contaId, String contaNome, Double saldoInicial) {
        this.conta = new ModeloDTO(contaId, contaNome);
        // BigDecimal.valueOf goes through Double.toString, so 1250.5 becomes 1250.5 and 100.0
        // becomes 100.0 with scale 1, not a long binary expansion. A null saldoInicial throws
        // NullPointerException on unboxing, and movimento, debito and credito stay null.
        this.saldoInicial = BigDecimal.valueOf(saldoInicial);
    }

    public String getMovimento() {
        return movimento;
    }

    public void setMovimento(String movimento) {
        this.movimento = movimento;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public ModeloDTO getConta() {
        return conta;
    }

    public void setConta(ModeloDTO conta) {
        this.conta = conta;
    }

    public String getPessoa() {
        return pessoa;
    }

    public void setPessoa(String pessoa) {
        this.pessoa = pessoa;
    }

    public BigDecimal getDebito() {
        return debito;
    }

    public void setDebito(BigDecimal debito) {
        this.debito = debito;
    }

    public BigDecimal getCredito() {
        return credito;
    }

    public void setCredito(BigDecimal credito) {
        this.credito = credito;
    }

    public BigDecimal getSaldoInicial() {
        return saldoInicial;
    }

    public void setSaldoInicial(BigDecimal saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
