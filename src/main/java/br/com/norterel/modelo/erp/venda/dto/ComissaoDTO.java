/*
 * Carries one commission result: the rule and distribution structure item it came from, the person
 * credited, a percentage, a value and a free-text note. It has no logic and no no-arg constructor,
 * so instances are created through the six-argument constructor, whose parameter order matches the
 * field order. Setters can replace any field afterwards.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import java.io.Serializable;
import java.math.BigDecimal;

public class ComissaoDTO implements Serializable {

    private static final long serialVersionUID = 5975391020174728128L;

    private ComissaoRegraR comissaoRegra;

    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;

    private PessoaR pessoa;

    /**
     * Held as given; this class does no rounding or scaling of percentual or valor.
     */
    private BigDecimal percentual;

    private BigDecimal valor;

    private String observacao;

    /**
     * Stores each argument as given, with no null checks. Nothing here ties valor to percentual,
     * so a caller must compute both consistently.
     */
    public ComissaoDTO(ComissaoRegraR comissaoRegra, ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem, PessoaR pessoa, BigDecimal percentual, BigDecimal valor, String observacao) {
        this.comissaoRegra = comissaoRegra;
        this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
        this.pessoa = pessoa;
        this.percentual = percentual;
        this.valor = valor;
        this.observacao = observacao;
    }

    public ComissaoRegraR getComissaoRegra() {
        return comissaoRegra;
    }

    public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItem() {
        return comissaoDistribuicaoEstruturaItem;
    }

    public void setComissaoDistribuicaoEstruturaItem(ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem) {
        this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
