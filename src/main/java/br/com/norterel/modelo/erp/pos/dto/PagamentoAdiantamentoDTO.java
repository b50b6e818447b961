/*
 * Describes one adiantamento payment as a serializable bean: conta, formaPagamento,
 * planoPagamento, valor, valorTroco and moeda, plus a list of PedidoVendaPagamentoCartao entities
 * and one PedidoVendaPagamentoCartaoDTO, with a status code and an aprovado flag. Five argument
 * constructors cover different subsets of these fields, and a no-argument one comes last. The
 * NotNull markers on fields, getters and setter parameters are constraint metadata only. Nothing
 * in the class checks them, so they take effect only when a validator runs.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.erp.financeiro.PedidoVendaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.dto.ContaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO;
import br.com.norterel.modelo.erp.uniao.dto.MoedaDTO;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaPagamentoCartaoDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class PagamentoAdiantamentoDTO extends MzkEntidade {

    private static final long serialVersionUID = -4824746245391645746L;

    /**
     * Set only by the ten-argument constructor and setStatus; every other constructor leaves it
     * null.
     */
    private Long status;
    /**
     * Defaults to TRUE, and the no-argument constructor and the two constructors without an
     * aprovado parameter keep that default. The other three constructors overwrite it with their
     * argument, even when it is null.
     */
    private Boolean aprovado = Boolean.TRUE;
    @NotNull
    private ContaDTO conta;
    @NotNull
    private FormaPagamentoDTO formaPagamento;
    @NotNull
    private PlanoPagamentoDTO planoPagamento;
    @NotNull
    private BigDecimal valor;
    /**
     * Unlike valor, this has no NotNull, so it may remain null after validation passes.
     */
    private BigDecimal valorTroco;
    @NotNull
    private MoedaDTO moeda;

    /**
     * Starts empty, but every argument constructor assigns it from its parameter, so a null
     * argument leaves it null. Only the no-argument constructor keeps the empty list.
     */
    private List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes = new ArrayList<>();

    /**
     * Only the constructors whose last parameter is a PedidoVendaPagamentoCartaoDTO set this; the
     * two that end with the list leave it null.
     */
    private PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao;

    /**
     * The nine-argument form sets everything except status, which stays null.
     */
    public PagamentoAdiantamentoDTO(Boolean aprovado, ContaDTO conta, FormaPagamentoDTO formaPagamento,
            PlanoPagamentoDTO planoPagamento, BigDecimal valor, BigDecimal valorTroco, MoedaDTO moeda,
            List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes,
            PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        this.aprovado = aprovado;
        this.conta = conta;
        this.formaPagamento = formaPagamento;
        this.planoPagamento = planoPagamento;
        this.valor = valor;
        this.valorTroco = valorTroco;
        this.moeda = moeda;
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
        this.pedidoVendaPagamentoCartao = pedidoVendaPagamentoCartao;
    }

    /**
     * Same as the nine-argument form without aprovado, so aprovado keeps its TRUE default. For
     * example, passing conta, forma, plano, valor 10.00, troco 0 and moeda gives getAprovado()
     * TRUE and getStatus() null.
     */
    public PagamentoAdiantamentoDTO(ContaDTO conta, FormaPagamentoDTO formaPagamento, PlanoPagamentoDTO planoPagamento, BigDecimal valor, BigDecimal valorTroco, MoedaDTO moeda, List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes, PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        this.conta = conta;
        this.formaPagamento = formaPagamento;
        this.planoPagamento = planoPagamento;
        this.valor = valor;
        this.valorTroco = valorTroco;
        this.moeda = moeda;
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
        this.pedidoVendaPagamentoCartao = pedidoVendaPagamentoCartao;
    }

    /**
     * In the seven-argument form, aprovado stays TRUE, and status and pedidoVendaPagamentoCartao
     * stay null.
     */
    public PagamentoAdiantamentoDTO(ContaDTO conta, FormaPagamentoDTO formaPagamento, PlanoPagamentoDTO planoPagamento, BigDecimal valor, BigDecimal valorTroco, MoedaDTO moeda, List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes) {
        this.conta = conta;
        this.formaPagamento = formaPagamento;
        this.planoPagamento = planoPagamento;
        this.valor = valor;
        this.valorTroco = valorTroco;
        this.moeda = moeda;
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
    }

    /**
     * In the eight-argument form, aprovado comes from the caller, while status and
     * pedidoVendaPagamentoCartao stay null.
     */
    public PagamentoAdiantamentoDTO(Boolean aprovado, ContaDTO conta, FormaPagamentoDTO formaPagamento, PlanoPagamentoDTO planoPagamento, BigDecimal valor, BigDecimal valorTroco, MoedaDTO moeda, List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes) {
        this.aprovado = aprovado;
        this.conta = conta;
        this.formaPagamento = formaPagamento;
        this.planoPagamento = planoPagamento;
        this.valor = valor;
        this.valorTroco = valorTroco;
        this.moeda = moeda;
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
    }

    /**
     * The only constructor that sets all ten fields.
     */
    public PagamentoAdiantamentoDTO(Long status, Boolean aprovado, ContaDTO conta, FormaPagamentoDTO formaPagamento, PlanoPagamentoDTO planoPagamento, BigDecimal valor, BigDecimal valorTroco, MoedaDTO moeda, List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes, PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        this.status = status;
        this.aprovado = aprovado;
        this.conta = conta;
        this.formaPagamento = formaPagamento;
        this.planoPagamento = planoPagamento;
        this.valor = valor;
        this.valorTroco = valorTroco;
        this.moeda = moeda;
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
        this.pedidoVendaPagamentoCartao = pedidoVendaPagamentoCartao;
    }

    public Long getStatus() {
        return status;
    }

    public Boolean getAprovado() {
        return aprovado;
    }

    @NotNull
    public ContaDTO getConta() {
        return conta;
    }

    @NotNull
    public FormaPagamentoDTO getFormaPagamento() {
        return formaPagamento;
    }

    @NotNull
    public PlanoPagamentoDTO getPlanoPagamento() {
        return planoPagamento;
    }

    @NotNull
    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    @NotNull
    public MoedaDTO getMoeda() {
        return moeda;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it show in this object.
     */
    public List<PedidoVendaPagamentoCartao> getPedidoVendaPagamentoCartoes() {
        return pedidoVendaPagamentoCartoes;
    }

    public PedidoVendaPagamentoCartaoDTO getPedidoVendaPagamentoCartao() {
        return pedidoVendaPagamentoCartao;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setAprovado(Boolean aprovado) {
        this.aprovado = aprovado;
    }

    /**
     * The body does not check this NotNull parameter and stores null if given. The same holds for
     * setFormaPagamento, setPlanoPagamento, setValor and setMoeda.
     */
    public void setConta(@NotNull ContaDTO conta) {
        this.conta = conta;
    }

    public void setFormaPagamento(@NotNull FormaPagamentoDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public void setPlanoPagamento(@NotNull PlanoPagamentoDTO planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public void setValor(@NotNull BigDecimal valor) {
        this.valor = valor;
    }

    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
    }

    public void setMoeda(@NotNull MoedaDTO moeda) {
        this.moeda = moeda;
    }

    public void setPedidoVendaPagamentoCartoes(List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes) {
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
    }

    public void setPedidoVendaPagamentoCartao(PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        this.pedidoVendaPagamentoCartao = pedidoVendaPagamentoCartao;
    }

    /**
     * Leaves every field at its initializer: aprovado TRUE, an empty card list, and null for the
     * rest.
     */
    public PagamentoAdiantamentoDTO() {
    }
}
