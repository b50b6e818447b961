/*
 * Read-only view of one installment: a code, a person, an establishment, an amount and five dates.
 * All of them are set once through the nine-argument constructor and exposed only through getters.
 * The no-arg constructor leaves every field null, and because the class declares no setters, plain
 * Java code cannot fill them afterwards.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape, and any change to its fields changes that value.
 */
public class ParcelaDTO implements Serializable {

    private String codigo;
    private PessoaR pessoa;
    private EstabelecimentoR estabelecimento;
    @MozaikoDecimalPrecision
    private BigDecimal valor;
    @MozaikoData
    private Calendar emissao;
    @MozaikoData
    private Calendar vencimento;
    @MozaikoData
    private Calendar vencimentoReal;
    @MozaikoData
    private Calendar previsao;
    @MozaikoData
    private Calendar competencia;

    public ParcelaDTO() {
    }

    /**
     * Stores each argument as given, with no checks; the Calendar objects are kept by reference,
     * so later changes the caller makes to them show through the getters.
     */
    public ParcelaDTO(String codigo, PessoaR pessoa, EstabelecimentoR estabelecimento, BigDecimal valor, Calendar emissao, Calendar vencimento, Calendar vencimentoReal, Calendar previsao, Calendar competencia) {
        this.codigo = codigo;
        this.pessoa = pessoa;
        this.estabelecimento = estabelecimento;
        this.valor = valor;
        this.emissao = emissao;
        this.vencimento = vencimento;
        this.vencimentoReal = vencimentoReal;
        this.previsao = previsao;
        this.competencia = competencia;
    }

    public String getCodigo() {
        return codigo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public Calendar getVencimentoReal() {
        return vencimentoReal;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    public Calendar getCompetencia() {
        return competencia;
    }

}
