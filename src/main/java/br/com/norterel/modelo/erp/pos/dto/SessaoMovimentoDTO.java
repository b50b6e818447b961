/*
 * Holds one session movement: its timestamp, payment form, natureza, account, amount, observation
 * and situacao, plus links to the session by id, code or entity and a list of establishments. The
 * only constructor fills the movement data starting from the session code. sessaoId and sessao
 * must be set later through setters, and the establishment list starts empty.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.pos.Sessao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class SessaoMovimentoDTO extends EntidadeBase<Long> {

    /**
     * Fixes the Java serialization version of this class; changing it makes instances serialized
     * with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7066494385497889857L;

    private Integer id;
    /**
     * Starts as an empty list so establishments can be added without a null check; the constructor
     * leaves it untouched.
     */
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private Integer sessaoId;

    private String sessaoCodigo;

    /**
     * Marks movimento as a JPA timestamp, which keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar movimento;

    private Sessao sessao;
    private FormaPagamentoR formaPagamento;
    private Integer natureza;
    private ContaR conta;
    private BigDecimal valor;
    private String observacao;
    private Integer situacao;
    private Long status;

    /**
     * Takes the movement fields in this exact order. sessaoId, sessao and the establishment list
     * are not parameters and must be set afterwards when they are needed.
     */
    public SessaoMovimentoDTO(String sessaoCodigo, Calendar movimento, FormaPagamentoR formaPagamento, Integer natureza, ContaR conta, BigDecimal valor, String observacao, Integer situacao) {
        this.sessaoCodigo = sessaoCodigo;
        this.movimento = movimento;
        this.formaPagamento = formaPagamento;
        this.natureza = natureza;
        this.conta = conta;
        this.valor = valor;
        this.observacao = observacao;
        this.situacao = situacao;
    }

    public Integer getSessaoId() {
        return this.sessaoId;
    }

    public void setSessaoId(Integer sessaoId) {
        this.sessaoId = sessaoId;
    }

    public String getSessaoCodigo() {
        return this.sessaoCodigo;
    }

    public void setSessaoCodigo(String sessaoCodigo) {
        this.sessaoCodigo = sessaoCodigo;
    }

    public Calendar getMovimento() {
        return this.movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public Sessao getSessao() {
        return this.sessao;
    }

    public void setSessao(Sessao sessao) {
        this.sessao = sessao;
    }

    public FormaPagamentoR getFormaPagamento() {
        return this.formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public Integer getNatureza() {
        return this.natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public ContaR getConta() {
        return this.conta;
    }

    public void setConta(ContaR conta) {
        this.conta = conta;
    }

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getSituacao() {
        return this.situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    /**
     * Returns the list held by this object, so changes made through it change this DTO.
     */
    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }
}
